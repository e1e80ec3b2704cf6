/*
 * Runs wish-list add, remove and status-check requests for a fragment in the background and
 * reports each request's start, finish, failure or cancellation to one
 * OnFlightWishListChangeListener on the UI thread. Add and remove requests run on the shared
 * ExecutorUtils executor and are tracked in activeUseCaseListeners. Status checks run one at a
 * time on a private single-thread pool, are tracked in activeCancelableUseCaseListeners, and are
 * dropped on pause, re-search or user change. When an add or remove fails on authorization, its
 * listener is parked, credentials are cleared and login starts; onUserUpdated runs that use case
 * again once the same user, or a newly logged-in user, comes back. The host must forward
 * onSaveInstanceState, onRestoreInstanceState, onResume and onPause, so that add and remove
 * requests in flight are saved and restarted in onResume.
 */
package com.ixnerex.flights.usecase.wishlist;

import android.os.Bundle;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.FlightSearchBase;
import com.ixnerex.flights.usecase.LoadCurrentUserUseCase;
import com.ixnerex.shopping.exception.ShoppingErrorCode;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.concurrent.ExecutorUtils;
import com.jdroid.java.concurrent.NormalPriorityThreadFactory;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.exception.UnexpectedException;
import com.jdroid.java.utils.LoggerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;

public class FlightWishListUseCaseManager {

	/**
	 * Key for the ArrayList of per-use-case Bundles; it is written only when at least one add or
	 * remove request is active.
	 */
	public static final String RESTORABLE_USECASES = "restorableUseCases";
	/**
	 * Key for the boolean in each saved Bundle that decides whether a delete or an add listener is
	 * rebuilt on restore.
	 */
	private static final String IS_REMOVAL = "wishListUseCaseIsRemoval";
	
	private static final Logger LOGGER = LoggerUtils.getLogger(FlightWishListUseCaseManager.class);
	
	/**
	 * Run again on every onResume with the ALWAYS trigger; its result, or null on failure, is fed
	 * into onUserUpdated.
	 */
	private LoadCurrentUserUseCase loadCurrentUserUseCase;
	private CurrentConfiguration currentConfiguration;
	private AbstractFragment fragment;
	/**
	 * Last user id passed to onUserUpdated; it stays null until the first user load finishes, and
	 * a failed load keeps or sets it to null.
	 */
	private String userId = null;
	/**
	 * Add and remove listeners: added in executeUseCase, removed on the UI thread when their use
	 * case finishes or fails, and cleared all at once on a user change.
	 */
	private List<AbstractInnerUserCaseListener<?>> activeUseCaseListeners = new ArrayList<AbstractInnerUserCaseListener<?>>();
	/**
	 * Status-check listeners, removed when a check ends or all together by
	 * cancelCancelableUseCases.
	 */
	private List<AbstractInnerUserCaseListener<?>> activeCancelableUseCaseListeners = new ArrayList<AbstractInnerUserCaseListener<?>>();
	/**
	 * Filled by onRestoreInstanceState and run then emptied by onResume; it stays null until the
	 * first restore.
	 */
	private List<AbstractInnerUserCaseListener<?>> pendingActiveUseCaseListeners;
	/**
	 * Created on first use by getCancelableUseCaseExecutor.
	 */
	private ExecutorService cancelableUseCaseExecutor;
	private FlightSearchBase flightSearchBase;
	
	/**
	 * Holds the only listener whose use case waits for a login to finish; while it is set, further
	 * authorization failures are reported instead of starting another login. It is volatile
	 * because the failure callback writes it without moving to the UI thread, and onUserUpdated
	 * reads it on the UI thread.
	 */
	private volatile AbstractInnerUserCaseListener<?> authorizationErrorRetryUserCaseListener;
	private OnFlightWishListChangeListener onFlightWishListChangeListener;
	
	/**
	 * The user-loading use case is only created here; it does not run until onResume.
	 */
	public FlightWishListUseCaseManager(AbstractFragment fragment, CurrentConfiguration currentConfiguration, FlightSearchBase flightSearchBase) {
		this.fragment = fragment;
    	this.currentConfiguration = currentConfiguration;
		this.flightSearchBase = flightSearchBase;
    	this.loadCurrentUserUseCase = new LoadCurrentUserUseCase();
	}
	
