/*
 * Response validator for this module, given every TicketsToursErrorCode value; it is created once
 * as a private singleton and shared through get().
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.core.service.AbstractModuleMapiHttpResponseValidator;
import com.ixnerex.ticketstours.exception.TicketsToursErrorCode;
import com.jdroid.java.collections.Lists;

public class TicketToursMapiHttpResponseValidator extends AbstractModuleMapiHttpResponseValidator {

    private static final TicketToursMapiHttpResponseValidator INSTANCE = new TicketToursMapiHttpResponseValidator();

    public static TicketToursMapiHttpResponseValidator get() {
        return INSTANCE;
    }

    private TicketToursMapiHttpResponseValidator() {
        super(Lists.newArrayList(TicketsToursErrorCode.values()));
    }

}
