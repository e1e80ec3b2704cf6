/*
 * Fetches the wishlist through an authenticated WishlistUseCase and relays start, failure and
 * finish to one DefaultUseCaseListener set by the host activity. The finished use case keeps the
 * loaded products, which the host reads through getWishListProduct. reloadWishList runs the same
 * use case again.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.usecase.wishlist.WishlistUseCase;
import com.jdroid.java.exception.AbstractException;

import java.util.List;

public class WishlistLoaderFragment extends UseCaseFragment<AbstractWrapperUseCase<WishlistUseCase>> {

    private DefaultUseCaseListener wishlistLoaderListener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A use case still marked in progress in a restored fragment is reset to not invoked, so
        // it can be started again rather than left waiting.
        if (savedInstanceState != null && getUseCase().isInProgress()) {
            getUseCase().markAsNotInvoked();
        }
    }

    @Override
    protected Class<AbstractWrapperUseCase<WishlistUseCase>> getUseCaseClass() {
        return null;
    }

    @Override
    protected AbstractWrapperUseCase<WishlistUseCase> createUseCase() {
        // Reads the configuration from the extras the activity passed when creating this fragment.
        CurrentConfiguration currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        return AccountApi.get().createSafeAuthenticatedUseCase(new WishlistUseCase(currentConfiguration));
    }

    @Override
    protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
        return FragmentHelper.UseCaseTrigger.ALWAYS;
    }

    /**
     * The listener must be set before any use case event, because these relays dereference it
     * without a null check.
     */
    @Override
    public void onStartUseCase() {
        wishlistLoaderListener.onStartUseCase();
    }

    @Override
    public void onFinishFailedUseCase(AbstractException e) {
        super.onFinishFailedUseCase(e);
        wishlistLoaderListener.onFinishFailedUseCase(e);
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                wishlistLoaderListener.onFinishUseCase();
            }
        });
    }

    public void setWishlistLoaderListener(DefaultUseCaseListener wishlistLoaderListener) {
        this.wishlistLoaderListener = wishlistLoaderListener;
    }

    public List<AbstractWishlistProduct> getWishListProduct(List<ProductType> productsType) {
        // Returns null before a use case exists; otherwise returns the loaded products filtered by
        // the given product types.
        return getUseCase() != null ? getUseCase().unwrapUseCase().getAbstractWishlistProductList(productsType) : null;
    }

    public void reloadWishList() {
        executeUseCase(getUseCase());
    }
}
