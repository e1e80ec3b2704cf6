/*
 * Hotel detail for a package, adding cancellation info, room types, city, stay dates and meal plan
 * to PackagesBaseHotelMapi. Some setters take raw strings and convert them: the dates are parsed
 * with the yyyy-MM-dd pattern, and the meal plan is resolved through MealPlan.findByName. The
 * getters therefore return typed values rather than the strings that were received.
 */
package com.ixnerex.packages.domain;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class PackageHotelMapiDetail extends PackagesBaseHotelMapi {

    private static final long serialVersionUID = 8057506597605274398L;
    @JsonProperty("cancellation_info")
    private String cancellationInfo;
    @JsonProperty("room_types")
    private List<PackagesRoomType> roomTypes;
    @JsonProperty("city_name")
    private String cityName;
    private Date checkin;
    private Date checkout;
    @JsonProperty("meal_plan")
    private MealPlan mealPlan;

    public String getCancellationInfo() {
        return cancellationInfo;
    }

    public void setCancellationInfo(String cancellationInfo) {
        this.cancellationInfo = cancellationInfo;
    }

    public List<PackagesRoomType> getRoomTypes() {
        return roomTypes;
    }

    public void setRoomTypes(List<PackagesRoomType> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Date getCheckin() {
        return checkin;
    }

    /**
     * Takes the raw JSON string and stores the Date that DateUtils parses with the yyyy-MM-dd
     * pattern; setCheckout below does the same.
     */
    public void setCheckin(String checkin) {
        this.checkin = DateUtils.parse(checkin, "yyyy-MM-dd", true);
    }

    public Date getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = DateUtils.parse(checkout, "yyyy-MM-dd", true);
    }

    /**
     * Joins each room type's description with a " (1)" suffix, one per line, and puts no newline
     * after the last. For example, rooms A and B give "A (1)\nB (1)". roomTypes must be set and
     * non-empty: an empty list leads to get(-1).
     */
    public String getRoomTypesDescription() {
        StringBuffer roomTypeDescription = new StringBuffer();
        for (int i = 0; i < roomTypes.size() - 1; i++) {
            roomTypeDescription.append(roomTypes.get(i).getDescription() + " (1)\n");
        }
        roomTypeDescription.append(roomTypes.get(roomTypes.size() - 1).getDescription() + " (1)");
        return roomTypeDescription.toString();
    }

    public MealPlan getMealPlan() {
        return mealPlan;
    }

    /**
     * Unknown or null names become MealPlan.UNDEFINED, so the field is not null after this setter
     * runs.
     */
    public void setMealPlan(String mealPlan) {
        this.mealPlan = MealPlan.findByName(mealPlan);
    }

}
