/* Stand-in for the Ixdebex API / PinApp server (stubs/, see README): the accounts both sides share,
   and the commerces, loaded from seed.json. RUT users log in with RUT and password; card (TNP) users with card number,
   verification code and PIN. Each account has cards with a balance; one is the default. The
   account id is the user id the app sends to PinApp: the clean lowercase RUT, or the card account id. */
package standin;

import cl.calbemex.android.utils.GenericUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Accounts {

    private static final int LAST_RECIPIENTS = 5;

    public static final class Account {
        public final String id;
        public final String rut;
        public final String name;
        public final String email;
        final String password;
        final String verificationCode;
        final String cardPin;
        public final List<Card> cards = new ArrayList<>();
        public final boolean transferEnabled;
        public final int transferMinimum;
        public final int transferMaximum;
        final List<Account> lastRecipients = new ArrayList<>();
        /** The messaging token registered by pushId/register, null before. */
        public volatile String pushId;

        Account(JsonObject seed) {
            rut = seed.has("rut") ? cleanRut(seed.get("rut").getAsString()) : null;
            if (rut != null && !GenericUtils.isValidRut(rut)) {
                throw new IllegalArgumentException("RUT no v\u00e1lido en seed.json: " + rut);
            }
            id = rut != null ? rut : seed.get("accountId").getAsString();
            name = seed.get("name").getAsString();
            email = text(seed, "email");
            password = text(seed, "password");
            verificationCode = text(seed, "verificationCode");
            cardPin = text(seed, "pin");
            JsonObject transfer = seed.has("transfer") ? seed.getAsJsonObject("transfer") : new JsonObject();
            transferEnabled = transfer.has("enabled") && transfer.get("enabled").getAsBoolean();
            transferMinimum = transfer.has("minimum") ? transfer.get("minimum").getAsInt() : 0;
            transferMaximum = transfer.has("maximum") ? transfer.get("maximum").getAsInt() : 0;
        }

        /** The default card, or the first one. */
        public Card defaultCard() {
            for (Card card : cards) {
                if (card.isDefault) {
                    return card;
                }
            }
            return cards.isEmpty() ? null : cards.get(0);
        }

        /** The card whose last four digits are these, or null. */
        public Card cardEndingIn(String lastFour) {
            for (Card card : cards) {
                if (lastFour != null && card.lastFour().equals(lastFour)) {
                    return card;
                }
            }
            return null;
        }

        public List<Account> lastRecipients() {
            return Collections.unmodifiableList(lastRecipients);
        }
    }

    public static final class Card {
        public final String number;
        /** PinApp token of the card (its payment method). */
        public final String token = UUID.randomUUID().toString();
        public final Account owner;
        int balance;
        public boolean isDefault;

        Card(Account owner, JsonObject seed) {
            this.owner = owner;
            number = seed.get("number").getAsString();
            balance = seed.get("balance").getAsInt();
            isDefault = seed.has("default") && seed.get("default").getAsBoolean();
        }

        public String lastFour() {
            return number.substring(number.length() - 4);
        }

        public String masked() {
            return "**** **** **** " + lastFour();
        }

        public boolean isDefault() {
            return isDefault;
        }
    }

    public static final class Commerce {
        public final String code;
        public final String name;
        public final String address;

        Commerce(JsonObject seed) {
            code = seed.get("code").getAsString();
            name = seed.get("name").getAsString();
            address = seed.get("address").getAsString();
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Commerce> commerces = new ArrayList<>();

    Accounts(JsonObject seed) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            add(user.getAsJsonObject(), user.getAsJsonObject().getAsJsonArray("cards"));
        }
        for (JsonElement user : seed.getAsJsonArray("cardUsers")) {
            JsonObject card = user.getAsJsonObject().getAsJsonObject("card");
            JsonArray cards = new JsonArray();
            cards.add(card);
            add(user.getAsJsonObject(), cards);
        }
        for (JsonElement commerce : seed.getAsJsonArray("commerces")) {
            commerces.add(new Commerce(commerce.getAsJsonObject()));
        }
    }

    private void add(JsonObject seed, JsonArray cards) {
        Account account = new Account(seed);
        for (JsonElement card : cards) {
            account.cards.add(new Card(account, card.getAsJsonObject()));
        }
        accounts.put(account.id, account);
    }

    /** The account with this RUT (any format) or card account id, or null. */
    public Account account(String rutOrId) {
        if (rutOrId == null) {
            return null;
        }
        Account account = accounts.get(rutOrId);
        return account != null ? account : accounts.get(cleanRut(rutOrId));
    }

    /** The card with this number or these last four digits; fails if there is none. */
    public Card card(String numberOrLastFour) {
        for (Account account : accounts.values()) {
            for (Card card : account.cards) {
                if (card.number.equals(numberOrLastFour) || card.lastFour().equals(numberOrLastFour)) {
                    return card;
                }
            }
        }
        throw new IllegalArgumentException("No hay tarjeta " + numberOrLastFour);
    }

    /** The card user with this card number, or null. */
    Account cardUser(String cardNumber) {
        for (Account account : accounts.values()) {
            if (account.rut == null && !account.cards.isEmpty() && account.cards.get(0).number.equals(cardNumber)) {
                return account;
            }
        }
        return null;
    }

    /** Commerces whose name holds the text (case and accents aside). */
    List<Commerce> commercesNamed(String text) {
        List<Commerce> found = new ArrayList<>();
        for (Commerce commerce : commerces) {
            if (text != null && fold(commerce.name).contains(fold(text.trim()))) {
                found.add(commerce);
            }
        }
        return found;
    }

    Commerce commerce(String code) {
        for (Commerce commerce : commerces) {
            if (commerce.code.equals(code)) {
                return commerce;
            }
        }
        return null;
    }

    /** Moves the amount from one card to another and puts the recipient first among the sender's last. */
    void transfer(Card from, Card to, int amount) {
        from.balance -= amount;
        to.balance += amount;
        List<Account> last = from.owner.lastRecipients;
        last.remove(to.owner);
        last.add(0, to.owner);
        while (last.size() > LAST_RECIPIENTS) {
            last.remove(last.size() - 1);
        }
    }

    /** The RUT as this server's key: GenericUtils.cleanRut in lower case. */
    static String cleanRut(String rut) {
        return GenericUtils.cleanRut(rut).toLowerCase(Locale.ROOT);
    }

    private static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static String text(JsonObject seed, String name) {
        return seed.has(name) ? seed.get(name).getAsString() : null;
    }
}
