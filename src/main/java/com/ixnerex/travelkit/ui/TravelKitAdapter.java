/*
 * List adapter for the travel kit menu rows. Each row shows an item's name and icon, and an item
 * under maintenance shows a caption and cannot be selected. The maintenance list is fixed for each
 * adapter, so a change needs a new adapter, which TravelKitFragment builds when the list differs.
 */
package com.ixnerex.travelkit.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.travelkit.R;

import java.util.List;

public class TravelKitAdapter extends BaseHolderArrayAdapter<TravelKitItem, TravelKitAdapter.TravelKitViewHolder> {

    /**
     * May be null; the FLIGHT_TRACKER override checks for null, and the default isUnderMaintenance
     * ignores the list.
     */
    private List<ProductType> underMaintenanceProducts;

    public TravelKitAdapter(final Context context, final List<TravelKitItem> items, 
            final List<ProductType> underMaintenanceProducts) {
        super(context, R.layout.kit_travel_kit_item, items);
        this.underMaintenanceProducts = underMaintenanceProducts;
    }

    @Override
    protected void fillHolderFromItem(final TravelKitItem item, final TravelKitViewHolder holder) {
        holder.name.setText(item.getNameResId());
        holder.icon.setImageResource(item.getIconResId());
        // Both branches set the caption visibility and the enabled state, because holders are
        // reused for other items and would otherwise keep the previous row's state.
        if (item.isUnderMaintenance(underMaintenanceProducts)) {
            holder.caption.setVisibility(View.VISIBLE);
            holder.container.setEnabled(false);
        } else {
            holder.caption.setVisibility(View.GONE);
            holder.container.setEnabled(true);
        }
    }

    @Override
    protected TravelKitViewHolder createViewHolderFromConvertView(final View convertView) {
        TravelKitViewHolder holder = new TravelKitViewHolder();
        holder.name = (TextView) convertView.findViewById(R.id.travelKitItemName);
        holder.caption = (TextView) convertView.findViewById(R.id.travelKitItemCaption);
        holder.icon = (ImageView) convertView.findViewById(R.id.travelKitItemIcon);
        // The whole row view is kept so that fillHolderFromItem can enable or disable it as a
        // unit.
        holder.container = convertView;
        return holder;
    }

    @Override
    public boolean isEnabled(final int position) {
        TravelKitItem item = getItem(position);
        return !item.isUnderMaintenance(underMaintenanceProducts);
    }

    public class TravelKitViewHolder {
        public TextView name;
        public TextView caption;
        public ImageView icon;
        public View container;
    }
}
