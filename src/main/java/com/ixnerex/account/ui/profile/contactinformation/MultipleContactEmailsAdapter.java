/*
 * Renders each Email as a row showing its address, a verified label or a verify link, and a
 * main-address label. createViewHolderFromConvertView looks up the row's views once per view, and
 * fillHolderFromItem fills them for each item. A tap on the verify link of an unverified email is
 * passed to the ContactEmailListener given to the constructor.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

public class MultipleContactEmailsAdapter extends BaseHolderArrayAdapter<Email, MultipleContactEmailsAdapter.AssociatedEmailHolder> {

    /**
     * May be null. In that case the verify link still shows, but a tap on it does nothing.
     */
    private AssociateEmailDialogFragment.ContactEmailListener contactEmailListener;
    
    public MultipleContactEmailsAdapter(Context context, AssociateEmailDialogFragment.ContactEmailListener contactEmailListener) {
        super(context, R.layout.acc_contact_email_item);
        this.contactEmailListener = contactEmailListener;
    }

    @Override
    protected void fillHolderFromItem(final Email email, AssociatedEmailHolder holder) {
    	// The divider of the item at position 0 is made INVISIBLE, so it is not drawn but still
    	// takes its space in the row.
    	if (getPosition(email) == 0){
    		holder.itemDivisor.setVisibility(View.INVISIBLE);
    	}
    	// Verified emails show the label and hide the link with GONE, so it takes no space.
    	// Unverified ones do the reverse. Only unverified rows get a click listener, created on
    	// each bind and capturing this row's email.
    	if (email.isVerified()){
    		holder.verificationLabel.setVisibility(View.VISIBLE);
    		holder.verifyEmail.setVisibility(View.GONE);
    	} else {
    		holder.verificationLabel.setVisibility(View.GONE);
    		holder.verifyEmail.setVisibility(View.VISIBLE);
    		holder.verifyEmail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (contactEmailListener != null){
						contactEmailListener.onResendEmail(email);
					}
				}
			});
    	}
        holder.emailNameLabel.setText(email.getEmail());
        // The main label appears only for the primary address and is otherwise removed from the
        // layout.
        if (email.isPrimary()){
        	holder.mainAccountLabel.setVisibility(View.VISIBLE);
        } else {
        	holder.mainAccountLabel.setVisibility(View.GONE);
        }
    }

    @Override
    protected AssociatedEmailHolder createViewHolderFromConvertView(View convertView) {
        AssociatedEmailHolder holder = new AssociatedEmailHolder();
        holder.emailNameLabel = (TextView) convertView.findViewById(R.id.email);
        holder.verificationLabel = (TextView) convertView.findViewById(R.id.verifyStatus);
        holder.mainAccountLabel = (TextView) convertView.findViewById(R.id.mainEmail);
        holder.verifyEmail = (TextView) convertView.findViewById(R.id.verifyEmail);
        holder.itemDivisor = convertView.findViewById(R.id.itemDivisor);
        return holder;
    }

    public class AssociatedEmailHolder {

        public TextView emailNameLabel;
        public TextView verificationLabel;
        public TextView mainAccountLabel;
        public TextView verifyEmail;
        public View itemDivisor;
    }
}
