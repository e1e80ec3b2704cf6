/*
 * Static helpers for location checks: they query LocalizationManager and, when no location is
 * available, show a dialog on the application's current activity saying why. A further helper
 * hooks a PermissionHelper so a long toast appears once location permission is granted, and its
 * listener removes itself after either result.
 */
package com.ixnerex.commons.util;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.dialog.LocalizationDisabledAlertDialogFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.permission.PermissionHelper;
import com.ixnerex.commons.android.utils.ToastUtils;

public class LocalizationUtils {

    /**
     * Returns true only when a location is known; otherwise it returns false after showing the
     * disabled dialog if localization is off, or the not-found dialog if it is on but has no
     * location.
     */
    public static boolean hasLocation() {
        boolean hasLocation = false;
        if (LocalizationManager.get().hasLocation()) {
            hasLocation = true;
        } else if (!LocalizationManager.get().isLocalizationEnabled()) {
            showLocalizationDisabledDialog();
        } else {
            showLocalizationNotFoundDialog();
        }
        return hasLocation;
    }

    public static void showLocalizationDisabledDialog() {
        // The current activity must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) AbstractApplication.get().getCurrentActivity();
        LocalizationDisabledAlertDialogFragment.show(activity);

    }

    public static void showLocalizationNotFoundDialog() {
        FragmentActivity activity = (FragmentActivity) AbstractApplication.get().getCurrentActivity();
        AlertDialogFragment.show(activity, R.string.localizationDialogTitle, R.string.localizationNotFoundDialogDescription, R.string.accept, true, false);
    }

    /**
     * Replaces any listener already set on the helper; both callbacks clear it, so it handles only
     * one permission result.
     */
    public static void showLocationNotFoundToastWhenPermissionGranted(final PermissionHelper locationPermissionHelper) {
        locationPermissionHelper.setOnRequestPermissionsResultListener(new PermissionHelper.OnRequestPermissionsResultListener() {
            @Override
            public void onRequestPermissionsGranted() {
                locationPermissionHelper.setOnRequestPermissionsResultListener(null);
                ToastUtils.showToast(R.string.locatizationMyTakeSomeTime, Toast.LENGTH_LONG);
            }

            @Override
            public void onRequestPermissionsDenied() {
                locationPermissionHelper.setOnRequestPermissionsResultListener(null);
            }
        });
    }
}
