/*
 * Lists the packages mobile API environments in the same shape as PackagesApiServer: base URL, SSL
 * flag, production flag and a per-environment processor chain. Each chain ends with the packages
 * response validator and the UPA header appender. BETA and HOTFIX both start with the core RC
 * appender and add the packages-specific beta or hotfix appender. RC uses only the RC appender,
 * and the remaining constants use the default chain. instance(name) maps a stored name back to a
 * constant.
 */
package com.ixnerex.packages.api;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.service.UPAHeaderAppender;
import com.ixnerex.core.service.mobile.MobileApiHeadersAppender;
import com.ixnerex.core.service.mobile.MobileRCApiHeadersAppender;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.HttpServiceProcessor;
import com.jdroid.java.http.Server;

import java.util.List;

public enum PackagesMobileApiServer implements Server {
    
    PROD("mobile.travel.example/v3", true, true),
    /**
     * Here BETA combines the core RC appender with MobilePackagesBetaApiHeadersAppender.
     * PackagesApiServer.BETA instead uses the core MobileBetaApiHeadersAppender alone.
     */
    BETA("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.<HttpServiceProcessor>newArrayList(MobileRCApiHeadersAppender.get(),
            MobilePackagesBetaApiHeadersAppender.get(),
            PackagesMapiHttpResponseValidator.get(),
            UPAHeaderAppender.get());
        }
    },
    HOTFIX("mobile.travel.example/v3", true, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.<HttpServiceProcessor>newArrayList(MobileRCApiHeadersAppender.get(),
                    MobilePackagesHotfixApiHeadersAppender.get(),
                    PackagesMapiHttpResponseValidator.get(),
                    UPAHeaderAppender.get());
        }
    },
    /**
     * RC is the only constant with SSL off on a remote host. Like MOCKEY_LOCAL and unlike PROD, it
     * reports isProduction false.
     */
    RC("mobile.travel-rc.example/v3", false, false) {
        @Override
        public List<HttpServiceProcessor> getHttpServiceProcessors() {
            return Lists.<HttpServiceProcessor>newArrayList(MobileRCApiHeadersAppender.get(),
            PackagesMapiHttpResponseValidator.get(),
            UPAHeaderAppender.get());
        }
    },
    MOCKEY_LOCAL("127.0.0.1:8080/service", false, false) {
        @Override
        public String getBaseUrl() {
            // The URL is recomputed per call. A non-blank local IP from the app context yields
            // that IP plus ":8080/service", and a blank or null IP falls back to the constructor's
            // loopback URL.
            String localIp = CoreAndroidApplication.get().getAppContext().getLocalIp();
            if (StringUtils.isNotBlank(localIp)) {
                return localIp + ":8080/service";
            }
            return super.getBaseUrl();
        }
    };
    
    private String baseUrl;
    
    private Boolean supportsSsl;
    
    private Boolean isProductionUrl;
    
    PackagesMobileApiServer(String baseUrl, Boolean supportsSsl, Boolean isProductionUrl) {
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
    
    /**
     * Default chain, used by PROD and MOCKEY_LOCAL: plain mobile header appender, packages
     * validator, UPA header appender.
     */
    @Override
    public List<HttpServiceProcessor> getHttpServiceProcessors() {
        return Lists.<HttpServiceProcessor>newArrayList(MobileApiHeadersAppender.get(),
        PackagesMapiHttpResponseValidator.get(),
        UPAHeaderAppender.get());
    }
    
    @Override
    public Server instance(String name) {
        return valueOf(name);
    }
    
}
