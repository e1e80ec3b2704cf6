/*
 * Binds luggage items to list rows that each hold one checkable text view. A row's label is the
 * item's display name, resolved through a resource locator. Its checked state is read from the
 * Luggage given to the constructor, not from the item itself. A change made in that Luggage
 * therefore shows only after the adapter is told to redraw.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.view.View;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

public class MyLuggageAdapter extends BaseHolderArrayAdapter<LuggageItem, MyLuggageAdapter.MyLuggageViewHolder> {
    
	private Luggage luggage;
	private TravelKitResouceLocator resourceLocator = TravelKitAppModule.get().createResourceLocator();

    public MyLuggageAdapter(Activity context, int resource, Luggage luggage) {
        super(context, resource);
        this.luggage = luggage;
    }
    
    @Override
    protected void fillHolderFromItem(LuggageItem item, MyLuggageViewHolder holder) {
    	holder.customChecketTextView.setText(item.getDisplayName(resourceLocator));
    	// Check state comes from the shared Luggage, so this row stays in step with toggles made
    	// by the fragment on that same object.
    	holder.customChecketTextView.setChecked(luggage.isItemChecked(item));
    }
    
    @Override
	protected MyLuggageViewHolder createViewHolderFromConvertView(View convertView) {
		MyLuggageViewHolder holder = new MyLuggageViewHolder();
		holder.customChecketTextView = (CustomCheckedTextView)convertView.findViewById(R.id.luggageItem);
		return holder;
	}
    
    public void deleteItem(LuggageItem luggageItem) {
    	// Removes the row from the adapter's own list only; callers must also remove the item from
    	// the Luggage so the checked counts stay consistent.
    	remove(luggageItem);
	}
    
    public static class MyLuggageViewHolder {

		protected CustomCheckedTextView customChecketTextView;
    }		
}
