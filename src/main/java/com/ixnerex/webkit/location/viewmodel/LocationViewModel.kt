package com.ixnerex.webkit.location.viewmodel

import android.location.Location
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.webkit.location.model.LocationDTO
import com.ixnerex.webkit.location.viewmodel.viewstate.LocationViewState
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.launch

/** LocationViewModel is a viewmodel that holds the logic location.
 *
 * @param client a variable of FusedLocationProviderClient.*/
class LocationViewModel(private val client: FusedLocationProviderClient) : ViewModel() {

    /** This viewModel implements the pattern StateView to propagate the states from the viewmodel to the ui.
     * */
    private val _locationStateView = MutableLiveData<LocationViewState>(LocationViewState.Idle)
    val locationStateView: LiveData<LocationViewState> = _locationStateView

    /** Function for call request */
    fun permissionRequest() {
        viewModelScope.launch {
            Log.w("location", "LocationViewModel > permissionRequest")

            _locationStateView.value = LocationViewState.PermissionRequest
        }
    }

    /** Function for call result of request
     *
     * @param permissionIsGranted is Boolean.
     * */
    fun permissionResult(permissionIsGranted: Boolean) {
        viewModelScope.launch {
            Log.w("location", "LocationViewModel > permissionResult > : $permissionIsGranted")

            // PermissionResult is set first so observers see it before the success or failure
            // state that follows.
            _locationStateView.value = LocationViewState.PermissionResult(permissionIsGranted)

            if (permissionIsGranted) {

                getLocation()
            }
            else {

                // On denial the failure carries a script whose event detail has no coordinates.
                _locationStateView.value = LocationViewState.LocationFailure(
                    exception = Exception("Permission denied"),
                    script = getScriptLocation()
                )
            }
        }
    }

    fun permissionRedirectSettings() {
        // Set directly rather than in a coroutine, so the value changes before this call returns;
        // LiveData requires this on the main thread.
        _locationStateView.value = LocationViewState.PermissionRedirectSetting(getScriptLocation())
    }

    /** Builds the script that dispatches the 'location.complete' event, with coordinates when both are known. */
    private fun getScriptLocation(locationDTO: LocationDTO? = null): String {

        // Coordinates are added only when both latitude and longitude are non-null; otherwise
        // detail is an empty object. For example, 1.5 and 2.0 give latitude: '1.5', longitude:
        // '2.0'.
        return """
            var event = new CustomEvent('location.complete', {
                detail: {
                ${when{
                    locationDTO?.latitude!=null && locationDTO.longitude!=null -> """
                latitude: '${locationDTO.latitude}',
                longitude: '${locationDTO.longitude}'
            """
                    else -> ""
                }}
                },
            });
            document.dispatchEvent(event);
        """
    }

    /** Get Location */
    fun getLocation() {
        viewModelScope.launch {

            // A missing last location or a failed task posts a failure with a script that has no
            // coordinates.
            client.lastLocation.addOnSuccessListener { location: Location? ->

                if (location == null) {
                    _locationStateView.value = LocationViewState.LocationFailure(
                        exception = Exception("Location unavailable"),
                        script = getScriptLocation()
                    )
                    return@addOnSuccessListener
                }

                Log.w("location", "LocationViewModel > getLocation > addOnSuccessListener > location: $location")

                // Converting the doubles to strings lets them go straight into the quoted script
                // values.
                val locationDTO = LocationDTO(latitude = location.latitude.toString(), longitude = location.longitude.toString())

                _locationStateView.value = LocationViewState.LocationSuccess(
                    location = locationDTO,
                    script = getScriptLocation(locationDTO)
                )
            }.addOnFailureListener { exception ->
                _locationStateView.value = LocationViewState.LocationFailure(
                    exception = exception,
                    script = getScriptLocation()
                )
            }
        }
    }
}
