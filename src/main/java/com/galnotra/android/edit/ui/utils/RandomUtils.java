package com.galnotra.android.edit.ui.utils;

import java.security.SecureRandom;

/**
 * Random names for files and print jobs.
 */
public class RandomUtils {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String JOB_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomLetters(int length) {
        return random(LETTERS, length);
    }

    /** An 8-character id of digits and capitals for one print job. */
    public static String generateShortJobId() {
        return random(JOB_CHARS, 8);
    }

    private static String random(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
