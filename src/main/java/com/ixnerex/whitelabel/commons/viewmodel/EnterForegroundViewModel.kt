/*
 * Starts the application's enter-foreground loader in viewModelScope, so the load is cancelled
 * when this ViewModel is cleared.
 */
package com.ixnerex.whitelabel.commons.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import kotlinx.coroutines.launch

class EnterForegroundViewModel : ViewModel() {

    fun load() {
        viewModelScope.launch {
            AbstractApplication.instance.getApplicationServices()
                .enterForegroundLoader
                .load()
        }
    }
}
