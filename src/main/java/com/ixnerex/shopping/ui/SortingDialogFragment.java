/*
 * A choice dialog for sorting values that reports each chosen value to the shopping analytics
 * sender.
 */
package com.ixnerex.shopping.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractChoiceItemDialogFragment;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.jdroid.android.application.AppModule;

import java.util.List;

public class SortingDialogFragment extends AbstractChoiceItemDialogFragment<SortingValue> {

    /**
     * Fixes the dialog class to this one. The target fragment must also be a ChoiceItemListener
     * for the value type.
     */
    public static <V extends SortingValue, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment,
            List<? extends V> values, V currentItem, int resourceTitleId, AppModule appModule) {
        show(targetFragment, values, currentItem, resourceTitleId, appModule, SortingDialogFragment.class);
    }

	@Override
	protected void doTrackOnSelect(SortingValue selectedItem) {
	    // Sends the module name together with the chosen value.
	    ShoppingAppModule.get().getAnalyticsSender().trackSortingApplied(getModuleName(), selectedItem);
	}
}
