/*
 * Runs the flight checkout form. It reads the chosen itinerary and search from the fragment
 * arguments, then runs a loader use case that supplies the form definition, prices and stored user
 * data, and builds the travellers, contact and payment sections plus a price summary from them. On
 * purchase, performBooking turns the section values into a FlightInputDefinitionMetadata and runs
 * FlightBookingUseCase. The response either opens risk questions, whose result returns through
 * onActivityResult, or goes to processBookingResponseStatus, which opens the thanks screen or
 * reacts to the failure status. The loader, booking and fast checkout store use cases are created
 * in onCreate, attached in onResume and detached in onPause. priceInfo, priceCalculator and
 * locationRequirement only exist once the loader has finished.
 */
package com.ixnerex.flights.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.v1.domain.AbstractContactDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPhoneDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AddressDefinition;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.DocumentDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.InstallmentDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinition;
import com.ixnerex.checkout.v1.domain.InvoiceDefinitionUtil;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PaymentDefinition;
import com.ixnerex.checkout.v1.domain.PhoneDefinition;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.StateReturnType;
import com.ixnerex.checkout.v1.ui.AbstractBookingFragment;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;
import com.ixnerex.checkout.v1.ui.BookingContactView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.CommonBookingPassengerListView;
import com.ixnerex.checkout.v1.ui.DuplicateReservationDialog;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.policies.PoliciesListDialogFragment;
import com.ixnerex.checkout.v1.ui.policies.PolicyInfo;
import com.ixnerex.checkout.v1.ui.policies.WebViewPolicyInfo;
import com.ixnerex.checkout.v1.ui.validatable.BookingMessageValidatorResolver;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.commons.android.exception.ErrorDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.api.ErrorValidationCauses;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.core.util.CoreDateUtils;
import com.ixnerex.core.util.Utils;
import com.ixnerex.flights.R;
import com.ixnerex.flights.api.FlightsErrorResponse;
import com.ixnerex.flights.api.KeeperFlightCheckoutMockHeader;
import com.ixnerex.flights.api.exception.FlightsErrorCode;
import com.ixnerex.flights.application.FlightsAppModule;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.domain.PassengerType;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.flights.domain.booking.FlightBookingPriceCalculator;
import com.ixnerex.flights.domain.booking.FlightBookingStatus;
import com.ixnerex.flights.domain.booking.FlightFormDefinition;
import com.ixnerex.flights.domain.booking.KeeperCheckoutResponse;
import com.ixnerex.flights.domain.booking.KeeperRiskAnalysisProvider;
import com.ixnerex.flights.domain.booking.KeeperRiskQuestion;
import com.ixnerex.flights.domain.booking.LocationRequirement;
import com.ixnerex.flights.domain.booking.PriceInfo;
import com.ixnerex.flights.domain.keeper.FlightInputDefinitionMetadata;
import com.ixnerex.flights.domain.keeper.KeeperAddressMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperContactMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCouponMetadata;
import com.ixnerex.flights.domain.keeper.KeeperCreditCardMetadata;
import com.ixnerex.flights.domain.keeper.KeeperDataType;
import com.ixnerex.flights.domain.keeper.KeeperDocumentMetadata;
import com.ixnerex.flights.domain.keeper.KeeperInvoiceMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPassengerMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPassengersMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPaymentsMetadata;
import com.ixnerex.flights.domain.keeper.KeeperPhoneMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableDateFieldMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableDiscreteMetadata;
import com.ixnerex.flights.domain.keeper.KeeperWritableTextFieldMetadata;
import com.ixnerex.flights.ui.ApplyCheckoutMockItems;
import com.ixnerex.flights.ui.FlightBookingDVaultFatalErrorDialogStrategy;
import com.ixnerex.flights.ui.FlightDetailsContainerView;
import com.ixnerex.flights.ui.FlightGoToListErrorDialogFragment;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.flights.ui.SpinnerChoiceItem;
import com.ixnerex.flights.ui.SpinnerListDialogFragment;
import com.ixnerex.flights.ui.risk.FlightRiskQuestionsActivity;
import com.ixnerex.flights.usecase.FlightBookingUseCase;
import com.ixnerex.flights.usecase.booking.FlightBookingLoaderUseCase;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the base booking flow, this class handles the duplicate reservation dialog buttons. It
 * also takes the mock header choices from the debug chooser opened by a long press on the buy
 * button, and card owner document type changes, which show or hide the invoice section.
 */
