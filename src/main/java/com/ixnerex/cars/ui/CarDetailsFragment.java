/*
 * Shows one car category as a scrollable list whose first row is a header describing the category
 * and the chosen offer, followed by one selectable row per provider offer. A bottom price box
 * shows the chosen offer's daily price and holds the booking button. The chosen offer lives in
 * selectedItem, and both row types read it when binding. Selecting a row updates it, rebinds the
 * header at position 0 and refreshes the price box. The choice survives recreation through the
 * saved-state bundle, and the booking button passes it on to the booking screen.
 */
package com.ixnerex.cars.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.application.CarAppModule;
import com.ixnerex.cars.domain.CarCategoryGroup;
import com.ixnerex.cars.domain.CarCategorySubItem;
import com.ixnerex.cars.domain.CarSearch;
import com.ixnerex.cars.domain.booking.CarPriceInfo;
import com.ixnerex.cars.ui.booking.CarBookingActivity;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.BottomPriceBoxView;
import com.ixnerex.core.util.Utils;
import com.ixnerex.promotions.PromotionsApi;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewAdapter;
import com.jdroid.android.recycler.RecyclerViewType;
import com.jdroid.java.collections.Lists;

import java.util.ArrayList;
import java.util.List;

public class CarDetailsFragment extends AbstractRecyclerFragment {

	/**
	 * Bundle key under which onSaveInstanceState stores the chosen offer and onViewCreated
	 * restores it.
	 */
	private static final String SELECTED_ITEM_EXTRA = "selectedItemExtra";

