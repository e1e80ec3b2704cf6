/*
 * Holds a shared string constant naming the email field.
 */
package com.ixnerex.account.ui;

public class AccountBookingFieldNames {

    public static final String EMAIL = "email";
}
