/*
 * Shows a product type's landing-sales campaigns in a two-column grid, with an optional banner
 * image and a legal text item at the end that spans both columns. onCreate reads the productType
 * and currentConfiguration arguments and creates the loader use case from the product's alias in
 * upper case. onResume and onPause register the fragment with that use case, and onFinishUseCase
 * builds the adapter on the UI thread. Rows are drawn by RecyclerViewType instances: the hotel
 * type for hotels, the flight type for flights and cars, and the legal type.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.application.PromotionsAppModule;
import com.ixnerex.promotions.domain.LandingSalesCampaign;
import com.ixnerex.promotions.domain.LandingSalesCampaignBanner;
import com.ixnerex.promotions.domain.LegalRecyclerViewType;
import com.ixnerex.promotions.domain.PromotionsProductTypeMapper;
import com.ixnerex.promotions.domain.flight.FlightRecyclerViewType;
import com.ixnerex.promotions.domain.hotel.HotelRecyclerViewType;
import com.ixnerex.promotions.usecase.LandingSalesCampaignLoaderUseCase;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.exception.UnexpectedException;

import java.util.ArrayList;
import java.util.List;

public class LandingSalesCampaignGridFragment extends AbstractRecyclerFragment {

	private LandingSalesCampaignLoaderUseCase landingSalesCampaignLoaderUsecase;

	/**
	 * A use-case source equal to this value keeps the banner image hidden.
	 */
	private static final String SOURCE_HYBRID = "HYBRID";
	private ProductType productType;
	private CurrentConfiguration currentConfiguration;
	private ImageView bannerImageView;
	/**
	 * Shared by the grid layout manager and by the span lookup that lets the legal item fill a
	 * whole row.
	 */
	private static final int GRID_COLUMNS = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.productType = (ProductType) getArgument("productType");
		this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		String productCode = PromotionsProductTypeMapper.getInstance().getProductAlias(this.productType);
		// The product alias must be non-null here because it is upper-cased.
		this.landingSalesCampaignLoaderUsecase = new LandingSalesCampaignLoaderUseCase(productCode.toUpperCase());
	}

	@Override
	public boolean shouldHideAppBar() {
		return ScreenUtils.is10InchesLand();
	}

	@NonNull
	@Override
	protected RecyclerView.LayoutManager createLayoutManager() {
		return new GridLayoutManager(getContext(), GRID_COLUMNS);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(this.landingSalesCampaignLoaderUsecase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(this.landingSalesCampaignLoaderUsecase, this);
	}

	@Override
	public void onFinishUseCase() {
		// The adapter, banner and visibility changes touch views, so they run on the UI thread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {

				List<Object> recyclerList = new ArrayList<>();
				List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList();

				// The banner is set before the product check, so it is updated even when the list
				// is empty or the product is unsupported.
				setPromotionBanner();

				/*Validate item type and add specific RecyclerViewType*/
				switch (productType) {
				case HOTEL :
					recyclerViewTypes.add(new HotelRecyclerViewType(LandingSalesCampaignGridFragment.this,
							currentConfiguration));
					break;
				case FLIGHT:
					recyclerViewTypes
							.add(new FlightRecyclerViewType(LandingSalesCampaignGridFragment.this, currentConfiguration));
					break;
				// Cars reuse the flight row type.
				case CAR:
					recyclerViewTypes
							.add(new FlightRecyclerViewType(LandingSalesCampaignGridFragment.this, currentConfiguration));
					break;
				default:
					// Thrown after the banner was set and before dismissLoading, so loading is not
					// dismissed for an unsupported product.
					throw new UnexpectedException(" promotion for product requested is not supported");
				}

				List<? extends LandingSalesCampaign> requiredProduct = landingSalesCampaignLoaderUsecase
						.getItems(productType);

				// With no items, no adapter is set and the empty view is left as it is.
				if (requiredProduct.size() > 0) {
					//Show the list and hide the empty view
					manageEmptyView();

					//analyticsTracking
					if (ProductType.HOTEL.equals(productType)) {
						PromotionsAppModule.get().getAnalyticsSender().trackPromotionsHotels();
					} else if (ProductType.FLIGHT.equals(productType)) {
						PromotionsAppModule.get().getAnalyticsSender().trackPromotionsFlights();
					}

					//Add items to recyclerList
					recyclerList.addAll(landingSalesCampaignLoaderUsecase.getItems(productType));
					// The legal text must be added last, because setLegalPolicySpanLook gives the
					// full row to the final position.
					recyclerList.add(landingSalesCampaignLoaderUsecase.getLegalText());
					recyclerViewTypes.add(new LegalRecyclerViewType(LandingSalesCampaignGridFragment.this,
							currentConfiguration));

					//Add Adapter
					setAdapter(new RecyclerViewAdapter(recyclerViewTypes, recyclerList));
					//style for legal item
					setLegalPolicySpanLook();
				}

				dismissLoading();
			}
		});
	}
	
	private void manageEmptyView() {
		FrameLayout emptyView = (FrameLayout) findView(R.id.prmEmptyLayout);
		getRecyclerView().setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	private void setLegalPolicySpanLook() {
		// The cast holds because createLayoutManager always returns a GridLayoutManager.
		GridLayoutManager manager = (GridLayoutManager) getLayoutManager();

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, 5 campaigns plus the legal item make 6 items. Positions 0 to 4 take
                // one column each, with position 4 alone in its row, and position 5 takes both
                // columns on its own row.
                return position == getAdapter().getItemCount() - 1 ? GRID_COLUMNS : 1;
            }
        });
	}

	@Override
	public Integer getMenuResourceId() {
		return R.menu.remove_menu;
	}

	@Override
	public Boolean isSecondaryFragment() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Boolean isDividerItemDecorationEnabled() {
		return false;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.prm_landing_sales_campaign_grid_fragmet;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Looked up here because setPromotionBanner needs it once the use case finishes.
		bannerImageView = (ImageView) findView(R.id.promotionBanner);
	}


	private void setPromotionBanner() {
		LandingSalesCampaignBanner landingSalesCampaignBanner = landingSalesCampaignLoaderUsecase
				.getLandingSalesCampaignBanner();
		boolean isHybrid = SOURCE_HYBRID.equals(landingSalesCampaignLoaderUsecase.getSource());

		// When there is no banner, the image view keeps the visibility set in the layout.
		if (landingSalesCampaignBanner != null) {
			String url = landingSalesCampaignBanner.getTabletUrl();

			// The image is shown only for a non-blank tablet URL from a source other than HYBRID.
			// In every other case it is hidden.
			if (StringUtils.isNotBlank(url) && !isHybrid) {
				ImageLoaderUtils.displayImageWithoutDefault(url, bannerImageView, true,
						true);
				bannerImageView.setVisibility(View.VISIBLE);
			} else {
				bannerImageView.setVisibility(View.GONE);
			}
		}
	}
}
