/*
 * Builds HomeViewModel instances for a ViewModelProvider. The factory wires the repository from
 * remote and local config services, the application's loyalty manager and a HomeDtoAdapter, and
 * creates its two observers. All of these are built once per factory instance, and create hands
 * them to each view model it makes.
 */
package com.ixnerex.whitelabel.home.newHome.flow.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.ui.observers.AuthenticationObserver
import com.ixnerex.whitelabel.commons.ui.observers.TripModeObserver
import com.ixnerex.whitelabel.home.newHome.domain.HomeDtoAdapter
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepository
import com.ixnerex.whitelabel.home.newHome.flow.repository.HomeRepositoryImpl
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeLocalConfigServices
import com.ixnerex.whitelabel.home.newHome.flow.services.HomeRemoteConfigServices

class HomeViewModelFactory: ViewModelProvider.Factory {

    /**
     * This is resolved when the factory is constructed, so AbstractApplication.getInstance() must
     * already be available then.
     */
    private val homeRepository: HomeRepository = HomeRepositoryImpl(HomeRemoteConfigServices(), HomeLocalConfigServices(), loyaltyManager = AbstractApplication.getInstance().applicationServices.loyaltyManager, HomeDtoAdapter())

    private val authenticationObserver: AuthenticationObserver = AuthenticationObserver()
    private val tripModeObserver: TripModeObserver = TripModeObserver()

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and a HomeViewModel is always returned. Because the cast is
        // unchecked, asking for another class fails only where the caller uses the result.
        return HomeViewModel(repository = homeRepository, authenticationObserver, tripModeObserver) as T
    }
}
