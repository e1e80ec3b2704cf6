// Stand-in for jdroid-java's BaseAnalyticsTracker (absent from the served 0.12.0): an AnalyticsTracker of 0.12 whose tracking calls run, in order, on one shared background thread.
package com.jdroid.java.analytics;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public interface BaseAnalyticsTracker extends AnalyticsTracker {

	@Override
	public default Executor getExecutor() {
		return AnalyticsExecutor.EXECUTOR;
	}
}

final class AnalyticsExecutor {

	static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {

		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "analytics");
			thread.setDaemon(true);
			return thread;
		}
	});

	private AnalyticsExecutor() {
	}
}
