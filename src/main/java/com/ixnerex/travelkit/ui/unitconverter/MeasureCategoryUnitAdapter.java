/*
 * Feeds the category wheel six fixed icons, one per measure category, and builds a fresh ImageView
 * for each requested index. The wheel index is the only link between an icon and a category: the
 * fragment uses that same index to pick an entry from its loaded category list.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractWheelAdapter;

/**
 * Extends {@link AbstractWheelAdapter} as the items are drawable icons
 * 
 */
public class MeasureCategoryUnitAdapter extends AbstractWheelAdapter {

    /**
     * The order of these icons fixes which wheel index shows which category. The item count is the
     * array length, six here.
     */
    private final int[] items = {
            R.drawable.kit_ic_unit_distance, R.drawable.kit_ic_unit_temperature, R.drawable.kit_ic_unit_velocity,
            R.drawable.kit_ic_unit_weight, R.drawable.kit_ic_unit_volume, R.drawable.kit_ic_unit_area };
    private Context context;

    /**
     * Contructor
     */
    protected MeasureCategoryUnitAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and cachedView is not used. Passing parent with
        // false applies the parent's layout params without attaching the view.
        ImageView img = (ImageView) inflater.inflate(R.layout.kit_size_country_wheel_icon, parent, false);
        img.setImageResource(items[index]);
        return img;
    }

}
