/*
 * Shows each view an ArrayAdapter produces as a child of a one-or-two-column linear layout,
 * rebuilding all children whenever the adapter reports a change. setAdapter registers an observer
 * and rebuilds at once; the rebuild reuses the previous views by position as convert views and
 * wires click and long-click handlers. A click either notifies the item listener or, when a choice
 * mode is set, goes through setItemChecked, which keeps at most one item checked in single mode. A
 * long press stores context menu info that a containing activity reads through getContextMenuInfo.
 */
package com.ixnerex.account.ui.commons;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

import com.ixnerex.core.ui.widgets.OneOrTwoColumnsLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OneOrTwoColumnsAdapterLayout<T> extends OneOrTwoColumnsLinearLayout {

    private DataSetObserver dataSetObserver;

    /**
     * Views in adapter order, rebuilt on each data change: index i holds the view for adapter
     * position i and supplies the convert view for that position in the next rebuild.
     */
    private List<View> itemViews;

    /* Campos para la seleccion de items */
    public static int CHOICE_MODE_NONE = 0;
    public static int CHOICE_MODE_SINGLE = 1;

    public static int INVALID_POSITION = -1;

    private int choiceMode = CHOICE_MODE_NONE;
    /**
     * INVALID_POSITION (-1) means nothing is checked; setAdapter, each rebuild and unchecking the
     * checked item reset it.
     */
    private int checkedItemPosition = INVALID_POSITION;

    /* Context menu */
    private ContextMenu.ContextMenuInfo contextMenuInfo;

    public OneOrTwoColumnsAdapterLayout(Context context) {
        super(context);
        init();
    }

    public OneOrTwoColumnsAdapterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        itemViews = new ArrayList<>();
        dataSetObserver = new AdpapterDataSetObserver();
    }

    private ArrayAdapter<T> adapter;

    public interface OneOrTwoColumnsAdapterItemListener<T> {

        public void onItemSelected(T adapterItem);
    }

    private OneOrTwoColumnsAdapterItemListener<T> itemListener;

    public void setAdapter(ArrayAdapter<T> adapter) {
        // The old adapter's observer is removed so that adapter can no longer rebuild this layout.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        checkedItemPosition = INVALID_POSITION;

        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // Rebuilds the children right away instead of waiting for the adapter to notify; with a
        // null adapter it only resets the view and leaves no items.
        dataSetObserver.onChanged();
    }

    public void setGridViewItemListener(OneOrTwoColumnsAdapterItemListener<T> gridViewItemListener) {
        this.itemListener = gridViewItemListener;
    }

    public int getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    public int getCount() {
        return itemViews.size();
    }

    /**
     * position must index a built view. Nothing happens in CHOICE_MODE_NONE or for views that are
     * not Checkable. Checking an item that is already checked neither changes state nor notifies
     * the listener; in single mode the other items are unchecked first.
     */
    public void setItemChecked(int position, boolean value) {
        if (choiceMode != CHOICE_MODE_NONE) {
            View itemView = itemViews.get(position);

            if (itemView instanceof Checkable) {
                Checkable checkableItemView = (Checkable) itemView;

                if (value) {
                    if (!checkableItemView.isChecked()) {
                        if (choiceMode == CHOICE_MODE_SINGLE) {
                            unCheckOtherItems(position);
                            checkedItemPosition = position;
                        }
                        checkableItemView.setChecked(true);
                        notifyOnItemSelectedListener(position);
                    }
                } else {
                    // Only the tracked position is cleared, so unchecking a different item keeps
                    // the current selection.
                    if (checkedItemPosition == position) {
                        checkedItemPosition = INVALID_POSITION;
                    }
                    checkableItemView.setChecked(false);
                }

            }
        }
    }

    public int getCheckedItemPosition() {
        return checkedItemPosition;
    }

    public T getCheckedItem() {
        T item = null;

        // Only single mode tracks a checked position, so in other modes this returns null.
        if (adapter != null && choiceMode == CHOICE_MODE_SINGLE && checkedItemPosition >= 0) {
            item = adapter.getItem(checkedItemPosition);
        }
        return item;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setItemsEnabled(enabled);
    }

    /**
     * An item is enabled only if both the layout and the adapter allow it; for example,
     * setEnabled(true) leaves position 2 disabled when adapter.isEnabled(2) is false.
     */
    private void setItemsEnabled(boolean enabled) {
        if (adapter != null) {
            int count = itemViews.size();
            View view;
            for (int position = 0; position < count; position++) {
                view = itemViews.get(position);
                view.setEnabled(enabled && adapter.isEnabled(position));
            }
        }
    }

    /* Seteo en false todos los items checkeados, menos el recibido por parametro */
    private void unCheckOtherItems(int position) {
        // Only the views are unchecked; the caller updates checkedItemPosition itself.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (position != i) {
                View itemView = itemViews.get(i);
                if (itemView instanceof Checkable) {
                    Checkable checkableItemView = (Checkable) itemView;
                    if (checkableItemView.isChecked()) {
                        checkableItemView.setChecked(false);
                    }
                }
            }
        }
    }

    private class AdpapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            OneOrTwoColumnsAdapterLayout.this.onDataChanged();
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            OneOrTwoColumnsAdapterLayout.this.onDataInvalidated();
            super.onInvalidated();
        }

    }

    private void notifyOnItemSelectedListener(int index) {
        if (itemListener != null) {
            itemListener.onItemSelected(adapter.getItem(index));
        }

    }

    private void onDataChanged() {
        resetView();
        // The rebuilt views start unchecked, so any earlier selection is dropped.
        checkedItemPosition = INVALID_POSITION;
        // The previous list is kept so that its view at the same index can be handed to getView
        // for reuse.
        final List<View> ollViews = itemViews;
        itemViews = new ArrayList<>();

        if (adapter != null) {
            View view;
            for (int i = 0; i < adapter.getCount(); i++) {
                // index is a final copy so each listener keeps the position it was created for.
                final int index = i;
                View convertView = null;
                if (ollViews.size() > i) {
                    convertView = ollViews.get(i);
                }
                // Si es un checkable, lo bajo antes de obtener la vista del adapter
                if (convertView != null && choiceMode != CHOICE_MODE_NONE) {
                    // The reused view is unchecked so the adapter starts from a clean state.
                    // checkedItemPosition is reset at the start of this method.
                    if (convertView instanceof Checkable) {
                        ((Checkable) convertView).setChecked(false);
                    }
                }
                view = adapter.getView(i, convertView, this);

                if (adapter.isEnabled(index)) {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The layout's enabled state is read at click time, so
                            // setEnabled(false) blocks clicks without a rebuild.
                            if (isEnabled()) {
                                if (choiceMode == CHOICE_MODE_NONE) {
                                    notifyOnItemSelectedListener(index);
                                } else {
                                    setItemChecked(index, true);
                                }
                            }
                        }
                    });
                    view.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            if (isEnabled()) {
                                // The info is stored before the menu is shown so that
                                // getContextMenuInfo returns this item while the menu is built.
                                createContextMenuInfo(v, index);
                                showContextMenuForChild(v);
                                return true;
                            }
                            return false;
                        }
                    });
                    view.setLongClickable(true);
                    view.setEnabled(true);
                } else {
                    // Items the adapter reports as disabled have their click handler cleared and
                    // stay disabled.
                    view.setOnClickListener(null);
                    view.setEnabled(false);
                }

                itemViews.add(view);
                addChildView(view);
            }
            invalidate();
        }
    }

    private void onDataInvalidated() {
        // Drops all item views and children, so the next rebuild has no views to reuse.
        itemViews.clear();
        resetView();
    }

    /* Guardo el contextMenuInfo para que pueda ser leido luego por una actividad contenedora */
    private void createContextMenuInfo(View view, int index) {
        // The id passed is always 0; only the view and the position identify the pressed item.
        contextMenuInfo = new AdapterView.AdapterContextMenuInfo(view, index, 0);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return contextMenuInfo;
    }
}
