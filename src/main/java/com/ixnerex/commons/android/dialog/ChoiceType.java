/*
 * The kinds a ChoiceItem can report: sorting or currency.
 */
package com.ixnerex.commons.android.dialog;

public enum ChoiceType {

    SORTING, CURRENCY;
}
