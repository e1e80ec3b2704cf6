/*
 * Shows where a car booking starts and ends: the address, opening hours and date for the pick-up
 * office and for the drop-off office, with an optional provider logo. The attribute constructor
 * reads the showProviderLogo flag before calling init, because init inflates the logo stub only
 * when that flag is set. updateView then fills the inflated views and switches their visibility.
 * When both locations are equal, a single combined pick-up and drop-off section is shown and the
 * drop-off block is hidden.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentalLocation;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.UIBuilder;
import com.jdroid.java.date.DateUtils;

import java.util.Date;

public class CarOfficeDetailsView extends LinearLayout {

	private TextView pickUpOfficeSubtitleText;
	private TextView pickUpOfficeAddress;
	private TextView pickUpOfficeTimetable;
	private TextView pickUpOfficeTimetableLabel;
	private TextView pickUpOfficeDateInformation;
	private FrameLayout dropOffOfficeSubtitle;
	private TextView dropOffOfficeAddress;
	private TextView dropOffOfficeTimetable;
	private TextView dropOffOfficeTimetableLabel;
	private TextView dropOffOfficeDateInformation;
	private View greyUnderline;
	private View dropOffOfficeInfo;
	/**
	 * Defaults to false, and the one-argument constructor never changes it, so a view built in
	 * code shows no logo and providerImage and providerName stay null.
	 */
	private boolean showProviderLogo = false;
	private ImageView providerImage;
	private TextView providerName;

	public CarOfficeDetailsView(Context context) {
		super(context);
		init();
	}

	public CarOfficeDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.carCarOfficeDetailsView);
		showProviderLogo = attributes.getBoolean(R.styleable.carCarOfficeDetailsView_showProviderLogo, false);
		// The TypedArray goes back to the shared pool here, so the flag must already have been
		// copied out of it on the line above.
		attributes.recycle();
		// init must run after the flag is read, since its logo branch depends on it.
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true, the layout's views become children of this LinearLayout,
		// which is why the findViewById calls below can be made on this.
		inflater.inflate(R.layout.car_office_details, this, true);
		pickUpOfficeSubtitleText = (TextView) findViewById(R.id.pickUpOfficeSubtitleText);
		pickUpOfficeAddress = (TextView) findViewById(R.id.pickUpOfficeAddress);
		pickUpOfficeTimetable = (TextView) findViewById(R.id.pickUpOfficeTimetable);
		pickUpOfficeTimetableLabel = (TextView) findViewById(R.id.pickUpOfficeTimetableLabel);
		pickUpOfficeDateInformation = (TextView) findViewById(R.id.pickUpOfficeDateInformation);
		dropOffOfficeSubtitle = (FrameLayout) findViewById(R.id.dropOffOfficeSubtitle);
		dropOffOfficeAddress = (TextView) findViewById(R.id.dropOffOfficeAddress);
		dropOffOfficeTimetable = (TextView) findViewById(R.id.dropOffOfficeTimetable);
		dropOffOfficeTimetableLabel = (TextView) findViewById(R.id.dropOffOfficeTimetableLabel);
		greyUnderline = findViewById(R.id.greyUnderline);
		dropOffOfficeInfo = findViewById(R.id.dropOffOfficeInfo);
		dropOffOfficeDateInformation = (TextView) findViewById(R.id.dropOffOfficeDateInformation);

		// ViewStub.inflate replaces the stub in the hierarchy, so the logo views can only be
		// created once, here at construction.
		if (showProviderLogo) {
			ViewStub poviderLogoViewStub = (ViewStub) findViewById(R.id.providerLogoViewStub);
			View poviderLogoContainer = poviderLogoViewStub.inflate();
			providerImage = (ImageView) poviderLogoContainer.findViewById(R.id.providerImage);
			providerName = (TextView) poviderLogoContainer.findViewById(R.id.providerName);
		}
	}

	/**
	 * carOffice must have non-null pick-up and drop-off locations; a null date just hides its date
	 * line. Every visibility is set again on each call, so the same view can be refilled for
	 * another booking.
	 */
	public void updateView(CarProvider carProvider, CarOffice carOffice, Date pickupDate, Date dropoffDate) {
		updateProviderLogo(carProvider);

		CarRentalLocation pickUpOffice = carOffice.getPickUpLocation();
		pickUpOfficeAddress.setText(pickUpOffice.getAddress());
		// The "\n" separator puts each timetable entry on its own line; a blank result hides both
		// the timetable and its label rather than showing an empty heading.
		String carOfficeTimetableDescription = CarOffice.buildCarOfficeTimetable(pickUpOffice, getContext(), "\n");
		if (StringUtils.isNotBlank(carOfficeTimetableDescription)) {
			pickUpOfficeTimetable.setText(carOfficeTimetableDescription);
			pickUpOfficeTimetable.setVisibility(View.VISIBLE);
			pickUpOfficeTimetableLabel.setVisibility(View.VISIBLE);
		} else {
			pickUpOfficeTimetable.setVisibility(View.GONE);
			pickUpOfficeTimetableLabel.setVisibility(View.GONE);
		}

		if (pickupDate != null) {
			pickUpOfficeDateInformation.setText(buildFormattedDate(pickupDate));
			pickUpOfficeDateInformation.setVisibility(View.VISIBLE);
		} else {
			pickUpOfficeDateInformation.setVisibility(View.GONE);
		}

		CarRentalLocation dropOffOffice = carOffice.getDropOffLocation();
		// The comparison uses CarRentalLocation.equals. When the locations match, the subtitle
		// becomes the combined pick-up and drop-off text and the second subtitle, the drop-off
		// info block and the grey underline are all hidden.
		if (dropOffOffice.equals(pickUpOffice)) {
			pickUpOfficeSubtitleText.setText(R.string.carPickUpAndDropOffOffice);
			dropOffOfficeSubtitle.setVisibility(View.GONE);
			dropOffOfficeInfo.setVisibility(View.GONE);
			greyUnderline.setVisibility(View.GONE);
		} else {
			pickUpOfficeSubtitleText.setText(R.string.carPickUpOffice);
			UIBuilder.buildSubtitleView(getContext(), dropOffOfficeSubtitle, R.string.carDropOffOffice);
			dropOffOfficeAddress.setText(dropOffOffice.getAddress());
			// The drop-off timetable follows the same blank-means-hidden rule as the pick-up one.
			if (StringUtils.isNotBlank(CarOffice.buildCarOfficeTimetable(dropOffOffice, getContext(), "\n"))) {
				dropOffOfficeTimetable.setText(CarOffice.buildCarOfficeTimetable(dropOffOffice, getContext(), "\n"));
				dropOffOfficeTimetable.setVisibility(View.VISIBLE);
				dropOffOfficeTimetableLabel.setVisibility(View.VISIBLE);
			} else {
				dropOffOfficeTimetable.setVisibility(View.GONE);
				dropOffOfficeTimetableLabel.setVisibility(View.GONE);
			}
			dropOffOfficeSubtitle.setVisibility(View.VISIBLE);
			dropOffOfficeInfo.setVisibility(View.VISIBLE);
			greyUnderline.setVisibility(View.VISIBLE);
		}

		// The drop-off date line is set whether or not the two offices match.
		if (dropoffDate != null) {
			dropOffOfficeDateInformation.setText(buildFormattedDate(dropoffDate));
			dropOffOfficeDateInformation.setVisibility(View.VISIBLE);
		} else {
			dropOffOfficeDateInformation.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing unless the logo was enabled at construction, so carProvider is only
	 * dereferenced in that case, and the null logo views are never touched otherwise.
	 */
	private void updateProviderLogo(CarProvider carProvider) {
		if (showProviderLogo) {
			String rentalImageResource = carProvider.getImageUrl();
			ImageLoaderUtils.displayImageWithTextViewOnFail(rentalImageResource, providerImage, providerName,
					carProvider.getName(), true, true);
		}
	}

	/**
	 * The pattern gives the day without a leading zero, an abbreviated month name, a four-digit
	 * year and 24-hour time, with the localized hours-unit string appended after a space.
	 */
	private String buildFormattedDate(Date date) {
		return DateUtils.format(date, "d MMM yyyy - HH:mm") + " " + getContext().getString(R.string.carHoursUnit);
	}
}
