/*
 * Renders each Phone as a row with its type's localized description and its complete number. Row
 * views are looked up once per view in createViewHolderFromConvertView and filled for each item in
 * fillHolderFromItem.
 */
package com.ixnerex.account.ui.profile.contactinformation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

public class MultipleContactPhonesAdapter extends BaseHolderArrayAdapter<Phone, MultipleContactPhonesAdapter.MultipleContactPhonesViewHolder>{
    
	public MultipleContactPhonesAdapter(Context context) {
        super(context, R.layout.acc_contact_phone_item);
    }

    @Override
    protected void fillHolderFromItem(Phone item, MultipleContactPhonesViewHolder holder) {
    	// The divider of the item at position 0 is hidden but keeps its space.
    	if (getPosition(item) == 0){
    		holder.itemDivisor.setVisibility(View.INVISIBLE);
    	}
    	// The stored type key is mapped back through PhoneType.findByKey to a description
    	// resource. It is the same key that ContactPhoneAlertDialogFragment puts in its spinner
    	// options.
    	holder.phoneTypeTextView.setText(getContext().getString(PhoneType.findByKey(item.getType()).getDescription()));
    	holder.phoneNumberTextView.setText(item.getCompletePhone());
    }

    @Override
    protected MultipleContactPhonesViewHolder createViewHolderFromConvertView(View convertView){
    	MultipleContactPhonesViewHolder holder = new MultipleContactPhonesViewHolder();
        holder.phoneTypeTextView = (TextView) convertView.findViewById(R.id.phoneType);
        holder.phoneNumberTextView = (TextView) convertView.findViewById(R.id.completePhoneNumber);
        holder.itemDivisor = convertView.findViewById(R.id.itemDivisor);
        return holder;
    }
    
    /**
     * The fields are private, but the enclosing adapter can still set them because this is a
     * nested class.
     */
    public static class MultipleContactPhonesViewHolder {
        private TextView phoneTypeTextView;
        private TextView phoneNumberTextView;
        private View itemDivisor;
    }
}
