package com.ixnerex.usecase.rating;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.rating.AppRating;

public class AppRatingOnCheckoutUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -1421907887658333455L;

	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AbstractApplication.get().getRepositoryInstance(AppRating.class);
		AppRating appRating = appRatingRepository.getUniqueInstance();
		// The rating is stored by the first load of home, which a booking from a link can come before
		if (appRating == null) {
			appRating = new AppRating();
		}
		// This is the same eligibility rule the load counters use. Only an eligible rating is
		// flagged for the next home load and saved again.
		if (appRating.getRatingEnabled() && !appRating.getNoThanks() && !appRating.getRated()) {
			appRating.showRatingOnNextHomeLoad();
			appRatingRepository.update(appRating);
			
		}
	}
}
