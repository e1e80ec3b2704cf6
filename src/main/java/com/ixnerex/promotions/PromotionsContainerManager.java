/*
 * Keeps one in-memory promotions container for the process, backed by a repository, and gives
 * callers a filtered copy of it. Each read first asks the inner coordinator whether the cached
 * promotions are for the wrong country, expired, or flagged for expiration. If so, it starts a
 * load, either on the calling thread or through the use-case service, and the load reports back
 * through the onPromotionLoad callbacks. Writers change a copy of the cached container and swap it
 * in; the marking and token methods also persist it. Swapping clears the filtered copy, so the
 * next read rebuilds it. Entry points that touch the coordinator's timers are synchronized on the
 * singleton; the one exception is the volatile expiration request.
 */
package com.ixnerex.promotions;

import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.checkout.domain.IDiscount;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.commons.android.service.UseCaseService;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.FilterFactoryProvider;
import com.ixnerex.promotions.domain.ParameterizedDiscount;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.ui.PromotionsLoaderFragment;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.utils.LoggerUtils;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * This class is responsible for maintain the promotions.
 */
public class PromotionsContainerManager {

	private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainerManager.class);

	/**
	 * Read once when the class loads and used to skip building debug log strings, so log level
	 * changes made later do not change it.
	 */
	private static final boolean DEBUG_MODE = LOGGER.isInfoEnabled();

	private static final String DISCOUNT_TOKEN_PARAMETER = "discounttoken";

	private Repository<PromotionsContainer> promotionsContainerRepository;
	private PromotionsUpdateCoordinator promotionsUpdateCoordinator;
	/**
	 * Last loaded or written container. It is read lazily from the repository while still null,
	 * and it is copied before any change.
	 */
	private PromotionsContainer cachedPromotionsContainer;
	/**
	 * Filtered copy handed to readers. It is set to null whenever the cached container is
	 * replaced, which forces a rebuild on the next read.
	 */
	private PromotionsContainer cachedFilteredPromotionsContainer;
	/**
	 * Profile-completed value the filtered copy was built with. A different current value also
	 * forces a rebuild.
	 */
	private boolean cachedFilteredPromotionsProfileCompleted;

	private final static PromotionsContainerManager INSTANCE = new PromotionsContainerManager();

	/**
	 * Coordinator timings: results stay fresh for four hours, and a started load blocks new loads
	 * for ten minutes. A failed load delays background retries by two minutes. The daily cut-off
	 * sits one minute after midnight, with a four-minute cache inside that first minute.
	 */
	private static final long PROMOTIONS_CACHE_DURATION_MILLIS = TimeUnit.HOURS.toMillis(4);
	private static final long PROMOTIONS_LOADING_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(10);
	private static final long CONSECUTIVE_LOADING_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(2);
	private static final long MIDNIGHT_TOLERANCE_MILLIS = TimeUnit.MINUTES.toMillis(1);
	private static final long MIN_CACHE_DURATION_MILLIS = TimeUnit.MINUTES.toMillis(4);

	private PromotionsContainerManager() {
		promotionsContainerRepository = CoreAndroidApplication.get().getRepositoryInstance(PromotionsContainer.class);
		promotionsUpdateCoordinator = new PromotionsUpdateCoordinator();
	}

	public static PromotionsContainerManager get() {
		return INSTANCE;
	}

	/**
	 * Returns null instead of throwing when the container cannot be obtained or the lookup fails;
	 * the exception is only logged as a warning.
	 */
	@WorkerThread
	public Promotion getPromotion(ProductType productType, boolean syncPromotionsLoadEnabled) {
		Promotion promotion = null;
		try {
			promotion = getPromotionsContainer(syncPromotionsLoadEnabled).getPromotion(productType);
		} catch (Exception e) {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception getting promotion", e);
		}
		if (DEBUG_MODE) {
			LOGGER.debug("getPromotion called promotion=" + promotion);
		}
		return promotion;
	}

	/**
	 * Obtain the {@link PromotionsContainer}.
	 * 
	 * @return the {@link PromotionsContainer}.
	 */
	@WorkerThread
	public synchronized PromotionsContainer getPromotionsContainer() {
		// A synchronous load is disabled here, so any needed load is handed to the use-case
		// service and the current cache is filtered and returned.
		return getPromotionsContainer(false);
	}

	/**
	 * Obtain the {@link PromotionsContainer}.
	 * 
	 * @return the {@link PromotionsContainer}.
	 */
	@WorkerThread
	public synchronized PromotionsContainer getPromotionsContainer(boolean syncPromotionsLoadEnabled) {

		// Call update as first step to obtain the container already updated
		String countryCode = CoreAndroidApplication.get().getSite();
		if (DEBUG_MODE) {
			LOGGER.debug("getPromotionsContainer called country=" + countryCode);
		}
		// In synchronous mode this may run a whole load on this thread and replace the cached
		// container before the filtering below. The lock is reentrant, and the load pushes the
		// expiry ten minutes ahead first, so the load's own nested read neither blocks nor starts
		// another load.
		promotionsUpdateCoordinator.updatePromotionsIfNeeded(countryCode, syncPromotionsLoadEnabled);

		boolean profileCompleted = isProfileCompleted();

		// The filtered copy is reused until a write or load clears it, or until the
		// profile-completed flag differs from the one it was built with.
		if (cachedFilteredPromotionsContainer == null || hasFilterValuesChanged(profileCompleted)) {

			// Obtain a copy of the current value of cached promotions container, to be able to use it without worry
			// about if this value is changed in other concurrent thread
			PromotionsContainer promotionsContainer = getInnerPromotionsContainer();

			// Filter the promotions
			if (promotionsContainer.hasPromotions()) {
				// Filtering is applied to the container from getInnerPromotionsContainer, not to
				// the cached field itself.
				IFilterContext filterContext = FilterFactoryProvider.get().getFilterFactory().createFilterContext();
				filterContext.setProfileCompleted(profileCompleted);
				promotionsContainer.filterPromotions(filterContext);
				if (DEBUG_MODE) {
					LOGGER.debug("cachedFilteredPromotionsContainer updated, profileCompleted=" + profileCompleted);
				}
			}

			// Set promotionsUpdateTag
			setPromotionsUpdateTag(promotionsContainer);

			// Update cached values
			this.cachedFilteredPromotionsProfileCompleted = profileCompleted;
			this.cachedFilteredPromotionsContainer = promotionsContainer;
		}

		return cachedFilteredPromotionsContainer;
	}

	/**
	 * Treated as not completed when the account module is unavailable.
	 */
	private boolean isProfileCompleted() {
		return AccountApi.isAvailable() ? AccountApi.get().getDespegarUserManager().isProfileCompleted() : false;
	}

	private boolean hasFilterValuesChanged(boolean profileCompleted) {
		return profileCompleted != cachedFilteredPromotionsProfileCompleted;
	}

	private void setPromotionsUpdateTag(PromotionsContainer promotionsContainer) {
		promotionsContainer.setPromotionsUpdateTag(buildPromotionsUpdateTag(promotionsContainer));
	}

	/**
	 * Builds the country code followed by each promotion id after a '|'. For example, country AR
	 * with promotions 7 and 9 gives AR|7|9, and a null country gives |7|9.
	 */
	private String buildPromotionsUpdateTag(PromotionsContainer promotionsContainer) {
		StringBuilder promotionsUpdateTag = new StringBuilder();

		String countryCode = promotionsContainer.getCountryCode();
		if (countryCode != null) {
			promotionsUpdateTag.append(countryCode);
		}

		if (promotionsContainer.hasPromotions()) {
			for (Promotion promotion : promotionsContainer.getPromotions()) {
				promotionsUpdateTag.append('|').append(promotion.getId());
			}
		}

		return promotionsUpdateTag.toString();
	}

	/**
	 * Marks a {@link IDiscount} as used in the repository.
	 * 
	 * @param discount the {@link IDiscount} to mark.
	 */
	@WorkerThread
	public synchronized void markDiscountAsUsedInRepository(final IDiscount discount) {
		// A null discount is ignored.
		if (discount != null) {
			PromotionsContainer discountsContainer = getInnerPromotionsContainer();
			// Parameterized discounts are marked through their promotion, and the promotion's
			// discount token is also removed. Other discounts are marked by coupon id.
			if (discount instanceof ParameterizedDiscount) {
				Promotion promotion = ((ParameterizedDiscount)discount).getPromotion();
				discountsContainer.markDiscountAsUsed(promotion);
				String discountToken = promotion.getDiscountToken();
				if (discountToken != null) {
					discountsContainer.removeToken(discountToken);
				}
			} else {
				discountsContainer.markDiscountAsUsed(discount.getCouponId());
			}
			// Persists the changed copy and makes it the cached container, which also clears the
			// filtered copy.
			updateRepository(discountsContainer);
		}
	}

	/**
	 * Marks a {@link Promotion} disclaimer as shown in the repository.
	 * 
	 * @param promotionId String
	 */
	@WorkerThread
	public synchronized void markPromotionDisclaimerAsShownInRepository(final String promotionId) {
		if (promotionId != null) {
			PromotionsContainer discountsContainer = getInnerPromotionsContainer();
			discountsContainer.markPromotionDisclaimerAsShown(promotionId);
			updateRepository(discountsContainer);
		}
	}

	/**
	 * Adds a discount token to the repository.
	 * 
	 * @param discountToken the discount token to add.
	 */
	@WorkerThread
	protected synchronized void addDiscountTokenToRepository(final String discountToken) {
		// Blank tokens are ignored. The repository is written only when addToken reports the token
		// as added, so a token that is already stored causes no write.
		if (StringUtils.isNotBlank(discountToken)) {
			PromotionsContainer promotionsContainer = getInnerPromotionsContainer();
			boolean tokenAdded = promotionsContainer.addToken(discountToken);
			if (tokenAdded) {
				updateRepository(promotionsContainer);
			}
			if (DEBUG_MODE) {
				LOGGER.debug("addDiscountTokenToRepository called discountToken=" + discountToken + " tokenAdded=" + tokenAdded);
			}
		}
	}

	/**
	 * Reads the stored container on first use. After that it returns a new container built from
	 * the cached one, so callers can change it and then swap it back in through updateRepository
	 * or updateCachedPromotionsContainer.
	 */
	@WorkerThread
	// Get object in use
	private PromotionsContainer getInnerPromotionsContainer() {
		if (this.cachedPromotionsContainer == null) {
			updateCachedPromotionsContainer(this.promotionsContainerRepository.getUniqueInstance());
		}
		return copyCachedPromotionsContainer();
	}

	// Get cached country of promotions
	private String getCachedPromotionsCountry() {
		return this.cachedPromotionsContainer == null ? null : this.cachedPromotionsContainer.getCountryCode();
	}

	private boolean hasCachedPromotions() {
		return this.cachedPromotionsContainer != null && this.cachedPromotionsContainer.hasPromotions();
	}

	// Update object in repository and use
	@WorkerThread
	private void updateRepository(PromotionsContainer promotionsContainer) {
		this.promotionsContainerRepository.update(promotionsContainer);
		updateCachedPromotionsContainer(promotionsContainer);
	}

	// Update object in use
	private void updateCachedPromotionsContainer(PromotionsContainer promotionsContainer) {
		this.cachedPromotionsContainer = promotionsContainer;
		// Clearing the filtered copy makes the next getPromotionsContainer call refilter and retag
		// the new contents.
		this.cachedFilteredPromotionsContainer = null;
	}

	// Create a copy of cached object in use
	private PromotionsContainer copyCachedPromotionsContainer() {
		return new PromotionsContainer(this.cachedPromotionsContainer);
	}

	// Clean object in use
	@WorkerThread
	private void cleanPromotions(String countryCode) {
		// Sets the given country with no promotions. Because the cached country then matches,
		// later country checks pass while a new load for it is pending.
		updatePromotions(countryCode, null);
	}

	// Update object in use
	@WorkerThread
	private void updatePromotions(String countryCode, List<Promotion> promotions) {
		PromotionsContainer promotionsContainer = getInnerPromotionsContainer();
		if (promotions != null && !promotions.isEmpty()) {
			promotionsContainer.setPromotions(countryCode, promotions);
		} else {
			promotionsContainer.setPromotions(countryCode, promotions);
		}
		// Only the in-memory cache is replaced; loaded promotions are not written to the
		// repository here.
		updateCachedPromotionsContainer(promotionsContainer);
	}

	@WorkerThread
	public synchronized void onPromotionsGCMMessageReceived(String gcmDiscountToken, String gcmUrl) {
		if (DEBUG_MODE) {
			LOGGER.debug("onPromotionsGCMMessageReceived gcmDiscountToken=" + gcmDiscountToken + " gcmUrl=" + gcmUrl);
		}

		String discountToken = gcmDiscountToken;
		// When the message carries no token, the discounttoken query parameter of the message URL
		// is used instead.
		if (StringUtils.isBlank(discountToken) && StringUtils.isNotBlank(gcmUrl)) {
			discountToken = getDiscountToken(Uri.parse(gcmUrl));
		}

		if (StringUtils.isNotBlank(discountToken)) {
			addDiscountTokenToRepository(discountToken);
		}
		// Expiration is only flagged here; it takes effect on the next container read.
		promotionsUpdateCoordinator.requestCacheExpiration();

		PromotionsLoaderFragment.sendRefreshPromotionBroadcast();
	}

	/**
	 * Not synchronized. The token is written by a use case on the use-case service, and only the
	 * volatile expiration flag is set here.
	 */
	public void onStartAppFromUri(Uri data) {
		onStartAppFromUri(getDiscountToken(data));
	}

	private void onStartAppFromUri(String discountToken) {
		if (DEBUG_MODE) {
			LOGGER.debug("onStartAppFromUri discountToken=" + discountToken);
		}
		if (StringUtils.isNotBlank(discountToken)) {
			AddDiscountTokenUseCase.startServiceForAddDiscountToken(discountToken);
		}
		promotionsUpdateCoordinator.requestCacheExpiration();
	}

	/**
	 * Returns null for a null URI or a missing parameter. Uri.getQueryParameter throws for opaque
	 * URIs such as mailto:, and that exception is only logged at debug level.
	 */
	@Nullable
	private String getDiscountToken(Uri uri) {
		String discountToken = null;
		if (uri != null) {
			try {
				discountToken = uri.getQueryParameter(DISCOUNT_TOKEN_PARAMETER);
			} catch (Exception e) {
				if (DEBUG_MODE) {
					LOGGER.debug("Exception trying to get the discountToken", e);
				}
			}
		}
		return discountToken;
	}

	/**
	 * Called by the loader with the validated promotions. It swaps them into the cache, resets the
	 * coordinator timers and asks the UI to refresh.
	 */
	@WorkerThread
	protected synchronized void onPromotionLoadCompleted(String countryCode, List<Promotion> promotions) {
		if (DEBUG_MODE) {
			LOGGER.debug("onPromotionLoadCompleted called country=" + countryCode);
		}
		updatePromotions(countryCode, promotions);
		promotionsUpdateCoordinator.onPromotionLoadCompleted(countryCode);
		PromotionsLoaderFragment.sendRefreshPromotionBroadcast();
	}

	/**
	 * Cancels marked obsolete are ignored by the coordinator, because a newer load owns the
	 * result.
	 */
	@WorkerThread
	protected synchronized void onPromotionLoadCanceled(String countryCode, boolean canceledByObsolete) {
		if (DEBUG_MODE) {
			LOGGER.debug("onPromotionLoadCanceled called country=" + countryCode + " canceledByObsolete=" + canceledByObsolete);
		}
		promotionsUpdateCoordinator.onPromotionLoadCanceled(countryCode, canceledByObsolete);
	}

	/**
	 * Called when the loader threw; the coordinator then sets up the retry delay.
	 */
	@WorkerThread
	protected synchronized void onPromotionLoadFailed(String countryCode) {
		if (DEBUG_MODE) {
			LOGGER.debug("onPromotionLoadFailed called country=" + countryCode);
		}
		promotionsUpdateCoordinator.onPromotionLoadFailed(countryCode);
	}

	/**
	 * Encapsulates the logic for keep updated promotions
	 * 
	 */
	protected class PromotionsUpdateCoordinator {

		/**
		 * All times are SystemClock.elapsedRealtime values, so they keep counting during sleep and
		 * ignore wall-clock changes. Zero means expired or unset.
		 */
		private long cacheExpirationTime = 0;
		/**
		 * Daily cut-off. Past it, sync reads reload and a failed load drops the cached promotions.
		 */
		private long maxCacheExpirationTime = 0;
		/**
		 * Earliest time a background read may start another load after a failure.
		 */
		private long consecutiveLoadingLimitTime = 0;
		/**
		 * Volatile because requestCacheExpiration runs without the manager lock; the flag is
		 * applied on the next check.
		 */
		private volatile boolean pendingCacheExpiration = false;

		@WorkerThread
		protected void updatePromotionsIfNeeded(String appCountryCode, boolean syncPromotionsLoadEnabled) {
			String countryCode = getCachedPromotionsCountry();

			// A missing or different cached country discards the cached promotions and loads the
			// new country at once, whatever the timers say.
			if (countryCode == null || !countryCode.equals(appCountryCode)) {
				onInnerCountryChanged(appCountryCode, syncPromotionsLoadEnabled);
			} else {
				long currentTime = SystemClock.elapsedRealtime();

				// A pending request zeroes every timer, so the expiry check below passes, and in
				// sync mode the zero cut-off allows the load.
				if (pendingCacheExpiration) {
					forceCacheExpiration();
				}

				// Check if cached promotions are expired
				if (currentTime > cacheExpirationTime) {
					// Sync reads load only when there is no cut-off yet, or when the cut-off has
					// passed and cached promotions remain; a soft expiry alone loads nothing in
					// sync mode. Background reads load on any expiry once the post-failure delay
					// has passed.
					if (syncPromotionsLoadEnabled) {
						if (maxCacheExpirationTime == 0 || (currentTime > maxCacheExpirationTime && hasCachedPromotions())) {
							onPromotionsCacheExpired(countryCode, syncPromotionsLoadEnabled);
						}
					} else if (currentTime > consecutiveLoadingLimitTime) {
						onPromotionsCacheExpired(countryCode, syncPromotionsLoadEnabled);
					}
				}
			}
		}

		@WorkerThread
		protected void onPromotionLoadCompleted(String countryCode) {
			long currentTime = SystemClock.elapsedRealtime();

			// Example: at 22:00 the cut-off is 2 h 1 min away, which is under 5 h, so the cache
			// also expires then. At 10:00 it is 14 h 1 min away, so the cache expires after the
			// usual 4 h while the cut-off stays at 00:01. The failure delay is cleared in both
			// cases.
			long maxCacheDuration = calculateMaxCacheDuration();
			maxCacheExpirationTime = currentTime + maxCacheDuration;
			consecutiveLoadingLimitTime = 0;

			if (maxCacheDuration < TimeUnit.HOURS.toMillis(5)) {
				cacheExpirationTime = maxCacheExpirationTime;
			} else {
				cacheExpirationTime = currentTime + PROMOTIONS_CACHE_DURATION_MILLIS;
			}

			if (DEBUG_MODE) {
				LOGGER.debug("PromotionsUpdateCoordinator.onPromotionLoadCompleted country=" + countryCode + " cacheExpirationTime=" + cacheExpirationTime
						+ " maxCacheExpirationTime=" + maxCacheExpirationTime);
			}
		}

		/**
		 * Returns the time from now until one minute after the next midnight of the date truncated
		 * by DateUtils. Within the first minute after midnight it returns four minutes instead: at
		 * 00:00:30 it gives 4 min rather than almost 24 h.
		 */
		private long calculateMaxCacheDuration() {
			long maxCacheDuration;
			Date currentDate = new Date();
			Date currentDateTruncated = DateUtils.truncateTime(currentDate);
			long currentTime = currentDate.getTime();
			if (currentTime - currentDateTruncated.getTime() < MIDNIGHT_TOLERANCE_MILLIS) {
				maxCacheDuration = MIN_CACHE_DURATION_MILLIS;
			} else {
				Date nextDayDateTruncated = DateUtils.addDays(currentDateTruncated, 1);
				maxCacheDuration = (nextDayDateTruncated.getTime() + MIDNIGHT_TOLERANCE_MILLIS) - currentTime;
			}
			return maxCacheDuration;
		}

		@WorkerThread
		protected void onPromotionLoadCanceled(String countryCode, boolean canceledByObsolete) {
			// An obsolete cancel means a newer load is running, so nothing changes. Any other
			// cancel for the cached country clears the timers and the promotions.
			if (!canceledByObsolete) {
				if (countryCode != null && countryCode.equals(getCachedPromotionsCountry())) {
					forceCacheExpiration();
					cleanPromotions(countryCode);
				}
			}
		}

		@WorkerThread
		protected void onPromotionLoadFailed(String countryCode) {
			if (countryCode != null && countryCode.equals(getCachedPromotionsCountry())) {
				long currentTime = SystemClock.elapsedRealtime();
				// Zeroing the soft expiry lets the next read consider a reload. The two-minute
				// limit holds back background retries only.
				cacheExpirationTime = 0;
				consecutiveLoadingLimitTime = currentTime + CONSECUTIVE_LOADING_DELAY_MILLIS;
				// Promotions still cached past the midnight cut-off are dropped once the reload
				// has failed.
				if (currentTime > maxCacheExpirationTime && hasCachedPromotions()) {
					cleanPromotions(countryCode);
				}
			}
		}

		/**
		 * Only sets the flag; the timers are reset on the next updatePromotionsIfNeeded call,
		 * under the manager lock.
		 */
		protected void requestCacheExpiration() {
			if (DEBUG_MODE) {
				LOGGER.debug("requestCacheExpiration called");
			}
			pendingCacheExpiration = true;
		}

		private void onPromotionsCacheExpired(String countryCode, boolean syncPromotionsUpdateEnabled) {
			if (DEBUG_MODE) {
				LOGGER.debug("onPromotionsCacheExpired called country=" + countryCode + " syncPromotionsUpdateEnabled=" + syncPromotionsUpdateEnabled);
			}
			loadPromotions(countryCode, syncPromotionsUpdateEnabled);
		}

		private void onInnerCountryChanged(String countryCode, boolean syncPromotionsLoadEnabled) {
			if (DEBUG_MODE) {
				LOGGER.debug("onInnerCountryChanged called country=" + countryCode);
			}
			cleanPromotions(countryCode);
			forceCacheExpiration();
			loadPromotions(countryCode, syncPromotionsLoadEnabled);
		}

		@WorkerThread
		private void loadPromotions(String countryCode, boolean syncPromotionsLoadEnabled) {
			if (DEBUG_MODE) {
				LOGGER.debug("loadPromotions called country=" + countryCode + " syncPromotionsLoadEnabled=" + syncPromotionsLoadEnabled);
			}
			// Pushing the soft expiry ten minutes ahead stops further reads, including the nested
			// read inside a sync load, from starting another load. If no callback arrives, this
			// becomes the loading timeout.
			cacheExpirationTime = SystemClock.elapsedRealtime() + PROMOTIONS_LOADING_TIMEOUT_MILLIS;
			consecutiveLoadingLimitTime = 0;
			pendingCacheExpiration = false;

			if (syncPromotionsLoadEnabled) {
				PromotionsLoaderUseCase.startSyncPromotionsLoad(countryCode);
			} else {
				PromotionsLoaderUseCase.startServiceForPromotionsLoad(countryCode);
			}
		}

		/**
		 * Afterwards the next check treats the cache as expired and, in sync mode, as having no
		 * cut-off.
		 */
		private void forceCacheExpiration() {
			cacheExpirationTime = 0;
			maxCacheExpirationTime = 0;
			consecutiveLoadingLimitTime = 0;
			pendingCacheExpiration = false;
		}
	}

	protected static class AddDiscountTokenUseCase extends DefaultAbstractUseCase {

		private static final long serialVersionUID = -3955640103057909462L;

		private String discountToken;

		@Override
		protected void doExecute() {
			PromotionsContainerManager.get().addDiscountTokenToRepository(discountToken);
		}

		protected void setDiscountToken(String discountToken) {
			this.discountToken = discountToken;
		}

		/**
		 * Runs addDiscountTokenToRepository on the use-case service, so onStartAppFromUri can add
		 * a token without writing the repository itself; a blank token starts nothing.
		 */
		protected static void startServiceForAddDiscountToken(String discountToken) {
			if (StringUtils.isNotBlank(discountToken)) {
				AddDiscountTokenUseCase useCase = new AddDiscountTokenUseCase();
				useCase.setDiscountToken(discountToken);
				UseCaseService.execute(useCase);
			}
		}
	}
}
