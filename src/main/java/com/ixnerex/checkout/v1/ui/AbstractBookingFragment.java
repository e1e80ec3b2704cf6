/*
 * Abstract base for a checkout screen that collects travellers, contact details and a method of
 * payment in expandable sections, validates them, and then hands off to a subclass to perform the
 * booking. onCreate restores the serialized section data and sets up the manual discount use case
 * and the state loader helper. onViewCreated builds the shared expand listener and calls buildView
 * once the subclass reports that its loader use case succeeded. Subclasses then call the
 * init*Section methods, which fill each section and register it for validation. Changes to the
 * payment, the card number or the discount rebuild a filter context from the payment section, pass
 * it to the price calculator and redraw the promotion and discount banners. Results from the
 * login, add-traveller and add-card activities come back through onActivityResult.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.domain.filter.FilterFactory;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.exception.CheckoutErrorCode;
import com.ixnerex.checkout.exception.DiscountsErrorCode;
import com.ixnerex.checkout.usecase.discount.ManualDiscountValidationUseCase;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.ContactDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.usecase.AbstractBookingLoaderUseCase;
import com.ixnerex.checkout.v1.util.AFIPUtils;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.exception.DefaultExceptionHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CountryType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.exception.CoreAndroidErrorCode;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.promotions.IBannerPlacer;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.PromotionsApi;
import com.jdroid.android.application.AppModule;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.collections.Sets;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.ErrorCode;
import com.jdroid.java.exception.ErrorCodeException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fragment is the single listener for payment and document or gender changes from the payment
 * section, for the traveller selection dialog and the card list dialog (including its bitmap
 * manager), and for the helper that loads address states.
 */
