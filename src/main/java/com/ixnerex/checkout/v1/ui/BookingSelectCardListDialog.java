/*
 * Shows a dialog listing the user's stored credit cards, with a header row for adding a new one,
 * and reports the choice back to the target fragment. The static show methods pack the inputs into
 * fragment arguments through newInstance, and onCreate unpacks them into fields. onViewCreated
 * then builds a CreditCardAdapter and wires up the clicks. The target fragment is the only way
 * back to the caller: it supplies the card bitmap manager and receives onCreditCardSelected or
 * onAddCreditCard, after which the dialog dismisses itself. A row is greyed out when its card
 * fails the adapter's payment option check or owner check.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.core.ui.ToolTipView;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class BookingSelectCardListDialog extends AbstractDialogFragment {

	private static final String TAG = BookingSelectCardListDialog.class.getSimpleName();

	private static final String OWNER_DOCUMENT_TYPE_EXTRA = "OWNER_DOCUMENT_TYPE_EXTRA";
	private static final String OWNER_DOCUMENT_NUMBER_EXTRA = "OWNER_DOCUMENT_NUMBER_EXTRA";
	private static final String STORED_CREDIT_CARDS = "STORED_CREDIT_CARDS";
	private static final String SELECTED_CREDIT_CARD = "SELECTED_CREDIT_CARD";
	private static final String CREDIT_CARD_DEFINITION = "CREDIT_CARD_DEFINITION";
	private static final String PAYMENT_OPTION = "PAYMENT_OPTION";
	private static final String OWNER_GENDER_EXTRA = "OWNER_GENDER_EXTRA";

	private View headeView;
	private ListView listView;
	private CreditCardAdapter adapter;
	private List<? extends ICreditCard> storedCreditCards;
	private ICreditCard selectedCreditCard;

	private String ownerIdType;
	private String ownerIdNumber;
	private String ownerGender;
	private NormalizedPaymentOption paymentOption;

	/**
	 * The target must be a Fragment that implements both callback interfaces, because
	 * onViewCreated casts it to each. No owner filters are passed, so the adapter's owner id and
	 * gender checks pass every card.
	 */
	public static <T extends Fragment & OnCreditCardSelectedListener & CardBitmapManagerProvider> void show(T targetFragment, NormalizedPaymentOption paymentOption,
			AbstractCardDefinitionMetadata creditCardDefinitionMetadata, List<? extends ICreditCard> storedCreditCards, ICreditCard selectedCreditCard) {
		BookingSelectCardListDialog.newInstance(targetFragment, paymentOption, creditCardDefinitionMetadata, storedCreditCards, selectedCreditCard).show(targetFragment.getFragmentManager(), BookingSelectCardListDialog.TAG);
	}

	/**
	 * Works like the shorter overload, but also passes the owner document type, number and gender
	 * that each card is checked against.
	 */
	public static <T extends Fragment & OnCreditCardSelectedListener & CardBitmapManagerProvider> void show(Fragment targetFragment, NormalizedPaymentOption paymentOption,
			AbstractCardDefinitionMetadata creditCardDefinitionMetadata, List<? extends ICreditCard> storedCreditCards, ICreditCard selectedCreditCard, String ownerDocumentNumberType, String ownerDocumentNumber, String ownerGender) {
		BookingSelectCardListDialog.newInstance(targetFragment, paymentOption, creditCardDefinitionMetadata, storedCreditCards, selectedCreditCard, ownerDocumentNumberType, ownerDocumentNumber, ownerGender).show(targetFragment.getFragmentManager(), BookingSelectCardListDialog.TAG);
	}

	private static BookingSelectCardListDialog newInstance(Fragment targetFragment, NormalizedPaymentOption paymentOption, AbstractCardDefinitionMetadata creditCardDefinitionMetadata,
			List<? extends ICreditCard> storedCreditCards, ICreditCard selectedCreditCard) {
		return BookingSelectCardListDialog.newInstance(targetFragment, paymentOption, creditCardDefinitionMetadata, storedCreditCards, selectedCreditCard, null, null, null);
	}

	/**
	 * Puts every input in the arguments bundle, so the values can be read back when the framework
	 * recreates the fragment.
	 */
	private static BookingSelectCardListDialog newInstance(Fragment targetFragment, NormalizedPaymentOption paymentOption, AbstractCardDefinitionMetadata creditCardDefinitionMetadata,
			List<? extends ICreditCard> storedCreditCards, ICreditCard selectedCreditCard, String ownerDocumentNumberType, String ownerIdNumber, String ownerGender) {

		BookingSelectCardListDialog fragment = new BookingSelectCardListDialog();

		Bundle args = new Bundle();
		args.putSerializable(PAYMENT_OPTION, paymentOption);
		args.putSerializable(CREDIT_CARD_DEFINITION, creditCardDefinitionMetadata);
		// The stored cards are wrapped in a new list via Lists.newArrayList before being put as a
		// Serializable argument.
		args.putSerializable(STORED_CREDIT_CARDS, Lists.newArrayList(storedCreditCards));
		if (selectedCreditCard != null) {
			args.putSerializable(SELECTED_CREDIT_CARD, selectedCreditCard);
		}
		// Document type and number are stored only as a pair. If either is null, neither is
		// stored, and no owner id filter reaches the adapter.
		if (ownerDocumentNumberType != null && ownerIdNumber != null) {
			args.putSerializable(OWNER_DOCUMENT_TYPE_EXTRA, ownerDocumentNumberType);
			args.putSerializable(OWNER_DOCUMENT_NUMBER_EXTRA, ownerIdNumber);
		}
		if (ownerGender != null) {
			args.putSerializable(OWNER_GENDER_EXTRA, ownerGender);
		}
		fragment.setArguments(args);
		// Through the target fragment, onViewCreated later reaches the bitmap manager and the
		// selection callbacks.
		fragment.setTargetFragment(targetFragment, 0);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paymentOption = (NormalizedPaymentOption)getArgument(PAYMENT_OPTION);
		storedCreditCards = (List<? extends ICreditCard>)getArgument(STORED_CREDIT_CARDS);
		selectedCreditCard = (ICreditCard)getArgument(SELECTED_CREDIT_CARD);
		ownerIdType = (String)getArgument(OWNER_DOCUMENT_TYPE_EXTRA);
		ownerIdNumber = (String)getArgument(OWNER_DOCUMENT_NUMBER_EXTRA);
		ownerGender = (String)getArgument(OWNER_GENDER_EXTRA);

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The header is inflated without a parent, hence the InflateParams suppression, because
		// ListView.addHeaderView attaches it.
		headeView = inflater.inflate(R.layout.chk_booking_select_card_list_header, null);
		View dialogRootView = inflater.inflate(R.layout.chk_booking_select_card_list, null);
		listView = (ListView)dialogRootView.findViewById(android.R.id.list);
		// Passing false makes the header unselectable, so taps on it never reach the item click
		// listener; its own click listener handles them instead.
		listView.addHeaderView(headeView, null, false);
		listView.setHeaderDividersEnabled(true);
		return dialogRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		getDialog().setTitle(R.string.chkSelectCreditCard);

		// When the target supplies no manager, a new DynamicCardBitmapManager is created as a
		// fallback.
		AbstractCardBitmapManager cardBitmapManager = ((CardBitmapManagerProvider)getTargetFragment()).getCardBitmapManager();
		if (cardBitmapManager == null) {
			cardBitmapManager = new DynamicCardBitmapManager(getContext(), null);
		}

		this.adapter = new CreditCardAdapter(getActivity(), Lists.newArrayList(this.storedCreditCards), this.paymentOption, ownerIdType, ownerIdNumber, ownerGender,
				cardBitmapManager);
		listView.setAdapter(adapter);
		// Single choice mode lets setItemChecked below mark exactly one row as the current card.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// List positions count the header, so the header count is subtracted to get the
				// adapter index. With one header, tapping the first card gives pos 1 and index 0.
				ICreditCard creditCard = adapter.getItem(pos - listView.getHeaderViewsCount());
				((OnCreditCardSelectedListener)getTargetFragment()).onCreditCardSelected(creditCard);
				dismiss();
			}
		});

		headeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((OnCreditCardSelectedListener)getTargetFragment()).onAddCreditCard();
				dismiss();
			}
		});

		// Restores the current choice: adapter index plus header count gives the list position, so
		// index 2 with one header becomes position 3, which is scrolled to and checked.
		if (this.selectedCreditCard != null) {
			int position = this.adapter.getPosition(this.selectedCreditCard) + listView.getHeaderViewsCount();
			listView.setSelection(position);
			listView.setItemChecked(position, true);
		}
	}

	/**
	 * Implemented by the target fragment. This dialog calls onCreditCardSelected and
	 * onAddCreditCard, while BookingSelectedCardView calls onCreditCardSelection when the user
	 * taps to change the card.
	 */
	public interface OnCreditCardSelectedListener {

		void onCreditCardSelected(ICreditCard creditCard);

		void onAddCreditCard();

		void onCreditCardSelection();
	}

	/**
	 * Lets the target fragment share its card bitmap manager with the dialog; returning null makes
	 * the dialog create its own.
	 */
	public interface CardBitmapManagerProvider {

		public AbstractCardBitmapManager getCardBitmapManager();
	}

	/**
	 * Binds each stored card to a row using the payment option and owner filters given at
	 * construction, and greys out cards that fail either check.
	 */
	public static class CreditCardAdapter extends BaseHolderArrayAdapter<ICreditCard, CardAdapterHolder> {

		private NormalizedPaymentOption paymentOption;
		private String ownerIdType;
		private String ownerIdNumber;
		private String ownerGender;
		private AbstractCardBitmapManager cardBitmapManager;

		public CreditCardAdapter(Context context, List<ICreditCard> items, NormalizedPaymentOption paymentOption, String ownerIdType, String ownerIdNumber, String ownerGender, AbstractCardBitmapManager cardBitmapManager) {
			super(context, R.layout.chk_booking_select_card_list_item, items);
			this.paymentOption = paymentOption;
			this.ownerIdType = ownerIdType;
			this.ownerIdNumber = ownerIdNumber;
			this.ownerGender = ownerGender;
			this.cardBitmapManager = cardBitmapManager;
		}

		@Override
		protected void fillHolderFromItem(ICreditCard item, CardAdapterHolder holder) {

			Bitmap cardBitmap = this.cardBitmapManager.getCardBitmap(item.getCardType(), item.getCompanyCode(), item.getBankCode());
			holder.cardLogoView.setImageBitmap(cardBitmap);
			holder.cardDescriptionView.setText(item.getCardDescription());

			String number = getContext().getString(R.string.chkCreditCardNumberLabel, item.getLastDigits());
			holder.cardNumberView.setText(number);


			if (!validateCreditCard(item)) {
				ColorMatrix colorMatrix = new ColorMatrix();
				// Saturation 0 turns the card logo to greyscale.
				colorMatrix.setSaturation(0);

				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
				holder.cardLogoView.setColorFilter(colorMatrixFilter);

				holder.cardDescriptionView.setEnabled(false);
				holder.selectionView.setVisibility(View.GONE);

				holder.tooltip.setVisibility(View.VISIBLE);
				// The message id is kept on the holder so the tooltip click shows the message for
				// the card currently bound to this row.
				holder.invalidCardMessageResId = R.string.chkCreditCardNotAvailable;
			} else if (!validateCreditCardOwner(item)) {
				ColorMatrix colorMatrix = new ColorMatrix();
				colorMatrix.setSaturation(0);

				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
				holder.cardLogoView.setColorFilter(colorMatrixFilter);

				holder.cardDescriptionView.setEnabled(false);
				holder.selectionView.setVisibility(View.GONE);

				holder.tooltip.setVisibility(View.VISIBLE);
				holder.invalidCardMessageResId = R.string.chkCreditCreditSameOwner;
			} else {
				holder.cardLogoView.setColorFilter(null);
				holder.cardDescriptionView.setEnabled(true);
				holder.selectionView.setVisibility(View.VISIBLE);
				holder.tooltip.setVisibility(View.GONE);
			}

		}

		@SuppressLint("RtlHardcoded")
		@Override
		protected CardAdapterHolder createViewHolderFromConvertView(View convertView) {
			// Collects the row's child views into a holder, which fillHolderFromItem later fills
			// for each card bound to the row.
			final CardAdapterHolder holder = new CardAdapterHolder();
			holder.containerView = convertView.findViewById(R.id.container);
			holder.cardLogoView = (ImageView)convertView.findViewById(R.id.card);
			holder.cardDescriptionView = (TextView)convertView.findViewById(R.id.cardDescription);
			holder.cardNumberView = (TextView)convertView.findViewById(R.id.cardNumber);
			holder.selectionView = (RadioButton)convertView.findViewById(R.id.checkable);

			// Got the messages from the validations of the card on this file, should be refactored if there's a better way
			holder.tooltip = convertView.findViewById(R.id.tooltip);
			// The listener is created once with the holder and reads invalidCardMessageResId at
			// click time, so it follows the row through recycling. The tooltip is visible only on
			// invalid rows.
			holder.tooltip.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new ToolTipView(CreditCardAdapter.this.getContext(), holder.invalidCardMessageResId).show(v, Gravity.RIGHT);
				}
			});
			return holder;
		}

		/**
		 * A card is accepted when any code in the payment option's full card list equals either
		 * the card's full card code or its company code. For example, a card with company code A
		 * passes if the option lists A, even when its full code is not listed. An option with no
		 * cards rejects every card.
		 */
		private boolean validateCreditCard(ICreditCard selectedCreditCard) {
			boolean isSelectedCreditCardValid = false;

			String cardCodeFull = selectedCreditCard.getCardCode();
			String cardCode = selectedCreditCard.getCompanyCode();

			for (CardInfo cardInfo : this.paymentOption.getAllCards()) {
				if (cardInfo.getCardCode().equals(cardCodeFull) || cardInfo.getCardCode().equals(cardCode)) {
					isSelectedCreditCardValid = true;
					break;
				}
			}
			return isSelectedCreditCardValid;
		}

		/**
		 * Id type and number are compared only when both were given, and then both must equal the
		 * card's. Gender is compared only when given, by identity against the value that
		 * createTravellerGender makes from the stored string.
		 */
		private boolean validateCreditCardOwner(ICreditCard creditCard) {
			if (this.ownerIdType != null && this.ownerIdNumber != null) {
				if (!this.ownerIdType.equals(creditCard.getOwnerIdType()) || !this.ownerIdNumber.equals(creditCard.getOwnerIdNumber())) {
					return false;
				}
			}
			return this.ownerGender == null || creditCard.getOwnerGender() == AccountApi.get().getDespegarUserManager().createTravellerGender(this.ownerGender);
		}
	}

	/**
	 * Holds the view references for one row plus the message resource for its tooltip. Binding a
	 * valid card leaves invalidCardMessageResId unchanged, but that row's tooltip is hidden.
	 */
	public static class CardAdapterHolder {

		View containerView;
		ImageView cardLogoView;
		TextView cardDescriptionView;
		TextView cardNumberView;
		RadioButton selectionView;
		View tooltip;
		int invalidCardMessageResId;
	}

	@Override
	public Boolean shouldTrackOnFragmentStart() {
		return true;
	}

	@Override
	public String getScreenViewName() {
		return BookingSelectCardListDialog.class.getSimpleName();
	}
}
