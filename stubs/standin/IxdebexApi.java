/* Stand-in for the Ixdebex API (stubs/, see README): the legacy, V1 (also /pcc/v1/), V2 and V3 calls of
   cl.calbemex.beneficiarios.services.interfaces.* that ModuleIxdebexServices makes, with the config
   list (and the /web/ pages it links to, which the app's web views load), sessions (RUT login with an
   emailed second factor, card logins with expiring access and refresh tokens), balances, transfers
   between users, commerces and payments, the push id and the unenrolment of other devices. An OTP is
   right when it is the current one of one of the user's PinApp devices. Errors: the status with
   {"responseCode","description"}; successes carry "responseCode":"OK". */
package standin;

import cl.calbemex.android.utils.GenericUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import standin.Accounts.Account;
import standin.Accounts.Card;
import standin.Accounts.Commerce;
import standin.StandInServer.Answer;
import standin.StandInServer.Fail;
import standin.StandInServer.Request;

final class IxdebexApi {

    private static final long MFA_SESSION_MILLIS = 10 * 60_000L;
    private static final long MFA_CODE_MILLIS = 5 * 60_000L;
    private static final long SESSION_MILLIS = 12 * 3_600_000L;
    private static final int LOGIN_TOKEN_SECONDS = 3600;
    private static final int CARD_TOKEN_SECONDS = 3600;
    private static final long REFRESH_TOKEN_MILLIS = 24 * 3_600_000L;

    /** A RUT login: first waiting for its emailed code, then a session. */
    private static final class Session {
        final Account account;
        final long mfaExpiresAt;
        String code;
        long codeExpiresAt;
        boolean validated;
        long expiresAt;

        Session(Account account, long now) {
            this.account = account;
            mfaExpiresAt = now + MFA_SESSION_MILLIS;
        }
    }

    /** A token with its account and expiry: the web login token and the card access and refresh tokens. */
    private static final class Token {
        final Account account;
        final long expiresAt;
        String pair;

