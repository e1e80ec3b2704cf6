/*
 * States a location view model can emit, from Idle through the permission request and its result
 * to a located or failed outcome; three of them carry a script string.
 */
package com.ixnerex.webkit.location.viewmodel.viewstate

import com.ixnerex.webkit.location.model.LocationDTO

sealed class LocationViewState {
    object Idle : LocationViewState()
    object PermissionRequest : LocationViewState()
    data class PermissionResult(val permissionIsGranted: Boolean) : LocationViewState()
    data class PermissionRedirectSetting(val script: String) : LocationViewState()
    data class LocationSuccess(val location: LocationDTO, val script: String) : LocationViewState()
    /**
     * Only this state allows the script to be null.
     */
    data class LocationFailure(val exception: Exception, val script: String?) : LocationViewState()
}
