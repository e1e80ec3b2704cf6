/*
 * Fills a fast-checkout payment form from a stored credit card when the user picks one from the
 * card suggestions. The constructor keeps references to the form's views. doOnItemClick reads the
 * chosen card from the same adapter that fed the list and pushes each card attribute into its
 * matching view. The card view and the number field are always written, while the owner name,
 * document, expiration, gender and bank views are optional and are skipped when null.
 */
package com.ixnerex.checkout.v1.ui.fastcheckout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IGender;
import com.ixnerex.checkout.v1.ui.BookingCardView;
import com.ixnerex.checkout.v1.ui.CheckOutExpirationView;
import com.ixnerex.checkout.v1.ui.validatable.ValidatableFastCheckoutAutocomplete;
import com.ixnerex.commons.android.listener.SafeOnItemClickListener;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.List;

public class CreditCardSelectedListener extends SafeOnItemClickListener {

    private ValidatableFastCheckoutAutocomplete cardNumberAutocomplete;
    private ValidatableEditText cardOwnerFullNameEditText;
    private ValidatableEditText documentNumberEditText;
    private CheckOutExpirationView expirationView;
    private BookingCardView cardView;
    private ValidatableSpinner<AbstractOption> genderSpinner;
    private ValidatableEditText bankEditText;
    private FastCheckoutCreditCardAdapter fastCheckoutCreditCardAdapter;

    public CreditCardSelectedListener(FastCheckoutCreditCardAdapter fastCheckoutCreditCardAdapter, Spinner cardCode, ValidatableFastCheckoutAutocomplete cardNumberAutocomplete,
            ValidatableEditText cardOwnerFullNameEditText, ValidatableEditText documentNumberEditText, CheckOutExpirationView expirationView, ValidatableSpinner<AbstractOption> genderSpinner, ValidatableEditText bankEditText, BookingCardView bookingCardView) {
        this.cardNumberAutocomplete = cardNumberAutocomplete;
        this.cardOwnerFullNameEditText = cardOwnerFullNameEditText;
        this.documentNumberEditText = documentNumberEditText;
        this.expirationView = expirationView;
        this.fastCheckoutCreditCardAdapter = fastCheckoutCreditCardAdapter;
        this.genderSpinner = genderSpinner;
        this.bankEditText = bankEditText;
        this.cardView = bookingCardView;
    }

    /**
     * @see com.ixnerex.commons.android.listener.SafeOnItemClickListener#doOnItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void doOnItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes this adapter's current items, so the listener must be registered on the
        // view backed by this same adapter; any other adapter would yield the wrong card.
        ICreditCard selectedCreditCard = fastCheckoutCreditCardAdapter.getItem(position);
        // cardView and cardNumberAutocomplete are dereferenced without a null check, so both must
        // be supplied to the constructor.
        cardView.selectCreditCardByCardCode(selectedCreditCard.getCardCode());
        cardNumberAutocomplete.setNewText(selectedCreditCard.getCardNumber());

        if (cardOwnerFullNameEditText != null) {
            cardOwnerFullNameEditText.setText(selectedCreditCard.getOwnerName());
        }
        if (documentNumberEditText != null) {
            documentNumberEditText.setText(selectedCreditCard.getOwnerIdNumber());
        }
        if (expirationView != null) {
            // Expire date comes as "year-month"
            List<String> expirationDate = (List<String>) StringUtils.splitToCollection(selectedCreditCard.getExpireDate(), "-");
            // The split puts the year at index 0 and the month at index 1, while setSelection
            // takes the month first, so the order is swapped here.
            String expireMonth = expirationDate.get(1);
            String expireYear = expirationDate.get(0);
            expirationView.setSelection(expireMonth, expireYear);
        }

        if (genderSpinner != null) {
            // Both the spinner adapter and the card's gender must be present; otherwise the
            // spinner keeps whatever selection it already had.
            if (genderSpinner.getAdapter() != null && selectedCreditCard.getOwnerGender() != null) {
                SpinnerAdapter adapter = genderSpinner.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    // Each option key is turned into a gender through the account API's user
                    // manager, and the comparison uses toString values ignoring case, so the
                    // option keys and the card's gender need not share a type.
                    IGender gender = AccountApi.get().getDespegarUserManager().createTravellerGender(((AbstractOption) adapter.getItem(i)).getKey());
                    if (gender != null && selectedCreditCard.getOwnerGender().toString().equalsIgnoreCase(gender.toString())) {
                        // The loop does not stop at a match, so if several options match, the last
                        // one stays selected.
                        genderSpinner.setSelection(i);
                    }
                }
            }
        }

        if (bankEditText != null) {
            bankEditText.setText(selectedCreditCard.getBank());
        }
    }
}