        Token(Account account, long expiresAt) {
            this.account = account;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Transfer {
        final Card from;
        final Card to;
        final int amount;
        final String occ;
        boolean authorized;

        Transfer(Card from, Card to, int amount, String occ) {
            this.from = from;
            this.to = to;
            this.amount = amount;
            this.occ = occ;
        }
    }

    private static final class Payment {
        final Card card;
        final int amount;
        boolean authorized;

        Payment(Card card, int amount) {
            this.card = card;
            this.amount = amount;
        }
    }

    private final StandInServer server;
    private final Accounts accounts;
    private final PinApp pinApp;
    private final Outbox outbox;
    private final JsonArray config;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Token> loginTokens = new HashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Transfer> transfers = new HashMap<>();
    private final Map<String, Payment> payments = new HashMap<>();

    IxdebexApi(StandInServer server, Accounts accounts, PinApp pinApp, Outbox outbox, JsonArray config) {
        this.server = server;
        this.accounts = accounts;
        this.pinApp = pinApp;
        this.outbox = outbox;
        this.config = config;
    }

    void routes(StandInServer s) {
        s.route("POST", "/v2/config/ixdebex", this::config);
        s.route("POST", "/v2/auth/login/mfa", this::login);
        s.route("POST", "/v3/trt/auth/mfa/resend", this::resendCode);
        s.route("POST", "/v3/trt/auth/mfa/validate", this::validateCode);
        s.route("POST", "/v3/trt/auth/logout", this::logout);
        s.route("GET", "/v3/trt/personalized-user/balance", r -> balance(ownCard(session(r).account, r.param("card"))));
        s.route("GET", "/v3/transfer/sender", this::sender);
        s.route("GET", "/v3/transfer/sender/destinataries", this::lastRecipients);
        s.route("GET", "/v3/transfer/recipient/{rut}", this::recipient);
        s.route("POST", "/v3/transfer/init", this::transferInit);
        s.route("POST", "/v3/transfer/authorize", this::transferAuthorize);
        s.route("POST", "/v1/auth/secureLoginTnp", this::cardLogin);
        s.route("POST", "/v1/auth/refreshToken", this::refresh);
        s.route("GET", "/v1/user/balance", r -> balance(cardAccount(r).defaultCard()));
        s.route("GET", "/v1/user/getSesion", r -> {
            cardAccount(r);
            return ok(new JsonObject());
        });
        s.route("GET", "/v1/commerce/branch", r -> branches(accounts.commercesNamed(r.param("name"))));
        s.route("GET", "/v1/trt/commerce/branch/{code}", this::commerceByCode);
        s.route("POST", "/v1/trt/payment/create", r -> createPayment(r, session(r).account));
        s.route("POST", "/v1/payment/create", r -> createPayment(r, cardAccount(r)));
        s.route("POST", "/v1/trt/payment/authorize", r -> authorizePayment(r, session(r).account));
        s.route("POST", "/v1/payment/authorize", r -> authorizePayment(r, cardAccount(r)));
        s.route("POST", "/legacy/device/deleteIlcatIdByUserId", this::unenroll);
        s.route("POST", "/legacy/pushId/register", this::registerPushId);
        s.route("GET", "/web/{page}", this::page);
    }

    ///////////////////////////////////////////////
    // CONFIG AND WEB PAGES
    ///////////////////////////////////////////////

    /** The config list of config.json, with ${server} read as this server's base URL. */
    private Answer config(Request request) {
        return Answer.json(200, configList());
    }

    private JsonArray configList() {
        return StandInServer.GSON.fromJson(config.toString().replace("${server}", server.baseUrl()), JsonArray.class);
    }

    /** The small page a config entry links to, titled with the entry's label, naming the user if logged in. */
    private Answer page(Request request) {
        String url = server.baseUrl() + "/web/" + request.param("page");
        for (JsonElement entry : configList()) {
            JsonObject item = entry.getAsJsonObject();
            if (url.equals(item.get("value").getAsString())) {
                String label = item.get("label").getAsString();
                Token login = loginTokens.get(request.bearer());
                String user = login != null && login.expiresAt > server.now()
                        ? "<p>Sesi\u00f3n de " + login.account.name + "</p>" : "";
                return new Answer(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + label
                        + "</title></head><body><h1>" + label + "</h1>" + user + "</body></html>", "text/html; charset=utf-8");
            }
        }
        throw new Fail(404, "NOT_FOUND", "P\u00e1gina no encontrada");
    }

    ///////////////////////////////////////////////
    // RUT LOGIN, SECOND FACTOR, LOGOUT
    ///////////////////////////////////////////////

    private Answer login(Request request) {
        JsonObject body = request.json();
        String name = string(body, "name");
        Account account = name == null ? null : accounts.account(name);
        if (account == null || account.rut == null || !account.password.equals(string(body, "password"))) {
            throw new Fail(401, "INVALID_CREDENTIALS", "RUT o contrase\u00f1a incorrectos");
        }
        Session session = new Session(account, server.now());
        String token = newToken();
        sessions.put(token, session);
        JsonObject result = new JsonObject();
        result.addProperty("mobileCheckoutToken", newToken());
        result.addProperty("calbemexSession", token);
        result.addProperty("messageEmailSent", sendCode(session));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return ok(answer);
    }

    /** A new 6-digit code to the account's mail; answers the message the app shows. */
    private String sendCode(Session session) {
        session.code = String.format("%06d", random.nextInt(1_000_000));
        session.codeExpiresAt = server.now() + MFA_CODE_MILLIS;
        outbox.send(session.account.rut, session.code);
        String email = session.account.email;
        int at = email.indexOf('@');
        return "Enviamos un c\u00f3digo de verificaci\u00f3n a " + email.charAt(0) + "****" + email.substring(at);
    }

    /** The RUT login of the Bearer token while it waits for its code; 412 once that wait expired. */
    private Session pendingSession(Request request) {
        Session session = sessions.get(request.bearer());
        if (session == null) {
            throw new Fail(401, "UNAUTHORIZED", "Sesi\u00f3n no v\u00e1lida");
        }
        if (!session.validated && server.now() > session.mfaExpiresAt) {
            sessions.remove(request.bearer());
            throw new Fail(412, "MFA_SESSION_EXPIRED", "Tu sesi\u00f3n expir\u00f3. Ingresa nuevamente.");
        }
        return session;
    }

    private Answer resendCode(Request request) {
        Session session = pendingSession(request);
        JsonObject result = new JsonObject();
        result.addProperty("messageEmailSent", sendCode(session));
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return ok(answer);
    }

    private Answer validateCode(Request request) {
        Session session = pendingSession(request);
        String code = string(request.json(), "code");
        if (session.code == null || !session.code.equals(code)) {
            throw new Fail(400, "INVALID_CODE", "El c\u00f3digo ingresado no es correcto");
        }
        if (server.now() > session.codeExpiresAt) {
            throw new Fail(410, "CODE_EXPIRED", "El c\u00f3digo expir\u00f3. Solicita uno nuevo.");
        }
        session.code = null;
        session.validated = true;
        session.expiresAt = server.now() + SESSION_MILLIS;
        String loginToken = newToken();
        loginTokens.put(loginToken, new Token(session.account, server.now() + LOGIN_TOKEN_SECONDS * 1000L));
        JsonObject commerceSession = new JsonObject();
        commerceSession.addProperty("accessToken", loginToken);
        commerceSession.addProperty("accessTokenExpiresIn", LOGIN_TOKEN_SECONDS);
        JsonObject result = new JsonObject();
        result.add("commerceSession", commerceSession);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return ok(answer);
    }

    private Answer logout(Request request) {
        Session session = sessions.remove(request.bearer());
        if (session == null) {
            throw new Fail(401, "UNAUTHORIZED", "Sesi\u00f3n no v\u00e1lida");
        }
        loginTokens.values().removeIf(token -> token.account == session.account);
        return ok(new JsonObject());
    }

    boolean sessionOpen(String token) {
        return sessions.containsKey(token);
    }

    /** The validated, unexpired RUT session of the Bearer token. */
    private Session session(Request request) {
        Session session = sessions.get(request.bearer());
        if (session == null || !session.validated || server.now() > session.expiresAt) {
            throw new Fail(401, "UNAUTHORIZED", "Sesi\u00f3n no v\u00e1lida o expirada");
        }
        return session;
    }

    ///////////////////////////////////////////////
    // CARD (TNP) LOGIN
    ///////////////////////////////////////////////

    private Answer cardLogin(Request request) {
        JsonObject body = request.json();
        Account account = accounts.cardUser(string(body, "cardNumber"));
        if (account == null || !account.verificationCode.equals(string(body, "verificationCode"))
                || !account.cardPin.equals(string(body, "pin"))) {
            throw new Fail(401, "INVALID_CARD", "Los datos de la tarjeta no son correctos");
        }
        return cardTokens(account);
    }

    /** New access and refresh tokens for the refresh token, which is used up. */
    private Answer refresh(Request request) {
        Token refresh = refreshTokens.remove(string(request.json(), "refreshToken"));
        if (refresh == null || server.now() > refresh.expiresAt) {
            throw new Fail(401, "UNAUTHORIZED", "Tu sesi\u00f3n expir\u00f3. Ingresa nuevamente.");
        }
        accessTokens.remove(refresh.pair);
        return cardTokens(refresh.account);
    }

    private Answer cardTokens(Account account) {
        String access = newToken();
        String refresh = newToken();
        Token accessToken = new Token(account, server.now() + CARD_TOKEN_SECONDS * 1000L);
        Token refreshToken = new Token(account, server.now() + REFRESH_TOKEN_MILLIS);
        refreshToken.pair = access;
        accessTokens.put(access, accessToken);
        refreshTokens.put(refresh, refreshToken);
        JsonObject result = new JsonObject();
        result.addProperty("accountId", account.id);
        result.addProperty("mobileCheckoutToken", newToken());
        result.addProperty("accessToken", access);
        result.addProperty("refreshToken", refresh);
        result.addProperty("expireIn", CARD_TOKEN_SECONDS);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return ok(answer);
    }

    /** The card account of the Bearer access token while it lasts. */
    private Account cardAccount(Request request) {
        Token token = accessTokens.get(request.bearer());
        if (token == null || server.now() > token.expiresAt) {
            throw new Fail(401, "UNAUTHORIZED", "Sesi\u00f3n de tarjeta no v\u00e1lida o expirada");
        }
        return token.account;
    }

    ///////////////////////////////////////////////
    // BALANCE AND TRANSFERS
    ///////////////////////////////////////////////

    /** The account's card with these last four digits, or its default card when none are given. */
    private static Card ownCard(Account account, String lastFour) {
        Card card = lastFour == null || lastFour.isEmpty() ? account.defaultCard() : account.cardEndingIn(lastFour);
        if (card == null) {
            throw new Fail(404, "CARD_NOT_FOUND", "Tarjeta no encontrada");
        }
        return card;
    }

    private static Answer balance(Card card) {
        JsonObject cardInfo = new JsonObject();
        cardInfo.addProperty("balance", String.valueOf(card.balance));
        cardInfo.addProperty("balanceStr", GenericUtils.formatAmount(card.balance));
        JsonObject result = new JsonObject();
        result.add("cardInfo", cardInfo);
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return ok(answer);
    }

    private Answer sender(Request request) {
        Account account = session(request).account;
        ownCard(account, request.param("card"));
        JsonObject limit = new JsonObject();
        limit.addProperty("minimum", account.transferMinimum);
        limit.addProperty("maximum", account.transferMaximum);
        JsonObject answer = new JsonObject();
        answer.addProperty("customerRut", account.rut);
        answer.addProperty("enabled", account.transferEnabled);
        answer.add("transferAmountLimit", limit);
        return ok(answer);
    }

    private Answer lastRecipients(Request request) {
        Account account = session(request).account;
        ownCard(account, request.param("card"));
        JsonArray list = new JsonArray();
        for (Account recipient : account.lastRecipients()) {
            JsonObject item = new JsonObject();
            item.addProperty("rut", recipient.rut);
            item.addProperty("name", recipient.name);
            item.addProperty("maskedCardNumber", recipient.defaultCard().masked());
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("lastRecipients", list);
        return ok(answer);
    }

    private Answer recipient(Request request) {
        Account sender = session(request).account;
        Account recipient = recipientOf(sender, request.param("rut"));
        JsonObject answer = new JsonObject();
        answer.addProperty("beneficiaryRut", recipient.rut);
        answer.addProperty("beneficiaryName", recipient.name);
        answer.addProperty("maskedCardNumber", recipient.defaultCard().masked());
        return ok(answer);
    }

    /** A RUT user with a card, other than the sender. */
    private Account recipientOf(Account sender, String rut) {
        if (rut == null || !GenericUtils.isValidRut(rut)) {
            throw new Fail(400, "INVALID_RUT", "El RUT ingresado no es v\u00e1lido");
        }
        Account recipient = accounts.account(rut);
        if (recipient == sender) {
            throw new Fail(400, "SAME_RUT", "No puedes transferir saldo a tu propio RUT");
        }
        if (recipient == null || recipient.rut == null || recipient.defaultCard() == null) {
            throw new Fail(404, "RECIPIENT_NOT_FOUND", "El RUT ingresado no tiene una tarjeta para recibir saldo");
        }
        return recipient;
    }

    private Answer transferInit(Request request) {
        Account sender = session(request).account;
        JsonObject body = request.json();
        Card from = ownCard(sender, string(body, "senderCard"));
        int amount = body.has("amount") ? body.get("amount").getAsInt() : 0;
        if (!sender.transferEnabled) {
            throw new Fail(403, "TRANSFER_DISABLED", "Tu tarjeta no tiene habilitada la transferencia de saldo");
        }
        if (amount < sender.transferMinimum || amount > sender.transferMaximum) {
            throw new Fail(400, "AMOUNT_OUT_OF_LIMITS", "El monto debe estar entre " + GenericUtils.formatAmount(sender.transferMinimum)
                    + " y " + GenericUtils.formatAmount(sender.transferMaximum));
        }
        if (amount > from.balance) {
            throw new Fail(400, "INSUFFICIENT_BALANCE", "Saldo insuficiente");
        }
        Card to = recipientOf(sender, string(body, "recipientRut")).defaultCard();
        String buyOrder = "BT" + digits(10);
        String occ = digits(12);
        transfers.put(buyOrder, new Transfer(from, to, amount, occ));
        JsonObject answer = new JsonObject();
        answer.addProperty("commerceBuyOrder", buyOrder);
        answer.addProperty("occ", occ);
        return ok(answer);
    }

    /** Checks the OTP, moves the money and records the recipient among the sender's last ones. */
    private Answer transferAuthorize(Request request) {
        Account sender = session(request).account;
        JsonObject body = request.json();
        Transfer transfer = transfers.get(string(body, "commerceBuyOrder"));
        if (transfer == null || transfer.from.owner != sender || !transfer.occ.equals(string(body, "occ"))) {
            throw new Fail(404, "TRANSFER_NOT_FOUND", "Transferencia no encontrada");
        }
        if (transfer.authorized) {
            throw new Fail(409, "ALREADY_AUTHORIZED", "La transferencia ya fue autorizada");
        }
        checkOtp(sender, string(body, "otp"));
        if (transfer.amount > transfer.from.balance) {
            throw new Fail(400, "INSUFFICIENT_BALANCE", "Saldo insuficiente");
        }
        accounts.transfer(transfer.from, transfer.to, transfer.amount);
        transfer.authorized = true;
        JsonObject answer = new JsonObject();
        answer.addProperty("date", now());
        answer.addProperty("amount", transfer.amount);
        answer.addProperty("originCard", transfer.from.masked());
        answer.addProperty("recipientName", transfer.to.owner.name);
        answer.addProperty("recipientCard", transfer.to.masked());
        answer.addProperty("authorizationCode", digits(6));
        return ok(answer);
    }

    ///////////////////////////////////////////////
    // COMMERCES AND PAYMENTS
    ///////////////////////////////////////////////

    private Answer commerceByCode(Request request) {
        Commerce commerce = accounts.commerce(request.param("code"));
        return branches(commerce == null ? List.of() : List.of(commerce));
    }

    private static Answer branches(List<Commerce> commerces) {
        JsonArray list = new JsonArray();
        for (Commerce commerce : commerces) {
            JsonObject item = new JsonObject();
            item.addProperty("code", commerce.code);
            item.addProperty("name", commerce.name);
            item.addProperty("address", commerce.address);
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("result", list);
        return ok(answer);
    }

    /** A payment of the account's default card to the commerce, waiting for its OTP. */
    private Answer createPayment(Request request, Account account) {
        JsonObject body = request.json();
        if (accounts.commerce(string(body, "branchCode")) == null) {
            throw new Fail(404, "COMMERCE_NOT_FOUND", "Comercio no encontrado");
        }
        int amount;
        try {
            amount = Integer.parseInt(string(body, "amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Fail(400, "INVALID_AMOUNT", "Monto no v\u00e1lido");
        }
        String id = UUID.randomUUID().toString();
        payments.put(id, new Payment(ownCard(account, null), amount));
        JsonObject answer = new JsonObject();
        answer.addProperty("transactionId", id);
        return ok(answer);
    }

    /** Checks the OTP and the balance, then debits the card. */
    private Answer authorizePayment(Request request, Account account) {
        JsonObject body = request.json();
        String id = string(body, "transactionId");
        Payment payment = payments.get(id);
        if (payment == null || payment.card.owner != account) {
            throw new Fail(404, "TRANSACTION_NOT_FOUND", "Transacci\u00f3n no encontrada");
        }
        if (payment.authorized) {
            throw new Fail(409, "ALREADY_AUTHORIZED", "La transacci\u00f3n ya fue autorizada");
        }
        checkOtp(account, string(body, "otp"));
        if (payment.amount > payment.card.balance) {
            throw new Fail(400, "INSUFFICIENT_BALANCE", "Saldo insuficiente");
        }
        payment.card.balance -= payment.amount;
        payment.authorized = true;
        JsonObject answer = new JsonObject();
        answer.addProperty("transactionId", id);
        answer.addProperty("authorizationCode", digits(6));
        answer.addProperty("amount", payment.amount);
        answer.addProperty("date", now());
        return ok(answer);
    }

    private void checkOtp(Account account, String otp) {
        if (!pinApp.otpMatches(account.id, otp)) {
            throw new Fail(401, "INVALID_OTP", "La clave din\u00e1mica no es v\u00e1lida");
        }
    }

    ///////////////////////////////////////////////
    // DEVICES
    ///////////////////////////////////////////////

    /** Keeps the device of the body as the user's only enrolled one. */
    private Answer unenroll(Request request) {
        JsonObject body = request.json();
        pinApp.keepOnly(string(body, "userId"), string(body, "ilcatId"));
        return ok(new JsonObject());
    }

    /** Keeps the messaging token the user's notifications go to. */
    private Answer registerPushId(Request request) {
        JsonObject body = request.json();
        Account account = accounts.account(string(body, "userId"));
        if (account == null) {
            throw new Fail(404, "NOT_FOUND", "Usuario no encontrado");
        }
        account.pushId = string(body, "pushId");
        return ok(new JsonObject());
    }

    ///////////////////////////////////////////////
    // PLUMBING
    ///////////////////////////////////////////////

    private static Answer ok(JsonObject answer) {
        answer.addProperty("responseCode", "OK");
        return Answer.json(200, answer);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private String digits(int count) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            out.append(random.nextInt(10));
        }
        return out.toString();
    }

    private String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ROOT).format(new Date(server.now()));
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
