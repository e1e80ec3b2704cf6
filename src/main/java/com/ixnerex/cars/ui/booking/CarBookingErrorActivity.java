package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.v1.ui.BookingErrorFragment;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

/**
 * Activity de cuando la compra de los autos por algún motivo no pudo realizarse. 
 *
 */
public class CarBookingErrorActivity extends DespegarFragmentContainerActivity {
	
	/**
	 * Método utilitario para abrir la Activity
	 * @param activity
	 * @param currentConfiguration
	 */
	public static void start(Context activity, CurrentConfiguration currentConfiguration) {
		final Intent intent = new Intent(activity, CarBookingErrorActivity.class);
		// Only the configuration is passed; the error fragment gets no booking data.
		intent.putExtra("currentConfiguration", currentConfiguration);
		activity.startActivity(intent);
	}
	
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return BookingErrorFragment.class;
    }
    
	@Override
	public List<ProductType> getRelatedProductTypes() {
		// No product types are related to this error screen.
		return null;
	}

    
}
