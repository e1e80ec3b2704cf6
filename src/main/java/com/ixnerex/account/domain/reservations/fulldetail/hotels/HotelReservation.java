/*
 * Holds one hotel booking's details: hotel, city, dates, rooms, price, refund data, penalty,
 * location and a transaction timeline. Check-in and check-out arrive as strings and are parsed by
 * AccountDateUtils, and the reason string becomes a TransactionReason. Refreshability is decided
 * by the timeline when one is set. Room descriptions are grouped and counted into a localized
 * multi-line text. Two separate checks decide cancellation: isCancelable uses the refundable flag
 * and the reason, while isCancellationAllowed uses only the reason.
 */
package com.ixnerex.account.domain.reservations.fulldetail.hotels;

import android.content.Context;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.fulldetail.IReservation;
import com.ixnerex.account.domain.reservations.fulldetail.ITransactionTimeLine;
import com.ixnerex.account.utils.AccountDateUtils;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.domain.IHotelBookingDetails;
import com.jdroid.java.collections.Sets;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HotelReservation implements IReservation, IHotelBookingDetails {

    private static final long serialVersionUID = 1455081433115487078L;
    private String hotelId;
    private String hotelName;

    private String cityId;
    private Date checkInDate;
    private Date checkOutDate;
    private TransactionReason reason;

    private String picture;
    private List<RoomReservationDetail> rooms;

    private String address;
    private Float totalPrice;
    private Float starRating;
    private String transactionCode;
    private Boolean refundable;
    private Integer timeLimitBeforePenaltyInHours;
    private ITransactionTimeLine transactionTimeline;
    private String currencyCode;
    private String productId;
    private Penalty penalty;
    private GeoLocation geoLocation;

    /**
     * Reasons that can limit what may be done with the reservation; isCancelable and
     * isCancellationAllowed read them.
     */
    public enum TransactionReason {

        NOT_REFUNDABLE, LAST_MINUTE, AFTER_CHECKIN, CANCELLED;

        /**
         * Matches constant names ignoring case, so "last_minute" gives LAST_MINUTE; a null or
         * unknown name matches nothing and yields null.
         */
        public static TransactionReason findByName(String name) {
            TransactionReason result = null;
            for (TransactionReason each : values()) {
                if (each.name().equalsIgnoreCase(name)) {
                    result = each;
                    break;
                }
            }
            return result;
        }
    }

    public String getTransactionCode() {
        return this.transactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        this.transactionCode = transactionCode;
    }

    public String getPicture() {
        return this.picture;
    }

    @Override
    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    @Override
    public Date getInitialDate() {
        return this.checkInDate;
    }

    public String getHotelName() {
        return this.hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelId() {
        return this.hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public Date getCheckInDate() {
        return this.checkInDate;
    }

    /**
     * Only a string form exists for check-in, and it is parsed through AccountDateUtils, while
     * check-out also accepts a ready Date.
     */
    public void setCheckInDate(String checkin) {
        checkInDate = AccountDateUtils.parseHotelReservationLocation(checkin);
    }

    public Date getCheckOutDate() {
        return this.checkOutDate;
    }

    public void setCheckOutDate(String checkout) {
        this.checkOutDate = AccountDateUtils.parseHotelReservationLocation(checkout);
    }

    public void setCheckOutDate(Date checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Float getTotalPrice() {
        return this.totalPrice;
    }

    public void setTotalPrice(Float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Float getStarRating() {
        return this.starRating;
    }

    /**
     * Truncates the float rating, so 3.5 gives 3; throws NullPointerException when starRating was
     * never set.
     */
    public Integer getHotelStarRating() {
        return getStarRating().intValue();
    }

    public void setStarRating(Float starRating) {
        this.starRating = starRating;
    }

    @Override
    public String getMealPlanDescription() {
        // Reads only the first room's regimen and assumes rooms is non-null and non-empty,
        // otherwise get(0) or the list access throws.
        RoomReservationDetail roomReservationDetail = this.getRooms().get(0);
        return roomReservationDetail.getRegimen();
    }

    /**
     * Boxed value that stays null until set; callers that unbox it, like isCancelable, fail on
     * null.
     */
    public Boolean isRefundable() {
        return refundable;
    }

    public void setRefundable(Boolean refundable) {
        this.refundable = refundable;
    }

    public Integer getTimeLimitBeforePenaltyInHours() {
        return timeLimitBeforePenaltyInHours;
    }

    public void setTimeLimitBeforePenaltyInHours(Integer timeLimitBeforePenaltyInHours) {
        this.timeLimitBeforePenaltyInHours = timeLimitBeforePenaltyInHours;
    }

    @Override
    public Boolean isRefreshable() {
        // With no timeline the reservation counts as refreshable; otherwise the timeline's current
        // state decides.
        Boolean result = true;
        if (this.getTransactionTimeline() != null) {
            result = this.getTransactionTimeline().isRefreshable();
        }

        return result;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public List<RoomReservationDetail> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomReservationDetail> rooms) {
        this.rooms = rooms;
    }

    public TransactionReason getReason() {
        return reason;
    }

    /**
     * A null or unrecognized reason string leaves reason null, which isCancelable reads as no
     * blocking reason.
     */
    public void setReason(String reason) {
        this.reason = TransactionReason.findByName(reason);
    }

    public Penalty getPenalty() {
        return penalty;
    }

    public void setPenalty(Penalty penalty) {
        this.penalty = penalty;
    }

    public ProductType getProductType() {
        return ProductType.HOTEL;
    }

    /**
     * Yields a one-element set holding this reservation's city id.
     */
    public Set<String> getDestinationCityIatas() {
        return Sets.newHashSet(this.getCityId());
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ITransactionTimeLine getTransactionTimeline() {
        return transactionTimeline;
    }

    public void setTransactionTimeline(ITransactionTimeLine transactionTimeline) {
        this.transactionTimeline = transactionTimeline;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String getRoomNames(Context context) {
        // Counts rooms per description, e.g. two "Double" rooms and one "Single" give {Double=2,
        // Single=1}; rooms must be non-null.
        Map<String, Integer> roomCount = new HashMap<>();
        for (RoomReservationDetail each : this.rooms) {
            String roomName = each.getDescription();
            int count = roomCount.containsKey(roomName) ? roomCount.get(roomName) + 1 : 1;
            roomCount.put(roomName, count);
        }
        StringBuilder result = new StringBuilder();
        boolean firstEntry = true;
        // HashMap iteration order is unspecified, so line order can vary; the first entry passes
        // an empty separator and later ones a newline as the format's first argument, giving one
        // line per room type.
        for (Map.Entry<String, Integer> each : roomCount.entrySet()) {
            result.append(context.getString(R.string.roomCount, firstEntry ? "" : "\n", each.getValue(), each.getKey()));
            firstEntry = false;
        }
        return result.toString();
    }

    @Override
    public boolean isComplete() {
        // Only these four values decide completeness; hotel name, rooms, price and the rest are
        // not checked.
        return starRating != null
                && checkOutDate != null
                && getCurrencyCode() != null
                && getTransactionTimeline() != null;
    }

    public GeoLocation getGeoLocation() {
        return geoLocation;
    }

    public void setGeoLocation(GeoLocation geoLocation) {
        this.geoLocation = geoLocation;
    }

    public boolean isCancelable() {
        // Unboxing refundable throws NullPointerException when it is null; any non-null reason,
        // even LAST_MINUTE, makes this false.
        return isRefundable() && getReason() == null;
    }

    public boolean isCancellationAllowed() {
        // Ignores the refundable flag: null, LAST_MINUTE and AFTER_CHECKIN allow cancellation,
        // CANCELLED and NOT_REFUNDABLE do not.
        return !TransactionReason.CANCELLED.equals(reason) && !TransactionReason.NOT_REFUNDABLE.equals(reason);
    }
}
