/*
 * Supplies the host app's settings to the account module, read on demand, for example the country
 * code that picks the remote config key and the session shown in the header.
 */
package com.ixnerex.whitelabel.account.configuration;

import androidx.annotation.Nullable;

import com.ixnerex.whitelabel.account.model.loyalty.AccountLoyaltyTierStyle;
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto;

import java.util.List;

/**
 * What the account screen and its loyalty calls need to know about the user, the site and the
 * remote configuration.
 */
public interface ConfigService {

    boolean isLoggedIn();

    String getLanguage();

    /**
     * When null, MyAccountViewModel skips the country-specific config and goes straight to the
     * LATAM key.
     */
    @Nullable
    String getCountryCode();

    @Nullable
    List<AccountLoyaltyTierStyle> getLoyaltyRemoteStyles();

    String getDefaultLoyaltyTitle();

    String getDefaultLoyaltySubtitle();

    /**
     * Null while nobody is logged in.
     */
    @Nullable
    AccountUserSessionDto getSessionDto();

    boolean isLoyaltyEnabled();
}
