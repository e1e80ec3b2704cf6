/*
 * Date field that shows the formatted value in a text view and opens a date picker bounded by the
 * min and max dates when tapped. A picked date goes through setDate, which stores it, updates the
 * text and, when the value changed, calls revalidateForChange. The text colour and icon come from
 * XML attributes read in initAttrs, and the icon is applied in onFinishInflate.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.commons.fragment.DatePickerDialogFragment;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;

public class ValidatableDateView extends AbstractSimpleValidatableView<Date> {

	private Date date;
	private Date fromDate;
	private Date toDate;
	private ImageView validatableDateIcon;
	private int resIconId;

	public ValidatableDateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ValidatableDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ValidatableDateView(Context context) {
		super(context);
	}

	@Override
	public Date getValidableObject() {
		return date;
	}

	/**
	 * This method sets the text but doesn't set the date, you can use {@link #setDate} to set the date
	 */
	public void setText(String text) {
		getInnerView().setText(text);
	}

	/**
	 * This method updates the date and validates this date view
	 */
	public void setDate(Date newDate) {
		Date oldDate = this.date;
		this.date = newDate;
		String date = CoreDateUtils.formatFormLabel(newDate);
		setText(date);
		// Revalidates only on a real change. Example: null to D revalidates, D to null
		// revalidates, D to an equal date does not, and null to null does not.
		if (oldDate != null && !oldDate.equals(newDate) || oldDate == null && newDate != null) {
			revalidateForChange();
		}
	}

	public Date getMaxDate() {
		return toDate;
	}

	public void setMaxDate(Date maxDate) {
		this.toDate = maxDate;
	}

	public Date getMinDate() {
		return fromDate;
	}

	public void setMinDate(Date minDate) {
		this.fromDate = minDate;
	}

	public Date getDate() {
		return date;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The picker opens on the current value, or on today when no date is set.
				Date dateDefault = DateUtils.now();
				if(date != null){
					dateDefault = date;
				}
				// The context must be a FragmentActivity, or this cast throws.
				DatePickerDialogFragment.show((FragmentActivity)getContext(), new OnBirthdaySetListener(), dateDefault, null, fromDate, toDate);
			}

		});
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_date_picker_label;
	}

	@Override
	protected View findInnerView() {
		return findViewById(R.id.dateTextView);
	}

	@Override
	protected TextView getInnerView() {
		return (TextView) super.getInnerView();
	}

	@Override
	protected void initAttrs(AttributeSet attrs) {

		// A TypedArray must be recycled after use.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ValidatableDateView);

		ColorStateList textColor = a.getColorStateList(R.styleable.ValidatableDateView_android_textColor);
		if(textColor == null){
			// The light blue colour is used when no textColor attribute is set.
			getInnerView().setTextColor(getContext().getResources().getColor(R.color.lightBlue));
		}else{
			getInnerView().setTextColor(textColor);
		}
		// The icon id is stored here and applied in onFinishInflate, which runs only for views
		// inflated from XML.
		resIconId = a.getResourceId(R.styleable.ValidatableDateView_iconResId, R.drawable.icon_drilldown);

		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		validatableDateIcon = (ImageView) findViewById(R.id.validatableiIcon);
		validatableDateIcon.setImageResource(resIconId);
		super.onFinishInflate();
	}
	
	/**
	 * Picker callback that applies the chosen date through setDate.
	 */
	private class OnBirthdaySetListener implements DatePickerDialogFragment.OnDateSetListener, Serializable {
		
		private static final long serialVersionUID = -966197977166404059L;

		@Override
		public void onDateSet(final Date date, final int requestCode) {
			setDate(date);
			revalidateForChange();
		}
	}
}
