/*
 * Carries the detail of one package: hotel, price, itinerary, included services, availability,
 * alternatives, alert summaries and the search it came from. It fulfils PackageSummary by
 * delegation: nights, dates, city and passengers come from search, the commercial policy
 * description comes from price, and the provider comes from the itinerary. Each delegating getter
 * therefore needs its source field to be set.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.core.domain.commons.PriceMapi;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class PackagesDetail implements PackageSummary {

	private static final long serialVersionUID = -1236784829262867077L;

	private PackageHotelMapiDetail hotel;

	private String id;

	private PriceMapi price;

	@JsonProperty("product_id")
	private String productId;
	@JsonProperty("included_services")
	private List<TypeLabel> includedServices;

	@JsonProperty("itinerary")
	private PackageItinerary packageItinerary;
	private Boolean available;
	private List<PackagesAlternative> alternatives;

	@JsonProperty("alerts_summary")
	private List<PackagesAlert> alertsSummary;

	private PackagesDetailSearch search;
	
	@JsonProperty("search_hash")
	private String searchHash;
	
	/**
	 * Reads the flag from price, so price must be non-null.
	 */
	public boolean isFinalPrice() {
		return price.isFinalPrice();
	}

    public boolean hasAlternatives() {
        return alternatives != null && !alternatives.isEmpty();
    }

    /**
     * Returns true as soon as one alert reports a changed flight. A null alert list, an empty list
     * or a list with no such alert gives false.
     */
    public boolean hasFLightChanged() {
        if (alertsSummary != null) {
            for (PackagesAlert packagesAlert : alertsSummary) {
                if (packagesAlert.hasFlightChanged()) {
                    return true;
                }
            }
        }
        return false;
    }

	public PackageHotelMapiDetail getHotel() {
		return hotel;
	}

	public String getId() {
		return id;
	}

	public List<TypeLabel> getIncludedServices() {
		return includedServices;
	}

	public PackageItinerary getPackageItinerary() {
		return packageItinerary;
	}

	public PriceMapi getPrice() {
		return price;
	}

	public String getSearchHash() {
		return searchHash;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public void setHotel(PackageHotelMapiDetail hotel) {
		this.hotel = hotel;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIncludedServices(List<TypeLabel> includedServices) {
		this.includedServices = includedServices;
	}

	public void setPackageItinerary(PackageItinerary packageItinerary) {
		this.packageItinerary = packageItinerary;
	}

	public void setPrice(PriceMapi price) {
		this.price = price;
	}

	public void setSearchHash(String searchHash) {
		this.searchHash = searchHash;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * available is a Boolean unboxed to boolean here, so a null value throws a
	 * NullPointerException instead of returning false.
	 */
	public boolean isAvailable() {
		return available;
	}

	public List<PackagesAlternative> getAlternatives() {
		return alternatives;
	}

	public void setAlternatives(List<PackagesAlternative> alternatives) {
		this.alternatives = alternatives;
	}

	public PackagesDetailSearch getSearch() {
		return search;
	}

	/**
	 * The night count comes from the search, not from the itinerary or the hotel.
	 */
	@Override
	public Integer getNights() {
		return search.getNights();
	}

	@Override
	public Date getArrivalDate() {
		return search.getArrivalDate();
	}

	@Override
	public Date getDepartureDate() {
		return search.getDepartureDate();
	}

	/**
	 * The summary city name is the search's plain city string.
	 */
	@Override
	public String getCityName() {
		return search.getCity();
	}

	@Override
	public Integer getPassengers() {
		return search.getPassengers();
	}

	@Override
	public String getCommercialPolicyDescription() {
		return price.getCommercialPolicyDescription();
	}

	@Override
	public String getProvider() {
		return packageItinerary.getProvider();
	}

}
