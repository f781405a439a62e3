/*
 * Static helpers for checking and formatting user input, making random codes, and turning server
 * payloads back into plain bytes, first by inverting each byte and then by GZIP unpacking.
 */
package com.norronex.sdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StringUtil {
    /**
     * matches() checks the whole string, so "1" followed by exactly ten digits passes, and longer
     * text that contains such a run fails.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /**
     * 36 symbols: lower-case letters and digits.
     */
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One shared SecureRandom that randomString and randomDigits both draw from.
     */
    private static final SecureRandom random = new SecureRandom();

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 6 to 20 characters. */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    /** Yuan with two decimals. */
    public static String formatMoney(float money) {
        // Locale.US makes the separator always a dot, so 3.5f gives "3.50" whatever the device
        // locale is.
        return String.format(Locale.US, "%.2f", money);
    }

    /** Coins are whole numbers (1 coin = 0.01 yuan). */
    public static String formatCoin(float coin) {
        // Math.round on a float gives an int with halves rounded up: 12.5f gives "13" and -2.5f
        // gives "-2".
        return String.valueOf(Math.round(coin));
    }

    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            // Null, empty or non-numeric text gives 0 instead of an exception, so callers cannot
            // tell "0" from bad input.
            return 0f;
        }
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    public static String randomDigits(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(10) returns 0 to 9, and append(int) adds it as one decimal digit.
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /** Decodes a server payload sent with every byte inverted (b ^ 0xFF). */
    public static byte[] decrypt(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // XOR with 0xFF flips every bit, so 0x0F becomes 0xF0. Applying it twice gives back
            // the input, so the same method also encodes.
            out[i] = (byte) (data[i] ^ 0xFF);
        }
        return out;
    }

    /** Unpacks a GZIP server payload; what is not GZIP unpacks to nothing. */
    public static byte[] decompress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            in.close();
        } catch (IOException e) {
            // Drops any bytes already written before a truncated or corrupt stream failed, so the
            // caller never gets part of a payload.
            out.reset();
        }
        return out.toByteArray();
    }
}
