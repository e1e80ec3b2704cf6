package com.ixnerex.account.api.account;

import com.ixnerex.account.api.AccountMapiHttpResponseValidator;
import com.ixnerex.account.api.AccountMobileBetaApiHeadersAppender;
import com.ixnerex.account.api.AccountMobileRCAApiHeadersAppender;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

/**
 * Lists the mobile API hosts for the account module as a Server enum. PROD and BETA share a base
 * URL and differ only in their production flag and header appender. RC and the mock hosts have SSL
 * off. Every request passes through a header appender, the account mobile response validator and
 * the UPA header appender, in that order. BETA and RC override only the first of these.
 */
public enum AccountMobileApiServer implements Server {

    PROD("mobile.travel.example/v3", true, true),
    BETA("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            // Swaps the default mobile appender for the beta one, and keeps the validator and UPA
            // appender in the same positions.
            return Lists.newArrayList(AccountMobileBetaApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(), UPAHeaderAppender
                    .get());
        }
    },
    RC("mobile-rc.travel.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            // Same as BETA, but with the RC header appender.
            return Lists.newArrayList(AccountMobileRCAApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
        }
    },
    MOCKEY("ci-server.travel.example:8080/mockey/service", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(localIp)) {
                return localIp + ":8080/service";
            } else {
                return super.getBaseUrl();
            }
        }
    };

    private String baseUrl;

    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    AccountMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
        this.baseUrl = baseUrl;

        this.supportsSsl = supportsSsl;
        this.isProductionUrl = isProductionUrl;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Boolean supportsSsl() {
        return supportsSsl;
    }

    @Override
    public Boolean isProduction() {
        return isProductionUrl;
    }

    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        // The default chain, used by PROD, MOCKEY and MOCKEY_LOCAL; each call builds a new list.
        return Lists.newArrayList(MobileApiHeadersAppender.get(), AccountMapiHttpResponseValidator.get(), UPAHeaderAppender.get());
    }

    @Override
    public Server instance(String name) {
        // Throws IllegalArgumentException when the name matches no constant, as the other server
        // enums do.
        return AccountMobileApiServer.valueOf(name);
    }
}
