/*
 * Shows wishlist products in a recycler list whose row types and items are pushed in by the
 * hosting activity, and handles item removal. A removal request opens RemoveWishlistDialog. On
 * confirmation an authenticated RemoveWishlistUseCase deletes the item, and its completion
 * notifies the grid listener and shows a toast. The adapter is built only once items are set, so
 * callers call setItems and then initAdapter; the loading indicator stays up until that happens.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.usecase.wishlist.RemoveWishlistUseCase;
import com.google.android.gms.plus.model.people.Person;
import com.google.plus.GooglePlusListener;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.List;

public class WishlistGridFragment extends AbstractRecyclerFragment implements GooglePlusListener, RemoveWishlistDialog.RemoveWishlistListener {

    private static final int WISHLIST_COLUMN_SIZE = 3;

    private List<RecyclerViewType> recyclerViewTypes = new ArrayList<RecyclerViewType>();
    private List<AbstractWishlistProduct> items;
    private WishlistGridFragmentListener wishlistGridFragmentListener;
    private CurrentConfiguration currentConfiguration;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps items, row types and the listener across configuration
        // changes, so a recreated view can rebuild its adapter from them.
        this.setRetainInstance(true);
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        // Registers Facebook and Google helpers for this fragment with the account module; the
        // Google callbacks below are left empty.
        AccountApi.get().addFacebookHelper((AbstractFragmentActivity) getActivity(), this, currentConfiguration);
        AccountApi.get().addGoogleHelper((AbstractFragmentActivity) getActivity(), this, currentConfiguration);
    }

    @Override
    public boolean shouldUseAppBarActivity() {
        return true;
    }

    @Override
    public Integer getBaseFragmentLayout() {
        return R.layout.shp_base_fragment;
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.shp_wishlist_grid_fragment;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
    }

    public void onResume() {
        super.onResume();
        // A null list means no load result has been delivered yet; an empty list is a result and
        // shows no indicator.
        if(items == null){
            showLoading();
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onGooglePlusSignInCanceled() {
    }

    public void onGooglePlusConnectionFailed() {
    }

    public void onGooglePlusSignIn(Person currentPerson) {
    }

    public void onGooglePlusSignOut() {
    }

    public void onGooglePlusDisconnected() {
    }

    public void onGooglePlusAccessRevoked() {
    }

    @Override
    public void onRemoveWishlistItem(AbstractWishlistProduct productToDelete) {
        // Entry point for removal: this only asks for confirmation, and deletion happens in
        // onRemoveWishlistItemAcceptClick.
        RemoveWishlistDialog.show(this, productToDelete);
    }

    @Override
    public void onRemoveWishlistItemAcceptClick(AbstractWishlistProduct abstractWishlistProduct) {
        // The use case is wrapped for authentication. Its inner use case is configured and given
        // the listener, while the wrapper is what runs.
        AbstractWrapperUseCase<RemoveWishlistUseCase> removeWishlistUseCase = AccountApi.get()
                .createSafeAuthenticatedUseCase(new RemoveWishlistUseCase());
        removeWishlistUseCase.unwrapUseCase().setCurrentConfiguration(currentConfiguration);
        removeWishlistUseCase.unwrapUseCase().setProductType(abstractWishlistProduct.getProductType());
        removeWishlistUseCase.unwrapUseCase().setWishListItemId(abstractWishlistProduct.getId());
        AddOrRemoveItemFromWishListUseCaseListener addOrRemoveItemFromWishListUseCaseListener = new AddOrRemoveItemFromWishListUseCaseListener();
        removeWishlistUseCase.unwrapUseCase().addListener(addOrRemoveItemFromWishListUseCaseListener);
        executeUseCase(removeWishlistUseCase);
    }

    @Override
    public void onRemoveWishlistItemCancel() {

    }

    /**
     * Called from onViewCreated and from the activity when a load finishes. While items are still
     * null it does nothing, leaving the loading indicator shown.
     */
    public void initAdapter() {
        if (items != null) {
            setAdapter(new RecyclerViewAdapter(recyclerViewTypes, items));
            dismissLoading();
        }
    }

    public void addRecyclerViewType(RecyclerViewType recyclerViewType) {
        recyclerViewTypes.add(recyclerViewType);
    }

    /**
     * Row types accumulate, so they are cleared before each refill to avoid duplicates.
     */
    public void clearRecyclerViewType() {
        recyclerViewTypes.clear();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns on ten-inch landscape screens, and a single-column list elsewhere.
        return (ScreenUtils.is10InchesLand() ? new GridLayoutManager(getActivity(), WISHLIST_COLUMN_SIZE) : new LinearLayoutManager(getActivity()));
    }

    @Override
    protected Boolean hasRecyclerViewFixedSize() {
        return false;
    }

    public List<AbstractWishlistProduct> getItems() {
        return items;
    }

    /**
     * Stores the list reference only; the adapter changes after the next initAdapter call.
     */
    public void setItems(List<AbstractWishlistProduct> items) {
        this.items = items;
    }

    private class AddOrRemoveItemFromWishListUseCaseListener extends AndroidUseCaseListener {

        public void onStartUseCase() {
        }

        public void onFinishUseCase() {
            // Completion may arrive off the UI thread, so the listener call and the toast are
            // posted to it.
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    // Without a listener the grid is not reloaded and only the toast appears.
                    if (wishlistGridFragmentListener != null) {
                        wishlistGridFragmentListener.onRemoveWishlistGrid();
                    }
                    ToastUtils.showToast(R.string.removedFromWishList);
                }
            });
        }

        protected ActivityIf getActivityIf() {
            return (ActivityIf) getActivity();
        }

        public Boolean goBackOnError(AbstractException e) {
            return false;
        }
    }

    /**
     * Called when a load starts, including reloads after a removal; the indicator is dismissed in
     * initAdapter.
     */
    public void waitWishListLoaded() {
        showLoading();
    }

    public interface WishlistGridFragmentListener {

        void onRemoveWishlistGrid();

    }
    
    @Override
    protected View createEmptyView() {
    	return inflate(R.layout.shp_empty_wishlist_view);
    }

    public void setWishlistGridFragmentListener(WishlistGridFragmentListener wishlistGridFragmentListener) {
        this.wishlistGridFragmentListener = wishlistGridFragmentListener;
    }
}
