/*
 * Header appender that sends "beta" as the X-Version value, exposed as a single shared instance
 * for the BETA server.
 */
package com.ixnerex.ticketstours.api;

import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;

public class MobileTktBetaApiHeadersAppender extends MobileApiHeadersAppender {

    private static final MobileTktBetaApiHeadersAppender INSTANCE = new MobileTktBetaApiHeadersAppender();

    public static MobileTktBetaApiHeadersAppender get() {
        return INSTANCE;
    }

    @Override
    protected String getXVersionValue() {
        return "beta";
    }
}
