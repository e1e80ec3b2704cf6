/*
 * Shows a titled list dialog of deal date ranges and reports the chosen one back to the fragment
 * that opened it. The static show method packs the list, the title and a caller-supplied context
 * object into the argument bundle and sets the caller as target fragment. onCreateDialog later
 * reads these back, builds the adapter and wires a click listener. That listener passes the picked
 * item and the context object to the target, which must implement ListDialogListener, then
 * dismisses the dialog.
 */
package com.ixnerex.core.ui.deals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;

import com.ixnerex.commons.android.dialog.ListDialogListener;

import java.io.Serializable;
import java.util.List;

public class DailyDealsDatesDialogFragment extends DialogFragment {

	public static final String ITEMS_EXTRA = "itemsExtra";
	public static final String CONTEXT_OBJECT = "contextObject";
	public static final String RESOURCE_TITLE_EXTRA = "resourceTitle";

	public static final int MAX_ITEM_NUMBER = 6;

	private Object contextObject;
	private String resourceTitle;

	private ListAdapter adapter;

	public static void show(Fragment targetFragment, List< ? extends DailyDealsAvailableDate> list, String title, Object contextObject) {
		FragmentManager fm = targetFragment.getFragmentManager();
		// Nothing is shown when a fragment with this tag is already in the manager, so repeated
		// calls do not stack dialogs.
		if (fm.findFragmentByTag(DailyDealsDatesDialogFragment.class.getSimpleName()) == null) {
			DailyDealsDatesDialogFragment fragment = new DailyDealsDatesDialogFragment();
			Bundle bundle = new Bundle();
			// The list and the context object are cast to Serializable, so a non-null value that
			// is not serializable throws ClassCastException here.
			bundle.putSerializable(ITEMS_EXTRA, (Serializable)list);
			bundle.putCharSequence(RESOURCE_TITLE_EXTRA, title);
			bundle.putSerializable(CONTEXT_OBJECT, (Serializable)contextObject);
			fragment.setArguments(bundle);
			fragment.setTargetFragment(targetFragment, 0);
			fragment.show(fm, DailyDealsDatesDialogFragment.class.getSimpleName());
		}
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Values are read from the arguments here rather than passed in directly, because the
		// arguments bundle survives recreation of the fragment. The adapter takes its context from
		// the target fragment's activity.
		adapter = new DailyDatesAdapter(getTargetFragment().getActivity(), (List)getArguments().getSerializable(ITEMS_EXTRA));
		contextObject = getArguments().getSerializable(CONTEXT_OBJECT);
		resourceTitle = getArguments().getString(RESOURCE_TITLE_EXTRA);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(resourceTitle);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				// If the target fragment does not implement ListDialogListener, this cast throws
				// ClassCastException when the user taps a row.
				ListDialogListener listener = (ListDialogListener)getTargetFragment();
				listener.onNewItemSelected(adapter.getItem(which), contextObject);
				DailyDealsDatesDialogFragment.this.dismiss();
			}

		});
		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * @see android.support.v4.app.DialogFragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		// When the instance is retained, clearing the dismiss message stops the dialog from being
		// dismissed as its view is torn down on a configuration change.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}

		super.onDestroyView();
	}

}
