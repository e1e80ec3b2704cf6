/*
 * Shows the summary of a car booking: provider, pick-up office details, car model, picture and
 * specifications, additionals, and a cancel-without-charges notice. init inflates the layout from
 * getLayoutResourceId into this vertical LinearLayout and caches the child views.
 * setCategoryGroup, setRentableCar, showCancelWithoutChargesMessage and updateView then fill those
 * views, each on its own. Several lookups are null-checked, so a layout may leave out the provider
 * views, the booked subtitle, the cancel notice or the expandable section.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarOffice;
import com.ixnerex.cars.domain.CarProvider;
import com.ixnerex.cars.domain.CarRentable;
import com.ixnerex.cars.ui.CarAdditionalsDescriptionActivity;
import com.ixnerex.cars.ui.CarAdditionalsDescriptionFragment;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.UIBuilder;
import com.ixnerex.core.ui.widgets.ExpandableView;
import com.jdroid.java.collections.Lists;

import java.util.Date;
import java.util.List;

public class CarBookingDetailsView extends LinearLayout {

	private TextView carCategoryGroupDescription;
	private TextView carModel;
	private TextView cancelWithoutChargesView;
	private ImageView carPicture;
	private ImageView providerImage;
	private TextView providerName;
	private CarOfficeDetailsView carOfficeDetailsView;
	private CarAdditionalContainerView carAdditionalContainerView;
	private CarSpecificationsView carSpecificationsView;
	
	public CarBookingDetailsView(Context context) {
		super(context);
		init(context);
	}

	public CarBookingDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

	private void init(Context context) {

		this.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot set to true adds the layout's views as children of this
		// view, which is why the findViewById calls below, made on this view, find them.
		inflater.inflate(this.getLayoutResourceId(), this, true);
		
		providerImage = (ImageView) this.findViewById(R.id.providerImage);
		providerName = (TextView) this.findViewById(R.id.providerName);
		
		carOfficeDetailsView = (CarOfficeDetailsView) this.findViewById(R.id.carOfficeDetailsView);
		
		FrameLayout carBookedSubtitle = (FrameLayout)this.findViewById(R.id.carBookedSubtitle);
		// The booked subtitle is built only when the layout has its frame.
		if (carBookedSubtitle != null){
            UIBuilder.buildSubtitleView(this.getContext(), carBookedSubtitle, R.string.carBooked);
		}

		carPicture = (ImageView) this.findViewById(R.id.carPicture);
		carCategoryGroupDescription = (TextView) this.findViewById(R.id.carCategoryGroupDescription);
		carModel = (TextView) this.findViewById(R.id.carModel);
		
		carSpecificationsView = (CarSpecificationsView) this.findViewById(R.id.carSpecificationsView); 
		
		cancelWithoutChargesView = (TextView) this.findViewById(R.id.cancelWithoutChargesTextView);
		
		carAdditionalContainerView = (CarAdditionalContainerView) this.findViewById(R.id.carAdditionalContainerView);

	       ExpandableView carExpandableDetailSection = (ExpandableView) this.findViewById(R.id.carExpandableDetailSection);
	       // When the expandable detail section exists, its header text switches between the
	       // hide-detail and see-detail labels as it expands and collapses.
	       if (carExpandableDetailSection!=null){
			final TextView expandableHeaderTitleTextView = (TextView) carExpandableDetailSection.findViewById(R.id.expandableHeaderTitle);
		
		     carExpandableDetailSection.setOnExpandListener(new ExpandableView.OnExpandListener() {
			
			     @Override
			     public void onExpandView(ExpandableView expandableView) {
				 expandableHeaderTitleTextView.setText(R.string.carHideDetail);
			     }
			
			     @Override
			     public void onCollapseView(ExpandableView expandableView) {
				 expandableHeaderTitleTextView.setText(R.string.carSeeDetail);
			     }
		     });
	       }

	}
	
	/**
	 * Id del layout usado por la vista
	 * @return
	 */
	protected int getLayoutResourceId() {
		// This method is called from init during construction, so an override runs before the
		// subclass's own fields are initialized.
		return R.layout.car_booking_details;
	}
	
	public void setCategoryGroup(CarCategoryGroup carCategoryGroup) {
		carCategoryGroupDescription.setText(carCategoryGroup.getDescription());
	}
	
	public void setRentableCar(final Fragment fragment,final CurrentConfiguration currentConfiguration,final CarRentable rentableCar) {
		carModel.setText(rentableCar.getCar().getModel());
        ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(rentableCar.getCar().getPicture(), carPicture, R.drawable.car_default, true, true);
		carSpecificationsView.setCarSpecifications(rentableCar.getCar().getSpecifications());
		final List<CarAdditional> carAdditionals = rentableCar.getCarAdditionals();
		// A null or empty additionals list hides both the additionals title and the container.
		// Otherwise the container is filled, one row per additional, and the tooltip is wired.
		if (!Lists.isNullOrEmpty(carAdditionals)) {
			carAdditionalContainerView.setCarAdditionals(carAdditionals);

            // This lookup has no null check, so the layout needs a toolTipAdditionals view
            // whenever the rentable car has additionals.
            this.findViewById(R.id.toolTipAdditionals).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On 10-inch landscape screens the additionals descriptions are shown through
                    // the given fragment. On other screens they open in a separate activity that
                    // gets the configuration.
                    if (ScreenUtils.is10InchesLand()) {
                        CarAdditionalsDescriptionFragment.show(fragment, carAdditionals);
                    } else {
                        CarAdditionalsDescriptionActivity.start(getContext(), currentConfiguration, carAdditionals);
                    }
                }
            });
			
			this.findViewById(R.id.additionalTitleContainer).setVisibility(VISIBLE);
			carAdditionalContainerView.setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.additionalTitleContainer).setVisibility(View.GONE);
			carAdditionalContainerView.setVisibility(View.GONE);
		}

	}

	public void showCancelWithoutChargesMessage(boolean showCancelWithoutCharges) {
		if (cancelWithoutChargesView != null) {
			if (showCancelWithoutCharges) {
				cancelWithoutChargesView.setVisibility(View.VISIBLE);
			} else { 
				cancelWithoutChargesView.setVisibility(View.GONE);
			}
		}
	}
	
	public void updateView(CarProvider carProvider, CarOffice carOffice, Date pickupDate, Date dropoffDate) {
		
		if (providerImage != null) {
			final String rentalImageResource = carProvider.getImageUrl();
            // providerName and the provider's name are passed so the loader can fall back to text
            // if the image fails. The name is also set directly below whenever that view exists.
            ImageLoaderUtils.displayImageWithTextViewOnFail(rentalImageResource, providerImage, providerName, carProvider.getName(), true, true);
		}
		
		if (providerName != null) {
			providerName.setText(carProvider.getName());
		}
		
		// carOfficeDetailsView is used without a null check, so every layout used here must
		// contain it.
		carOfficeDetailsView.updateView(carProvider, carOffice, pickupDate, dropoffDate);
		
	}

}
