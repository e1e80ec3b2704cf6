/*
 * Asks the user to confirm removing one wishlist product. The requesting fragment becomes the
 * dialog's target. The product travels as a dialog argument and through saved state, so after
 * recreation the confirm or cancel answer still reaches that fragment with the same product.
 */
package com.ixnerex.shopping.ui.wishlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;

public class RemoveWishlistDialog extends AlertDialogFragment {

	private AbstractWishlistProduct abstractWishlistProduct;

	private static final String SELECTED_WISHLIST_ITEM = "selectedWishlistItem";

	/**
	 * The type bound makes the caller both a Fragment and a RemoveWishlistListener, which the
	 * casts in the click handlers rely on. If a dialog is already registered under this class's
	 * simple name, nothing new is shown, so repeated taps do not stack dialogs.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public final static <T extends Fragment & RemoveWishlistListener> void show(T fragment, AbstractWishlistProduct abstractWishlistProduct) {
		RemoveWishlistDialog removeWishlistDialog = (RemoveWishlistDialog) fragment.getFragmentManager().findFragmentByTag(
				RemoveWishlistDialog.class.getSimpleName());
		if (removeWishlistDialog == null) {
			removeWishlistDialog = new RemoveWishlistDialog();
			removeWishlistDialog.addParameter(SELECTED_WISHLIST_ITEM, abstractWishlistProduct);
			removeWishlistDialog.setTargetFragment(fragment, 0);
			show(fragment.getFragmentManager(), removeWishlistDialog, fragment.getString(R.string.shpRemoveFromWishList),
					fragment.getString(R.string.shpRemoveFromWishlistConfirmMessage), fragment.getString(R.string.shpConfirm),
					fragment.getString(R.string.shpCancel), Boolean.valueOf(false), false, null, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes precedence; the original argument is read only on first creation.
		if (savedInstanceState != null) {
			abstractWishlistProduct = (AbstractWishlistProduct) savedInstanceState.getSerializable(SELECTED_WISHLIST_ITEM);
		} else {
            abstractWishlistProduct = (AbstractWishlistProduct) getArgument(SELECTED_WISHLIST_ITEM);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SELECTED_WISHLIST_ITEM, abstractWishlistProduct);
	}

	@Override
	protected void onPositiveClick() {
		RemoveWishlistListener removeWishlistListener = (RemoveWishlistListener) getTargetFragment();
		removeWishlistListener.onRemoveWishlistItemAcceptClick(abstractWishlistProduct);
		dismiss();
	}

	@Override
	protected void onNegativeClick() {
		RemoveWishlistListener removeWishlistListener = (RemoveWishlistListener) getTargetFragment();
        removeWishlistListener.onRemoveWishlistItemCancel();
		dismiss();
	}

	public interface RemoveWishlistListener {

		/**
		 * Called from the list to ask for confirmation; the accept and cancel methods are the
		 * dialog's answers.
		 */
		public void onRemoveWishlistItem(AbstractWishlistProduct abstractWishlistProduct);

		public void onRemoveWishlistItemAcceptClick(AbstractWishlistProduct abstractWishlistProduct);

        public void onRemoveWishlistItemCancel();
	}

}
