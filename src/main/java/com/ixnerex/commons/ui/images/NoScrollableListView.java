/*
 * Renders every item of an ArrayAdapter as a child of a vertical LinearLayout, so the list grows
 * to fit its content instead of scrolling. A DataSetObserver registered on the adapter rebuilds
 * all item views on each change, optionally places a divider view between items, and reuses
 * earlier views through a single-type view recycler. A click either reports the item to a listener
 * or, in a choice mode, checks the clicked Checkable view, with checkedItemPosition tracking the
 * single checked item. Recycling is switched off when the adapter reports more than one view type.
 */
package com.ixnerex.commons.ui.images;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.ixnerex.android.commons.R;
import com.ixnerex.commons.android.widget.SimpleViewRecycler;
import com.ixnerex.commons.android.widget.SingleTypeViewRecycler;

import java.util.ArrayList;
import java.util.List;

public class NoScrollableListView<T> extends LinearLayout {

    /**
     * NONE sends clicks to the listener, SINGLE keeps at most one item checked, and
     * INVALID_POSITION marks that nothing is checked.
     */
    public static int CHOICE_MODE_NONE = 0;
    public static int CHOICE_MODE_SINGLE = 1;
    public static int INVALID_POSITION = -1;

    /**
     * -1 means no explicit height, so dividers get no layout params of their own; 0 turns dividers
     * off.
     */
    private int dividerHeight = -1;
    private ArrayAdapter<T> adapter;
    private boolean viewRecyclingEnabled = true;
    private DataSetObserver dataSetObserver;
    /**
     * Holds item views in adapter order without dividers, so an index here equals the adapter
     * position.
     */
    private List<View> itemViews;
    private SingleTypeViewRecycler viewRecycler;
    private int choiceMode = CHOICE_MODE_NONE;
    private OnItemSelectedListener<T> onItemSelectedListener;
    private int checkedItemPosition = INVALID_POSITION;
    /**
     * The constant state is kept instead of the drawable so each divider view gets its own
     * drawable instance.
     */
    private Drawable.ConstantState dividerDrawableConstantState;
    /**
     * True when the recycler came from outside; such a recycler is never cleared here, and it
     * receives the old views when data is invalidated.
     */
    private boolean usingSharedViewRecycler = false;

    private static int VIEW_RECYCLER_MAX_SIZE = 20;

    public NoScrollableListView(Context context) {
        super(context);
        init();
    }

