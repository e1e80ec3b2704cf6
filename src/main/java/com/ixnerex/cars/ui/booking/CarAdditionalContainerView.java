package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.CarAdditional;
import com.ixnerex.core.ui.widgets.OneOrTwoColumnsLinearLayout;

import java.util.List;

/**
 * Container de las opciones adicionales para rentar un auto
 *
 */
public class CarAdditionalContainerView extends OneOrTwoColumnsLinearLayout {
	
	public CarAdditionalContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarAdditionalContainerView(Context context) {
        super(context);
    }
    
    /**
     * Asigna el listado de {@link CarAdditional} al container de modo tal que cada opcion adicional queda
     * en una View separada que se agrega al container
     * @param additionalList
     */
    public void setCarAdditionals(List<CarAdditional> additionalList) {
    	// Clears children from an earlier call first, so calling this again replaces the list
    	// instead of appending to it; an empty list leaves the container with no rows.
    	resetView();
    	LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(CarAdditional carAdditional : additionalList) {
        	// Inflated with no parent and without attaching; addChildView decides where the row
        	// goes, in one or two columns.
        	View addicionalView = inflater.inflate(R.layout.car_additional_view, null, false);
        	TextView textoView = (TextView)addicionalView.findViewById(R.id.carAdditionalTextView);
        	textoView.setText(carAdditional.getTitle());
    		addChildView(addicionalView);
        }
    }       

}
