/*
 * Headless fragment, added once per activity, that owns a PromotionsUseCase and hands each
 * successful result to two kinds of registrations. For TargetBannerInfo entries, a BannerLoader
 * inflates a banner into a container view of the target fragment. For ChangeListenerInfo entries,
 * the listener gets a BannerPlacer, but only when the container's update tag differs from the last
 * tag it received. The static helpers find this instance through the target fragment's activity,
 * so they do nothing until enablePromotionsLoad has added it. The use case runs on resume and on
 * refresh broadcasts received while the fragment is resumed, and each finish re-delivers to every
 * registration on the UI thread.
 */
package com.ixnerex.promotions.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IPromotionsManager;
import com.ixnerex.promotions.domain.BannerContainer;
import com.ixnerex.promotions.domain.BannerLocation;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.domain.PromotionsContainer;
import com.ixnerex.promotions.usecase.PromotionsUseCase;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.slf4j.Logger;

/**
 * <p>
 * Fragment that loads the current promotions and creates the corresponding views for them in the fragments that registers for them.
 * To register a fragment for promotions use one of the registerFor... methods.
 * To show the generic banner in the home screen be sure to call {@link #enablePromotionsLoad(com.ixnerex.commons.android.activity.AbstractFragmentActivity)} to create the
 * loader fragment first.
 * <br>
 * To load promotions call {@link #sendRefreshPromotionBroadcast()} from other place in any moment.
 * <br>
 * The classes that want to inflate the promotions views are the {@link BannerLoader}, we use them as a strategy depending on the place
 * in where the promotion is placed.
 * New BannerLoaders should be add here
 * <p/>
 */
public class PromotionsLoaderFragment extends AbstractFragment {

	private final static Logger LOGGER = LoggerUtils.getLogger(PromotionsLoaderFragment.class);
	/**
	 * Warnings about targets left registered are only logged outside the production environment.
	 */
	private static final boolean CHECK_FOR_UNREGISTERED_ENABLED = !CoreAndroidApplication.get().getAppContext().isProductionEnvironment();

	/**
	 * Local broadcast action that links sendRefreshPromotionBroadcast to the receiver registered
	 * while this fragment is resumed.
	 */
	private static final String REFRESH_PROMOTION_ACTION = "com.ixnerex.intent.action.REFRESH_PROMOTION";

	private static final String BANNER_LOADERS_STATE = "bannerLoadersState";
	/**
	 * One bundle shared by all banner loaders. Each loader writes its state into it on
	 * unregistration and receives it when adding banners, and it is saved with this fragment, so
	 * for example the thanks-banner tracked flag survives recreation.
	 */
	private Bundle bannerLoadersState;

	private PromotionsUseCase promotionsUseCase;

	private BroadcastReceiver broadcastReceiver;

	/**
	 * Both lists keep strong references to the target fragments until unregisterForBanners removes
	 * them.
	 */
	private List<TargetBannerInfo> targetBanners = new ArrayList<TargetBannerInfo>();
	private List<ChangeListenerInfo> changeListeners = new ArrayList<ChangeListenerInfo>();
	/**
	 * Weakly keyed by listener, and holds the update tag last delivered to it. Unregistering does
	 * not clear the entry, so a listener registered again is not re-notified for a container with
	 * an unchanged tag.
	 */
	private WeakHashMap<IPromotionsManager.PromotionsChangeListener, String> changeListenersLastUpdateTags = new WeakHashMap<IPromotionsManager.PromotionsChangeListener, String>();

	private static PromotionsLoaderFragment instance() {
		PromotionsLoaderFragment promotionsLoaderFragment = new PromotionsLoaderFragment();
		return promotionsLoaderFragment;
	}

	public static void enablePromotionsLoad(AbstractFragmentActivity fragmentActivity) {
		// Looks up an existing instance by class, so repeated calls add only one loader fragment
		// to the activity.
		PromotionsLoaderFragment promotionsLoaderFragment = fragmentActivity.getFragment(PromotionsLoaderFragment.class);
		if (promotionsLoaderFragment == null) {
			promotionsLoaderFragment = instance();
			fragmentActivity.addFragment(promotionsLoaderFragment, 0, false);
		}

	}

