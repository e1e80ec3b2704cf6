/*
 * Contract for the activity hosting the profile screens. It joins the listener interfaces of the
 * personal details, traveller list and edition, credit card list and edition, and profile home
 * fragments, and adds one method to open each profile sub-view.
 */
package com.ixnerex.account.ui.profile;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.ui.profile.creditcards.CreditCardEditionFragment;
import com.ixnerex.account.ui.profile.creditcards.CreditCardListFragment;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerListFragment;
import com.ixnerex.core.domain.places.Country;

import java.util.List;

public interface IAccountHomeProfile extends PersonalDetailsEditionFragment.OnUserEditedListener, TravellerListFragment.TravellerListListener, TravellerEditionFragment.OnTravellerStoredListener, CreditCardListFragment.CreditCardListListener, CreditCardEditionFragment.OnCreditCardStoredListener,
										ProfileHomeFragment.OnUserLoadListener {

	/**
	 * Countries are passed along with the contact lists, for the form's country fields.
	 */
	public void showContactInformationView(List<Phone> phones, List<Email> emails, List<Country> countries);

	public void showChangePasswordView(User user);

	/**
	 * Document types are passed along with the cards, for the card forms' document fields.
	 */
	public void showCreditCardView(List<CreditCard> creditCards, List<DocumentType> documentTypes);

	/**
	 * A single traveller with the countries and document types its form needs; these match the
	 * arguments AbstractTravellerEditionFragment reads.
	 */
	public void showProfileView(Traveller traveller, List<Country> countries, List<DocumentType> documentTypes);

	/**
	 * The traveller list receives the same countries and document types, for when a traveller is
	 * opened for editing.
	 */
	public void showTravellersView(List<Traveller> travellers, List<Country> countries, List<DocumentType> documentTypes);
}
