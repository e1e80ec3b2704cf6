/*
 * Base for the migration list adapters. It adds one operation every subclass must provide: marking
 * an item selected and updating its row's check view.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.content.Context;
import android.view.View;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

import java.util.List;

public abstract class MultipleSelectionListAdapter<T, Holder> extends BaseHolderArrayAdapter<T, Holder> {

    public MultipleSelectionListAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    /**
     * The subclasses here accept a null view and then take a row from getView.
     */
    public abstract void setItemSelected(int position, boolean selected, View view);

}
