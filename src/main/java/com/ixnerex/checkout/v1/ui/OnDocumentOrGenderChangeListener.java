package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IGender;

public interface OnDocumentOrGenderChangeListener {
    /**
     * withDashes tells the listener whether a fiscal id built from the document should have dashes.
     */
    void onDocumentOrGenderChange(String documentNumber, IGender gender, boolean withDashes);
}