	/**
	 * Inner listeners read this field each time they call back, so the existing ones switch to the
	 * new fragment at once.
	 */
	public void setFragment(AbstractFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Reports status checks. Login on authorization error is off, so such an error ends as a plain
	 * failure wrapped in UnexpectedException.
	 */
	protected class CheckWishListStatusUserCaseListener extends AbstractInnerUserCaseListener<CheckStatusFlightWishListUseCase> {
		
		public CheckWishListStatusUserCaseListener(CheckStatusFlightWishListUseCase useCase) {
			super(useCase, activeCancelableUseCaseListeners);
			setStartLoginForAuthorizationErrorEnabled(false);
		}
		
		@Override
		protected void onStartUseCaseUseUiThread() {
			
		}
		
		/**
		 * A check that finishes can still be reported as failed when the use case says the status
		 * was not checked.
		 */
		@Override
		protected void onFinishUseCaseUiThread() {
			if (onFlightWishListChangeListener != null) {
				CheckStatusFlightWishListUseCase useCase = getUseCase();
				if (useCase.isStatusChecked()) {
					onFlightWishListChangeListener.onGetItemWishListStatusCompleted(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getWishListId(), useCase.getWishListItemId());
				} else {
					notifyGetItemWishListStatusFailed();
				}
			}
		}
		
		@Override
		protected AbstractException createAuthorizationErrorWrapper(AbstractException abstractException) {
			return new UnexpectedException(abstractException);
		}
		
		@Override
		protected void onFinishFailedUseCaseUiThread() {
			notifyGetItemWishListStatusFailed();
		}
		
		/**
		 * Shared by the two failure routes: a finished but unchecked status, and a failed use
		 * case.
		 */
		private void notifyGetItemWishListStatusFailed() {
			if (onFlightWishListChangeListener != null) {
				CheckStatusFlightWishListUseCase useCase = getUseCase();
				onFlightWishListChangeListener.onGetItemWishListStatusFailed(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getWishListId());
			}
		}
	}
	
	/**
	 * Reports removals. It is kept in activeUseCaseListeners so it is saved across recreation, and
	 * its first authorization error starts a login.
	 */
	protected class DeleteFromWishListUserCaseListener extends AbstractInnerUserCaseListener<AddOrRemoveFlightFromWishListUseCase> {
		
		public DeleteFromWishListUserCaseListener(AddOrRemoveFlightFromWishListUseCase useCase) {
			super(useCase, activeUseCaseListeners);
			setStartLoginForAuthorizationErrorEnabled(true);
		}
		
		@Override
		protected void onStartUseCaseUseUiThread() {
			if (onFlightWishListChangeListener != null) {
				AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
				onFlightWishListChangeListener.onStartItemRemoveFromWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
			}
		}
		
		@Override
		protected void onFinishUseCaseUiThread() {
			if (onFlightWishListChangeListener != null) {
				AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
				onFlightWishListChangeListener.onItemRemovedFromWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
			}
			// The toast is shown even when no change listener is set.
			ToastUtils.showToast(R.string.removedFromWishList);
		}
		
		@Override
		protected AbstractException createAuthorizationErrorWrapper(AbstractException abstractException) {
			// Used only when no login is started, so the rethrown error carries the
			// removal-specific error code.
			return ShoppingErrorCode.REMOVE_FROM_WISHLIST_ERROR.newErrorCodeException(abstractException);
		}
		
		@Override
		protected void onFinishFailedUseCaseUiThread() {
			if (onFlightWishListChangeListener != null) {
				AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
				onFlightWishListChangeListener.onItemRemoveFromWishListFailed(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
			}
		}
	}
	
	/**
	 * Reports additions, with the same list membership and login behaviour as the delete listener.
	 */
	protected class AddToWishListUserCaseListener extends AbstractInnerUserCaseListener<AddOrRemoveFlightFromWishListUseCase> {
		
		public AddToWishListUserCaseListener(AddOrRemoveFlightFromWishListUseCase useCase) {
			super(useCase, activeUseCaseListeners);
			setStartLoginForAuthorizationErrorEnabled(true);
		}
		
		@Override
		protected void onStartUseCaseUseUiThread() {
			if (onFlightWishListChangeListener != null) {
				AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
				onFlightWishListChangeListener.onStartItemAddToWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
			}
		}
		
		@Override
		protected void onFinishUseCaseUiThread() {
			if (onFlightWishListChangeListener != null) {
				AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
				// The use case's item id holds the wishListId that addToWishList passed in, and it
				// is reported in the interface's wishListId slot.
				onFlightWishListChangeListener.onItemAddedToWishList(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getItemId(), useCase.getWishListItemId());
			}
			ToastUtils.showToast(R.string.addedToWishList);
		}
		
		@Override
		protected AbstractException createAuthorizationErrorWrapper(AbstractException abstractException) {
			return ShoppingErrorCode.ADD_TO_WISHLIST_ERROR.newErrorCodeException(abstractException);
		}
		
		@Override
		protected void onFinishFailedUseCaseUiThread() {
			if (onFlightWishListChangeListener != null) {
				AddOrRemoveFlightFromWishListUseCase useCase = getUseCase();
				onFlightWishListChangeListener.onItemAddToWishListFailed(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice(), useCase.getItemId());
			}
		}
	}
	
	/**
	 * Moves use case callbacks onto the UI thread, removes itself from its owning list when done,
	 * and on failure chooses between starting login and rethrowing.
	 */
	protected abstract class AbstractInnerUserCaseListener<T extends DefaultAbstractUseCase> implements DefaultUseCaseListener {
		
		/**
		 * False until a subclass constructor enables it; it is cleared when a login starts so that
		 * a failed retry of the same use case cannot start another login.
		 */
		private volatile boolean startLoginForAuthorizationErrorEnabled = false;
		private T useCase;
		private List<AbstractInnerUserCaseListener<?>> relatedListenerList;
		
		public AbstractInnerUserCaseListener(T useCase, List<AbstractInnerUserCaseListener<? extends DefaultAbstractUseCase>> relatedListenerList) {
			this.useCase = useCase;
			// The raw cast lets each subclass pass its own wildcard-typed list. The list is the
			// manager's own instance, so the removal on finish changes the manager's state.
			this.relatedListenerList = (List<AbstractInnerUserCaseListener<?>>)(List)relatedListenerList;
		}
		
		public void onStartUseCase() {
			fragment.executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					onStartUseCaseUseUiThread();
				}
			});
		}
		
