/*
 * Holds fixed string keys, all prefixed TKT_. Code compares by these exact values, which do not
 * always match the constant names.
 */
package com.ixnerex.ticketstours.utils;

public class Constant {
	public final static String TKT_CHANGE_MODALITY = "changeModality";
	public final static String TKT_CHANGE_ADDITIONALS = "changeAdditionals";
	public final static String TKT_CANCELATION_POLICIES = "cancelationPolicies";
	public final static String TKT_MODALITY_CONDITIONS = "modalityConditions";
	public final static String TKT_TERMS_OF_PURCHASES = "termsOfPurchase";
	public final static String TKT_DESCRIPTION = "description";
	/**
	 * Note the value is "travelDateInfo", while the constant name says TRAVEL_INFO.
	 */
	public final static String TKT_TRAVEL_INFO = "travelDateInfo";
	public final static String TKT_CHECKOUT_DETAIL = "checkoutDetail";
}
