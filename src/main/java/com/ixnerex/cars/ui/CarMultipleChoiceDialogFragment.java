/*
 * Base for dialogs that show a checkable list of CarMultipleChoiceItem and, on Apply, hand the
 * edited list to the target fragment, which must implement CarMultipleChoiceDialogListener. A
 * subclass passes its own instance to one of the static show methods, which put the items, an
 * optional "all" entry and a title resource into the arguments. onCreateDialog reads them back,
 * puts the "all" entry at the top when one is given, and sets up a click rule that keeps "all" and
 * the single items from being checked together. Subclasses may swap the adapter or the click
 * handling.
 */
package com.ixnerex.cars.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixnerex.cars.R;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.CopyUtils;

import java.io.Serializable;
import java.util.List;

public abstract class CarMultipleChoiceDialogFragment extends AbstractDialogFragment {

    private static final String TITLE_EXTRA = "titleExtra";
    private static final String ALL_OPTION_ITEM_EXTRA = "allOptionItemExtra";
    private static final String ITEMS_EXTRA = "itemsArgument";
    /**
     * The "all" entry from the arguments, or null when the show overload without one was used.
     */
    private CarAllOptionItem carAllOptionItem;
    /**
     * The list read from the arguments; rows, clicks and the Apply result all work on this same
     * list.
     */
    private List<CarMultipleChoiceItem> multipleChoiceClonedItems;

    /**
     * A subclass instance is still tagged with this base class's simple name, so while any dialog
     * of this family is showing, a new show call is dropped.
     */
    private static void show(Fragment targetFragment, List<? extends CarMultipleChoiceItem> items,
            CarAllOptionItem carAllOptionItem, int titleResId, CarMultipleChoiceDialogFragment fragment) {
        FragmentManager fm = targetFragment.getFragmentManager();
        Bundle bundle = new Bundle();

        Serializable clonedItems = CopyUtils.cloneSerializable(Lists.newArrayList(items));
        bundle.putSerializable(ITEMS_EXTRA, clonedItems);
        bundle.putSerializable(ALL_OPTION_ITEM_EXTRA, carAllOptionItem);
        bundle.putInt(TITLE_EXTRA, titleResId);

        fragment.setArguments(bundle);
        fragment.setTargetFragment(targetFragment, 0);
        if (fm.findFragmentByTag(CarMultipleChoiceDialogFragment.class.getSimpleName()) == null) {
            fragment.show(fm, CarMultipleChoiceDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Builds the "all" entry from a string resource resolved through the target fragment.
     */
    protected static void show(Fragment targetFragment, List<? extends CarMultipleChoiceItem> items,
            int allOptionDescriptionResId, int titleResId, CarMultipleChoiceDialogFragment fragment) {

        CarAllOptionItem carAllOptionItem = new CarAllOptionItem(targetFragment.getString(allOptionDescriptionResId));

        show(targetFragment, items, carAllOptionItem, titleResId, fragment);
    }

    /**
     * Variant with no "all" entry; the list is shown as given.
     */
    protected static void show(Fragment targetFragment, List<? extends CarMultipleChoiceItem> items, int titleResId,
            CarMultipleChoiceDialogFragment fragment) {
        show(targetFragment, items, null, titleResId, fragment);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained instance, so the fields survive configuration changes along with the fragment.
        setRetainInstance(true);

        multipleChoiceClonedItems = getArgument(ITEMS_EXTRA);
        carAllOptionItem = getArgument(ALL_OPTION_ITEM_EXTRA);

        // The "all" entry is added only once, using equals for the check. A different all-option
        // item already in the list throws. The entry starts checked only when nothing else is
        // checked, and goes to index 0 so it is the top row.
        if (carAllOptionItem != null && !multipleChoiceClonedItems.contains(carAllOptionItem)) {
            if (hasAllItemOption()) {
                throw new RuntimeException("You already had it in the list one allOptionsItem");
            }
            if (!isAnyItemChecked()) {
                carAllOptionItem.setChecked(true);
            }
            multipleChoiceClonedItems.add(0, carAllOptionItem);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.car_multiple_choice_filters, null, false);
        ListView listView = (ListView)view.findViewById(R.id.listview);
        listView.setAdapter(getAdapterForList(multipleChoiceClonedItems));
        setOnListItemClick(listView);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        Integer titleResId = (Integer)getArgument(TITLE_EXTRA);
        // A title resource of 0 means the dialog has no title.
        if (titleResId != 0) {
            builder.setTitle(titleResId);
        }

        builder.setPositiveButton(R.string.apply, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                // The "all" entry is taken out first, so the listener receives only the real items
                // with their checked states. A target that does not implement the listener fails
                // with a ClassCastException.
                removeAllOptionItem();
                ((CarMultipleChoiceDialogListener)getTargetFragment()).onApplyMultipleChoiceSelection(multipleChoiceClonedItems);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();
        // Touching outside closes the dialog without a callback, like Cancel.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * List.remove uses equals; if the entry is null or absent the list stays unchanged.
     */
    private void removeAllOptionItem() {
        multipleChoiceClonedItems.remove(carAllOptionItem);
    }

    /**
     * True if any entry in the list reports itself as the all-items option.
     */
    protected boolean hasAllItemOption() {
        for (CarMultipleChoiceItem item : multipleChoiceClonedItems) {
            if (item.isAllItemsOption()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if at least one entry is checked, the "all" entry included.
     */
    protected boolean isAnyItemChecked() {
        for (CarMultipleChoiceItem item : multipleChoiceClonedItems) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The click position indexes the same list the adapter shows. The tapped item is toggled
     * first, then one rule applies. Example with [All checked, A, B]: tap A, and A is checked
     * while All is unchecked. Tap A again, nothing is checked, so All is checked. Tap All while A
     * is checked, and everything is unchecked before All is checked again. Tapping All when it is
     * the only checked entry turns it off and then straight back on.
     */
    protected void setOnListItemClick(final ListView listView) {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CarMultipleChoiceItem item = multipleChoiceClonedItems.get(position);
                item.toggle();

                if (!isAnyItemChecked() && hasAllItemOption()) {
                    // Make checked "All" option if no item is checked
                    setCheckedAllItemOption(true);
                } else if (item.isChecked() && item.isAllItemsOption()) {
                    // Uncheck all items if "All" option was checked
                    uncheckAllItems();
                    // Checked "All" option again after uncheck all items
                    item.setChecked(true);
                } else if (item.isChecked() && !item.isAllItemsOption()) {
                    // Uncheck "All" option if any item was checked
                    setCheckedAllItemOption(false);
                }

                ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
            }

        });
    }

    /**
     * Unchecks every entry, "all" included; the caller checks "all" again afterwards.
     */
    protected void uncheckAllItems() {
        for (CarMultipleChoiceItem item : multipleChoiceClonedItems) {
            item.setChecked(false);
        }
    }

    /**
     * Sets only the first all-items entry found and stops there.
     */
    protected void setCheckedAllItemOption(boolean checked) {
        for (CarMultipleChoiceItem carProvider : multipleChoiceClonedItems) {
            if (carProvider.isAllItemsOption()) {
                carProvider.setChecked(checked);
                break;
            }
        }
    }

    /**
     * Hook for subclasses; the default adapter draws a name, an image and a checkbox for each row.
     */
    protected BaseAdapter getAdapterForList(List<CarMultipleChoiceItem> multipleChoiceClonedItems) {
        return new CarMultipleChoiceFilterAdapter(getActivity(), multipleChoiceClonedItems);
    }

}
