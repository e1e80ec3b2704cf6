/*
 * Holds the response that starts a hotel checkout: room packs keyed by id, the form definition,
 * fees, the tokenization key and card validations. setItems links each room pack to its key,
 * copies its price messages and marks the first pack as selected. getSelectedRoomPack, and the
 * getters built on it, read through selectedRoomPackId. The form's selected checkout method
 * follows the selected pack, either lazily in getInputDefinition or eagerly in
 * setSelectedRoomPackId. Payment options and interest-bearing payments are gathered across all
 * packs in map order.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.CreditCardValidation;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StartHotelCheckoutResponse implements Serializable {
    
    private static final long serialVersionUID = -2010202393090140255L;

    private String id;
    
    /**
     * Keyed by room pack id; the setter takes a LinkedHashMap so the JSON order is kept and the
     * first entry is well defined.
     */
    private Map<String, RoomPackCheckoutPaymentDetail> items;
    
    /**
     * Not read from JSON; set by setItems to the first key or by setSelectedRoomPackId.
     */
    @JsonIgnore
    private String selectedRoomPackId;
    
    @JsonProperty("terms_and_conditions_url")
    private String termsAndConditionsUrl;

    @JsonProperty("form")
    private HotelInputDefinitionMetadata inputDefinition;
    
    @JsonProperty("fees")
    private MethodPaymentAdditionalWarning hotelAditionalFees;

    /**
     * Stays false when the JSON omits the flag.
     */
    @JsonProperty("sign_in_required")
    private boolean signInRequired = false;
    
	@JsonProperty("tokenization_key")
	private TokenizationKey tokenizationKey;
	
	/**
	 * Declared with the interface type; the setter's JsonDeserialize makes Jackson build a
	 * CreditCardValidation for each element.
	 */
	@JsonProperty("card_validations")
	private List<ICreditCardValidation> cardsValidations;

    /**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * @return the items
	 */
	public Map<String, RoomPackCheckoutPaymentDetail> getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(LinkedHashMap<String, RoomPackCheckoutPaymentDetail> items) {
	    // A null or empty map is stored as is and leaves selectedRoomPackId unchanged. With keys
	    // "rp1" then "rp2", each pack gets its own key and "rp1" becomes selected.
	    if(items != null && !items.isEmpty()){
    	    Set<Map.Entry<String, RoomPackCheckoutPaymentDetail>> entries = items.entrySet();
            for (Map.Entry<String, RoomPackCheckoutPaymentDetail> entry : entries) {
                // The pack learns its own key here so its normalized options can be built with the
                // right room pack id.
                entry.getValue().setRoomPackId(entry.getKey());
                entry.getValue().copyPriceMessagesToPrice();
            }
            //The first entry will be the selected room pack
            selectedRoomPackId = (String) ((Map.Entry) entries.toArray()[0]).getKey();
	    }
	    this.items = items;
	}

	public HotelInputDefinitionMetadata getInputDefinition() {
	    // Fills the form's checkout method from the selected pack only when none is set yet, so a
	    // value set earlier by setSelectedRoomPackId is kept.
	    if(inputDefinition.getSelectedCheckoutMethodId() == null){
	        inputDefinition.setSelectedCheckoutMethodId(getSelectedRoomPack().getCheckoutMethod());
	    }
		return inputDefinition;
	}

	public void setInputDefinition(HotelInputDefinitionMetadata inputDefinition) {
		this.inputDefinition = inputDefinition;
	}

	public PriceInfo getSelectedRoomPackPriceInfo() {
	    return getSelectedRoomPack().getPrice();
	}
	
	public DestinationPrice getSelectedRoomPackDestinationPrice() {
        return getSelectedRoomPack().getDestinationPrice();
    }
	
    /**
     * Returns the same value as getId.
     */
    public String getTicket() {
        return id;
    }
    
    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions(){
    	return RoomPackCheckoutPaymentDetail.getAllNormalizedPaymentOptions(items.values());
    }
    
    /**
     * A plain map lookup, so an id that is not a key in items yields null.
     */
    public RoomPackCheckoutPaymentDetail getSelectedRoomPack(){
    	return items.get(selectedRoomPackId);
    }

	public MethodPaymentAdditionalWarning getHotelAditionalFees() {
		return hotelAditionalFees;
	}

	public void setHotelAditionalFees(MethodPaymentAdditionalWarning hotelAditionalFees) {
		// Keeps the fees only when they have a non-empty title and at least one message; otherwise
		// stores null, so readers need only a null check.
		this.hotelAditionalFees = (hotelAditionalFees == null ||
				StringUtils.isEmpty(hotelAditionalFees.getTitle()) ||
				hotelAditionalFees.getMessages() == null || hotelAditionalFees.getMessages().isEmpty() ) ? null : hotelAditionalFees;
	}

	public String getSelectedRoomPackId() {
		return selectedRoomPackId;
	}

	public String getTermsAndConditionsUrl() {
		return termsAndConditionsUrl;
	}
	public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
		this.termsAndConditionsUrl = termsAndConditionsUrl;
	}

	/**
	 * Overwrites the form's checkout method with the new pack's method; needs items and
	 * inputDefinition to be set first.
	 */
	public void setSelectedRoomPackId(String selectedRoomPackId) {
		this.selectedRoomPackId = selectedRoomPackId;
		inputDefinition.setSelectedCheckoutMethodId(getSelectedRoomPack().getCheckoutMethod());
	}

	/**
	 * @return the tokenizationKey
	 */
	public TokenizationKey getTokenizationKey() {
		return tokenizationKey;
	}

	/**
	 * @param tokenizationKey the tokenizationKey to set
	 */
	public void setTokenizationKey(TokenizationKey tokenizationKey) {
		this.tokenizationKey = tokenizationKey;
	}

	public boolean isSignInRequired() {
		return signInRequired;
	}

	public void setSignInRequired(boolean signInRequired) {
		this.signInRequired = signInRequired;
	}

	public List<ICreditCardValidation> getCardsValidations() {
		return cardsValidations;
	}

	@JsonDeserialize(contentAs=CreditCardValidation.class)
	public void setCardsValidations(List<ICreditCardValidation> cardsValidations) {
		this.cardsValidations = cardsValidations;
	}
	
	/**
	 * Concatenates each pack's with-interest payments in map order, keeping duplicates across
	 * packs.
	 */
	public List<PaymentMapi> getAllPaymentWithInterest(){
	    List<PaymentMapi> withInterestPayments = new ArrayList<PaymentMapi>();
	    for (Map.Entry<String, RoomPackCheckoutPaymentDetail> itemEntry : items.entrySet()) {
            withInterestPayments.addAll(itemEntry.getValue().getPaymentOptionsData().getWithInterest());
	    }
	    return withInterestPayments;
	}

	/**
	 * Builds the full combined list just to test whether it is empty.
	 */
	public boolean hasPaymentOptionWithInterest(){
		return !getAllPaymentWithInterest().isEmpty();
	}
}
