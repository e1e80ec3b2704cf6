/*
 * Shows the user's stored cards in a retained list fragment whose creditCards field is the single
 * source for the adapter. The first list comes from the arguments. Later lists come from saved
 * state, from a forced reload, or from filtering out a removed card, and each change goes through
 * updateView. The two use cases have separate listeners: loading uses an inner listener that
 * drives the loading layout, while removal reports to the fragment itself, which forwards start
 * and finish to the host. The host activity must implement CreditCardListListener, because it is
 * cast to that type whenever a card is selected or removed.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.usecase.user.LoadCreditCardsUseCase;
import com.ixnerex.account.usecase.user.RemoveCreditCardUseCase;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.jdroid.java.exception.AbstractException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * List of the user's stored credit cards with add, select and context-menu delete, plus a reload
 * after an edit. The host opens the edition for a selected card, or for a new one.
 */
public class CreditCardListFragment extends AbstractListFragment<CreditCard> {

	/**
	 * Key for the shown list in the saved state, so a recreated fragment shows the list as last
	 * updated rather than the one it was created with.
	 */
	private static final String CREDIT_CARDS_BUNDLE = "creditCardsBundle";

	/**
	 * Implemented by the host activity; the fragment casts getActivity() to this type.
	 */
	public interface CreditCardListListener {

		/**
		 * A null card asks for the edition of a new one. Validations and descriptions are null until
		 * the list has been reloaded once.
		 */
		public void onCreditCardSelected(CreditCard creditCard, List<ICreditCardValidation> creditCardValidations,
				List<CreditCardDescription> creditCardDescriptions, List<DocumentType> documentTypes);

		/**
		 * Called when the removal use case starts.
		 */
		public void onStartDeleteCreditCard();

		/**
		 * Called after the removed card has been taken out of the shown list.
		 */
		public void onCreditCardDeleted();
	}

	private List<CreditCard> creditCards;
	private List<DocumentType> documentTypes;
	private CurrentConfiguration currentConfiguration;
	private LoadCreditCardsUseCase loadCreditCardsUseCase;
	private AndroidUseCaseListener loadCreditCardsListener;
	private RemoveCreditCardUseCase removeCreditCardUseCase;
	/**
	 * Kept between the context-menu choice and onFinishUseCase, which filters the list by its id.
	 */
	private CreditCard creditCardToRemove;
	private CreditCardListAdapter adapter;
	private LoadingLayout loadingContainer;

	public static CreditCardListFragment newInstance(CurrentConfiguration currentConfiguration, List<CreditCard> creditCards,
			List<DocumentType> documentTypes) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentConfiguration", currentConfiguration);
		// The lists are cast to Serializable, so the List implementations passed in must be
		// serializable or this cast throws.
		bundle.putSerializable("CREDIT_CARDS_EXTRA", (Serializable)creditCards);
		bundle.putSerializable("DOCUMENT_TYPES_EXTRA", (Serializable)documentTypes);
		CreditCardListFragment creditCardListFragment = new CreditCardListFragment();
		creditCardListFragment.setArguments(bundle);
		return creditCardListFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the use cases and the list across configuration changes.
		setRetainInstance(true);
		currentConfiguration = getArgument("currentConfiguration");
		documentTypes = getArgument("DOCUMENT_TYPES_EXTRA");
		// Saved state wins over the arguments because it holds the list after reloads and
		// removals.
		if (savedInstanceState == null) {
			creditCards = getArgument("CREDIT_CARDS_EXTRA");
		} else {
			creditCards = (List<CreditCard>)savedInstanceState.get(CREDIT_CARDS_BUNDLE);
		}

		removeCreditCardUseCase = new RemoveCreditCardUseCase();
		loadCreditCardsUseCase = new LoadCreditCardsUseCase();
		// Separate listener because this fragment itself listens to the remove use case.
		loadCreditCardsListener = new AndroidUseCaseListener() {

			@Override
			protected ActivityIf getActivityIf() {
				// The current activity is cast, so it must implement ActivityIf.
				return (ActivityIf)getActivity();
			}

			@Override
			public void onStartUseCase() {
				loadingContainer.startLoadingOnUIThread(getActivityIf());
			}

			@Override
			public void onFinishUseCase() {
				executeOnUIThread(new Runnable() {

					@Override
					public void run() {
						// Replaces the whole list with the cards stored in the use case. The
						// validations and descriptions that stay in the use case are what
						// onItemSelected passes on.
						creditCards = loadCreditCardsUseCase.getStoredCreditCards();
						updateView();
						loadingContainer.stopLoadingOnUIThread(getActivityIf());
					}
				});
			}

			@Override
			public void onFinishFailedUseCase(AbstractException exception) {
				super.onFinishFailedUseCase(exception);
				// On failure the shown list is left as it was; only the loading state stops.
				loadingContainer.stopLoadingOnUIThread(getActivityIf());
			}
		};

