/*
 * Hosts TravelKitFragment as its single screen and passes maintenance updates on to it. start puts
 * the CurrentConfiguration into the launching Intent under "currentConfiguration", the same key
 * the fragment reads as an argument.
 */
package com.ixnerex.travelkit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;

import java.util.List;

public class TravelKitActivity extends DespegarFragmentContainerActivity implements MaintenanceWatcher {

	public static void start(final Context context, final CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, TravelKitActivity.class);
		intent.putExtra("currentConfiguration", currentConfiguration);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Class<? extends Fragment> getFragmentClass() {
		return TravelKitFragment.class;
	}
	
	@Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

    @Override
    public void onMaintenanceUpdate() {
        // The fragment is looked up by its class. If it is not attached, the update is dropped,
        // and the fragment checks maintenance again on its next onResume.
        Fragment fragment = getFragment(getFragmentClass());
        // The cast holds because TravelKitFragment implements MaintenanceWatcher.
        if (fragment != null) {
            ((MaintenanceWatcher) fragment).onMaintenanceUpdate();
        }
    }

}
