/*
 * Single callback through which a close-button press reaches its implementer.
 */
package com.ixnerex.auth.ui.finish;

public interface FinishEventListener {
    void onCloseButtonPress();
}