		public void onUpdateUseCase() {
			
		}
		
		/**
		 * The listener leaves its list before the subclass hook runs, so the hook and any later
		 * save see the list without it.
		 */
		public void onFinishUseCase() {
			fragment.executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					removeFromRelatedListenerList();
					onFinishUseCaseUiThread();
				}
			});
		}
		
		/**
		 * Example: an add fails with an authorization error, its flag is true and no retry is
		 * parked. The flag is cleared, the listener is parked, credentials are cleared and login
		 * opens. Nothing is thrown, and the listener stays in activeUseCaseListeners. If a second
		 * add fails the same way while the slot is taken, it falls to the else branch and is
		 * reported as failed.
		 */
		public void onFinishFailedUseCase(AbstractException abstractException) {
			DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
			boolean isAuthorizationError = userManager.isAnyAuthorizationError(abstractException);
			if (isAuthorizationError && startLoginForAuthorizationErrorEnabled && authorizationErrorRetryUserCaseListener == null) {
				setStartLoginForAuthorizationErrorEnabled(false);
				authorizationErrorRetryUserCaseListener = this;
				userManager.cleanLoginCredentials();
				getUseCase().markAsNotified();
				userManager.startLoginActivityForResult(fragment, currentConfiguration);
			} else {
				// The UI-thread failure hook is posted before the rethrow, so listeners are told
				// even though the exception leaves this method.
				fragment.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						removeFromRelatedListenerList();
						onFinishFailedUseCaseUiThread();
					}
				});
				
				// Only authorization errors are replaced by the subclass wrapper, and that happens
				// only when no login was started. Other errors are rethrown as they came.
				if (isAuthorizationError) {
					abstractException = createAuthorizationErrorWrapper(abstractException);
				}
				DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
				
				throw abstractException;
			}
		}
		
		protected abstract void onStartUseCaseUseUiThread();
		
		protected abstract void onFinishUseCaseUiThread();
		
		protected abstract void onFinishFailedUseCaseUiThread();
		
		protected abstract AbstractException createAuthorizationErrorWrapper(AbstractException abstractException);
		
		protected T getUseCase() {
			return useCase;
		}
		
		/**
		 * Changes the list that this listener removes itself from on finish or failure.
		 */
		protected void setRelatedListenerList(List<AbstractInnerUserCaseListener<?>> relatedListenerList) {
			this.relatedListenerList = relatedListenerList;
		}
		
		protected void setStartLoginForAuthorizationErrorEnabled(boolean startLoginForAuthorizationErrorEnabled) {
			this.startLoginForAuthorizationErrorEnabled = startLoginForAuthorizationErrorEnabled;
		}
		
		/**
		 * Detaches from the fragment first, then leaves the list. A null list is tolerated.
		 */
		private void removeFromRelatedListenerList() {
			removeUseCaseListener(relatedListenerList, this);
		}
	}
	
	/**
	 * Add and remove use cases are saved; each writes its state, and whether it is a removal, into a
	 * Bundle of its own. Nothing is written when no use case is active.
	 */
	public void onSaveInstanceState(Bundle outState) {
		// An empty list writes nothing, so onRestoreInstanceState then reads a null list.
		if (!activeUseCaseListeners.isEmpty()) {
			ArrayList<Bundle> bundleList = new ArrayList<Bundle>();
			for (AbstractInnerUserCaseListener<?> activeUseCaseListener : activeUseCaseListeners) {
				// Only add or remove use cases are saved, so any other kind of use case is left
				// out of the saved state.
				if (activeUseCaseListener.getUseCase() instanceof AddOrRemoveFlightFromWishListUseCase) {
					AddOrRemoveFlightFromWishListUseCase addOrRemoveFlightFromWishListUseCase = (AddOrRemoveFlightFromWishListUseCase)activeUseCaseListener.getUseCase();
					Bundle bundle = new Bundle();
					addOrRemoveFlightFromWishListUseCase.onSaveInstanceState(bundle);
					bundle.putBoolean(IS_REMOVAL, activeUseCaseListener instanceof DeleteFromWishListUserCaseListener);
					bundleList.add(bundle);
				}
			}
			outState.putSerializable(RESTORABLE_USECASES, bundleList);
		}
	}

	/**
	 * A new pending list is made on every call, so listeners left from an earlier unresumed
	 * restore are dropped.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		pendingActiveUseCaseListeners = new ArrayList<AbstractInnerUserCaseListener<?>>();
		ArrayList<Bundle> bundleList = (ArrayList<Bundle>)savedInstanceState.getSerializable(RESTORABLE_USECASES);
		// Saved use cases are rebuilt only when nothing is active yet, so a restore never
		// duplicates running requests. Each comes back as an addition or a removal, as recorded
		// when it was saved.
		if (bundleList != null && activeUseCaseListeners.isEmpty()) {
			for (Bundle bundle : bundleList) {
				// Each saved request is rebuilt through the same wrapping factory as a fresh add
				// or remove.
				AbstractWrapperUseCase<AddOrRemoveFlightFromWishListUseCase> addOrRemoveFlightFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrRemoveFlightFromWishListUseCase(currentConfiguration));
				addOrRemoveFlightFromWishListUseCase.unwrapUseCase().onRestoreInstanceState(bundle);
				boolean isRemoval = bundle.getBoolean(IS_REMOVAL);
				// A removal means the item is on the list now, which matches the true that
				// deleteFromWishList sets and the false that addToWishList sets.
				addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setIsItemWishListed(isRemoval);
				// The flight search comes from the manager's current value, not from the saved
				// Bundle.
				addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setFlightSearch(flightSearchBase);
				if (isRemoval) {
					pendingActiveUseCaseListeners.add(new DeleteFromWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
				} else {
					pendingActiveUseCaseListeners.add(new AddToWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
				}
			}
		}
	}
	
	/**
	 * The user is reloaded on every resume. Restored requests start only here, after the fragment
	 * is resumed, and the list is emptied so a later resume does not send them again.
	 */
	public void onResume() {
		fragment.onResumeUseCase(loadCurrentUserUseCase, loadCurrentUserUseCaseListener, FragmentHelper.UseCaseTrigger.ALWAYS);
		if (pendingActiveUseCaseListeners != null && !pendingActiveUseCaseListeners.isEmpty()) {
			for (AbstractInnerUserCaseListener<?> abstractInnerUserCaseListener : pendingActiveUseCaseListeners) {
				executeUseCase(abstractInnerUserCaseListener.getUseCase(), abstractInnerUserCaseListener);
			}
			pendingActiveUseCaseListeners.clear();
		}
	}

	/**
	 * Add and remove listeners are only detached and stay in their list, ready for onUserUpdated
	 * to reattach them. Status checks are cancelled outright.
	 */
	public void onPause() {
		fragment.onPauseUseCase(loadCurrentUserUseCase, loadCurrentUserUseCaseListener);
		onPauseUseCases(activeUseCaseListeners);
		cancelCancelableUseCases();
	}

	public void onUserUpdated(String newUserId) {
		
		String previousUserId = userId;
		
		// Example: the previous id is anonymous, the new id is logged in and a retry is parked.
		// This branch disables login on every active add or remove listener, runs the parked use
		// case again and frees the slot.
		if (isLoggedUserId(newUserId) && (newUserId.equals(previousUserId) || !isLoggedUserId(previousUserId))) {
			// Same logged user or new login of previous anonymous user
			if (authorizationErrorRetryUserCaseListener != null) {
				if (authorizationErrorRetryUserCaseListener != null) {
					setStartLoginForAuthorizationErrorEnabled(activeUseCaseListeners, false);
				}
				// The parked use case still has its listener attached and in the active list, so
				// its outcome reaches the change listener in the usual way.
				ExecutorUtils.execute(authorizationErrorRetryUserCaseListener.getUseCase());
				authorizationErrorRetryUserCaseListener = null;
			}
		} else if ((isLoggedUserId(previousUserId) && !previousUserId.equals(newUserId)) || (!isLoggedUserId(newUserId) && authorizationErrorRetryUserCaseListener != null)) {
			// Logout or change to other user
			invalidateForUserChange();
		}
		
		// The change listener is told only when the id actually changes;
		// setOnFlightWishListChangeListener covers the first report.
		if (!StringUtils.equal(previousUserId, newUserId)) {
			userId = newUserId;
			notifyUserUpdated(userId);
		}
		
		// Reattaches the remaining add and remove listeners with the MANUAL trigger. After an
		// invalidation the list is empty, so none are reattached.
		onResumeUseCases(activeUseCaseListeners);
	}
	
	/**
	 * Queued status checks belong to the old search and are dropped. Add and remove requests keep
	 * running with the search they were given.
	 */
	public void onReSearch(FlightSearchBase flightSearchBase) {
		this.flightSearchBase = flightSearchBase;
		cancelCancelableUseCases();
	}

	/**
	 * isItemWishListed false makes the shared use case add. The wishListId is stored as the item
	 * id, and the current flight search is attached.
	 */
	public void addToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId) {
		AbstractWrapperUseCase<AddOrRemoveFlightFromWishListUseCase> addOrRemoveFlightFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrRemoveFlightFromWishListUseCase(currentConfiguration));
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setItineraryId(itineraryId);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setOutboundChoice(outboundChoice);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setInboundChoice(inboundChoice);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setIsItemWishListed(false);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setItemId(wishListId);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setFlightSearch(flightSearchBase);
		
		executeUseCase(addOrRemoveFlightFromWishListUseCase, new AddToWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
	}

	/**
	 * isItemWishListed true makes the shared use case remove, using the wish-list item id. No
	 * flight search is set on this path.
	 */
	public void deleteFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListItemId) {
		AbstractWrapperUseCase<AddOrRemoveFlightFromWishListUseCase> addOrRemoveFlightFromWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrRemoveFlightFromWishListUseCase(currentConfiguration));
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setItineraryId(itineraryId);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setOutboundChoice(outboundChoice);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setInboundChoice(inboundChoice);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setIsItemWishListed(true);
		addOrRemoveFlightFromWishListUseCase.unwrapUseCase().setWishListItemId(wishListItemId);

		executeUseCase(addOrRemoveFlightFromWishListUseCase, new DeleteFromWishListUserCaseListener(addOrRemoveFlightFromWishListUseCase.unwrapUseCase()));
	}
	
	/**
	 * Runs on the single-thread pool, so it can be cancelled by pause, re-search or a user change.
	 */
	public void checkWishListStatus(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId) {
		AbstractWrapperUseCase<CheckStatusFlightWishListUseCase> checkStatusFlightWishListUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new CheckStatusFlightWishListUseCase());
		checkStatusFlightWishListUseCase.unwrapUseCase().setItineraryId(itineraryId);
		checkStatusFlightWishListUseCase.unwrapUseCase().setWishListId(wishListId);
		checkStatusFlightWishListUseCase.unwrapUseCase().setOutboundChoice(outboundChoice);
		checkStatusFlightWishListUseCase.unwrapUseCase().setInboundChoice(inboundChoice);
		
		executeCancelableUseCase(checkStatusFlightWishListUseCase, new CheckWishListStatusUserCaseListener(checkStatusFlightWishListUseCase.unwrapUseCase()));
	}
	
	public void setOnFlightWishListChangeListener(OnFlightWishListChangeListener onFlightWishListChangeListener) {
		this.onFlightWishListChangeListener = onFlightWishListChangeListener;
		// Notify user current state
		notifyUserUpdated(userId);
	}
	
	/**
	 * A null id counts as not logged in, so the checks in onUserUpdated need no separate null
	 * test.
	 */
	private boolean isLoggedUserId(String userId) {
		return userId != null && !AccountApi.get().getDespegarUserManager().isAnonymousUser(userId);
	}

	private void notifyUserUpdated(String userId) {
		if (onFlightWishListChangeListener != null) {
			onFlightWishListChangeListener.onUserUpdated(userId, isLoggedUserId(userId));
		}
	}
	
	private void notifyInvalidateForUserChange() {
		if (onFlightWishListChangeListener != null) {
			onFlightWishListChangeListener.invalidateForUserChange();
		}
	}
	
	/**
	 * The cast holds because this method is only given activeCancelableUseCaseListeners, which
	 * only CheckWishListStatusUserCaseListener instances join.
	 */
	private void notifyGetItemWishListStatusCanceled(List<AbstractInnerUserCaseListener<?>> useCaseListeners) {
		if (onFlightWishListChangeListener != null) {
			for (AbstractInnerUserCaseListener<?> useCasesListener : useCaseListeners) {
				CheckStatusFlightWishListUseCase useCase = (CheckStatusFlightWishListUseCase)useCasesListener.getUseCase();
				onFlightWishListChangeListener.onGetItemWishListStatusCanceled(useCase.getItineraryId(), useCase.getOutboundChoice(), useCase.getInboundChoice());
			}
		}
	}
	
	/**
	 * Listeners are detached before the list is cleared. The parked retry is dropped so that a
	 * later login cannot replay a request from the previous user.
	 */
	private void invalidateForUserChange() {
		onPauseUseCases(activeUseCaseListeners);
		activeUseCaseListeners.clear();
		cancelCancelableUseCases();
		authorizationErrorRetryUserCaseListener = null;
		
		notifyInvalidateForUserChange();
	}
	
	/**
	 * The listener is attached and recorded before the use case starts, so its start callback and
	 * a save made at once both see it.
	 */
	private void executeUseCase(DefaultAbstractUseCase useCase, AbstractInnerUserCaseListener<?> listener) {
		useCase.addListener(listener);
		activeUseCaseListeners.add(listener);
		ExecutorUtils.execute(useCase);
	}
	
	private void executeCancelableUseCase(DefaultAbstractUseCase useCase, AbstractInnerUserCaseListener<CheckStatusFlightWishListUseCase> listener) {
		useCase.addListener(listener);
		activeCancelableUseCaseListeners.add(listener);
		getCancelableUseCaseExecutor().execute(useCase);
	}
	
	/**
	 * With a single thread, checks run one at a time in submission order, and every check not yet
	 * started waits in the queue, where it can still be removed.
	 */
	private ExecutorService getCancelableUseCaseExecutor() {
		if (cancelableUseCaseExecutor == null) {
			cancelableUseCaseExecutor = Executors.newFixedThreadPool(1, new NormalPriorityThreadFactory());
		}
		return cancelableUseCaseExecutor;
	}
	
	/**
	 * Example: check A is running while B and C are queued. B and C are taken out of the queue, A
	 * keeps running but is detached, and the change listener gets a cancel for all three before
	 * the list is cleared.
	 */
	private void cancelCancelableUseCases() {
		if (!activeCancelableUseCaseListeners.isEmpty()) {
			onPauseUseCases(activeCancelableUseCaseListeners);
			if (cancelableUseCaseExecutor instanceof ThreadPoolExecutor) {
				ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor)cancelableUseCaseExecutor;
				for (AbstractInnerUserCaseListener<?> userCaseListener : activeCancelableUseCaseListeners) {
					DefaultAbstractUseCase useCase = userCaseListener.getUseCase();
					threadPoolExecutor.remove(useCase);
					// The queue holds the wrappers that were submitted, not the bare use cases, so
					// each queued task is unwrapped and compared by identity.
					for (Runnable task : threadPoolExecutor.getQueue().toArray(new Runnable[0])) {
						if (task instanceof AbstractWrapperUseCase<?> && ((AbstractWrapperUseCase<?>)task).unwrapUseCase() == useCase) {
							threadPoolExecutor.remove(task);
						}
					}
				}
			} else {
				LOGGER.debug("WARNING: the cancelableUseCaseExecutor does not support cancellation of tasks, use instead a subclass of ThreadPoolExecutor");
			}
			notifyGetItemWishListStatusCanceled(activeCancelableUseCaseListeners);
			activeCancelableUseCaseListeners.clear();
		}
	}
	
	/**
	 * Detaches each listener from the fragment without removing it from its list.
	 */
	private void onPauseUseCases(List<? extends AbstractInnerUserCaseListener<? extends DefaultAbstractUseCase>> useCaseListeners) {
		for (AbstractInnerUserCaseListener<?> useCaseListener : useCaseListeners) {
			fragment.onPauseUseCase(useCaseListener.getUseCase(), useCaseListener);
		}
	}
	
	/**
	 * Reattaches each listener with the MANUAL trigger.
	 */
	private void onResumeUseCases(List<AbstractInnerUserCaseListener<?>> useCaseListeners) {
		for (AbstractInnerUserCaseListener<?> useCaseListener : useCaseListeners) {
			fragment.onResumeUseCase(useCaseListener.getUseCase(), useCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
		}
	}
	
	/**
	 * The fragment detach runs even when the list is null.
	 */
	private void removeUseCaseListener(List<AbstractInnerUserCaseListener<?>> userCaseListeners, AbstractInnerUserCaseListener<?> listener) {
		fragment.onPauseUseCase(listener.getUseCase(), listener);
		if (userCaseListeners != null) {
			userCaseListeners.remove(listener);
		}
	}
	
	private void setStartLoginForAuthorizationErrorEnabled(List<AbstractInnerUserCaseListener<?>> userCaseListeners, boolean startLoginForAuthorizationErrorEnabled) {
		for (AbstractInnerUserCaseListener<?> useCaseListener : userCaseListeners) {
			useCaseListener.setStartLoginForAuthorizationErrorEnabled(startLoginForAuthorizationErrorEnabled);
		}
	}
	
	/**
	 * A failed load is reported as a null user, which onUserUpdated treats as not logged in. The
	 * update is posted to the UI thread in both cases.
	 */
	private DefaultUseCaseListener loadCurrentUserUseCaseListener = new EmptyDefaultUseCaseListener() {
		
		@Override
		public void onFinishUseCase() {
			notifyUserUpdatedUiThread(loadCurrentUserUseCase.getUser().getId());
		}
		
		@Override
		public void onFinishFailedUseCase(AbstractException abstractException) {
			notifyUserUpdatedUiThread(null);
			super.onFinishFailedUseCase(abstractException);
		}

		private void notifyUserUpdatedUiThread(final String userId) {
			fragment.executeOnUIThread(new Runnable() {
				@Override
				public void run() {
					onUserUpdated(userId);
				}
			});
		}
	};
	
	/**
	 * Callbacks sent by the manager, always from the UI thread, keyed by itinerary id and the
	 * outbound and inbound choices.
	 */
	public interface OnFlightWishListChangeListener {

		void onUserUpdated(String userId, boolean isLoggedUser);
		
		void invalidateForUserChange();

		void onStartItemAddToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice);

		void onItemAddedToWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId);

		void onItemAddToWishListFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId);

		void onStartItemRemoveFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice);

		void onItemRemovedFromWishList(String itineraryId, Integer outboundChoice, Integer inboundChoice);

		void onItemRemoveFromWishListFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice);

		void onGetItemWishListStatusFailed(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId);

		void onGetItemWishListStatusCompleted(String itineraryId, Integer outboundChoice, Integer inboundChoice, String wishListId, String wishListItemId);

		void onGetItemWishListStatusCanceled(String itineraryId, Integer outboundChoice, Integer inboundChoice);
	}
}
