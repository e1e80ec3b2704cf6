/*
 * Concrete choice-item dialog fragment for picking one ChoiceItem on behalf of a target fragment.
 * Its static show passes everything to the base class's show along with this class, and its
 * selection hook records nothing.
 */
package com.ixnerex.core.commons.ui;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.dialog.ChoiceItem;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractChoiceItemDialogFragment;
import com.jdroid.android.application.AppModule;

import java.util.List;

public class DefaultChoiceItemDialogFragment extends AbstractChoiceItemDialogFragment {
	
    /**
     * The target must be both a Fragment and a ChoiceItemListener that accepts the item type V, so
     * the selection can be reported back to it.
     */
    public static <V extends ChoiceItem, T extends Fragment & ChoiceItemListener<? super V>> void show(T targetFragment, List<? extends V> values, V currentItem,
            int resourceTitleId, AppModule module) {
        AbstractChoiceItemDialogFragment.show(targetFragment, values, currentItem, resourceTitleId, module, DefaultChoiceItemDialogFragment.class);
    }
    
	/**
	 * Empty on purpose of the contract: selecting an item triggers no tracking here.
	 */
	@Override
	protected void doTrackOnSelect(ChoiceItem selectedItem) {
	}
	
}
