/*
 * Price box for hotels that switches its action area between the booking button and an
 * availability button inflated from a ViewStub the first time it is needed. Each setter stores its
 * value in a field and applies it to the button only if the button exists, so state set before
 * inflation is applied when the button is inflated. Every change is also repeated on a subordinate
 * hotel price box, if one is set.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.core.ui.AbstractPriceBoxView;
import com.ixnerex.hotels.R;

public abstract class AbstractHotelPriceBoxView extends AbstractPriceBoxView {

	private View bookingButtonContainer;
	private ViewStub alternativeButtonContainerStub;
	private View availabilityButtonContainer;
	private Button availabilityButton;
	private View availabilityWarning;
	private TextView roomTypeLabel;
	private AbstractHotelPriceBoxView subordinateHotelPriceBoxView;

	// Button state kept so it can be applied when the availability button is inflated later
	private boolean availabilityButtonClickable;
	private boolean availabilityButtonEnabled;
	private View.OnClickListener availabilityButtonOnClickListener;

	public AbstractHotelPriceBoxView(Context context) {
		super(context);
		init(context);
	}

	public AbstractHotelPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * The room type label may be absent from the layout; the label methods check for null.
	 */
	private void init(Context context) {
		bookingButtonContainer = findViewById(R.id.purchaseButtonContainer);
		alternativeButtonContainerStub = (ViewStub) findViewById(R.id.alternativeButtonContainerStub);
		roomTypeLabel = (TextView)findViewById(R.id.roomTypeLabel);
		// Defaults of true make a button inflated without earlier setter calls clickable and
		// enabled.
		this.availabilityButtonClickable = true;
		this.availabilityButtonEnabled = true;

	}

	/**
	 * Does not inflate the availability button; it only hides it when it already exists.
	 */
	public void showBookingButton() {
		if (availabilityButtonContainer != null) {
			availabilityButtonContainer.setVisibility(View.GONE);
		}
		bookingButtonContainer.setVisibility(View.VISIBLE);
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.showBookingButton();
		}
	}

	public void showAvailabilityButton(boolean enabled, boolean showAvailabilityWaring) {
		// The availability button container is inflated lazily from its stub
		if (availabilityButtonContainer == null && alternativeButtonContainerStub != null) {
			inflateAvailabilityButtonContainer();
		}
		// Without a stub the container stays null, so only the booking button is hidden.
		if (availabilityButtonContainer != null) {
			// Text follows the flags. Enabled with a warning shows the warning and the
			// search-another-date text, and enabled without a warning shows the see-availability
			// text. Disabled hides the warning whatever showAvailabilityWaring says.
			if (enabled) {
				if (showAvailabilityWaring) {
					availabilityWarning.setVisibility(View.VISIBLE);
					availabilityButton.setText(R.string.htlSearchForAnotherDate);
				} else {
					availabilityWarning.setVisibility(View.GONE);
					availabilityButton.setText(R.string.htlSeeAvailability);
				}
			} else {
				availabilityWarning.setVisibility(View.GONE);
				availabilityButton.setText(R.string.htlNotAvailableButton);
			}
			// Sets the button directly and leaves the stored availabilityButtonEnabled unchanged.
			availabilityButton.setEnabled(enabled);
			availabilityButtonContainer.setVisibility(View.VISIBLE);
		}
		bookingButtonContainer.setVisibility(View.GONE);
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.showAvailabilityButton(enabled, showAvailabilityWaring);
		}
	}

	public void setAvailabilityButtonListener(View.OnClickListener onClickListener) {
		this.availabilityButtonOnClickListener = onClickListener;
		// The button may not be inflated yet; the stored listener is applied on inflation
		if (availabilityButton != null) {
			availabilityButton.setOnClickListener(onClickListener);
		}
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.setAvailabilityButtonListener(onClickListener);
		}
	}

	public void setAvailabilityButtonClickable(boolean clickable) {
		this.availabilityButtonClickable = clickable;
		if (availabilityButton != null) {
			availabilityButton.setClickable(clickable);
		}
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.setAvailabilityButtonClickable(clickable);
		}
	}

	public void setAvailabilityButtonEnabled(boolean enabled) {
		this.availabilityButtonEnabled = enabled;
		if (availabilityButton != null) {
			availabilityButton.setEnabled(enabled);
		}
		if (subordinateHotelPriceBoxView != null) {
			subordinateHotelPriceBoxView.setAvailabilityButtonEnabled(enabled);
		}
	}
	
	public void updateRoomTypeLabel (String string){
		if(roomTypeLabel != null){
			roomTypeLabel.setText(string);
		}
	}
	
	public void hideRoomTypeLabel(){
		setRoomTypeLabelVisible(false);
	}
	
	private void setRoomTypeLabelVisible(boolean visible) {
		if (roomTypeLabel != null) {
			roomTypeLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void setSubordinatePriceBoxView(AbstractPriceBoxView subordinatePriceBoxView) {
		super.setSubordinatePriceBoxView(subordinatePriceBoxView);
		// Forwarding needs the hotel-specific methods, so a subordinate that is not a hotel price
		// box clears the reference and stops propagation here.
		if (subordinatePriceBoxView instanceof AbstractHotelPriceBoxView) {
			this.subordinateHotelPriceBoxView = (AbstractHotelPriceBoxView) subordinatePriceBoxView;
		} else {
			this.subordinateHotelPriceBoxView = null;
		}
	}

	/**
	 * Zero keeps the layout's own background; subclasses return a resource id to replace it.
	 */
	protected int getAvailabilityButtonContainerBackgroundResId() {
		return 0;
	}

	/**
	 * A ViewStub can be inflated only once, which is why callers run this only while
	 * availabilityButtonContainer is null.
	 */
	private void inflateAvailabilityButtonContainer() {
		alternativeButtonContainerStub.setLayoutResource(R.layout.htl_availability_button_box);
		availabilityButtonContainer = alternativeButtonContainerStub.inflate();
		availabilityButton = (Button) availabilityButtonContainer.findViewById(R.id.availabilityButton);
		// Apply the state stored before the button was inflated
		availabilityButton.setClickable(this.availabilityButtonClickable);
		availabilityButton.setEnabled(this.availabilityButtonEnabled);
		availabilityButton.setOnClickListener(availabilityButtonOnClickListener);
		availabilityWarning = availabilityButtonContainer.findViewById(R.id.availabilityWarning);
		int backgroundResId = getAvailabilityButtonContainerBackgroundResId();
		if (backgroundResId != 0) {
			availabilityButtonContainer.setBackgroundResource(backgroundResId);
		}
	}
}
