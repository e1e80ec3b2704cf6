/*
 * An account's profile: login credentials, the owner's own traveller ("me"), companion travellers,
 * emails, phones, credit cards and a picture URL. The collections are changed in place. The
 * IfNeeded methods add an item only when no stored item isSameAs it, and the OrUpdate methods
 * merge into the match instead. Name accessors delegate to me. The completion checks also ask the
 * shared account manager whether the id belongs to an anonymous user. copyFrom rebuilds every list
 * from copies of another user's items.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class User extends Entity implements IUpdatableUser, IAccountUser {

	private static final long serialVersionUID = 7186307143919423142L;
	/**
	 * When null, the account is reported as the ANONYMOUS network.
	 */
	private LoginCredentials loginCredentials;
	/**
	 * Kept out of the travellers list; getTravellersIncludingMe adds it back in.
	 */
	private Traveller me;
	private String pictureUrl;

	/**
	 * Serialized under the "passengers" key.
	 */
	@JsonProperty("passengers")
	private List<Traveller> travellers = new ArrayList<Traveller>();

	private List<Email> emails = new ArrayList<Email>();
	private List<Phone> phones = new ArrayList<Phone>();
	private List<CreditCard> creditCards = new ArrayList<CreditCard>();

	private Boolean profileMigrated = Boolean.FALSE;

	public User() {
	}

	public User(String socialId) {
		super();
		// The social id becomes the entity id that the completion checks look up as anonymous or
		// not.
		this.id = socialId;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	@Override
	public String getPictureUrl() {
		return pictureUrl;
	}

	@Override
	public boolean hasPictureUrl() {
		return this.pictureUrl != null;
	}

	public void setMe(Traveller me) {
		this.me = me;
	}

	@Override
	public Traveller getMe() {
		return me;
	}

	@Override
	public List<Traveller> getTravellers() {
		// Returns the live list, so changes made by callers change this user.
		return travellers;
	}

	public void addTraveller(Traveller traveller) {
		this.travellers.add(traveller);
	}

	/**
	 * Deduplicates against companions only, so a traveller matching me is still added.
	 */
	public void addTravellerIfNeeded(Traveller traveller) {
		if (traveller != null) {
			boolean found = false;
			for (Traveller userTraveller : travellers) {
				if (userTraveller.isSameAs(traveller)) {
					found = true;
					break;
				}
			}
			if (!found) {
				addTraveller(traveller);
			}
		}
	}

	/**
	 * Removal relies on Traveller.equals, which needs parent equality as well as the same document
	 * or names.
	 */
	boolean removeTraveller(Traveller traveller) {
		return travellers.remove(traveller);
	}

	@Override
	public List<Email> getEmails() {
		return emails;
	}

	@Override
	public Email getPrimaryEmail() {
		// The first primary email in list order wins; null when none is flagged primary.
		for (Email email : emails) {
			if (email.isPrimary()) {
				return email;
			}
		}
		return null;
	}

	public void addEmail(Email email) {
		this.emails.add(email);
	}

	@Override
	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public void addPhone(Phone phone) {
		this.phones.add(phone);
	}

	@Override
	public Phone getPrimaryPhone() {
		// The primary phone is simply the first one stored.
		return !phones.isEmpty() ? phones.get(0) : null;
	}

	@Override
	public List<CreditCard> getCreditCards() {
		return creditCards;
	}

	@Override
	public String getFullName() {
		return this.me != null ? this.me.getFullName() : null;
	}

	@Override
	public String getFirstName() {
		return this.me != null ? this.me.getFirstName() : null;
	}

	@Override
	public String getLastName() {
		return this.me != null ? this.me.getLastName() : null;
	}

	@Override
	public List<Traveller> getTravellersIncludingMe() {
		// A new list holding the same traveller objects, so merging into its elements updates this
		// user.
		List<Traveller> allTravellers = Lists.newArrayList(this.travellers);
		if (this.me != null) {
			allTravellers.add(this.me);
		}
		// Sorted by lower-cased full name, so every traveller here needs a first or last name.
		Collections.sort(allTravellers);
		return allTravellers;
	}

	/**
	 * Matches by id among companions only, never me; each stored companion must have a non-null
	 * id, and an unmatched traveller is ignored.
	 */
	public void updateTraveller(Traveller traveller) {
		if ((traveller != null) && (traveller.getId() != null)) {
			for (Traveller userTraveller : this.travellers) {
				if (userTraveller.getId().equals(traveller.getId())) {
					userTraveller.copyFrom(traveller);
					break;
				}
			}
		}
	}

	@Override
	public Boolean isProfileMigrated() {
		return this.profileMigrated;
	}

	public void setProfileMigrated(Boolean profileMigrated) {
		this.profileMigrated = profileMigrated;
	}

	/**
	 * Matches by id and copies into the stored card; each stored card must have a non-null id, and
	 * an unmatched card is ignored.
	 */
	public void updateCreditCard(CreditCard creditCard) {
		if ((creditCard != null) && (creditCard.getId() != null)) {
			for (CreditCard cc : this.creditCards) {
				if (cc.getId().equals(creditCard.getId())) {
					cc.copyFrom(creditCard);
					break;
				}
			}
		}
	}

	@Override
	public void addCreditCard(ICreditCard iCreditCard) {
		// Cards of other implementations are wrapped in a CreditCard; an existing CreditCard is
		// stored as the same object.
		CreditCard creditCard = iCreditCard instanceof CreditCard ? (CreditCard) iCreditCard : new CreditCard(iCreditCard);
		this.creditCards.add(creditCard);
	}

	public void addCreditCardIfNeeded(CreditCard creditCard) {
		if (creditCard != null) {
			boolean found = false;
			for (CreditCard userCreditCard : creditCards) {
				if (userCreditCard.isSameAs(creditCard)) {
					found = true;
					break;
				}
			}
			if (!found) {
				addCreditCard(creditCard);
			}
		}
	}

	@Override
	public boolean isProfileCompleted() {
        DespegarUserManager userManager = AccountDespegarUserManager.get();
        // Complete means not anonymous, me has non-blank first and last names, and at least one
        // phone exists.
        return !userManager.isAnonymousUser(this.id) && (this.me != null) && StringUtils.isNotBlank(this.me.getFirstName()) && StringUtils.isNotBlank(this.me.getLastName())
                && (getPrimaryPhone() != null);
    }

	public boolean isAccountProfileCompleted() {
		DespegarUserManager userManager = AccountDespegarUserManager.get();
		// Same as isProfileCompleted except that me must have a document instead of a phone.
		return !userManager.isAnonymousUser(this.id) && (this.me != null) && StringUtils.isNotBlank(this.me.getFirstName()) && StringUtils.isNotBlank(this.me.getLastName())
				&& (getMe().getDocument() != null);
	}

	public void copyFrom(User otherUser) {
		// Every list is replaced with a fresh list of copies, so adding or removing items later
		// does not affect otherUser.
		this.travellers = new ArrayList<Traveller>(otherUser.travellers.size());

		for (Traveller traveller : otherUser.travellers) {
			this.travellers.add(traveller.copy());
		}

		this.emails = new ArrayList<Email>(otherUser.emails.size());

		for (Email email : otherUser.emails) {
			this.emails.add(email.copy());
		}

		this.phones = new ArrayList<Phone>(otherUser.phones.size());

		for (Phone phone : otherUser.phones) {
			this.phones.add(phone.copy());
		}

		this.creditCards = new ArrayList<CreditCard>(otherUser.creditCards.size());

		for (CreditCard creditCard : otherUser.creditCards) {
			this.creditCards.add(creditCard.copy());
		}

		// me is rebuilt without an id and as PENDING; when otherUser has no me, the current me is
		// kept.
		if (otherUser.getMe() != null) {
			this.me = new Traveller(otherUser.getMe().getFirstName(), otherUser.getMe().getLastName(), otherUser.getMe().getDocument(), otherUser
					.getMe().getNationality(), otherUser.getMe().getBirthDate(), otherUser.getMe().getGender());
		}

		// Id, login credentials and the migration flag are not copied.
		this.pictureUrl = otherUser.getPictureUrl();
	}

	/**
	 * Searches me as well as companions, so a match with the owner merges into me. An unmatched
	 * traveller is always added as a companion, never as me.
	 */
	public void addOrUpdateTraveller(Traveller traveller) {
		if (traveller != null) {
			boolean found = false;
			for (Traveller userTraveller : getTravellersIncludingMe()) {
				if (userTraveller.isSameAs(traveller)) {
					userTraveller.mergeFrom(traveller);
					found = true;
					break;
				}
			}
			if (!found) {
				addTraveller(traveller);
			}
		}
	}

	/**
	 * A null incoming id never matches, since String.equals(null) is false, so such a traveller is
	 * always appended.
	 */
	public void addOrUpdateByIdTraveller(Traveller traveller) {
		if (traveller != null) {
			boolean found = false;
			for (Traveller userTraveller : getTravellersIncludingMe()) {
				if (userTraveller.getId() != null && userTraveller.getId().equals(traveller.getId())) {
					userTraveller.mergeFrom(traveller);
					found = true;
					break;
				}
			}
			if (!found) {
				addTraveller(traveller);
			}
		}
	}

	@Override
	public void addEmailIfNeeded(String email) {
		if (StringUtils.isNotBlank(email)) {
			Email userEmail = new Email();
			userEmail.setEmail(email);
			// A new address starts as PENDING so that it is picked up for syncing.
			userEmail.setSyncStatus(SyncStatus.PENDING);
			addEmailIfNeeded(userEmail);
		}
	}

	public void addEmailIfNeeded(Email email) {
		if (email != null && StringUtils.isNotBlank(email.getEmail())) {
			boolean found = false;
			for (Email userEmail : this.emails) {
				if (userEmail.isSameAs(email)) {
					found = true;
					break;
				}
			}
			if (!found) {
				// Newly added emails are always non-primary, so getPrimaryEmail keeps its current
				// answer.
				email.setPrimary(Boolean.FALSE);
				addEmail(email);
			}
		}
	}

	public void addPhoneIfNeeded(Phone phone) {
		if (phone != null) {
			boolean found = false;
			for (Phone userPhone : this.phones) {
				if (userPhone.isSameAs(phone)) {
					found = true;
					break;
				}
			}
			if (!found) {
				addPhone(phone);
			}
		}
	}

	@Override
	public void addPhoneIfNeeded(IPhone iPhone) {
		if (iPhone != null) {
			// The interface phone is wrapped in a Phone before deduplication, so the stored item
			// is always a Phone.
			addPhoneIfNeeded(new Phone(iPhone));
		}
	}

	@Override
	public void addOrUpdateCreditCard(ICreditCard creditCard) {
		if (creditCard != null) {
			boolean found = false;
			for (CreditCard userCreditCard : this.creditCards) {
				if (userCreditCard.isSameAs(creditCard)) {
					userCreditCard.mergeFrom(creditCard);
					found = true;
					break;
				}
			}
			if (!found) {
				addCreditCard(creditCard);
			}
		}
	}

	@Override
	public AccountType getNetwork() {
		return this.loginCredentials == null ? AccountType.ANONYMOUS : loginCredentials.getAccountType();
	}

	@Override
	public LoginCredentials getLoginCredentials() {
		return this.loginCredentials;
	}

	public void setLoginCredentials(LoginCredentials loginCredentials) {
		this.loginCredentials = loginCredentials;
	}

	@Override
	public String getTokenLevelTwo() {
		// Login credentials must be set, since they are dereferenced without a null check.
		return getLoginCredentials().getTokenLevelTwo();
	}

	@Override
	public String toString() {
		return "Me : " + me
                + " Social Id: " + this.id
                + " Login credentials: " + this.loginCredentials
                + " Emails: " + this.emails
                + " picture url :" + pictureUrl
                + " is migrated: " + isProfileMigrated();
	}

}
