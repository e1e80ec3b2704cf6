/*
 * Every show overload ends in the FragmentManager one, which stores the texts and flags as
 * fragment arguments and shows the dialog. onCreateDialog then rebuilds the dialog from those
 * arguments alone, adding each part only when it is present. Subclasses customize the dialog
 * through the protected hooks: the content view, scrolling, keyboard resizing, whether the
 * positive button closes the dialog, and the click callbacks.
 */
package com.ixnerex.commons.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;

/**
 * Alert dialog with a title, a message and/or a content view (createContentView) and up to two
 * buttons. The positive button runs onPositiveClick and, if dismissOnPositivoButtonClick, closes the
 * dialog; the negative one runs onNegativeClick and closes it.
 */
public class AlertDialogFragment extends AbstractDialogFragment {

	private static final String TITLE_EXTRA = "titleExtra";
	private static final String MESSAGE_EXTRA = "messageExtra";
	private static final String POSITIVE_BUTTON_TEXT_EXTRA = "positiveButtonTextExtra";
	private static final String NEGATIVE_BUTTON_TEXT_EXTRA = "negativeButtonTextExtra";
	private static final String NEUTRAL_BUTTON_TEXT_EXTRA = "neutralButtonTextExtra";
	private static final String CANCELED_ON_TOUCH_OUTSIDE_EXTRA = "canceledOnTouchOutsideExtra";
	private static final String SCREEN_VIEW_NAME_EXTRA = "screenViewNameExtra";

	/**
	 * Shows a dialog with the given texts (the title and the buttons may be null), with the fragment as
	 * target.
	 */
	public static void show(Fragment targetFragment, String title, String message, String positiveButtonText, String negativeButtonText,
			Boolean cancelable, Boolean canceledOnTouchOutside) {
		AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
		// Request code 0; the dialog gets the target fragment but no screen view name and no
		// neutral button.
		alertDialogFragment.setTargetFragment(targetFragment, 0);
		show(targetFragment.getActivity(), alertDialogFragment, title, message, positiveButtonText, negativeButtonText, cancelable,
				canceledOnTouchOutside, null);
	}

	/**
	 * Shows a dialog with the given texts (0 for none) and an accept button.
	 */
	public static void show(FragmentActivity activity, int titleResId, int messageResId, int positiveButtonTextResId, Boolean cancelable,
			Boolean canceledOnTouchOutside) {
		// With titleResId 0 the dialog has no title; the negative text id is always 0, so only the
		// positive button shows.
		show(activity, new AlertDialogFragment(), titleResId, messageResId, positiveButtonTextResId, 0, cancelable, canceledOnTouchOutside, null);
	}

	/**
	 * Shows the given dialog with the given texts (0 for none), tracked under the screen view name when
	 * it is not null.
	 */
	public static void show(FragmentActivity activity, AlertDialogFragment alertDialogFragment, int titleResId, int messageResId,
			int positiveButtonTextResId, int negativeButtonTextResId, Boolean cancelable, Boolean canceledOnTouchOutside, String screenViewName) {
		show(activity, alertDialogFragment, getString(activity, titleResId), getString(activity, messageResId),
				getString(activity, positiveButtonTextResId), getString(activity, negativeButtonTextResId), cancelable, canceledOnTouchOutside,
				screenViewName);
	}

	public static void show(FragmentActivity activity, AlertDialogFragment alertDialogFragment, String title, String message,
			String positiveButtonText, String negativeButtonText, Boolean cancelable, Boolean canceledOnTouchOutside, String screenViewName) {
		// This path never adds a neutral button.
		show(activity.getSupportFragmentManager(), alertDialogFragment, title, message, positiveButtonText, negativeButtonText, cancelable,
				canceledOnTouchOutside, null, screenViewName);
	}

