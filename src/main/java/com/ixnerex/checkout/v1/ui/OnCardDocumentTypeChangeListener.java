package com.ixnerex.checkout.v1.ui;

/**
 * Callback receiving the new document type string when a card's document type changes.
 */
public interface OnCardDocumentTypeChangeListener {
    void onCardDocumentTypeChange(String newDocumentType);
}
