/*
 * Shows a dialog that lists SpinnerChoiceItems, each as a labelled spinner, and hands the list
 * back to the calling fragment when Apply is pressed. The static show builds an argument bundle
 * from a serialized clone of the items, makes the calling fragment the target and adds the dialog
 * under the class's simple name. onCreateDialog reads the items from the arguments into the items
 * field and binds them through SpinnerListAdapter. Apply then passes that same list to the target,
 * so the target fragment must implement ApplyCheckoutMockItems.
 */
package com.ixnerex.flights.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.flights.R;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.CopyUtils;

import java.io.Serializable;
import java.util.List;

public class SpinnerListDialogFragment extends AbstractDialogFragment {
	
	private static final String ITEMS_EXTRA = "itemsArgument";
	private static final String TITLE_EXTRA = "titleExtra";
	
	private List<SpinnerChoiceItem> items;
	
	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		super.onCreateDialog(savedInstanceState);
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.flg_multiple_choice_filters, null, false);
		ListView listView = (ListView)view.findViewById(R.id.listview);
		
		// These items are what the spinners edit: SpinnerListAdapter sets each item as its own
		// spinner's selection listener, so picks land on the objects in this list.
		items = (List<SpinnerChoiceItem>) getArgument(ITEMS_EXTRA);
		SpinnerListAdapter spinnerListAdapter = new SpinnerListAdapter(getActivity(), R.layout.flg_spinner_list_item, items);
		listView.setAdapter(spinnerListAdapter);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		
		builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {		    	
				((ApplyCheckoutMockItems)getTargetFragment()).onApplyCheckoutMockItems(items);
				dialog.dismiss();
		    }
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int whichButton) {
		    	dialog.dismiss();
		    }
		});
		
		AlertDialog alertDialog = builder.create();
		// A tap outside cancels the dialog the same way as Cancel, so the target never gets the
		// list.
		alertDialog.setCanceledOnTouchOutside(true);		
		return alertDialog;
	}
	
	public static void show(Fragment fragment, List<? extends SpinnerChoiceItem> items) {
		show(fragment, items, R.string.spinnerFirstValue, new SpinnerListDialogFragment());
	}
	
	private static void show(Fragment fragment, List<? extends SpinnerChoiceItem> items, int title, SpinnerListDialogFragment dialog) {
		FragmentManager fm = fragment.getFragmentManager();
		Bundle bundle = new Bundle();
		// The items are wrapped in a new list before cloning, so any List subtype the caller
		// passes can go into the bundle as a Serializable.
		Serializable cloneSearch = CopyUtils.cloneSerializable(Lists.newArrayList(items));		
		bundle.putSerializable(ITEMS_EXTRA, cloneSearch);
		bundle.putInt(TITLE_EXTRA, title);
		dialog.setArguments(bundle);
		dialog.setTargetFragment(fragment, 0);
		// The tag check stops a second copy of the dialog from being added while one is still in
		// the fragment manager, such as after a quick double tap.
		if (fm.findFragmentByTag(SpinnerListDialogFragment.class.getSimpleName()) == null) {
			dialog.show(fm, SpinnerListDialogFragment.class.getSimpleName());
		}
	}
}
