/*
 * Gathers what a booking screen needs before it is shown: a fraud-profiling session, the checkout
 * promotion, the subclass's own booking data, the current user and stored cards, bank drawing card
 * specifications, countries, states, a default city and the allowed document types. doExecute runs
 * these steps in a fixed order because later steps read earlier results. The promotion is fetched
 * before innerExecute and only filtered after it, and loadDefaultCity depends on
 * loadStatesFromServer. setPromotionsEnabled, setFilterContext and setSelectedCountryId must be
 * called before execution to take effect, and the getters expose the loaded state afterwards.
 */
package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICheckoutDocumentType;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.service.response.CardTeaResponse;
import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractDocumentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.util.WithoutAccentsComparator;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.PromotionsApi;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;
import com.jdroid.java.utils.LoggerUtils;
import com.threatmetrix.TrustDefenderMobile.ProfileNotify;
import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;

/**
 * Base class for loader use cases that should load all the necessary information for booking process.
 */
public abstract class AbstractBookingLoaderUseCase extends DefaultAbstractUseCase {

    private static final Logger LOGGER = LoggerUtils.getLogger(AbstractBookingLoaderUseCase.class);

    private static final long serialVersionUID = 5733234277306769317L;
    /**
     * Used both as the state filter in the default city search and as the value getDefaultStateId
     * reports.
     */
    private static final Integer BUENOS_AIRES_STATE_ID = 31655;
    /**
     * Sent as the search text when looking for the default city.
     */
    private static final String BUENOS_AIRES_CHARACTERS = "buenos";
    private static final String BUENOS_AIRES_CITY_ID = "982";
    private static final String THREAT_METRIX_ORG_ID = "YOUR_THREAT_METRIX_ORG_ID";

    private List<ICreditCardValidation> creditCards;
    private List<BankDrawingCardSpecification> bankDrawingCardSpecifications;
    private List<Country> countries;
    private List<State> states;
    private CurrentConfiguration currentConfiguration;
    private IUser currentUser;
    /**
     * Rebuilt from the user's cards by setCurrentUser, so each new user replaces any cards added
     * with addCreditCard.
     */
    private List<ICreditCard> storedCreditCards;
    private String selectedCountryId;
    private IPromotion promotion;
    private boolean promotionsEnabled;
    private IFilterContext filterContext;
    private CityMapi defaultCity;
    /**
     * Created by getThreatMetrixSessionId on first use and reused for the life of this use case.
     */
    private String threatMetrixsessionId;
    /**
     * Filled by loadDocumentsTypes; it is an empty list rather than null after a run.
     */
    private List<? extends IDocumentType> documentsTypes;

    @Override
    protected void doExecute() {
        // Profiling is only attempted when the app context enables it. Any exception is logged as
        // a warning, so the rest of the loading still runs.
        if (CoreAndroidApplication.get().getAppContext().isThreatMetrixEnabled()) {
            try {
                final TrustDefenderMobile profile = new TrustDefenderMobile();
                profile.setSessionID(getThreatMetrixSessionId());
                // Once the request completes, the notifier logs the profile status and calls
                // tidyUp.
                profile.setCompletionNotifier(new ProfileNotify() {

                    @Override
                    public void complete() {
                        LOGGER.debug("Threat Metrix session id sent. Response: " + profile.getStatus());
                        profile.tidyUp();
                    }
                });

                profile.doProfileRequest(CoreAndroidApplication.get(), THREAT_METRIX_ORG_ID, null, null, true);
            } catch (Exception e) {
                AbstractApplication
                    .get()
                    .getExceptionHandler()
                    .logWarningException("Error sending session id.", e);
            }
        }
        // The promotion is fetched before innerExecute but only filtered after it, so the filters
        // below see whatever innerExecute has loaded.
        if (promotionsEnabled) {
            promotion = PromotionsApi.get().getPromotionsManager().getPromotionForCheckout(getProductType());
        }
        innerExecute();
        // A promotion is dropped when a filter context is set and the promotion does not apply to
        // it. It is also dropped when it has a discount but the definition lacks a discount field,
        // or when the discount currency differs from getValidDiscountCurrency. With the default
        // null currency, every promotion with a discount is dropped, while one without a discount
        // stays.
        if (promotionsEnabled && promotion != null) {
            if (filterContext != null && !promotion.contextApplies(filterContext)) {
                promotion = null;
            } else if (promotion.hasDiscount()) {
                if (existsDiscountBookingField()) {
                    if (!isValidCurrency(promotion.getDiscount(), getValidDiscountCurrency())) {
                        promotion = null;
                    }
                } else {
                    promotion = null;
                }
            }
        }

        // Stored cards are reset from the user here, so cards added through addCreditCard before
        // execution do not survive.
        setCurrentUser(AccountApi.get().getDespegarUserManager().getCurrentUser());
        bankDrawingCardSpecifications = CheckoutAppModule
            .getCheckoutCrosssApiService()
            .getBankDrawingCardSpecifications();
        // States must load before loadDefaultCity, which skips the city search when states is null
        // or empty.
        loadCountriesFromDB();
        loadStatesFromServer();
        loadDefaultCity();
        loadDocumentsTypes();
    }

