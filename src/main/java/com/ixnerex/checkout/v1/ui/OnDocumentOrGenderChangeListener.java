package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IGender;

public interface OnDocumentOrGenderChangeListener {
    /**
     * removeDocument tells the listener whether the current document should be cleared.
     */
    void onDocumentOrGenderChange(String type, IGender gender, boolean removeDocument);
}
