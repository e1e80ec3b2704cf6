/*
 * Fetches the current user's reservations, preferring the remote service over the cache, and keeps
 * them split into current and past lists. After execution, callers read either list, ask whether
 * any reservation exists, or get one combined list.
 */
package com.ixnerex.account.usecase.reservations.shortdetail;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.service.response.ShortDetailReservationListResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.http.cache.CachingStrategy;

import java.util.List;

/**
 * Retrieves the list of reservations
 */
public class ShortDetailReservationsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4546582563000851592L;

	/**
	 * Both lists start empty, so hasReservations and getAllReservations work before execution and
	 * report no reservations.
	 */
	private List<AbstractShortDetailReservation> currentReservations = Lists.newArrayList();
	private List<AbstractShortDetailReservation> pastReservations = Lists.newArrayList();
	private IAccountUser user;

	@Override
	protected void doExecute() {
		user = AccountDespegarUserManager.get().getCurrentUser();
		ShortDetailReservationListResponse response = AccountAppModule.get().getAccountMobileApiService().getReservations(user, CachingStrategy.REMOTE_FIRST);
		// The lists are replaced by those in the response, not merged with earlier results.
		pastReservations = response.getPastReservations();
		currentReservations = response.getCurrentReservations();
	}

	public List<AbstractShortDetailReservation> getCurrentReservations() {
		return currentReservations;
	}

	public List<AbstractShortDetailReservation> getPastReservations() {
		return pastReservations;
	}

    public Boolean hasReservations() {
        // True when either list has at least one entry.
        return !pastReservations.isEmpty() || !currentReservations.isEmpty();
    }

	/**
	 * Returns a new list with current reservations first, then past ones. For example, 2 current
	 * and 3 past give 5 entries, with the current ones at indices 0 and 1.
	 */
	public List<AbstractShortDetailReservation> getAllReservations() {
		List<AbstractShortDetailReservation> allReservations = Lists.newArrayList();
		allReservations.addAll(currentReservations);
		allReservations.addAll(pastReservations);
		return allReservations;
	}
}
