/*
 * Shows the chosen payment card, or a row prompting the user to pick one, and validates that
 * choice as an AbstractValidatableView. Clicks on either row go to an
 * OnCreditCardSelectedListener. The result comes back through setSelectedCreditCard, which redraws
 * and revalidates. setCardDefinitionMetadata should be called before a card is selected and before
 * the select row is tapped, because drawing a card uses its bitmap manager and the tap reads its
 * stored card list. Whenever the definition or payment option changes, the single
 * SelectedCreditCardValidator is rebuilt from the current fields.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.ITextFieldMetadata;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberLenghtValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberRegexValidator;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.validatable.AbstractValidator;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BookingSelectedCardView extends AbstractValidatableView<ICreditCard> {

	private AbstractCardDefinitionMetadata cardDefinitionMetadata;
	private NormalizedPaymentOption paymentOption;
	private List<ICreditCardValidation> cards;
	private List<? extends ICreditCard> storedCreditCards;
	private ICreditCard selectedCreditCard;
	private AbstractCardBitmapManager cardBitmapManager;
	private BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener;

	private View selectCardView;
	private View cardContainerView;
	private ImageView cardView;
	private TextView cardDescriptionView;
	private TextView cardNumberView;

	public BookingSelectedCardView(Context context) {
		super(context);
	}

	public BookingSelectedCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingSelectedCardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_selected_card_definition;
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsContainerSelectCard;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		this.selectCardView = findView(R.id.selectCardRow);
		this.cardContainerView = findView(R.id.card_row);
		this.cardView = findView(R.id.card);
		this.cardDescriptionView = findView(R.id.cardDescription);
		this.cardNumberView = findView(R.id.cardNumber);

		this.selectCardView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no stored cards the user is sent straight to adding one; otherwise the
				// listener is asked to start card selection.
				if (BookingSelectedCardView.this.onCreditCardSelectedListener != null) {
					if (storedCreditCards.isEmpty()) {
						BookingSelectedCardView.this.onCreditCardSelectedListener.onAddCreditCard();
					} else {
						BookingSelectedCardView.this.onCreditCardSelectedListener.onCreditCardSelection();
					}
				}
			}
		});

		// Tapping the shown card always asks for selection again, whether or not cards are stored.
		this.cardContainerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (BookingSelectedCardView.this.onCreditCardSelectedListener != null) {
					BookingSelectedCardView.this.onCreditCardSelectedListener.onCreditCardSelection();
				}
			}
		});

		updateView();
	}

	/**
	 * Toggles between the two rows. The card row shows the logo from cardBitmapManager, the
	 * description, and the last digits formatted by chkCreditCardNumberLabel.
	 */
	private void updateView() {
		if (selectedCreditCard != null) {

			Bitmap cardBitmap = this.cardBitmapManager.getCardBitmap(this.selectedCreditCard.getCardType(), this.selectedCreditCard.getCompanyCode(), this.selectedCreditCard.getBankCode());
			this.cardView.setImageBitmap(cardBitmap);
			this.cardDescriptionView.setText(selectedCreditCard.getCardDescription());

			String number = getContext().getString(R.string.chkCreditCardNumberLabel, selectedCreditCard.getLastDigits());
			this.cardNumberView.setText(number);

			this.selectCardView.setVisibility(View.GONE);
			this.cardContainerView.setVisibility(View.VISIBLE);
		} else {
			this.selectCardView.setVisibility(View.VISIBLE);
			this.cardContainerView.setVisibility(View.GONE);
		}
	}

	public void setCardDefinitionMetadata(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<ICreditCardValidation> cards, List<? extends ICreditCard> storedCreditCards, AbstractCardBitmapManager cardBitmapManager) {

		this.cardDefinitionMetadata = cardDefinitionMetadata;
		this.cards = cards;
		this.storedCreditCards = storedCreditCards;
		this.cardBitmapManager = cardBitmapManager;
		clearValidators();
		// The validator takes paymentOption as it is now. If updatePaymentOption has not run yet,
		// that value is null and the selection check is skipped until updatePaymentOption rebuilds
		// the validator.
		addValidator(new SelectedCreditCardValidator(this.cardDefinitionMetadata, this.cards, this.paymentOption));

		updateView();
	}

	public void updatePaymentOption(NormalizedPaymentOption paymentOption) {
		this.paymentOption = paymentOption;
		clearValidators();
		// When the option has no cards, no validator is added, any selection is dropped, and the
		// select row is shown.
		if (paymentOption.hasCards()) {
			addValidator(new SelectedCreditCardValidator(this.cardDefinitionMetadata, this.cards, this.paymentOption));
			// Validation runs only when a card is already chosen, so switching options does not
			// immediately flag an empty choice as required.
			if (this.selectedCreditCard != null){
				validate();
			}
		} else {
			this.selectedCreditCard = null;
			updateView();
		}
	}

	/**
	 * Only replaces the list used to choose between adding and selecting on tap; nothing is
	 * redrawn.
	 */
	public void updateFastCheckoutView(List<? extends ICreditCard> creditCards) {
		this.storedCreditCards = creditCards;
	}


	public void setSelectedCreditCard(ICreditCard selectedCreditCard) {
		this.selectedCreditCard = selectedCreditCard;
		updateView();
		// Validation runs right after redrawing, so choosing a card shows or clears its errors at
		// once.
		validate();
	}

	@Override
	public ICreditCard getValidableObject() {
		return this.selectedCreditCard;
	}

	public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
		this.onCreditCardSelectedListener = onCreditCardSelectedListener;
	}

	public void cleanOwnerDocumentNumber() {
		// Requires a selected card. Clears the owner id number on that same card object, then
		// redraws.
		this.selectedCreditCard.setOwnerIdNumber(null);
		updateView();
	}

	/**
	 * Checks the chosen card first against the payment option and then its number against the
	 * definition metadata and the given validation cards. A failed payment option check stops the
	 * number checks.
	 */
	private static class SelectedCreditCardValidator extends AbstractValidator<ICreditCard> {

		private AbstractCardDefinitionMetadata cardDefinitionMetadata;
		private List<ICreditCardValidation> validationCreditCards;
		private NormalizedPaymentOption paymentOption;

		public SelectedCreditCardValidator(AbstractCardDefinitionMetadata cardDefinitionMetadata, List<ICreditCardValidation> validationCreditCards, NormalizedPaymentOption paymentOption) {
			this.cardDefinitionMetadata = cardDefinitionMetadata;
			this.validationCreditCards = validationCreditCards;
			this.paymentOption = paymentOption;
		}

		@Override
		public List<IValidationErrorCode> validate(ICreditCard selectedCreditCard) {
			List<IValidationErrorCode> errors = Lists.newArrayList();

			// Validate selected card
			if (this.paymentOption != null && this.paymentOption.hasCards()) {
				if (selectedCreditCard == null) {
					errors.add(ValidationErrorCode.REQUIRED_EMPTY);
				} else {
					boolean isSelectedCreditCardValid = this.paymentOption.findPaymentMatchingCreditCard(selectedCreditCard) != null;
					if (!isSelectedCreditCardValid) {
						errors.add(ValidationErrorCode.INVALID_CREDIT_CARD_FOR_PAYMENT_METHOD);
					}
				}
			}

			// Validate simple card number
			if (errors.isEmpty() && selectedCreditCard != null && this.cardDefinitionMetadata.hasNumber()) {
				ITextFieldMetadata numberMetadata = this.cardDefinitionMetadata.getNumber();

				// A required number that is blank gives REQUIRED_EMPTY. Otherwise the length check
				// runs, and the regex check runs only if the length check reports nothing; each
				// result replaces the error list.
				if (numberMetadata.isRequired() && StringUtils.isBlank(selectedCreditCard.getCardNumber())) {
					errors.add(ValidationErrorCode.REQUIRED_EMPTY);
				} else {

					CardNumberLenghtValidator cardNumberLenghtValidator = new CardNumberLenghtValidator(validationCreditCards, selectedCreditCard);
					errors = cardNumberLenghtValidator.validate(selectedCreditCard.getCardNumber());
					if (errors == null || errors.isEmpty()) {
						CardNumberRegexValidator cardNumberRegexValidator = new CardNumberRegexValidator(validationCreditCards, selectedCreditCard);
						errors = cardNumberRegexValidator.validate(selectedCreditCard.getCardNumber());
					}
				}
			}

			return errors;
		}
	}
}
