/*
 * Payment option group whose child rows sit inside a collapsible ExpandableView, under a header
 * with a label, card images and an optional bank interest message. Checking the group expands it,
 * and unchecking collapses it. Expanding it by hand checks the group. Expand and collapse events
 * are passed on to an optional OnExpandListener. The header and expandable views are looked up in
 * onViewInflated, so the setters that use them must run after it.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.core.ui.widgets.ExpandableView;

import java.util.Collection;

public class BookingExpandablePaymentOptionGroupView extends AbstractBookingPaymentOptionGroupView {

	private TextView headerLabel;
	private ViewGroup headerCardsPanel;
	private ExpandableView expandableView;
	private View bankInterestMessageView;
	
	/**
	 * Optional; while null, expand and collapse events are not passed on.
	 */
	private OnExpandListener onExpandListener; 

	public BookingExpandablePaymentOptionGroupView(Context context) {
		super(context);
	}

	public BookingExpandablePaymentOptionGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setHeaderLabel(String text) {
		headerLabel.setText(text);
	}
	
	public void setHeaderCardImages(Collection<CardInfo> cards) {
		addCardImages(headerCardsPanel, cards);
	}
	
	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.onExpandListener = onExpandListener;
	}
	
    /**
     * Does nothing when the layout has no bankInterestMessageView. GONE rather than INVISIBLE, so
     * the hidden message takes no space.
     */
    public void showBankInterestMessage(boolean show) {
    	if (bankInterestMessageView != null) {
        	bankInterestMessageView.setVisibility(show? View.VISIBLE : View.GONE);
    	}
    }

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		
		headerLabel = (TextView)this.findViewById(R.id.headerLabel);
		headerCardsPanel = (ViewGroup)this.findViewById(R.id.headerCardImagesPanel);
		expandableView = (ExpandableView)this.findViewById(R.id.expandableView);
		bankInterestMessageView = this.findViewById(R.id.bankInterestMessageView);
		
		expandableView.setOnExpandListener(new ExpandableView.OnExpandListener() {
			
			@Override
			public void onExpandView(ExpandableView expandableView) {
				if (!isChecked()) {
					// Calls the superclass setChecked so the group is marked checked without going
					// through this class's override, which would call expand() again on a view
					// that is already expanding.
					BookingExpandablePaymentOptionGroupView.super.setChecked(true);
				}
				
				if (onExpandListener != null) {
					onExpandListener.onExpandView(BookingExpandablePaymentOptionGroupView.this);
				}
			}

			@Override
			public void onCollapseView(ExpandableView expandableView) {
				if (onExpandListener != null) {
					onExpandListener.onCollapseView(BookingExpandablePaymentOptionGroupView.this);
				}				
			}
		});
	}

	@Override
	protected int getChildrenViewGroupResId() {
		// Id of the container used for the group's child views: the expandable contents rather
		// than the group root.
		return R.id.expandable_contents;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_expandable_payment_group_view;
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Keeps expansion in step with the checked state: checked expands and unchecked collapses,
		// whichever way the change came.
		if (checked) {
			this.expandableView.expand();
		} else {
			this.expandableView.collapse();
		}
	}
	
	/**
	 * Listeners receive this group, not the inner ExpandableView, on each expand and collapse.
	 */
	public interface OnExpandListener {
		
		void onExpandView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView);
		void onCollapseView(BookingExpandablePaymentOptionGroupView expandablePaymentGroupView);
		
	}
}
