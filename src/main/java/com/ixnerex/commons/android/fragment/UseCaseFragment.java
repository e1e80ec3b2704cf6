/*
 * Keeps one use case alive across configuration changes: the retained instance survives, so
 * onCreate finds the use case already set and does not build another. Each resume attaches the
 * fragment as listener and each pause detaches it, so a result that comes while paused is picked
 * up by onResumeUseCase on the next resume.
 */
package com.ixnerex.commons.android.fragment;

import android.os.Bundle;

import com.ixnerex.commons.android.usecase.AbstractUseCase;
import com.jdroid.java.utils.ReflectionUtils;

/**
 * Fragment without view that owns one use case: it is retained, creates the use case on creation
 * and listens to it while resumed, executing it as getUseCaseTrigger() says.
 */
public abstract class UseCaseFragment<T extends AbstractUseCase> extends AbstractFragment {

	/**
	 * Null until onCreate; isInProgress and isFinishSuccessful read it directly.
	 */
	private T useCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		if (useCase == null) {
			useCase = createUseCase();
			intializeUseCase(useCase);
		}
	}

	protected abstract Class<T> getUseCaseClass();

	protected T createUseCase() {
		return ReflectionUtils.newInstance(getUseCaseClass());
	}

	/**
	 * Called once, with the created use case, to set it up before it runs.
	 */
	protected void intializeUseCase(T useCase) {
		// Nothing by default
	}

	protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
		// Default ONCE: the use case runs on the first resume and later resumes only report its
		// result.
		return FragmentHelper.UseCaseTrigger.ONCE;
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(useCase, this, getUseCaseTrigger());
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(useCase, this);
	}

	public T getUseCase() {
		return useCase;
	}

	public void executeUseCase() {
		executeUseCase(useCase);
	}

	public Boolean isInProgress() {
		return useCase.isInProgress();
	}

	public Boolean isFinishSuccessful() {
		return useCase.isFinishSuccessful();
	}
}
