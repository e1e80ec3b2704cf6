/*
 * Runs a silent login in the background and reports the result through LiveData that starts in the
 * loading state. doSilentLogin launches in the view model's scope and switches to the IO
 * dispatcher. It posts success when no user is logged in or when a session comes back. It posts
 * error when the session is null or when any exception is thrown.
 */
package com.ixnerex.whitelabel.commons.ui.silentlogin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SilentLoginViewModel : ViewModel() {

    /**
     * Starts as loading with no data, so observers see loading until doSilentLogin posts a result.
     */
    private val _silentLogin = MutableLiveData<Resource<Unit?>>(Resource.loading(null))
    val silentLogin: LiveData<Resource<Unit?>> = _silentLogin

    fun doSilentLogin() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val authApi = AuthApi.get()
                    val isUserLoggedIn = authApi.isUserLoggedIn
                    if (isUserLoggedIn) {
                        val userSession = authApi
                            .silentLogin("SilentLoginViewModel-doSilentLogin")
                        if (userSession == null) {
                            _silentLogin.postValue(Resource.error(data = null, msg = "Silent login returns null"))
                        } else {
                            _silentLogin.postValue(Resource.success(null))
                        }
                    } else {
                        // User not logged in
                        _silentLogin.postValue(Resource.success(null))
                    }
                } catch (e: Exception) {
                    _silentLogin.postValue(Resource.error(data = null, msg = "Silent Login Exception"))
                }
            }
        }
    }

}
