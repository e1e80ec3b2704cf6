/*
 * A confirmation dialog that, on accept, notifies an optional listener and opens the store details
 * page for a package name. show builds the fragment, stores the package name as an argument and
 * the listener as a field, then displays it with accept and cancel labels.
 */
package com.ixnerex.core.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.utils.GooglePlayUtils;

public class SkypeAlertDialogFragment extends AlertDialogFragment {

	private static final String PACKAGE_NAME = "packageName";

	private SkypeDialogClickListener skypeDialogClickListener;

	public static void show(FragmentActivity activity, String title, String message, String packageName, SkypeDialogClickListener skypeDialogClickListener) {
		SkypeAlertDialogFragment skypeAlertDialogFragment = new SkypeAlertDialogFragment();
		skypeAlertDialogFragment.addParameter(PACKAGE_NAME, packageName);
		skypeAlertDialogFragment.setSkypeDialogClickListener(skypeDialogClickListener);

		String okButton = activity.getString(R.string.accept);
		String cancelButton = activity.getString(R.string.cancel);

		Fragment found = activity.getSupportFragmentManager().findFragmentByTag(
				SkypeAlertDialogFragment.class.getSimpleName());
		// Skips showing when a fragment is already registered under this class's simple name, so
		// repeated calls do not stack dialogs.
		if (found == null) {
			AlertDialogFragment.show(activity, skypeAlertDialogFragment, title, message, okButton, cancelButton,
					Boolean.valueOf(true), false, null);
		}
	}

	@Override
	protected void onPositiveClick() {
		if (skypeDialogClickListener != null) {
			// The listener runs, if set, before the store page is launched.
			skypeDialogClickListener.onGooglePlayStarted();
		}
		String packageName = (String) getArgument(PACKAGE_NAME);
		GooglePlayUtils.launchAppDetails(getActivity(), packageName);
	}

	public void setSkypeDialogClickListener(SkypeDialogClickListener skypeDialogClickListener) {
		this.skypeDialogClickListener = skypeDialogClickListener;
	}

	public static interface SkypeDialogClickListener {

		void onGooglePlayStarted();

	}

}
