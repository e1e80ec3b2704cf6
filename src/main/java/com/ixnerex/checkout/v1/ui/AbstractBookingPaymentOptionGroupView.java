/*
 * Groups child payment option views so that at most one of them is checked, and mirrors that
 * choice in the group's own checked state and payment option. Children register through addChild,
 * which installs a listener on each. A child checking itself is selected, its siblings are
 * unchecked, its payment option is copied and the listener is notified. A child unchecking itself
 * outside a switch clears the group. onViewInflated must run before addChild, because it sets the
 * container that receives the children.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBookingPaymentOptionGroupView extends AbstractBookingPaymentOptionView implements Checkable {

	private ViewGroup childrenViewGroup;
	private List<AbstractBookingPaymentOptionView> paymentViewChilds = new ArrayList<AbstractBookingPaymentOptionView>();
	private boolean checked = false;
	/**
	 * Set while checkChild updates every child, so unchecked callbacks caused by switching
	 * children do not clear the whole group.
	 */
	private boolean checkChildInProgress = false;

	public interface OnPaymentOptionChangedListener {

		void onPaymentOptionChanged(NormalizedPaymentOption normalizedPaymentOption);

	}

	private OnPaymentOptionChangedListener onPaymentOptionChangedListener;

	protected abstract int getChildrenViewGroupResId();

	public AbstractBookingPaymentOptionGroupView(Context context) {
		super(context);
	}

	public AbstractBookingPaymentOptionGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPaymentOptionChangedListener(OnPaymentOptionChangedListener onPaymentOptionChangedListener) {
		this.onPaymentOptionChangedListener = onPaymentOptionChangedListener;
	}

	public void addChild(final AbstractBookingPaymentOptionView childPaymentView) {
		childrenViewGroup.addView(childPaymentView);
		paymentViewChilds.add(childPaymentView);
		childPaymentView.setOnCheckedChangedListener(new OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(AbstractBookingPaymentOptionView checkableView, boolean isChecked) {
				if (isChecked) {
					onChildSelected(checkableView);
				} else {
					if (!checkChildInProgress) {
						innerSetChecked(false);
					}
				}
			}
		});
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Checking the group only checks its first child, if there is one, and does not set the
		// group's flag here; that flag changes only through innerSetChecked. Unchecking goes
		// through unCheckChildren.
		if (this.checked != checked) {
			if (checked) {
				selectFirstChild();
			} else {
				unCheckChildren();
			}
		}
	}
	
	@Override
	public void toggle() {
		// The checked state is driven by the children
	}
	
	@Override
	public boolean selectPayment(NormalizedPayment normalizedPayment) {

		// The checked child is tried first. If it rejects the payment, every child is tried in
		// order, the checked one included, and the first that accepts wins.
		AbstractBookingPaymentOptionView checkedChildPaymentView = getChildChecked();
		if (checkedChildPaymentView != null && checkedChildPaymentView.selectPayment(normalizedPayment)) {
			return true;
		} else {
			for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
				if (childPaymentView.selectPayment(normalizedPayment)) {
					return true;
				}
			}
			return false;
		}
	}

	public NormalizedPaymentOption getSelectedPaymentOption() {
		return getPaymentOption();
	}

	@Override
	protected void onViewInflated() {
		int childrenViewGroupResId = getChildrenViewGroupResId();
		// A resource id of 0 means children are added directly to this view.
		if (childrenViewGroupResId != 0) {
			childrenViewGroup = (ViewGroup) findViewById(childrenViewGroupResId);
		} else {
			childrenViewGroup = this;
		}
	}

	/**
	 * Order matters: siblings are unchecked before the option is copied, and the listener hears of
	 * the change only after the group is marked checked.
	 */
	protected void onChildSelected(AbstractBookingPaymentOptionView childPaymentView) {
		checkChild(childPaymentView);
		NormalizedPaymentOption paymentOption = childPaymentView.getPaymentOption();
		setPaymentOption(paymentOption);
		innerSetChecked(true);
		notifyPaymentOptionChanged(paymentOption);
	}

	protected void checkChild(AbstractBookingPaymentOptionView chekedChildPaymentView) {
		checkChildInProgress = true;
		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			childPaymentView.setChecked(childPaymentView == chekedChildPaymentView);
		}
		checkChildInProgress = false;
	}

	protected void unCheckChildren() {
		// Does nothing when the group is already unchecked.
		if (checked) {
			checkChild(null);
			innerSetChecked(false);
		}
	}

	protected boolean isAnyChildChecked() {

		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			if (childPaymentView.isChecked()) {
				return true;
			}
		}
		return false;
	}

	protected AbstractBookingPaymentOptionView getChildChecked() {

		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			if (childPaymentView.isChecked()) {
				return childPaymentView;
			}
		}
		return null;
	}

	protected void selectFirstChild() {
		if (!paymentViewChilds.isEmpty()) {
			checkChild(paymentViewChilds.get(0));
		}
	}

	protected void notifyPaymentOptionChanged(NormalizedPaymentOption normalizedPaymentOption) {
		if (onPaymentOptionChangedListener != null) {
			onPaymentOptionChangedListener.onPaymentOptionChanged(normalizedPaymentOption);
		}
	}

	/**
	 * The listener is notified on every call, even when the state did not change; unchecking also
	 * drops the stored payment option.
	 */
	private void innerSetChecked(boolean checked) {
		if (this.checked != checked) {
			super.setChecked(checked);
			this.checked = checked;
			if (!checked) {
				setPaymentOption(null);
			}
		}
		notifyCheckedChangeListener(checked);
	}

	public void clear() {
		// An empty group is left as it is; otherwise the children, the flags and the option are
		// reset without notifying any listener.
		if (!paymentViewChilds.isEmpty()) {
			childrenViewGroup.removeAllViews();
			paymentViewChilds.clear();
			checked = false;
			checkChildInProgress = false;
			setPaymentOption(null);	
		}
	}
	
}
