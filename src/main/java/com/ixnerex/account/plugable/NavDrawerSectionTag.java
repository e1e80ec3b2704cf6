/*
 * Implemented by activities that report their drawer section, which ProfilePlugableNavDrawerItem
 * uses to show itself as checked.
 */
package com.ixnerex.account.plugable;

public interface NavDrawerSectionTag {

    NavDrawerSection getNavDrawerSection();
}
