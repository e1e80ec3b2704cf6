package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAgePolicy;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellerRowView;
import com.ixnerex.checkout.v1.ui.AbstractBookingTravellersListView;

import java.util.List;

/**
 * Componente visual de la pantalla de pasajeros de un auto.
 * 
 * Es muy similar al componente principal de todos los checkout
 * pero se modificó para poder incluir el {@link CarAgePolicy} 
 *
 */
public class CarBookingPassengerListView extends AbstractBookingTravellersListView {
	
	private CarAgePolicy carAgePolicy;

	public CarBookingPassengerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarBookingPassengerListView(Context context) {
        super(context);
    }
    
    /**
     * Asigna las definiciones de conductor y la política de edades
     * @param passengerDefinitionMetadatas
     * @param storedTravellers
     * @param carAgePolicy
     */
    public void setPassengerDefinitions(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas, List<? extends ITraveller> storedTravellers, final CarAgePolicy carAgePolicy) {
    	// Must be set before the super call, because that call builds the rows through
    	// createTravellerRowInstance, which reads this field.
    	this.carAgePolicy = carAgePolicy;
    	super.setPassengerDefinitions(passengerDefinitionMetadatas, storedTravellers);
    }
        
	@Override
	protected void addTravellersViews(List<AbstractPassengerDefinitionMetadata> passengerDefinitionMetadatas) {
		
		for (AbstractPassengerDefinitionMetadata passengerDefinitionMetadata : passengerDefinitionMetadatas) {
			// Every passenger definition gets the same driver title; no numbering is added.
			final String title = this.getContext().getString(R.string.carSelectDriver);
			this.addTravellerView(passengerDefinitionMetadata, title);
    	}

	}
	
	/**
	 * Left empty on purpose so the car checkout adds no validation beyond the base one.
	 */
	@Override
	protected void addExtraValidation() {
	}
	
	@Override
	protected AbstractBookingTravellerRowView createTravellerRowInstance() {
		return new CarBookingTravellerRowView(getContext(), carAgePolicy);
	}

	/**
	 * Asigna a cada fila un listener para notificar cambios de edad del conductor
	 */
    public void setOnDriverAgeChangeListener(CarOnDriverAgeChange listener) {
    	for (int i = 0; i < this.getTravellersRowViews().size(); i++) {
    		CarBookingTravellerRowView carBookingTravellerRowView = (CarBookingTravellerRowView) this.getTravellersRowViews().get(i);
			carBookingTravellerRowView.setonDriverAgeChangeListener(listener);
		}
	}  
}
