/*
 * Field-name keys for booking form fields. The phone keys are built from PHONE_DEFINITIONS plus a
 * dotted suffix, giving nested paths such as "phoneDefinitions.areaCode".
 */
package com.ixnerex.checkout.v1.ui;

public class BookingFieldNames {
	
    public static final String DOCUMENT_DEFINITION = "documentDefinition";
    public static final String NATIONALITY = "nationality";
    public static final String LAST_NAME = "lastName";
    public static final String TRAVELLERS_LIST = "travellersList";
    public static final String PHONE_DEFINITIONS = "phoneDefinitions";
    public static final String PHONE_AREA_CODE = PHONE_DEFINITIONS +  ".areaCode";
    public static final String PHONE_COUNTRY_CODE = PHONE_DEFINITIONS + ".countryCode";
    public static final String PHONE_NUMBER = PHONE_DEFINITIONS + ".number";
    public static final String FISCAL_ID = "fiscalId";
    /**
     * These keys use underscores and mixed case, unlike the camelCase ones above, so they must be
     * matched exactly as written.
     */
    public static final String ADDRESS_NUMBER = "address_number";
    public static final String POSTAL_CODE = "postal_code";
    public static final String CONFIRM_EMAIL = "confirm_Email";	
	
}
