/*
 * Builds the account screen's view model with its collaborators wired in: the shared account
 * configuration, a loyalty repository over a newly created loyalty service, a badge adapter over
 * the shared badges repository, and fresh authentication and change-country observers.
 */
package com.ixnerex.whitelabel.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.account.configuration.AccountConfigService
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepositoryImpl
import com.ixnerex.whitelabel.account.service.loyalty.LoyaltyService
import com.ixnerex.whitelabel.commons.badges.repository.BadgesRepositoryImpl
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver

class MyAccountViewModelFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not checked: every request gets a MyAccountViewModel, cast unchecked to T.
        return MyAccountViewModel(
            configService = AccountConfigService,
            loyaltyRepository = LoyaltyRepositoryImpl(LoyaltyService.Factory.create()),
            badgeAdapter = BadgeAdapterImpl(BadgesRepositoryImpl.getInstance()),
            authenticationObserver = AuthenticationObserver(),
            changeCountryObserver = ChangeCountryObserver()
        ) as T
    }
}