	/**
	 * The target must be both a Fragment and a listener, because it serves as the unregistration
	 * key and also receives the change callbacks.
	 */
	public static <T extends Fragment & IPromotionsManager.PromotionsChangeListener> void registerForHomeBellowBanners(T targetFragment) {
		registerForBanners(targetFragment, BannerLocation.HOME_BELOW_PRODUCTS);
	}

	public static void registerForGeneralHomeBanner(Fragment targetFragment, int bannerContainerResId) {
		// No product type is given, because the general home banner is not tied to a single
		// product.
		BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.HOME, null);
		registerForBanner(targetFragment, bannerContainer, new GeneralHomeBannerLoader());
	}

	public static void registerForThanksBanner(Fragment targetFragment, @NonNull ProductType productType, int bannerContainerResId) {
		BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.THANKS_BANNER, productType);
		registerForBanner(targetFragment, bannerContainer, new ThanksBannerLoader());
	}

	public static void registerForSearchResultsBanner(Fragment targetFragment, @NonNull ProductType productType, int bannerContainerResId) {
		BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.SEARCH_RESULTS, productType);
		registerForBanner(targetFragment, bannerContainer, new ClassicBannerLoader());
	}

	public static void registerForDetailBanner(Fragment targetFragment, @NonNull ProductType productType, int bannerContainerResId) {
		BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.DETAIL, productType);
		registerForBanner(targetFragment, bannerContainer, new ClassicBannerLoader());
	}

	public static void registerForProfileBanner(Fragment targetFragment, int bannerContainerResId) {
		BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, BannerLocation.PROFILE, ProductType.MY_DESPEGAR);
		registerForBanner(targetFragment, bannerContainer, new ClassicBannerLoader());
	}

	public static void registerForMultiProductBanner(Fragment targetFragment, List<ProductType> productTypes, BannerLocation bannerLocation, int bannerContainerResId) {
		// The container carries no product type; the set of products goes to the loader instead.
		BannerContainer bannerContainer = new BannerContainer(bannerContainerResId, bannerLocation, null);
		BannerLoader bannerLoader = new MultiProductClassicBannerLoader(productTypes);
		registerForBanner(targetFragment, bannerContainer, bannerLoader);
	}

	/**
	 * Unlike the register methods, this adds a separate BannerFragment to the activity and does
	 * not register anything with this loader.
	 */
	public static void addFragmentForDailyOffersBanner(AbstractFragmentActivity fragmentActivity, List<ProductType> productTypes, int bannerFragmentContainerResId) {
		addFragmentForBanner(fragmentActivity, productTypes, BannerLocation.DAILY_OFFERS, bannerFragmentContainerResId);
	}

	/**
	 * <p>
	 * Unregister a fragment previously registered with promotionsLoaderFragment.registerForBanner(Fragment fragment, .. )
	 * {@link #registerForBanner(Fragment, com.ixnerex.promotions.domain.BannerContainer, BannerLoader)}
	 * or with promotionsLoaderFragment.registerPromotionsChangeListener(Fragment fragment, ..)
	 * {@link #registerPromotionsChangeListener(Fragment, com.ixnerex.promotions.IPromotionsManager.PromotionsChangeListener, com.ixnerex.promotions.domain.BannerLocation)}
	 * <p/>
	 *
	 */
	public static void unregisterForBanners(Fragment targetFragment) {
		PromotionsLoaderFragment promotionsLoaderFragment = getPromotionsLoaderFragment(targetFragment);
		if (promotionsLoaderFragment != null) {
			promotionsLoaderFragment.unregisterBanners(targetFragment);
		}
	}

	private static void addFragmentForBanner(AbstractFragmentActivity fragmentActivity, List<ProductType> productTypes, BannerLocation bannerLocation, int bannerFragmentContainerResId) {
		// The tag depends only on the location, so a second call for the same location reuses the
		// existing fragment even if productTypes differ.
		String bannerFragmentTag = "BannerFragment_" + bannerLocation;
		BannerFragment bannerFragment = (BannerFragment) fragmentActivity.getFragment(bannerFragmentTag);
		if (null == bannerFragment) {
			bannerFragment = BannerFragment.instance(productTypes, bannerLocation);
			fragmentActivity.addFragment(bannerFragment, bannerFragmentTag, bannerFragmentContainerResId, false);
		}
	}

	private static void registerForBanner(Fragment targetFragment, BannerContainer bannerContainer, BannerLoader bannerLoader) {
		// If no loader fragment is found, registration is skipped silently; the target gets no
		// banners and needs no unregistration.
		PromotionsLoaderFragment promotionsLoader = getPromotionsLoaderFragment(targetFragment);
		if (promotionsLoader != null) {
			promotionsLoader.registerBanner(targetFragment, bannerContainer, bannerLoader);
		}
	}

	private static <T extends Fragment & IPromotionsManager.PromotionsChangeListener> void registerForBanners(T targetFragment, BannerLocation bannerLocation) {
		PromotionsLoaderFragment promotionsLoader = getPromotionsLoaderFragment(targetFragment);
		if (promotionsLoader != null) {
			promotionsLoader.registerPromotionsChangeListener(targetFragment, targetFragment, bannerLocation);
		}
	}

	/**
	 * Returns null with a logged warning when the activity is not an AbstractFragmentActivity,
	 * which includes a detached fragment whose activity is null. Returns null without a warning
	 * when the activity simply has no loader fragment.
	 */
	private static PromotionsLoaderFragment getPromotionsLoaderFragment(Fragment targetFragment) {
		PromotionsLoaderFragment promotionsLoaderFragment = null;
		FragmentActivity fragmentActivity = targetFragment.getActivity();
		if (fragmentActivity instanceof AbstractFragmentActivity) {
			AbstractFragmentActivity abstractFragmentActivity = (AbstractFragmentActivity) fragmentActivity;
			promotionsLoaderFragment = abstractFragmentActivity.getFragment(PromotionsLoaderFragment.class);
		} else {
			CoreAndroidApplication.get().getExceptionHandler().logWarningException("Exception registering/unregistering for banner, the activity " + fragmentActivity + " does not inherits from AbstractFragmentActivity");
		}
		return promotionsLoaderFragment;
	}

	private void registerBanner(Fragment targetFragment, BannerContainer bannerContainer, BannerLoader bannerLoader) {
		TargetBannerInfo bannerInfo = new TargetBannerInfo(targetFragment, bannerContainer, bannerLoader);
		// If a load has already succeeded, the banner is filled at once from the cached container
		// instead of waiting for the next refresh. The entry is still stored so that later loads
		// fill it again.
		if (promotionsUseCase.isFinishSuccessful()) {
			loadPromotionsToFragment(bannerInfo);
		}
		this.targetBanners.add(bannerInfo);
	}

	private void unregisterBanners(Fragment targetFragment) {
		// Both lists are scanned, so one call removes a fragment registered for banners and as a
		// change listener.
		unregisterBanners(targetFragment, this.targetBanners);
		unregisterBanners(targetFragment, this.changeListeners);
	}

	private void unregisterBanners(Fragment targetFragment, List<? extends TargetInfo> targetInfos) {
		if (!targetInfos.isEmpty()) {
			Iterator<? extends TargetInfo> iterator = targetInfos.iterator();
			while (iterator.hasNext()) {
				TargetInfo targetInfo = iterator.next();
				// Support-library fragments compare by identity, so only entries for this exact
				// fragment instance match.
				if (targetInfo.fragment.equals(targetFragment)) {
					// Runs before removal, so a banner entry can save its loader state into the
					// shared bundle first.
					targetInfo.onUnregistered(this);
					// Removing through the iterator avoids a ConcurrentModificationException while
					// the list is being scanned.
					iterator.remove();
				}
			}
		}
	}

	private void registerPromotionsChangeListener(Fragment targetFragment, IPromotionsManager.PromotionsChangeListener promotionsLoaderListener, BannerLocation bannerLocation) {
		ChangeListenerInfo listenerInfo = new ChangeListenerInfo(targetFragment, promotionsLoaderListener, bannerLocation);
		// A listener that registers after a successful load is notified right away if its last
		// seen tag differs.
		if (promotionsUseCase.isFinishSuccessful()) {
			notifyChangeListenerIfNeeded(listenerInfo);
		}
		this.changeListeners.add(listenerInfo);
	}

	private void notifyChangeListenerIfNeeded(ChangeListenerInfo listenerInfo) {
		PromotionsContainer promotionsContainer = promotionsUseCase.getPromotionsContainer();
		IPromotionsManager.PromotionsChangeListener listener = listenerInfo.listener;
		String previousPromotionsTag = changeListenersLastUpdateTags.get(listener);
		String promotionsTag = promotionsContainer.getPromotionsUpdateTag();
		// Example: the listener last saw tag "A". A reload that returns "A" is skipped, and one
		// that returns "B" stores "B" and notifies. A listener with no stored tag is always
		// notified.
		if (previousPromotionsTag == null || !previousPromotionsTag.equals(promotionsTag)) {
			changeListenersLastUpdateTags.put(listener, promotionsTag);
			listener.onPromotionsChanged(new BannerPlacer(promotionsContainer, listenerInfo.bannerLocation));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts empty and is replaced by the saved bundle on recreation, so loader state carries
		// over.
		this.bannerLoadersState = new Bundle();
		if (savedInstanceState != null) {
			this.bannerLoadersState = savedInstanceState.getBundle(BANNER_LOADERS_STATE);
		}
		this.promotionsUseCase = new PromotionsUseCase();
		// Created once here, but registered only between onResume and onPause, so refresh
		// broadcasts sent while paused are not received.
		this.broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refresh();
			}
		};
	}

	private void refresh() {
		// A refresh that arrives while a load is running is dropped, not queued; the running load
		// will still deliver its result.
		if (!promotionsUseCase.isInProgress()) {
			executeUseCase(promotionsUseCase);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaches this fragment as the use case listener, so onStartUseCase, onFinishUseCase and
		// onFinishFailedUseCase receive the outcome.
		onResumeUseCase(this.promotionsUseCase, this, FragmentHelper.UseCaseTrigger.ALWAYS);
		registerBroadcastReceiver();
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(this.promotionsUseCase, this);
		// Paired with the registration in onResume, so the receiver never outlives the resumed
		// state.
		unregisterBroadcastReceiver();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any entry still present at destroy belongs to a target that never called
		// unregisterForBanners.
		if (CHECK_FOR_UNREGISTERED_ENABLED) {
			checkForUnregisteredTargets(this.changeListeners);
			checkForUnregisteredTargets(this.targetBanners);
		}
	}

	private void checkForUnregisteredTargets(List<? extends TargetInfo> targetInfos) {
		if (targetInfos != null && !targetInfos.isEmpty()) {
			for (TargetInfo targetInfo : targetInfos) {
				CoreAndroidApplication.get().getExceptionHandler().logWarningException("Missing unregisterBanners(..) call for " + targetInfo.fragment);
			}
		}
	}

	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// A failure is only logged; registered targets keep whatever they last displayed.
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
	}

	@Override
	public void onFinishUseCase() {
		// The finish callback is moved onto the UI thread because the loaders and listeners below
		// touch views.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// The flag is cleared after the first check, so later refreshes do not show the
				// disclaimers again.
				if (promotionsUseCase.shouldCheckForDisclaimers()) {
					showDisclaimersIfNeeded(promotionsUseCase.getPromotionsContainer());
					promotionsUseCase.setShouldCheckForDisclaimers(false);
				}

				Iterator<TargetBannerInfo> iterator = targetBanners.iterator();
				while (iterator.hasNext()) {
					TargetBannerInfo bannerInfo = iterator.next();
					// Every registered banner is rebuilt on each successful load, not only new
					// ones.
					loadPromotionsToFragment(bannerInfo);
				}

				Iterator<ChangeListenerInfo> changeListenerIterator = changeListeners.iterator();
				while (changeListenerIterator.hasNext()) {
					ChangeListenerInfo listenerInfo = changeListenerIterator.next();
					notifyChangeListenerIfNeeded(listenerInfo);
				}

			}
		});

	}

	private void showDisclaimersIfNeeded(PromotionsContainer container) {
		final List<ProductType> underMaintenanceProducts = CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts();
		Set<Promotion> promotionsWithDisclamerToShow = new LinkedHashSet<Promotion>();
		// Walks ProductType.values() in declaration order and skips products under maintenance.
		// The LinkedHashSet keeps that order and drops duplicates, so a promotion returned for
		// both hotel and flight appears once.
		for (ProductType productType : ProductType.values()) {
			if (!underMaintenanceProducts.contains(productType)) {
				Promotion promotion = container.getPromotion(productType);
				if (promotion != null && promotion.hasDisclaimer() && !container.isDisclaimerShown(promotion)) {
					promotionsWithDisclamerToShow.add(promotion);
				}
			}
		}
		for (Promotion promotion : promotionsWithDisclamerToShow) {
			// PromotionsDisclaimerAlertDialog.show creates nothing while a dialog of its class is
			// already attached to the activity.
			PromotionsDisclaimerAlertDialog.show(this, promotion);
		}
	}

	private void loadPromotionsToFragment(TargetBannerInfo bannerInfo) {
		// The shared state bundle is passed so the loader can restore its own saved state.
		bannerInfo.bannerLoader.addBannerToFragment(bannerInfo.fragment, promotionsUseCase.getPromotionsContainer(), bannerInfo.bannerContainer, bannerLoadersState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The bundle is written before the superclass saves, so it is part of the saved state
		// restored in onCreate.
		outState.putBundle(BANNER_LOADERS_STATE, bannerLoadersState);
		super.onSaveInstanceState(outState);
	}

	public static void sendRefreshPromotionBroadcast() {
		Intent intent = new Intent(REFRESH_PROMOTION_ACTION);
		// Uses the application context, so it can be called from anywhere without a fragment or
		// activity.
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).sendBroadcast(intent);
	}

	private void registerBroadcastReceiver() {
		LocalBroadcastManager.getInstance(CoreAndroidApplication.get()).registerReceiver(broadcastReceiver, new IntentFilter(REFRESH_PROMOTION_ACTION));
	}

	private void unregisterBroadcastReceiver() {
		// Reaches the same manager used for registration, since LocalBroadcastManager.getInstance
		// resolves any context to the application context.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Registration for a listener that places its own banners, together with the location to place
	 * them at.
	 */
	private static class ChangeListenerInfo extends TargetInfo {

		final IPromotionsManager.PromotionsChangeListener listener;
		final BannerLocation bannerLocation;

		ChangeListenerInfo(Fragment fragment, IPromotionsManager.PromotionsChangeListener listener, BannerLocation bannerLocation) {
			super(fragment);
			this.listener = listener;
			this.bannerLocation = bannerLocation;
		}
	}

	/**
	 * Registration for a banner that a loader inflates into a container view of the target
	 * fragment.
	 */
	private static class TargetBannerInfo extends TargetInfo {

		final BannerContainer bannerContainer;
		final BannerLoader bannerLoader;

		TargetBannerInfo(Fragment fragment, BannerContainer bannerContainer, BannerLoader bannerLoader) {
			super(fragment);
			this.bannerContainer = bannerContainer;
			this.bannerLoader = bannerLoader;
		}

		@Override
		void onUnregistered(PromotionsLoaderFragment promotionsLoaderFragment) {
			super.onUnregistered(promotionsLoaderFragment);
			// Saves the loader's state into the shared bundle, so a loader registered later for a
			// recreated fragment can read it.
			bannerLoader.saveState(promotionsLoaderFragment.bannerLoadersState);
		}
	}

	/**
	 * Base registration entry; its fragment is the key used for unregistration and is cleared once
	 * the entry is unregistered.
	 */
	private static class TargetInfo {

		Fragment fragment;

		TargetInfo(Fragment fragment) {
			this.fragment = fragment;
		}

		void onUnregistered(PromotionsLoaderFragment promotionsLoaderFragment) {
			this.fragment = null;
		}
	}
}
