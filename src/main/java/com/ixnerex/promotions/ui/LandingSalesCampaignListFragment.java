/*
 * Shows campaign offers in a recycler list with one tab per available product type. A loader use
 * case is attached in onResume and detached in onPause. When it finishes, the UI thread sets the
 * banner, builds the tabs and fills a new adapter with the selected product's items, followed by
 * the legal text as the final row. Later tab changes come back through onTabSelected, which
 * refills that same adapter. The tab layout and banner views found in onViewCreated must exist
 * before the use case finishes.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.LandingSalesCampaignBanner;
import com.ixnerex.promotions.domain.LegalRecyclerViewType;
import com.ixnerex.promotions.domain.car.CarRecyclerViewType;
import com.ixnerex.promotions.domain.flight.FlightRecyclerViewType;
import com.ixnerex.promotions.domain.hotel.HotelRecyclerViewType;
import com.ixnerex.promotions.uri.PromotionsParameters;
import com.ixnerex.promotions.usecase.LandingSalesCampaignLoaderUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LandingSalesCampaignListFragment extends AbstractRecyclerFragment implements LandingSalesCampaignTabLayout.PromoTabSelectedListener {

	private LandingSalesCampaignTabLayout landingSalesCampaignTabLayout;
	private CurrentConfiguration currentConfiguration;
	/**
	 * A single instance is created in onCreate. onFinishUseCase and onTabSelected both read their
	 * results from it, so a tab switch reuses the data that is already loaded.
	 */
	private LandingSalesCampaignLoaderUseCase landingSalesCampaignLoaderUsecase;
	private PromotionsParameters promotionsParameters;
	private ImageView bannerImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		// This is null when the activity was opened through start(), which adds no URI parameters.
		// initializeTabs then keeps the first tab.
		promotionsParameters = (PromotionsParameters)getArgument(LandingSalesCampaignListActivity.URI_PARAMETERS);
		landingSalesCampaignLoaderUsecase = new LandingSalesCampaignLoaderUseCase();
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(landingSalesCampaignLoaderUsecase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(landingSalesCampaignLoaderUsecase, this);
	}

	@Override
	public void onFinishUseCase() {
		// All view updates, including dismissing the loading state, are posted through
		// executeOnUIThread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				setPromotionBanner();
				Set<ProductType> avaliableProducts = landingSalesCampaignLoaderUsecase.getAvailableItems();
				// With no available products, the tabs, the adapter and the empty view are left as
				// they are, and only the loading indicator is dismissed.
				if (avaliableProducts.size() > 0) {
					manageEmptyView();
					landingSalesCampaignTabLayout.initializeTabs(getActivity(), avaliableProducts, promotionsParameters);
					// This must be read after initializeTabs, which sets the position: the tab
					// matching the URI product alias, or the first tab.
					ProductType currentProduct = landingSalesCampaignTabLayout.getProductTypeToShow();
					CarRecyclerViewType carRecyclerViewType = new CarRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					HotelRecyclerViewType hotelRecyclerViewType = new HotelRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					FlightRecyclerViewType flightRecyclerViewType = new FlightRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					LegalRecyclerViewType legalRecyclerViewType = new LegalRecyclerViewType(LandingSalesCampaignListFragment.this, currentConfiguration);
					// All four view types are registered so that one mixed list, the product's
					// items followed by the legal-text object, can be rendered by a single
					// adapter.
					List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(carRecyclerViewType, hotelRecyclerViewType, flightRecyclerViewType, legalRecyclerViewType);
					setAdapter(new RecyclerViewAdapter(recyclerViewTypes, addFooterObject(currentProduct)));
				}
				dismissLoading();
			}
		});
	}

	/**
	 * Builds the rows for one product: every item the use case returns for currentProduct, then
	 * the legal text as the last element. For example, three items give a list of four objects,
	 * with the legal text fourth. The initial adapter and every tab switch both use this method,
	 * so the footer always stays last.
	 */
	private List<Object> addFooterObject(ProductType currentProduct) {
		List<Object> recyclerList = new ArrayList<Object>();
		recyclerList.addAll(landingSalesCampaignLoaderUsecase.getItems(currentProduct));
		recyclerList.add(landingSalesCampaignLoaderUsecase.getLegalText());
		return recyclerList;
	}

	/**
	 * Shows the recycler and hides the empty layout. It is called only once at least one product
	 * is available.
	 */
	private void manageEmptyView() {
		FrameLayout emptyView = (FrameLayout)findView(R.id.prmEmptyLayout);
		getRecyclerView().setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * A null banner changes nothing, so the image view keeps its layout visibility. A banner with
	 * a blank phone URL hides the view, and a non-blank URL loads the image and shows it.
	 */
	private void setPromotionBanner() {
		LandingSalesCampaignBanner landingSalesCampaignBanner = landingSalesCampaignLoaderUsecase.getLandingSalesCampaignBanner();
		if (landingSalesCampaignBanner != null) {
			String url = landingSalesCampaignBanner.getPhoneUrl();
			if (StringUtils.isNotBlank(url)) {
				ImageLoaderUtils.displayImageWithoutDefault(url, bannerImageView, true, true);
				bannerImageView.setVisibility(View.VISIBLE);
			} else {
				bannerImageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.remove_menu;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		landingSalesCampaignTabLayout = (LandingSalesCampaignTabLayout)findView(R.id.promoSlidingTabs);
		bannerImageView = (ImageView)findView(R.id.promotionBanner);
		// Made visible here. initializeTabs hides it again when fewer than two tabs are built.
		landingSalesCampaignTabLayout.setVisibility(View.VISIBLE);
		// Registers this fragment so that the tab layout's selection listener calls onTabSelected
		// below.
		landingSalesCampaignTabLayout.setTabSelectedListener(this);
	}

	@Override
	protected Boolean isDividerItemDecorationEnabled() {
		return false;
	}

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.prm_landing_sales_campaign_base_fragment;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.prm_landing_sales_campaign_list_fragment;
	}

	/**
	 * Reuses the adapter created in onFinishUseCase. The tab layout installs its listener inside
	 * initializeTabs, in the same UI-thread run that sets the adapter, so a tap cannot come in
	 * before the adapter exists. The rows are cleared and then replaced with the new product's
	 * items plus the legal text.
	 */
	@Override
	public void onTabSelected() {
		ProductType currentProduct = landingSalesCampaignTabLayout.getProductTypeToShow();
		RecyclerViewAdapter adapter = getAdapter();
		adapter.clear();
		adapter.addItems(addFooterObject(currentProduct));
	}
}
