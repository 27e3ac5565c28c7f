package com.minovex.android.driversapp.utils;

/**
 * Sign-in form checks: true means the value may be sent.
 */
public class ValidationUtils {

    public static boolean validateUsername(String username) {
        return username != null && !username.trim().isEmpty();
    }

    public static boolean validatePassword(String password) {
        return password != null && !password.trim().isEmpty();
    }
}
