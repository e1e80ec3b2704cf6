/*
 * Loads a flight transaction's special requests, either from the local repository or from the
 * flights aftersale API. Callers set the transaction and a sync trigger before executing, and the
 * trigger picks the path. The remote path stores each fetched request in the repository, tagged
 * with the transaction's product id. The cached path later queries the repository by that same
 * product id.
 */
package com.ixnerex.account.usecase.reservations.specialrequests;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.usecase.UseCaseSynchTrigger;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;

import java.util.List;

public class SpecialRequestsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -6879920307879449943L;
	
	private Transaction transaction;

	private UseCaseSynchTrigger useCaseSynchTrigger;
	
	private List<SpecialRequest> specialRequests;

	@Override
	protected void doExecute() {
		// The trigger must be set first, because a switch on a null enum throws
		// NullPointerException.
		switch (useCaseSynchTrigger) {
			case INITIAL_CACHE_LOAD:
				cachedLoad();
				break;
			case INITIAL_REMOTE_LOAD:
			case MANUAL_REMOTE_SYNCH:
			case INITIAL_REMOTE_SYNCH:
				synch();
				break;
			// Any other trigger leaves specialRequests as it was, null if never loaded.
			default:
				break;
		}
	}
	
	private void synch() {
		Repository<SpecialRequest> specialRequestsRepository = CoreAndroidApplication.get().getRepositoryInstance(SpecialRequest.class);
		// The API list itself becomes the result; the repository writes below are a side effect
		// that feeds later cached loads.
		specialRequests = AccountAppModule.get().getFlightsAftersaleApiService().findSpecialRequests(transaction.getTransactionCode(), transaction.getProductId());
		for (SpecialRequest specialRequest : specialRequests){
			storeOrUpdate(specialRequest, specialRequestsRepository);
		}
	}

	private void storeOrUpdate(SpecialRequest specialRequest, Repository<SpecialRequest> specialRequestsRepository) {
		// The lookup by id runs outside the lock; the lock on SpecialRequest.class serializes only
		// the update-or-add step across instances.
		SpecialRequest cachedSpecialRequest = specialRequestsRepository.get(specialRequest.getId());
		synchronized (SpecialRequest.class) {
			// A known request keeps its cached object and takes the remote values through update.
			// A new one is tagged with the transaction's product id so cachedLoad's productId
			// query finds it.
			if (cachedSpecialRequest != null) {
				cachedSpecialRequest.update(specialRequest);
				specialRequestsRepository.update(cachedSpecialRequest);
			} else {
				specialRequest.setProductId(transaction.getProductId());
				specialRequestsRepository.add(specialRequest);
			}
		}
	}
	
	private void cachedLoad() {
		Repository<SpecialRequest> specialRequestsRepository = CoreAndroidApplication.get().getRepositoryInstance(SpecialRequest.class);
		// Matches the productId field set in storeOrUpdate, so only requests stored by an earlier
		// remote sync are returned.
		specialRequests = specialRequestsRepository.findByField("productId", transaction.getProductId());
	}

	public UseCaseSynchTrigger getUseCaseSynchTrigger() {
		return useCaseSynchTrigger;
	}

	public void setUseCaseSynchTrigger(UseCaseSynchTrigger useCaseSynchTrigger) {
		this.useCaseSynchTrigger = useCaseSynchTrigger;
	}
	
	public List<SpecialRequest> getSpecialRequests() {
		return specialRequests;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}
	
}
