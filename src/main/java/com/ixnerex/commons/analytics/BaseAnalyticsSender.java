/*
 * Base of the tracker senders: the constructors keep the trackers enabled at creation, and
 * TrackerRunnable walks that list on each call.
 */
package com.ixnerex.commons.analytics;

import com.jdroid.java.analytics.BaseAnalyticsTracker;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import org.slf4j.Logger;

import java.util.List;

/**
 * Sends each tracking call to all its enabled trackers. Subclasses implement their tracker
 * interface by running a {@link TrackerRunnable}, which calls every tracker in turn; a failing
 * tracker is logged and does not stop the others.
 */
public class BaseAnalyticsSender<T extends BaseAnalyticsTracker> {

	private static final Logger LOGGER = LoggerUtils.getLogger(BaseAnalyticsSender.class);

	private List<T> trackers = Lists.newArrayList();

	@SafeVarargs
	public BaseAnalyticsSender(T... trackers) {
		// Varargs go through the list constructor, so the same enabled filter applies.
		this(Lists.newArrayList(trackers));
	}

	/**
	 * Only the trackers enabled at this time are kept.
	 */
	public BaseAnalyticsSender(List<T> trackers) {
		for (T each : trackers) {
			// Null and disabled trackers are dropped; a tracker enabled later is never added.
			if (each != null && Boolean.TRUE.equals(each.isEnabled())) {
				this.trackers.add(each);
			}
		}
	}

	public List<T> getTrackers() {
		return trackers;
	}


	/**
	 * A sender is enabled while it has trackers to send to.
	 */
	public Boolean isEnabled() {
		return !trackers.isEmpty();
	}

	/**
	 * Runs the same tracking call on each tracker.
	 */
	public abstract class TrackerRunnable implements Runnable {

		@Override
		public void run() {
			for (T each : getTrackers()) {
				// Only Exception is caught; an Error from a tracker stops the loop and reaches
				// whoever called run.
				try {
					// Checked again on each call, so a kept tracker that becomes disabled is
					// skipped.
					if (Boolean.TRUE.equals(each.isEnabled())) {
						track(each);
					}
				} catch (Exception e) {
					LOGGER.error("Error when tracking with " + each.getClass().getSimpleName(), e);
				}
			}
		}

		protected abstract void track(T tracker);
	}
}
