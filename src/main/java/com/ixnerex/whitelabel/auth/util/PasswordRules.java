/*
 * Checks a candidate password. isValid needs both the length check and the character check to
 * pass, and a null password fails each of them.
 */
package com.ixnerex.whitelabel.auth.util;

/**
 * The rules a new password must meet: at least 8 characters, with at least one letter and one
 * digit.
 */
public final class PasswordRules {

    public static final int MIN_LENGTH = 8;

    private PasswordRules() {
    }

    public static boolean hasMinLength(String password) {
        return password != null && password.length() >= MIN_LENGTH;
    }

    public static boolean hasLetterAndDigit(String password) {
        if (password == null) {
            return false;
        }
        boolean letter = false;
        boolean digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Makes one pass over the characters; Character.isLetter and isDigit accept any
            // Unicode letter or digit, not only ASCII. Example: abcdefg1 passes, abcdefgh lacks a
            // digit.
            letter |= Character.isLetter(c);
            digit |= Character.isDigit(c);
        }
        return letter && digit;
    }

    public static boolean isValid(String password) {
        return hasMinLength(password) && hasLetterAndDigit(password);
    }
}
