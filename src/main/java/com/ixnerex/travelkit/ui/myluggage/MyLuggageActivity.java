/*
 * Hosts the luggage list fragment and forwards its add-item request to the add screen. start puts
 * the configuration into the intent under "currentConfiguration", and onCreate reads it back into
 * a field. onAddLuggageItem passes that configuration, the hosted fragment and
 * MyLuggageFragment.REQUEST_CODE to AddLuggageItemActivity.start; the fragment checks that code in
 * its onActivityResult.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class MyLuggageActivity extends DespegarFragmentContainerActivity implements MyLuggageFragment.OnAddLuggageItemListener {
    
    private CurrentConfiguration currentConfiguration;

    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, MyLuggageActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written in start; the field stays null until this runs.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return MyLuggageFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

    @Override
    public void onAddLuggageItem() {
        // Runs when the fragment's add-item menu entry is chosen.
        AddLuggageItemActivity.start(getFragment(), currentConfiguration, MyLuggageFragment.REQUEST_CODE);
    }

}
