/*
 * Shows a rating prompt that cannot be cancelled and offers three answers. Whichever answer the
 * user picks is recorded through one shared use case, and a positive answer also opens the app's
 * store page. The static show method attaches the dialog to a host fragment, but only if that host
 * is resumed. onCreate builds the use case, and each button sets its answer on it and executes it.
 * onResume and onPause attach and detach the use case with the listener held in the field.
 */
package com.ixnerex.ui.rating;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.ixnerex.analytics.RateMeAnswer;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.usecase.rating.AppRatingOnUserSelectionUseCase;

public class RateMeDialogFragment extends AbstractDialogFragment {

	/**
	 * The same listener instance is passed on every resume and pause, so the use case is attached
	 * and detached with one object.
	 */
	private EmptyDefaultUseCaseListener onUserSelectionUseCaseListener = new EmptyDefaultUseCaseListener();
	private AppRatingOnUserSelectionUseCase onUserSelectionUseCase;

	public static void show(Fragment targetFragment) {
		// Nothing happens unless the host is resumed, so no fragment transaction is committed
		// while the host may already have saved its state.
		if (targetFragment.isResumed()) {
			FragmentManager fm = targetFragment.getFragmentManager();
			RateMeDialogFragment fragment = new RateMeDialogFragment();
			fragment.setTargetFragment(targetFragment, 0);
			// The class's simple name doubles as the tag. If a dialog with that tag is already
			// registered, the new instance is dropped without being shown, so repeated calls
			// produce a single dialog.
			if (fm.findFragmentByTag(RateMeDialogFragment.class.getSimpleName()) == null) {
				fragment.show(fm, RateMeDialogFragment.class.getSimpleName());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onUserSelectionUseCase = new AppRatingOnUserSelectionUseCase();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.rateUsTitle);
		builder.setMessage(R.string.rateUsDescription);

		// lets do it
		builder.setPositiveButton(R.string.rateUsPositive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onUserSelectionUseCase.setRateMeAnswer(RateMeAnswer.ANSWER_OK);
				// Every button reuses the same use case object, so the answer must be set before
				// each execution.
				executeUseCase(onUserSelectionUseCase);
				// The store page opens right after the use case is started, without waiting for it
				// to finish.
				GooglePlayUtils.launchAppDetails(getActivity(), AndroidUtils.getApplicationId());
			}
		});

		// no thanks
		builder.setNegativeButton(R.string.rateUsNegative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onUserSelectionUseCase.setRateMeAnswer(RateMeAnswer.ANSWER_NO);
				executeUseCase(onUserSelectionUseCase);
			}
		});

		// maybe later
		builder.setNeutralButton(R.string.rateUsNeutral, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onUserSelectionUseCase.setRateMeAnswer(RateMeAnswer.ANSWER_LATER);
				executeUseCase(onUserSelectionUseCase);
			}
		});

		AlertDialog dialog = builder.create();
		// Both the dialog and the fragment are made non-cancelable. Back presses and outside
		// touches do not close it, so a button press is the only way out.
		dialog.setCancelable(false);
		setCancelable(false);

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		super.onResumeUseCase(onUserSelectionUseCase, onUserSelectionUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(onUserSelectionUseCase, onUserSelectionUseCaseListener);
	}
}
