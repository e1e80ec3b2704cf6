/*
 * Reads and writes User records in the repository and gives local ids to their child entities
 * before every save. addUser inserts only when no user with that id is stored, while updateUser
 * always updates; both call assignNewIds first. The anonymous user has the id "0" and is created
 * on demand, with empty lists, when none is stored.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.collections.Lists;

import java.util.List;

class UserUtils {

	public static final String ANONYMOUS_SOCIAL_ID = "0";
	public static final String LOCAL_IDENTIFIER = "LOCAL_";

	public static void updateUser(User user) {
		saveUser(user, true);
	}

	public static User getAnonymousUser() {
		User user = getUser(ANONYMOUS_SOCIAL_ID);
		if (user == null) {
			// The new anonymous user is returned without being stored.
			user = createAnonymousUser();
		}
		return user;
	}

	public static User getUser(String id) {
		Repository<User> userRepository = CoreAndroidApplication.get().getRepositoryInstance(User.class);
		User user = userRepository.get(id);
		return user;
	}

	public static void addUser(User user) {
		saveUser(user, false);
	}

	private static void saveUser(User user, boolean isUpdate) {
		// Asigno ids unicos (LOCAL_[nro]) a las entidades de la cuenta (pasajeros, tarjetas, etc) que no tienen id.

		assignNewIds(user);

		Repository<User> userRepository = CoreAndroidApplication.get().getRepositoryInstance(User.class);
		// An update goes through whatever the id already holds; an add for an id that already
		// exists is skipped, so the stored record is kept.
		if (isUpdate) {
			userRepository.update(user);
		} else {
			// verifico no agregar usuarios ya existentes
			if (userRepository.get(user.getId()) == null) {
				userRepository.add(user);
			}
		}
	}

	/**
	 * The user's own traveller and the other travellers share one counter, while emails, phones
	 * and cards each have their own. Each counter is seeded once from stored ids and then raised
	 * in memory, because entities being saved are not in the repository yet. Only null ids are
	 * replaced.
	 */
	private static void assignNewIds(User user) {
		Integer id = null;
		if (user.getMe() != null && user.getMe().getId() == null) {
			id = Integer.valueOf(IdentifiableIdGenerator.getId(Traveller.class));
			// Example: if the highest stored traveller id is LOCAL_4, getId returns "5" and the
			// pre-increment gives LOCAL_6, then LOCAL_7 for the next traveller without an id.
			user.getMe().setId(LOCAL_IDENTIFIER + ++id);
		}
		for (Traveller traveller : user.getTravellers()) {
			if (traveller.getId() == null) {
				if (id == null) {
					id = Integer.valueOf(IdentifiableIdGenerator.getId(Traveller.class));
				}
				traveller.setId(LOCAL_IDENTIFIER + ++id);
			}
		}

		id = null;
		for (Email email : user.getEmails()) {
			if (email.getId() == null) {
				if (id == null) {
					id = Integer.valueOf(IdentifiableIdGenerator.getId(Email.class));
				}
				email.setId(LOCAL_IDENTIFIER + ++id);
			}
		}

		id = null;
		for (Phone phone : user.getPhones()) {
			if (phone.getId() == null) {
				if (id == null) {
					id = Integer.valueOf(IdentifiableIdGenerator.getId(Phone.class));
				}
				phone.setId(LOCAL_IDENTIFIER + ++id);
			}
		}

		id = null;
		for (CreditCard creditCard : user.getCreditCards()) {
			if (creditCard.getId() == null) {
				if (id == null) {
					id = Integer.valueOf(IdentifiableIdGenerator.getId(CreditCard.class));
				}
				creditCard.setId(LOCAL_IDENTIFIER + ++id);
			}
		}
	}

	public static User createAnonymousUser() {
		return createAnonymousUser(Lists.<Traveller>newArrayList(), Lists.<Email>newArrayList(), Lists.<Phone>newArrayList(),
				Lists.<CreditCard>newArrayList());
	}

	private static User createAnonymousUser(List<Traveller> travellers, List<Email> emails, List<Phone> phones,
			List<CreditCard> creditCards) {
		// Children go through the user's own add methods, phones through addPhoneIfNeeded. The
		// public overload passes empty lists, so these loops add nothing there.
		User user = new User(ANONYMOUS_SOCIAL_ID);
		for (Traveller traveller : travellers) {
			user.addTraveller(traveller);
		}
		for (Email email : emails) {
			user.addEmail(email);
		}
		for (Phone phone : phones) {
			user.addPhoneIfNeeded(phone);
		}
		for (CreditCard creditCard : creditCards) {
			user.addCreditCard(creditCard);
		}
		return user;
	}

	public static User createUser(String socialId, String socialPictureUrl) {
		// Only the id and picture are set, and the user is not stored here.
		User user = new User(socialId);
		user.setPictureUrl(socialPictureUrl);
		return user;
	}

}
