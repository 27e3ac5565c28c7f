package com.minovex.android.driversapp.utils;

/**
 * Text helpers for names shown in lists.
 */
public class StringUtils {

    /** Upper-cases the first letter of each word and leaves the other letters as they are. */
    public static String capitalizeString(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                sb.append(c);
            } else if (startOfWord) {
                sb.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
