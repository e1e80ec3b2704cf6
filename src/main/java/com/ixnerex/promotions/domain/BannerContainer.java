/*
 * Mutable value holder that ties a container's int resource id to the banner location and product
 * type it shows, the same pair that Banner.applies tests against.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.core.domain.ProductType;

public class BannerContainer {
	
	/**
	 * Typed as int, as Android resource ids are.
	 */
	private int bannerContainerResourceId;
	private BannerLocation bannerLocation;
	private ProductType productType;

	/**
	 * No null checks; the location and product type are stored as given.
	 */
	public BannerContainer(int bannerContainerResourceId, BannerLocation bannerLocation, ProductType productType) {
		this.bannerContainerResourceId = bannerContainerResourceId;
		this.bannerLocation = bannerLocation;
		this.productType = productType;
	}

	public int getBannerContainerResourceId() {
		return bannerContainerResourceId;
	}

	public void setBannerContainerResourceId(int bannerContainerResourceId) {
		this.bannerContainerResourceId = bannerContainerResourceId;
	}

	public BannerLocation getBannerLocation() {
		return bannerLocation;
	}

	public void setBannerLocation(BannerLocation bannerLocation) {
		this.bannerLocation = bannerLocation;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

}
