/*
 * Hosts the list of destination services and decides where the details of a tapped service are
 * shown. The static start methods build an intent whose extras hold the configuration and the
 * search, and onCreate passes all of those extras to the list fragment. On 10-inch landscape the
 * details fragment is swapped into a second pane and a no-selection message is shown or hidden. On
 * other screens a separate details activity is started. The activity also keeps the research
 * dialog centred when the root view's height changes, and it forwards back presses to the list
 * fragment.
 */
package com.ixnerex.ticketstours.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.DestinationService;
import com.ixnerex.ticketstours.domain.DestinationServiceSearch;
import com.ixnerex.ticketstours.domain.DestinationServiceType;

import java.util.List;

public class DestinationServiceListActivity extends DespegarAbstractFragmentActivity {

    public final static int DESTINATION_SERVICE_SEARCH_UPDATE_REQUEST_CODE = 1;

    /**
     * Read in onCreate from the same extra key that getStartIntent writes.
     */
    private CurrentConfiguration currentConfiguration;

    public static void start(final Context context, final CurrentConfiguration currentConfiguration, final DestinationServiceSearch destinationServiceSearch) {
        start(context, currentConfiguration, destinationServiceSearch, 0);
    }
    
    public static void startWithClearTop(final Context context, final CurrentConfiguration currentConfiguration, final DestinationServiceSearch destinationServiceSearch) {
        start(context, currentConfiguration, destinationServiceSearch, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /**
     * A flag value of 0 means no flags are set. Any other value replaces the intent's flags
     * through setFlags rather than adding to them.
     */
    public static void start(final Context context, final CurrentConfiguration currentConfiguration, final DestinationServiceSearch destinationServiceSearch, int intenFlags) {
        Intent intent = getStartIntent(context,currentConfiguration,destinationServiceSearch);
        if(intenFlags !=0){
            intent.setFlags(intenFlags);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Fragment fragment, final CurrentConfiguration currentConfiguration, final DestinationServiceSearch destinationServiceSearch, final int requestCode) {
        Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, destinationServiceSearch);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The extras are stored under "currentConfiguration" and "citySearchExtra", and these keys
     * must match where the activity and its list fragment read them.
     */
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch) {
        Intent intent = new Intent(context, DestinationServiceListActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra("citySearchExtra", destinationServiceSearch);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tkt_list_activity);

        // After recreation the fragment manager restores the list fragment itself, so it is added
        // only on a fresh start to avoid adding a second copy.
        if (savedInstanceState == null) {
            //add but not replaces a new instance of the fragment. at this moment we know if we are in 2 pane or 1 pane
            //so we can instantiate the correct fragment for details
            Fragment availabilityListFragment = instanceFragment(DestinationServiceListFragment.class, getIntent().getExtras());
            addFragment(availabilityListFragment, R.id.destinationServiceListContainer, false);
        }
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
    }

    /**
     * The arguments hold the configuration, the search and the result position under
     * "currentConfiguration", "destinationSearch" and "positionInResultsList". Replacing the
     * fragment removes whatever details fragment was in the pane before.
     */
    private void changeDestinationServiceDetailFragment(CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch, Integer selectedPosition) {
        Bundle argument = new Bundle();
        argument.putSerializable("currentConfiguration", currentConfiguration);
        argument.putSerializable("destinationSearch", destinationServiceSearch);
        argument.putSerializable("positionInResultsList", selectedPosition);
        Fragment destinationServiceDetail;
        
        //instanciate el fragment que verras segun el tipo
        if(destinationServiceSearch.getDestinationServiceType().getType().equals(DestinationServiceType.MainType.TICKET)){
            destinationServiceDetail = instanceFragment(DestinationServiceDetailsTicketsFragmentXL.class, argument);
        }else{
            destinationServiceDetail = instanceFragment(DestinationServiceDetailsToursFragment.class, argument);
        }
        replaceFragment(destinationServiceDetail, R.id.destinationServiceDetailsContainer, false);
    }

    public void onDestinationServiceSelected(CurrentConfiguration currentConfiguration, DestinationServiceSearch destinationServiceSearch, Integer selectedPosition) {
        // On 10-inch landscape the details are shown in this activity's pane and the no-selection
        // message is hidden. Otherwise a separate details activity is started.
        if (ScreenUtils.is10InchesLand()) {
            changeDestinationServiceDetailFragment(currentConfiguration, destinationServiceSearch, selectedPosition);
            findView(R.id.textViewNoSelectedDestinationService).setVisibility(View.GONE);
        } else {
            DestinationServiceDetailsActivity.start(DestinationServiceListActivity.this, currentConfiguration, destinationServiceSearch, selectedPosition);
        }
    }

    public void onDestinationServicesLoaded(List<DestinationService> availabilities) {
        if (ScreenUtils.is10InchesLand()) {
            // The message is visible when the loaded list has entries and hidden when it is empty.
            boolean showTextViewNoSelectedDestinationtMessage = (!availabilities.isEmpty());
            findView(R.id.textViewNoSelectedDestinationService).setVisibility(showTextViewNoSelectedDestinationtMessage ? View.VISIBLE : View.GONE);
        }
    }

    public void restartDetailsFragment() {
        // The || stops at the first removal that succeeds, so the tours fragment is tried only
        // when no tickets fragment was removed. The message comes back if either one was removed.
        if(removeFragment(DestinationServiceDetailsTicketsFragmentXL.class) || removeFragment(DestinationServiceDetailsToursFragment.class)){
            findView(R.id.textViewNoSelectedDestinationService).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_DESTINATION_SERVICE;
    }

    @Override
    protected boolean isNotifyRootViewHeightChanged() {
        // Height change callbacks are requested only on screens smaller than 7 inches.
        return ScreenUtils.isLessThan7Inches();
    }

    @Override
    protected int getRootViewId() {
        return R.id.destinationServiceListContainer;
    }

    @Override
    protected void onRootViewHeightChanged(int height) {
        // The research dialog is looked up by its class simple name as the tag. When it is
        // showing, its window is re-centred with a vertical offset of 0.
        DialogFragment df = (DialogFragment) getSupportFragmentManager().findFragmentByTag(ReSearchDestinationBaseDialogFragment.class.getSimpleName());
        if (df != null && df.getDialog() != null) {
            WindowManager.LayoutParams params = df.getDialog().getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            params.y = 0;
            df.getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onBackPressed() {
        // The list fragment handles the back press first, and then the default back behaviour
        // runs.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(DestinationServiceListFragment.class.getSimpleName());
        ((DestinationServiceListFragment) fragment).onBackPressed();
        super.onBackPressed();
    }

}
