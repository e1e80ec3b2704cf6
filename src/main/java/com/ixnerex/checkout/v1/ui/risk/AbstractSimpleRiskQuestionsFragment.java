/*
 * Shows the risk questions passed in as fragment arguments, one RiskQuestionView each, and on the
 * next button copies the widgets' answers into those questions and runs the subclass's send use
 * case. Arguments are read once in onCreate, views are rebuilt in onViewCreated, and the use case
 * is attached in onResume and detached in onPause. When it finishes, its risk response goes back
 * to the calling activity as an OK result and the activity closes.
 */
package com.ixnerex.checkout.v1.ui.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.PriceCalculator;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.AmountBannerViewFactory;
import com.ixnerex.checkout.v1.ui.BookingLoadingDialogBuilder;
import com.ixnerex.checkout.v1.usecase.AbstractSimpleSendRiskQuestionsUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.AbstractException;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSimpleRiskQuestionsFragment extends AbstractFragment {

	public static final String SESSION_TICKET_EXTRA = "sessionTicket";
	public static final String RISK_QUESTIONS_EXTRA = "riskQuestionsExtra";
	public static final String DISCOUNT_EXTRA = "discount_extra";
	/**
	 * Key of the result extra that holds the risk response set in onFinishUseCase.
	 */
	public static final String RISK_QUESTION_RESPONSE_EXTRA = "riskQuestionResponse";

	private CurrentConfiguration currentConfiguration;
	private NormalizedPayment selectedPayment;
	private String sessionTicket;
	private List<RiskQuestion> riskQuestions;
	/**
	 * Parallel to riskQuestions and in the same order; each view writes its answer back into its
	 * own question.
	 */
	private List<RiskQuestionView> riskQuestionViews = Lists.newArrayList();
	private IDiscount discount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment is not created again on a configuration change, so these fields,
		// including the answers stored in riskQuestions, outlive the view.
		setRetainInstance(true);

		this.currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		this.sessionTicket = (String)getArgument(SESSION_TICKET_EXTRA);
		// Must not be null, because onViewCreated iterates it directly.
		this.riskQuestions = (List<RiskQuestion>)getArgument(RISK_QUESTIONS_EXTRA);
		this.discount = (IDiscount)getArgument(DISCOUNT_EXTRA);
		this.selectedPayment = (NormalizedPayment)getArgument("selectedPayment");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ViewGroup questionsContainer = (ViewGroup)view.findViewById(R.id.questionsContainer);
		// The retained fragment gets a fresh view after recreation, so views from the old layout
		// are dropped before new ones are built, each prefilled from its question's stored answer.
		riskQuestionViews.clear();
		for (RiskQuestion riskQuestion : this.riskQuestions) {
			RiskQuestionView riskQuestionView = new RiskQuestionView(getActivity(), riskQuestion);
			riskQuestionViews.add(riskQuestionView);
			questionsContainer.addView(riskQuestionView);
		}
		// On ten-inch landscape screens the side panel's purchase button, relabelled, drives the
		// flow; otherwise the layout's own next button does.
		if (ScreenUtils.is10InchesLand()) {
			LinearLayout rightSideContainer = (LinearLayout)view.findViewById(R.id.side_container);
			View sideView = onCreateRightSideView(getLayoutInflater(savedInstanceState), rightSideContainer, savedInstanceState);
			Button buttonPurchase = (Button)sideView.findViewById(R.id.purchaseButton);
			buttonPurchase.setText(R.string.next);
			setListener(buttonPurchase);
			rightSideContainer.addView(sideView);

			ScrollView scroll = (ScrollView)view.findViewById(R.id.bookingDetailsScrollView);
			AndroidUtils.scrollToBottom(scroll);
		} else {
			setListener((Button)view.findViewById(R.id.next));
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.chk_risk_questions_fragment;
	}

	protected CurrentConfiguration getCurrentConfiguration() {
		return currentConfiguration;
	}

	protected String getSessionTicket() {
		return sessionTicket;
	}

	protected NormalizedPayment getSelectedPayment() {
		return selectedPayment;
	}

	/**
	 * @return the discount
	 */
	protected IDiscount getDiscount() {
		return discount;
	}

	/**
	 * @return the riskQuestions
	 */
	protected List<RiskQuestion> getRiskQuestions() {
		return riskQuestions;
	}

	protected void loadDiscountBanner(View panelView, PriceCalculator priceCalculator, ICurrency checkoutCurrency) {
		if (priceCalculator.isDiscountApplied()) {
			ViewGroup bannerContainer = (ViewGroup)panelView.findViewById(R.id.discountAmountTotalContainer);
			IDiscountBanner discountAmountBanner = priceCalculator.getDiscount().getDiscountAmountCheckoutBanner(getProductType());
			AmountBannerViewFactory.addDiscountAmountBanner(bannerContainer, priceCalculator, discountAmountBanner, checkoutCurrency);
		}
	}

	protected abstract ProductType getProductType();

	private void setListener(Button button) {

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tracking runs before validation, so taps rejected by doExtraValidations are
				// tracked too.
				AbstractSimpleRiskQuestionsFragment.this.trackPressBuy();

				if (doExtraValidations()) {

					// Copies the widgets' current state into the question objects first; the use
					// case receives this same list, so without this step it would send stale or
					// missing answers.
					loadAnswers();
					AbstractSimpleSendRiskQuestionsUseCase<?> sendRiskQuestionsUseCase = getSendRiskQuestionsUseCase();
					sendRiskQuestionsUseCase.setRiskQuestions(riskQuestions);
					sendRiskQuestionsUseCase.setSessionTicket(sessionTicket);
					executeUseCase(sendRiskQuestionsUseCase);
				}
			}
		});
	}

	/**
	 * Hook for subclasses; returning false stops the send and nothing else happens on the tap.
	 */
	protected boolean doExtraValidations() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The use case is fetched here, on click and in onFinishUseCase, so the response read at
		// the end belongs to the executed use case only if every call returns the same instance.
		onResumeUseCase(getSendRiskQuestionsUseCase(), this);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(getSendRiskQuestionsUseCase(), this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is written to outState; answers go into the question objects, which survive
		// because the instance is retained.
		loadAnswers();
	}

	private void loadAnswers() {
		for (RiskQuestionView riskQuestionView : this.riskQuestionViews) {
			riskQuestionView.loadAnswer();
		}
	}

	protected abstract AbstractSimpleSendRiskQuestionsUseCase<?> getSendRiskQuestionsUseCase();

	@Override
	public void onStartUseCase() {
		showLoadingOnUIThread(new BookingLoadingDialogBuilder());
	}

	protected abstract View onCreateRightSideView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void trackPressBuy();

	@Override
	public void onFinishUseCase() {
		// The result work goes through executeOnUIThread because it dismisses a dialog and
		// finishes the activity. The response is cast to Serializable, so a response of another
		// type fails here.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {

				dismissLoading();

				Intent resultIntent = new Intent();
				resultIntent.putExtra(RISK_QUESTION_RESPONSE_EXTRA, (Serializable)getSendRiskQuestionsUseCase().getRiskResponse());
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
				getActivity().finish();
			}
		});
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return false;
	}
}