    public NoScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:dividerHeight and android:divider from XML; the TypedArray must be
        // recycled once both are read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NoScrollableListView);
        dividerHeight = a.getDimensionPixelSize(R.styleable.NoScrollableListView_android_dividerHeight, -1);
        Drawable dividerDrawable = a.getDrawable(R.styleable.NoScrollableListView_android_divider);
        if (dividerDrawable != null) {
            dividerDrawableConstantState = dividerDrawable.getConstantState();
        }
        a.recycle();
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        itemViews = new ArrayList<View>();
        dataSetObserver = new AdapterDataSetObserver();
    }

    /**
     * Detaches the old adapter first: its views are dropped, a private recycler is emptied so old
     * views aren't reused for the new adapter, and the checked position resets. A null adapter
     * leaves the list empty.
     */
    public void setAdapter(ArrayAdapter<T> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
            onDataInvalidated();
            clearViewRecycler();
        }
        this.adapter = adapter;
        this.checkedItemPosition = INVALID_POSITION;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            if (hasMultipleViewType(adapter)) {
                viewRecyclingEnabled = false;
            }
        }
        // Called directly so the views are built at once instead of waiting for the adapter to
        // notify.
        dataSetObserver.onChanged();
    }

    public ArrayAdapter<T> getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * A divider needs a drawable and a height other than 0; the unset value -1 still counts as a
     * height.
     */
    private boolean hasDividerView() {
        return dividerDrawableConstantState != null && dividerHeight != 0;
    }

    public int getChoiceMode() {
        return choiceMode;
    }

    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }

    /**
     * Counts built item views, not adapter items; the two can differ until the next rebuild.
     */
    public int getCount() {
        return itemViews.size();
    }

    private View createDividerView() {
        View dividerView = null;
        if (hasDividerView()) {
            dividerView = new View(getContext());
            dividerView.setBackgroundDrawable(dividerDrawableConstantState.newDrawable(getResources()));
            // With the default -1 no params are set, so addView applies the layout's default
            // params.
            if (dividerHeight > 0) {
                dividerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
            }
        }
        return dividerView;
    }

    /**
     * Does nothing in CHOICE_MODE_NONE or for a non-Checkable view, and position must be a valid
     * index into itemViews. In single mode, checking an unchecked item unchecks the others first;
     * the listener is notified only when an item goes from unchecked to checked. Unchecking clears
     * checkedItemPosition only if it pointed at this position.
     */
    public void setItemChecked(int position, boolean checked) {
        if (choiceMode != CHOICE_MODE_NONE) {
            View itemView = itemViews.get(position);
            if (itemView instanceof Checkable) {
                Checkable checkableItemView = (Checkable) itemView;
                if (checked) {
                    if (!checkableItemView.isChecked()) {
                        if (choiceMode == CHOICE_MODE_SINGLE) {
                            unCheckOtherItems(position);
                            checkedItemPosition = position;
                        }
                        checkableItemView.setChecked(true);
                        notifyOnItemSelectedListener(position);
                    }
                } else {
                    if (checkedItemPosition == position) {
                        checkedItemPosition = INVALID_POSITION;
                    }
                    checkableItemView.setChecked(false);
                }
            }
        }
    }

    /**
     * Positions at or past the count give null; a negative position throws from the list.
     */
    public View getItemView(int position) {
        return position < getCount() ? itemViews.get(position) : null;
    }

    public int getCheckedItemPosition() {
        return checkedItemPosition;
    }

    public T getCheckedItem() {
        T item = null;
        // A position past the end of the adapter's data, e.g. after it shrank, gives null.
        if (adapter != null && choiceMode == CHOICE_MODE_SINGLE && checkedItemPosition >= 0 && checkedItemPosition < adapter.getCount()) {
            item = adapter.getItem(checkedItemPosition);
        }
        return item;
    }

    /**
     * Also updates each item view, so items the adapter disables stay disabled when the list is
     * enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setItemsEnabled(enabled);
    }

    /**
     * A private recycler is emptied before it is replaced. A shared one turns recycling back on
     * unless the adapter has several view types; passing null marks the recycler private, so
     * getViewRecycler creates a new one when it is needed.
     */
    public void setSharedViewRecycler(SingleTypeViewRecycler viewRecycler) {
        clearViewRecycler();
        if (viewRecycler != null) {
            viewRecyclingEnabled = !hasMultipleViewType(adapter);
        }
        this.viewRecycler = viewRecycler;
        usingSharedViewRecycler = viewRecycler != null;
    }

    public boolean isViewRecyclingEnabled() {
        return viewRecyclingEnabled;
    }

    /**
     * The request to turn recycling on is refused while the current adapter has more than one view
     * type.
     */
    public void setViewRecyclingEnabled(boolean viewRecyclingEnabled) {
        this.viewRecyclingEnabled = viewRecyclingEnabled && !hasMultipleViewType(adapter);
        if (!viewRecyclingEnabled) {
            clearViewRecycler();
        }
    }

    /**
     * A recycler is created on first use, holding at most VIEW_RECYCLER_MAX_SIZE views. It returns
     * null while recycling is off.
     */
    private SingleTypeViewRecycler getViewRecycler() {
        if (viewRecyclingEnabled && viewRecycler == null) {
            viewRecycler = new SimpleViewRecycler(VIEW_RECYCLER_MAX_SIZE);
        }
        return viewRecyclingEnabled ? viewRecycler : null;
    }

    private void clearViewRecycler() {
        if (!usingSharedViewRecycler && viewRecycler != null) {
            viewRecycler.clear();
        }
    }

    /**
     * The recycler holds a single view type, so a type count above 1 rules out reuse.
     */
    private boolean hasMultipleViewType(ArrayAdapter<T> adapter) {
        return adapter != null && adapter.getViewTypeCount() > 1;
    }

    private void setItemsEnabled(boolean enabled) {
        if (adapter != null) {
            for (int i = 0, count = itemViews.size(); i < count; i++) {
                View view = itemViews.get(i);
                // Index i matches the adapter position because itemViews holds no dividers.
                view.setEnabled(enabled && adapter.isEnabled(i));
            }
        }
    }

    /**
     * Leaves the view at position untouched; the caller sets checkedItemPosition.
     */
    private void unCheckOtherItems(int position) {
        for (int i = 0, count = getCount(); i < count; i++) {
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

    /**
     * Resets every Checkable item and the checked position in any choice mode, without notifying
     * the listener.
     */
    public void unCheckAll() {
        for (int i = 0; i < itemViews.size(); i++) {
            View itemView = itemViews.get(i);
            if (itemView instanceof Checkable) {
                Checkable checkableItemView = (Checkable) itemView;
                if (checkableItemView.isChecked()) {
                    checkableItemView.setChecked(false);
                }
            }
        }
        this.checkedItemPosition = INVALID_POSITION;
    }

    /**
     * Passes the adapter item, not the view, so index must be valid for the adapter.
     */
    private void notifyOnItemSelectedListener(int index) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(adapter.getItem(index));
        }
    }

    /**
     * Full rebuild: every child is removed, the old item views go into the recycler when recycling
     * is on, then one view per adapter item is built, reusing a recycled view as convertView where
     * one is available.
     */
    private void onDataChanged() {
        removeAllViews();
        SingleTypeViewRecycler viewRecycler = getViewRecycler();
        if (viewRecycler != null) {
            viewRecycler.addAll(itemViews);
        }
        itemViews = new ArrayList<View>();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Copied into a final local so each click listener captures its own item position.
                final int index = i;
                View convertView = viewRecycler != null ? viewRecycler.getView() : null;
                // A reused view may still be checked from its earlier position, so it is unchecked
                // before the adapter binds it.
                if (convertView != null && choiceMode != CHOICE_MODE_NONE && convertView instanceof Checkable) {
                    ((Checkable) convertView).setChecked(false);
                }
                View view = adapter.getView(i, convertView, this);
                // Disabled items get no click listener and stay disabled; enabled ones are
                // re-enabled because a recycled view may have been disabled.
                if (adapter.isEnabled(index)) {
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clicks are ignored while the whole list is disabled.
                            if (isEnabled()) {
                                if (choiceMode == CHOICE_MODE_NONE) {
                                    notifyOnItemSelectedListener(index);
                                } else {
                                    // In a choice mode a click only checks; clicking an already
                                    // checked item neither unchecks it nor notifies again.
                                    setItemChecked(index, true);
                                }
                            }
                        }
                    });
                    view.setEnabled(true);
                } else {
                    view.setOnClickListener(null);
                    view.setEnabled(false);
                }
                // A divider goes before each item except the first, so 3 items give item, divider,
                // item, divider, item.
                if (i > 0 && hasDividerView()) {
                    addView(createDividerView());
                }
                // Dividers are added to the layout only, keeping itemViews indices equal to
                // adapter positions.
                itemViews.add(view);
                addView(view);
            }
            invalidate();
        }
    }

    /**
     * Only a shared recycler receives the old item views here; with a private recycler they are
     * dropped with the children.
     */
    private void onDataInvalidated() {
        if (viewRecycler != null && usingSharedViewRecycler) {
            viewRecycler.addAll(itemViews);
        }
        itemViews.clear();
        removeAllViews();
    }

    /**
     * Forwards adapter notifications to the rebuild and clear steps; one instance is reused for
     * every adapter so it can be unregistered later.
     */
    private class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            onDataChanged();
            super.onChanged();
        }

        @Override
        public void onInvalidated() {
            onDataInvalidated();
            super.onInvalidated();
        }
    }

    /**
     * Receives the adapter item for a click when there is no choice mode, or for an item that has
     * just become checked.
     */
    public interface OnItemSelectedListener<T> {

        void onItemSelected(T object);
    }
}
