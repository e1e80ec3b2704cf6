/*
 * Records the user's answer to the rating prompt on the single stored rating record, creating one
 * when none exists. It saves the record, then reports the answer to analytics.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.AppLibApplication;
import com.ixnerex.analytics.RateMeAnswer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.rating.AppRating;

public class AppRatingOnUserSelectionUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -9133537830488166631L;
	
	private RateMeAnswer rateMeAnswer;

	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AbstractApplication.get().getRepositoryInstance(AppRating.class);
		AppRating appRating = appRatingRepository.getUniqueInstance();
		if (appRating == null) {
			appRating = new AppRating();
		}
		// Only ANSWER_OK and ANSWER_NO are matched. Any other answer, including null when the
		// setter was never called, falls through to remind later.
		if (RateMeAnswer.ANSWER_OK.equals(rateMeAnswer)) {
			appRating.setRated(true);
		} else if (RateMeAnswer.ANSWER_NO.equals(rateMeAnswer)) {
			appRating.setNoThanks();
		} else {
			appRating.setRemindLater();
		}
		appRatingRepository.update(appRating);
		
		// Tracking runs after the record is saved, with the same answer.
		AppLibApplication.get().getAnalyticsSender().trackRateMe(rateMeAnswer);
	}

	public RateMeAnswer getRateMeAnswer() {
		return rateMeAnswer;
	}

	public void setRateMeAnswer(RateMeAnswer rateMeAnswer) {
		this.rateMeAnswer = rateMeAnswer;
	}
}
