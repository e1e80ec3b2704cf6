/*
 * Shows the travel kit menu as a list over a background image and opens the chosen tool through
 * TravelKitItem. The adapter is rebuilt only when the list of products under maintenance differs
 * from the one last shown. That check runs on every resume and on each maintenance update passed
 * on by TravelKitActivity. The configuration and the last shown list live in fields that these
 * callbacks share.
 */
package com.ixnerex.travelkit.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.utils.BitmapUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.maintenance.MaintenanceWatcher;
import com.ixnerex.travelkit.R;

import java.util.List;

public class TravelKitFragment extends AbstractListFragment<TravelKitItem> implements MaintenanceWatcher {

    private CurrentConfiguration currentConfiguration;
    private List<ProductType> lastUnderMaintenanceProducts;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so currentConfiguration and
        // lastUnderMaintenanceProducts survive without being read again.
        setRetainInstance(true);
        // Uses the same key that TravelKitActivity.start puts on the Intent.
        currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kit_travel_kit_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView background = (ImageView) findView(R.id.travelKitBackgroundImageview);
        // The resource is decoded without scaling and set on the background image view.
        Bitmap bitmap = BitmapUtils.decodeBitmapResourceWithoutScaling(getResources(), R.drawable.default_background_image);
        background.setImageBitmap(bitmap);
    }

    @Override
    public void onItemSelected(final TravelKitItem item) {
        // Each enum constant starts its own activity and passes the configuration on.
        item.onItemSelected(getActivity(), currentConfiguration);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateItemsIfNeeded();
    }

    @Override
    public void onMaintenanceUpdate() {
        updateItemsIfNeeded();
    }

    private void updateItemsIfNeeded() {
        List<ProductType> underMaintenanceProducts = CoreAndroidApplication.get().getAppContext().getUnderMaintenanceProducts();
        // On the first call the last list is null, so equals returns false and the adapter is
        // built. Later, a change from [FLIGHT] to an empty list also differs, and the new adapter
        // enables the flight tracker row again. List.equals depends on order, so the same products
        // in a different order also count as a change.
        if (!underMaintenanceProducts.equals(lastUnderMaintenanceProducts)) {
            setListAdapter(new TravelKitAdapter(getActivity(), TravelKitItem.getItems(), underMaintenanceProducts));
            // Stored only after the adapter is set, so the next call compares against what is on
            // screen.
            lastUnderMaintenanceProducts = underMaintenanceProducts;
        }
    }
}
