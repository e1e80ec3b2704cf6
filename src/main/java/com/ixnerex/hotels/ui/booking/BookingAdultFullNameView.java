/*
 * A row for the booking summary showing an adult's numbered label and full name. Only the
 * three-argument constructor inflates and fills the layout; the XML constructor leaves the view
 * empty.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.hotels.R;

public class BookingAdultFullNameView extends FrameLayout{

	public BookingAdultFullNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BookingAdultFullNameView(Context context, int adultNumber, String adultFullName){
			
		super(context);
		this.init(context, adultNumber, adultFullName);
	}
	
	
	private void init(Context context, int adultNumber, String adultFullName){

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.htl_booking_summary_adult_name, this, true);

		// Width matches the parent and height wraps the content, so each row added in code spans
		// its container.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        
        
        // Adult Number
		TextView adultNumberView= (TextView) this.findViewById(R.id.bookingSummaryAdultNumber);
		// The number is put into the htlAdultNumber format string, so the row reads as that
		// adult's position.
		adultNumberView.setText(context.getString(R.string.htlAdultNumber, adultNumber));
		
		
		// Adult Full Name
		TextView adultFullNameView= (TextView) this.findViewById(R.id.bookingSummaryAdultFullName);
		adultFullNameView.setText(adultFullName);
		
        
	}
}
