/*
 * Decides, on each location request, whether to read the location at once, open this app's
 * settings page, or show the system prompt for coarse location, and reports each branch to the
 * LocationViewModel. The result launcher is registered in onCreate. It is then handed through
 * LocationRequestManager and LocationRequestInvoker, which end in a launch of that launcher. The
 * granted flag comes back through the registered callback into viewModel.permissionResult. The
 * observer must already be added to the owner's lifecycle before launchPermissionRequest reaches
 * the prompt branch.
 */
package com.ixnerex.webkit.location

import android.Manifest.permission
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixnerex.webkit.location.command.LocationRequestInvoker
import com.ixnerex.webkit.location.command.LocationRequestManager
import com.ixnerex.webkit.location.viewmodel.LocationViewModel
import java.util.UUID

/** LocationPermissionLifecycleObserver is a Lifecycle observer that requests the coarse location
 * permission and reports the result to the [LocationViewModel].
 *
 * @see DefaultLifecycleObserver*/
class LocationPermissionLifecycleObserver(private val activity: FragmentActivity, private val viewModel: LocationViewModel) : DefaultLifecycleObserver {
    /**
     * Set only in onCreate; reaching the prompt branch before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var locationPermissionRequest: ActivityResultLauncher<String>

    /** By registering in onCreate, we ensure that there's a valid lifecycle state before
     * calling register, and we also ensure that we register once during the lifetime of the owner.
     *
     * @param owner the lifecycle owner. */
    override fun onCreate(owner: LifecycleOwner) {
        // A fresh random key per registration keeps this entry apart from others in the activity's
        // registry, and passing the owner lets the registry drop it when the owner is destroyed.
        locationPermissionRequest =
            activity.activityResultRegistry.register(
                UUID.randomUUID().toString(),
                owner,
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->

                Log.w("location", "LocationPermissionLifecycleObserver > locationPermissionRequest > ActivityResultContracts > $isGranted")

                // Depending on this flag, the view model either fetches the location or posts a
                // failure whose script has no coordinates.
                viewModel.permissionResult(isGranted)
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Detaches at the first pause, so after that no lifecycle callbacks, including onDestroy,
        // reach this observer.
        owner.lifecycle.removeObserver(this)
    }

    fun launchPermissionRequest(context: Context) {
        if (ContextCompat.checkSelfPermission(context, permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w("location", "LocationPermissionLifecycleObserver > launchPermissionRequest > PackageManager.PERMISSION_DENIED")
            // True after an earlier refusal; in that case the app details screen opens instead of
            // a new prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.ACCESS_COARSE_LOCATION)) {
                val settingsIntent = Intent()
                settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
                // The package: scheme points the settings screen at this app's own entry.
                settingsIntent.data = Uri.parse("package:".plus(context.packageName))
                context.startActivity(settingsIntent)

                viewModel.permissionRedirectSettings()
            }
            else {
                // The PermissionRequest state is posted before the dialog is launched.
                viewModel.permissionRequest()

                val manager = LocationRequestManager(locationPermissionRequest = this@LocationPermissionLifecycleObserver.locationPermissionRequest)
                val invoker = LocationRequestInvoker(locationRequestManager = manager)
                invoker.launchPermissionRequest()
            }
        }
        else {
            Log.w("location", "LocationPermissionLifecycleObserver > launchPermissionRequest > PackageManager.PERMISSION_GRANTED")

            // Already granted, so no dialog is shown and the view model reads the last known
            // location directly.
            viewModel.getLocation()
        }
    }
}