	private CurrentConfiguration currentConfiguration;
	private CarSearch carSearch;
	private CarCategoryGroup category;
	/**
	 * Offer whose price is shown and that gets booked; set on view creation and on each row
	 * selection, and read by both row binders.
	 */
	private CarCategorySubItem selectedItem;
	private BottomPriceBoxView bottomPriceBoxView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three argument keys must match the ones the host puts in the arguments bundle, as
		// CarListActivity.changeCarDetailsFragment does.
		this.currentConfiguration = (CurrentConfiguration)getArgument("currentConfiguration");
		this.category = (CarCategoryGroup)getArgument("categoryItemExtra");
		this.carSearch = (CarSearch)getArgument("carSearchExtra");
		// Tracking runs only on first creation, so rotating or restoring the fragment does not
		// record another details view.
		if (savedInstanceState == null) {
			CarAppModule.get().getCarAnalyticsSender().trackCarDetails(currentConfiguration, carSearch);
		}
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.car_details_fragment;
	}

	@Override
	public Boolean isSecondaryFragment() {
		// On a 10-inch landscape screen CarListActivity places this fragment in the details pane
		// beside the car list.
		return ScreenUtils.is10InchesLand();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.bottomPriceBoxView = (BottomPriceBoxView)findView(R.id.bottomPriceBox);

		// The promotions banner container is only made visible outside 10-inch landscape; onResume
		// registers the banner into it either way.
		if (!ScreenUtils.is10InchesLand()) {
			findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
		}

		bottomPriceBoxView.setBookingButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads selectedItem at click time, so it books whatever offer is chosen when the
				// button is pressed.
				CarBookingActivity.start(getActivity(), currentConfiguration, carSearch, category, selectedItem);
			}
		});

		List<Object> recyclerList = new ArrayList<>();
		List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(new HeaderRecyclerViewType(), new CarCategorySubItemRecyclerViewType());
		// Placeholder at index 0 for the header row, which shifts every offer to adapter position
		// index plus one.
		recyclerList.add(new Object());
		recyclerList.addAll(category.getSubItems());

		RecyclerViewAdapter adapter = new RecyclerViewAdapter(recyclerViewTypes, recyclerList);
		setAdapter(adapter, savedInstanceState);
		// With no item animator, the header and radio rebinds after a selection apply without
		// change animations.
		getRecyclerView().setItemAnimator(null);

		if (savedInstanceState == null) {
			// Adds one for the header row: a default provider at category position 2 is selected
			// at adapter position 3.
			adapter.setSelectedItem(category.getDefaultProviderPosition() + 1);
			selectedItem = category.getDefaultProvider();
		} else {
			// On recreation the chosen offer comes from the bundle written by onSaveInstanceState
			// rather than from the category default.
			selectedItem = (CarCategorySubItem)savedInstanceState.getSerializable(SELECTED_ITEM_EXTRA);
		}

		updatePrice(selectedItem);

		// Rebinds the header so its car model, distance text and refundability reflect the offer
		// chosen above.
		getAdapter().notifyItemChanged(0);
	}

	/**
	 * Puts the offer's daily price, formatted and paired with its currency mask, into the discount
	 * slot of the price box with the full price hidden. It also refreshes the disclaimer text from
	 * the search.
	 */
	private void updatePrice(CarCategorySubItem carCategorySubItem) {
		CarPriceInfo price = carCategorySubItem.getPrice();
		bottomPriceBoxView.hideFullPrice();
		bottomPriceBoxView.updateDiscountPrice(price.getCurrency().getMask(), Utils.formatPrice(price.getDaily()));
		bottomPriceBoxView.updateBookingLabel(carSearch.getPriceDisclaimerText(getActivity()));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregistration in onPause, so banners are only attached while the
		// fragment is resumed.
		PromotionsApi.get().getPromotionsManager().registerForDetailBanner(this, ProductType.CAR, R.id.bannerContainer);
	}

	@Override
	public void onPause() {
		super.onPause();
		PromotionsApi.get().getPromotionsManager().unregisterForBanners(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(SELECTED_ITEM_EXTRA, this.selectedItem);
	}

	/**
	 * Row type for one provider offer; rows are selectable and a selection is handled by
	 * onItemSelected below.
	 */
	private class CarCategorySubItemRecyclerViewType extends RecyclerViewType<CarCategorySubItem, CarCategorySubItemViewHolder> {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.car_detail_item;
		}

		@Override
		protected Class<CarCategorySubItem> getItemClass() {
			return CarCategorySubItem.class;
		}

		@Override
		public boolean isSelectable() {
			return true;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			CarCategorySubItemViewHolder holder = new CarCategorySubItemViewHolder(view);
			holder.providerName = (TextView)findView(view, R.id.providerName);
			holder.providerImage = (ImageView)findView(view, R.id.providerImage);
			holder.carName = (TextView)findView(view, R.id.carName);
			holder.numberOfOffices = (TextView)findView(view, R.id.numberOfBranches);
			holder.providerScore = (TextView)findView(view, R.id.providerScore);
			holder.price = (TextView)findView(view, R.id.price);
			holder.priceCurrency = (TextView)findView(view, R.id.priceCurrency);
			holder.radioButton = (RadioButton)findView(view, R.id.radioButton);
			return holder;
		}

		@Override
		public void fillHolderFromItem(CarCategorySubItem item, CarCategorySubItemViewHolder holder) {
			holder.providerName.setText(item.getCarProvider().getName());
			ImageLoaderUtils.displayImageWithTextViewOnFail(item.getCarProvider().getImageUrl(), holder.providerImage, holder.providerName, item.getCarProvider().getName(), true, true);
			holder.carName.setText(item.getCar().getModel());

			int ammountOfOffices = item.getAmmountOfOffices();
			// The office count is both the plural quantity and the format argument, so in English
			// a count of 1 picks the singular string and 3 the plural one with 3 filled in.
			holder.numberOfOffices.setText(getContext().getResources().getQuantityString(R.plurals.carNumberOfOffices, ammountOfOffices, ammountOfOffices));

			String scoreDescription = item.getCarProvider().getScoreDescription(getContext());
			// A blank score description hides the score view instead of leaving an empty line.
			if (StringUtils.isNotBlank(scoreDescription)) {
				holder.providerScore.setVisibility(View.VISIBLE);
				holder.providerScore.setText(item.getCarProvider().getScoreDescription(getContext()));
			} else {
				holder.providerScore.setVisibility(View.GONE);
			}

			CarPriceInfo price = item.getPrice();
			holder.priceCurrency.setText(price.getCurrency().getMask());
			holder.price.setText(Utils.formatPrice(price.getDaily()));

			// Compares by reference, so only the row holding the same instance as selectedItem
			// shows its radio button checked, and a row reflects a new selection once it is
			// rebound.
			holder.radioButton.setChecked(selectedItem == item);
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return CarDetailsFragment.this;
		}

		@Override
		public void onItemSelected(CarCategorySubItem item, View view) {
			// The field is updated before the header rebind so the header binds against the new
			// offer.
			selectedItem = item;
			getAdapter().notifyItemChanged(0);
			updatePrice(item);
		}
	}

	/**
	 * Header row type bound to the placeholder at index 0; its content comes from the fragment's
	 * category and selectedItem, not from the placeholder item.
	 */
	private class HeaderRecyclerViewType extends RecyclerViewType<Object, HeaderViewHolder> {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.car_detail_header;
		}

		@Override
		protected Class<Object> getItemClass() {
			return Object.class;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			HeaderViewHolder holder = new HeaderViewHolder(view);
			holder.categoryImage = (ImageView)view.findViewById(R.id.carImage);
			holder.categoryName = (TextView)view.findViewById(R.id.categoryName);
			holder.carName = (TextView)view.findViewById(R.id.carName);
			holder.passengersCount = (TextView)view.findViewById(R.id.passengersCount);
			holder.bigBaggageCount = (TextView)view.findViewById(R.id.bigBagageCount);
			holder.smallBaggageCount = (TextView)view.findViewById(R.id.smallBagageCount);
			holder.kmCount = (TextView)view.findViewById(R.id.kmCount);
			holder.cancelWithoutCharges = (TextView)view.findViewById(R.id.cancelWithoutChargesTextView);
			return holder;
		}

		@Override
		public void fillHolderFromItem(Object item, HeaderViewHolder holder) {
			ImageLoaderUtils.displayImageWithManageDefaultImageAsBackground(category.getImage(), holder.categoryImage, R.drawable.car_default, true, true);
			holder.categoryName.setText(category.getDescription());
			// Car model, distance and refundability describe the chosen offer, while image,
			// description and capacities describe the whole category.
			holder.carName.setText(selectedItem.getCar().getModel());

			// Each count text is always set, and its view is hidden when the category reports no
			// such value.
			updateTextView(holder.passengersCount, category.hasNumberOfPassengers(), getResources().getQuantityString(R.plurals.carNumberOfPeople, category.getNumberOfPassangers(), category.getNumberOfPassangers()));
			updateTextView(holder.bigBaggageCount, category.hasBigBaggages(), getResources().getQuantityString(R.plurals.carNumberOfBigBaggage, category.getBigBaggage(), category.getBigBaggage()));
			updateTextView(holder.smallBaggageCount, category.hasSmallBaggages(), getResources().getQuantityString(R.plurals.carNumberOfSmallBaggage, category.getSmallBaggage(), category.getSmallBaggage()));

			holder.kmCount.setText(selectedItem.getCar().getSpecifications().getCarDistance().getDescription(getActivity()));
			holder.cancelWithoutCharges.setVisibility(selectedItem.isFullyRefundable()? View.VISIBLE:View.GONE);
		}

		private void updateTextView(TextView textView, boolean visible, String value) {
			textView.setText(value);
			textView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return CarDetailsFragment.this;
		}

		/**
		 * Selecting the header has no effect.
		 */
		@Override
		public void onItemSelected(Object item, View view) {

		}
	}

	/**
	 * Holds the offer row views found once in createViewHolderFromView so binding does not look
	 * them up again.
	 */
	private static class CarCategorySubItemViewHolder extends RecyclerView.ViewHolder {

		public TextView providerName;
		public ImageView providerImage;
		public TextView carName;
		public TextView numberOfOffices;
		public TextView providerScore;
		public TextView priceCurrency;
		public TextView price;
		public RadioButton radioButton;

		public CarCategorySubItemViewHolder(View v) {
			super(v);
		}
	}

	private static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public TextView categoryName;
		public TextView carName;
		public TextView passengersCount;
		public TextView bigBaggageCount;
		public TextView smallBaggageCount;
		public TextView kmCount;
		public TextView cancelWithoutCharges;
		public ImageView categoryImage;

		public HeaderViewHolder(View v) {
			super(v);
		}
	}
}
