/*
 * Counts a product load on the single stored rating record, created when none exists. The load
 * counts only while rating is enabled and the user has neither declined nor rated, and the record
 * is then saved.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.rating.AppRating;

public class AppRatingProductLoadedUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 8334461673271737454L;

	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AbstractApplication.get().getRepositoryInstance(AppRating.class);
		AppRating appRating = appRatingRepository.getUniqueInstance();
		if (appRating == null) {
			appRating = new AppRating();
		}
		
		if (appRating.getRatingEnabled() && !appRating.getNoThanks() && !appRating.getRated()) {
			appRating.incProductLoads();
		}
		
		// The record is saved even when nothing was counted, so a newly created record is still
		// stored.
		appRatingRepository.update(appRating);		
	}
}
