package com.ixnerex.travelkit.ui.wheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * Adapter that holds a List of Objects
 *
 * @param <V> the type of the held items
 */
public abstract class AbstractListWheelAdapter<V> extends AbstractWheelAdapter {

    /** Contains the Items to show in a wheel */
    private List<V> items;

    /**
     * Kept for subclasses through getContext, which they use to build item views.
     */
    private Context context;

    /**
     * Contructor
     *
     * @param context
     * @param items
     */
    public AbstractListWheelAdapter(Context context, List<V> items) {
        // The list is stored, not copied, so later changes to it are visible here without an
        // observer notification.
        this.items = items;
        this.context = context;
    }

    /**
     * Return the Object Stored at the particular position.
     *
     * @param position
     * @return V
     */
    public V getObject(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getItemsCount() minus one.
        return this.items.get(position);
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    /**
     * @return items
     */
    public List<V> getItems() {
        return items;
    }

    /**
     * @return context
     */
    public Context getContext() {
        return context;
    }

}
