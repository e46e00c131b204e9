package cl.calbemex.android.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * String helpers shared by the modules: blank checks, Chilean RUT handling (mod 11 check digit,
 * "12.345.678-5" format) and peso amounts ("$12.345").
 */
public final class GenericUtils {

    private GenericUtils() {
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Whole numbers only, with an optional leading "-" (a balance of "-1" counts as numeric).
     */
    public static boolean isNumeric(String value) {
        return value != null && value.matches("-?\\d+");
    }

    /**
     * Strips dots, dashes and spaces and keeps the case of the check digit. Null stays null.
     */
    public static String cleanRut(String rut) {
        if (rut == null) {
            return null;
        }
        return rut.replace(".", "").replace("-", "").replace(" ", "").trim();
    }

    /**
     * Accepts a formatted or clean RUT whose last character is its mod 11 check digit (0-9 or K,
     * either case).
     */
    public static boolean isValidRut(String rut) {
        String clean = cleanRut(rut);
        if (clean == null || !clean.matches("\\d{1,8}[0-9kK]")) {
            return false;
        }
        String body = clean.substring(0, clean.length() - 1);
        char digit = Character.toUpperCase(clean.charAt(clean.length() - 1));
        return checkDigit(body) == digit;
    }

    /**
     * Mod 11 check digit: the body's digits from the right are weighted 2..7 cyclically; 11 - (sum
     * mod 11) gives the digit, with 11 written 0 and 10 written K.
     */
    private static char checkDigit(String body) {
        int sum = 0;
        int weight = 2;
        for (int i = body.length() - 1; i >= 0; i--) {
            sum += (body.charAt(i) - '0') * weight;
            weight = weight == 7 ? 2 : weight + 1;
        }
        int result = 11 - (sum % 11);
        if (result == 11) {
            return '0';
        }
        if (result == 10) {
            return 'K';
        }
        return (char) ('0' + result);
    }

    /**
     * "123456785" or "12.345.678-5" becomes "12.345.678-5"; the check digit is shown upper case.
     */
    public static String formatPrettyRut(String rut) {
        String clean = cleanRut(rut);
        if (clean == null || clean.length() < 2) {
            return clean;
        }
        String body = clean.substring(0, clean.length() - 1);
        String digit = clean.substring(clean.length() - 1).toUpperCase(Locale.ROOT);
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < body.length(); i++) {
            if (i > 0 && (body.length() - i) % 3 == 0) {
                grouped.append('.');
            }
            grouped.append(body.charAt(i));
        }
        return grouped + "-" + digit;
    }

    /**
     * Masks a password for logs: one asterisk per character.
     */
    public static String hiddenPass(String pass) {
        return pass == null ? "" : "*".repeat(pass.length());
    }

    /**
     * Masks a RUT for logs and crash reports, keeping only its first two and last two characters.
     */
    public static String obfuscatedRut(String rut) {
        if (rut == null || rut.length() <= 4) {
            return rut;
        }
        return rut.substring(0, 2) + "*".repeat(rut.length() - 4) + rut.substring(rut.length() - 2);
    }

    /**
     * The digits of a formatted amount: "$12.345" becomes "12345".
     */
    public static String cleanFormatAmount(String amount) {
        return amount == null ? "" : amount.replaceAll("[^0-9]", "");
    }

    /**
     * Pesos with dots between thousands: 12345 becomes "$12.345".
     */
    public static String formatAmount(int amount) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ROOT);
        symbols.setGroupingSeparator('.');
        return "$" + new DecimalFormat("#,##0", symbols).format(amount);
    }
}