public class BookingFlightFragment extends AbstractBookingFragment implements DuplicateReservationDialog.DuplicateReservationDialogListener, ApplyCheckoutMockItems,
        OnCardDocumentTypeChangeListener {

    /**
     * Argument keys read in onCreate. The search itself comes under the literal key
     * flightSearchExtra rather than one of these constants.
     */
    public static final String FLIGHT_OUTBOUND_CHOICE = "flightOutboundChoice";
    public static final String FLIGHT_INBOUND_CHOICE = "flightInboundChoice";
    public static final String FLIGHT_AVAILABILITY = "flightAvailability";
    public static final String SELECTED_ITEM_INDEX = "selectedItemIndex";
    public static final String FLIGHT_PRICE_INFO_EXTRA = "flightPriceInfoExtra";
    /**
     * Keys under which onSaveInstanceState stores the chosen payment, price info, contact email
     * and location requirement; onCreate reads them back when the fragment is recreated.
     */
    private static final String BOOKING_SELECTED_PAYMENT_SAVED = "bookingSelectedPaymentSaved";
    private static final String BOOKING_PRICE_INFO_SAVED = "bookingPriceInfoSaved";
    private static final String BOOKING_MAIL_SAVED = "bookingMailSaved";
    private static final String LOCATION_REQUIREMENT_SAVED = "locationRequirementSaved";
    /**
     * Coupon failures handed to the booking use case through getCuponErrorCodes; all four come
     * from FlightsErrorCode.
     */
    private static final List<ErrorCode> FLIGHTS_CUPON_ERROR_CODES = Lists.newArrayList(new ErrorCode[]{FlightsErrorCode.FLIGHT_INVALID_CUPON_ERROR,
            FlightsErrorCode.FLIGHT_INVALID_CUPON_BENEFICIARY, FlightsErrorCode.FLIGHT_CUPON_ALREADY_USED,
            FlightsErrorCode.FLIGHT_INVALID_CUPON_BOOKING_DATE});
    /**
     * Indexes of the chosen outbound and inbound options, passed unchanged to both use cases, the
     * route view, analytics and the risk and thanks screens.
     */
    private Integer outboundChoice;
    private Integer inboundChoice;
    /**
     * Itinerary and search from the arguments; the search object is also updated with the
     * destination city when the loader finishes.
     */
    private BaseFlightAvailability flightAvailabilityBase;
    private FlightSearchBase flightSearchBase;
    private Integer selectedItemIndex;
    /**
     * Request built by createFlightDefinition on each purchase attempt and handed to the booking
     * use case.
     */
    private FlightInputDefinitionMetadata flightDefinition;
    private FlightBookingUseCase flightBookingUseCase;
    /**
     * True when onCreate received saved state; onFinishUseCase then skips the checkout analytics
     * event so a recreated screen does not report it again.
     */
    private boolean hasSavedInstance;
    /**
     * Payment and contact email captured in performBooking and carried to the risk and thanks
     * screens; both survive recreation through the saved state.
     */
    private NormalizedPayment bookingSelectedPayment;
    private String bookingSelectedMail;
    /**
     * Booking listener built in onCreate that adds flight error handling and is attached to the
     * booking use case in onResume.
     */
    private AndroidUseCaseListener bookingListener;
    /**
     * Stores the fast checkout data after a successful booking; its listener ignores the outcome.
     */
    private FastCheckoutStoreUseCase fastCheckoutStoreUseCase;
    private DefaultUseCaseListener fastCheckoutStoreUseCaseListener;
    private FlightBookingLoaderUseCase flightBookingLoaderUseCase;
    /**
     * Created in buildView, so it is null until the loader finishes, which is why the status
     * handling checks it before use.
     */
    private BookingMethodOfPaymentSection methodOfPaymentView;
    /**
     * Loader results copied in onFinishUseCase; the calculator is built from priceInfo and the
     * itinerary currency and must exist before buildView reads it.
     */
    private PriceInfo priceInfo;
    private FlightBookingPriceCalculator priceCalculator;
    private LoadingLayout loadingContainer;
    private FlightBookingPricesView flightBookingSummaryView;
    /**
     * Only one layout variant is bound: the header text views away from 10-inch landscape,
     * flightTotalPriceView on it. The other fields stay null.
     */
    private TextView headerCurrency;
    private TextView headerTotalPrice;
    private FlightBookingPricesTotalView flightTotalPriceView;
    /**
     * Loader result shown as an optional row in buildView and passed to the thanks screen; also
     * kept in the saved state.
     */
    private LocationRequirement locationRequirement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded first so onFinishUseCase can tell a first display from a recreation.
        hasSavedInstance = savedInstanceState != null;
        // Every argument is read unchecked; flightAvailabilityBase is dereferenced a few lines
        // below for its id, so it must be present.
        flightSearchBase = (FlightSearchBase) getArgument("flightSearchExtra");
        flightAvailabilityBase = (BaseFlightAvailability) getArgument(FLIGHT_AVAILABILITY);
        outboundChoice = (Integer) getArgument(FLIGHT_OUTBOUND_CHOICE);
        inboundChoice = (Integer) getArgument(FLIGHT_INBOUND_CHOICE);
        selectedItemIndex = (Integer) getArgument(SELECTED_ITEM_INDEX);
        // The store listener does nothing with the result, so a failure to store fast checkout
        // data does not reach the user.
        fastCheckoutStoreUseCase = new FastCheckoutStoreUseCase();
        fastCheckoutStoreUseCaseListener = new EmptyDefaultUseCaseListener();
        // The loader gets all its inputs here, before onResume triggers it. Its filter context is
        // built without payment because no payment is chosen yet.
        flightBookingLoaderUseCase = new FlightBookingLoaderUseCase();
        flightBookingLoaderUseCase.setCurrentConfiguration(getCurrentConfiguration());
        flightBookingLoaderUseCase.setPromotionsEnabled(isPromotionsEnabled());
        flightBookingLoaderUseCase.setFilterContext(buildContextWithoutPayment());
        flightBookingLoaderUseCase.setFlightAvailability(flightAvailabilityBase);
        flightBookingLoaderUseCase.setOutboundChoice(outboundChoice);
        flightBookingLoaderUseCase.setInboundChoice(inboundChoice);
        flightBookingLoaderUseCase.setFlightSearchBase(flightSearchBase);
        flightBookingLoaderUseCase.setSelectedFlightIndex(selectedItemIndex);
        // The booking use case only gets the choices and itinerary id now; the form data, discount
        // and risk extras are added in performBooking.
        flightBookingUseCase = new FlightBookingUseCase();
        flightBookingUseCase.setOutboundChoice(outboundChoice);
        flightBookingUseCase.setInboundChoice(inboundChoice);
        flightBookingUseCase.setItineraryId(flightAvailabilityBase.getId());
        // After recreation, restore what performBooking and the loader had captured so the later
        // screens still receive them; absent keys leave the fields null.
        if (savedInstanceState != null) {
            bookingSelectedPayment = (NormalizedPayment) savedInstanceState.getSerializable(BOOKING_SELECTED_PAYMENT_SAVED);
            priceInfo = (PriceInfo) savedInstanceState.getSerializable(BOOKING_PRICE_INFO_SAVED);
            bookingSelectedMail = savedInstanceState.getString(BOOKING_MAIL_SAVED);
            locationRequirement = (LocationRequirement) savedInstanceState.getSerializable(LOCATION_REQUIREMENT_SAVED);
        }
        // Adds flight handling on top of the base booking listener, which still displays the
        // error.
        bookingListener = new BookingUseCaseListener() {

            @Override
            public void onFinishFailedUseCase(final AbstractException abstractException) {
                AbstractException exception = abstractException;
                // A connection timeout shows the checkout network message instead of the default
                // one.
                DialogErrorDisplayer.setMessageOnConnectionTimeout(abstractException, R.string.chkCheckoutNetworkError);
                // Passes the failure to the base fragment's discount handling before the dialog is
                // chosen.
                unverifyManualDiscountIfNecessary(abstractException);
                // The card-from-other-country error is rebuilt with the configured country name as
                // both of its arguments. Only this copy reaches super; manageExceptions still
                // receives the original exception.
                if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, FlightsErrorCode.FLIGHT_CREDIT_CARD_FROM_OTHER_COUNTRY)) {
                    String countryName = getCurrentConfiguration().getCountry().getName();
                    exception = FlightsErrorCode.FLIGHT_CREDIT_CARD_FROM_OTHER_COUNTRY.newErrorCodeException(countryName, countryName);
                }
                // Only error-code exceptions go to manageExceptions, which matches by error code.
                if (abstractException instanceof ErrorCodeException) {
                    manageExceptions(abstractException);
                }
                super.onFinishFailedUseCase(exception);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public Boolean goBackOnError(final AbstractException abstractException) {
                // A booking already in progress always returns TRUE; every other error follows the
                // base rule.
                return DefaultExceptionHandler.matchAnyErrorCode(abstractException, FlightsErrorCode.FLIGHT_BOOKING_IN_PROGRESS) ? Boolean.TRUE
                        : super.goBackOnError(abstractException);
            }
        };
        // Set after the listener; it only has to be in place before onResume starts the loader.
        flightBookingLoaderUseCase.setSelectedCountryId(getSelectedCountryId());
    }

    /**
     * For the two tokenization error codes, installs a dialog strategy built from the search and
     * configuration; any other code keeps the default dialog.
     */
    private void manageExceptions(AbstractException abstractException) {
        if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, CheckoutErrorCode.DVAULT_INVALID_CARD_TOKENIZATION,
                CheckoutErrorCode.DVAULT_NO_TOKEN_KEY)) {
            DialogErrorDisplayer.setErrorDialogStrategy(abstractException, new FlightBookingDVaultFatalErrorDialogStrategy(flightSearchBase,
                    getCurrentConfiguration()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only; the sections are filled in buildView once the loader has data.
        return inflater.inflate(R.layout.flg_booking_flight_fragment, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBookingButtonClick() {
        // Hides the keyboard before handing the click to the base fragment.
        AndroidUtils.hideSoftInput(getView());
        super.onBookingButtonClick();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void trackPressBuy() {
        // Reports the buy press with the current search.
        FlightsAppModule.get().getAnalyticsSender().trackPressBuy(flightSearchBase);
    }

    /**
     * Builds the request from the form and starts the booking use case. Along the way it fills the
     * fast checkout builder, which processBookingResponseStatus stores only when the booking
     * succeeds.
     */
    @Override
    protected void performBooking() {
        // Fast checkout
        FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder = getFastCheckoutCreditCardBuilder();

        // The payment is captured first so the risk or thanks screen gets the one that was booked.
        this.bookingSelectedPayment = getMethodOfPaymentView().getSelectedPayment();
        // createFlightDefinition also decides the applied discount inside the payments step, so
        // the discount reads below must come after it.
        flightDefinition = createFlightDefinition();
        // Fast checkout
        getPaymentDefinition(getMethodOfPaymentView().getValidableObject());
        // The fast checkout contact copy is made only when the form definition includes a contact
        // section; otherwise bookingSelectedMail keeps its earlier value, or null.
        AbstractContactDefinitionMetadata contactDefinitionMetadata = flightDefinition.getContactDefinition();
        if (contactDefinitionMetadata != null) {
            // Fast checkout
            ContactDefinition contactDefinition = new ContactDefinition();
            contactDefinition.setEmail(contactDefinitionMetadata.getEmail().getValue());
            List<PhoneDefinition> phoneDefinitions = Lists.newArrayList();
            // Each phone field's value is copied into a plain PhoneDefinition for the fast
            // checkout builder.
            for (AbstractPhoneDefinitionMetadata lastPhoneDefinitionMetadata : contactDefinitionMetadata.getPhoneDefinitions()) {
                PhoneDefinition phoneDefinition = new PhoneDefinition();
                phoneDefinition.setAreaCode(lastPhoneDefinitionMetadata.getAreaCode().getValue());
                phoneDefinition.setCountryCode(lastPhoneDefinitionMetadata.getCountryCode().getValue());
                phoneDefinition.setNumber(lastPhoneDefinitionMetadata.getNumber().getValue());
                phoneDefinition.setType(lastPhoneDefinitionMetadata.getType().getValue());
                phoneDefinitions.add(phoneDefinition);
            }
            contactDefinition.setPhoneDefinitions(phoneDefinitions);
            fastCheckoutCreditCardBuilder.setContact(contactDefinition);
            this.bookingSelectedMail = contactDefinitionMetadata.getEmail().getValue();
        }
        flightBookingUseCase.setData(flightDefinition);
        // Whether the booking must ask for sign-in comes from the loader.
        flightBookingUseCase.setShouldRequestLogInToBook(flightBookingLoaderUseCase.isSignInRequired());
        flightBookingUseCase.setAppliedDiscount(getAppliedDiscount());
        flightBookingUseCase.setCuponErrorCodes(getCuponErrorCodes());
        // Manual discounts are tied to an email and the others to a mobile identifier. This
        // matches the beneficiary written into the coupon metadata, where manual discounts use the
        // contact email and others the device UUID.
        if (getAppliedDiscount() != null) {
            flightBookingUseCase.setCuponBeneficiaryIdType(getAppliedDiscount().isManualDiscount() ? FlightFormDefinition.CuponBeneficiaryIdType.EMAIL
                    : FlightFormDefinition.CuponBeneficiaryIdType.MOBILE_IDENTIFIER);
        }
        // Each risk analysis provider listed by the loader sets its own extra. The first case asks
        // the booking use case to generate an id, the second passes the loader's session id. With
        // no providers listed, neither is set.
        for (KeeperRiskAnalysisProvider riskAnalysisProvider : flightBookingLoaderUseCase.getRiskAnalysisProviders()) {
            switch (riskAnalysisProvider) {
                case VOLARIS:
                    flightBookingUseCase.setGenerateVolarisId(true);
                    break;
                case THREAT_METRIX:
                    flightBookingUseCase.setThreatMetrixSessionId(flightBookingLoaderUseCase.getThreatMetrixSessionId());
                    break;
            }
        }
        executeUseCase(flightBookingUseCase);
    }

    /**
     * Risk questions take priority. They are mapped, shown in FlightRiskQuestionsActivity together
     * with everything the thanks screen would need, and the final response comes back through
     * onActivityResult. Otherwise the status is handled now. The loading indicator is dismissed in
     * both cases.
     */
    @Override
    protected void onBookingUseCaseFinished() {
        KeeperCheckoutResponse booking = this.flightBookingUseCase.getResponse();
        if (booking.hasRiskQuestions()) {
            FlightRiskQuestionsActivity.startActivityForResult(this, this.getCurrentConfiguration(), flightSearchBase, flightAvailabilityBase,
                    priceInfo, KeeperRiskQuestion.mapKeeperRiskQuestionsToChasRiskQuestions(booking.getRiskQuestions()), booking.getId(),
                    bookingSelectedPayment, outboundChoice, inboundChoice, getAppliedDiscount());
        } else {
            processBookingResponseStatus(booking);
        }
        dismissLoading();
    }

    /**
     * Splits the travellers into adult, infant and child lists by the passenger definition at the
     * same position. For example, three travellers whose definitions are ADULT, ADULT, CHILD give
     * two adults, no infants and one child, and each gets a max quantity of 3. A null view yields
     * three empty lists.
     */
    private KeeperPassengersMetadata createKeeperPassengersMetadataFromView(AbstractBookingTravellersListView passengersListView) {
        KeeperPassengersMetadata passengersMetadata = new KeeperPassengersMetadata();
        List<KeeperPassengerMetadata> adultsPassengerDefinitions = Lists.newArrayList();
        List<KeeperPassengerMetadata> infantsPassengerDefinitions = Lists.newArrayList();
        List<KeeperPassengerMetadata> childrensPassengerDefinitions = Lists.newArrayList();
        KeeperPassengerMetadata lastPassengerDefinition;
        if (passengersListView != null) {
            int index = 0;
            // getValidableObject is read again inside the loop for the count, so the list it
            // returns must stay the same size throughout.
            for (ITraveller lastTraveller : passengersListView.getValidableObject()) {
                lastPassengerDefinition = new KeeperPassengerMetadata();
                lastPassengerDefinition.setFirstName(new KeeperWritableTextFieldMetadata(lastTraveller.getFirstName()));
                lastPassengerDefinition.setLastName(new KeeperWritableTextFieldMetadata(lastTraveller.getLastName()));
                lastPassengerDefinition.setNationality(new KeeperWritableDiscreteMetadata(lastTraveller.getNationality()));
                // Birth date and gender are set only when present.
                if (lastTraveller.getBirthDate() != null) {
                    lastPassengerDefinition.setBirthdate(new KeeperWritableDateFieldMetadata(lastTraveller.getBirthDate()));
                }
                if (lastTraveller.getGender() != null) {
                    lastPassengerDefinition.setGender(new KeeperWritableDiscreteMetadata(lastTraveller.getGender().getValue()));
                }
                // A document metadata object is always set, left empty when the traveller has no
                // document.
                IDocument document = lastTraveller.getDocument();
                KeeperDocumentMetadata keeperDocumentMetadata = new KeeperDocumentMetadata();
                if (document != null) {
                    keeperDocumentMetadata.setNumber(new KeeperWritableTextFieldMetadata(document.getNumber()));
                    keeperDocumentMetadata
                            .setType(new KeeperWritableDiscreteMetadata(document.getDocumentType().getCheckoutType().getValue()));
                }
                lastPassengerDefinition.setDocument(keeperDocumentMetadata);
                // The max quantity is the total traveller count, not the count of this passenger
                // type.
                lastPassengerDefinition.setMaxQuantity(passengersListView.getValidableObject().size());
                // Pairs traveller i with definition i, so the definition list must be at least as
                // long as the traveller list or get throws IndexOutOfBoundsException.
                lastPassengerDefinition.setType(passengersListView.getPassengerDefinitionMetadatas()
                        .get(index).getType());
                // valueOf throws IllegalArgumentException for a type string that names no
                // PassengerType constant. A constant missing from the switch would be built but
                // added to no list.
                PassengerType passengerType = PassengerType.valueOf(lastPassengerDefinition.getType());
                switch (passengerType) {
                    case ADULT:
                        adultsPassengerDefinitions.add(lastPassengerDefinition);
                        break;
                    case INFANT:
                        infantsPassengerDefinitions.add(lastPassengerDefinition);
                        break;
                    case CHILD:
                        childrensPassengerDefinitions.add(lastPassengerDefinition);
                        break;
                }
                index++;
            }
        }
        passengersMetadata.setAdults(adultsPassengerDefinitions);
        passengersMetadata.setInfants(infantsPassengerDefinitions);
        passengersMetadata.setChildren(childrensPassengerDefinitions);
        return passengersMetadata;
    }

    /**
     * Builds the single credit card entry, the optional invoice and billing address, and the
     * coupon list from the payment section. The card, payment and card info are read without null
     * checks, so a payment must be selected. As a side effect it sets the fragment's applied
     * discount, which performBooking reads afterwards.
     */
    private KeeperPaymentsMetadata createKeeperPaymentsMetadataFromView(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        KeeperCouponMetadata couponMetadata;
        KeeperAddressMetadata keeperAddressMetadata;
        InvoiceDefinition invoiceDefinition = methodOfPaymentDefinition.getInvoiceDefinition();
        NormalizedCardDefinition selectedCreditCard = methodOfPaymentDefinition.getNormalizedCardDefinition();
        NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
        KeeperPaymentsMetadata keeperPaymentsMetadata = new KeeperPaymentsMetadata();
        List<KeeperCreditCardMetadata> keeperCreditCardsMetadata = Lists.newArrayList();
        KeeperCreditCardMetadata keeperCreditCardMetadata = new KeeperCreditCardMetadata();
        KeeperDocumentMetadata keeperDocumentMetadata = new KeeperDocumentMetadata();
        // The owner document is optional. The Brazil branch and the natural person branch further
        // down only read it when the card has one.
        if (selectedCreditCard.getOwnerDocumentDefinition() != null) {
            keeperDocumentMetadata.setNumber(new KeeperWritableTextFieldMetadata(selectedCreditCard.getOwnerDocumentDefinition().getNumber()));
            keeperDocumentMetadata.setType(new KeeperWritableDiscreteMetadata(selectedCreditCard.getOwnerDocumentDefinition().getType()));
        }
        // The holder document is set even when empty, so the card entry always has one.
        keeperCreditCardMetadata.setCardHolderDocument(keeperDocumentMetadata);
        // Installments go as a numeric text field; for example, a quantity of 6 becomes "6".
        // Without installments the field is left unset.
        if (normalizedPayment.getInstallments() != null) {
            keeperCreditCardMetadata.setInstallments(new KeeperWritableTextFieldMetadata("" + normalizedPayment.getInstallments().getQuantity(),
                    KeeperDataType.NUMERIC));
        }

        // The card code from the payment's card info goes on the credit card entry, separate from
        // the card type set on the card below.
        keeperCreditCardMetadata.setCardCode(new KeeperWritableTextFieldMetadata(normalizedPayment.getCardInfo().getCardCode()));

        KeeperCardMetadata keeperCardMetadata = new KeeperCardMetadata();
        keeperCardMetadata.setNumber(new KeeperWritableTextFieldMetadata(selectedCreditCard.getNumber(), KeeperDataType.NUMERIC));
        // The bank is optional and skipped when empty.
        if (!StringUtils.isEmpty(selectedCreditCard.getBank())) {
            keeperCardMetadata.setBank(new KeeperWritableTextFieldMetadata(selectedCreditCard.getBank()));
        }
        keeperCardMetadata.setSecurityCode(new KeeperWritableTextFieldMetadata(selectedCreditCard.getSecurityCode()));
        // The expiration string is parsed with the four-digit-year, two-digit-month pattern and
        // sent as a YEAR_MONTH field.
        keeperCardMetadata.setExpiration(new KeeperWritableDateFieldMetadata(CoreDateUtils.parse(selectedCreditCard.getExpiration(), "yyyy-MM"),
                KeeperDataType.YEAR_MONTH));
        keeperCardMetadata.setCardHolderName(new KeeperWritableTextFieldMetadata(selectedCreditCard.getOwnerName()));
        // The token field is always present but holds a null value.
        keeperCardMetadata.setToken(new KeeperWritableTextFieldMetadata(null));
        keeperCardMetadata.setType(new KeeperWritableDiscreteMetadata(normalizedPayment.getCardInfo().getCardType()));
        keeperCreditCardMetadata.setCard(keeperCardMetadata);
        keeperCreditCardsMetadata.add(keeperCreditCardMetadata);
        keeperPaymentsMetadata.setCreditCards(keeperCreditCardsMetadata);
        if (invoiceDefinition != null) {
            KeeperInvoiceMetadata keeperInvoiceMetadata = new KeeperInvoiceMetadata();
            KeeperDocumentMetadata documentMetadata = new KeeperDocumentMetadata();
            // Brazil with a card owner document whose type is not LOCAL bills as a natural person
            // with the card owner's document. Every other case fills the invoice from its own
            // fields.
            if (CountryType.BRASIL.equals(getCurrentConfiguration().getCountryType())
                    && selectedCreditCard.getOwnerDocumentDefinition() != null
                    && !"LOCAL".equals(selectedCreditCard.getOwnerDocumentDefinition().getType())) {
                keeperInvoiceMetadata.setFiscalStatus(new KeeperWritableDiscreteMetadata("NATURAL_PERSON"));
                documentMetadata.setNumber(new KeeperWritableTextFieldMetadata(selectedCreditCard.getOwnerDocumentDefinition().getNumber()));
                documentMetadata.setType(new KeeperWritableDiscreteMetadata(selectedCreditCard.getOwnerDocumentDefinition().getType()));
            } else {
                // Argentina runs removeDashesFromFiscalId on the invoice before its fiscal id is
                // read below, so this call has to stay ahead of that read.
                if (CountryType.ARGENTINA.equals(getCurrentConfiguration().getCountryType())) {
                    invoiceDefinition.removeDashesFromFiscalId();
                }
                // Invoice address, fiscal id and fiscal status are each added only when present.
                if (invoiceDefinition.getAddressDefinition() != null) {
                    keeperInvoiceMetadata.setAddress(getKeeperAddressMetadata(invoiceDefinition.getAddressDefinition()));
                }
                if (StringUtils.isNotEmpty(invoiceDefinition.getFiscalId())) {
                    keeperInvoiceMetadata.setFiscalId(new KeeperWritableTextFieldMetadata(invoiceDefinition.getFiscalId()));
                }
                if (StringUtils.isNotEmpty(invoiceDefinition.getFiscalStatus())) {
                    keeperInvoiceMetadata.setFiscalStatus(new KeeperWritableDiscreteMetadata(invoiceDefinition.getFiscalStatus()));
                }
                // For a natural person the identification is the card owner's document, when there
                // is one.
                if (InvoiceDefinitionUtil.isNaturalPersonSelected(invoiceDefinition.getFiscalStatus())) {
                    if (selectedCreditCard.getOwnerDocumentDefinition() != null) {
                        documentMetadata.setNumber(new KeeperWritableTextFieldMetadata(selectedCreditCard.getOwnerDocumentDefinition().getNumber()));
                        documentMetadata.setType(new KeeperWritableDiscreteMetadata(selectedCreditCard.getOwnerDocumentDefinition().getType()));
                    }
                } else {
                    // Otherwise the card holder name fills both business and fiscal name, and the
                    // invoice identification is sent as a LOCAL document.
                    if (StringUtils.isNotEmpty(invoiceDefinition.getCardHolderName())) {
                        keeperInvoiceMetadata.setBusinessName(new KeeperWritableTextFieldMetadata(invoiceDefinition.getCardHolderName()));
                        keeperInvoiceMetadata.setFiscalName(new KeeperWritableTextFieldMetadata(invoiceDefinition.getCardHolderName()));
                    }
                    if (StringUtils.isNotEmpty(invoiceDefinition.getIdentification())) {
                        documentMetadata.setNumber(new KeeperWritableTextFieldMetadata(invoiceDefinition.getIdentification()));
                        documentMetadata.setType(new KeeperWritableDiscreteMetadata("LOCAL"));
                    }
                    if (StringUtils.isNotEmpty(invoiceDefinition.getTownRegistration())) {
                        keeperInvoiceMetadata.setTownRegistration(new KeeperWritableTextFieldMetadata(invoiceDefinition.getTownRegistration()));
                    }
                }
            }
            // The identification is set even when no branch filled it, giving an empty document.
            keeperInvoiceMetadata.setIdentification(documentMetadata);

            keeperPaymentsMetadata.setInvoice(keeperInvoiceMetadata);
        }
        // The billing address belongs to the card entry, not to the invoice.
        AddressDefinition billingAddressDefinition = methodOfPaymentDefinition.getBillingAddressDefinition();
        if (billingAddressDefinition != null) {
            keeperAddressMetadata = getKeeperAddressMetadata(billingAddressDefinition);
            keeperCreditCardMetadata.setBillingAddress(keeperAddressMetadata);
        }
        // The calculator gets a fresh booking context before the discount check, so the check
        // reflects the current form.
        priceCalculator.setFilterContext(buildBookingContext());
        // A discount found here becomes the applied discount and the only coupon; if none is found
        // the applied discount is cleared, so an earlier one is not sent.
        if (priceCalculator.isDiscountApplied()) {
            setAppliedDiscount(priceCalculator.getDiscount());
            List<ITextFieldMetadata> couponsTextFieldMetadata = Lists.newArrayList();
            couponMetadata = new KeeperCouponMetadata();
            couponMetadata.setCouponId(new KeeperWritableTextFieldMetadata(getAppliedDiscount().getCouponId()));
            // The email is null when the contact view or its value is missing.
            String contactEmail = getContactDefinitionView() != null && getContactDefinitionView().getValidableObject() != null ? getContactDefinitionView().getValidableObject().getEmail()
                    : null;
            // Non-manual discounts name the device UUID as beneficiary and manual ones the contact
            // email, matching the beneficiary id type set in performBooking.
            couponMetadata.setBeneficiary(new KeeperWritableTextFieldMetadata(!getAppliedDiscount().isManualDiscount() ? AndroidUtils
                    .getDeviceUUID() : contactEmail));
            couponsTextFieldMetadata.add(couponMetadata);
            keeperPaymentsMetadata.setCoupons(couponsTextFieldMetadata);
        } else {
            setAppliedDiscount(null);
        }
        return keeperPaymentsMetadata;
    }

    /**
     * Copies only non-empty address fields, except the street, which is always set.
     */
    private KeeperAddressMetadata getKeeperAddressMetadata(AddressDefinition addressDefinition) {
        KeeperAddressMetadata keeperAddressMetadata = new KeeperAddressMetadata();
        if (StringUtils.isNotEmpty(addressDefinition.getNumber())) {
            keeperAddressMetadata.setNumber(new KeeperWritableTextFieldMetadata(addressDefinition.getNumber()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getCountry())) {
            keeperAddressMetadata.setCountryCode(new KeeperWritableDiscreteMetadata(addressDefinition.getCountry()));
        }
        // The city prefers the city object's full name and falls back to the typed city name; with
        // neither, no city is set.
        if (addressDefinition.getCity() != null && StringUtils.isNotEmpty(addressDefinition.getCity().getFullName())) {
            keeperAddressMetadata.setCity(new KeeperWritableTextFieldMetadata(addressDefinition.getCity().getFullName()));
        } else if (StringUtils.isNotEmpty(addressDefinition.getCityName())) {
            keeperAddressMetadata.setCity(new KeeperWritableTextFieldMetadata(addressDefinition.getCityName()));
        }
        // The state prefers the state id; the free-text state is the fallback and is typed as
        // STRING.
        if (StringUtils.isNotEmpty(addressDefinition.getStateOid())) {
            keeperAddressMetadata.setState(new KeeperWritableDiscreteMetadata(addressDefinition.getStateOid()));
        } else if (StringUtils.isNotEmpty(addressDefinition.getState())) {
            keeperAddressMetadata.setState(new KeeperWritableDiscreteMetadata(addressDefinition.getState(), KeeperDataType.STRING));
        }
        keeperAddressMetadata.setStreet(new KeeperWritableTextFieldMetadata(addressDefinition.getStreet()));
        if (StringUtils.isNotEmpty(addressDefinition.getCityOid())) {
            keeperAddressMetadata.setCityId(new KeeperWritableTextFieldMetadata(addressDefinition.getCityOid()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getPostalCode())) {
            keeperAddressMetadata.setPostalCode(new KeeperWritableTextFieldMetadata(addressDefinition.getPostalCode()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getFloor())) {
            keeperAddressMetadata.setFloor(new KeeperWritableTextFieldMetadata(addressDefinition.getFloor()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getDepartment())) {
            keeperAddressMetadata.setDepartment(new KeeperWritableTextFieldMetadata(addressDefinition.getDepartment()));
        }
        if (StringUtils.isNotEmpty(addressDefinition.getNeighbourhood())) {
            keeperAddressMetadata.setNeighbourhood(new KeeperWritableTextFieldMetadata(addressDefinition.getNeighbourhood()));
        }
        return keeperAddressMetadata;
    }

    /**
     * Assembles the request from the three sections and the loader's current tokenization key; a
     * contact is added only when the contact view exists. The key can be replaced by a card retry
     * in processBookingResponseStatus, so each attempt reads it again.
     */
    private FlightInputDefinitionMetadata createFlightDefinition() {
        FlightInputDefinitionMetadata flightInputDefinition = new FlightInputDefinitionMetadata();
        flightInputDefinition.setPassengers(createKeeperPassengersMetadataFromView(getTravellersListView()));
        flightInputDefinition.setPayments(createKeeperPaymentsMetadataFromView(getMethodOfPaymentView().getValidableObject()));
        if (getContactDefinitionView() != null) {
            flightInputDefinition.setContact(createKeeperContactMetadataFromView(getContactDefinitionView().getValidableObject()));
        }
        flightInputDefinition.setTokenizationKey(flightBookingLoaderUseCase.getTokenizationKey());
        return flightInputDefinition;
    }

    /**
     * Copies the email and each phone. Number and area code are marked NUMERIC; the country code
     * stays plain text.
     */
    private KeeperContactMetadata createKeeperContactMetadataFromView(ContactDefinition contactDefinitionView) {
        KeeperContactMetadata keeperContactMetadata;
        KeeperPhoneMetadata keeperPhoneMetadata;
        keeperContactMetadata = new KeeperContactMetadata();
        keeperContactMetadata.setEmail(new KeeperWritableTextFieldMetadata(contactDefinitionView.getEmail()));
        List<AbstractPhoneDefinitionMetadata> phonesDefinitionMetadata = Lists.newArrayList();
        for (PhoneDefinition phone : contactDefinitionView.getPhoneDefinitions()) {
            keeperPhoneMetadata = new KeeperPhoneMetadata();
            keeperPhoneMetadata.setNumber(new KeeperWritableTextFieldMetadata(phone.getNumber(), KeeperDataType.NUMERIC));
            keeperPhoneMetadata.setType(new KeeperWritableDiscreteMetadata(phone.getType()));
            keeperPhoneMetadata.setAreaCode(new KeeperWritableTextFieldMetadata(phone.getAreaCode(), KeeperDataType.NUMERIC));
            keeperPhoneMetadata.setCountryCode(new KeeperWritableTextFieldMetadata(phone.getCountryCode()));
            phonesDefinitionMetadata.add(keeperPhoneMetadata);
        }
        keeperContactMetadata.setPhones(phonesDefinitionMetadata);
        return keeperContactMetadata;
    }

    /**
     * Takes no action when the user chooses to continue.
     */
    @Override
    public void onDuplicateReservationContinueClick() {
    }

    @Override
    public void onDuplicateReservationCancelClick() {
        // Cancelling a duplicate reservation leaves checkout for the home screen.
        goToHome();
    }

    /**
     * performBooking calls this for the builder updates made by getInstallmentDefinition and
     * getCardDefinition, which put the installment and card on the fast checkout builder.
     */
    private PaymentDefinition getPaymentDefinition(MethodOfPaymentDefinition methodOfPaymentDefinition) {
        PaymentDefinition paymentDefinition = new PaymentDefinition();
        paymentDefinition.setInstallmentDefinition(getInstallmentDefinition(methodOfPaymentDefinition.getNormalizedPayment()));
        paymentDefinition.setCardDefinition(getCardDefinition(methodOfPaymentDefinition.getNormalizedCardDefinition()));
        AddressDefinition billingAddress = methodOfPaymentDefinition.getBillingAddressDefinition();
        paymentDefinition.setBillingAddressDefinition(billingAddress);
        return paymentDefinition;
    }

    /**
     * Copies each non-blank card field into a CardDefinition, leaving blank fields unset, and also
     * places the result on the fast checkout builder.
     */
    private CardDefinition getCardDefinition(NormalizedCardDefinition normalizedCardDefinition) {
        CardDefinition cardDefinition = new CardDefinition();
        if (StringUtils.isNotBlank(normalizedCardDefinition.getDescription())) {
            cardDefinition.setDescription(normalizedCardDefinition.getDescription());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getNumber())) {
            cardDefinition.setNumber(normalizedCardDefinition.getNumber());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getExpiration())) {
            cardDefinition.setExpiration(normalizedCardDefinition.getExpiration());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getSecurityCode())) {
            cardDefinition.setSecurityCode(normalizedCardDefinition.getSecurityCode());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getBank())) {
            cardDefinition.setBank(normalizedCardDefinition.getBank());
        }
        if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerName())) {
            cardDefinition.setOwnerName(normalizedCardDefinition.getOwnerName());
        }
        // A document is attached whenever the owner has one, even when both its type and number
        // are blank.
        if (normalizedCardDefinition.getOwnerDocumentDefinition() != null) {
            DocumentDefinition document = new DocumentDefinition();
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getType())) {
                document.setType(normalizedCardDefinition.getOwnerDocumentDefinition().getType());
            }
            if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber())) {
                document.setNumber(normalizedCardDefinition.getOwnerDocumentDefinition().getNumber());
            }
            cardDefinition.setOwnerDocumentDefinition(document);
        }
        // The owner gender is converted against the card owner gender field of the loader's input
        // definition, so the loader must have finished.
        if (StringUtils.isNotBlank(normalizedCardDefinition.getOwnerGender())) {
            cardDefinition.setOwnerGender(normalizedCardDefinition.getOwnerGenderForCheckout(flightBookingLoaderUseCase.getInputDefinition()
                    .getPaymentDefinition().getCardDefinition().getOwnerGender()));
        }
        // Fast checkout
        getFastCheckoutCreditCardBuilder().setCreditCard(cardDefinition);
        return cardDefinition;
    }

    /**
     * Builds the installment info from the payment. A null payment or card info gives an empty
     * definition, which still goes to the fast checkout builder.
     */
    private InstallmentDefinition getInstallmentDefinition(NormalizedPayment normalizedPayment) {
        InstallmentDefinition installmentDefinition = new InstallmentDefinition();
        if (normalizedPayment != null) {
            if (normalizedPayment.getInstallments() != null) {
                String quantity = String.valueOf(normalizedPayment.getInstallments().getQuantity());
                if (StringUtils.isNotBlank(quantity)) {
                    installmentDefinition.setQuantity(quantity);
                }
            }
            CardInfo cardInfo = normalizedPayment.getCardInfo();
            if (cardInfo != null) {
                // The full card code goes to completeCardCode and the company code to cardCode.
                if (StringUtils.isNotBlank(cardInfo.getCardCode())) {
                    installmentDefinition.setCompleteCardCode(cardInfo.getCardCode());
                }
                if (StringUtils.isNotBlank(cardInfo.getCardCompanyCode())) {
                    installmentDefinition.setCardCode(cardInfo.getCardCompanyCode());
                }
                if (StringUtils.isNotBlank(cardInfo.getCardType())) {
                    installmentDefinition.setCardType(cardInfo.getCardType());
                }
                if (StringUtils.isNotBlank(cardInfo.getBankCode())) {
                    installmentDefinition.setBankCode(cardInfo.getBankCode());
                }
            }
        }
        // Fast checkout
        getFastCheckoutCreditCardBuilder().setInstallment(installmentDefinition);
        return installmentDefinition;
    }

    @Override
    public void onStartUseCase() {
    }

    /**
     * Attaches each use case to its listener. The loader uses trigger ONCE. The fast checkout
     * store uses MANUAL and runs only when processBookingResponseStatus executes it. The booking
     * use case uses the default trigger and is started from performBooking.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.onResumeUseCase(flightBookingLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        this.onResumeUseCase(flightBookingUseCase, bookingListener);
        this.onResumeUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the same three use case and listener pairs that onResume attached.
        this.onPauseUseCase(flightBookingLoaderUseCase, this);
        this.onPauseUseCase(flightBookingUseCase, bookingListener);
        this.onPauseUseCase(fastCheckoutStoreUseCase, fastCheckoutStoreUseCaseListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Called after the base detach; it only affects the loader.
        flightBookingLoaderUseCase.markAsNotNotified();
    }

    /**
     * Saves only the non-null values; onCreate reads back whatever is present and leaves the rest
     * null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (bookingSelectedPayment != null) {
            outState.putSerializable(BOOKING_SELECTED_PAYMENT_SAVED, bookingSelectedPayment);
        }
        if (priceInfo != null) {
            outState.putSerializable(BOOKING_PRICE_INFO_SAVED, priceInfo);
        }
        if (bookingSelectedMail != null) {
            outState.putSerializable(BOOKING_MAIL_SAVED, bookingSelectedMail);
        }
        if (locationRequirement != null) {
            outState.putSerializable(LOCATION_REQUIREMENT_SAVED, locationRequirement);
        }
    }

    /**
     * Called when the loader finishes; the work is posted to the UI thread because it builds
     * views.
     */
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The calculator must be created before buildView, which reads it for the summary
                // and header.
                priceInfo = flightBookingLoaderUseCase.getPriceInfo();
                priceCalculator = new FlightBookingPriceCalculator(priceInfo, null, flightAvailabilityBase.getCurrency());
                // The destination city is written onto the shared search object before buildView
                // and the analytics call read it.
                flightSearchBase.setFirstDestinationCity(flightBookingLoaderUseCase.getFirstDestinationCity());
                locationRequirement = flightBookingLoaderUseCase.getLocationRequirement();
                buildView();
                // The parameterized discount is applied after the sections exist.
                setDiscount(getParameterizedDiscount());
                // Checkout is tracked only on the first display, not after recreation.
                if (!hasSavedInstance) {
                    FlightsAppModule.get().getAnalyticsSender()
                            .trackFlightCheckout(getCurrentConfiguration(), flightSearchBase, flightAvailabilityBase, outboundChoice,
                                    inboundChoice, priceCalculator.getSelectedPayment(), priceInfo);
                }
                // A duplicate reservation shows the dialog on top of the built form; its buttons
                // come back to this fragment.
                if (flightBookingLoaderUseCase.isDuplicatedReservation()) {
                    DuplicateReservationDialog.show(BookingFlightFragment.this);
                }
                // Refreshes the options menu now that the loader has data, then lets the base
                // fragment pick a new card if needed.
                getActivity().supportInvalidateOptionsMenu();
                selectNewCreditCardIfNeeded();
            }
        });
    }

    /**
     * Offers a single mock header choice to the debug chooser.
     */
    private static List<SpinnerChoiceItem> createCheckoutMockHeaderItems() {
        List<SpinnerChoiceItem> spinnerList = Lists.newArrayList();
        spinnerList.add(new SpinnerChoiceItem(KeeperFlightCheckoutMockHeader.MOCK_CHAS));
        return spinnerList;
    }

    /**
     * Fills the whole form from the loader's results. It needs priceCalculator and the loader's
     * input definition, so onFinishUseCase runs it. It ends by feeding the default payment into
     * the calculator and showing the main container.
     */
    @Override
    protected void buildView() {
        super.buildView();
        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        // The loading layout is stopped here, once the data is ready.
        loadingContainer.stopLoading();
        // Outside production, a long press on the buy button opens the mock header chooser; the
        // picks come back in onApplyCheckoutMockItems.
        if (!CoreAndroidApplication.get().getAppContext().isProductionEnvironment() && getPurchaseButton() != null) {
            getPurchaseButton().setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view) {
                    SpinnerListDialogFragment.show(BookingFlightFragment.this, createCheckoutMockHeaderItems());
                    return true;
                }
            });
        }
        // The domestic check uses the current configuration, the same one fillBookingContextExtras
        // uses.
        setInternational(!flightSearchBase.isDomestic(getCurrentConfiguration()));
        flightBookingSummaryView = (FlightBookingPricesView) findView(R.id.flightBookingPrices);
        flightBookingSummaryView.setShowTotalPrice(false);
        // Away from 10-inch landscape the total sits in the header views; on it, a separate total
        // view gets the calculator instead.
        if (!ScreenUtils.is10InchesLand()) {
            headerCurrency = (TextView) findView(R.id.currency);
            headerTotalPrice = (TextView) findView(R.id.totalAmount);
        } else {
            flightTotalPriceView = (FlightBookingPricesTotalView) findView(R.id.flightBookingTotalPrice);
            flightTotalPriceView.setContent(priceCalculator);
        }
        // This first fill passes the validating carrier; onPaymentChanged refills without it.
        flightBookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration(),
                getValidatingCarrier());
        setFlightHeader();
        FlightDetailsContainerView flightRouteView = (FlightDetailsContainerView) findView(R.id.flightDetails);
        flightRouteView.build(flightSearchBase.getTripType(), flightAvailabilityBase, outboundChoice, inboundChoice, true, null);

        View policiesInformation = findView(R.id.policiesInformationIcon);
        policiesInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showPoliciesDialog();
            }
        });

        FlightInputDefinitionMetadata inputDefinitionMetadata = flightBookingLoaderUseCase.getInputDefinition();
        MapMessageValidationResolver messageValidatorResolver = BookingMessageValidatorResolver.getInstance(CoreAndroidApplication.get()
                .getApplicationContext());

        // Each section is built as a view and then registered with its expandable container and
        // the shared validation message resolver.
        AbstractBookingTravellersListView travellersListView = new CommonBookingPassengerListView(getActivity());
        travellersListView.setPassengerDefinitions(inputDefinitionMetadata.getPassengerDefinitions(),
                flightBookingLoaderUseCase.getStoredTravellers());
        initTravellersSection(R.id.travellers_expandable_view, R.string.chkBookingSectionFlightPassengerTitle, messageValidatorResolver,
                travellersListView);

        final BookingContactView contactDefinitionView = new BookingContactView(getActivity());
        // The contact view gets the stored email and phones plus the current user's primary email
        // and phone, so the loader's current user must be non-null here.
        contactDefinitionView.updateView(inputDefinitionMetadata.getContactDefinition(), flightBookingLoaderUseCase.getStoredEmail(),
                flightBookingLoaderUseCase.getStoredPhones(), flightBookingLoaderUseCase.getCurrentUser().getPrimaryEmail(),
                flightBookingLoaderUseCase.getCurrentUser().getPrimaryPhone());
        initContactSection(R.id.contact_expandable_view, R.string.chkBookingSectionContactTitle, messageValidatorResolver, contactDefinitionView);

        methodOfPaymentView = new BookingMethodOfPaymentSection(getActivity());
        methodOfPaymentView.setOnCreditCardOwnerDocumentTypeChangeListener(this);
        // Multi-destination trips never show the commercial policy text; other trips show it only
        // when it is non-blank.
        if (!flightSearchBase.getTripType().equals(TripType.MULTIPLE_DESTINATION)) {
            String commercialPolicyDescriptionText = flightBookingLoaderUseCase.getCommercialPolicyDescription();
            if (StringUtils.isNotBlank(commercialPolicyDescriptionText)) {
                methodOfPaymentView.setCommercialPolicyDescription(commercialPolicyDescriptionText);
            }
        }
        // The location requirement row appears only when the requirement has a non-blank title;
        // tapping it opens the requirement dialog.
        if (locationRequirement != null && StringUtils.isNotBlank(locationRequirement.getTitle())) {
            View locationRequirementView = findView(R.id.locationRequirementRow);
            locationRequirementView.setVisibility(View.VISIBLE);
            TextView locationRequirementTitle = (TextView) findView(R.id.locationRequirementTitle);
            locationRequirementTitle.setText(locationRequirement.getTitle());
            locationRequirementView.setOnClickListener(new View.OnClickListener() {

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onClick(View v) {
                    LocationRequirementDialogFragment.show(BookingFlightFragment.this, locationRequirement);

                }
            });
        }
        List<ITextFieldMetadata> couponDefinitionMetadatas = inputDefinitionMetadata.getVoucherDefinitions();
        // The discount view shows only for a non-null, non-empty voucher definition list.
        Boolean addDiscountsView = couponDefinitionMetadatas != null && !couponDefinitionMetadatas.isEmpty();
        BookingConfiguration bookingConfiguration = buildBookingConfiguration();
        // The state service is used when an invoice or billing address definition already carries
        // a country.
        bookingConfiguration.setShouldUseStateService(hasCountryDefined(inputDefinitionMetadata));
        methodOfPaymentView.setDefinitionMetadatas(inputDefinitionMetadata.getPaymentDefinition(), inputDefinitionMetadata.getInvoiceDefinition(),
                flightBookingLoaderUseCase.getStoredCreditCards(), flightBookingLoaderUseCase.getCreditCards(),
                flightBookingLoaderUseCase.getCountries(), getCurrentConfiguration(), flightBookingLoaderUseCase.getNormalizedPaymentOptions(),
                flightBookingLoaderUseCase.getCheckoutCurrency(), flightBookingLoaderUseCase.getStates(),
                flightBookingLoaderUseCase.getDefaultStateId(), flightBookingLoaderUseCase.getDefaultCity(), bookingConfiguration,
                getCardBitmapManager(), getOnAddressCountryChangedListener());
        // This fragment receives payment changes through onPaymentChanged, which reprices the
        // summary.
        methodOfPaymentView.setPaymentChangeListener(this);
        methodOfPaymentView.setDiscountViewVisible(addDiscountsView);
        initMethodOfPaymentSection(R.id.method_of_payment_expandable_view, R.string.chkBookingSectionMethodOfPayment, messageValidatorResolver,
                methodOfPaymentView);
        showDiscountInstallmentWarningMessageIfNeeded();

        ExpandableView flightDetailsExpandable = (ExpandableView) findView(R.id.flightExpandableDetailSection);
        if (flightDetailsExpandable != null) {
            flightDetailsExpandable.setOnExpandListener(getDefaultExpandSectionListener());
        }

        // The calculator is synced to the payment the section selected by default, so the summary
        // matches before any change.
        NormalizedPayment selectedPayment = methodOfPaymentView.getSelectedPayment();
        priceCalculator.onPaymentChanged(selectedPayment);
        showMainContainer(true);
    }

    /**
     * True when either the invoice address or the billing address definition has a country; each
     * step of both chains is checked for null.
     */
    private boolean hasCountryDefined(FlightInputDefinitionMetadata inputDefinitionMetadata) {
        return (inputDefinitionMetadata.getInvoiceDefinition() != null
                && inputDefinitionMetadata.getInvoiceDefinition().getAddressDefinition() != null && inputDefinitionMetadata.getInvoiceDefinition()
                .getAddressDefinition().getCountry() != null)
                || (inputDefinitionMetadata.getPaymentDefinition() != null
                        && inputDefinitionMetadata.getPaymentDefinition().getBillingAddressDefinition() != null && inputDefinitionMetadata
                        .getPaymentDefinition().getBillingAddressDefinition().getCountry() != null);
    }

    @Override
    protected void updateFastCheckout(IUser currentUser) {
        flightBookingLoaderUseCase.setCurrentUser(currentUser);
        super.updateFastCheckout(flightBookingLoaderUseCase.getStoredTravellers(), flightBookingLoaderUseCase.getStoredEmail(),
                flightBookingLoaderUseCase.getStoredPhones(), flightBookingLoaderUseCase.getStoredCreditCards());
    }

    private void setFlightHeader() {
        // Both header views are null on 10-inch landscape, so each is checked; the currency mask
        // is followed by a space before the amount.
        if (headerCurrency != null) {
            headerCurrency.setText(priceCalculator.getCheckoutCurrencyMask() + " ");
        }
        if (headerTotalPrice != null) {
            headerTotalPrice.setText(Utils.formatPrice(priceCalculator.getTotalPrice()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPaymentChanged(NormalizedPayment payment) {
        priceCalculator.onPaymentChanged(payment);
        flightBookingSummaryView.setContent(priceCalculator, getCurrentConfiguration().getCountryType(), getCurrentConfiguration());
        if (ScreenUtils.is10InchesLand()) {
            flightTotalPriceView.setContent(priceCalculator);
            ScrollView scrollView = (ScrollView) findView(R.id.bookingDetailsScrollView);
            AndroidUtils.scrollToBottom(scrollView);
        }
        setFlightHeader();
        super.onPaymentChanged(payment);
    }

    @Override
    public boolean isLoaderUseCaseFinishSuccess() {
        // Delegates to the loader's own success flag.
        return flightBookingLoaderUseCase.isFinishSuccessful();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ProductType getProductType() {
        return ProductType.FLIGHT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AppModule getAppModule() {
        return FlightsAppModule.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ICurrency getCheckoutCurrency() {
        // Uses the currency the loader received.
        return flightBookingLoaderUseCase.getCheckoutCurrency();
    }

    @Override
    protected PriceCalculator getPriceCalculator() {
        // Null until the loader finishes.
        return priceCalculator;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isPromotionsEnabled() {
        // Flights always enable promotions; onCreate passes this to the loader.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<ErrorCode> getCuponErrorCodes() {
        return FLIGHTS_CUPON_ERROR_CODES;
    }

    /**
     * The warning is shown exactly when a parameterized discount exists.
     */
    private void showDiscountInstallmentWarningMessageIfNeeded() {
        IDiscount parametrizedDiscount = getParameterizedDiscount();
        methodOfPaymentView.setShouldShowDiscountsInstallmentWarningMessage(parametrizedDiscount != null);
    }

    /**
     * Adds the trip dates, whether the trip is international, the validating carrier and the
     * destination id to the filter context.
     */
    @Override
    protected void fillBookingContextExtras(IFilterContext filterContext) {
        filterContext.setBookingStartDate(flightSearchBase.getDepartureDate());
        filterContext.setBookingEndDate(flightSearchBase.getBackDate());
        filterContext.setInternationalDestination(!flightSearchBase.isDomestic(getCurrentConfiguration()));
        filterContext.setFlightValidatingCarrier(getValidatingCarrier());
        filterContext.setDestinationCityIata(flightSearchBase.getDestinationIdForFilter());
    }

    private String getValidatingCarrier() {
        return flightAvailabilityBase.getValidatingCarrier();
    }

    @Override
    protected IUser getCurrentUser() {
        // Returns null before onCreate has created the loader.
        return flightBookingLoaderUseCase != null ? flightBookingLoaderUseCase.getCurrentUser() : null;
    }

    /**
     * Sets country-specific invoice and address options: Peru and Ecuador use RUC invoices, Mexico
     * RFC, Chile hides the installments plan, and any other country gets none of these. The state
     * return type, payment option view classes and the Argentina and Brazil invoice flags are set
     * for every country.
     */
    @Override
    protected BookingConfiguration buildBookingConfiguration() {
        BookingConfiguration configuration = new BookingConfiguration();
        // CODE is never changed, so every country returns states by code.
        StateReturnType stateReturnType = StateReturnType.CODE;
        CountryType countryType = getCurrentConfiguration().getCountryType();
        if (CountryType.PERU.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRuc(true);
            configuration.setSpecialTitleForStreet(getString(R.string.flgInvoiceStreetPeru));
            configuration.setShouldShowInvoiceInconditionally(true);
        } else if (CountryType.MEXICO.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRfc(true);
            configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
        } else if (CountryType.ECUADOR.equals(countryType)) {
            configuration.setShouldDisplayInvoiceWithRuc(true);
            configuration.setChangeCheckboxLabelForRucOnInvoice(true);
            configuration.setShouldOnlyDisplayCurrentCountryInAddress(true);
            configuration.setShouldShowProvinceLabelInAddressView(true);
            configuration.setSpecialTitleForStreet(getString(R.string.flgInvoiceStreetEcuador));
        } else if (CountryType.CHILE.equals(countryType)) {
            configuration.setShouldDisplayInstallmentsPlan(false);
        }
        configuration.setStateReturnType(stateReturnType);
        configuration.setStandardPaymentOptionViewClass(BookingPaymentOptionView.class);
        configuration.setWithInterestPaymentOptionViewClass(BookingWithInterestPaymentOptionView.class);
        configuration.setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(true);
        configuration.setShouldDisplayInvoiceBrasilView(true);

        return configuration;
    }

    /**
     * Success opens the thanks screen, stores the fast checkout data under the booking id and
     * closes checkout. Any other status gets its own recovery.
     */
    private void processBookingResponseStatus(KeeperCheckoutResponse keeperCheckoutResponse) {
        if (keeperCheckoutResponse.isSuccess()) {
            // The detail tray is tracked only when the user opened it.
            if (didOpenDetailsTray()) {
                CheckoutAppModule.get().getCheckoutAnalyticsSender().trackOpenedPurchaseDetail(getAppModule());
            }
            FlightBookingThanksActivity.start(getActivity(), getCurrentConfiguration(), flightSearchBase, flightAvailabilityBase, priceInfo,
                    keeperCheckoutResponse.getId(), keeperCheckoutResponse.isTicketed(), bookingSelectedPayment, outboundChoice, inboundChoice,
                    bookingSelectedMail, locationRequirement, getAppliedDiscount());
            // The store use case is executed with the builder filled in performBooking, before the
            // activity finishes.
            fastCheckoutStoreUseCase.setFastCheckoutCreditCardBuilder(getFastCheckoutCreditCardBuilder());
            fastCheckoutStoreUseCase.setTransactionId(keeperCheckoutResponse.getId());
            executeUseCase(fastCheckoutStoreUseCase);
            getActivity().finish();
        } else {
            switch (keeperCheckoutResponse.getStatus()) {
                // A card retry keeps the new tokenization key on the loader, where
                // createFlightDefinition reads it on the next attempt. The retry status is set on
                // the booking use case only when the payment section exists. Only the security
                // code is cleared here; NEW_CREDIT_CARD clears the card data.
                case FIX_CREDIT_CARD:
                    flightBookingLoaderUseCase.setTokenizationKey(keeperCheckoutResponse.getTokenizationKey());
                    if (methodOfPaymentView != null) {
                        flightBookingUseCase.setBookingStatus(FlightBookingStatus.FIX_CREDIT_CARD);
                    }
                    launchFixCreditCardError();
                    cleanSecurityCode();
                    expandMethodOfPaymentSection();
                    disableFieldsForCardRetry();
                    break;
                // Fiscal and local document errors clear the matching document, open the payment
                // section and list the validation causes.
                case INVALID_FISCAL_DOCUMENT_NUMBER:
                    cleanInvoiceDocumentDataIfApplicable();
                    expandMethodOfPaymentSection();
                    showValidationCausesErrorDialogFragment(keeperCheckoutResponse.getValidationCauses());
                    break;
                case INVALID_LOCAL_DOCUMENT_NUMBER:
                    cleanCreditCardOwnerDocumentDataIfApplicable();
                    expandMethodOfPaymentSection();
                    showValidationCausesErrorDialogFragment(keeperCheckoutResponse.getValidationCauses());
                    break;
                // Same recovery as FIX_CREDIT_CARD, except that the whole card is cleared and the
                // new-card error is shown.
                case NEW_CREDIT_CARD:
                    flightBookingLoaderUseCase.setTokenizationKey(keeperCheckoutResponse.getTokenizationKey());
                    if (methodOfPaymentView != null) {
                        flightBookingUseCase.setBookingStatus(FlightBookingStatus.NEW_CREDIT_CARD);
                    }
                    launchNewCreditCardError();
                    cleanCreditCardData();

                    expandMethodOfPaymentSection();
                    disableFieldsForCardRetry();
                    break;
                // Shows the go-to-list dialog with the canceled-ticketed strings and keeps the
                // activity open.
                case NEW_ITINERARY:
                    FlightGoToListErrorDialogFragment.show(this, R.string.flgBookingCanceledTicketedTitle, R.string.flgBookingCanceledTicketedMessage,
                            getCurrentConfiguration(), flightSearchBase);
                    break;
                case VALIDATION_ERROR:
                    showValidationCausesErrorDialogFragment(keeperCheckoutResponse.getValidationCauses());
                    break;
                case CANCELED:
                    // Causes that return skip the generic error screen. UNKNOWN_ERROR only tracks
                    // and breaks out of this inner switch; with no break after it, execution falls
                    // into default, and so does any cause not listed.
                    switch (keeperCheckoutResponse.getCancellationCause()) {
                        case BOOKING_ERROR:
                        case NOT_ISSUED:
                            // The flight list is restarted with clear top and the itinerary's
                            // price, then checkout closes.
                            Long originalPrice = flightAvailabilityBase.getPrice();
                            FlightListActivity.startWithClearTop(getActivity(), getCurrentConfiguration(), flightSearchBase, originalPrice);
                            getActivity().finish();
                            return;
                        case UNKNOWN_ERROR:
                            CheckoutAppModule.get().getCheckoutAnalyticsSender()
                                    .trackCheckoutError(getAppModule(), keeperCheckoutResponse.getTrackingCancellationCause());
                            break;
                        case LAST_MINUTE_NOT_ISSUED:
                            FlightGoToListErrorDialogFragment.show(this, R.string.flgBookingCanceledTicketedTitle,
                                    R.string.flgBookingCanceledTicketedMessage, getCurrentConfiguration(), flightSearchBase);
                            return;
                        case UNCOLLECTABLE:
                            FlightGoToListErrorDialogFragment.show(this, 0, R.string.chkMaxRetriesMessage, getCurrentConfiguration(), flightSearchBase);
                            return;
                    }
                // Unlisted statuses and the fall-through from CANCELED open the generic booking
                // error screen and close checkout.
                default:
                    BookingErrorActivity.start(getActivity(), getCurrentConfiguration());
                    getActivity().finish();
            }
        }
    }

    private void showValidationCausesErrorDialogFragment(List<ErrorValidationCauses> validationCauses) {
        // Marshals the causes into one message for an error dialog without a title.
        ErrorDialogFragment.show(getActivity(), null, FlightsErrorResponse.getMarshallValidationCauses(validationCauses), false);
    }

    @Override
    protected void disableCardUnrelateFields() {
        // Do not disable anything
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the risk questions request is handled. OK carries the final response in the
        // riskQuestionResponse extra and goes through the normal status handling; cancel closes
        // checkout; any other result is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the risk questions screen
        if (requestCode == FlightRiskQuestionsActivity.RISK_QUESTIONS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                KeeperCheckoutResponse booking = (KeeperCheckoutResponse) data.getSerializableExtra("riskQuestionResponse");
                processBookingResponseStatus(booking);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.getActivity().finish();
            }

        }
    }

    @Override
    protected AbstractBookingLoaderUseCase getBookingLoaderUseCase() {
        return flightBookingLoaderUseCase;
    }

    @Override
    public String getEditPassengerTitle() {
        return getString(R.string.flgEditPassenger);
    }

    @Override
    public String getAddPassengerTitle() {
        return getString(R.string.flgNewPassenger);
    }

    @Override
    public String getAddNewPassengerLabel() {
        return getString(R.string.flgAddNewPassenger);
    }

    @Override
    public int getMaxFullPassengerNameLength() {
        // Reads the limit from the loader's input definition, so the loader must have finished.
        return flightBookingLoaderUseCase.getInputDefinition().getFullNameMaxLength();
    }

    @Override
    protected void updateTravellerAndExecuteSpecialValidations(ITraveller traveller) {
        // Validates the list after the update with child validation switched off, then switches it
        // back on so later validations include the child views.
        travellersListView.updateTraveller(traveller);
        travellersListView.setValidateChildViewsEnabled(false);
        travellersListView.validate();
        travellersListView.setValidateChildViewsEnabled(true);
    }

    @Override
    public void onApplyCheckoutMockItems(List<SpinnerChoiceItem> items) {
        // Saves each mock choice as a preference keyed by its name, asynchronously.
        for (SpinnerChoiceItem spinnerChoiceItem : items) {
            SharedPreferencesUtils.savePreferenceAsync(spinnerChoiceItem.getName(), spinnerChoiceItem.getSelectedOption());
        }
    }

    private void showPoliciesDialog() {
        // The purchase conditions are always listed; the privacy policy is added only when the
        // configuration has a non-blank URL.
        ArrayList<PolicyInfo> policyInfoList = new ArrayList<>();

        policyInfoList.add(new WebViewPolicyInfo(getString(R.string.purchaseConditions), flightBookingLoaderUseCase.getTermsAndConditionsUrl()));

        String privacyPolicyTitleUrl = getCurrentConfiguration().getPrivacyPolicyUrl();
        if (StringUtils.isNotBlank(privacyPolicyTitleUrl)) {
            policyInfoList.add(new WebViewPolicyInfo(getString(R.string.chkPrivacyPolicyTitle), privacyPolicyTitleUrl));
        }

        PoliciesListDialogFragment.show(this, policyInfoList, getCurrentConfiguration());
    }

    @Override
    public void onCardDocumentTypeChange(String newDocumentType) {
        // Does nothing before buildView creates the payment section. A document type the account
        // manager marks as local shows the invoice; any other type, or none created, hides it.
        if (methodOfPaymentView != null) {
            ICheckoutDocumentType checkoutDocument = AccountApi.get().getDespegarUserManager().createTravellerCheckoutDocumentType(newDocumentType);
            if (checkoutDocument != null && checkoutDocument.isLocal()) {
                methodOfPaymentView.displayInvoice();
            } else {
                methodOfPaymentView.hideInvoice();
            }
        }
    }
}
