package com.ixnerex.shopping.domain.wishlist;

import com.ixnerex.core.domain.commons.CityMapi;

import java.util.Date;

/**
 * Flight wishlist product model.
 * 
 */
public class FlightWishlistProduct extends AbstractWishlistProduct {

	private static final long serialVersionUID = -7234451018598498665L;
	private CityMapi departureCity;
	private CityMapi destinationCity;
	/**
	 * Holds the product's own id, which is separate from the wishlist entry id inherited from the
	 * parent class.
	 */
	private String itemId;
	private Date departureDate;
	private Date returnDate;
	private WishlistDistribution wishlistDistribution;
	private ItineraryType itineraryType;

	public FlightWishlistProduct() {
		super();
	}

	/**
	 * @param departureCity the departureCity to set
	 */
	public void setDepartureCity(CityMapi departureCity) {
		this.departureCity = departureCity;
	}

	/**
	 * @return the departureCity
	 */
	public CityMapi getDepartureCity() {
		return departureCity;
	}

	/**
	 * @param destinationCity the destinationCity to set
	 */
	public void setDestinationCity(CityMapi destinationCity) {
		this.destinationCity = destinationCity;
	}

	/**
	 * @return the destinationCity
	 */
	public CityMapi getDestinationCity() {
		return destinationCity;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param departureDate the departureDate to set
	 */
	public void setDepartureDate(Date departureDate) {
		this.departureDate = departureDate;
	}

	/**
	 * @return the departureDate
	 */
	public Date getDepartureDate() {
		return departureDate;
	}

	/**
	 * @param returnDate the returnDate to set
	 */
	public void setReturnDate(Date returnDate) {
		this.returnDate = returnDate;
	}

	/**
	 * @return the returnDate
	 */
	public Date getReturnDate() {
		return returnDate;
	}

	/**
	 * @return the wishlistDistribution
	 */
	public WishlistDistribution getWishlistDistribution() {
		return wishlistDistribution;
	}

	/**
	 * @param wishlistDistribution the wishlistDistribution to set
	 */
	public void setWishlistDistribution(WishlistDistribution wishlistDistribution) {
		this.wishlistDistribution = wishlistDistribution;
	}

	/**
	 * @return the itineraryType
	 */
	public ItineraryType getItineraryType() {
		return itineraryType;
	}

	/**
	 * @param itineraryType the itineraryType to set
	 */
	public void setItineraryType(ItineraryType itineraryType) {
		this.itineraryType = itineraryType;
	}

}
