/*
 * Shows the user's phones in a OneOrTwoColumnsAdapterLayout, with a link that opens
 * ContactPhoneAlertDialogFragment to add one. The constructors inflate the layout into this view
 * and look up the link, the list and the divider. initViewComponents creates the adapter and wires
 * the link, and it must run before updateAdapter, which replaces the adapter's contents. Unlike
 * the e-mail view, this view keeps no copy of the list, since the dialog only needs the
 * configuration and country list captured by initViewComponents.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.ui.commons.OneOrTwoColumnsAdapterLayout;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.places.Country;

import java.util.List;

public class MultipleContactPhonesView extends LinearLayout {
	private MultipleContactPhonesAdapter adapter;
	private TextView addNewPhoneView;
	private View phoneDivider;
	private OneOrTwoColumnsAdapterLayout<Phone> oneOrTwoColumnsAdapterView;
	
	public MultipleContactPhonesView(Context context) {
        super(context);
        init(context);
    }

    public MultipleContactPhonesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.acc_multiple_contact_phones_view, this, true);
        addNewPhoneView = (TextView) findViewById(R.id.accAddPhone);
        oneOrTwoColumnsAdapterView = (OneOrTwoColumnsAdapterLayout<Phone>) findViewById(R.id.contactPhonesGrid);
        phoneDivider = findViewById(R.id.phoneDivider);
    }
    
    /**
     * targetFragment becomes the dialog's target and must implement MultipleContactPhonesListener,
     * which receives the new Phone. currentConfiguration prefills the dialog's country code, and
     * countries feeds its CountryCodeValidator.
     */
    public void initViewComponents(final Fragment targetFragment, final CurrentConfiguration currentConfiguration, final List<Country> countries){
    	adapter = new MultipleContactPhonesAdapter(getContext());
    	oneOrTwoColumnsAdapterView.setAdapter(adapter);
		oneOrTwoColumnsAdapterView.setFocusableInTouchMode(true);
		oneOrTwoColumnsAdapterView.setOnLongClickListener(new OnLongClickListener() {
			// Desactivo el LongClick
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		addNewPhoneView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Uses the values captured when initViewComponents ran; they are not re-read on
				// each tap.
				ContactPhoneAlertDialogFragment.show(targetFragment, currentConfiguration, countries);
			}
		});
    }
    
    public MultipleContactPhonesAdapter getMultipleContactPhonesAdapter() {
		return adapter;
	}
    
    /**
     * Requires initViewComponents to have run first, since the adapter is created there.
     */
    public void updateAdapter(List<Phone> phoneList){
    	adapter.replaceAll(phoneList);
    }

	public OneOrTwoColumnsAdapterLayout<Phone> getOneOrTwoColumnsAdapterView() {
		return oneOrTwoColumnsAdapterView;
	}
}
