/*
 * Shows an error through AlertDialogFragment.show with a single accept button. Before that, it
 * stores the go-back flag and the optional strategy as fragment arguments so they survive
 * recreation, and onPositiveClick reads them back to decide what the button does.
 */
package com.ixnerex.commons.android.exception;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.exception.ErrorDialogStrategy;

/**
 * Dialog that shows an error. Its accept button runs the error's strategy when it has one; otherwise
 * it closes the activity when goBackOnError is set.
 */
public class ErrorDialogFragment extends AlertDialogFragment {

	/**
	 * Argument keys; both values are stored through addParameter as Serializable.
	 */
	private static final String GO_BACK_ON_ERROR_EXTRA = "goBackOnErrorExtra";
	private static final String ERROR_DIALOG_STRATEGY_EXTRA = "errorDialogStrategyExtra";

	public static void show(FragmentActivity activity, String title, String description, Boolean goBackOnError) {
		show(activity, title, description, goBackOnError, null);
	}

	public static void show(FragmentActivity activity, String title, String description, Boolean goBackOnError,
			ErrorDialogStrategy errorDialogStrategy) {
		// The state of the activity is saved: no dialog can be added until it comes back
		if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
			return;
		}
		ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
		errorDialogFragment.addParameter(GO_BACK_ON_ERROR_EXTRA, goBackOnError);
		errorDialogFragment.addParameter(ERROR_DIALOG_STRATEGY_EXTRA, errorDialogStrategy);
		AlertDialogFragment.show(activity, errorDialogFragment, title, description, activity.getString(R.string.accept), null, false, false,
				null);
	}

	@Override
	protected void onPositiveClick() {
		Activity activity = getActivity();
		// When a strategy is present it takes precedence and the go-back flag is ignored.
		ErrorDialogStrategy errorDialogStrategy = getArgument(ERROR_DIALOG_STRATEGY_EXTRA);
		if (errorDialogStrategy != null) {
			errorDialogStrategy.onPositiveClick(activity);
		} else if (Boolean.TRUE.equals(getArgument(GO_BACK_ON_ERROR_EXTRA)) && activity != null) {
			activity.finish();
		}
	}
}
