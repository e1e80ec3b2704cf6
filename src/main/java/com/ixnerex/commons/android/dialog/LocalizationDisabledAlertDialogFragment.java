/*
 * Alert dialog asking the user to turn on location. show builds it through AlertDialogFragment
 * with a fixed title, text and accept/skip labels, and accepting opens the system location
 * settings.
 */
package com.ixnerex.commons.android.dialog;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.IntentUtils;

public class LocalizationDisabledAlertDialogFragment extends AlertDialogFragment {

    private static final String LOCALIZATION_DISABLED_SCREEN_VIEW_NAME = "LocalizationDisabledDialogFragment";

    public static void show(FragmentActivity activity) {
        // A fragment already found under this class's simple name keeps a second dialog from being
        // shown.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LocalizationDisabledAlertDialogFragment.class.getSimpleName());
        if (fragment == null) {
            AlertDialogFragment.show(activity, new LocalizationDisabledAlertDialogFragment(), R.string.localizationDialogTitle,
                    R.string.localizationDisabledDialogDescription, R.string.accept, R.string.skip, true, false,
                    LOCALIZATION_DISABLED_SCREEN_VIEW_NAME);
        }
    }

    @Override
    protected void onPositiveClick() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Settings are opened only when IntentUtils reports a handler for the intent; otherwise
        // accepting does nothing.
        if (IntentUtils.isIntentAvailable(intent)) {
            getActivity().startActivity(intent);
        }
    }
}
