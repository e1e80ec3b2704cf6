/*
 * Hosts the wishlist screen: a tab layout above a grid fragment, plus a loader fragment that
 * fetches the wishlist. Loading results flow from the loader's listener into whichever grid
 * fragment is current. There, loadWishList installs row types for the tabs' product types, the
 * filtered items and the removal callback. Switching to the account tab builds a fresh grid
 * fragment, which is filled at once only if a load has already succeeded; otherwise the loader's
 * finish callback fills it. A removal in the grid triggers a full reload through the loader.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.api.FlightsApi;
import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.ShoppingTabLayout;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class WishlistGridActivity extends DespegarFragmentContainerActivity {

    private WishlistLoaderFragment wishlistLoaderFragment;
    private ShoppingTabLayout shoppingTabLayout;
    private CurrentConfiguration currentConfiguration;

    /**
     * After a removal the whole wishlist is fetched again, rather than the item being dropped
     * locally.
     */
    private WishlistGridFragment.WishlistGridFragmentListener wishlistGridFragmentListener = new WishlistGridFragment.WishlistGridFragmentListener() {

        @Override
        public void onRemoveWishlistGrid() {
            wishlistLoaderFragment.reloadWishList();
        }
    };

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = getIntent(context, currentConfiguration);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, WishlistGridActivity.class);
        // The loader fragment receives these extras too and reads the configuration under the same
        // key.
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        this.shoppingTabLayout = (ShoppingTabLayout) findView(R.id.slidingTabs);
        this.shoppingTabLayout.initializeTabs(this, currentConfiguration);
        this.shoppingTabLayout.setShoppingTabLayoutListener(new ShoppingTabLayout.ShoppingTabLayoutListener() {

            @Override
            public void onMyAccountTabSelected() {
                WishlistGridFragment wishlistGridFragment = (WishlistGridFragment) createNewFragment();
                // If a load is running, the finish callback fills this fragment later; after a
                // failed load it is left without items.
                if (!wishlistLoaderFragment.isInProgress() && wishlistLoaderFragment.isFinishSuccessful()) {
                    loadWishList(wishlistGridFragment);
                }
                replaceFragment(wishlistGridFragment);
            }
        });
        this.initWishListLoaderFragment();
    }

    private void initWishListLoaderFragment() {
        // Reuses the loader found by tag after recreation, so its use case and loaded results
        // carry over.
        wishlistLoaderFragment = (WishlistLoaderFragment) getSupportFragmentManager().findFragmentByTag(
                WishlistLoaderFragment.class.getSimpleName());
        if (wishlistLoaderFragment == null) {
            wishlistLoaderFragment = instanceFragment(WishlistLoaderFragment.class, getIntent().getExtras());
            addFragment(wishlistLoaderFragment, 0, false);
        }

        // The listener is set on every onCreate, so a reused loader reports to this activity
        // instance rather than an earlier one.
        wishlistLoaderFragment.setWishlistLoaderListener(new DefaultUseCaseListener() {

            @Override
            public void onUpdateUseCase() {
            }

            @Override
            public void onStartUseCase() {
                getWishListFragment().waitWishListLoaded();
            }

            @Override
            public void onFinishFailedUseCase(AbstractException e) {
            }

            @Override
            public void onFinishUseCase() {
                // Runs pending fragment transactions first, so getWishListFragment returns the
                // fragment from any queued replace.
                getSupportFragmentManager().executePendingTransactions();
                WishlistGridFragment current = getWishListFragment();
                loadWishList(current);
                current.initAdapter();
            }
        });
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return WishlistGridFragment.class;
    }

    @Override
    public int getContentViewId() {
        return R.layout.shp_base_tabs_grid_activity;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragmentContainer;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    public WishlistGridFragment getWishListFragment() {
        return (WishlistGridFragment) getFragment();
    }

    public Boolean isNavDrawerEnabled() {
        return true;
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return this.currentConfiguration;
    }

    /**
     * The caller must still get initAdapter called to show the result: onFinishUseCase calls it
     * directly, while the tab path relies on the new fragment's onViewCreated.
     */
    private void loadWishList(WishlistGridFragment fragment) {
        // Row types are added in the tabs' product-type order; types other than hotel and flight
        // get no row type.
        List<ProductType> list = this.shoppingTabLayout.getProductTypesToShow();
        fragment.clearRecyclerViewType();
        for (int i = 0; i < list.size(); i++) {
            if (ProductType.HOTEL.equals(list.get(i))) {
                fragment.addRecyclerViewType(HotelsApi.get().getHotelRecyclerViewType(fragment, this.currentConfiguration, getApplicationContext()));
            } else if (ProductType.FLIGHT.equals(list.get(i))) {
                fragment.addRecyclerViewType(FlightsApi.get().getFlightRecyclerViewType(fragment, this.currentConfiguration, getApplicationContext()));
            }
        }
        fragment.setItems(this.wishlistLoaderFragment.getWishListProduct(shoppingTabLayout.getProductTypesToShow()));
        fragment.setWishlistGridFragmentListener(wishlistGridFragmentListener);
    }
}
