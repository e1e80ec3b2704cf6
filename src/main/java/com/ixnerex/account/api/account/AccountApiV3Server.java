/*
 * Lists the V3 account API hosts as a Server enum with base URL, SSL and production flags. PROD
 * and RC both use SSL and report production. The two mock entries do not. MOCKEY_LOCAL can swap in
 * a configured local IP. Every constant sends requests through the V3 header appender and the
 * account response validator.
 */
package com.ixnerex.account.api.account;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum AccountApiV3Server implements Server {

    PROD("api.travel.example/v3", true, true),
    RC("api-rc.travel.example/v3", true, true),
    MOCKEY("ci-server.travel.example:8080/mockey/service/v3", false, false),
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(localIp)) {
                // The configured IP replaces the whole host, and only the ":8080/service" path is
                // added, without the "/v3" that MOCKEY carries.
                return localIp + ":8080/service";
            } else {
                return super.getBaseUrl();
            }
        }
    };

    private String baseUrl;

    private Boolean supportsSsl;
    private Boolean isProductionUrl;

    AccountApiV3Server(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
        // Uses AccountHttpResponseValidator, which turns transaction-id errors into an account
        // error code, instead of the generic V1 validator.
        return Lists.newArrayList(ApiV3HeadersAppender.get(), AccountHttpResponseValidator.get());
    }

    @Override
    public Server instance(String name) {
        return valueOf(name);
    }
}
