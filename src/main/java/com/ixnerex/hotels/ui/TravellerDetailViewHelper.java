/*
 * Static builders that create minimal domain objects from plain values: a RoomAvailability with a
 * meal plan and a short cancellation text, a BaseHotelMapi, and a normal-type HotelSearch holding
 * two dates. The cancellation text depends on refundability and on the free-cancellation window in
 * hours.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;

import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.BaseHotelMapi;
import com.ixnerex.hotels.domain.CancellationPolicy;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.MealPlan;
import com.ixnerex.hotels.domain.RoomAvailability;

import java.util.Date;

public class TravellerDetailViewHelper {

	public static RoomAvailability buildRoomAvailability(Context context, String regimeDescription, boolean refundable, int paymentTimeLimitHours) {
		RoomAvailability roomAvailability = new RoomAvailability();

		MealPlan mealPlan = new MealPlan();
		mealPlan.setDescription(regimeDescription);
		roomAvailability.setMealPlan(mealPlan);

		CancellationPolicy cancellationPolicy = new CancellationPolicy();
		cancellationPolicy.setPenaltyDescription(getShortPenaltyDescription(context, refundable, paymentTimeLimitHours));
		roomAvailability.setCancellationPolicy(cancellationPolicy);

		return roomAvailability;
	}

	/**
	 * Non-refundable gives the non-refundable text. Refundable with a positive hour limit gives
	 * the hour or day wording. Refundable with zero or negative hours gives the plain refundable
	 * text.
	 */
	private static String getShortPenaltyDescription(Context context, boolean refundable, int paymentTimeLimitHours) {
		String penaltyDescription;
		if (refundable) {
			if (paymentTimeLimitHours > 0) {
				penaltyDescription = formatPenaltyHours(context, paymentTimeLimitHours);
			} else {
				penaltyDescription = context.getString(R.string.htlRefundableFare);
			}
		} else {
			penaltyDescription = context.getString(R.string.htlNonRefundableFare);
		}
		return penaltyDescription;
	}

	private static String formatPenaltyHours(Context context, int paymentTimeLimitHours) {
		// Days round up, so a partial day counts as a whole one: 100 hours gives 100 / 24.0 ≈
		// 4.17, which becomes 5.
		int paymentTimeLimitDays = (int) Math.ceil(paymentTimeLimitHours / 24.0);
		// Up to 96 hours is shown in hours (48 stays 48 hours); above that it is shown in days, so
		// 97 hours becomes 5 days.
		return paymentTimeLimitHours <= 96 ? context.getString(R.string.htlCancelFreeBeforeHours, paymentTimeLimitHours) : context
				.getString(R.string.htlCancelFreeBeforeDays, paymentTimeLimitDays);
	}

	public static BaseHotelMapi buildHotel(String address, String main_picture, String name, int stars) {
		BaseHotelMapi hotel = new BaseHotelMapi();
		hotel.setAddress(address);
		hotel.setMainPicture(main_picture);
		hotel.setName(name);
		hotel.setStars(stars);

		return hotel;
	}

    public static HotelSearch buildHotelSearch(Date checkin, Date checkout) {
        // Always a NORMAL_SEARCH with only the two dates set.
        HotelSearch hotelSearch = new HotelSearch(HotelSearchType.NORMAL_SEARCH);
        hotelSearch.setCheckin(checkin);
        hotelSearch.setCheckout(checkout);

        return hotelSearch;
    }

}
