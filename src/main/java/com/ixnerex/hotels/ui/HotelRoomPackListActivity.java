/*
 * Hosts HotelRoomPackListFragment as its fragment and starts it with the configuration,
 * availability detail, search and room pack list put into the intent under the keys the fragment
 * reads. On 10-inch landscape screens the window is resized to fixed dialog dimensions taken from
 * resources.
 */
package com.ixnerex.hotels.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarFragmentContainerActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.RoomPack;

import java.io.Serializable;
import java.util.List;

public class HotelRoomPackListActivity extends DespegarFragmentContainerActivity {

    /**
     * All four objects go in together, because the fragment reads and casts each of them when it
     * is created.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, HotelAvailabilityDetailMapi hotelAvailabilityDetail, HotelSearch hotelSearch, List<RoomPack> roomPackList) {
        Intent intent = getStartIntent(context, currentConfiguration, hotelAvailabilityDetail, hotelSearch, roomPackList);
        context.startActivity(intent);
    }

    private static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, HotelAvailabilityDetailMapi hotelAvailabilityDetail, HotelSearch hotelSearch, List<RoomPack> roomPackList) {
        Intent intent = new Intent(context, HotelRoomPackListActivity.class);
        // This literal key must match the one read in HotelRoomPackListFragment.onCreate.
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(HotelRoomPackListFragment.HOTEL_AVAILABILITY_DETAIL, hotelAvailabilityDetail);
        intent.putExtra(HotelRoomPackListFragment.HOTEL_SEARCH, hotelSearch);
        // The cast selects the Serializable overload of putExtra, so the list must be a
        // serializable implementation with serializable elements.
        intent.putExtra(HotelRoomPackListFragment.ROOMPACK_LIST, (Serializable) roomPackList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only this case gets a fixed window size; other screens keep the container's default.
        if (ScreenUtils.is10InchesLand()) {
            getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.htlRoomSelectionDialogWidth),
                    getResources().getDimensionPixelSize(R.dimen.htlRoomSelectionDialogHeight));
        }

    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelRoomPackListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_HOTEL;
    }

}
