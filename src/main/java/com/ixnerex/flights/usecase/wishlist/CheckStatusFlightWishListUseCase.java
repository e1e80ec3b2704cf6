/*
 * Checks whether a flight itinerary is already in the wish list. Execution asks the shared wish
 * list manager for the item's status and passes this object as the processor. Its obtainWishListid
 * resolves and caches a wish list id from the itinerary and choice indices through the flights
 * API. A non-null item id from the manager marks the status as checked, and callers read
 * isStatusChecked and getWishListItemId afterwards.
 */
package com.ixnerex.flights.usecase.wishlist;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.shopping.application.WishListDespegarManager;
import com.ixnerex.shopping.application.WishListManager;
import com.jdroid.java.exception.ErrorCodeException;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

public class CheckStatusFlightWishListUseCase extends DefaultAbstractUseCase implements WishListManager.ObtainWishListidProcessor {

    private static final long serialVersionUID = 1401104617757804472L;

    private static final Logger LOGGER = LoggerUtils.getLogger(CheckStatusFlightWishListUseCase.class);

    private String itineraryId;
    private Integer outboundChoice;
    private Integer inboundChoice;
    private String wishListId;

    private boolean statusChecked;
    private String wishListItemId;

    @Override
    protected void doExecute() {

        // Reset first so a result from an earlier run does not remain when this run finds no item.
        statusChecked = false;
        WishListManager wishListManager = WishListDespegarManager.get();
        wishListItemId = wishListManager.checkWishlistStatus(this, ProductType.FLIGHT);
        // statusChecked means an item id was found, not merely that the call finished.
        if (wishListItemId!=null) {
            statusChecked = true;
        }
    }

    @Override
    public String obtainWishListid() {
        try {
            // Fetched once and cached; a value preset through setWishListId skips the API call.
            if (wishListId == null) {
                wishListId = FlightsAppModule.get().getMobileFlightsApiService().getWishlistId(itineraryId, outboundChoice, inboundChoice);
            }
        } catch (ErrorCodeException e) {
            if (e.getErrorCode() == FlightsErrorCode.WHISLIST_INVALID_ITINERARY) {
                LOGGER.warn("Error getting wishlistStatus. ", e);
            }
        }
        return wishListId;
    }

    public String getWishListItemId() {
        return wishListItemId;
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

    public void setWishListId(String wishListId) {
        this.wishListId = wishListId;
    }

    public String getWishListId() {
        return wishListId;
    }

    public boolean isStatusChecked() {
        return statusChecked;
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
}