	/**
	 * Shows the given dialog with the given texts (null for none), including a neutral button, tracked
	 * under the screen view name when it is not null.
	 */
	public static void show(FragmentManager fragmentManager, AlertDialogFragment alertDialogFragment, String title, String message,
			String positiveButtonText, String negativeButtonText, Boolean cancelable, Boolean canceledOnTouchOutside, String neutralButtonText,
			String screenViewName) {
		alertDialogFragment.addParameter(TITLE_EXTRA, title);
		alertDialogFragment.addParameter(MESSAGE_EXTRA, message);
		alertDialogFragment.addParameter(POSITIVE_BUTTON_TEXT_EXTRA, positiveButtonText);
		alertDialogFragment.addParameter(NEGATIVE_BUTTON_TEXT_EXTRA, negativeButtonText);
		alertDialogFragment.addParameter(CANCELED_ON_TOUCH_OUTSIDE_EXTRA, canceledOnTouchOutside);
		alertDialogFragment.addParameter(NEUTRAL_BUTTON_TEXT_EXTRA, neutralButtonText);
		alertDialogFragment.addParameter(SCREEN_VIEW_NAME_EXTRA, screenViewName);
		// A null cancelable counts as false, so the back key then cannot close the dialog.
		alertDialogFragment.setCancelable(Boolean.TRUE.equals(cancelable));
		// Shown with the class's simple name as tag, so each dialog class gets its own tag.
		alertDialogFragment.show(fragmentManager, alertDialogFragment.getClass().getSimpleName());
	}

	private static String getString(FragmentActivity activity, int resId) {
		// 0 maps to null, which onCreateDialog reads as leaving that part out.
		return resId != 0 ? activity.getString(resId) : null;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = getArgument(TITLE_EXTRA);
		if (title != null) {
			builder.setTitle(title);
		}
		String message = getArgument(MESSAGE_EXTRA);
		if (message != null) {
			builder.setMessage(message);
		}
		View contentView = createContentView();
		if (contentView != null) {
			// Wrapping the content in a ScrollView lets a tall content view scroll inside the
			// dialog.
			if (addContentScrollView()) {
				ScrollView scrollView = new ScrollView(getActivity());
				scrollView.addView(contentView);
				contentView = scrollView;
			}
			builder.setView(contentView);
		}
		String positiveButtonText = getArgument(POSITIVE_BUTTON_TEXT_EXTRA);
		if (positiveButtonText != null) {
			// The click is handled in onStart, so the dialog can stay open
			builder.setPositiveButton(positiveButtonText, null);
		}
		String negativeButtonText = getArgument(NEGATIVE_BUTTON_TEXT_EXTRA);
		if (negativeButtonText != null) {
			// The AlertDialog closes itself after this listener runs, so the negative button
			// always dismisses.
			builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					onNegativeClick();
				}
			});
		}
		String neutralButtonText = getArgument(NEUTRAL_BUTTON_TEXT_EXTRA);
		if (neutralButtonText != null) {
			// The neutral button only closes the dialog
			builder.setNeutralButton(neutralButtonText, null);
		}
		AlertDialog dialog = builder.create();
		// A missing or null flag counts as false, so touching outside does not close the dialog.
		dialog.setCanceledOnTouchOutside(Boolean.TRUE.equals(getArgument(CANCELED_ON_TOUCH_OUTSIDE_EXTRA)));
		if (shouldSoftInputAdjustResize()) {
			// Lets the window shrink for the soft keyboard, so fields in the content view stay
			// visible.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		return dialog;
	}

	@Override
	public void onStart() {
		// The dialog is shown in super.onStart and its buttons exist only after that, so the
		// listener is attached here rather than in onCreateDialog.
		super.onStart();
		AlertDialog dialog = (AlertDialog)getDialog();
		if (dialog != null) {
			Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (positiveButton != null) {
				// Replacing the button's own click handling keeps the AlertDialog from closing by
				// itself; closing is then up to dismissOnPositivoButtonClick.
				positiveButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onPositiveClick();
						if (dismissOnPositivoButtonClick()) {
							// Allowing state loss avoids an exception when the click comes after
							// the activity state was saved.
							dismissAllowingStateLoss();
						}
					}
				});
			}
		}
	}

	/**
	 * @return the view shown under the message, or null for none.
	 */
	protected View createContentView() {
		return null;
	}

	protected boolean addContentScrollView() {
		return false;
	}

	protected boolean shouldSoftInputAdjustResize() {
		return false;
	}

	protected boolean dismissOnPositivoButtonClick() {
		return true;
	}

	protected void onPositiveClick() {
		// Nothing by default
	}

	protected void onNegativeClick() {
		// Nothing by default
	}

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		// A dialog shown with a screen view name is tracked; one without it, which is the default,
		// is not.
		return getArgument(SCREEN_VIEW_NAME_EXTRA) != null;
	}

	@Override
	public String getScreenViewName() {
		String screenViewName = getArgument(SCREEN_VIEW_NAME_EXTRA);
		// Falls back to the class's simple name, as in AbstractFragment.
		return screenViewName != null ? screenViewName : super.getScreenViewName();
	}
}
