/*
 * Screen for creating or editing a flight price alert. The startForResult overloads put the
 * configuration and an optional alert into the intent. On first launch a loader fragment reports
 * back through onLoadStart and onLoadFinish. If the user is logged in, a tabbed pager is built
 * from the loaded currencies; otherwise login is started and this screen finishes. Currencies and
 * the selected tab are kept in the saved state, so a recreated activity rebuilds the pager without
 * loading again. The apply menu item stays hidden until currencies exist and then delegates to the
 * fragment of the current tab.
 */
package com.ixnerex.flights.ui.pricealerts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.flights.R;
import com.ixnerex.flights.domain.TripType;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.usecase.pricealerts.CreatePriceAlertLoadUserAndCurrenciesListener;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CreateFlightPriceAlertActivity extends DespegarAbstractFragmentActivity implements CreatePriceAlertLoadUserAndCurrenciesListener {

    public static final int FLIGHT_ALERT_ADD_OR_UPDATE_ALERT_REQUEST_CODE = 100;

    /**
     * Saved-state keys written in onSaveInstanceState and read in onCreate.
     */
    private static final String SELECTED_TAB_INDEX = "selectedTabIndex";
    private static final String CURRENCIES = "currencies";

    private LoadingLayout loadingContainer;
    private CurrentConfiguration currentConfiguration;
    private PriceAlert priceAlert;
    private CreateFlightPriceAlertPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Integer selectedTabIndex;
    private List<Currency> currencies;
    /**
     * Controls whether the apply menu item is visible. It becomes true only after the pager
     * adapter exists, so the apply handler always finds one.
     */
    private boolean currenciesLoaded;
    private Toolbar toolbar;


    /**
     * Create flow: no alert is passed, so the intent carries no alert extra.
     */
    public static void startForResult(Fragment from, CurrentConfiguration currentConfiguration, int requestCode) {
        Intent intent = CreateFlightPriceAlertActivity.createIntent(from.getContext(), currentConfiguration, null);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity from, CurrentConfiguration currentConfiguration, int requestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(from, currentConfiguration, priceAlert);
        from.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment from, CurrentConfiguration currentConfiguration, int requestCode, PriceAlert priceAlert) {
        Intent intent = createIntent(from.getContext(), currentConfiguration, priceAlert);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * These extra keys must match the getExtra calls in onCreate. The whole extras bundle is also
     * handed to the loader fragment as its arguments.
     */
    private static Intent createIntent(Context context, CurrentConfiguration currentConfiguration, PriceAlert priceAlert) {
        Intent intent = new Intent(context, CreateFlightPriceAlertActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        if (priceAlert != null) {
            intent.putExtra("priceAlertExtra", priceAlert);
        }
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_FLIGHT;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flg_create_flight_price_alert_activity);
        currentConfiguration = getExtra("currentConfiguration");
        priceAlert = getExtra("priceAlertExtra");
        toolbar = (Toolbar) findViewById(R.id.flqToolbarAlert);
        setSupportActionBar(toolbar);
        
        int titleResourceId = R.string.flgCreateFlightPriceAlert;

        // If it's null then it's a create , otherwise its an edit
        if (priceAlert != null && priceAlert.getId() != null) {
            // An alert object without an id still counts as a create, so only stored alerts get
            // the update title.
            titleResourceId = R.string.flgUpdateAlert;
        }

        toolbar.setTitle(LocalizationUtils.getString(titleResourceId));

        loadingContainer = findView(R.id.loadingContainer);
        viewPager = findView(R.id.pager);
        // The pager stays hidden until an adapter is attached, leaving only the loading container
        // visible.
        viewPager.setVisibility(View.GONE);
        tabLayout = findView(R.id.tabs);

        // A fresh start loads the data. On recreation, the pager is rebuilt only when currencies
        // were saved; otherwise neither branch builds it here.
        if (savedInstanceState == null) {
            loadUserAndCurrencies();

        } else {
            // The currencies were saved as an array, so they come back as Object[] and are copied
            // one by one into a new list.
            Object[] serializableCurrencies = (Object[]) savedInstanceState.getSerializable(CURRENCIES);
            if (serializableCurrencies != null) {
                currencies = Lists.newArrayList();
                for (Object currency : serializableCurrencies) {
                    currencies.add((Currency) currency);
                }
                currenciesLoaded = true;
                selectedTabIndex = savedInstanceState.getInt(SELECTED_TAB_INDEX);
                createAndInitializePagerAdapter();
                // The saved tab is applied after the adapter is built, so it overrides the
                // alert-based tab chosen in createAndInitializePagerAdapter.
                viewPager.setCurrentItem(selectedTabIndex);
                loadingContainer.stopLoading();
            }
        }
    }

    private void loadUserAndCurrencies() {
        // Looks for an existing loader first so a second one is never added.
        FlightPriceAlertLoadUserAndCurrenciesFragment loadUserUseCaseFragment = getFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
        if (loadUserUseCaseFragment == null) {
            FlightPriceAlertLoadUserAndCurrenciesFragment newLoadUserUseCaseFragment = instanceFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class,
                    getIntent().getExtras());
            newLoadUserUseCaseFragment.setCurrentConfiguration(currentConfiguration);
            addFragment(newLoadUserUseCaseFragment, 0, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores null before loading has finished, which makes onCreate skip the restore branch.
        outState.putSerializable(CURRENCIES, currencies != null ? currencies.toArray() : null);
        // A tab index is saved only when the adapter exists; otherwise null is stored.
        outState.putSerializable(SELECTED_TAB_INDEX, pagerAdapter != null ? viewPager.getCurrentItem() : null);
    }

    private void createAndInitializePagerAdapter(List<Currency> currencies) {
        this.currencies = currencies;
        createAndInitializePagerAdapter();
        // The flag is set and the menu invalidated only after the adapter is in place, so
        // onPrepareOptionsMenu reveals apply only when a page fragment can receive it.
        this.currenciesLoaded = true;
        this.invalidateOptionsMenu();
    }

    private void createAndInitializePagerAdapter() {
        pagerAdapter = new CreateFlightPriceAlertPagerAdapter(this, getSupportFragmentManager(), currentConfiguration, priceAlert, currencies);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the number of trip types, so ViewPager keeps that many pages
        // on each side of the current one alive.
        viewPager.setOffscreenPageLimit(TripType.values().length);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setupWithViewPager(viewPager);

        if (priceAlert != null) {
            // When editing, an alert whose first option is one-way opens on tab 1; any other alert
            // opens on tab 0.
            viewPager.setCurrentItem(priceAlert.getFirstOption().isOneWay() ? 1 : 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.apply_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.apply).setVisible(currenciesLoaded);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.apply) {
            // pagerAdapter is non-null here because the apply item only becomes visible after the
            // adapter is created.
            CreateFlightPriceAlertFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            fragment.addPriceAlert();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadStart() {
        // Both loader callbacks move to the UI thread before touching any views.
        loadingContainer.startLoadingOnUIThread(this);
    }

    @Override
    public void onLoadFinish(final IUser user, final List<Currency> currencies) {
        DespegarUserManager userManager = AccountApi.get().getDespegarUserManager();
        // A user who is not logged in is sent to login with this activity's intent, and this
        // screen finishes without building the pager.
        if (!userManager.isUserLogged(user)) {
            userManager.startLoginActivity(this, currentConfiguration, getIntent());
            finish();
        } else {
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    // The loader is removed before the pager is built, so a later call to
                    // loadUserAndCurrencies would add a new one.
                    removeFragment(FlightPriceAlertLoadUserAndCurrenciesFragment.class);
                    createAndInitializePagerAdapter(currencies);
                    loadingContainer.stopLoading();
                }
            });
        }
    }
}
