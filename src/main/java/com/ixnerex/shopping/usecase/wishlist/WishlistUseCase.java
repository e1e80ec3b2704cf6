/*
 * Loads the current user's wishlist and lets callers filter it by product type. The constructor
 * stores a configuration. doExecute keeps the hotel and flight types that this configuration
 * enables, maps each one to its alias, and asks the shopping API service for the signed-in user's
 * products. The fetched list is stored in a field, so getAbstractWishlistProductList has data only
 * after doExecute has run.
 */
package com.ixnerex.shopping.usecase.wishlist;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.AbstractWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class WishlistUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = 6565347648934370470L;
	/**
	 * Only one page is requested, at most 30 items from offset 0, and nothing here fetches further
	 * pages.
	 */
	private static final int WISHLISH_LIMIT = 30;
	private static final int WISHLISH_OFFSET = 0;
	private List<AbstractWishlistProduct> abstractWishlistProductList;
	private List<ProductType> productsTypesSupported = ProductType.PRODUCTS_HOTEL_AND_FLIGHT;
	private CurrentConfiguration currentConfiguration;

	public WishlistUseCase(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	@Override
	protected void doExecute() {
		DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
		IUser currentUser = userManager.getCurrentUser();
		this.abstractWishlistProductList = ShoppingAppModule.get().getShoppingMobileApiService().getWishlistProductList(currentUser, getWishlistProductTypesSupported(), WISHLISH_LIMIT, WISHLISH_OFFSET);
	}
	
	/**
	 * Builds a new list of the fetched items whose product type is in productTypes, keeping fetch
	 * order and leaving the stored list untouched.
	 */
	public List<AbstractWishlistProduct> getAbstractWishlistProductList(List<ProductType> productTypes) { 
		List<AbstractWishlistProduct> abstractWishlist = Lists.newArrayList();
		for (AbstractWishlistProduct each : this.abstractWishlistProductList) {
			if (productTypes.contains(each.getProductType())) {
                abstractWishlist.add(each);
			}
		}
		return abstractWishlist;
	}
	
	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	/**
	 * A type is sent only when the configuration enables it. If neither hotels nor flights are
	 * enabled, the service receives an empty alias list.
	 */
	private List<String> getWishlistProductTypesSupported() {
		List<String> productsEnabled = Lists.newArrayList();
		for (ProductType each : this.productsTypesSupported) {
			if(this.currentConfiguration.isProductEnabled(each)) {
				productsEnabled.add(WishlistProductTypeMapper.getInstance().getProductAlias(each));
			}
		}
		return productsEnabled;
	}

}
