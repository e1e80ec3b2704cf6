/*
 * Use case that reads the promotions container from PromotionsContainerManager and sets the
 * disclaimer-check flag to whether the container has promotions. Callers can override the flag
 * with setShouldCheckForDisclaimers, but the next execution sets it again.
 */
package com.ixnerex.promotions.usecase;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.promotions.PromotionsContainerManager;
import com.ixnerex.promotions.domain.PromotionsContainer;

public class PromotionsUseCase extends DefaultAbstractUseCase {
	
	private static final long serialVersionUID = -911695953677807989L;
	private PromotionsContainer promotionsContainer;
	private boolean shouldCheckForDisclaimers;
	@Override
	protected void doExecute() {
		promotionsContainer = PromotionsContainerManager.get().getPromotionsContainer();

        shouldCheckForDisclaimers = promotionsContainer.hasPromotions();
	}
	public PromotionsContainer getPromotionsContainer() {
		return promotionsContainer;
	}
	public boolean shouldCheckForDisclaimers() {
		return shouldCheckForDisclaimers;
	}
	public void setShouldCheckForDisclaimers(boolean shouldCheckForDisclaimers) {
		this.shouldCheckForDisclaimers = shouldCheckForDisclaimers;
	}

}
