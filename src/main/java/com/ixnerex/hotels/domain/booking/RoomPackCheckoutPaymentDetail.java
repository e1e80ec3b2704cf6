/*
 * Holds one room pack's checkout payment data as read from JSON and turns its payment options into
 * normalized payment options. buildNormalizedPaymentOptions takes the at-destination payments if
 * there are any, otherwise the prepaid ones. It passes them to NormalizedPayment together with a
 * factory bound to roomPackId and the hotel messages map. The static
 * getAllNormalizedPaymentOptions does this for each item and merges the non-empty results.
 * roomPackId is not in the JSON, so it must be set (StartHotelCheckoutResponse.setItems uses the
 * map key) before options are built.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.PaymentOptionsData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RoomPackCheckoutPaymentDetail implements Serializable {
	
	private static final long serialVersionUID = 6488420906015037516L;
	
	@JsonProperty("item_id")
	private String itemId;
	
	@JsonProperty("checkout_method")
	private String checkoutMethod;
	
	/**
	 * Has no explicit JSON name, so Jackson binds it as price from the accessor names;
	 * copyPriceMessagesToPrice writes the two message fields into it.
	 */
	private PriceInfo price;
	
	@JsonProperty("price_destination")
	private DestinationPrice destinationPrice;
	
	/**
	 * Declared as the hotel subclass so the JSON messages map is read, while the getter widens it
	 * to PaymentOptionsData.
	 */
	@JsonProperty("payment")
	private HotelPaymentOptionsData paymentOptionsData;
	
	/**
	 * Ignored by JSON and filled from the key of the response's items map, then handed to the
	 * option factory in buildNormalizedPaymentOptions.
	 */
	@JsonIgnore
	private String roomPackId;
	
	@JsonProperty("price_disclaimer_message")
	private String priceDisclaimerMessage;
	
	@JsonProperty("displayed_price_message")
	private String displayedPriceMessage;
	
	/**
	 * @return the itemId
	 */
	public String getItemId() {
		return itemId;
	}

	/**
	 * @param itemId the itemId to set
	 */
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the checkoutMethod
	 */
	public String getCheckoutMethod() {
		return checkoutMethod;
	}

	/**
	 * @param checkoutMethod the checkoutMethod to set
	 */
	public void setCheckoutMethod(String checkoutMethod) {
		this.checkoutMethod = checkoutMethod;
	}

	/**
	 * @return the price
	 */
	public PriceInfo getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(PriceInfo price) {
		this.price = price;
	}

	/**
	 * @return the destinationPrice
	 */
	public DestinationPrice getDestinationPrice() {
		return destinationPrice;
	}

	/**
	 * @param destinationPrice the destinationPrice to set
	 */
	public void setDestinationPrice(DestinationPrice destinationPrice) {
		this.destinationPrice = destinationPrice;
	}

	/**
	 * @return the paymentOptionsData
	 */
	public PaymentOptionsData getPaymentOptionsData() {
		return paymentOptionsData;
	}

	/**
	 * @param paymentOptionsData the paymentOptionsData to set
	 */
	public void setPaymentOptionsData(HotelPaymentOptionsData paymentOptionsData) {
		this.paymentOptionsData = paymentOptionsData;
	}

	public String getRoomPackId() {
		return roomPackId;
	}

	public void setRoomPackId(String roomPackId) {
		this.roomPackId = roomPackId;
	}
	
	/**
	 * The two sources never mix. With two at-destination payments, both are normalized and marked
	 * as at destination, and prepaid payments are ignored. With a null or empty at-destination
	 * list, the prepaid list is normalized and left unmarked.
	 */
	private List<NormalizedPayment> buildNormalizedPayments(){
		List<PaymentMapi> atDestinationPayments = paymentOptionsData.getAtDestination();
		List<NormalizedPayment> normalizedPayments;
		if(atDestinationPayments != null && !atDestinationPayments.isEmpty()){
			normalizedPayments = PaymentMapi.toNormalizedPayments(atDestinationPayments);
			NormalizedPayment.setAtDestinationPaymentType(normalizedPayments);
		} else {
			normalizedPayments = PaymentMapi.toNormalizedPayments(paymentOptionsData.getPrepaidPayments());
		}
		return normalizedPayments;
	}
	
	/**
	 * Items whose options come back null or empty are dropped before merging, so an empty
	 * collection or all-empty items pass an empty list to mergePaymentOptions.
	 */
	public static List<NormalizedPaymentOption> getAllNormalizedPaymentOptions(Collection<RoomPackCheckoutPaymentDetail> items){
		List<List<NormalizedPaymentOption>> normalizedPaymentOptionLists = Lists.newArrayList();
		for (RoomPackCheckoutPaymentDetail roomPackCheckoutPaymentDetail : items) {
			List<NormalizedPaymentOption> normalizedPaymentOptions = roomPackCheckoutPaymentDetail.buildNormalizedPaymentOptions();
			if(normalizedPaymentOptions != null && !normalizedPaymentOptions.isEmpty()){
				normalizedPaymentOptionLists.add(normalizedPaymentOptions);
			}
		}
		return NormalizedPayment.mergePaymentOptions(normalizedPaymentOptionLists);
	}
	
	/**
	 * Each call builds new lists and a new factory carrying the current roomPackId, so that id
	 * should be set before calling.
	 */
	public List<NormalizedPaymentOption> buildNormalizedPaymentOptions(){
		return NormalizedPayment.buildNormalizedPaymentOptions(buildNormalizedPayments(), new HotelNormalizedPaymentOption.HotelNormalizedPaymentOptionFactory(roomPackId), paymentOptionsData.getMessages());
	}

	public String getPriceDisclaimerMessage() {
		return priceDisclaimerMessage;
	}

	public void setPriceDisclaimerMessage(String priceDisclaimerMessage) {
		this.priceDisclaimerMessage = priceDisclaimerMessage;
	}

	public String getDisplayedPriceMessage() {
		return displayedPriceMessage;
	}

	public void setDisplayedPriceMessage(String displayedPriceMessage) {
		this.displayedPriceMessage = displayedPriceMessage;
	}
	
	/**
	 * Copies displayed_price_message and price_disclaimer_message into the price object
	 */
	public void copyPriceMessagesToPrice(){
		price.setDisplayedPriceMessage(displayedPriceMessage);
		price.setPriceDisclaimerMessage(priceDisclaimerMessage);
	}
	
	/**
	 * Extends the shared payment options data with a string-to-string messages map, which
	 * buildNormalizedPaymentOptions passes on to NormalizedPayment.
	 */
	protected static class HotelPaymentOptionsData extends PaymentOptionsData {
		
		private Map<String, String> messages;

		public Map<String, String> getMessages() {
			return messages;
		}

		public void setMessages(Map<String, String> messages) {
			this.messages = messages;
		}
		
	}
}