		adapter = new CreditCardListAdapter(this);
		setListAdapter(adapter);
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.acc_credit_cards_list_fragment;
	}

	@Override
	public Boolean isSecondaryFragment() {
		// Uses the same screen check that turns on single choice in onViewCreated.
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = findView(R.id.loadingContainer);
		if (ScreenUtils.is10InchesLand()) {
			((ListView)findView(android.R.id.list)).setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		}
		FloatingActionButton addButton = findView(R.id.addButton);
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemSelected(null);
			}
		});
		// Fills the new view from the kept list and hides the loading state.
		updateView();
		loadingContainer.stopLoading();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Long presses on rows open the menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The fragment itself listens to the removal, and the inner listener listens to the
		// reload.
		onResumeUseCase(removeCreditCardUseCase, this);
		onResumeUseCase(loadCreditCardsUseCase, loadCreditCardsListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(removeCreditCardUseCase, this);
		onPauseUseCase(loadCreditCardsUseCase, loadCreditCardsListener);
	}

	@Override
	public void onItemSelected(CreditCard creditCard) {
		((CreditCardListListener)getActivity()).onCreditCardSelected(creditCard, loadCreditCardsUseCase.getCreditCardValidations(),
				loadCreditCardsUseCase.getCreditCardDescriptions(), documentTypes);
	}

	/**
	 * Reloads the cards of the current user, with their descriptions.
	 */
	public void refreshList() {
		loadCreditCardsUseCase.setForceRefresh(true);
		executeUseCase(loadCreditCardsUseCase);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.remove_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.removeItem) {
			// The card returned by getMenuItem is kept in creditCardToRemove for the filter in
			// onFinishUseCase.
			creditCardToRemove = getMenuItem(item);
			removeCreditCardUseCase.setCreditCard(creditCardToRemove);
			executeUseCase(removeCreditCardUseCase);
			// Returning true consumes the item; any other item returns false and is left to normal
			// processing.
			result = true;
		}
		return result;
	}

	@Override
	public void onStartUseCase() {
		((CreditCardListListener)getActivity()).onStartDeleteCreditCard();
	}

	/**
	 * The card is gone from the user; it is taken out of the shown list too.
	 */
	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Builds a new list without every card whose id equals the removed card's id. For
				// example, cards with ids 1, 2 and 3 and a removed 2 leave 1 and 3. The old list,
				// which may be the one from the arguments or saved state, is never modified.
				List<CreditCard> remaining = new ArrayList<CreditCard>();
				for (CreditCard creditCard : creditCards) {
					if (!creditCard.getId().equals(creditCardToRemove.getId())) {
						remaining.add(creditCard);
					}
				}
				creditCards = remaining;
				updateView();
				((CreditCardListListener)getActivity()).onCreditCardDeleted();
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// Stops the loading state that the host may have started through startLoading, then lets
		// the base class handle the error.
		loadingContainer.stopLoadingOnUIThread(this);
		super.onFinishFailedUseCase(exception);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Only the removal use case is reset here; the load use case is left as it is.
		removeCreditCardUseCase.markAsNotNotified();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the current list, including removals and reloads, for onCreate to read back.
		outState.putSerializable(CREDIT_CARDS_BUNDLE, (Serializable)creditCards);
		super.onSaveInstanceState(outState);
	}

	/**
	 * startLoading and stopLoading are for the host; both go through the on-UI-thread variants of
	 * the loading layout.
	 */
	public void startLoading() {
		loadingContainer.startLoadingOnUIThread(this);
	}

	public void stopLoading() {
		loadingContainer.stopLoadingOnUIThread(this);
	}

	private void updateView() {
		// All rows are replaced at once; there is no per-item change.
		adapter.replaceAll(creditCards);
	}

	/**
	 * Each row shows the card's description and its obfuscated number.
	 */
	private static class CreditCardListAdapter extends BaseHolderArrayAdapter<CreditCard, CreditCardHolder> {

		public CreditCardListAdapter(CreditCardListFragment fragment) {
			super(fragment.getActivity(), R.layout.acc_credit_card_item);
		}

		@Override
		protected void fillHolderFromItem(CreditCard creditCard, CreditCardHolder holder) {
			holder.description.setText(creditCard.getCardDescription());
			holder.number.setText(creditCard.getCardNumberObfuscated());
		}

		@Override
		protected CreditCardHolder createViewHolderFromConvertView(View convertView) {
			CreditCardHolder holder = new CreditCardHolder();
			// The row layout's title and fieldSummary views hold the description and the number.
			holder.description = findView(convertView, R.id.title);
			holder.number = findView(convertView, R.id.fieldSummary);
			return holder;
		}
	}

	private static class CreditCardHolder {

		private TextView description;
		private TextView number;
	}
}
