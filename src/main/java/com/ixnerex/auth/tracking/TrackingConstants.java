/*
 * Holds the fixed strings for analytics events, grouped by prefix to match the three string
 * arguments of GoogleTracker.sendEvent: TRACKER_CATEGORY_ values fill the category,
 * TRACKER_ACTION_ values the action and TRACKER_LABEL_ values the label. All are compile-time
 * constants, so using code copies the values inline. Changing a value alters the exact string sent
 * for every event that uses it.
 */
package com.ixnerex.auth.tracking;

public class TrackingConstants {

    /**
     * The two categories differ only in their suffix, and they stay separate values from the bare
     * account category below.
     */
    public static final String TRACKER_CATEGORY_ACCOUNT = "account-account";
    public static final String TRACKER_CATEGORY_COMPONENT = "account-login-component";

    public static final String TRACKER_CATEGORY_ACCOUNT_ONLY = "account";

    /**
     * Each action keeps its exact spelling and case. For example, sessions is lower-case while the
     * others are hyphenated capitalised words, and editing any of them changes the string passed
     * as the event action.
     */
    public static final String TRACKER_ACTION_DECISION_PAGE = "Decision-Page";
    public static final String TRACKER_ACTION_SIGNUP = "SignUp";
    public static final String TRACKER_ACTION_SIGNUP_CONFIRMED = "SignUp-Confirmed";
    public static final String TRACKER_ACTION_SIGNUP_ERROR = "SignUp-Error";
    public static final String TRACKER_ACTION_SIGNUP_SUCCESS = "SignUp-Success";
    public static final String TRACKER_ACTION_MAGIC_LINK = "Magic-Link";
    public static final String TRACKER_ACTION_MAIL = "Mail";
    public static final String TRACKER_ACTION_PASSWORD = "Password";
    public static final String TRACKER_ACTION_FORGOTPASS = "Forgotpass";
    public static final String TRACKER_ACTION_CHANGE_PASS = "Changepass";
    public static final String TRACKER_ACTION_RECOVERY_PASSWORD= "RecoverPass";
    public static final String TRACKER_ACTION_FEEDBACK = "Feedback";
    public static final String TRACKER_ACTION_LOGOUT= "Logout";
    public static final String TRACKER_ACTION_SELECT = "Select";
    public static final String TRACKER_ACTION_PASSWORD_ERROR = "Password-Error";
    public static final String TRACKER_ACTION_LOGIN_SUCCESS = "Login-Success";
    public static final String TRACKER_ACTION_MAIL_PASS = "Mail-Pass";
    public static final String TRACKER_ACTION_SIGNUP_ERROR_FEEDBACK = "SignUp-Error-Feedback";
    public static final String TRACKER_ACTION_OPEN_REFERER = "Open-Referer";
    public static final String TRACKER_ACTION_CLOSE_REFERER = "Close-Referer";
    public static final String TRACKER_ACTION_LOGIN_REFERER = "Login-Referer";
    public static final String TRACKER_ACTION_LOGIN_MAGIC_LINK = "Login-Magiclink";
    public static final String TRACKER_ACTION_LOGIN_ERROR = "Login-Error";
    public static final String TRACKER_ACTION_LOGIN_FAILURE = "Login-Failure";
    public static final String TRACKER_ACTION_LOGIN_ERROR_FEEDBACK = "Login-Error-Feedback";
    public static final String TRACKER_ACTION_SESSIONS = "sessions";

    /**
     * Labels fill the third argument. Some share their text with an action, such as Forgotpass, so
     * the argument slot decides how each one is read.
     */
    public static final String TRACKER_LABEL_SUCCESS = "Success";
    public static final String TRACKER_LABEL_NEXT = "Next";
    public static final String TRACKER_LABEL_OPEN = "Open";
    public static final String TRACKER_LABEL_CREATE = "Create";
    public static final String TRACKER_LABEL_MAGIC_LINK = "MLink";
    public static final String TRACKER_LABEL_FORGOT = "Forgot";
    public static final String TRACKER_LABEL_BACK = "Back";
    public static final String TRACKER_LABEL_RECOVERY = "Recovery";
    public static final String TRACKER_LABEL_LOST_CONNECTION = "LostConnection";
    public static final String TRACKER_LABEL_FACEBOOK = "Facebook";
    public static final String TRACKER_LABEL_GOOGLE = "Google";
    public static final String TRACKER_LABEL_RESTABLISH = "Restablish";
    public static final String TRACKER_LABEL_ERROR = "Error";
    public static final String TRACKER_LABEL_EXPIRED = "Expired";
    public static final String TRACKER_LABEL_VISITED = "Visited";
    public static final String TRACKER_LABEL_REGISTER = "Register";
    public static final String TRACKER_LABEL_DESPEGAR = "Despegar";
    public static final String TRACKER_LABEL_ERROR_USER_PASS = "Error-User-Pass";
    public static final String TRACKER_LABEL_VIEWED = "Viewed";
    /**
     * The trailing space is part of the value, as it is for the Google-error and Mail-pass-error
     * labels below; trimming it changes the string sent.
     */
    public static final String TRACKER_LABEL_FACEBOOK_ERROR = "Facebook-error ";
    public static final String TRACKER_LABEL_GOOGLE_ERROR = "Google-error ";
    public static final String TRACKER_LABEL_ERROR_GENERATE_PASS = "Error-Generate-Pass";
    public static final String TRACKER_LABEL_MAIL_PASS_ERROR = "Mail-pass-error ";
    public static final String TRACKER_LABEL_INPUT_ERROR = "InputError";
    public static final String TRACKER_LABEL_WELCOME = "Welcome";
    public static final String TRACKER_LABEL_SWIPE = "swipe";
    public static final String TRACKER_LABEL_MYPASS = "Mypass";
    /**
     * Same text as TRACKER_ACTION_FORGOTPASS, used here in the label slot.
     */
    public static final String TRACKER_LABEL_FORGOTPASS = "Forgotpass";
    /**
     * Holds exactly the same string as TRACKER_LABEL_MAIL_PASS_ERROR, trailing space included, so
     * the two constants are interchangeable as label values.
     */
    public static final String TRACKER_LABEL_DESPEGAR_ERROR = "Mail-pass-error ";


}
