/*
 * Drives a wishlist toggle in the options menu. Its action provider reports clicks here, and the
 * add or remove use case reports its progress back through the listener callbacks.
 * onCreateOptionsMenu must run first, because setWishListed and setVisibility use the menu item
 * and provider it stores. Callbacks that change the provider's loading state post that work to the
 * UI thread through getActivityIf, and they skip posting when it returns null.
 */
package com.ixnerex.hotels.ui.wishlist;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.provider.TwoStateClickListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.commons.wishlist.WishListActionProvider;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

public abstract class WishListActionConnector implements TwoStateClickListener, DefaultUseCaseListener {

	private boolean isWishListed;
	private MenuItem menuItem;
	private WishListActionProvider wishListActionProvider;

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		this.menuItem = menu.findItem(R.id.menuWishList);
		wishListActionProvider = (WishListActionProvider) MenuItemCompat.getActionProvider(this.menuItem);
		wishListActionProvider.setOnItemClickListener(this);
	}

	public void setWishListed(boolean isWishListed) {
		this.isWishListed = isWishListed;
		this.menuItem.setTitle(this.wishListActionProvider.getWishListActionTitle(isWishListed));
		// The provider's loading state is set from the new flag, the same way stopLoading sets it
		// after a use case finishes.
		this.wishListActionProvider.stopLoading(!isWishListed);
	}

	@Override
	public void onStartUseCase() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.executeOnUIThread(new Runnable() {
				
				@Override
				public void run() {
					// The provider is null until onCreateOptionsMenu has run, so a use case that
					// starts earlier does not touch it.
					if (wishListActionProvider != null) {
						WishListActionConnector.this.wishListActionProvider.startLoading();
					}
				}
			});
		}
	}
	
	@Override
	public void onUpdateUseCase() {
		getActivityIf().onUpdateUseCase();
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// The error is marked, and the loading stop is queued, before the exception is rethrown to
		// the caller.
		DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
		stopLoadinOnUIThread();
		throw abstractException;
	}

	public void stopLoadinOnUIThread() {
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.executeOnUIThread(new Runnable() {

				@Override
				public void run() {
					WishListActionConnector.this.stopLoading();
				}
			});
		}
	}

	@Override
	public void onFinishUseCase() {
		// The flag is flipped before the work is posted, so the runnable's toast and stopLoading
		// read the new state. For example, false becomes true and the addedToWishList message
		// shows.
		this.isWishListed = !this.isWishListed;
		ActivityIf activityIf = getActivityIf();
		if (activityIf != null) {
			activityIf.executeOnUIThread(new Runnable(){
				@Override
				public void run() {
					ToastUtils.showToast(isWishListed ? R.string.addedToWishList : R.string.removedFromWishList);
					stopLoading();
				}
			});
		}
	}

	private void stopLoading() {
		if (this.wishListActionProvider != null) {
			this.wishListActionProvider.stopLoading(!this.isWishListed);
		}
	}
	
	public boolean isWishListed() {
		return isWishListed;
	}

	protected abstract ActivityIf getActivityIf();
	
	public void setVisibility(boolean visible) {
		this.menuItem.setVisible(visible);
	}
}
