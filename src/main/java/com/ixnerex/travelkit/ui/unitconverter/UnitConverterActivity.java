/*
 * Container activity whose content is UnitConverterFragment. The static start method builds an
 * explicit intent to this class, puts the configuration under the "currentConfiguration" extra,
 * and launches it from the given Context.
 */
package com.ixnerex.travelkit.ui.unitconverter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class UnitConverterActivity extends DespegarFragmentContainerActivity {

    public static void start(Context activity, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(activity, UnitConverterActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        activity.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return UnitConverterFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        // Reports no related product types by returning null rather than an empty list.
        return null;
    }

}
