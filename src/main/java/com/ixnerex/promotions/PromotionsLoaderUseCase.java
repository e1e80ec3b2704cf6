/*
 * Loads the promotions for one country and reports the outcome to PromotionsContainerManager. A
 * run fetches promotions using the stored discount tokens and used coupons, and drops those
 * already marked as used. When the app context enables it, coupons are validated one by one, and
 * the rest go to onPromotionLoadCompleted. Between steps the run gives up, reporting a cancel, if
 * the site country changed or, for service runs, if a newer load was created. Exceptions are
 * reported as a failure and rethrown.
 */
package com.ixnerex.promotions;

import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.service.PromotionsMobileApiService;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.utils.LoggerUtils;

import java.util.List;

import org.slf4j.Logger;

/**
 * Encapsulates the logic for load the promotions
 * 
 */
class PromotionsLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 6646886480577593171L;

	private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsLoaderUseCase.class);

	/**
	 * Id of the newest load created; a service run whose id differs is obsolete. Increments go
	 * through the synchronized getNextPromotionLoadingId, because ++ on a volatile field is not
	 * atomic.
	 */
	private static volatile long lastPromotionLoadingId = 0;

	private String countryCode;
	private long promotionLoadingId;
	private boolean runAsService;

	@Override
	protected void doExecute() {
		PromotionsContainerManager promotionsContainerManager = PromotionsContainerManager.get();
		try {
			// Expiry is checked again after each network step, since the site can change or a
			// newer load can be created while a request is in flight.
			if (countryCode != null && !isExpired()) {

				PromotionsContainer promotionsContainer = promotionsContainerManager.getPromotionsContainer();
				List<Promotion> promotions = getPromotionsMobileApiService().getPromotions(promotionsContainer.getDiscountsTokens(),
						promotionsContainer.getUsedCoupons());
				// Remove promotions already marked as used.
				promotions = promotionsContainer.removeMarkedAsUsedPromotions(promotions);

				List<Promotion> promotionsWithCouponsValidated = Lists.newArrayList();
				if (!isExpired()) {
					String beneficiary = AndroidUtils.getDeviceUUID();
					for (Promotion promotion : promotions) {
						// Each coupon validation is a separate request, and a promotion with a
						// discount is kept only if it succeeds. Promotions without a discount, or
						// all promotions when validation is disabled, pass unchecked.
						if (promotion.hasDiscount() && PromotionsAppModule.get().getPromotionsAppContext().isPromotionCouponValidationEnabled()) {
							// We need to validate this promotion
							boolean isValid = validateDiscount(promotion, beneficiary);
							if (isValid) {
								promotionsWithCouponsValidated.add(promotion);
							}
						} else {
							promotionsWithCouponsValidated.add(promotion);
						}
					}

					if (!isExpired()) {
						promotionsContainerManager.onPromotionLoadCompleted(countryCode, promotionsWithCouponsValidated);
						return;
					}
				}
			}
			// Reached for a null country or when any expiry check failed. The obsolete flag lets
			// the manager ignore cancels caused by a newer load.
			promotionsContainerManager.onPromotionLoadCanceled(countryCode, isObsolete());
		} catch (Exception e) {
			// The failure is reported before rethrowing, so the coordinator sets its retry delay
			// even though the exception still propagates.
			promotionsContainerManager.onPromotionLoadFailed(countryCode);
			throw e;
		}
	}

	protected void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	protected void setPromotionLoadingId(long promotionLoadingId) {
		this.promotionLoadingId = promotionLoadingId;
	}

	protected void setRunAsService(boolean runAsService) {
		this.runAsService = runAsService;
	}

	private boolean isCountryChanged() {
		return !countryCode.equals(CoreAndroidApplication.get().getSite());
	}

	private boolean isObsolete() {
		// Sync runs are never obsolete. Creating one still advances the id, though, which makes
		// any running service load obsolete.
		return runAsService && promotionLoadingId != lastPromotionLoadingId;
	}

	private boolean isExpired() {
		return isObsolete() || isCountryChanged();
	}

	private PromotionsMobileApiService getPromotionsMobileApiService() {
		return new PromotionsMobileApiService();
	}

	/**
	 * Any exception from the validation request counts as an invalid coupon and is only logged at
	 * trace level.
	 */
	private boolean validateDiscount(Promotion promotion, String beneficiary) {
		IDiscount discount = promotion.getDiscount();

		boolean isValid = true;

		try {
			getPromotionsMobileApiService().validateDiscount(discount.getCouponId(), beneficiary, discount.getCurrencyCode(), promotion.getProductTypes());
		} catch (Exception e) {
			LOGGER.trace("Promotion :" + promotion.getId() + " with Coupon Id :" + discount.getCouponId() + " validity [FAILED]");
			isValid = false;
		}

		return isValid;
	}

	static void startServiceForPromotionsLoad(String countryCode) {
		UseCaseService.execute(createPromotionsLoaderUseCase(countryCode, true));
	}

	/**
	 * Runs the load on the calling thread. If the run finished as failed, its recorded exception
	 * is handed to the application's exception handler.
	 */
	static void startSyncPromotionsLoad(String countryCode) {
		PromotionsLoaderUseCase useCase = createPromotionsLoaderUseCase(countryCode, false);
		useCase.run();
		if (useCase.isFinishFailed()) {
			AbstractApplication.get().getExceptionHandler().logHandledException(useCase.getAbstractException());
		}
	}

	private static PromotionsLoaderUseCase createPromotionsLoaderUseCase(String countryCode, boolean runAsService) {
		PromotionsLoaderUseCase useCase = new PromotionsLoaderUseCase();
		useCase.setCountryCode(countryCode);
		useCase.setPromotionLoadingId(getNextPromotionLoadingId());
		useCase.setRunAsService(runAsService);
		return useCase;
	}

	private synchronized static long getNextPromotionLoadingId() {
		return ++lastPromotionLoadingId;
	}
}
