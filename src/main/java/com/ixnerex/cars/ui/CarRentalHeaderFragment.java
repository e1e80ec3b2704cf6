/*
 * Shows a header with a car rental's name and logo, looked up from a description passed in by the
 * hosting screen. The description is read in onCreate and handed to a CarLandingUseCase, which
 * runs while the fragment is resumed. Its success callback fills the name and logo, and its
 * failure callback hides the header and logs the error.
 */
package com.ixnerex.cars.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarRental;
import com.ixnerex.cars.usecase.CarLandingUseCase;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.jdroid.java.exception.AbstractException;

public class CarRentalHeaderFragment extends AbstractFragment {

	private String carRentalLandingDescription;
	private CarLandingUseCase carLandingUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps the use case and its result across configuration changes
		// instead of building a new one.
		setRetainInstance(true);
		carRentalLandingDescription = (String)getExtra(CarSearchActivity.CAR_RENTAL_LANDING_DESCRIPTION);
		// The use case is built here so that it exists before the first onResume attaches to it.
		setUpCarRentalIdentifierUseCase();
	}

	@Override
	public void onStartUseCase() {
	}

	private void setUpCarRentalIdentifierUseCase() {
		carLandingUseCase = new CarLandingUseCase();
		carLandingUseCase.setCarRentalToIdentify(carRentalLandingDescription);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Attaching on every resume is paired with the detach in onPause.
		onResumeUseCase(carLandingUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(carLandingUseCase, this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.car_rental_header_fragment, null);
	}
	
	@Override
	public void onFinishUseCase() {
		// View updates are posted to the UI thread because this callback is not assumed to arrive
		// on it.
		executeOnUIThread(new Runnable() {
			public void run() {
				CarRental carRental = carLandingUseCase.getCarRental();
				TextView carRentalName = findView(R.id.car_rental_name);
				ImageView carRentalIcon = findView(R.id.car_rental_logo);
				carRentalName.setText(carRental.getName());
				// car_default is passed as the default drawable for the logo.
				ImageLoaderUtils.displayImage(carRental.getLogoUrl(), carRentalIcon, R.drawable.car_default, null, true, true);
			}
		});
	}
	
	@Override
	public void onFinishFailedUseCase(final AbstractException abstractException) {
		executeOnUIThread(new Runnable() {
			public void run() {
				// On failure the whole header is hidden, so the rest of the search screen shows
				// without it, and the exception is logged as handled rather than shown.
				findView(R.id.car_rental_header_fragment).setVisibility(View.GONE);
			}
		});
		CoreAndroidApplication.get().getExceptionHandler().logHandledException(abstractException);
	}
}
