/*
 * Text wheel adapter over a list of MeasureUnit values. Each label is found by turning the unit's
 * name into a string resource id through the resource locator, then into localized text. The
 * fragment puts one instance on both unit wheels and reads units back by wheel position through
 * getMeasureUnit.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.content.Context;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.util.CoreResourcesLocator;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.unitconverter.MeasureUnit;
import com.ixnerex.travelkit.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

/**
 * Extends {@link AbstractWheelTextAdapter} as the item are strings
 * 
 */
public class MeasureUnitAdapter extends AbstractWheelTextAdapter {

    private List<MeasureUnit>    list;

    private CoreResourcesLocator coreResourceLocator;

    /**
     * Contructor
     */
    protected MeasureUnitAdapter(Context context, List<MeasureUnit> list) {
        super(context, R.layout.kit_unit_wheel_item, R.id.unitName);
        // Fills the inherited context field that getItemText uses to resolve strings.
        this.context = context;
        this.list = list;
        coreResourceLocator = CoreAndroidApplication.get().createResourceLocator();
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Two lookups: the unit name becomes a resource id via the locator, then the context turns
        // that id into the displayed text.
        return context.getString(coreResourceLocator.getStringResourceId(list.get(index).getName()));
    }

    /**
     * The index is a wheel position. An index outside the list makes List.get throw.
     */
    public MeasureUnit getMeasureUnit(int index) {
        return list.get(index);
    }

}
