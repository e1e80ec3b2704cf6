/*
 * Screen that hosts SizeConverterFragment inside the shared fragment container activity. The
 * static start method builds the intent, attaches the current configuration and launches it.
 */
package com.ixnerex.travelkit.ui.sizeconverter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class SizeConverterActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
    	Intent intent = new Intent(context, SizeConverterActivity.class);
    	// The configuration is stored under the key currentConfiguration for whatever reads it
    	// from the intent.
    	intent.putExtra("currentConfiguration", currentConfiguration);
    	context.startActivity(intent);
    }
    
	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return SizeConverterFragment.class;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return null;
	}

}
