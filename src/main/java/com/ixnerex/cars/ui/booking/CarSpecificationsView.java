/*
 * Lists a car's specifications as icon-and-text rows inside a one-or-two-column layout.
 * setCarSpecifications clears the old rows with resetView and then, for each specification,
 * inflates the car_specifications row layout and adds it in a fixed order: passengers, big
 * baggage, distance, small baggage, transmission, doors and air conditioning. The baggage rows are
 * skipped when their count is zero or less, and the air-conditioning row is skipped when the car
 * lacks it; the other rows are always added.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarSpecifications;
import com.ixnerex.core.ui.widgets.OneOrTwoColumnsLinearLayout;

public class CarSpecificationsView extends OneOrTwoColumnsLinearLayout {

	public CarSpecificationsView(Context context) {
		super(context);
	}

	public CarSpecificationsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * resetView runs first so that repeated calls replace the rows instead of adding more.
	 */
	public void setCarSpecifications(CarSpecifications carSpecifications) {
		this.resetView();
		// Each row is inflated with no parent and attachToRoot set to false, so it comes back
		// detached and addChildView decides where it goes.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Total de passageros
		View carTotalPassengers = inflater.inflate(R.layout.car_specifications, null, false);
		((TextView) carTotalPassengers.findViewById(R.id.specificationTextView)).setText(getResources()
				.getQuantityString(R.plurals.carNumberOfPeople, carSpecifications.getTotalPassengers(),
						carSpecifications.getTotalPassengers()));
		((ImageView) carTotalPassengers.findViewById(R.id.specificationImage))
				.setImageResource(R.drawable.car_icon_passengers);
		// The passenger count is used both to choose the plural form and as the format argument,
		// so for 5 passengers the plural entry for 5 is picked and formatted with 5.
		this.addChildView(carTotalPassengers);

		// Total de valijas grandes
		int carBaggageNumber = carSpecifications.getBigBaggage();
		// A car with no big baggage gets no row at all, rather than a zero count.
		if (carBaggageNumber > 0) {
			View carLargeBagaggeNumber = inflater.inflate(R.layout.car_specifications, null, false);
			((TextView) carLargeBagaggeNumber.findViewById(R.id.specificationTextView)).setText(getResources()
					.getQuantityString(R.plurals.carNumberOfBigBaggage, carBaggageNumber, carBaggageNumber));
			((ImageView) carLargeBagaggeNumber.findViewById(R.id.specificationImage))
					.setImageResource(R.drawable.car_icon_big_bag);
			this.addChildView(carLargeBagaggeNumber);
		}

		// Distancia
		View carDistance = inflater.inflate(R.layout.car_specifications, null, false);
		((TextView) carDistance.findViewById(R.id.specificationTextView)).setText(carSpecifications.getCarDistance()
				.getDescription(getContext()));
		((ImageView) carDistance.findViewById(R.id.specificationImage)).setImageResource(R.drawable.car_icon_km);
		// The distance text comes from the distance object's own getDescription with this context,
		// not from a plural resource.
		this.addChildView(carDistance);

		// Total de vialijas chicas
		carBaggageNumber = carSpecifications.getSmallBaggage();
		// carBaggageNumber now holds the small-baggage count, and the same rule applies: zero or
		// less means no row.
		if (carBaggageNumber > 0) {
			View carSmallBaggageNumber = inflater.inflate(R.layout.car_specifications, null, false);
			((TextView) carSmallBaggageNumber.findViewById(R.id.specificationTextView)).setText(getResources()
					.getQuantityString(R.plurals.carNumberOfSmallBaggage, carBaggageNumber, carBaggageNumber));
			((ImageView) carSmallBaggageNumber.findViewById(R.id.specificationImage))
					.setImageResource(R.drawable.car_icon_small_bag);
			this.addChildView(carSmallBaggageNumber);
		}

		// Transmisión
		View carTransmission = inflater.inflate(R.layout.car_specifications, null, false);
		((TextView) carTransmission.findViewById(R.id.specificationTextView)).setText(carSpecifications
				.getTransmission().getDescription(getContext()));
		((ImageView) carTransmission.findViewById(R.id.specificationImage)).setImageResource(R.drawable.car_icon_gear);
		// Like the distance row, the transmission text comes from the object's own getDescription.
		this.addChildView(carTransmission);

		// Total de puertas
		View carNumberOfDoors = inflater.inflate(R.layout.car_specifications, null, false);
		((TextView) carNumberOfDoors.findViewById(R.id.specificationTextView)).setText(getResources()
				.getQuantityString(R.plurals.carNumberOfDoors, carSpecifications.getNumberOfDoors(),
						carSpecifications.getNumberOfDoors()));
		((ImageView) carNumberOfDoors.findViewById(R.id.specificationImage)).setImageResource(R.drawable.car_icon_door);
		// The door count goes through the carNumberOfDoors plurals, just as the passenger count
		// does.
		this.addChildView(carNumberOfDoors);

		// Tiene aire acondicionado
		if (carSpecifications.hasAirConditioned()) {
			// The air-conditioning row uses a fixed string with no count, and is added last.
			View carHasAirConditioned = inflater.inflate(R.layout.car_specifications, null, false);
			((TextView) carHasAirConditioned.findViewById(R.id.specificationTextView))
					.setText(R.string.carAirCondicioned);
			((ImageView) carHasAirConditioned.findViewById(R.id.specificationImage))
					.setImageResource(R.drawable.car_icon_aa);
			this.addChildView(carHasAirConditioned);
		}
	}
}
