/*
 * Shows the risk questions loaded for a package checkout, keeps the user's answers across
 * recreation, and sends the answers, finishing with the server response as the result. onCreate
 * turns the arguments into a loader use case and a send use case. When onResume runs the loader
 * and it completes, one RiskQuestionView is built per question into a primary and a secondary
 * container. The continue button collects answers from those views into the send use case, whose
 * listener returns RESULT_OK and closes the activity. Answers stored in onSaveInstanceState are
 * merged back into the freshly loaded questions when the views are rebuilt.
 */
package com.ixnerex.packages.ui.risk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.checkout.v1.ui.BookingLoadingDialogBuilder;
import com.ixnerex.checkout.v1.ui.risk.RiskQuestionView;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.packages.R;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.usecase.PackagesRiskQuestionsLoaderUseCase;
import com.ixnerex.packages.usecase.PackagesSendRiskQuestionsUseCase;
import com.jdroid.java.collections.Lists;

import java.io.Serializable;
import java.util.List;

public class PackagesRiskQuestionsFragment extends AbstractFragment {
	
	public static final int PACKAGES_RISK_QUESTION_REQUEST_CODE = 3;
	public static final String PACKAGE_RISK_QUESTION_RESPONSE_EXTRA = "packageRiskQuestionResponseExtra";
	public static final String ID_EXTRA = "idExtra";
	public static final String TRIP_ID_EXTRA = "tripId";
	public static final String SUFFIX = "suffix";
	public static final String SEARCH_EXTRA = "searchExtra";
	private static final String PRIMARY_RISK_QUESTIONS_SAVED = "primaryRiskQuestionsSaved";
	private static final String SECONDARY_RISK_QUESTIONS_SAVED = "secondaryRiskQuestionsSaved";
	private PackagesRiskQuestionsLoaderUseCase packagesRiskQuestionsLoaderUseCase;
	private PackagesSendRiskQuestionsUseCase sendRiskQuestionsUseCase;
	/**
	 * Filled only by buildRiskViews, in question order; these views are the source of the answers
	 * both for sending and for saved state.
	 */
	private List<RiskQuestionView> primaryRiskQuestionViews = Lists.newArrayList();
	private List<RiskQuestionView> secondaryRiskQuestionViews = Lists.newArrayList();
	/**
	 * Non-null only after recreation with saved state, and applied only once the loader has
	 * finished.
	 */
	private List<RiskQuestion> primarySavedRiskQuestions;
	private List<RiskQuestion> secondarySavedRiskQuestions;
	private String tripId;
	private String suffix;
	private PackageSearch2 packageSearch;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		packageSearch = getArgument(SEARCH_EXTRA);
		packagesRiskQuestionsLoaderUseCase = new PackagesRiskQuestionsLoaderUseCase();
		// The loader's id comes from the ID_EXTRA argument; the send step later takes its id from
		// the loader's response instead.
		packagesRiskQuestionsLoaderUseCase.setId(getArgument(ID_EXTRA));
		tripId = getArgument(TRIP_ID_EXTRA);
		suffix = getArgument(SUFFIX);
		sendRiskQuestionsUseCase = new PackagesSendRiskQuestionsUseCase();
		