    /**
     * Card rate info is loaded only on the Argentina site, and only when the subclass reports at
     * least one payment with interest.
     */
    protected boolean shoudLoadCardTeas() {
        String currentCountryCode = CoreAndroidApplication.get().getSite();
        return CountryType.ARGENTINA.getCountryCode()
            .equals(currentCountryCode) && hasPaymentOptionWithInterest();
    }

    private boolean hasPaymentOptionWithInterest() {
        List<PaymentMapi> paymentsWithInterest = getAllPaymentWithInterestFromResponse();
        return paymentsWithInterest != null && !paymentsWithInterest.isEmpty();
    }

    /**
     * Not called by doExecute itself. A null response leaves the payments untouched.
     */
    protected void loadCardTeasInfo() {
        if (shoudLoadCardTeas()) {
            CardTeaResponse cardTeasResponse = loadCardTeas();
            if (cardTeasResponse != null) {
                setCardTea(cardTeasResponse);
            }
        }
    }

    private void setCardTea(CardTeaResponse cardTeas) {
        List<PaymentMapi> allPaymentWithInterest = getAllPaymentWithInterestFromResponse();
        hydrateCardTeas(allPaymentWithInterest, cardTeas);
    }

    protected CardTeaResponse loadCardTeas() {
        return CheckoutAppModule.getFullFilmentApiService().getCardTeas();
    }

    /**
     * Sets each payment's rate text by looking up its card company, then its installment count as
     * a string. For example, company "AB" with 3 installments reads cardTeas["AB"]["3"], and a
     * missing entry sets null.
     */
    protected void hydrateCardTeas(List<PaymentMapi> paymentMapis, CardTeaResponse cardTeaResponse) {
        for (PaymentMapi paymentMapi : paymentMapis) {
            String companyCode = paymentMapi.getCard().getCompany();
            int installmentQuantity = paymentMapi.getInstallments().getQuantity();
            String carTeaRateDescription = getCarTeaRateDescription(cardTeaResponse.getCardTeas(), companyCode,
                    installmentQuantity);
            paymentMapi.setTea(carTeaRateDescription);
        }
    }

    private String getCarTeaRateDescription(Map<String, Map<String, String>> cardTeas, String cardCode,
            Integer quantity) {
        // Returns null when the outer map or the company's inner map is missing, instead of
        // failing.
        return cardTeas != null && cardTeas.get(cardCode) != null ? cardTeas.get(cardCode)
            .get(quantity.toString()) : null;
    }

