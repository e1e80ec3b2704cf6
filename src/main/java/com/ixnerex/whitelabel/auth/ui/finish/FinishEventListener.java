/*
 * Callback a finish screen uses to tell its host that close was pressed.
 */
package com.ixnerex.whitelabel.auth.ui.finish;

public interface FinishEventListener {

    void onCloseButtonPress();
}
