/*
 * Catalog of special request options keyed by a type code and a subtype code, each with a
 * description string resource. Subtype "0" marks the general entry of a type and other subtypes
 * refine it. findByCode resolves a code pair to an option.
 */
package com.ixnerex.account.domain.reservations.specialrequests.flights;

import com.ixnerex.account.R;
import com.ixnerex.commons.android.AbstractApplication;

public enum SpecialRequestOption {

	WHEELCHAIR("1", "0", R.string.accSpecialRequestWheelchair),
	ONBOARD_WHEELCHAIR_COMPLETE_IMMOBILITY("1", "4", R.string.accSpecialRequestOnboardWheelchairCompleteImmobility),
	THE_PASSENGER_CAN_SIT_ALONE("1", "2", R.string.accSpecialRequestThePassengerCanSitAlone),
	THE_PASSENGER_NEEDS_ASSISTANCE("1", "3", R.string.accSpecialRequestThePassengerNeedsAssistance),
	THE_PASSENGER_CAN_CLIMB_STAIRS("1", "1", R.string.accSpecialRequestThePassengerCanClimbStairs),
	SPECIAL_MEALS("2", "0", R.string.accSpecialRequestSpecialMeals),
	KOSHER_KSML("2", "7", R.string.accSpecialRequestKosherKsml),
	LOW_IN_SODIUM_LSML("2", "8", R.string.accSpecialRequestLowInSodiumLsml),
	OVA_LACTO_VEGETARIAN_VLML("2", "6", R.string.accSpecialRequestOvaLactoVegetarianVlml),
	FOR_CHILDREN_CHML("2", "13", R.string.accSpecialRequestForChildrenChml),
	VEGETARIAN("2", "5", R.string.accSpecialRequestVegetarian),
	BABY("2", "12", R.string.accSpecialRequestBaby),
	GLUTEN_FREE("2", "9", R.string.accSpecialRequestGlutenFree),
	LACTOSE_FREE("2", "10", R.string.accSpecialRequestLactoseFree),
	FOR_DIABETICS("2", "11", R.string.accSpecialRequestForDiabetics),
	PET_CELLAR_RESERVE("3", "0", R.string.accSpecialRequestPetCellarReserve),
	BABY_COT("4", "0", R.string.accSpecialRequestBabyCot),
	ASSISTANCE_AT_THE_AIRPORT("5", "0", R.string.accSpecialRequestAssistanceAtTheAirport),
	NOT_SPEAK_THE_LOCAL_LANGUAGE("5", "14", R.string.accSpecialRequestNotSpeakTheLocalLanguage),
	UNACCOMPANIED_MINOR_SERVICE("5", "16", R.string.accSpecialRequestUnaccompaniedMinorService),
	OLDER_PERSON("5", "15", R.string.accSpecialRequestOlderPerson),

	/**
	 * OTHERS has no description resource (0), and findByCode never returns it.
	 */
	OTHERS("6", "0", 0),
	;

	private String typeCode;
	private String subtypeCode;
	private int resourceId;

	private SpecialRequestOption(String typeCode, String subtypeCode, int resourceId) {
		this.typeCode = typeCode;
		this.subtypeCode = subtypeCode;
		this.resourceId = resourceId;
	}

	/**
	 * With only a type code the subtype defaults to "0", so findByCode("2") gives SPECIAL_MEALS.
	 */
	public static SpecialRequestOption findByCode(String typeCode) {
		return findByCode(typeCode, "0");
	}

	/**
	 * Both codes must match exactly: ("2", "7") gives KOSHER_KSML. A null code never matches. An
	 * unknown pair returns null and logs a warning, while a pair that matches type "6" also
	 * returns null but without a warning.
	 */
	public static SpecialRequestOption findByCode(String typeCode, String subtypeCode) {
		SpecialRequestOption specialRequestOption = null;
		for (SpecialRequestOption each : SpecialRequestOption.values()) {
			if (each.typeCode.equals(typeCode) && each.subtypeCode.equals(subtypeCode)) {
				specialRequestOption = each;
				break;
			}
		}

		if (specialRequestOption == null) {
			AbstractApplication.get()
					.getExceptionHandler()
					.logWarningException("The SpecialRequestOption typeCode [" + typeCode + "] subtypeCode [" + subtypeCode + "] is unknown");
		} else if (specialRequestOption.typeCode.equals("6")) {
			specialRequestOption = null;
		}
		return specialRequestOption;
	}

	public int getDescriptionResource() {
		return this.resourceId;
	}
}
