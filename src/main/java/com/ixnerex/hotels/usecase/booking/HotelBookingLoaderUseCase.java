/*
 * Starts a hotel checkout and exposes what the server sends back. The caller first sets the hotel
 * availability (and optionally the search); innerExecute builds a StartHotelCheckoutData from it,
 * calls the mobile hotels API, and keeps the StartHotelCheckoutResponse. It then picks a default
 * room pack and passes card validations and the input definition to the base class. Most getters
 * read straight from that stored response, so they must not be called before execution.
 * getPromotion is the only accessor that checks whether the response exists yet.
 */
package com.ixnerex.hotels.usecase.booking;

import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.DestinationPrice;
import com.ixnerex.hotels.domain.booking.HotelInputDefinitionMetadata;
import com.ixnerex.hotels.domain.booking.HotelNormalizedPaymentOption;
import com.ixnerex.hotels.domain.booking.PriceInfo;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutData;
import com.ixnerex.hotels.domain.booking.StartHotelCheckoutResponse;
import com.ixnerex.promotions.IPromotion;

import java.util.List;

public class HotelBookingLoaderUseCase extends AbstractBookingLoaderUseCase {
    private static final long serialVersionUID = 1814580630184638719L;
    /**
     * Must be set through setHotelAvailability before execution, because innerExecute reads the
     * hotel id, selected room choices and token from it.
     */
    private HotelAvailabilityDetailMapi hotelAvailability;
    private HotelSearch hotelSearch;
    /**
     * Stays null until innerExecute runs; it is the shared state behind most accessors below.
     */
    private StartHotelCheckoutResponse startCheckoutResponse;
    /**
     * Currency of the selected room pack's price, captured at load time and returned by
     * getValidDiscountCurrency.
     */
    private ICurrency checkoutCurrency;
    private List<NormalizedPaymentOption> normalizedPaymentOptions;

    @Override
    protected void innerExecute() {
        final StartHotelCheckoutData startHotelCheckoutData = new StartHotelCheckoutData();
        startHotelCheckoutData.setHotelId(hotelAvailability.getHotel().getId());
        startHotelCheckoutData.setRoomChoices(hotelAvailability.getSelectedRoomChoices());
        startHotelCheckoutData.setToken(hotelAvailability.getToken());
        startHotelCheckoutData.setThreatMetrixSessionId(getThreatMetrixSessionId());
        startCheckoutResponse = HotelsAppModule.getMobileHotelsApiService().startHotelCheckout(startHotelCheckoutData);
        loadCardTeasInfo();
        checkoutCurrency = startCheckoutResponse.getSelectedRoomPack().getPrice().getCurrency();
        normalizedPaymentOptions = startCheckoutResponse.getAllNormalizedPaymentOptions();
        // The first normalized option's room pack becomes the default selection. get(0) throws on
        // an empty list, and the cast fails unless that element is a HotelNormalizedPaymentOption.
        startCheckoutResponse.setSelectedRoomPackId(((HotelNormalizedPaymentOption) normalizedPaymentOptions.get(0))
                .getRoomPackId());

        final HotelInputDefinitionMetadata bookingInputDefinitionMetadata = startCheckoutResponse.getInputDefinition();
        List<ICreditCardValidation> creditCardMetadata = startCheckoutResponse.getCardsValidations();
        // Card validations are handed to the base class before the input definition is sanitized.
        setCreditCards(creditCardMetadata);
        sanitize(bookingInputDefinitionMetadata);
    }

    @Override
    protected List<PaymentMapi> getAllPaymentWithInterestFromResponse() {
        return startCheckoutResponse.getAllPaymentWithInterest();
    }

    @Override
    protected boolean isLoadStatesEnabled() {
        // States are loaded when any checkout method in the input definition asks for one.
        return startCheckoutResponse.getInputDefinition().hasStateForAnyCheckoutMethod();
    }

    public void setHotelSearch(final HotelSearch hotelSearch) {
        this.hotelSearch = hotelSearch;
    }

    public String getTicket() {
        return startCheckoutResponse.getTicket();
    }

    public HotelInputDefinitionMetadata getBookingInputDefinitionMetadata() {
        return startCheckoutResponse.getInputDefinition();
    }

    public MethodPaymentAdditionalWarning getHotelAditionalFees() {
        return startCheckoutResponse.getHotelAditionalFees();
    }

    public HotelSearch getHotelSearch() {
        return hotelSearch;
    }

    public void setHotelAvailability(final HotelAvailabilityDetailMapi hotelAvailability) {
        this.hotelAvailability = hotelAvailability;
    }

    public HotelAvailabilityDetailMapi getHotelAvailability() {
        return hotelAvailability;
    }

    public String getSelectedRoomPackItemId() {
        return startCheckoutResponse.getSelectedRoomPack().getItemId();
    }

    @Override
    protected ProductType getProductType() {
        return ProductType.HOTEL;
    }

    @Override
    protected Boolean existsDiscountBookingField() {
        // Reports a discount field when any checkout method defines a voucher.
        return startCheckoutResponse.getInputDefinition().hasVoucherDefinitionForAnyCheckoutMethod();
    }

    @Override
    protected ICurrency getValidDiscountCurrency() {
        return checkoutCurrency;
    }

    public PriceInfo getSelectedRoomPackPriceInfo() {
        return startCheckoutResponse.getSelectedRoomPackPriceInfo();
    }

    public List<NormalizedPaymentOption> getAllNormalizedPaymentOptions() {
        return normalizedPaymentOptions;
    }

    /**
     * Writes into the stored response, replacing the default chosen from the first payment option
     * in innerExecute.
     */
    public void setSelectedRoomPackId(String selectedRoomPackId) {
        startCheckoutResponse.setSelectedRoomPackId(selectedRoomPackId);
    }

    public String getSelectedRoomPackId() {
        return startCheckoutResponse.getSelectedRoomPackId();
    }

    public DestinationPrice getSelectedRoomPackDestinationPrice() {
        return startCheckoutResponse.getSelectedRoomPackDestinationPrice();
    }

    public boolean hasSelectedRoomPackDestinationPrice() {
        // True only when the response carries a destination price for the selected room pack.
        return startCheckoutResponse.getSelectedRoomPackDestinationPrice() != null;
    }

    @Override
    public List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas() {
        return startCheckoutResponse.getInputDefinition().getPassengerDefinitions();
    }

    @Override
    public AbstractPaymentDefinitionMetadata getPaymentDefinition() {
        return startCheckoutResponse.getInputDefinition().getPaymentDefinition();
    }

    @Override
    public IPromotion getPromotion() {
        IPromotion promotion = super.getPromotion();
        // A promotion that carries a discount is dropped when checkout has not loaded yet or the
        // input definition has no voucher definition. Promotions without a discount are returned
        // unchanged.
        if ((promotion != null) && promotion.hasDiscount()
                && (startCheckoutResponse == null || !startCheckoutResponse.getInputDefinition().hasVoucherDefinition())) {
            promotion = null;
        }
        return promotion;
    }

    public String getTermsAndConditionsUrl() {
        return startCheckoutResponse.getTermsAndConditionsUrl();
    }

    public TokenizationKey getTokenizationKey() {
        return startCheckoutResponse.getTokenizationKey();
    }

    public Boolean isSignInRequired() {
        return startCheckoutResponse.isSignInRequired();
    }
}
