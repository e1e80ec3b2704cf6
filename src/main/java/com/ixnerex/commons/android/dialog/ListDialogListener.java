/*
 * Callback receiving the newly chosen value together with the selected object, both untyped.
 */
package com.ixnerex.commons.android.dialog;

public interface ListDialogListener {

    void onNewItemSelected(Object newValue, Object selected);

}
