/*
 * PasswordFragment checks only GENERATE_PASSWORD, to ask for the new password twice instead of the
 * current one.
 */
package com.ixnerex.whitelabel.auth.common;

/**
 * The flow a recover or password screen is serving; the screens set it and report it in their
 * breadcrumbs.
 */
public enum FlowState {
    FORGOT_PASSWORD,
    LOGIN_FAILURE,
    PURCHASE_WITHOUT_ACCOUNT,
    CHANGE_PASSWORD,
    GENERATE_PASSWORD
}
