/*
 * Shows a list of package daily deals and opens a package search when one is picked. onCreate
 * builds the use case from the "currentConfiguration" argument, and onResume and onPause hand that
 * use case to the fragment helpers with this fragment as listener. When the use case finishes,
 * onFinishUseCase reveals the header and feeds the use case's deals to the adapter behind a list
 * view created in onCreateView. A selected deal becomes a PackageSearch2 that is passed to
 * PackagesListActivity.
 */
package com.ixnerex.packages.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackagesDailyDeal;
import com.ixnerex.packages.usecase.PackagesDailyDealsUseCase;
import com.jdroid.java.date.DateUtils;
import com.jdroid.java.exception.AbstractException;

public class DailyDealsPackageFragment extends AbstractFragment implements NoScrollableListView.OnItemSelectedListener<PackagesDailyDeal> {

	private NoScrollableListView<PackagesDailyDeal> noScrollableListView;
	private PackagesDailyDealsUseCase packagesUseCase;
	private CurrentConfiguration currentConfiguration;
	private DailyDealsPackageListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps this fragment, with its use case and adapter, across
		// configuration changes, and onCreate is not run again for it.
		setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		packagesUseCase = new PackagesDailyDealsUseCase();
		// The use case needs the configuration before it runs in onResume, so it is set here.
		packagesUseCase.setCurrentConfiguration(currentConfiguration);
		adapter = new DailyDealsPackageListAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		noScrollableListView = new NoScrollableListView<PackagesDailyDeal>(getActivity());
		// This fragment receives item clicks through onItemSelected.
		noScrollableListView.setOnItemSelectedListener(this);

		ViewGroup view = (ViewGroup)inflater.inflate(R.layout.daily_deals_fragment, null);
		// The list is added in code as the last child of the inflated root, so it sits below
		// whatever the layout already holds.
		view.addView(noScrollableListView);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The use case is started with this fragment as its listener. It is paired with
		// onPauseUseCase in onPause.
		onResumeUseCase(packagesUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(packagesUseCase, this);
	}

	@Override
	public void onStartUseCase() {}

	@Override
	public void onFinishUseCase() {
		// The body touches views, so it is posted to the UI thread whatever thread delivers the
		// callback.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// If there are no deals, the header and list are left untouched.
				if (!isPackageDestinationDealsEmpty()) {
					findView(R.id.headerContainer).setVisibility(View.VISIBLE);
					((TextView)findView(R.id.dealsForTodayText)).setText(R.string.pkgDailyDealsPackages);
					((TextView)findView(R.id.validForText)).setText(getResources().getString(R.string.dealsValidFor, DateUtils.format(DateUtils.now(), "EEEE d MMMM")));
					
					adapter.setPackageDailyDeals(packagesUseCase.getPackagesDailyDeal());
					// The width must be set before setAdapter so the rows request images at the
					// container's width instead of the adapter's dimension default.
					adapter.setWidth(((LinearLayout)noScrollableListView.getParent()).getWidth());
					
					noScrollableListView.setAdapter(adapter);
				}
			}
		});
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// A failure is only logged, and the view is left as it was.
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
		
	}

	private boolean isPackageDestinationDealsEmpty() {
		return packagesUseCase.getPackagesDailyDeal().isEmpty();
	}
	@Override
	public void onItemSelected(PackagesDailyDeal item) {
		// The deal's departure month becomes the check-in, its city becomes the destination, and
		// the origin id comes from the use case.
		PackageSearch2 packageSearch = new PackageSearch2(currentConfiguration);
		packageSearch.setCheckin(item.getDepartureMonth());
		packageSearch.setDestinationId(item.getCity().getCode());
		packageSearch.setDestinationName(item.getCity().getName());
		packageSearch.setFromId(packagesUseCase.getFromId());

		PackagesListActivity.start(getActivity(), currentConfiguration, packageSearch);
	}
}
