/*
 * Publishes the account screen's states on a SharedFlow. updateView emits, from a single coroutine
 * and in this order: loading on, the model with its badges, the session, the loyalty card, then
 * loading off. The observer callbacks each emit a single reload or restart event. The view model
 * registers itself with both observers when it is built and unsubscribes them in onCleared.
 */
package com.ixnerex.whitelabel.account.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixnerex.whitelabel.account.configuration.ConfigService
import com.ixnerex.whitelabel.account.model.loyalty.LoyaltyDto
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountModel
import com.ixnerex.whitelabel.account.model.myaccount.MyAccountViewState
import com.ixnerex.whitelabel.account.repository.loyalty.LoyaltyRepository
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.utils.JsonReader
import com.ixnerex.whitelabel.commons.utils.RemoteConfig

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Feeds the account screen: the user session, the screen model (remote config for the country, then
 * the LATAM one, then the copy shipped with the app) with its badges, and the loyalty card. A login
 * or logout asks the screen to reload; a country change asks it to restart the app.
 */
class MyAccountViewModel(
    private val configService: ConfigService,
    private val loyaltyRepository: LoyaltyRepository,
    private val badgeAdapter: BadgeAdapter,
    private val authenticationObserver: AuthenticationObserver,
    private val changeCountryObserver: ChangeCountryObserver
) : ViewModel(), AuthenticationObserver.AuthenticationListener, ChangeCountryObserver.CountrySelectedChangeListener {

    /**
     * The flow has no replay, so states emitted while nothing collects are lost. The screen must
     * therefore collect before calling updateView. Up to 16 buffered states let emit return
     * without waiting for slow collectors.
     */
    private val _state = MutableSharedFlow<MyAccountViewState>(extraBufferCapacity = STATE_BUFFER)
    val state: SharedFlow<MyAccountViewState> = _state.asSharedFlow()

    /**
     * Registration happens at construction, so an authentication or country event can arrive
     * before the screen collects.
     */
    init {
        authenticationObserver.setAuthenticationListener(this)
        changeCountryObserver.setCountrySelectedListener(this)
    }

    fun updateView() {
        viewModelScope.launch {
            _state.emit(MyAccountViewState.ShowLoading(true))
            // Only the config lookup runs on the IO dispatcher; badge adaptation runs back on
            // viewModelScope's dispatcher, and a null model is passed on as it is.
            val model = badgeAdapter.modifyBadgeInComponents(withContext(Dispatchers.IO) { loadMyAccountModel() })
            _state.emit(MyAccountViewState.LoadMyAccountModel(model))
            // After the model, so the user's own picture replaces the model's default one.
            _state.emit(MyAccountViewState.LoadUserSession(configService.getSessionDto()))
            val loyaltyResult = loyaltyRepository.getLoyaltyBalance()
            // The loyalty card is built from both the model and the balance, so it follows them
            // both.
            _state.emit(MyAccountViewState.LoadLoyaltyModel(LoyaltyDto.Adapter(model, loyaltyResult).getLoyaltyDto()))
            // Loading is switched off only after every earlier step has returned.
            _state.emit(MyAccountViewState.ShowLoading(false))
        }
    }

    override fun onAuthenticationEvent() {
        // Each event is launched in its own coroutine, so the callback returns without suspending.
        viewModelScope.launch { _state.emit(MyAccountViewState.ReloadView) }
    }

    override fun onCountrySelectedChange() {
        viewModelScope.launch { _state.emit(MyAccountViewState.RestartApplication) }
    }

    override fun onCleared() {
        // Unsubscribing here stops the observers from calling into a cleared view model.
        authenticationObserver.unsubscribe()
        changeCountryObserver.unsubscribe()
        super.onCleared()
    }

    private fun loadMyAccountModel(): MyAccountModel? {
        // Country code br gives the key MY_ACCOUNT_CONFIG_BR; a null country code skips straight
        // to the LATAM key.
        val countryKey = configService.getCountryCode()?.let { "${MY_ACCOUNT_CONFIG}_${it.uppercase()}" }
        return countryKey?.let { RemoteConfig.getObject(it, MyAccountModel::class.java, false) }
            ?: RemoteConfig.getObject(MY_ACCOUNT_CONFIG_DEFAULT, MyAccountModel::class.java, false)
            ?: JsonReader.getStringResource(MY_ACCOUNT_CONFIG_DEFAULT).takeIf { it.isNotEmpty() }
                ?.let { GsonParser.gson.fromJson(it, MyAccountModel::class.java) }
    }

    private companion object {
        const val MY_ACCOUNT_CONFIG = "MY_ACCOUNT_CONFIG"
        /**
         * This works out to MY_ACCOUNT_CONFIG_LATAM, which serves as both the remote config key
         * and the bundled resource name.
         */
        const val MY_ACCOUNT_CONFIG_DEFAULT = "${MY_ACCOUNT_CONFIG}_LATAM"
        const val STATE_BUFFER = 16
    }
}
