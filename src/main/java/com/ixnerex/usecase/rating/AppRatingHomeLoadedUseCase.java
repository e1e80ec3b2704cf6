/*
 * Runs when the home screen loads. It fetches the single stored rating record, or makes a new one
 * when none is stored, and refreshes its remote rating settings. It counts this load only when
 * prompting is still possible, then saves the record back. The saved record stays available
 * through the getter.
 */
package com.ixnerex.usecase.rating;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.rating.AppRating;
import com.ixnerex.core.service.MobileToolsApiService;

public class AppRatingHomeLoadedUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 5944031476672395542L;
	
	private AppRating appRating;

	@Override
	protected void doExecute() {
		Repository<AppRating> appRatingRepository = AbstractApplication.get().getRepositoryInstance(AppRating.class);
		appRating = appRatingRepository.getUniqueInstance();
		if (appRating == null) {
			appRating = new AppRating();
		}
		
        // The refresh runs before the eligibility check, so an enabled flag just fetched from the
        // service decides whether this load is counted.
        updateAppRatingFromService(appRating);
		appRating.verifyExceptionInLastAppLoad();
		// Loads are counted only while rating is enabled and the user has neither declined nor
		// rated.
		if (appRating.getRatingEnabled() && !appRating.getNoThanks() && !appRating.getRated()) {
			appRating.incAppLoads();
		}
		appRatingRepository.update(appRating);
	}
	
	private void updateAppRatingFromService(AppRating storedAppRating) { 
	    // Any failure is logged and swallowed, so the stored settings stay as they were and the
	    // home load still completes.
	    try { 
	        MobileToolsApiService configService = new MobileToolsApiService(); 
	        AppRating appRating = configService.getAppRatingParameters(); 
	        storedAppRating.setRatingEnabled(appRating.getRatingEnabled()); 
	        storedAppRating.setMinAppLoads(appRating.getMinAppLoads()); 
	        storedAppRating.setMinProductLoads(appRating.getMinProductLoads()); 
	    } catch (Exception e) { 
	        AbstractApplication.get().getExceptionHandler().logHandledException(e); 
	    } 
	} 
	
	public AppRating getAppRating() {
		return appRating;
	}

	public void setAppRating(AppRating appRating) {
		this.appRating = appRating;
	}
}
