/*
 * Lists the states a view can receive: restart, reload, loading on or off, and loads of an account
 * model, user session or loyalty data.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.session.AccountUserSessionDto

/**
 * Being sealed with every subclass here, a when over these states can be exhaustive without an
 * else branch.
 */
sealed class MyAccountViewState {

    /**
     * RestartApplication and ReloadView carry no data, so each is a single shared object.
     */
    object RestartApplication: MyAccountViewState()

    object ReloadView: MyAccountViewState()

    data class ShowLoading(val isLoading: Boolean): MyAccountViewState()

    data class LoadMyAccountModel(val myAccountModel: MyAccountModel?): MyAccountViewState()

    data class LoadUserSession(val accountUserSession: AccountUserSessionDto?): MyAccountViewState()

    data class LoadLoyaltyModel(val loyaltyDto: LoyaltyDto?): MyAccountViewState()
}
