/*
 * Holds the per-site switches a checkout booking flow reads. These are boolean flags for invoice
 * variants, address fields, installments and labels, plus two int string ids, two payment option
 * row view classes, a state return type and an optional payment warning. Each field is written by
 * a setter after the no-argument constructor and read back by a getter, with no checks and no
 * cross-field rules. The exceptions are two derived queries: the invoice view shows when either
 * the RFC or the RUC flag is on, and hotel additional fees are reported whenever a payment warning
 * is present. Unset fields keep the defaults declared beside them.
 */
package com.ixnerex.checkout.v1.domain;

import com.ixnerex.checkout.v1.ui.AbstractBookingPaymentOptionRowView;

import java.io.Serializable;

public class BookingConfiguration implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable; changing it makes previously serialized
	 * objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6373303189623156235L;

	/**
	 * The RFC and RUC flags each have their own getter and are also combined by
	 * shouldDisplayInvoiceView.
	 */
	private boolean shouldDisplayInvoiceWithRfc;
	private boolean shouldDisplayInvoiceWithRuc;
	private boolean shouldOnlyDisplayCurrentCountryInAddress;
	/**
	 * Defaults to true, so the no-interest label shows unless a site turns it off; most other
	 * boolean flags here start false.
	 */
	private boolean showLabelForNoInteresInPayments = true;
	private boolean shouldDisplayinstallmentsTitle;
	/**
	 * Both string ids stay 0 until set, and the getters then return 0.
	 */
	private int payAtDestinationWarningStringResId = 0;
	private int payAtDestinationStringResId = 0;
	/**
	 * Both view classes are null until set; the setters accept only subclasses of
	 * AbstractBookingPaymentOptionRowView.
	 */
	private Class<? extends AbstractBookingPaymentOptionRowView> standardPaymentOptionViewClass;
	private Class<? extends AbstractBookingPaymentOptionRowView> withInterestPaymentOptionViewClass;
	private boolean shouldReturnLocalDocumentTypeInCard = false;
	/**
	 * Defaults to NAME rather than null, so readers get a value even when no site sets one.
	 */
	private StateReturnType stateReturnType = StateReturnType.NAME;
	private boolean filterNationalitiesInAddress = false;
	/**
	 * Defaults to true, unlike the installments title flag, which starts false.
	 */
	private boolean shouldDisplayInstallmentsPlan = true;
	private boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina = false;
	private boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina = false;
	/**
	 * Null means no extra warning; hasHotelAditionalFees answers true only while this is non-null,
	 * so setting it back to null also turns that answer off.
	 */
	private MethodPaymentAdditionalWarning methodPaymentAdditionalWarning = null;
	/**
	 * Null until set; the getter returns null in that case.
	 */
	private String specialTitleForStreet = null;
	private boolean changeCheckboxLabelForRucOnInvoice = false;
	private boolean shouldShowProvinceLabelInAddressView = false;
	private boolean shouldShowRegionLabelInAddressView = false;
	/**
	 * Defaults to true, one of three boolean flags here that start on.
	 */
	private boolean shouldUseStateService = true;
	private boolean shouldDisplayInvoiceBrasilView = false;
	/**
	 * Starts false and is not consulted by shouldDisplayInvoiceView.
	 */
	private boolean shouldShowInvoiceInconditionally = false;
	
	public boolean shouldDisplayInstallmentsPlan() {
		return shouldDisplayInstallmentsPlan;
	}

	public void setShouldDisplayInstallmentsPlan(boolean shouldDisplayInstallmentsPlan) {
		this.shouldDisplayInstallmentsPlan = shouldDisplayInstallmentsPlan;
	}
	
	public boolean isShouldShowInvoiceInconditionally() {
		return shouldShowInvoiceInconditionally;
	}

	public void setShouldShowInvoiceInconditionally(boolean shouldShowInvoiceInconditionally) {
		this.shouldShowInvoiceInconditionally = shouldShowInvoiceInconditionally;
	}

	public boolean isShouldUseStateService() {
		return shouldUseStateService;
	}

	public void setShouldUseStateService(boolean shouldUseStateService) {
		this.shouldUseStateService = shouldUseStateService;
	}

	/**
	 * Leaves every field at its declared default.
	 */
	public BookingConfiguration() {

	}

	public void setShowLabelForNoInteresInPayments(boolean showLabelForNoInteresInPayments) {
		this.showLabelForNoInteresInPayments = showLabelForNoInteresInPayments;
	}

	public boolean isShowLabelForNoInteresInPayments() { return showLabelForNoInteresInPayments; }

	public void setPayAtDestinationWarningStringResId(int payAtDestinationWarningStringResId) {
		this.payAtDestinationWarningStringResId = payAtDestinationWarningStringResId;
	}
	
	public int getPayAtDestinationWarningStringResId() {
		return payAtDestinationWarningStringResId;
	}

	public void setPayAtDestinationStringResId(int payAtDestinationStringResId) {
		this.payAtDestinationStringResId = payAtDestinationStringResId;
	}
	
	public int getPayAtDestinationStringResId() {
		return payAtDestinationStringResId;
	}

	public void setStandardPaymentOptionViewClass(Class<? extends AbstractBookingPaymentOptionRowView> standardPaymentOptionViewClass) {
		this.standardPaymentOptionViewClass = standardPaymentOptionViewClass;
	}

	public Class<? extends AbstractBookingPaymentOptionRowView> getStandardPaymentOptionViewClass() {
		return standardPaymentOptionViewClass;
	}

	public void setWithInterestPaymentOptionViewClass(Class<? extends AbstractBookingPaymentOptionRowView> withInterestPaymentOptionViewClass) {
		this.withInterestPaymentOptionViewClass = withInterestPaymentOptionViewClass;
	}

	public Class<? extends AbstractBookingPaymentOptionRowView> getWithInterestPaymentOptionViewClass() {
		return withInterestPaymentOptionViewClass;
	}

	public void setShouldReturnLocalDocumentTypeInCard(boolean shouldReturnLocalDocumentTypeInCard) {
		this.shouldReturnLocalDocumentTypeInCard = shouldReturnLocalDocumentTypeInCard;
	}
	
	public boolean shouldReturnLocalDocumentTypeInCard() {
		return shouldReturnLocalDocumentTypeInCard;
	}
	
	/**
	 * Accepts null, which replaces the NAME default; nothing here restores it.
	 */
	public void setStateReturnType(StateReturnType stateReturnType) {
		this.stateReturnType = stateReturnType;
	}

	public StateReturnType getStateReturnType() {
		return stateReturnType;
	}
	
	public void setFilterNationalitiesInAddress(boolean filterNationalitiesInAddress) {
		this.filterNationalitiesInAddress = filterNationalitiesInAddress;
	}
	
	public boolean isFilterNationalitiesInAddress() {
		return filterNationalitiesInAddress;
	}
	
	public void setShouldDisplayInvoiceWithRfc(boolean shouldDisplayInvoiceWithRfc) {
		this.shouldDisplayInvoiceWithRfc = shouldDisplayInvoiceWithRfc;
	}
	
	public void setShouldDisplayInvoiceWithRuc(boolean shouldDisplayInvoiceWithRuc) {
		this.shouldDisplayInvoiceWithRuc = shouldDisplayInvoiceWithRuc;
	}
	
	public boolean shouldDisplayInvoiceWithRfc() {
		return shouldDisplayInvoiceWithRfc;
	}
	
	public boolean shouldDisplayInvoiceWithRuc() {
		return shouldDisplayInvoiceWithRuc;
	}
	
	/**
	 * Derived rather than stored: RFC false and RUC true gives true, and only both false gives
	 * false. The Brasil invoice flag and the unconditional invoice flag play no part here.
	 */
	public boolean shouldDisplayInvoiceView() {
		return shouldDisplayInvoiceWithRfc || shouldDisplayInvoiceWithRuc;
	}

	/**
	 * Unlike the other setters, returns the value just stored, so the call can be used inline as a
	 * condition.
	 */
	public boolean setShouldDisplayInvoiceBrasilView(boolean shouldDisplayInvoiceBrasilView) {
		 this.shouldDisplayInvoiceBrasilView = shouldDisplayInvoiceBrasilView;
		 return shouldDisplayInvoiceBrasilView;
	}
	
	public boolean shouldDisplayInvoiceBrasilView() {
		return shouldDisplayInvoiceBrasilView;
	}

	public void setShouldOnlyDisplayCurrentCountryInAddress(boolean shouldOnlyDisplayCurrentCountryInAddress) {
		this.shouldOnlyDisplayCurrentCountryInAddress = shouldOnlyDisplayCurrentCountryInAddress;
	}

	public boolean shouldOnlyDisplayCurrentCountryInAddress() {
		return this.shouldOnlyDisplayCurrentCountryInAddress;
	}

	public void setShouldDisplayinstallmentsTitle(boolean shouldDisplayinstallmentsTitle) {
		this.shouldDisplayinstallmentsTitle = shouldDisplayinstallmentsTitle;
	}

	public boolean shouldDisplayinstallmentsTitle() {
		return shouldDisplayinstallmentsTitle;
	}

	public void setShouldDisplayFullAddressForFinalConsumerForInvoiceArgentina(
			boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina) {
		this.shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina = shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina;
	}

	public boolean shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina() {
		return shouldDisplayFullAddressForFinalConsumerForInvoiceArgentina;
	}

	public boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina() {
		return shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina;
	}

	public void setShouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina(
			boolean shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina) {
		this.shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina = shouldDisplayEnrolledResponsiblePoliciesForInvoiceArgentina;
	}

	public void setMethodPaymentAdditionalWarning(MethodPaymentAdditionalWarning methodPaymentAdditionalWarning) {
		this.methodPaymentAdditionalWarning = methodPaymentAdditionalWarning;
	}

	public MethodPaymentAdditionalWarning getMethodPaymentAdditionalWarning() {
		return methodPaymentAdditionalWarning;
	}

    public boolean hasHotelAditionalFees() {
		return methodPaymentAdditionalWarning != null;
	}

	public void setSpecialTitleForStreet(String title) {
		specialTitleForStreet = title;
	}

	public String getSpecialTitleForStreet() {
		return specialTitleForStreet;
	}

	public void setChangeCheckboxLabelForRucOnInvoice(boolean changeCheckboxLabelForRucOnInvoice) {
		this.changeCheckboxLabelForRucOnInvoice = changeCheckboxLabelForRucOnInvoice;
	}
	
	public boolean shouldChangeCheckboxLabelForRucOnInvoice() {
		return changeCheckboxLabelForRucOnInvoice;
	}
	
	public void setShouldShowProvinceLabelInAddressView(boolean shouldShowProvinceLabelInAddressView) {
		this.shouldShowProvinceLabelInAddressView = shouldShowProvinceLabelInAddressView;
	}
	
	public boolean shouldShowProvinceLabelInAddressView() {
		return this.shouldShowProvinceLabelInAddressView;
	}
	
	public void setShouldShowRegionLabelInAddressView(boolean shouldShowRegionLabelInAddressView) {
		this.shouldShowRegionLabelInAddressView = shouldShowRegionLabelInAddressView;
	}
	
	public boolean shouldShowRegionLabelInAddressView() {
		return this.shouldShowRegionLabelInAddressView;
	}
}
