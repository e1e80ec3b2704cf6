/*
 * Shows the associated e-mail addresses in a OneOrTwoColumnsAdapterLayout, with a link for adding
 * a new one. The constructors inflate the layout into this view and find the link and the list.
 * initViewComponents must run before updateAdapter, because it creates the adapter that
 * updateAdapter fills. The link opens AssociateEmailDialogFragment with the list last given to
 * updateAdapter, so the dialog can reject an address already shown.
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
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.ui.commons.OneOrTwoColumnsAdapterLayout;

import java.util.List;

public class MultipleContactEmailsView extends LinearLayout {
	
	private TextView addNewEmailView;
	private MultipleContactEmailsAdapter multipleContactEmailsAdapter;
	private List<Email> previousAssociatedEmails;
	private OneOrTwoColumnsAdapterLayout<Email> oneOrTwoColumnsAdapterView;
	
	public MultipleContactEmailsView(Context context) {
        super(context);
        init(context);
    }

    public MultipleContactEmailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view makes the inflated children direct descendants, so the
        // findViewById calls below find them on this view.
        inflater.inflate(R.layout.acc_multiple_contact_emails_view, this, true);
        addNewEmailView = (TextView) findViewById(R.id.accAddEmail);
        oneOrTwoColumnsAdapterView = (OneOrTwoColumnsAdapterLayout<Email>) findViewById(R.id.contactEmailsGrid);
    }
    
    /**
     * targetFragment becomes the dialog's target and must implement ContactEmailListener to
     * receive new addresses. contactEmailListener only receives the adapter's resend taps.
     */
    public void initViewComponents(final Fragment targetFragment, final AssociateEmailDialogFragment.ContactEmailListener contactEmailListener){
    	multipleContactEmailsAdapter = new MultipleContactEmailsAdapter(getContext(), contactEmailListener);
    	oneOrTwoColumnsAdapterView.setAdapter(multipleContactEmailsAdapter);
		oneOrTwoColumnsAdapterView.setFocusableInTouchMode(true);
		oneOrTwoColumnsAdapterView.setOnLongClickListener(new OnLongClickListener() {
			// Desactivo el LongClick
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		addNewEmailView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// previousAssociatedEmails must already be set by updateAdapter, because the
				// dialog iterates it while building its validators.
				AssociateEmailDialogFragment.show(targetFragment, previousAssociatedEmails);
			}
		});
    }
    
    public MultipleContactEmailsAdapter getMultipleContactEmailsAdapter() {
		return multipleContactEmailsAdapter;
	}
    
    public void updateAdapter(List<Email> emails){
    	// The list reference is kept for the add link, so the dialog checks against the list most
    	// recently shown.
    	previousAssociatedEmails = emails;
    	multipleContactEmailsAdapter.replaceAll(emails);
    }

	public OneOrTwoColumnsAdapterLayout<Email> getOneOrTwoColumnsAdapterView() {
		return oneOrTwoColumnsAdapterView;
	}
}
