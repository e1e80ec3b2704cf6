package com.ixnerex.core.domain.currency;

import com.ixnerex.commons.repository.Identifiable;

import java.io.Serializable;

public interface ICurrency extends Serializable, Identifiable {

    public static final String US_DOLLAR = "USD";
    public static final String EURO = "EUR";

    /**
     * This func return the ID from the Currency. Example: USD
     */
    @Override
    String getId();

    String getMask();

    Float getRatio();
}
