/*
 * Base for wizard steps that list the anonymous user's items, each with a check mark the user can
 * toggle. Subclasses supply the items, the adapter and how to read the current selection. This
 * class wires up the list, carries the pending selection across recreation and passes taps on to
 * the adapter. Each time the step is shown (onResume, or setUserVisibleHint once a view exists),
 * onStepSelected reloads the items and fills the list. The adapter and click listener are built
 * only once per view.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.jdroid.java.collections.Lists;

import java.util.List;

public abstract class MultipleSelectionMigrationFragment<T> extends AbstractListFragment<T> {

    /**
     * Bundle key under which the pending selection is saved and restored.
     */
    private static final String SELECTION = "selection";
    protected static final String USER_ARG = "user";

    protected ListView listView;
    /**
     * True once fillList has set the adapter and click listener on the current view; onCreateView
     * resets it for each new view.
     */
    private boolean itemsCreated = false;
    /**
     * Set when the first view is created; before that setUserVisibleHint does nothing, because
     * there is no list to fill.
     */
    private boolean contentAlreadyCreated = false;
    protected User anonymousUser;
    private List<T> items;
    /**
     * Items to mark as checked when the list is filled; null until the first fill, which makes
     * that fill check every item.
     */
    private List<T> itemsToSelect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields when the activity is recreated.
        this.setRetainInstance(true);
        this.anonymousUser = (User) this.getArgument(USER_ARG);
        if (savedInstanceState != null) {
            // Unchecked cast; the saved value is the list written by onSaveInstanceState.
            this.itemsToSelect = (List<T>) savedInstanceState.get(SELECTION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a serializable list, so the elements must be serializable when the bundle is
        // written.
        outState.putSerializable(SELECTION, Lists.newArrayList(this.itemsToSelect));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onStepSelected();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.contentAlreadyCreated) {
            this.onStepSelected();
            this.updateView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.contentAlreadyCreated = true;
        // A new view needs its adapter and listener set again, so fillList is forced to rebuild.
        this.itemsCreated = false;
        return inflater.inflate(R.layout.acc_migration_anonymous_user_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.listView = this.getListView();
        // The footer is added before fillList calls setListAdapter, so the list wraps the adapter
        // in a HeaderViewListAdapter, which subclasses' getAdapter casts to.
        View footerView = this.inflate(R.layout.underline_grey11);
        this.listView.addFooterView(footerView);
        TextView messageTextView = this.findView(R.id.textView1);
        messageTextView.setText(this.getMessageText());
        this.updateView();
    }

    private void fillList() {
        // Runs once per view; later calls only refresh items, so the adapter and click
        // listener are not rebuilt.
        if (!this.itemsCreated) {
            this.setListAdapter(this.createAdapter());
            this.listView.setItemsCanFocus(false);
            this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            // On the first fill this is every item, so all start checked; later fills use the
            // subclass's current selection.
            List<T> itemsSelected = this.getItemsToSelect();
            for (T selectedItem : itemsSelected) {
                // Items not found in the current list (indexOf gives -1) are skipped.
                int position = this.items.indexOf(selectedItem);
                if (position != -1) {
                    // There is no row view yet, so null lets the adapter supply one.
                    this.getAdapter(this.listView).setItemSelected(position, true, null);
                }
            }

            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: with no headers, three items and the footer, the wrapped count is
                    // 4, so taps at 0 to 2 toggle and a tap at 3 is ignored.
                    int headersCount = MultipleSelectionMigrationFragment.this.listView.getHeaderViewsCount();
                    // The list has a footer, so a tap on it gives a position past the last item and
                    // is ignored.
                    if (position - headersCount >= 0 && position < MultipleSelectionMigrationFragment.this.listView.getAdapter().getCount()
                            - MultipleSelectionMigrationFragment.this.listView.getFooterViewsCount()) {
                        // The row's own check state is read, so each tap flips it.
                        boolean selected = getSelectionView(view).isChecked();
                        getAdapter(MultipleSelectionMigrationFragment.this.listView).setItemSelected(position, !selected, view);
                        T t = (T) MultipleSelectionMigrationFragment.this.listView.getAdapter().getItem(position);
                        onItemSelected(t);
                    }
                }
            });
            this.itemsCreated = true;
        }
    }

    /**
     * Returns every item the first time (nothing saved yet), otherwise the subclass's current
     * selection, and keeps the result for onSaveInstanceState.
     */
    private List<T> getItemsToSelect() {
        if (this.itemsToSelect == null) {
            this.itemsToSelect = this.getItems();
        } else {
            this.itemsToSelect = this.getSelectedItems();
        }
        return this.itemsToSelect;
    }

    /**
     * Runs each time the step is shown; subclasses call super first so the list is filled before
     * they read the selection.
     */
    protected void onStepSelected() {
        this.createItems();
    }

    /**
     * Runs after the view is created and each time the step becomes visible; does nothing here.
     */
    protected void updateView() {
    }

    private void createItems() {
        this.items = this.getItems();
        // A null item list leaves the list unfilled until a later call finds items.
        if (this.items != null) {
            this.fillList();
        }
    }

    protected abstract List<T> getItems();

    protected abstract List<T> getSelectedItems();

    protected abstract ListAdapter createAdapter();

    /**
     * Returns the subclass's adapter from inside the list view's header and footer wrapper.
     */
    protected abstract MultipleSelectionListAdapter<?, ?> getAdapter(ListView listView);

    /**
     * Treats each row view as a CheckedTextView; subclasses override this for other row layouts.
     */
    protected CheckedTextView getSelectionView(View view) {
        return (CheckedTextView) view;
    }

    protected abstract int getMessageText();

}
