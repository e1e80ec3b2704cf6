/*
 * Toggles a flight in the user's wish list. Each run either deletes the stored item id or adds a
 * new item, depending on a flag the caller sets. When adding, this object is handed to the shared
 * wish list manager as its item processor. createWishListItem builds the payload from the flight
 * search and an item id fetched lazily from the flights API using the itinerary and the two choice
 * indices. Only the itinerary, the choices and the wish list item id are saved to and restored
 * from a Bundle. The flight search, the item id and the flag must be set again after a restore.
 */
package com.ixnerex.flights.usecase.wishlist;

import android.os.Bundle;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.usecase.RestorableStateUseCase;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.FlightSearch;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.service.FlightToAddToWishList;
import com.ixnerex.flights.util.FlightDateUtils;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.ixnerex.shopping.domain.wishlist.ItemToAddToWishList;
import com.ixnerex.shopping.domain.wishlist.WishlistProductTypeMapper;

public class AddOrRemoveFlightFromWishListUseCase extends DefaultAbstractUseCase implements RestorableStateUseCase, WishListManager.AddWishListProcessor {

    private static final long serialVersionUID = 897979444180269921L;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState, so each value is read
     * back under the key it was written with.
     */
    public static final String ITINERARY_ID = "itineraryId";
    public static final String OUTBOUND_CHOICE = "outboundChoice";
    public static final String INBOUND_CHOICE = "inboundChoice";
    public static final String WISHLIST_ID = "wishListId";

    protected CurrentConfiguration currentConfiguration;
    /**
     * Sent as the wish list item's id; it stays null until setItemId is called or
     * createWishListItem fetches it, and is reused after that.
     */
    protected String itemId;

    private String itineraryId;
    private Integer outboundChoice;
    private Integer inboundChoice;
    private FlightSearch flightSearch;
    /**
     * Picks the branch in doExecute: true deletes wishListItemId, false adds. It is changed only
     * through setIsItemWishListed, never by execution itself.
     */
    private boolean isWishListed;
    /**
     * Id returned by the manager when adding, and required when deleting; it is cleared after a
     * delete.
     */
    private String wishListItemId;

    public AddOrRemoveFlightFromWishListUseCase(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    @Override
    protected void doExecute() {
        WishListManager wishListManager = WishListDespegarManager.get();
        // The flag is not flipped here, so the caller must update it between runs or the same
        // action is repeated.
        if (isWishListed) {
            wishListManager.deleteFromWishList(wishListItemId, currentConfiguration, getProductType());
            // Cleared so the stored id no longer points at the removed item.
            wishListItemId = null;
        } else {
            // This instance goes to the manager as the AddWishListProcessor that supplies the
            // item; the returned id is kept for a later delete.
            wishListItemId = wishListManager.addItemToWishList(this, currentConfiguration, getProductType());
        }
    }

    @Override
    public ItemToAddToWishList createWishListItem() {
        // The API is only asked while no id is held, so once a non-null id is obtained, later
        // calls reuse it.
        if (itemId == null) {
            itemId = FlightsAppModule.get().getMobileFlightsApiService().getWishlistId(itineraryId, outboundChoice, inboundChoice);
        }

        FlightToAddToWishList itemToAddToWishList = new FlightToAddToWishList();
        itemToAddToWishList.setId(itemId);
        // Requires setFlightSearch to have been called first, since every field below reads from
        // flightSearch.
        itemToAddToWishList.setDepartureCityIata(this.flightSearch.getFromId());
        itemToAddToWishList.setDestinationCityIata(this.flightSearch.getFirstDestinationCityId());
        itemToAddToWishList.setDepartureDate(FlightDateUtils.formatApiResponseDate(this.flightSearch.getDepartureDate()));
        itemToAddToWishList.setReturnDate(FlightDateUtils.formatApiResponseDate(this.flightSearch.getBackDate()));
        itemToAddToWishList.setTripType(this.flightSearch.getTripType().getName());
        // The product type is sent as the alias given by the wish list mapper, not as the enum
        // value itself.
        itemToAddToWishList.setProductType(WishlistProductTypeMapper.getInstance().getProductAlias(ProductType.FLIGHT));
        return itemToAddToWishList;
    }

    public void setFlightSearch(FlightSearchBase flightSearch) {
        // The cast means a FlightSearchBase that is not a FlightSearch fails here with
        // ClassCastException.
        this.flightSearch = (FlightSearch) flightSearch;
    }

    public ProductType getProductType() {
        return ProductType.FLIGHT;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public void setOutboundChoice(Integer outboundChoice) {
        this.outboundChoice = outboundChoice;
    }


    public void setInboundChoice(Integer inboundChoice) {
        this.inboundChoice = inboundChoice;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public Integer getOutboundChoice() {
        return outboundChoice;
    }

    public Integer getInboundChoice() {
        return inboundChoice;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ITINERARY_ID, getItineraryId());
        // Choices are boxed Integers stored as Serializable, so a null choice survives the round
        // trip, which putInt could not hold.
        outState.putSerializable(OUTBOUND_CHOICE, getOutboundChoice());
        outState.putSerializable(INBOUND_CHOICE, getInboundChoice());
        outState.putString(WISHLIST_ID, getWishListItemId());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        setItineraryId(savedInstanceState.getString(ITINERARY_ID));
        // Casts back to Integer; a missing key gives null.
        setOutboundChoice((Integer) savedInstanceState.getSerializable(OUTBOUND_CHOICE));
        setInboundChoice((Integer) savedInstanceState.getSerializable(INBOUND_CHOICE));
        setWishListItemId(savedInstanceState.getString(WISHLIST_ID));
    }

    public String getWishListItemId() {
        return wishListItemId;
    }

    public void setWishListItemId(String wishListItemId) {
        this.wishListItemId = wishListItemId;
    }

    public void setIsItemWishListed(boolean isWishListed) {
        this.isWishListed = isWishListed;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
