/*
 * Lets a target fragment pick one item from a list. The static show creates the dialog, packs the
 * values, current item, title and module name into its arguments, and sets the caller as its
 * target. onCreateDialog reads them back to build a single choice AlertDialog, and the click
 * handler calls the target back, tracks only new choices and dismisses the dialog.
 */
package com.ixnerex.commons.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.jdroid.android.application.AppModule;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.ReflectionUtils;

import java.util.List;

/**
 * Dialog with a single choice list of items, the current one checked. The picked item is tracked and
 * handed to the target fragment (a ChoiceItemListener), as a new item or as the current one.
 */
public abstract class AbstractChoiceItemDialogFragment<T extends ChoiceItem> extends AbstractDialogFragment {

	private static final String VALUES_EXTRA = "valuesExtra";
	private static final String CURRENT_ITEM_EXTRA = "currentItemExtra";
	private static final String TITLE_EXTRA = "titleExtra";
	private static final String MODULE_NAME_EXTRA = "moduleNameExtra";

	public static <V extends ChoiceItem, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment, List<? extends V> values,
			V currentItem, int resourceTitleId, AppModule module, Class<? extends AbstractChoiceItemDialogFragment> dialogFragmentClass) {
		String tag = dialogFragmentClass.getSimpleName();
		// The class's simple name is the tag, so a second show is ignored while one is still
		// added.
		if (targetFragment.getFragmentManager().findFragmentByTag(tag) == null) {
			// Like any fragment, the class needs a public no-argument constructor so it can be
			// recreated.
			AbstractChoiceItemDialogFragment<?> dialogFragment = ReflectionUtils.newInstance(dialogFragmentClass);
			Bundle arguments = new Bundle();
			// The values and the current item travel as Serializable arguments, so they survive
			// recreation of the dialog.
			arguments.putSerializable(VALUES_EXTRA, Lists.newArrayList(values));
			arguments.putSerializable(CURRENT_ITEM_EXTRA, currentItem);
			arguments.putInt(TITLE_EXTRA, resourceTitleId);
			arguments.putString(MODULE_NAME_EXTRA, module != null ? module.getName() : null);
			dialogFragment.setArguments(arguments);
			// The callback is the target fragment, not a field, so it is restored with the dialog;
			// it must implement ChoiceItemListener, as the cast in onClick assumes.
			dialogFragment.setTargetFragment(targetFragment, 0);
			dialogFragment.show(targetFragment.getFragmentManager(), tag);
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final List<T> values = getArgument(VALUES_EXTRA);
		final T currentItem = getArgument(CURRENT_ITEM_EXTRA);
		int titleResId = getArgument(TITLE_EXTRA, 0);

		String[] titles = new String[values.size()];
		// Stays -1 when the current item is null or not in the list, so nothing is checked; with
		// duplicates the last equal item wins. Example: values [A, B, C] with current B give 1.
		int checkedItem = -1;
		for (int i = 0; i < values.size(); i++) {
			titles[i] = values.get(i).getTitle(getActivity());
			if (values.get(i).equals(currentItem)) {
				checkedItem = i;
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// 0 means no title was given.
		if (titleResId != 0) {
			builder.setTitle(titleResId);
		}
		builder.setSingleChoiceItems(titles, checkedItem, new DialogInterface.OnClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				T selectedItem = values.get(which);
				ChoiceItemListener<T> listener = (ChoiceItemListener<T>)getTargetFragment();
				// Picking the current item again is reported on its own and is not tracked.
				if (selectedItem.equals(currentItem)) {
					listener.onCurrentItemSelected(selectedItem);
				} else {
					doTrackOnSelect(selectedItem);
					listener.onNewItemSelected(selectedItem);
				}
				dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Tracks the choice of a new item.
	 */
	protected abstract void doTrackOnSelect(T selectedItem);

	/**
	 * @return the name of the module the dialog was shown for.
	 */
	protected String getModuleName() {
		return getArgument(MODULE_NAME_EXTRA);
	}
}
