/*
 * Moves personal data chosen by the caller from the anonymous user into the current user. The
 * caller passes lists of travellers, credit cards, emails and phones, plus an optional own
 * traveller, through the setters before execution. On execution, each list entry is added to the
 * current user when needed and removed from the anonymous user, and the own traveller is set or
 * merged. The profile is then marked migrated, both users are saved and the current user is
 * synced.
 */
package com.ixnerex.account.usecase.migration;

import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

import java.util.List;

public class MigrateFromAnonymousUserUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 894578281225872069L;
	
	private User currentUser;
	private User anonymousUser;
	
	private List<Traveller> travellers;
	private List<CreditCard> creditCards;
	private List<Email> emails;
	private List<Phone> phones;
	private Traveller me;

	@Override
	protected void doExecute() {
		AccountDespegarUserManager userManager = AccountDespegarUserManager.get();
		currentUser = userManager.getUpdatableCurrentUser();
		anonymousUser = AccountDespegarUserManager.getAnonymousUser();
		moveInformation();
		userManager.updateUser(anonymousUser);
		userManager.updateUser(currentUser);
		userManager.syncCurrentUser(true);
	}
	
	/**
	 * Depends on currentUser and anonymousUser, which only doExecute assigns, so calling it before
	 * execution throws a NullPointerException. A null list skips that category entirely.
	 */
	public void moveInformation() {
		if (travellers != null) {
			for (Traveller traveller : travellers) {
				currentUser.addTravellerIfNeeded(traveller);
			}
			// Removal uses equals, so the anonymous user loses exactly the entries that were
			// passed in, even those the current user already had.
			anonymousUser.getTravellers().removeAll(travellers);
		}
		if (creditCards != null) {
			for (CreditCard creditCard : creditCards) {
				currentUser.addCreditCardIfNeeded(creditCard);
			}
			anonymousUser.getCreditCards().removeAll(creditCards);
		}
		if (emails != null) {
			for (Email email : emails) {
				currentUser.addEmailIfNeeded(email);
			}
			anonymousUser.getEmails().removeAll(emails);
		}
		if (phones != null) {
			for (Phone phone : phones) {
				currentUser.addPhoneIfNeeded(phone);
			}
			anonymousUser.getPhones().removeAll(phones);
		}
		if (me != null) {
			// With no own traveller yet, the passed one is adopted as is. Otherwise its data is
			// merged into the existing one.
			if (currentUser.getMe() == null) {
				currentUser.setMe(me);
			} else {
				Traveller currentMe = currentUser.getMe();
				currentMe.mergeFrom(me);
			}
		}
		// Set even when nothing was passed, so running with every setter left unset still marks
		// the profile migrated.
		currentUser.setProfileMigrated(Boolean.TRUE);
	}
	
	public void setTraveller(Traveller traveller) {
		this.me = traveller;
	}
	
	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}
	
	public void setTravellers(List<Traveller> travellers) {
		this.travellers = travellers;
	}
	
	public void setCreditCards(List<CreditCard> creditCards) {
		this.creditCards = creditCards;
	}
	
	public void setEmails(List<Email> emails) {
		this.emails = emails;
	}

	public User getUser() {
		return currentUser;
	}
	
}