public abstract class AbstractBookingFragment extends AbstractSlidingTrayFragment implements
        OnPaymentChangedListener, OnDocumentOrGenderChangeListener,
        BookingTravellerSelectionDialogFragment.OnTravellerSelectedListener,
        BookingSelectCardListDialog.OnCreditCardSelectedListener, BookingSelectCardListDialog.CardBitmapManagerProvider,
        BookingStateLoaderHelper.OnStatesFinishedLoadingListener {

    /**
     * Tag sent to checkout analytics when validate() shows a local error dialog, so these errors
     * can be told apart from server-side booking errors.
     */
    private static final String INNER_VALIDATION = "INNER_VALIDATION";
    public static final String ID_CRO_EXTRA = "idCro";
    /**
     * Snapshot of the travellers section, read from the view in onSaveInstanceState and restored
     * in onCreate, then used as initial data by initTravellersSection. It is null on a fresh
     * start, and in that case onTravellerSelected skips refreshSelectedTravellers.
     */
    private List<ITraveller> selectedTravellers;
    /**
     * The validate*OnInit flags come from saved state; when true, initSection validates the
     * section at once, so errors that were shown before recreation are shown again.
     */
    private boolean validateTravellersOnInit = false;
    private ContactDefinition contactDefintion;
    private boolean validateContactOnInit = false;
    private MethodOfPaymentDefinition methodOfPaymentDefinition;
    /**
     * Set by expandMethodOfPaymentSection when the payment section does not exist yet;
     * initMethodOfPaymentSection reads it and expands the section after building it.
     */
    private boolean expandMethodOfPaymentSectionOnInit = false;
    private boolean validateMethodOfPaymentOnInit = false;

    protected BookingContactView contactDefinitionView;
    protected AbstractBookingTravellersListView travellersListView;
    private AbstractCardBitmapManager cardBitmapManager;

    /**
     * Every section registered through initSection, in registration order; checkSectionsErrors and
     * disableFieldsForCardRetry walk this list. It is replaced with an empty list in
     * onViewCreated, so a new view never keeps sections from an old one.
     */
    private List<BookingExpandableView<?>> expandableViews;

    /**
     * Last section opened through the expand listener; when another section opens, this one is
     * collapsed, so the listener keeps at most one section open.
     */
    private ExpandableView selectedExpandableView;

    private ExpandableView.OnExpandListener expandSectionListener;
    private ScrollView scroll;
    private View purchaseButton;
    private String selectedCountryId;
    private CurrentConfiguration currentConfiguration;

    /**
     * Discount recorded through setAppliedDiscount and saved in state when non-null; a missing key
     * reads back as null in onCreate.
     */
    private IDiscount appliedDiscount;
    /**
     * Built fresh by innerPerformBooking just before each performBooking call and saved in state,
     * so subclasses can read it through getFastCheckoutCreditCardBuilder after recreation.
     */
    private FastCheckoutCreditCardBuilder fastCheckoutCreditCardBuilder;
    
    private ViewGroup promotionBannerContainer;
    /**
     * The two loaded flags stop the banners from being rebuilt on every update; buildView resets
     * them to false so a new view gets filled once.
     */
    private boolean promotionBannerLoaded;
    private ViewGroup discountAmountBannerContainer;
    private boolean discountAmountBannerLoaded;
    private TextView discountAmountView;
    private TextView discountCurrencyView;
    private View amountBannerView;
    private ManualDiscountValidationUseCase manualDiscountValidationUseCase;
    /**
     * Receives the manual discount use case callbacks; it is registered in onResume and
     * unregistered in onPause, together with the use case.
     */
    private ManualDiscountValidationUseCaseListener discountValidationUseCaseListener;
    private boolean isInternational = false;
    /**
     * True only when the booking use case failed with an authentication error; a successful login
     * then runs performBooking again. The menu login sets it to false, so that login only
     * refreshes the fast checkout data.
     */
    private boolean performBookingAfterLogin = false;
    private View mainContainer;
    /**
     * Card returned by the add-card activity, kept until selectNewCreditCardIfNeeded applies it
     * and clears it.
     */
    private ICreditCard newSelectedCreditCard;
    private BookingStateLoaderHelper bookingStateLoaderHelper;
    private BookingMethodOfPaymentSection methodOfPaymentView;
    private BookingExpandableView<MethodOfPaymentDefinition> methodOfPaymentExpandableView;

    /**
     * Bundle keys for onSaveInstanceState and onCreate; each value stored under a key is read back
     * under the same key.
     */
    private static final String TRAVELLERS_SAVED = "travellersSaved";
    private static final String VALIDATE_TRAVELLERS_ON_INIT = "validateTravellersOnInit";
    private static final String CONTACT_SAVED = "contactSaved";
    private static final String VALIDATE_CONTACT_ON_INIT = "validateContactOnInit";
    private static final String METHOD_OF_PAYMENT_SAVED = "methodOfPaymentSaved";
    private static final String VALIDATE_METHOD_OF_PAYMENT_ON_INIT = "validateMethodOfPaymentOnInit";
    private static final String APPLIED_DISCOUNT_SAVED = "appliedDiscountSaved";
    private static final String FAST_CHECKOUT_CREDIT_CARD_BUILDER_SAVED = "travellerBuilderSaved";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps its fields across configuration changes; the Bundle restore
        // below covers the case where the fragment is created anew.
        setRetainInstance(true);
        // Closes traveller or card selection dialogs left open before this fragment was created,
        // since their callbacks target this fragment.
        dismissTravellerSelectionDialog();
        dismissCreditCardSelectionDialog();

        // The configuration argument is used for login, for the add-traveller and add-card
        // screens, for going home and for the country check in onDocumentOrGenderChange.
        currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
        // Values missing from the Bundle read back as null or false, so a section saved without
        // its view simply starts empty and unvalidated.
        if (savedInstanceState != null) {
            selectedTravellers = (List<ITraveller>)savedInstanceState.getSerializable(TRAVELLERS_SAVED);
            validateTravellersOnInit = savedInstanceState.getBoolean(VALIDATE_TRAVELLERS_ON_INIT);

            contactDefintion = (ContactDefinition)savedInstanceState.getSerializable(CONTACT_SAVED);
            validateContactOnInit = savedInstanceState.getBoolean(VALIDATE_CONTACT_ON_INIT);

            methodOfPaymentDefinition = (MethodOfPaymentDefinition)savedInstanceState.getSerializable(METHOD_OF_PAYMENT_SAVED);
            validateMethodOfPaymentOnInit = savedInstanceState.getBoolean(VALIDATE_METHOD_OF_PAYMENT_ON_INIT);

            appliedDiscount = (IDiscount)savedInstanceState.getSerializable(APPLIED_DISCOUNT_SAVED);
            fastCheckoutCreditCardBuilder = (FastCheckoutCreditCardBuilder)savedInstanceState.getSerializable(FAST_CHECKOUT_CREDIT_CARD_BUILDER_SAVED);
        }
        // This must run after the restore above, because it reads methodOfPaymentDefinition; on a
        // fresh start that field is null and the application site is used instead.
        this.selectedCountryId = getSelectedCountryIdFromDefinition();
        if (StringUtils.isBlank(selectedCountryId)) {
            this.selectedCountryId = CoreAndroidApplication.get().getSite();
        }
        // The discount use case and its listener live as long as the fragment; only their
        // registration follows onResume and onPause.
        manualDiscountValidationUseCase = new ManualDiscountValidationUseCase();
        discountValidationUseCaseListener = new ManualDiscountValidationUseCaseListener();
        bookingStateLoaderHelper = new BookingStateLoaderHelper(this, this);
        bookingStateLoaderHelper.onCreate();

        // Enables the menu with the login item, which onPrepareOptionsMenu hides once a user is
        // logged in.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandableViews = Lists.newArrayList();
        // mainContainer is the view that showMainContainer toggles: the booking container when
        // there is no slider tray, otherwise the tray layout itself.
        if (!hasSliderTrayLayout()) {
            mainContainer = findView(R.id.bookingContainer);
        } else {
            mainContainer = getSliderTrayLayout();
        }

        scroll = (ScrollView)findView(R.id.bookingScroll);
        // Shared by every section through initSection. Opening a section collapses the previous
        // one, hides the keyboard, records the new one and calls onExpandedSectionChange. Closing
        // a booking section validates it, so its summary shows any errors.
        expandSectionListener = new ExpandableView.OnExpandListener() {

            public void onExpandView(ExpandableView expandableView) {
                if (selectedExpandableView != null) {
                    if (expandableView != selectedExpandableView) {
                        selectedExpandableView.collapse();
                    }
                }
                AndroidUtils.hideSoftInput(getView());
                selectedExpandableView = expandableView;
                onExpandedSectionChange();
            }

            public void onCollapseView(ExpandableView expandableView) {
                if (expandableView instanceof BookingExpandableView) {
                    ((BookingExpandableView<?>)expandableView).validate();
                }
            }

        };
        // When the loader has not finished successfully, the sections are not built here and the
        // fields that buildView sets stay unset.
        if (isLoaderUseCaseFinishSuccess()) {
            buildView();
        }
    }

    /**
     * Si se abre o se cierra una tarjeta se hace scroll hacia arriba.
     */
    protected void onExpandedSectionChange() {
        scroll.scrollTo(0, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(com.ixnerex.checkout.R.menu.login_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The login item is hidden whenever getCurrentUser returns a user, and it stays visible
        // for guests.
        IUser currentUser = getCurrentUser();
        if (currentUser != null) {
            menu.findItem(R.id.login).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        if (itemId == R.id.login) {
            // A login started from the menu only refreshes the user's stored data on return, never
            // the booking.
            performBookingAfterLogin = false;
            AccountApi.get().getDespegarUserManager().startLoginActivityForResult(this, this.currentConfiguration);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The use case listener and the state loader helper are attached in onResume and detached
        // in onPause, in matching pairs.
        onResumeUseCase(manualDiscountValidationUseCase, discountValidationUseCaseListener);
        bookingStateLoaderHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(manualDiscountValidationUseCase, discountValidationUseCaseListener);
        bookingStateLoaderHelper.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each section's current object is read from its view, so input entered after init is
        // saved. The field is updated as well, so a retained instance sees the same data. Views
        // that were never built save nothing, and their keys stay absent.
        super.onSaveInstanceState(outState);
        if (travellersListView != null) {
            selectedTravellers = travellersListView.getValidableObject();
            // The list is cast to Serializable for the Bundle, so the list the view returns must
            // be serializable at runtime.
            outState.putSerializable(TRAVELLERS_SAVED, (Serializable)selectedTravellers);
            outState.putBoolean(VALIDATE_TRAVELLERS_ON_INIT, travellersListView.wasPreviouslyValidated());
        }
        if (contactDefinitionView != null) {
            contactDefintion = contactDefinitionView.getValidableObject();
            outState.putSerializable(CONTACT_SAVED, contactDefintion);
            outState.putBoolean(VALIDATE_CONTACT_ON_INIT, contactDefinitionView.wasPreviouslyValidated());
        }
        if (methodOfPaymentView != null) {
            methodOfPaymentDefinition = methodOfPaymentView.getValidableObject();
            outState.putSerializable(METHOD_OF_PAYMENT_SAVED, methodOfPaymentDefinition);
            outState.putBoolean(VALIDATE_METHOD_OF_PAYMENT_ON_INIT, methodOfPaymentView.wasPreviouslyValidated());
        }
        if (fastCheckoutCreditCardBuilder != null) {
            outState.putSerializable(FAST_CHECKOUT_CREDIT_CARD_BUILDER_SAVED, fastCheckoutCreditCardBuilder);
        }
        // The discount and the card builder are saved only when non-null; onCreate reads an absent
        // key back as null.
        if (appliedDiscount != null) {
            outState.putSerializable(APPLIED_DISCOUNT_SAVED, appliedDiscount);
        }
    }

    /**
     * Applies the card kept from the add-card result, then clears it so the same card is not
     * selected again on a later call.
     */
    protected void selectNewCreditCardIfNeeded() {
        if (newSelectedCreditCard != null) {
            setSelectCreditCard(newSelectedCreditCard);
            newSelectedCreditCard = null;
        }
    }

    /**
     * Collapses the open section before a full validation so that none of them stays open.
     */
    protected void cleanErrors() {
        if (selectedExpandableView != null) {
            selectedExpandableView.collapse();
        }
    }

    /**
     * Collects errors from every section, then checks the terms checkbox. Section errors take
     * priority for the message: when any required field is empty it reads empty sections,
     * otherwise invalid sections. With no section errors, an unchecked box gives the terms
     * message. A dialog is shown and analytics tracked only when a message was chosen, which
     * happens exactly when the result is false.
     */
    protected boolean validate() {
        boolean valid = true;
        cleanErrors();
        String errorMessage = null;
        HashSet<IValidationErrorCode> errors = checkSectionsErrors();
        if (!((CheckBox)findView(R.id.conditionsCheckbox)).isChecked()) {
            valid = false;
        }
        if (!errors.isEmpty()) {
            valid = false;
            if (ValidationErrorCode.isRequiredEmpty(errors)) {
                errorMessage = getString(R.string.chkEmptySections);
            } else {
                errorMessage = getString(R.string.invalidSections);
            }
        } else if (!valid) {
            errorMessage = getString(R.string.chkBookingTermsAcceptInvalid);
        }
        if (errorMessage != null) {
            AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCheckoutError(getAppModule(), INNER_VALIDATION);
        }
        return valid;
    }

    /**
     * Calls validate on every registered section, which also marks errors in each one. The result
     * is the union of their codes, with duplicates merged by the set; an empty set means all
     * sections passed.
     */
    private HashSet<IValidationErrorCode> checkSectionsErrors() {
        HashSet<IValidationErrorCode> errors = Sets.newHashSet();
        for (BookingExpandableView<?> expandableView : expandableViews) {
            Set<IValidationErrorCode> sectionError = expandableView.validate();
            if (!sectionError.isEmpty()) {
                errors.addAll(sectionError);
            }
        }
        return errors;
    }

    /**
     * Keeps only the payment section enabled, compared by reference, and then disables the fields
     * inside it that are not related to the card, leaving just the card fields open for another
     * attempt.
     */
    protected void disableFieldsForCardRetry() {
        if (expandableViews != null) {
            for (BookingExpandableView<?> expandableView : expandableViews) {
                if (expandableView != getMethodOfPaymentExpandableView()) {
                    expandableView.setEnabled(false);
                }
            }
        }
        disableCardUnrelateFields();
    }

    protected void disableCardUnrelateFields() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.disableCardUnrelateFields();
        }
    }

    /**
     * The fragment is set as traveller selection listener before initSection fills the view with
     * restored travellers.
     */
    protected void initTravellersSection(int travellersExpandableView, int bookingSectionflightTravellerstitle,
            MapMessageValidationResolver messageValidatorResolver, AbstractBookingTravellersListView travellersListView) {
        this.travellersListView = travellersListView;
        this.travellersListView.setOnTravellerSelectedListener(this);
        this.initSection(travellersExpandableView, bookingSectionflightTravellerstitle, messageValidatorResolver, travellersListView,
                selectedTravellers, validateTravellersOnInit);
    }

    protected void initContactSection(int contactExpandableView, int bookingsectioncontacttitle, MapMessageValidationResolver messageValidatorResolver,
            BookingContactView contactDefinitionView) {
        this.contactDefinitionView = contactDefinitionView;
        this.initSection(contactExpandableView, bookingsectioncontacttitle, messageValidatorResolver, contactDefinitionView, contactDefintion,
                validateContactOnInit);
    }

    protected void initMethodOfPaymentSection(int methodOfPaymentExpandableViewResId, int bookingSectionMethodOfPayment,
            MapMessageValidationResolver messageValidatorResolver, BookingMethodOfPaymentSection methodOfPaymentView) {

        // The payment section reports card selection, discount verification and later document or
        // gender changes back to this fragment.
        this.methodOfPaymentView = methodOfPaymentView;
        this.methodOfPaymentView.setOnCreditCardSelectedListener(this);
        this.methodOfPaymentView.setOnDiscountVerificationClickListener(new BookingDiscountView.OnDiscountStateChangeListener() {

            // Verification sends the coupon, product, checkout currency, a fixed quotation of 1,
            // the total eligible for a discount and the current booking context; the result
            // arrives in ManualDiscountValidationUseCaseListener.
            public void onVerifyDiscount(String couponId) {
                manualDiscountValidationUseCase.setDiscountCouponId(couponId);
                manualDiscountValidationUseCase.setProductType(getProductType());
                manualDiscountValidationUseCase.setCurrency(getCheckoutCurrency().getId());
                manualDiscountValidationUseCase.setQuotation(1f);
                manualDiscountValidationUseCase.setTotalAmount(getPriceCalculator().getTotalToApplyDiscount().floatValue());
                IFilterContext filterContext = buildBookingContext();
                manualDiscountValidationUseCase.setFilterContext(filterContext);
                executeUseCase(manualDiscountValidationUseCase);
            }

            // Modifying the coupon goes back to the promotion's parameterized discount; when there
            // is none this passes null, which clears the discount and the card number listener.
            public void onModifyDiscount() {
                setDiscount(getParameterizedDiscount());
            }
        });

        this.methodOfPaymentExpandableView = (BookingExpandableView<MethodOfPaymentDefinition>)findView(methodOfPaymentExpandableViewResId);
        this.initSection(this.methodOfPaymentExpandableView, bookingSectionMethodOfPayment, messageValidatorResolver, this.methodOfPaymentView,
                methodOfPaymentDefinition, validateMethodOfPaymentOnInit);
        // Registered after initSection, with the dash format taken from
        // generateFiscalIdWithDashes, which is false here and can be overridden by subclasses.
        this.methodOfPaymentView.setOnDocumentOrGenderChangeListener(this, generateFiscalIdWithDashes());

        // The card number listener is attached only when the current discount filters by card
        // number, since only then can the typed number change the price.
        if (getPriceCalculator().getDiscount() != null && getPriceCalculator().getDiscount().hasCardNumberFilters()) {
            this.methodOfPaymentView.setOnCardNumberChangeListener(getOnCardNumberChangeListener());
        }
        // Completes an expand that was requested before this section existed.
        if (this.expandMethodOfPaymentSectionOnInit) {
            expandMethodOfPaymentSection();
        }
    }

    /**
     * Default format for fiscal ids produced in onDocumentOrGenderChange; subclasses return true
     * to get dashes.
     */
    public boolean generateFiscalIdWithDashes() {
        return false;
    }

    protected <V> void initSection(int sectionExpandableResId, int titleResId, MapMessageValidationResolver messageValidatorResolver,
            BaseBookingView<V> sectionContent, V loadedData, boolean validateOnInit) {
        // Looks up the section by resource id and casts it; the view with that id must be a
        // BookingExpandableView, or the cast fails.
        initSection((BookingExpandableView<V>)findView(sectionExpandableResId), titleResId, messageValidatorResolver, sectionContent, loadedData,
                validateOnInit);
    }

    protected <V> void initSection(BookingExpandableView<V> sectionExpandable, int titleResId,
            MapMessageValidationResolver messageValidatorResolver, BaseBookingView<V> sectionContent, V loadedData, boolean validateOnInit) {

        // Configures the section before filling its content. It is added to expandableViews even
        // when it is not validated now, so validate() always covers it.
        sectionExpandable.setTitle(getString(titleResId));
        sectionExpandable.setMessageValidatorResolver(messageValidatorResolver);
        sectionExpandable.setContent(sectionContent);
        sectionExpandable.setOnExpandListener(expandSectionListener);
        sectionContent.fillData(loadedData);
        expandableViews.add(sectionExpandable);
        // Validating at once and refreshing the summary brings back the error state the section
        // had before recreation.
        if (validateOnInit) {
            sectionExpandable.validate();
            sectionExpandable.updateFieldSummary();
        }
    }

    protected ExpandableView.OnExpandListener getDefaultExpandSectionListener() {
        return expandSectionListener;
    }

    /**
     * A change of payment can void a manually verified coupon, so its verification is withdrawn;
     * the price calculator then gets a context with the new card, installments and bank, and the
     * banners are redrawn.
     */
    public void onPaymentChanged(NormalizedPayment payment) {
        unverifyManualDiscount();
        getPriceCalculator().setFilterContext(buildBookingContext());
        updateDiscountAmountBanner(getPriceCalculator(), getCheckoutCurrency());
    }

    protected void onBookingButtonClick() {
        // The buy press is tracked before validation, so invalid attempts are counted too.
        trackPressBuy();
        if (validate()) {
            // When a coupon was typed but not verified, the booking goes ahead only after the user
            // confirms the dialog.
            if (methodOfPaymentView != null && methodOfPaymentView.hasPendingDiscountValidation()) {
                ManualDiscountValidationPendingDialogFragment.show(this,
                        new ManualDiscountValidationPendingDialogFragment.OnPositiveButtonClickListener() {

                    public void onPositiveButtonClick() {
                        innerPerformBooking();
                    }
                });
            } else {
                innerPerformBooking();
            }
        }
    }

    /**
     * Each booking attempt starts with a new card builder, so nothing carries over from an earlier
     * attempt.
     */
    private void innerPerformBooking() {
        fastCheckoutCreditCardBuilder = createFastCheckoutCreditCardBuilder();
        performBooking();
    }

    protected FastCheckoutCreditCardBuilder createFastCheckoutCreditCardBuilder() {
        return new FastCheckoutCreditCardBuilder();
    }

    protected FastCheckoutCreditCardBuilder getFastCheckoutCreditCardBuilder() {
        return fastCheckoutCreditCardBuilder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    protected void buildView() {
        ((CheckBox)findView(R.id.conditionsCheckbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AndroidUtils.hideSoftInput(getView());
                }
            }
        });
        purchaseButton = findView(R.id.purchaseButton);
        // The purchase button is optional in the layout; enablePurchaseButton is called only when
        // it exists, because that method uses the button without a null check.
        if (purchaseButton != null) {
            enablePurchaseButton(true);
            purchaseButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    onBookingButtonClick();
                }
            });
        }
        if (isPromotionsEnabled()) {
            promotionBannerContainer = (ViewGroup)findView(R.id.promotionBannerContainer);
            if (promotionBannerContainer != null) {
                // Banners stay hidden until updateDiscountAmountBanner decides which one to show,
                // and the loaded flags are reset so the new views get filled.
                promotionBannerContainer.setVisibility(View.GONE);
            }
            // Both banner containers start hidden, and nothing is shown until the first
            // updateDiscountAmountBanner call.
            promotionBannerLoaded = false;

            if (isParameterizedDiscountsEnabled()) {
                discountAmountBannerContainer = (ViewGroup)findView(R.id.discountAmountTotalContainer);
                if (discountAmountBannerContainer != null) {
                    discountAmountBannerContainer.setVisibility(View.GONE);
                }
                discountAmountBannerLoaded = false;
            }
        }
    }

    protected View getPurchaseButton() {
        return purchaseButton;
    }

    public void showMainContainer(boolean visible) {
        // mainContainer is set in onViewCreated, so this must not be called before the view
        // exists.
        if (visible) {
            mainContainer.setVisibility(View.VISIBLE);
        } else {
            mainContainer.setVisibility(View.GONE);
        }
    }

    public BookingMethodOfPaymentSection getMethodOfPaymentView() {
        return methodOfPaymentView;
    }

    public BookingExpandableView<?> getMethodOfPaymentExpandableView() {
        return methodOfPaymentExpandableView;
    }

    public BookingContactView getContactDefinitionView() {
        return contactDefinitionView;
    }

    public AbstractBookingTravellersListView getTravellersListView() {
        return travellersListView;
    }

    public ExpandableView getSelectedExpandableView() {
        return selectedExpandableView;
    }

    public void setSelectedExpandableView(ExpandableView expandable) {
        this.selectedExpandableView = expandable;
    }

    public String getSelectedCountryId() {
        return this.selectedCountryId;
    }

    public CurrentConfiguration getCurrentConfiguration() {
        return currentConfiguration;
    }

    public IDiscount getAppliedDiscount() {
        return appliedDiscount;
    }

    public void setAppliedDiscount(IDiscount appliedDiscount) {
        // Setting a non-null discount asks the price calculator to check that its filter context
        // is complete; clearing it skips that check.
        this.appliedDiscount = appliedDiscount;
        if (appliedDiscount != null) {
            getPriceCalculator().checkFilterContextIsComplete(true);
        }
    }

    protected void enablePurchaseButton(boolean enabled) {
        // Precondition: buildView found a purchase button in the layout.
        purchaseButton.setEnabled(enabled);
    }

    protected abstract AbstractBookingLoaderUseCase getBookingLoaderUseCase();

    protected IPromotion getPromotion() {
        // Returns the loader's promotion only when promotions are enabled. When parameterized
        // discounts are off, a promotion that carries a discount is dropped. Example: promotions
        // on, parameterized off, and a promotion with hasDiscount() true returns null, while one
        // without a discount is returned.
        if (isPromotionsEnabled()) {
            AbstractBookingLoaderUseCase bookingLoaderUseCase = getBookingLoaderUseCase();
            if (bookingLoaderUseCase != null) {
                IPromotion promotion = bookingLoaderUseCase.getPromotion();
                if (isParameterizedDiscountsEnabled() || promotion == null || !promotion.hasDiscount()) {
                    return promotion;
                }
            }
        }
        return null;
    }

    protected IDiscount getParameterizedDiscount() {
        // The discount comes only from a promotion that passed getPromotion and carries one;
        // otherwise null, which setDiscount treats as no discount.
        if (isParameterizedDiscountsEnabled()) {
            IPromotion promotion = getPromotion();
            if (promotion != null && promotion.hasDiscount()) {
                return promotion.getDiscount();
            }
        }
        return null;
    }

    /*
     * Metodo que devuelve true si se habilitan las promociones
     */
    protected boolean isPromotionsEnabled() {
        // The default of false turns off every banner path in buildView and
        // updateDiscountAmountBanner; subclasses override to enable them.
        return false;
    }

    /*
     * Metodo que devuelve true si se habilitan promociones con descuentos parametrizables En teoria si se habilitan los descuentos parametrizables, se
     * habilitan las promociones
     */
    protected boolean isParameterizedDiscountsEnabled() {
        return isPromotionsEnabled();
    }

    public abstract boolean isLoaderUseCaseFinishSuccess();

    public IFilterContext buildBookingContext() {
        // Starts from the context without payment and adds the card number, the installment
        // quantity, the card company and the bank. Each is null when there is no payment view or
        // no selected payment, but the card number is still read from the view when the view
        // exists.
        IFilterContext filterContext = buildContextWithoutPayment();

        NormalizedPayment payment = null;
        if (this.methodOfPaymentView != null) {
            payment = this.methodOfPaymentView.getSelectedPayment();
            filterContext.setCardNumber(this.methodOfPaymentView.getCardNumber());
        } else {
            filterContext.setCardNumber(null);
        }
        filterContext.setPaymentQuantity(payment != null ? payment.getInstallments().getQuantity() : null);
        CardInfo cardInfo = payment != null ? payment.getCardInfo() : null;
        filterContext.setCardCompanyCode(cardInfo != null ? cardInfo.getCardCompanyCode() : null);
        filterContext.setBankCode(cardInfo != null ? cardInfo.getBankCode() : null);
        return filterContext;
    }

    public IFilterContext buildContextWithoutPayment() {
        // The profile-completed flag is set only for a logged-in user; for guests it keeps the
        // factory default. Subclass extras are added last.
        IFilterContext filterContext = FilterFactory.get().createFilterContext();
        filterContext.setProductType(getProductType());
        IUser currentUser = getCurrentUser();
        if (currentUser != null) {
            filterContext.setProfileCompleted(currentUser.isProfileCompleted());
        }
        fillBookingContextExtras(filterContext);
        return filterContext;
    }

    protected abstract void fillBookingContextExtras(IFilterContext filterContext);

    protected abstract ProductType getProductType();

    public abstract String getAddNewPassengerLabel();

    public abstract String getEditPassengerTitle();

    public abstract String getAddPassengerTitle();

    protected abstract AppModule getAppModule();

    protected abstract PriceCalculator getPriceCalculator();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog is dismissed first, for any request code.
        dismissLoading();
        if (AccountApi.get().getDespegarUserManager().isLoginActivityCodeRequest(requestCode)) {
            if (resultCode == Activity.RESULT_OK) {
                // After an authentication error the booking is retried. After a menu login, the
                // returned user's travellers, contacts and cards fill the sections, and the menu
                // is rebuilt so the login item disappears.
                if (performBookingAfterLogin) {
                    performBooking();
                } else if (data != null) {
                    IUser currentUser = (IUser)data.getSerializableExtra("userData");
                    if (currentUser != null) {
                        updateFastCheckout(currentUser);
                    }
                    getActivity().supportInvalidateOptionsMenu();
                }
            }
        } else if (requestCode == BookingAddTravellerActivity.ADD_TRAVELLER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The traveller index defaults to 0 when the extra is absent; the edited traveller
                // then replaces that slot as if chosen from the list, and the selection dialog is
                // closed.
                int travellerIndex = data.getIntExtra("travellerIndexExtra", 0);
                ITraveller selectedTraveller = (ITraveller)data.getSerializableExtra("selectedTraveller");
                onTravellerSelected(selectedTraveller, travellerIndex);
                dismissTravellerSelectionDialog();
                AndroidUtils.hideSoftInput(getView());
            }
        } else if (requestCode == BookingAddCreditCardActivity.ADD_CREDIT_CARD_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ICreditCard creditCard = (ICreditCard)data.getSerializableExtra("extraCreditCard");
                // The card is kept for selectNewCreditCardIfNeeded. When the payment view exists,
                // the card is also added to the loader's stored cards, the card list is refreshed
                // and the card is selected at once.
                newSelectedCreditCard = creditCard;
                if (getMethodOfPaymentView() != null) {
                    getBookingLoaderUseCase().addCreditCard(creditCard);
                    getMethodOfPaymentView().updateFastCheckout(getBookingLoaderUseCase().getStoredCreditCards());
                    setSelectCreditCard(creditCard);
                }
            }
        }
    }

    private void dismissTravellerSelectionDialog() {
        dismissDialog(BookingTravellerSelectionDialogFragment.class);
    }

    private void dismissCreditCardSelectionDialog() {
        dismissDialog(BookingSelectCardListDialog.class);
    }

    // Interface methods

    public void onTravellerSelected(ITraveller selectedTraveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata) {
        // A stored traveller that passes the checkout checks for this passenger metadata, maximum
        // name length, site and international flag is used directly. Otherwise the add-traveller
        // screen opens with that traveller so the user must complete it, and the two outcomes are
        // tracked as separate analytics events.
        if (BookingTravellerValidationUtils.isValidForCheckout(selectedTraveller, metadata, getMaxFullPassengerNameLength(), CoreAndroidApplication
                .get().getSite(), isInternational)) {
            this.onTravellerSelected(selectedTraveller, travellerIndex);
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackSelectPassenger(getAppModule());
        } else {
            BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, getMaxFullPassengerNameLength(), travellerIndex, selectedTraveller,
                    isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getEditPassengerTitle(),
                    getAppModule(), currentConfiguration);
            CheckoutAppModule.get().getCheckoutAnalyticsSender().trackForceEditPassenger(getAppModule());
        }

    }

    public void onAddNewTraveller(int travellerIndex, AbstractPassengerDefinitionMetadata metadata) {
        // Opens the same add-traveller screen with no traveller and the add title; the result
        // returns to onActivityResult under ADD_TRAVELLER_REQUEST_CODE.
        BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, getMaxFullPassengerNameLength(), travellerIndex, null, isInternational,
                getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(), getAddPassengerTitle(), getAppModule(),
                currentConfiguration);
    }

    public void onTravellerSelection(ITraveller traveller, List<? extends ITraveller> travellers, int travellerIndex,
            AbstractPassengerDefinitionMetadata metadata, String rowTitle) {
        // Shows the dialog with the candidates and the current traveller; the choice comes back
        // through the metadata overload of onTravellerSelected.
        BookingTravellerSelectionDialogFragment.show(this, metadata, travellers, traveller, rowTitle, getAddNewPassengerLabel(), travellerIndex);
    }

    private void onTravellerSelected(ITraveller selectedTraveller, int travellerIndex) {
        // The saved snapshot is updated only when one exists; the view is then given the traveller
        // and validated.
        if (selectedTravellers != null) {
            refreshSelectedTravellers(selectedTraveller, travellerIndex);
        }
        if (travellersListView != null) {
            travellersListView.setNewSelectedTraveller(selectedTraveller, travellerIndex);
            updateTravellerAndExecuteSpecialValidations(selectedTraveller);
        }
    }

    public void onEditTraveller(ITraveller traveller, int travellerIndex, AbstractPassengerDefinitionMetadata metadata) {
        // Edit reuses the add-traveller screen with the existing traveller and the edit title, and
        // tracks the edit from the selection dialog.
        BookingAddTravellerActivity.startAddTravellerForResult(this, metadata, this.getMaxFullPassengerNameLength(), travellerIndex, traveller,
                this.isInternational, getBookingLoaderUseCase().getCountries(), getBookingLoaderUseCase().getDocumentsTypes(),
                this.getEditPassengerTitle(), getAppModule(), currentConfiguration);
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackEditPassengerOnSelection(this.getAppModule());
    }

    private void refreshSelectedTravellers(ITraveller traveller, int index) {
        // Replaces the slot in place, so the size does not change: with 3 travellers and index 1,
        // element 1 is removed and the new one is inserted at 1. An index outside the list throws.
        selectedTravellers.remove(index);
        selectedTravellers.add(index, traveller);
    }

    public void setInternational(boolean isInternational) {
        // This flag is passed to traveller validation and to the add-traveller screen.
        this.isInternational = isInternational;
    }

    public abstract int getMaxFullPassengerNameLength();

    protected void updateTravellerAndExecuteSpecialValidations(ITraveller traveller) {
        // Hook for subclasses: updates the traveller in the list view and validates it, and
        // overrides can add product-specific checks.
        travellersListView.updateTraveller(traveller);
        travellersListView.validate();
    }

    protected void updateFastCheckout(IUser currentUser) {
        // Uses the logged-in user's stored travellers (including the user), emails, phones and
        // credit cards.
        updateFastCheckout(currentUser.getTravellersIncludingMe(), currentUser.getEmails(), currentUser.getPhones(), currentUser.getCreditCards());
    }

    protected void updateFastCheckout(List<? extends ITraveller> travellers, List<? extends IEmail> emails, List<? extends IPhone> phones,
            List<? extends ICreditCard> creditCards) {
        // When the travellers view does not exist, the saved snapshot is dropped, so the user's
        // data is not mixed with stale restored travellers.
        if (travellersListView != null) {
            travellersListView.updateFastCheckout(travellers);
        } else {
            this.selectedTravellers = null;
        }
        if (contactDefinitionView != null) {
            contactDefinitionView.updateFastCheckout(emails, phones);
        }
        if (methodOfPaymentView != null) {
            // The card inputs are cleared before the stored card list is replaced, so typed card
            // data is not kept next to a new selection.
            methodOfPaymentView.cleanCreditCardInputs();
            methodOfPaymentView.updateFastCheckout(creditCards);
        }
    }

    /** A method to load the discount amount banner. It's the banner that shows the amount the user is saving with the discount. */
    private void loadDiscountAmountBannerIfNeeded(IDiscount discount) {
        // Runs at most once per buildView. For a non-manual discount the flag is set even when no
        // banner data exists, so there is no retry. For null or manual discounts the views are
        // cleared and the flag stays false.
        if (discountAmountBannerContainer != null && !discountAmountBannerLoaded) {
            discountAmountBannerContainer.removeAllViews();
            if (discount != null && !discount.isManualDiscount()) {
                IDiscountBanner discountAmountBanner = discount.getDiscountAmountCheckoutBanner(getProductType());
                if (discountAmountBanner != null) {
                    amountBannerView = AmountBannerViewFactory.buildDiscountAmountBannerView(getActivity(), discountAmountBanner,
                            discountAmountBannerContainer);
                    // The amount and currency text views are kept so updateDiscountAmountBanner
                    // can refresh their text without building the banner again.
                    discountAmountView = (TextView)amountBannerView.findViewById(R.id.discountAmount);
                    discountCurrencyView = (TextView)amountBannerView.findViewById(R.id.discountCurrency);
                    discountAmountBannerContainer.addView(amountBannerView);
                }
                discountAmountBannerLoaded = true;
            } else {
                amountBannerView = null;
                discountAmountView = null;
                discountCurrencyView = null;
            }
        }
    }

    /** A method to load the promotion banner. */
    private void loadPromotionBannerIfNeeded(IPromotion promotion) {
        // Fills the container once through the promotions banner placer; the flag is set only when
        // a promotion was given, so a null promotion allows a later load.
        if (promotionBannerContainer != null && !promotionBannerLoaded) {
            promotionBannerContainer.removeAllViews();
            if (promotion != null) {

                // get the banner placer to fill the banner
                IBannerPlacer bannerPlacer = PromotionsApi.get().getPromotionsManager().getBannerPlacerForCheckout(promotion);
                bannerPlacer.updateBanner(promotionBannerContainer, getProductType());

                promotionBannerLoaded = true;
            }
        }
    }

    /**
     * A method to update the promotion and discount amount banners. Usually the banner is the promotion receipt, but if the user applies a
     * parameterized discount the banner will be changed to a banner with the amount that the user is saving with the discount.
     */
    private void updateDiscountAmountBanner(PriceCalculator priceCalculator, ICurrency checkoutCurrency) {
        // The amount is truncated by intValue, so an amount of 0.9 counts as 0 and the promotion
        // banner is used instead. Example: a non-manual discount of 150 shows the formatted 150
        // with "-" and the currency mask, and hides the promotion. A manual discount hides both
        // banners.
        IDiscount discount = priceCalculator.getDiscount();
        boolean isManualDiscount = (discount != null && discount.isManualDiscount());
        boolean discountAmountBannerShown = false;

        // unavailable when the discount is not a parameterized discount.
        if (discountAmountBannerContainer != null && !isManualDiscount && priceCalculator.getDiscountAmount().intValue() > 0) {

            // Instantiate and add the banner to the view
            loadDiscountAmountBannerIfNeeded(discount);

            // amountBannerView is null when no banner data existed, and in that case the code
            // falls through to the promotion branch below.
            if (amountBannerView != null) {
                // discount amount banner is available
                discountAmountView.setText(Utils.formatPrice(priceCalculator.getDiscountAmount().intValue()));
                discountCurrencyView.setText("-" + checkoutCurrency.getMask());
                discountAmountBannerContainer.setVisibility(View.VISIBLE);
                if (promotionBannerContainer != null) {
                    promotionBannerContainer.setVisibility(View.GONE);
                }
                discountAmountBannerShown = true;
            }
        }

        if (!discountAmountBannerShown) {

            // hide discount banner
            if (discountAmountBannerContainer != null) {
                discountAmountBannerContainer.setVisibility(View.GONE);
            }

            // re-show promotions banner
            if (promotionBannerContainer != null) {
                // when the discount is manual we don't have to show the banner
                if (isManualDiscount) {
                    promotionBannerContainer.setVisibility(View.GONE);
                } else {
                    IPromotion promotion = getPromotion();
                    if (promotion != null) {
                        loadPromotionBannerIfNeeded(promotion);
                        promotionBannerContainer.setVisibility(View.VISIBLE);
                    } else {
                        promotionBannerContainer.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /** Method to apply the new discount and change the view appropriated. Also it handles the card number changing listener. */
    protected final void setDiscount(IDiscount discount) {
        // Final so that the calculator, the card number listener and the banners always change
        // together. A non-null discount gets a fresh booking context before the banners are
        // redrawn.
        getPriceCalculator().setDiscount(discount);
        if (discount != null) {
            getPriceCalculator().setFilterContext(buildBookingContext());
            if (discount.hasCardNumberFilters() && methodOfPaymentView != null) {
                methodOfPaymentView.setOnCardNumberChangeListener(getOnCardNumberChangeListener());
            }
        } else if (methodOfPaymentView != null) {
            // Without a discount no card number filtering applies, so the listener is removed.
            methodOfPaymentView.setOnCardNumberChangeListener(null);
        }
        updateDiscountAmountBanner(getPriceCalculator(), getCheckoutCurrency());
    }

    private OnCardNumberChangeListener getOnCardNumberChangeListener() {
        return new OnCardNumberChangeListener() {

            public void onCardNumberChanged(String cardNumber) {
                // Any change voids a manual verification. The price is recomputed only for an
                // empty number or one longer than 10 characters: typing 6 digits does nothing, the
                // 11th recomputes, and clearing the field recomputes.
                unverifyManualDiscount();
                if (cardNumber.length() == 0 || cardNumber.length() > 10) {
                    PriceCalculator priceCalculator = getPriceCalculator();
                    if (priceCalculator != null) {
                        priceCalculator.setFilterContext(buildBookingContext());
                        updateDiscountAmountBanner(priceCalculator, getCheckoutCurrency());
                    }
                }
            }
        };
    }

    /**
     * All callbacks are posted to the UI thread because they change views. Returning false from
     * goBackOnError keeps the user on the checkout after a failure.
     */
    private class ManualDiscountValidationUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected ActivityIf getActivityIf() {
            return (ActivityIf)getActivity();
        }

        @Override
        public Boolean goBackOnError(AbstractException abstractException) {
            return false;
        }

        @Override
        public void onStartUseCase() {
            executeOnUIThread(new Runnable() {

                public void run() {
                    methodOfPaymentView.showValidatingDiscount();
                }
            });
        }

        @Override
        public void onFinishUseCase() {
            executeOnUIThread(new Runnable() {

                public void run() {
                    PriceCalculator priceCalculator = getPriceCalculator();
                    // The discount amount is read after setDiscount, so the success message shows
                    // the savings of the coupon that was just applied.
                    setDiscount(manualDiscountValidationUseCase.getDiscount());
                    String message = getString(R.string.chkValidCodeMessage,
                            Utils.formatPrice(getCheckoutCurrency(), priceCalculator.getDiscountAmount().intValue()));
                    methodOfPaymentView.setDiscountValidationFinished(true, message);
                }
            });
        }

        @Override
        public void onFinishFailedUseCase(final AbstractException abstractException) {
            executeOnUIThread(new Runnable() {

                public void run() {
                    String errorMsg;
                    // Known coupon errors show their own localized description; any other failure
                    // shows the connection error message.
                    if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, DiscountsErrorCode.INVALID_COUPON_BOOKING_DATE_ERROR,
                            DiscountsErrorCode.DEFAULT_COUPON_ERROR)) {
                        errorMsg = LocalizationUtils.getDescription(((ErrorCodeException)abstractException).getErrorCode());
                    } else {
                        errorMsg = getString(R.string.chkDiscountValidationConnectionErrorMessage);
                    }
                    methodOfPaymentView.setDiscountValidationFinished(false, errorMsg);
                }
            });
        }
    }

    @Override
    public void onDocumentOrGenderChange(String documentNumber, IGender gender, boolean withDashes) {
        // For Argentina the fiscal id is computed from the document number and gender, with or
        // without dashes; for other countries the document number is passed on as it is.
        String fiscalId = documentNumber;
        if (CountryType.ARGENTINA.equals(currentConfiguration.getCountryType())) {
            fiscalId = AFIPUtils.calculateCuitOrCuil(documentNumber, gender, withDashes);
        }
        getMethodOfPaymentView().onGenerateFiscalId(fiscalId);
    }

    protected abstract ICurrency getCheckoutCurrency();

    public void goToHome() {
        // Starts the home activity with this screen's configuration.
        CoreAndroidApplication.get().startHomeActivity(getActivity(), getCurrentConfiguration());
    }

    protected void cleanSecurityCode() {
        // These clean methods act on the payment view when it exists. Otherwise they clear the
        // saved definition, so the data restored later by initMethodOfPaymentSection no longer
        // holds those fields.
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanSecurityCode();
        }
    }

    protected void cleanCreditCardData() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanCreditCardInputs();
        } else if (methodOfPaymentDefinition != null) {
            methodOfPaymentDefinition.clearCreditCardData();
        }
    }

    protected void cleanCreditCardOwnerDocumentDataIfApplicable() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanCreditCardOwnerDocument();
        } else if (methodOfPaymentDefinition != null) {
            methodOfPaymentDefinition.clearCreditCardOwnerDocumentData();
        }
    }

    protected void cleanInvoiceDocumentDataIfApplicable() {
        if (methodOfPaymentView != null) {
            methodOfPaymentView.cleanInvoiceDocument();
        } else if (methodOfPaymentDefinition != null) {
            methodOfPaymentDefinition.clearInvoiceDocumentData();
        }
    }

    protected void expandMethodOfPaymentSection() {
        // Expands and validates now when the section exists; otherwise the request waits for
        // initMethodOfPaymentSection.
        if (getMethodOfPaymentExpandableView() != null) {
            getMethodOfPaymentExpandableView().expand();
            getMethodOfPaymentExpandableView().validate();
        } else {
            this.expandMethodOfPaymentSectionOnInit = true;
        }
    }

    protected abstract List<ErrorCode> getCuponErrorCodes();

    protected abstract void performBooking();

    protected abstract void trackPressBuy();

    protected void unverifyManualDiscountIfNecessary(final RuntimeException runtimeException) {
        // Subclasses return the coupon error codes; null means no booking error voids a manual
        // coupon. A match withdraws the verification on the UI thread.
        List<ErrorCode> cuponErrorCodes = getCuponErrorCodes();
        if (cuponErrorCodes != null) {
            if (DefaultExceptionHandler.matchAnyErrorCode(runtimeException, cuponErrorCodes)) {
                executeOnUIThread(new Runnable() {

                    public void run() {
                        unverifyManualDiscount();
                    }
                });
            }
        }
    }

    protected void unverifyManualDiscount() {
        // Only a manually verified coupon is withdrawn; parameterized discounts stay applied.
        if (methodOfPaymentView != null && getPriceCalculator().isDiscountApplied()) {
            if (getPriceCalculator().getDiscount().isManualDiscount()) {
                methodOfPaymentView.unverifyDiscount();
            }
        }
    }

    protected String getSelectedCountryIdFromDefinition() {
        // Country from the restored payment definition, or null when none was restored, which
        // makes onCreate use the site.
        return methodOfPaymentDefinition != null ? methodOfPaymentDefinition.getSelectedCountryId() : null;
    }

    protected abstract IUser getCurrentUser();

    protected abstract void onBookingUseCaseFinished();

    /**
     * Base listener for subclasses' booking use case. An authentication error sets
     * performBookingAfterLogin and opens login with a dedicated title, so onActivityResult can
     * retry the booking. Other errors get the default handling. Success calls
     * onBookingUseCaseFinished on the UI thread.
     */
    public abstract class BookingUseCaseListener extends AndroidUseCaseListener {

        @Override
        public void onStartUseCase() {
            getActivityIf().showLoadingOnUIThread(new BookingLoadingDialogBuilder());
        }

        @Override
        @CallSuper
        public void onFinishFailedUseCase(final AbstractException abstractException) {
            if (DefaultExceptionHandler.matchAnyErrorCode(abstractException, CoreAndroidErrorCode.AUTHENTICATION_ERROR)) {
                executeOnUIThread(new Runnable() {

                    public void run() {
                        performBookingAfterLogin = true;
                        AccountApi.get().getDespegarUserManager()
                                .startLoginActivityForResult(AbstractBookingFragment.this, currentConfiguration, R.string.chkAuthenticationLoginTitle);
                    }
                });
            } else {
                super.onFinishFailedUseCase(abstractException);
            }
        }

        @Override
        public void onFinishUseCase() {
            executeOnUIThread(new Runnable() {

                public void run() {
                    onBookingUseCaseFinished();
                }
            });
        }

        @Override
        public Boolean goBackOnError(AbstractException abstractException) {
            return false;
        }

        @Override
        protected ActivityIf getActivityIf() {
            return (ActivityIf)getActivity();
        }
    }

    @Override
    protected void onHeaderContainerOpened(View bookingView) {
        super.onHeaderContainerOpened(bookingView);
    }

    protected ICreditCard getSelectedCreditCard() {
        // Null-safe: returns null when no payment view exists.
        return getMethodOfPaymentView() != null ? getMethodOfPaymentView().getSelectedCreditCard() : null;
    }

    protected NormalizedPaymentOption getSelectedPaymentOption() {
        // Unlike getSelectedCreditCard, this requires the payment view to exist.
        return getMethodOfPaymentView().getSelectedPaymentOption();
    }

    @Override
    public void onCreditCardSelected(ICreditCard selectedCreditCard) {
        setSelectCreditCard(selectedCreditCard);
        // Tracks the card description of the chosen card after selecting it.
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackSelectCreditCard(getAppModule(), selectedCreditCard.getCardDescription());
    }

    protected void setSelectCreditCard(ICreditCard selectedCreditCard) {
        // Requires the payment view; called from selection, from the add-card result and from
        // selectNewCreditCardIfNeeded.
        BookingMethodOfPaymentSection paymentView = getMethodOfPaymentView();
        paymentView.setSelectedCreditCard(selectedCreditCard);
    }

    @Override
    public void onAddCreditCard() {

        // Opens the add-card screen with the card definition, the booking configuration, the
        // user's cards and the chosen payment option; the new card returns under
        // ADD_CREDIT_CARD_REQUEST_CODE.
        BookingAddCreditCardActivity.startForResult(this, getCurrentConfiguration(), getBookingLoaderUseCase().getPaymentDefinition()
                .getCardDefinition(), buildBookingConfiguration(), getBookingLoaderUseCase().getCreditCards(), getSelectedPaymentOption(), false, null,
                null, null);
    }

    protected abstract BookingConfiguration buildBookingConfiguration();

    @Override
    public void onCreditCardSelection() {
        // Lists the stored cards with the current one marked; the choice returns through
        // onCreditCardSelected.
        BookingSelectCardListDialog.show(this, getSelectedPaymentOption(), getBookingLoaderUseCase().getPaymentDefinition().getCardDefinition(),
                getBookingLoaderUseCase().getStoredCreditCards(), getSelectedCreditCard());
    }

    protected void launchFixCreditCardError() {
        // Both card error launchers share buildErrorWithCc and differ only in the error code: a
        // card that can be fixed versus a request for a new card.
        buildErrorWithCc(CheckoutErrorCode.BOOKING_CC_FIXABLE);
    }

    protected void launchNewCreditCardError() {
        buildErrorWithCc(CheckoutErrorCode.BOOKING_CC_NEW);
    }

    private void buildErrorWithCc(ErrorCode bookingCcErrorCode) {
        // The error shows the selected card's description and last digits. It is marked so that
        // showing it does not leave the screen, and is passed to the application exception
        // handler. Without a payment view or a selected card, nothing is shown.
        if (getMethodOfPaymentView() != null) {
            ICreditCard creditCard = getSelectedCreditCard();
            if (creditCard != null) {
                ErrorCodeException errorCodeException = bookingCcErrorCode.newErrorCodeException(creditCard.getCardDescription(), creditCard
                        .getLastDigits());
                DialogErrorDisplayer.markAsNotGoBackOnError(errorCodeException);
                AbstractApplication.get().getExceptionHandler().handleThrowable(errorCodeException);
            }
        }
    }

    /** Indicamos que marque invalido el fiscalId elegido */
    protected void rejectCurrentFiscalId() {
        // After marking the id as rejected, the section is validated and expanded; expanding
        // validates again when the section exists.
        getMethodOfPaymentView().rejectCurrentFiscalId();
        getMethodOfPaymentExpandableView().validate();
        expandMethodOfPaymentSection();
    }

    @Override
    public AbstractCardBitmapManager getCardBitmapManager() {
        // Created lazily from the loader's bank card specifications and then cached for the life
        // of the fragment.
        if (this.cardBitmapManager == null) {
            this.cardBitmapManager = createCardBitmapManager(getBookingLoaderUseCase());
        }
        return this.cardBitmapManager;
    }

    protected AbstractCardBitmapManager createCardBitmapManager(AbstractBookingLoaderUseCase bookingLoaderUseCase) {
        return new DynamicCardBitmapManager(getContext(), bookingLoaderUseCase.getBankDrawingCardSpecifications());
    }

    protected BookingAddressView.OnAddressCountryChangedListener getOnAddressCountryChangedListener() {
        // Address views report country changes to the state loader helper, which answers through
        // onStatesFinishedLoading.
        return bookingStateLoaderHelper.getOnAddressCountryChangedListener();
    }

    @Override
    public void onStatesFinishedLoading(@Nullable List<State> states, String countryId) {
        // The list may be null; it is forwarded with its country id to the payment view, which
        // must exist.
        this.getMethodOfPaymentView().setStatesForCountry(states, countryId);
    }
}
