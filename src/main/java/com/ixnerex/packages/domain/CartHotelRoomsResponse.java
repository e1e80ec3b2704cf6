/*
 * Response listing room availabilities for a cart, with the cart and a cache key. The rooms live
 * in the item list of BaseMultipleResponse.
 */
package com.ixnerex.packages.domain;

import com.ixnerex.packages.domain.hotel.RoomAvailability;
import com.ixnerex.shopping.domain.BaseMultipleResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class CartHotelRoomsResponse extends BaseMultipleResponse<RoomAvailability> {

    private static final long serialVersionUID = 3182621677891839301L;

    private Cart cart;
    @JsonProperty("cache_key")
    private String cacheKey;

    /**
     * Forwards a roompacks list into the base item list instead of keeping a field of its own.
     */
    private void setRoompacks(List<RoomAvailability> roompacks) {
        setItems(roompacks);
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }
}
