/*
 * Hotel wishlist entry whose nested HotelInfo is mapped by getHotelWishlistProduct into a
 * HotelWishlistProduct, together with the inherited id, creation date and product type.
 */
package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;

import java.io.Serializable;

public class HotelWishlistItemResponse extends AbstractWishlistResponse implements Serializable {

	private static final long serialVersionUID = 5683045516903585617L;

	private HotelInfo product;

	/**
	 * @param product the product to set
	 */
	public void setProduct(HotelInfo product) {
		this.product = product;
	}

	public HotelWishlistProduct getHotelWishlistProduct() {
		HotelWishlistProduct hotelWishlistProduct = new HotelWishlistProduct();
		hotelWishlistProduct.setId(getId());
		hotelWishlistProduct.setCreationDate(getCreationDate());
		hotelWishlistProduct.setProductType(getProductType());
		// When the hotel has no id, the model's primitive hotelId stays at its default of zero.
		if (product.getId() != null) {
			hotelWishlistProduct.setHotelId(Long.valueOf(product.getId()));
		}
		hotelWishlistProduct.setName(product.getName());
		// The hotel's main picture becomes the model's media key.
		hotelWishlistProduct.setMediaKey(product.getMainPicture());
		hotelWishlistProduct.setStars(product.getStars());
		hotelWishlistProduct.setCity(product.getCity());

		return hotelWishlistProduct;

	}
}