		// The answers restored here are not shown yet; buildView copies them onto the reloaded
		// questions.
		if (savedInstanceState != null) {
			primarySavedRiskQuestions  = (List<RiskQuestion>) savedInstanceState.getSerializable(PRIMARY_RISK_QUESTIONS_SAVED);
			secondarySavedRiskQuestions  = (List<RiskQuestion>) savedInstanceState.getSerializable(SECONDARY_RISK_QUESTIONS_SAVED);
		}
	}
	
	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.pkg_risk_fragment;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		findView(R.id.continueButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PackagesAppModule.get().getAnalyticsSender().trackPressBuy(suffix, packageSearch);
				// The id is taken from the loader's response, so sending depends on the questions
				// having loaded first.
				sendRiskQuestionsUseCase.setId(packagesRiskQuestionsLoaderUseCase.getResponse().getId());
				sendRiskQuestionsUseCase.setProductId(tripId);
				// Each call makes every view write its current input into its question before the
				// list is handed to the send use case.
				sendRiskQuestionsUseCase.setPrimaryRiskQuestions(loadUserAnswers(primaryRiskQuestionViews));
				sendRiskQuestionsUseCase.setSecondaryRiskQuestions(loadUserAnswers(secondaryRiskQuestionViews));
				executeUseCase(sendRiskQuestionsUseCase);
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The loader is resumed with the ONCE trigger and this fragment as its listener. The send
		// use case gets its own listener and no trigger, because only the continue button starts
		// it.
		onResumeUseCase(packagesRiskQuestionsLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(sendRiskQuestionsUseCase, sendRiskQuestionListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Listeners are detached in the same pairs they were attached with in onResume.
		onPauseUseCase(packagesRiskQuestionsLoaderUseCase, this);
		onPauseUseCase(sendRiskQuestionsUseCase, sendRiskQuestionListener);
	}
	
	@Override
	public void onFinishUseCase() {
		// Completion may be reported off the main thread, so building the views and dismissing the
		// loading dialog are posted to the UI thread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				buildView();
				dismissLoading();
			}
		});
	}
	
	private void buildView() {
		
		List<RiskQuestion> primaryRiskQuestions = loadSavedRiskQuestions(primarySavedRiskQuestions, packagesRiskQuestionsLoaderUseCase.getPrimaryRiskQuestions());
		List<RiskQuestion> secondaryRiskQuestions = loadSavedRiskQuestions(secondarySavedRiskQuestions, packagesRiskQuestionsLoaderUseCase.getSecondaryRiskQuestions());
		buildRiskViews(primaryRiskQuestions, primaryRiskQuestionViews, (ViewGroup) findView(R.id.primaryQuestionsContainer));
		buildRiskViews(secondaryRiskQuestions, secondaryRiskQuestionViews, (ViewGroup) findView(R.id.secondaryQuestionsContainer));
		
	}
	
	// Copies the answers saved before recreation onto the matching loaded questions
	private List<RiskQuestion> loadSavedRiskQuestions(List<RiskQuestion> savedRiskQuestions, List<RiskQuestion> riskQuestions) {
		// A null or empty saved list returns the loaded list unchanged. Each saved question fills
		// only the first similar loaded question. If two saved answers match the same question,
		// both land on it and the later one wins.
		if (savedRiskQuestions != null && !savedRiskQuestions.isEmpty()) {
			for (RiskQuestion savedRiskQuestion : savedRiskQuestions) {
				for (RiskQuestion riskQuestion : riskQuestions) {
					if (riskQuestion.isSimilarQuestion(savedRiskQuestion)) {
						riskQuestion.setUserAnswer(savedRiskQuestion.getUserAnswer());
						break;
					}
				}
			}
		}
		// The loaded list is changed in place and returned as is.
		return riskQuestions;
	}
	
	/**
	 * Each view is added to the tracking list and to the container in the same order, so the
	 * answers come back in question order.
	 */
	private void buildRiskViews(List<RiskQuestion> riskQuestions, List<RiskQuestionView> risksViews, ViewGroup questionsContainer) {
		for (RiskQuestion riskQuestion : riskQuestions) {
			RiskQuestionView riskQuestionView = new RiskQuestionView(getActivity(), riskQuestion);
			risksViews.add(riskQuestionView);
			questionsContainer.addView(riskQuestionView);
		}
	}
	
	/**
	 * loadAnswer is called before each question is collected, so the question reflects what is
	 * currently entered. The result is a new list of the objects returned by getRiskQuestion.
	 */
	private List<RiskQuestion> loadUserAnswers(List<RiskQuestionView> riskQuestionViews) {
		List<RiskQuestion> riskQuestions = Lists.newArrayList();
		for (RiskQuestionView riskQuestionView : riskQuestionViews) {
			riskQuestionView.loadAnswer();
			riskQuestions.add(riskQuestionView.getRiskQuestion());
		}
		return riskQuestions;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// The casts require the lists and their RiskQuestion elements to be Serializable. If the
		// views are not built yet, empty lists are saved, and loadSavedRiskQuestions ignores them.
		outState.putSerializable(PRIMARY_RISK_QUESTIONS_SAVED, (Serializable) loadUserAnswers(primaryRiskQuestionViews));
		outState.putSerializable(SECONDARY_RISK_QUESTIONS_SAVED, (Serializable) loadUserAnswers(secondaryRiskQuestionViews));
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Shows the booking loading dialog when sending starts. When it finishes, the listener passes
	 * the send response back to the caller and closes the activity.
	 */
	private AndroidUseCaseListener sendRiskQuestionListener = new AndroidUseCaseListener() {
		
		@Override
		public void onStartUseCase() {
			showLoadingOnUIThread(new BookingLoadingDialogBuilder());
		}
		
		@Override
		public void onFinishUseCase() {
			dismissLoading();
			Intent intent = new Intent();
			intent.putExtra(PACKAGE_RISK_QUESTION_RESPONSE_EXTRA, sendRiskQuestionsUseCase.getResponse());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		
		@Override
		protected ActivityIf getActivityIf() {
			// The hosting activity must implement ActivityIf; otherwise this cast throws
			// ClassCastException.
			return (ActivityIf) getActivity();
		}
	};
}
