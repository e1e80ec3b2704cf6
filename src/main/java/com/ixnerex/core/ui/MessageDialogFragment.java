/*
 * Shows the message stored in the arguments, with an accept button. Build it through newInstance,
 * because onCreateDialog reads the arguments and fails when none were set.
 */
package com.ixnerex.core.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.ixnerex.android.core.R;

/**
 * Dialog that shows a message with an accept button that closes it.
 */
public class MessageDialogFragment extends DialogFragment {

	private static final String MESSAGE_EXTRA = "messageExtra";

	public static MessageDialogFragment newInstance(String message) {
		MessageDialogFragment fragment = new MessageDialogFragment();
		Bundle arguments = new Bundle();
		// Keeping the message in the arguments lets the dialog show it again after the fragment is
		// recreated.
		arguments.putString(MESSAGE_EXTRA, message);
		fragment.setArguments(arguments);
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getArguments().getString(MESSAGE_EXTRA));
		// With a null listener the button does nothing except close the dialog.
		builder.setPositiveButton(R.string.accept, null);
		return builder.create();
	}
}
