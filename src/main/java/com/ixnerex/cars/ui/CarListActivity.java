/*
 * Hosts the car search results. The list fragment goes in the list container, and on a 10-inch
 * landscape screen a details pane beside it holds either an empty placeholder or a
 * CarDetailsFragment for the chosen category. On other screens choosing a car opens a separate
 * details activity instead. The search and configuration travel as intent extras, which are handed
 * on unchanged as the list fragment's arguments.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ixnerex.cars.R;
import com.ixnerex.cars.commons.ui.research.CarReSearchLocationDialogFragment;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.commons.android.fragment.EmptyToolBarFragment;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.PromotionsApi;

import java.util.List;

public class CarListActivity extends DespegarAbstractFragmentActivity {

	/**
	 * Result extra set to true when the user leaves with back, so a caller that started this
	 * activity for a result can tell a back exit.
	 */
	public static final String CAR_LIST_ACTIVITY_BACK = "carListActivityBack";
	public final static int CAR_LIST_ACTIVITY_REQUEST_CODE = 1;

	private CurrentConfiguration currentConfiguration;

	public static void start(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		Intent intent = getStartIntent(context, currentConfiguration, carSearch);
		context.startActivity(intent);
	}

	public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, CarSearch carSearch, int requestCode) {
		Intent intent = getStartIntent(fragment.getActivity(), currentConfiguration, carSearch);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, CarSearch carSearch) {
		Intent intent = new Intent(context, CarListActivity.class);
		// These extra keys are also the argument keys the list fragment receives, since onCreate
		// passes the intent extras through as its arguments.
		intent.putExtra("currentConfiguration", currentConfiguration);
		intent.putExtra("carSearchExtra", carSearch);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_list_activity);
		currentConfiguration = (CurrentConfiguration)this.getExtra("currentConfiguration");

		// The null check keeps a recreated activity, whose fragments are restored, from stacking a
		// second placeholder in the details pane.
		if (ScreenUtils.is10InchesLand() && getSupportFragmentManager().findFragmentById(R.id.carDetailsContainer) == null) {
			addFragment(new EmptyToolBarFragment(), R.id.carDetailsContainer, false);
		}

		// After recreation the fragment manager restores the list fragment, so it is added only on
		// first creation.
		if (savedInstanceState == null) {
			Fragment carListFragment = instanceFragment(CarListFragment.class, getIntent().getExtras());
			addFragment(carListFragment, R.id.carListContainer, false);
		}

		// Forzamos a que empiecen a descargarse las promociones para esta actividad.
		PromotionsApi.get().getPromotionsManager().enablePromotionsLoad(this);

		setTitle(getString(R.string.cars));
	}

	@Override
	public void onBackPressed() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra(CAR_LIST_ACTIVITY_BACK, true);
		// The result is set before super.onBackPressed finishes the activity, so it reaches the
		// caller.
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();
	}

	public void onCarSelected(CarCategoryGroup carCategory, CarSearch carSearch, Integer selectedCarPosition) {
		// Two-pane layout: the details pane is replaced in place and the no-selection hint is
		// hidden.
		if (ScreenUtils.is10InchesLand()) {
			changeCarDetailsFragment(this.currentConfiguration, carCategory, carSearch, selectedCarPosition);
			findView(R.id.textViewNoSelectedCar).setVisibility(View.GONE);
		} else {
			CarDetailsActivity.start(this, this.currentConfiguration, carCategory, carSearch);
		}
	}

	private void changeCarDetailsFragment(CurrentConfiguration currentConfiguration, CarCategoryGroup carCategory, CarSearch carSearch, Integer selectedCarPosition) {
		Bundle argument = new Bundle();
		// Keys match the ones CarDetailsFragment.onCreate reads.
		argument.putSerializable("currentConfiguration", currentConfiguration);
		argument.putSerializable("categoryItemExtra", carCategory);
		argument.putSerializable("carSearchExtra", carSearch);
		Fragment instanceFragment = instanceFragment(CarDetailsFragment.class, argument);
		replaceFragment(instanceFragment, R.id.carDetailsContainer, false);
	}

	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		// Root height change notifications are requested only on screens under 7 inches.
		return ScreenUtils.isLessThan7Inches();
	}

	@Override
	protected void onRootViewHeightChanged(int height) {
		// If the re-search location dialog, found by its class simple name as tag, is showing, it
		// is recentred and its vertical offset reset to 0.
		DialogFragment dialogFragment = (DialogFragment)this.getSupportFragmentManager().findFragmentByTag(CarReSearchLocationDialogFragment.class.getSimpleName());
		if (dialogFragment != null && dialogFragment.getDialog() != null) {
			WindowManager.LayoutParams params = dialogFragment.getDialog().getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			params.y = 0;
			dialogFragment.getDialog().getWindow().setAttributes(params);
		}
	}

	public void restartDetailsFragment() {
		// If a details fragment was removed, the pane gets its empty placeholder back; otherwise,
		// on a 10-inch landscape screen, only the hint is hidden.
		if (removeFragment(CarDetailsFragment.class)) {
			addFragment(new EmptyToolBarFragment(), R.id.carDetailsContainer, false);
		} else if (ScreenUtils.is10InchesLand()) {
			findView(R.id.textViewNoSelectedCar).setVisibility(View.GONE);
		}
	}

	@Override
	protected int getRootViewId() {
		return R.id.carListContainer;
	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductType.PRODUCTS_CAR;
	}

	public void onCarsLoaded(List<CarCategoryGroup> carCategories) {
		if (ScreenUtils.is10InchesLand()) {
			// The hint is shown when there are categories to pick from and hidden when the list is
			// empty.
			findView(R.id.textViewNoSelectedCar).setVisibility(carCategories.isEmpty() ? View.GONE : View.VISIBLE);
		}		
	}
}
