/*
 * Binds flight availability results to list rows and keeps each itinerary's route choices and
 * wishlist status in ItemViewState objects, so the state survives row recycling. The booking
 * button, the wishlist button and route taps all first auto-pick single-option routes and then
 * read the choices for that itinerary. Wishlist work goes to FlightWishListUseCaseManager, and its
 * callbacks come back through the listener methods here. Those callbacks update a WishListState
 * keyed by the outbound/inbound pair and redraw the row only if it is on screen. An incomplete
 * selection shows a dialog and scrolls the list toward the route list that still needs a choice.
 */
package com.ixnerex.flights.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.repository.Identifiable;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.Pair;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.domain.IFlightSelection;
import com.ixnerex.flights.api.domain.IRoute;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightAvailability;
import com.ixnerex.flights.usecase.wishlist.FlightWishListUseCaseManager;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for availability rows that also receives wishlist results; it is registered as the
 * manager's listener in the constructor.
 */
public class FlightListAdapter extends FlightListBaseAdapter<FlightAvailability, FlightListAdapter.FlightAvailabilityHolder> implements
        FlightWishListUseCaseManager.OnFlightWishListChangeListener {

    /**
     * The ratios below are fractions of the ListView height, used only by
     * scrollToSelectionErrorViewIfNeeded.
     */
    private static final float AUTOMATIC_SCROLL_SUGGESTED_MAX_VIEW_TOP_RATIO = 0.5f;
    private static final float AUTOMATIC_SCROLL_SUGGESTED_MIN_VIEW_TOP_RATIO = 0.25f;
    private static final float AUTOMATIC_SCROLL_EXTRA_TOP_SPACE_RATIO = 0.125f;
    private static final float AUTOMATIC_SCROLL_EXTRA_BOTTOM_SPACE_RATIO = 0.125f;
    /**
     * Passed to ListView.smoothScrollBy as its duration, in milliseconds.
     */
    private static final int AUTOMATIC_SMOOTH_SCROLL_DURATION = 20;

    private ListView listView;
    private ItemViewStateManager itemViewStateManager;
    private FlightWishListUseCaseManager flightWishListUseCaseManager;
    /**
     * Starts false and changes only in onUserUpdated; while false, updateWishListView never starts
     * a wishlist status request.
     */
    private boolean userLogged;

    public FlightListAdapter(CurrentConfiguration configuration, Fragment fragment, FlightAvailabilitySelectionListener flightSelectionListener,
            FlightWishListUseCaseManager flightWishListUseCaseManager, ListView listView) {
        super(configuration, fragment, R.layout.flg_redesign_flight_availability_item, flightSelectionListener);
        // Registers this adapter before the fields are set, so every wishlist callback handled
        // below is routed through this instance.
        flightWishListUseCaseManager.setOnFlightWishListChangeListener(this);
        this.flightWishListUseCaseManager = flightWishListUseCaseManager;
        this.listView = listView;
        // The state manager is given this adapter and maps itinerary ids and positions to
        // ItemViewState.
        this.itemViewStateManager = new ItemViewStateManager(this);
    }

    /**
     * Stores choices only for a position below getCount(); otherwise the call does nothing. No row
     * is redrawn here, so the choices show on the next bind.
     */
    public void setInitialSelection(int position, Integer outboundChoice, Integer inboundChoice) {
        if (position < getCount()) {
            ItemViewState itemViewState = itemViewStateManager.getItemViewState(position);
            itemViewState.selectedOutboundChoice = outboundChoice;
            itemViewState.selectedInboundChoice = inboundChoice;
        }
    }

    @Override
    protected void fillHolderFromItem(final FlightAvailability item, final FlightAvailabilityHolder holder) {
        super.fillHolderFromItem(item, holder);
        // Listeners are rebuilt on every bind so they capture the item now shown by this recycled
        // holder. They fetch the ItemViewState again at click time instead of using the local one.
        holder.flightPriceBoxView.setBookingButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBookingButtonClick(item, holder, itemViewStateManager.getItemViewState(item.getId()));
            }
        });

        ItemViewState itemViewState = this.itemViewStateManager.getItemViewState(item.getId());
        // Restores the stored choices only when the state belongs to this itinerary; otherwise the
        // route views are reset for the new item.
        if (item.getId().equals(itemViewState.getId())) {
            holder.flightRoutesOptionsBodyView.initViewData(getFragment(), item);
            if (item.hasInboundRoutes() && holder.flightRoutesOptionsBodyView.isSameFlightAndInboundChoice(item.getId(), itemViewState.getInboundChoice())) {
                // The listener is detached before the programmatic check, so that any callback
                // from the check cannot reach a listener left from a previous bind. It is set
                // again after these blocks.
                holder.flightRoutesOptionsBodyView.setOnInboundSelectedListener(null);
                holder.flightRoutesOptionsBodyView.checkInboundChoice(itemViewState.getInboundChoice());
            }
            if (holder.flightRoutesOptionsBodyView.isSameFlightAndOutboundChoice(item.getId(), itemViewState.getOutboundChoice())) {
                holder.flightRoutesOptionsBodyView.setOnOutboundSelectedListener(null);
                holder.flightRoutesOptionsBodyView.checkOutboundChoice(itemViewState.getOutboundChoice());
            }
        } else {
            holder.flightRoutesOptionsBodyView.resetViewData(getFragment(), item);
        }

        // One listener serves both route lists, and any tap on either goes through
        // onSelectionChange.
        NoScrollableListView.OnItemSelectedListener<IRoute> onItemSelectedListener = new NoScrollableListView.OnItemSelectedListener<IRoute>() {

            @Override
            public void onItemSelected(IRoute object) {
                onSelectionChange(item, holder, itemViewStateManager.getItemViewState(item.getId()));
                FlightsAppModule.get().getAnalyticsSender().trackFlightRouteSelected();
            }
        };

        holder.flightRoutesOptionsBodyView.setOnInboundSelectedListener(onItemSelectedListener);
        holder.flightRoutesOptionsBodyView.setOnOutboundSelectedListener(onItemSelectedListener);

        // Passes true so that binding a row with a complete selection may start a wishlist status
        // request.
        updateWishListView(item, holder, itemViewState, true);
        holder.flightPriceBoxView.setOnWishlistViewClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onWishlistViewClick(item, holder, itemViewStateManager.getItemViewState(item.getId()));
            }
        });
    }

    @Override
    protected FlightAvailabilityHolder createViewHolderFromConvertView(View convertView) {
        FlightAvailabilityHolder flightAvailabilityHolder = super.createViewHolderFromConvertView(convertView);
        // Both route lists of each row share the base adapter's route view recycler.
        flightAvailabilityHolder.flightRoutesOptionsBodyView = (FlightRouteOptionsBodyView) findView(convertView, R.id.flightRouteOptionsBodyView);
        flightAvailabilityHolder.flightRoutesOptionsBodyView.getOutboundRoutesView().setSharedViewRecycler(getSharedRouteViewRecycler());
        flightAvailabilityHolder.flightRoutesOptionsBodyView.getInboundRoutesView().setSharedViewRecycler(getSharedRouteViewRecycler());
        return flightAvailabilityHolder;
    }

    @Override
    protected FlightAvailabilityHolder createViewHolder() {
        return new FlightAvailabilityHolder();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        itemViewStateManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        itemViewStateManager.onRestoreInstanceState(savedInstanceState);
    }

    private void onBookingButtonClick(FlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState) {
        // Auto-picks single-option route lists before the stored choices are read.
        checkForAutomaticSelection(item, holder);

        Integer outboundChoice = itemViewState.selectedOutboundChoice;
        Integer inboundChoice = itemViewState.selectedInboundChoice;

        // Books only when every required leg has a choice; otherwise shows the booking variant of
        // the missing-selection message.
        if (isCompleteSelection(item.hasInboundRoutes(), outboundChoice, inboundChoice)) {
            Integer itemPosition = getPosition(item);
            // The listener gets a 1-based position and analytics gets the 0-based one. With
            // getPosition returning 2, the listener receives 3.
            getFlightAvailabilitySelectionListener().onSelectedFlightAvailability(item, outboundChoice, inboundChoice, itemPosition + 1);
            FlightsAppModule.get().getAnalyticsSender().trackFlightClusterSelectedToPurchase(itemPosition);
        } else {
            onShowSelectionError(item.hasInboundRoutes(), itemViewState, holder, R.string.flgFlightSelectionMissingForBooking);
        }
    }

    private void onWishlistViewClick(FlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState) {
        checkForAutomaticSelection(item, holder);

        Integer outboundChoice = itemViewState.selectedOutboundChoice;
        Integer inboundChoice = itemViewState.selectedInboundChoice;

        if (isCompleteSelection(item.hasInboundRoutes(), outboundChoice, inboundChoice)) {
            // getWishListState creates an empty state for a new choice pair, so this is never
            // null.
            WishListState wishListState = itemViewState.getWishListState(outboundChoice, inboundChoice);

            // A state that holds a wish list item id is removed; otherwise it is added, using any
            // wish list id already known for that pair.
            if (wishListState.isWishListed()) {
                flightWishListUseCaseManager.deleteFromWishList(item.getId(), outboundChoice, inboundChoice, wishListState.wishListItemId);
            } else {
                flightWishListUseCaseManager.addToWishList(item.getId(), outboundChoice, inboundChoice, wishListState.wishListId);
            }
        } else {
            // Shows the wishlist button as not listed and not loading before the error is raised.
            holder.flightPriceBoxView.stopWishlistViewLoading(false);
            onShowSelectionError(item.hasInboundRoutes(), itemViewState, holder, R.string.flgFlightSelectionMissingForAddToWishlist);
        }
    }

    private void onSelectionChange(FlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState) {
        checkForAutomaticSelection(item, holder);

        boolean hasInboundRoutes = item.hasInboundRoutes();
        // Choices are read from the route views, not from the stored state, because this runs in
        // response to a tap on those views.
        Integer outboundChoice = holder.flightRoutesOptionsBodyView.getOutboundSelectedChoice();
        Integer inboundChoice = null;

        if (hasInboundRoutes) {
            inboundChoice = holder.flightRoutesOptionsBodyView.getInboundSelectedChoice();
        }

        // The error flag is only ever cleared here, once the selection becomes complete; it is set
        // only in onShowSelectionError.
        if (itemViewState.showSelectionError) {
            itemViewState.showSelectionError = !isCompleteSelection(hasInboundRoutes, outboundChoice, inboundChoice);
        }

        itemViewState.selectedOutboundChoice = outboundChoice;
        itemViewState.selectedInboundChoice = inboundChoice;

        updateWishListView(item, holder, itemViewState, true);
    }

    /**
     * Example: a one-way item with outbound 2 and inbound null is complete, while a return item
     * with the same choices is not.
     */
    private boolean isCompleteSelection(boolean hasInboundRoutes, Integer outboundChoice, Integer inboundChoice) {
        return outboundChoice != null && (!hasInboundRoutes || inboundChoice != null);
    }

    /**
     * Only called for incomplete selections, so a chosen outbound means only the inbound is
     * missing. With no outbound, both are missing if the item has inbound routes and none is
     * chosen; otherwise only the outbound is missing.
     */
    private void onShowSelectionError(boolean hasInboundRoutes, ItemViewState itemViewState, FlightAvailabilityHolder holder, int actionResId) {
        itemViewState.showSelectionError = true;
        Integer outboundChoice = itemViewState.selectedOutboundChoice;
        Integer inboundChoice = itemViewState.selectedInboundChoice;
        boolean onlyInboundMissing = false;
        int messageResId;

        if (outboundChoice != null) {
            onlyInboundMissing = true;
            messageResId = R.string.flgFlightSelectionInboundMissing;
        } else if (hasInboundRoutes && inboundChoice == null) {
            messageResId = R.string.flgFlightSelectionOutboundAndInboundMissing;
        } else {
            messageResId = R.string.flgFlightSelectionOutboundMissing;
        }

        scrollToSelectionErrorViewIfNeeded(holder, onlyInboundMissing);

        Fragment fragment = getFragment();
        // The action text, such as booking or adding to the wishlist, is formatted into the chosen
        // message as its argument.
        String message = fragment.getString(messageResId, fragment.getString(actionResId));
        AlertDialogFragment.show(fragment, null, message, fragment.getString(R.string.accept), null, true, true);
    }

    /**
     * Works in window coordinates: it compares the first route list lacking a choice with the
     * ListView bounds and a sticky header if the row has one, then scrolls by the computed amount.
     */
    private void scrollToSelectionErrorViewIfNeeded(FlightAvailabilityHolder holder, boolean onlyInboundMissing) {
        View firstSelectionErrorView;
        if (onlyInboundMissing) {
            firstSelectionErrorView = holder.flightRoutesOptionsBodyView.getInboundRoutesView();
        } else {
            firstSelectionErrorView = holder.flightRoutesOptionsBodyView.getOutboundRoutesView();
        }

        int[] location = new int[2];
        firstSelectionErrorView.getLocationInWindow(location);
        int viewTop = location[1];
        int viewBottom = viewTop + firstSelectionErrorView.getHeight();

        listView.getLocationInWindow(location);
        int listViewTop = location[1];
        int listViewHeight = listView.getHeight();
        int listViewBottom = listViewTop + listViewHeight;

        // Example: a list at window top 100 with height 800 gives a max top of 500, a min top of
        // 300, 100 px extra space on each side, and a bottom of 900.
        int suggestedMaxViewTop = listViewTop + (int) (listViewHeight * AUTOMATIC_SCROLL_SUGGESTED_MAX_VIEW_TOP_RATIO);
        int suggestedMinViewTop = listViewTop + (int) (listViewHeight * AUTOMATIC_SCROLL_SUGGESTED_MIN_VIEW_TOP_RATIO);
        int extraTopSpace = (int) (listViewHeight * AUTOMATIC_SCROLL_EXTRA_TOP_SPACE_RATIO);
        int extraBottomSpace = (int) (listViewHeight * AUTOMATIC_SCROLL_EXTRA_BOTTOM_SPACE_RATIO);

        int scrollBy = 0;
        int relativeViewBottom = viewBottom - listViewBottom;

        // Scrolls down when the view starts below the max top and more than half its height lies
        // past the list bottom. With top 850 and height 200, the overflow is 150 and the scroll is
        // min(350, 250), which is 250.
        if (viewTop > suggestedMaxViewTop && relativeViewBottom > firstSelectionErrorView.getHeight() / 2) {
            scrollBy = Math.min(viewTop - suggestedMaxViewTop, relativeViewBottom + extraBottomSpace);

        } else if (holder.stickyContainer == null && viewTop < suggestedMinViewTop && (relativeViewBottom + extraBottomSpace) < 0) {
            scrollBy = viewTop - suggestedMinViewTop;

        } else if (holder.stickyContainer != null) {
            View stickyView = holder.stickyContainer.getStickyChild();
            stickyView.getLocationInWindow(location);

            int stickyViewTop = location[1];
            int stickyViewBottom = stickyViewTop + stickyView.getHeight();
            int viewTopOffset = 0;
            if (onlyInboundMissing) {
                viewTopOffset = -extraTopSpace;
            }
            if (stickyViewBottom > viewTop + viewTopOffset) {
                // Both values are usually negative. max keeps the smaller upward scroll, bounded
                // by the sticky child's current translation.
                scrollBy = Math.max(viewTop + viewTopOffset - stickyViewBottom, (int) -stickyView.getTranslationY());
                if (scrollBy != 0) {
                    int relativeStickyViewTop = stickyViewTop - listViewTop;
                    // When the sticky child sits within the header height of the list top, the
                    // scroll is pushed further up by that difference.
                    if (relativeStickyViewTop < getHeaderHeight()) {
                        scrollBy += relativeStickyViewTop - getHeaderHeight();
                    }
                }
            }
        }

        if (scrollBy != 0) {
            listView.smoothScrollBy(scrollBy, AUTOMATIC_SMOOTH_SCROLL_DURATION);
        }
    }

    /**
     * Checks the first choice in any route list that has exactly one route. Inbound is checked
     * only for items with inbound routes.
     */
    private void checkForAutomaticSelection(FlightAvailability item, FlightAvailabilityHolder holder) {
        FlightRouteOptionsView outboundRoutesView = holder.flightRoutesOptionsBodyView.getOutboundRoutesView();
        if (item.getOutboundRoutes().size() == 1) {
            outboundRoutesView.checkFirstChoice();
        }
        if (item.hasInboundRoutes()) {
            FlightRouteOptionsView inboundRoutesView = holder.flightRoutesOptionsBodyView.getInboundRoutesView();
            if (item.getInboundRoutes().size() == 1) {
                inboundRoutesView.checkFirstChoice();
            }
        }
    }

    /**
     * Shows loading while a request is pending. If a logged-in user has an unchecked pair and
     * checking is enabled, it starts a status request; otherwise it shows the known result. An
     * incomplete selection always shows not listed.
     */
    private void updateWishListView(FlightAvailability item, FlightAvailabilityHolder holder, ItemViewState itemViewState, boolean checkWishListStatusEnabled) {
        Integer outboundChoice = itemViewState.selectedOutboundChoice;
        Integer inboundChoice = itemViewState.selectedInboundChoice;

        if (isCompleteSelection(item.hasInboundRoutes(), outboundChoice, inboundChoice)) {
            WishListState wishListState = itemViewState.getWishListState(outboundChoice, inboundChoice);

            if (wishListState.loading) {
                holder.flightPriceBoxView.startWishlistViewLoading();

            } else {
                if (userLogged && checkWishListStatusEnabled && !wishListState.updated) {
                    // Marks the state as loading before the request, so rebinding while waiting
                    // shows the spinner instead of sending a second request.
                    wishListState.loading = true;
                    if (wishListState.wishListId == null) {
                        // A wish list id already learned from a callback takes priority over the
                        // id carried by the item.
                        wishListState.wishListId = item.getWishlistId(outboundChoice, inboundChoice);
                    }

                    holder.flightPriceBoxView.startWishlistViewLoading();
                    flightWishListUseCaseManager.checkWishListStatus(item.getId(), outboundChoice, inboundChoice, wishListState.wishListId);
                } else {
                    holder.flightPriceBoxView.stopWishlistViewLoading(wishListState.isWishListed());
                }
            }
        } else {
            holder.flightPriceBoxView.stopWishlistViewLoading(false);
        }
    }

    /**
     * Passes null ids, so the wish list id is kept. Because callers pass updated false, the wish
     * list item id is also left untouched.
     */
    private void updateWishListState(String itineraryId, Integer outboundChoice, Integer inboundChoice, boolean loading, boolean updated) {
        updateWishListState(itineraryId, outboundChoice, inboundChoice, null, null, loading, updated);
    }

    private void updateWishListState(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId, boolean loading,
            boolean updated) {
        // A null position means the itinerary has no tracked state, and the callback is ignored.
        Integer position = itemViewStateManager.getPosition(itineraryId);

        if (position != null) {
            ItemViewState itemViewState = itemViewStateManager.getItemViewState(position);
            WishListState wishListState = itemViewState.getWishListState(outboundChoice, inboundChoice);

            if (wishListId != null) {
                wishListState.wishListId = wishListId;
            }

            // The item id is replaced only on a completed result, so a removal, which sends
            // updated true with a null id, marks the pair as not listed.
            if (updated) {
                wishListState.wishListItemId = wishListItemId;
            }

            wishListState.loading = loading;
            wishListState.updated = updated;

            // Refreshes with checking disabled, so a failed or canceled result shows its state
            // instead of starting another request right away.
            updateViewIfVisible(position, false);
        }
    }

    private void updateViewIfVisible(int position, boolean checkWishListStatusEnabled) {
        View view = getItemView(position);

        // The tag check skips views that do not carry this adapter's holder.
        if (view != null && view.getTag() instanceof FlightAvailabilityHolder) {
            updateWishListView(getItem(position), (FlightAvailabilityHolder) view.getTag(), itemViewStateManager.getItemViewState(position),
                    checkWishListStatusEnabled);
        }
    }

    private void updateVisibleViews() {
        // ListView positions include header views. Example: 1 header, visible rows 0 to 5 and a
        // count of 3 give adapter positions 0 to 2.
        int firstPosition = Math.max(listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(), 0);
        int lastPosition = Math.min(listView.getLastVisiblePosition() - listView.getHeaderViewsCount(), getCount() - 1);

        for (int i = firstPosition; i <= lastPosition; ++i) {
            updateViewIfVisible(i, true);
        }
    }

    /**
     * Returns the child view for an adapter position, or null when it is off screen. getChildAt is
     * indexed from the first visible position.
     */
    private View getItemView(int position) {
        View view = null;
        int absoluteItemPosition = position + listView.getHeaderViewsCount();
        int firstPosition = listView.getFirstVisiblePosition();
        if (absoluteItemPosition >= firstPosition && absoluteItemPosition <= listView.getLastVisiblePosition()) {
            view = listView.getChildAt(absoluteItemPosition - firstPosition);
        }

        return view;
    }

    @Override
    public void onStartItemAddToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        // A pending add shows loading and leaves the result unconfirmed.
        updateWishListState(itineraryId, outboundChoice, inboundChoice, true, false);
    }

    @Override
    public void onItemAddedToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId) {
        // Stores the ids from the completed add and marks the pair as checked.
        updateWishListState(itineraryId, outboundChoice, inboundChoice, wishListId, wishListItemId, false, true);
    }

    @Override
    public void onItemAddToWishListFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId) {
        // Keeps any wish list id returned. updated stays false, so a later bind with checking
        // enabled asks for the status again.
        updateWishListState(itineraryId, outboundChoice, inboundChoice, wishListId, null, false, false);
    }

    @Override
    public void onStartItemRemoveFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        updateWishListState(itineraryId, outboundChoice, inboundChoice, true, false);
    }

    @Override
    public void onItemRemovedFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        // Clears the wish list item id through the updated flag, so the pair shows as not listed.
        updateWishListState(itineraryId, outboundChoice, inboundChoice, null, null, false, true);
    }

    @Override
    public void onItemRemoveFromWishListFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        updateWishListState(itineraryId, outboundChoice, inboundChoice, false, false);
    }

    @Override
    public void onGetItemWishListStatusCompleted(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId) {
        updateWishListState(itineraryId, outboundChoice, inboundChoice, wishListId, wishListItemId, false, true);
    }

    @Override
    public void onGetItemWishListStatusCanceled(String itineraryId, Integer outboundChoice, Integer inboundChoice) {
        updateWishListState(itineraryId, outboundChoice, inboundChoice, false, false);
    }

    @Override
    public void onGetItemWishListStatusFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId) {
        // The wish list id reported with the failure is not passed on; the state is only marked as
        // not loading and not checked.
        updateWishListState(itineraryId, outboundChoice, inboundChoice, false, false);
    }

    @Override
    public void onUserUpdated(String userId, boolean userLogged) {
        // A logout only stores the flag. A login refreshes visible rows with checking enabled,
        // which can start status requests.
        this.userLogged = userLogged;
        if (userLogged) {
            updateVisibleViews();
        }
    }

    @Override
    public void invalidateForUserChange() {
        // Clears every stored item id and flag but keeps wish list ids, then rechecks the visible
        // rows.
        itemViewStateManager.resetWishListStates();
        updateVisibleViews();
    }

    /**
     * Holder that adds the outbound and inbound route lists to the base row holder.
     */
    protected static class FlightAvailabilityHolder extends FlightAvailabilityBaseHolder {

        private FlightRouteOptionsBodyView flightRoutesOptionsBodyView;
    }

    protected static class ItemViewStateManager extends AdapterItemViewStateManager<FlightAvailability, ItemViewState> {

        public ItemViewStateManager(ArrayAdapter<FlightAvailability> adapter) {
            super(adapter);
        }

        /**
         * Does nothing when the manager holds no states.
         */
        public void resetWishListStates() {
            List<ItemViewState> states = getStates();
            if (states != null) {
                for (ItemViewState itemViewState : states) {
                    itemViewState.resetWishListStates();
                }
            }
        }

        @Override
        protected ItemViewState createDefaultItemViewSate(String id) {
            return new ItemViewState(id);
        }
    }

    /**
     * Serializable per-itinerary state that the manager saves and restores with the instance
     * state.
     */
    protected static class ItemViewState implements Serializable, Identifiable, IFlightSelection {

        private static final long serialVersionUID = 4644208207558381395L;

        /**
         * Transient lookup key that is reused and mutated for each map get. Keys put into the map
         * are always fresh pairs from createMapKey, so this mutated instance is never stored as a
         * key.
         */
        private transient Pair<Integer, Integer> recycledMapGetKey;
        protected String itineraryId;
        protected boolean showSelectionError;
        protected Integer selectedOutboundChoice;
        protected Integer selectedInboundChoice;
        /**
         * One WishListState per outbound/inbound pair, created on first request by
         * getWishListState.
         */
        private Map<Pair<Integer, Integer>, WishListState> wishListStateMap = new LinkedHashMap<Pair<Integer, Integer>, WishListState>();

        public ItemViewState(String itineraryId) {
            this.itineraryId = itineraryId;
        }

        public WishListState getWishListState(Integer outboundChoice, Integer inboundChoice) {
            WishListState wishListState = wishListStateMap.get(getKeyForGet(outboundChoice, inboundChoice));
            if (wishListState == null) {
                wishListState = new WishListState();
                putWishListState(outboundChoice, inboundChoice, wishListState);
            }
            return wishListState;
        }

        public void putWishListState(Integer outboundChoice, Integer inboundChoice, WishListState wishListState) {
            // The map is created again if it is null.
            if (wishListStateMap == null) {
                wishListStateMap = createWishListStateMap();
            }
            wishListStateMap.put(createMapKey(outboundChoice, inboundChoice), wishListState);
        }

        /**
         * Resets each stored state but keeps the map entries and their wish list ids.
         */
        public void resetWishListStates() {
            if (wishListStateMap != null && !wishListStateMap.isEmpty()) {
                for (WishListState wishListState : wishListStateMap.values()) {
                    wishListState.reset();
                }
            }
        }

        private Pair<Integer, Integer> getKeyForGet(Integer outboundChoice, Integer inboundChoice) {
            if (recycledMapGetKey == null) {
                recycledMapGetKey = createMapKey(outboundChoice, inboundChoice);
            } else {
                recycledMapGetKey.setFirst(outboundChoice);
                recycledMapGetKey.setSecond(inboundChoice);
            }
            return recycledMapGetKey;
        }

        private Pair<Integer, Integer> createMapKey(Integer outboundChoice, Integer inboundChoice) {
            return new Pair<Integer, Integer>(outboundChoice, inboundChoice);
        }

        private LinkedHashMap<Pair<Integer, Integer>, WishListState> createWishListStateMap() {
            return new LinkedHashMap<Pair<Integer, Integer>, WishListState>();
        }

        @Override
        public String getId() {
            return itineraryId;
        }

        @Override
        public Integer getOutboundChoice() {
            return selectedOutboundChoice;
        }

        @Override
        public Integer getInboundChoice() {
            return selectedInboundChoice;
        }

        /**
         * Leaves out the wishlist map.
         */
        @Override
        public String toString() {
            return "ItemViewState [itineraryId=" + itineraryId + ", selectedOutboundChoice=" + selectedOutboundChoice + ", selectedInboundChoice="
                    + selectedInboundChoice + ", showSelectionError=" + showSelectionError + "]";
        }
    }

    /**
     * Wishlist status for one choice pair. It is listed exactly when wishListItemId is non-null.
     */
    protected static class WishListState implements Serializable {

        private static final long serialVersionUID = -7348182263193718459L;

        private String wishListId;
        private String wishListItemId;

        /**
         * Transient, so a deserialized state comes back neither checked nor loading and is checked
         * again on the next bind with checking enabled.
         */
        private transient boolean updated;
        private transient boolean loading;

        /**
         * Keeps wishListId, so later add requests can reuse the known list.
         */
        public void reset() {
            wishListItemId = null;
            updated = false;
            loading = false;
        }

        public boolean isWishListed() {
            return wishListItemId != null;
        }

        @Override
        public String toString() {
            return "WishListState [wishListId=" + wishListId + ", wishListItemId=" + wishListItemId + ", updated=" + updated + ", loading=" + loading + "]";
        }

    }
}
