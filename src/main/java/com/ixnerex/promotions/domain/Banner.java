/*
 * Discount banner model, bound from JSON by Jackson and exposed to checkout through
 * IDiscountBanner. Its text, image and action parts are nested objects, and the flat getters and
 * setters read and write through them. Setters that receive null for a part substitute a new empty
 * one, so the delegating accessors always have an object to call. applies() decides whether the
 * banner belongs to a product type and screen location. equals and hashCode compare every field,
 * so two banners with the same content are equal and hash alike.
 */
package com.ixnerex.promotions.domain;

import android.graphics.Color;

import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

public class Banner implements IDiscountBanner {

	private static final long serialVersionUID = -1576863322710200337L;
	
	/**
	 * Starts empty, so applies() is false for every product type until types are set.
	 */
	private List<ProductType> productTypes = new ArrayList<ProductType>();
	@JsonProperty("type")
	private BannerLocation bannerLocation;
	/**
	 * Holds an ARGB int; setBackgroundColor(String) converts a color string into it.
	 */
	@JsonProperty("background_color")
	private Integer backgroundColor;
	private BannerText text = new BannerText();
	private BannerImage image = new BannerImage();
	private BannerAction action = new BannerAction();

	/**
	 * Both must hold: the type is in the list and the location matches. Example: with types [A, B]
	 * and location DETAIL, applies(B, DETAIL) is true and applies(B, HOME) is false.
	 */
	public boolean applies(ProductType productType, BannerLocation bannerLocation) {
		return productTypes.contains(productType) && ObjectUtils.equals(bannerLocation, this.bannerLocation);
	}

	@Override
	public String getLeftText() {
		return text.getLeftText();
	}

	public void setLeftText(String leftText) {
		this.text.setLeftText(leftText);
	}

	public String getRightText() {
		return text.getRightText();
	}

	public void setRightText(String rightText) {
		this.text.setRightText(rightText);
	}

	@Override
	public String getSecondLineText() {
		return text.getSecondLine();
	}

	public void setSecondLineText(String secondLineText) {
		this.text.setSecondLine(secondLineText);
	}

	@Override
	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColorInt(Integer color) {
		this.backgroundColor = color;
	}

	/**
	 * Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException for an
	 * unknown string; "#FF0000" becomes 0xFFFF0000.
	 */
	public void setBackgroundColor(String strColor) {
		this.backgroundColor = Color.parseColor(strColor);
	}

	@Override
	public Integer getTextColor() {
		return text.getColor();
	}

	public void setTextColorInt(Integer color) {
		this.text.setColorInt(color);
	}

	public void setTextColor(String strColor) {
		this.text.setColorInt(Color.parseColor(strColor));
	}

	public String getLogoUrl() {
		return image.getUrl();
	}

	public void setLogoUrl(String logoUrl) {
		this.image.setUrl(logoUrl);
	}

	/**
	 * A blank or null URL means there is no logo.
	 */
	public Boolean hasLogo() {
		return StringUtils.isNotBlank(image.getUrl());
	}

	public String getLogoAlt() {
		return image.getAlternativeText();
	}

	public void setLogoAlt(String logoAlt) {
		this.image.setAlternativeText(logoAlt);
	}

	public String getLink() {
		return action.getUrl();
	}

	public List<ProductType> getProductTypes() {
		return productTypes;
	}

	public void setProductTypes(List<ProductType> productTypes) {
		this.productTypes = productTypes;
	}

	/**
	 * Maps each alias to a ProductType through the shared mapper, replacing the whole list.
	 */
	public void setProducts(List<String> products){
		this.productTypes = PromotionsProductTypeMapper.getInstance().findByAliases(products);
	}

	public BannerLocation getBannerLocation() {
		return bannerLocation;
	}

	/**
	 * Hidden from Jackson; the JSON "type" value is resolved by name in setType instead.
	 */
	@JsonIgnore
	public void setBannerLocation(BannerLocation bannerLocation) {
		this.bannerLocation = bannerLocation;
	}
	
	/**
	 * Matching ignores case; an unknown name yields null, which makes isValid() false.
	 */
	public void setType(String type) {
		this.bannerLocation = BannerLocation.findByName(type);
	}

	public BannerText getText() {
		return text;
	}

	public void setText(BannerText text) {
		this.text = text != null ? text : new BannerText();
	}

	public BannerImage getImage() {
		return image;
	}

	public void setImage(BannerImage image) {
		this.image = image != null ? image : new BannerImage();
	}

	public BannerAction getAction() {
		return action;
	}

	public void setAction(BannerAction action) {
		this.action = action != null ? action : new BannerAction();
	}

	/**
	 * Only the location is checked, not the texts, image or product types.
	 */
	public boolean isValid() {
		return this.bannerLocation != null;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from a constant seed, so equal banners hash the same.
		int result = 1;
		result = prime * result + ((backgroundColor == null) ? 0 : backgroundColor.hashCode());
		result = prime * result + ((bannerLocation == null) ? 0 : bannerLocation.hashCode());
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((action == null) ? 0 : action.hashCode());
		result = prime * result + ((image == null) ? 0 : image.hashCode());
		// The list hash depends on element order, matching the order-sensitive list equals below.
		result = prime * result + ((productTypes != null) ? productTypes.hashCode() : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// A null argument is never equal; otherwise the field checks below decide the result.
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Banner other = (Banner) obj;
		if (backgroundColor == null) {
			if (other.backgroundColor != null)
				return false;
		} else if (!backgroundColor.equals(other.backgroundColor))
			return false;
		// Enum constants are singletons, so identity comparison is enough.
		if (bannerLocation != other.bannerLocation)
			return false;
		if (text == null) {
			if (other.text != null)
				return false;
		} else if (!text.equals(other.text))
			return false;
		if (action == null) {
			if (other.action != null)
				return false;
		} else if (!action.equals(other.action))
			return false;
		if (image == null) {
			if (other.image != null)
				return false;
		} else if (!image.equals(other.image))
			return false;
		// List equality is order-sensitive: types [A, B] and [B, A] make two banners unequal.
		if (productTypes == null) {
			if (other.productTypes != null)
				return false;
		} else if (!productTypes.equals(other.productTypes))
			return false;
		return true;
	}
}
