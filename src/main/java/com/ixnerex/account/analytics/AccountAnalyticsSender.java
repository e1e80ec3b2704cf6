/*
 * Fans account events out to the AccountAnalyticsTracker instances given at construction. Each
 * method wraps the matching tracker call in a TrackerRunnable, whose track method receives a
 * tracker and forwards the event with the same arguments. The runnable is handed to
 * ExecutorUtils.execute rather than run inline. The sender itself implements
 * AccountAnalyticsTracker, so callers can use it wherever a single tracker is expected.
 */
package com.ixnerex.account.analytics;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.analytics.BaseAnalyticsSender;
import com.jdroid.java.concurrent.ExecutorUtils;

public class AccountAnalyticsSender extends BaseAnalyticsSender<AccountAnalyticsTracker> implements AccountAnalyticsTracker {
	
	/**
	 * The varargs trackers go to BaseAnalyticsSender unchanged; calling with no arguments passes
	 * an empty array, not null.
	 */
	public AccountAnalyticsSender(AccountAnalyticsTracker... trackers) {
		super(trackers);
	}
	
	/**
	 * Parameters are final because the anonymous TrackerRunnable captures them and reads them when
	 * its track method runs.
	 */
	public void trackLogin(final AccountType accountType, final String userId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker tracker) {
				tracker.trackLogin(accountType, userId);	
			}
		});
	}
	
	public void trackLogout(final AccountType accountType, final String userId) {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker tracker) {
				tracker.trackLogout(accountType, userId);	
			}
		});
	}

	@Override
	public void trackAddEmail() {
		// Events without arguments still build a new TrackerRunnable per call, so they take the
		// same ExecutorUtils path as login and logout.
		ExecutorUtils.execute(new TrackerRunnable() {

			@Override
			protected void track(AccountAnalyticsTracker element) {
				element.trackAddEmail();
			}
		});
	}

	@Override
	public void trackRemoveEmail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker element) {
				element.trackRemoveEmail();
			}
		});
	}

	@Override
	public void trackSignup() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker element) {
				element.trackSignup();
			}
		});
	}

	@Override
	public void trackRecoverPassword() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker element) {
				element.trackRecoverPassword();
			}
		});
	}

	@Override
	public void trackEditPassword() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker element) {
				element.trackEditPassword();
			}
		});
	}

	@Override
	public void trackResendConfirmationEmail() {
		ExecutorUtils.execute(new TrackerRunnable() {
			
			@Override
			protected void track(AccountAnalyticsTracker element) {
				element.trackResendConfirmationEmail();
			}
		});
	}
	
	public void trackRemovePassenger() {
		ExecutorUtils.execute(new TrackerRunnable() {
		    @Override
		    protected void track(AccountAnalyticsTracker tracker) {
		    	tracker.trackRemovePassenger();
		    }
		});
    }

	/**
	 * The card description is captured as given and forwarded unchanged; the sender neither
	 * inspects nor alters it.
	 */
	@Override
	public void trackAddCreditCard(final String cardDescription) {
		ExecutorUtils.execute(new TrackerRunnable() {
		    @Override
		    protected void track(AccountAnalyticsTracker tracker) {
		    	tracker.trackAddCreditCard(cardDescription);
		    }
		});
	}

	@Override
	public void trackRemoveCreditCard(final String cardDescription) {
		ExecutorUtils.execute(new TrackerRunnable() {
		    @Override
		    protected void track(AccountAnalyticsTracker tracker) {
		    	tracker.trackRemoveCreditCard(cardDescription);
		    }
		});
	}

	@Override
	public void trackEditPersonalInformation() {
		ExecutorUtils.execute(new TrackerRunnable() {
		    @Override
		    protected void track(AccountAnalyticsTracker tracker) {
		    	tracker.trackEditPersonalInformation();
		    }
		});
	}

	@Override
	public void trackAddPassenger() {
		ExecutorUtils.execute(new TrackerRunnable() {
		    @Override
		    protected void track(AccountAnalyticsTracker tracker) {
		    	tracker.trackAddPassenger();
		    }
		});
	}

	@Override
	public void trackEditPassenger() {
		ExecutorUtils.execute(new TrackerRunnable() {
		    @Override
		    protected void track(AccountAnalyticsTracker tracker) {
		    	tracker.trackEditPassenger();
		    }
		});
	}
}
