/*
 * Wishlist operations against the shopping mobile API for the current user, meant to run on worker
 * threads. Adding and deleting call the API and then record an analytics event. Authorization
 * errors from these two are rethrown unchanged; any other runtime error is wrapped in a shopping
 * error code. The status check never throws from inside its try block: it logs failures and
 * returns null.
 */
package com.ixnerex.shopping.application;

import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.domain.wishlist.WishListItemId;
import com.ixnerex.shopping.exception.ShoppingErrorCode;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class WishListDespegarManager implements WishListManager {

	/**
	 * Shared instance created at class load and returned by get().
	 */
	private static WishListDespegarManager INSTANCE = new WishListDespegarManager();

	private static final Logger LOGGER = LoggerUtils.getLogger(WishListDespegarManager.class);

	public static WishListDespegarManager get() {
		return WishListDespegarManager.INSTANCE;
	}

	@Override
	@WorkerThread
	public void deleteFromWishList(String wishListItemId, CurrentConfiguration currentConfiguration, ProductType productType) {
		
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		// The user is read before the try block, so a failure here is not wrapped in a shopping
		// error code.
		IUser currentUser = userManager.getCurrentUser();
		try {
			
			ShoppingAppModule.get().getShoppingMobileApiService().deleteFromWishList(wishListItemId, currentUser);
			// Analytics are recorded only after the remote delete returns; an exception from
			// tracking goes through the same catch and is wrapped.
			ShoppingAppModule.get().getAnalyticsSender().trackWishlistItemRemove(currentConfiguration, productType);
		
		// Authorization errors are propagated as they are; any other error is wrapped
		} catch (RuntimeException e) {
			if(userManager.isAnyAuthorizationError(e)){
				throw e;
			} else {
				throw ShoppingErrorCode.REMOVE_FROM_WISHLIST_ERROR.newErrorCodeException(e);
			}
		}
	}

	@Override
	@WorkerThread
	public String addItemToWishList(AddWishListProcessor addWishListProcessor, CurrentConfiguration currentConfiguration, ProductType productType) {
		
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		IUser currentUser = userManager.getCurrentUser();
		try {
			
			// createWishListItem runs inside the try block, so a runtime exception from the
			// processor is also wrapped as an add error.
			WishListItemId response = ShoppingAppModule.get().getShoppingMobileApiService().addItemToWishList(addWishListProcessor.createWishListItem(), currentUser);
			ShoppingAppModule.get().getAnalyticsSender().trackWishlistItemAdd(currentConfiguration, productType);
			// Returns the id that the server assigned to the new wishlist item.
			return response.getId();
		
		// Authorization errors are propagated as they are; any other error is wrapped
		} catch (RuntimeException e) {
			if(userManager.isAnyAuthorizationError(e)){
				throw e;
			} else {
				throw ShoppingErrorCode.ADD_TO_WISHLIST_ERROR.newErrorCodeException(e);
			}
		}
	}

	@Override
	@WorkerThread
	public String checkWishlistStatus(ObtainWishListidProcessor obtainWishListidProcessor, ProductType productType) {

		// Remains null unless the user is logged in, the processor yields an id and the server
		// returns a response.
		String wishListItemId = null;
		String id = null;

		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		IUser currentUser = userManager.getCurrentUser();
		// For a logged-out user no processor or API call is made, and null is returned.
		if (userManager.isUserLogged(currentUser)) {
			try {
				id = obtainWishListidProcessor.obtainWishListid();
				if (id != null) {
					WishListItemId wishListItemIdResponse = ShoppingAppModule.get().getShoppingMobileApiService().getWishListStatus(productType, id, currentUser);
					if (wishListItemIdResponse != null) {
						wishListItemId = wishListItemIdResponse.getId();
					}
				}
			} catch (Exception e) {
				if(userManager.isAnyAuthorizationError(e)){
					LOGGER.warn("Token error getting wishlistStatus. ", e);
				} else {
					CoreAndroidApplication.get().getExceptionHandler().logHandledException("Error while getting wishList status for " + id, e);
				}
			}
		}
		return wishListItemId;
	}
}
