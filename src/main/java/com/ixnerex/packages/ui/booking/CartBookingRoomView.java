/*
 * Shows one booked room as a horizontal row inflated from pkg_booking_room_detail. All three
 * constructors cache the text views. setContent fills them with the room number, name, meal plan,
 * cancellation policy and an optional bed type.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.packages.R;

public class CartBookingRoomView extends LinearLayout {
	
	private TextView roomNumber;
	private TextView roomName;
	private TextView mealPlan;
	private TextView cancellationPolicy;
	private TextView bedType;
	private TextView bedTypeTitle;

	public CartBookingRoomView(Context context) {
		super(context);
		init(context);
	}

	public CartBookingRoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CartBookingRoomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		// Adds padding on the left and right only; top and bottom stay at zero.
		int padding = getContext().getResources().getDimensionPixelSize(R.dimen.pkgCheckoutRoomDetailPadding);
		setPadding(padding, 0, padding, 0);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pkg_booking_room_detail, this, true);
		roomNumber = (TextView)view.findViewById(R.id.pkgRoomNumber);
		roomName = (TextView)view.findViewById(R.id.pkgRoomName);
		mealPlan = (TextView)view.findViewById(R.id.pkgMealPlan);
		cancellationPolicy = (TextView)view.findViewById(R.id.pkgCancellationPolicy);
		bedType = (TextView)view.findViewById(R.id.pkgBedType);
		bedTypeTitle = (TextView)view.findViewById(R.id.pkgBedTypeTitle);
	}
	
	public void setContent(int roomNumber, String roomName, String mealPlan, String cancellationPolicy, 
			String bedType) {
		// The number is substituted into the pkgRoomNumber format string, so room 1 shows that
		// string with 1 filled in.
		this.roomNumber.setText(getResources().getString(R.string.pkgRoomNumber, roomNumber));
		this.roomName.setText(roomName);
		this.mealPlan.setText(mealPlan);
		this.cancellationPolicy.setText(cancellationPolicy);
		// A null bed type hides both the bed type title and its value. An empty string still shows
		// both, with empty text.
		if (bedType != null) {
			this.bedType.setText(bedType);
		} else {
			this.bedTypeTitle.setVisibility(View.GONE);
			this.bedType.setVisibility(View.GONE);
		}
	}
}
