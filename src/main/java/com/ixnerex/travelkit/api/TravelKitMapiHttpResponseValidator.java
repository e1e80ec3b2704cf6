/*
 * Single shared response validator for travelkit HTTP calls. It is built with every
 * TravelKitErrorCode value, so the base validator can recognise these module error codes. Every
 * server constant includes it among its processors.
 */
package com.ixnerex.travelkit.api;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.travelkit.exception.TravelKitErrorCode;
import com.jdroid.java.collections.Lists;

public class TravelKitMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private final static TravelKitMapiHttpResponseValidator INSTANCE = new TravelKitMapiHttpResponseValidator();

    public static TravelKitMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    /**
     * The private constructor keeps INSTANCE as the only instance.
     */
    private TravelKitMapiHttpResponseValidator() {
        super(Lists.newArrayList(TravelKitErrorCode.values()));
    }
    
}
