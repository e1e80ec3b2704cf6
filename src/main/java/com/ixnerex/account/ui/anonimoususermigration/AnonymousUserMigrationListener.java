/*
 * Callbacks through which the migration wizard steps report their current choices of phones,
 * emails, travellers and credit cards to the host activity, plus one that signals storing the user
 * has finished and passes the resulting user.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;

import java.util.List;

public interface AnonymousUserMigrationListener {

    public void onPhonesSelected(List<Phone> selectedPhones);

    public void onEmailsSelected(List<Email> selectedEmails);

    public void onTravellerSelected(Traveller selectedTraveller);

    public void onPhoneSelected(Phone selectedPhone);

    public void onTravellersSelected(List<Traveller> selectedTravellers);

    public void onCreditCardsSelected(List<CreditCard> creditCards);

    public void onStoreUserFinished(User resultUser);
}
