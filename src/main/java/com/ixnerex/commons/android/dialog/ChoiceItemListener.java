/*
 * Callbacks for choosing a new choice item or the current one again.
 */
package com.ixnerex.commons.android.dialog;

public interface ChoiceItemListener<T extends ChoiceItem> {

    void onNewItemSelected(T newChoiceItem);
    
    void onCurrentItemSelected(T selectedItem);
}
