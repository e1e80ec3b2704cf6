/*
 * Runs an AbstractUseCase inside a worker service, right away or after a delay, and reports its
 * progress to an optional listener. execute puts the use case and listener into an Intent and
 * hands it to the service. doExecute takes them back out, runs the use case, and sends success or
 * failure on. The listener must be serializable because it travels as an Intent extra.
 */
package com.ixnerex.commons.android.service;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.SerializableDefaultUseCaseListener;
import com.jdroid.android.service.WorkerService;
import com.jdroid.java.concurrent.ExecutorUtils;

public class UseCaseService extends WorkerService {

	private static String USE_CASE = "useCase";
	private static String LISTENER = "listener";

	@Override
	protected void doExecute(Intent intent) {

		// Both extras are put in by execute. A null listener put there comes back as null, so
		// every callback below checks for it.
		AbstractUseCase useCase = (AbstractUseCase) intent.getExtras().get(USE_CASE);
		DefaultUseCaseListener listener = (SerializableDefaultUseCaseListener) intent.getExtras().get(LISTENER);
		if (listener != null) {
			listener.onStartUseCase();
		}
		
		useCase.run();
		
		// With no listener, a failure is still logged through the application's exception handler
		// rather than dropped.
		if (useCase.isFinishFailed()) {
			if (listener != null) {
				listener.onFinishFailedUseCase(useCase.getAbstractException());
			} else {
				AbstractApplication.get().getExceptionHandler().logHandledException(useCase.getAbstractException());
			}
		} else {
			if (listener != null) {
				listener.onFinishUseCase();
			}
		}
	}

	public static void schedule(final AbstractUseCase useCase, Long delaySeconds) {
		schedule(useCase, delaySeconds, null);
	}

	/**
	 * The Runnable holds the use case and listener and calls execute only after the delay, so the
	 * Intent is built at that moment.
	 */
	public static void schedule(final AbstractUseCase useCase, Long delaySeconds, @Nullable final SerializableDefaultUseCaseListener listener) {
		final Runnable command = new Runnable() {

			@Override
			public void run() {
				execute(useCase, listener);
			}
		};
		ExecutorUtils.schedule(command, delaySeconds);
	}

	public static void execute(AbstractUseCase useCase) {
		execute(useCase, null);
	}

	public static void execute(AbstractUseCase useCase, @Nullable SerializableDefaultUseCaseListener listener) {
		
		Intent intent = new Intent();
		intent.putExtra(USE_CASE, useCase);
		intent.putExtra(LISTENER, listener);
		WorkerService.runIntentInService(AbstractApplication.get(), intent, UseCaseService.class, false);
	}
}