    /**
     * Builds the allowed account document types from the passengers' document options. A local
     * option adds every type without a passport code, a passport option adds every type with one,
     * and any other option adds nothing. With no passenger metadata the result is an empty list.
     */
    private void loadDocumentsTypes() {
        // A hash set, so equal types coming from several passengers or options are kept once.
        Set<IDocumentType> validsDocumentsTypes = Sets.newHashSet();
        List<AbstractPassengerDefinitionMetadata> passengerDefinitions = getPassangersMetadatas();
        if (passengerDefinitions != null) {
            List<? extends IDocumentType> documentTypes = AccountApi.get()
                .getDespegarUserManager()
                .getDocumentTypes(CoreAndroidApplication.get()
                    .getSite());

            for (AbstractPassengerDefinitionMetadata passengerDefinition : passengerDefinitions) {
                AbstractDocumentDefinitionMetadata documentDefinition = passengerDefinition.getDocumentDefinition();
                // Si hay tipo de documento, responder con todas las opciones
                if (documentDefinition != null && documentDefinition.hasType()) {
                    // Each option key is turned into a checkout document type to learn whether it
                    // is local or passport; a null result adds nothing.
                    List<AbstractOption> options = documentDefinition.getType()
                        .getOptions();
                    for (AbstractOption abstractOption : options) {
                        ICheckoutDocumentType checkoutDocumentType = AccountApi.get()
                            .getDespegarUserManager()
                            .createTravellerCheckoutDocumentType(abstractOption.getKey());
                        if (checkoutDocumentType != null && checkoutDocumentType.isLocal()) {
                            // Agregar todos los que no tienen pasaporte
                            for (IDocumentType documentType : documentTypes) {
                                if (!documentType.hasPassportCode()) {
                                    validsDocumentsTypes.add(documentType);
                                }
                            }
                        } else if (checkoutDocumentType != null && checkoutDocumentType.isPassport()) {
                            // Agregar todos los que tienen pasaporte
                            for (IDocumentType documentType : documentTypes) {
                                if (documentType.hasPassportCode()) {
                                    validsDocumentsTypes.add(documentType);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The list order follows the set's iteration, not the order returned by the account API.
        documentsTypes = Lists.newArrayList(validsDocumentsTypes);
    }

    /**
     * Runs only on the Argentina site and only when states were loaded. defaultCity is set only
     * when the search returns exactly one city whose id equals BUENOS_AIRES_CITY_ID; otherwise it
     * is left unset.
     */
    private void loadDefaultCity() {
        String currentCountryCode = CoreAndroidApplication.get().getSite();
        if (states != null && !states.isEmpty() && CountryType.ARGENTINA.getCountryCode()
            .equals(currentCountryCode)) {
            List<CityMapi> cities = CheckoutAppModule.getCheckoutCrosssApiService()
                .getCities(CountryType.ARGENTINA.getCountryCode(), BUENOS_AIRES_STATE_ID.toString(),
                        BUENOS_AIRES_CHARACTERS);
            // Si trae solo 1 ciudad y es Buenos Aires, la selecciono directamente
            if (cities.size() == 1 && cities.get(0)
                .getId()
                .equals(BUENOS_AIRES_CITY_ID)) {
                defaultCity = cities.get(0);
            }
        }
    }

    /**
     * @return if state loader should be executed.
     */
    protected boolean isLoadStatesEnabled() {
        // Off by default, so states stays null and loadDefaultCity does nothing unless a subclass
        // returns true.
        return false;
    }

    private void loadStatesFromServer() {
        // Also needs a non-blank selectedCountryId, which must be set before execution.
        if (isLoadStatesEnabled() && StringUtils.isNotBlank(selectedCountryId)) {
            states = CheckoutAppModule.getCheckoutCrosssApiService()
                .getStates(selectedCountryId);
        }
    }

    /**
     * @return the stored travellers, including the current user.
     */
    public List<? extends ITraveller> getStoredTravellers() {
        // Reads the user set during execution, so it is only meaningful after doExecute has run.
        return currentUser.getTravellersIncludingMe();
    }

    /**
     * @return the stored emails
     */
    public List<? extends IEmail> getStoredEmail() {
        return currentUser.getEmails();
    }

    /**
     * @return the stored phones
     */
    public List<? extends IPhone> getStoredPhones() {
        return currentUser.getPhones();
    }

    /**
     * @return Stored credit cards.
     */
    public List<? extends ICreditCard> getStoredCreditCards() {
        return storedCreditCards;
    }

    /**
     * @param creditCard Stored Credit card to add
     */
    public void addCreditCard(ICreditCard creditCard) {
        // Appends to the list built by setCurrentUser; the next setCurrentUser call replaces that
        // list.
        storedCreditCards.add(creditCard);
    }

    private void loadCountriesFromDB() {
        countries = CoreAndroidApplication.get()
            .getRepositoryInstance(Country.class)
            .getAll();
        Collections.sort(countries, new WithoutAccentsComparator());
    }

    /**
     * @param creditCards set the credit cards.
     */
    protected void setCreditCards(List<ICreditCardValidation> creditCards) {
        this.creditCards = creditCards;
    }

    /**
     * @return credit cards.
     */
    public List<ICreditCardValidation> getCreditCards() {
        return creditCards;
    }

    public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
        return bankDrawingCardSpecifications;
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    /**
     * @param currentConfiguration current configuration to set.
     */
    public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
        this.currentConfiguration = currentConfiguration;
    }

    /**
     * @return countries.
     */
    public List<Country> getCountries() {
        return countries;
    }

    public void setSelectedCountryId(String countryId) {
        selectedCountryId = countryId;
    }

    public List<State> getStates() {
        return states;
    }

    /**
     * @return the current user
     */
    public IUser getCurrentUser() {
        return currentUser;
    }

    /**
     * @param currentUser the currentUser to set
     */
    public void setCurrentUser(IUser currentUser) {
        // Also rebuilds storedCreditCards from this user's cards, dropping any added earlier.
        this.currentUser = currentUser;
        storedCreditCards = Lists.newArrayList(this.currentUser.getCreditCards());
    }

    public void setPromotionsEnabled(boolean promotionsEnabled) {
        this.promotionsEnabled = promotionsEnabled;
    }

    /**
     * @return the promotion for checkout.
     */
    public IPromotion getPromotion() {
        return promotion;
    }

    /**
     * @return the filterContext to filter promotion
     */
    public IFilterContext getFilterContext() {
        return filterContext;
    }

    /**
     * @param filterContext the filterContext to set
     */
    public void setFilterContext(IFilterContext filterContext) {
        this.filterContext = filterContext;
    }

    protected abstract void innerExecute();

    /**
     * The default null makes isValidCurrency false, so doExecute drops any promotion with a
     * discount unless a subclass overrides this.
     */
    protected ICurrency getValidDiscountCurrency() {
        return null;
    }

    /**
     * @return If the definition contains the discount code field.
     */
    protected abstract Boolean existsDiscountBookingField();

    protected abstract List<PaymentMapi> getAllPaymentWithInterestFromResponse();

    /**
     * @return payment definition metadata.
     */
    public abstract AbstractPaymentDefinitionMetadata getPaymentDefinition();

    /**
     * @return passangers metadatas
     */
    protected abstract List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas();

    /**
     * @return PoductType of UseCase
     */
    protected abstract ProductType getProductType();

    /**
     * Sanitize the inputDefinitionMetadata with the current site and product type.
     * ONLY SANITIZE!, don't modify anything outside this scope
     * @param inputDefinitionMetadata inputDefinitionMetadata
     */
    protected void sanitize(AbstractBookingInputDefinitionMetadata inputDefinitionMetadata) {
        // A null definition is ignored; otherwise it is sanitized for the current site and this
        // use case's product type.
        if (inputDefinitionMetadata != null) {
            inputDefinitionMetadata.sanitize(CoreAndroidApplication.get()
                .getSite(), getProductType());
        }
    }

    public CityMapi getDefaultCity() {
        return defaultCity;
    }

    /**
     * Returns the constant whether or not defaultCity was found.
     */
    public Integer getDefaultStateId() {
        return BUENOS_AIRES_STATE_ID;
    }

    /**
     * Generated on first call from a random UUID, lowercased and with its dashes removed, giving
     * 32 hex characters; later calls return the same value.
     */
    protected String getThreatMetrixSessionId() {
        if (threatMetrixsessionId == null) {
            threatMetrixsessionId = UUID.randomUUID()
                .toString()
                .toLowerCase()
                .replaceAll("-", "");
        }
        return threatMetrixsessionId;
    }

    /**
     * Keeps travellers with no document and those whose document type's country code equals the
     * current site. When useAdditionalFilters is set on the Argentina or Venezuela site,
     * passport-type documents are also excluded. For example, on the Argentina site with the
     * filter on, a local document is kept, a passport is dropped and a foreign document is
     * dropped.
     */
    protected List<? extends ITraveller> filterForeignTravellers(List<? extends ITraveller> travellers,
            boolean useAdditionalFilters) {
        String currentCountryCode = CoreAndroidApplication.get().getSite();
        ArrayList<ITraveller> filteredTravellers = new ArrayList<ITraveller>();
        for (ITraveller traveller : travellers) {
            IDocument document = traveller.getDocument();
            // Only those whose document type belongs to the current site
            if (document != null && currentCountryCode.equals(document.getDocumentType().getCountryCode())) {
                if (useAdditionalFilters && (CountryType.ARGENTINA.getCountryCode().equals(currentCountryCode)
                        || CountryType.VENEZUELA.getCountryCode().equals(currentCountryCode))) {
                    // Filtro extra de Argentina y Venezuela
                    if (!document.getDocumentType().hasPassportCode()) {
                        filteredTravellers.add(traveller);
                    }
                } else {
                    filteredTravellers.add(traveller);
                }
            } else if (document == null) {
                // Document can be null
                filteredTravellers.add(traveller);
            }
        }
        return filteredTravellers;
    }

    public List<? extends IDocumentType> getDocumentsTypes() {
        return documentsTypes;
    }

    /**
     * True only when a currency is given and its id equals the discount's currency code; a null
     * currency gives false.
     */
    public boolean isValidCurrency(IDiscount discount, ICurrency currency) {
        return (currency != null && currency.getId()
            .equals(discount.getCurrencyCode()));
    }
}
