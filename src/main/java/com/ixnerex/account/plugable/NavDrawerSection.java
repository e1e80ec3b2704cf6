/*
 * Sections an activity can report through NavDrawerSectionTag so the drawer knows which item is
 * current.
 */
package com.ixnerex.account.plugable;

public enum NavDrawerSection {

    PROFILE_SECTION,
    LOGIN_SECTION,
    LOGOUT_SECTION, 
    RESERVATION_SECTION,
    ;
}
