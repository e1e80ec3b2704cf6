/*
 * Runs the add-special-request use case only when it is triggered manually. On success it closes
 * the host SpecialRequestWizardActivity with a result, and on error it stays on the current
 * screen.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.fragment.UseCaseFragment;
import com.jdroid.java.exception.AbstractException;

public class AddSpecialRequestUseCaseFragment extends UseCaseFragment<AddSpecialRequestUseCase> {

	@Override
	protected Class<AddSpecialRequestUseCase> getUseCaseClass() {
		return AddSpecialRequestUseCase.class;
	}

	@Override
	public Boolean goBackOnError(AbstractException abstractException) {
		return Boolean.FALSE;
	}

	@Override
	public void onFinishUseCase() {
		((SpecialRequestWizardActivity) getActivity()).finishActivityWithResult();
	}

	@Override
	protected FragmentHelper.UseCaseTrigger getUseCaseTrigger() {
		return FragmentHelper.UseCaseTrigger.MANUAL;
	}
}
