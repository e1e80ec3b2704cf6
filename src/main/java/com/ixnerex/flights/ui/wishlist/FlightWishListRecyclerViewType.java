/*
 * Binds saved flight wishlist products to recycler list rows and turns a tap on a row into a
 * launch of the wishlist use-case screen. createViewHolderFromView looks up each row's child views
 * once and stores them in the holder. fillHolderFromItem then fills those views for every item it
 * is bound to, showing the return date only for round trips and loading the destination picture at
 * a pixel size read in the constructor. onItemSelected copies the item's dates, passenger counts,
 * cities, trip type and id into a Bundle, which FlightsWishlistUseCaseActivity passes on to its
 * fragment. The fragment given to the constructor must also implement RemoveWishlistListener,
 * because removal clicks are forwarded to it.
 */
package com.ixnerex.flights.ui.wishlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.flights.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.FlightWishlistProduct;
import com.ixnerex.shopping.domain.wishlist.ItineraryType;
import com.ixnerex.shopping.ui.wishlist.CheckedWishlistView;
import com.ixnerex.shopping.ui.wishlist.FlightViewHelper;
import com.ixnerex.shopping.ui.wishlist.RemoveWishlistDialog;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;

public class FlightWishListRecyclerViewType extends RecyclerViewType<FlightWishlistProduct, FlightWishListRecyclerViewType.FlightWishlistViewHolder> {

	private AbstractRecyclerFragment fragment;
	private CurrentConfiguration currentConfiguration;
	private Context context;
	private int wishslistImageWidth;
	private int wishlistImageHeight;
	private RemoveWishlistDialog.RemoveWishlistListener removeWishlistListener;
	
	public FlightWishListRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration, Context context) {
		this.fragment = fragment;
		this.currentConfiguration = currentConfiguration;
		this.context = context;
		// The cast throws ClassCastException at construction if the fragment does not implement
		// RemoveWishlistListener, so a fragment of the wrong kind fails early rather than on the
		// first removal click.
		this.removeWishlistListener = (RemoveWishlistDialog.RemoveWishlistListener)fragment;
		// getDimension returns pixels as a float for the current screen density, and the cast
		// truncates it, so 150.7 becomes 150; these sizes are later passed to buildImageUrl.
		wishslistImageWidth = (int)context.getResources().getDimension(R.dimen.shpDestinationImageWidth);
		wishlistImageHeight = (int)context.getResources().getDimension(R.dimen.shpDestinationImageHeight);
	}

	@Override
	protected Class<FlightWishlistProduct> getItemClass() {
		return FlightWishlistProduct.class;
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.flg_wishlist_item;
	}

	@Override
	public void onItemSelected(FlightWishlistProduct item, View view) {
		
		// getStartIntent nests this bundle under FLIGHT_WISHLIST_BUNDLE_PRODUCT_EXTRA, and the
		// fragment later hands it whole to the use case. Note that the "...CountryId" keys receive
		// the city's country code, while the "...CountryCode" keys receive the city code itself.
		Bundle bundle = new Bundle();
		bundle.putSerializable("departureDate", item.getDepartureDate());
		bundle.putSerializable("returnDate", item.getReturnDate());
		bundle.putInt("adults", item.getWishlistDistribution().getAdults());
		// The "infants" key carries only the count of infants without a seat.
		bundle.putInt("infants", item.getWishlistDistribution().getInfantsWithoutSeat());
		bundle.putInt("children", item.getWishlistDistribution().getChildren());
		bundle.putString("fromCountryId", item.getDepartureCity().getCountryCode());
		bundle.putString("fromCountryCode", item.getDepartureCity().getCode());
		bundle.putString("fromCountryName", item.getDepartureCity().getName());
		bundle.putString("destinationCountryId", item.getDestinationCity().getCountryCode());
		bundle.putString("destinationCountryCode", item.getDestinationCity().getCode());
		bundle.putString("destinationCountryName", item.getDestinationCity().getName());
		bundle.putString("tripType", item.getItineraryType().getWishlistName());
		bundle.putString("itemId", item.getItemId());
		// The open is tracked before the activity is started, so it is recorded even if the start
		// fails.
		ShoppingAppModule.get().getAnalyticsSender().trackWishlistOpen(ProductType.FLIGHT);
		getActivity().startActivity(FlightsWishlistUseCaseActivity.getStartIntent(context, currentConfiguration, bundle));
	}

	@Override
	public RecyclerView.ViewHolder createViewHolderFromView(View view) {
		// The lookups happen only when a row view is created, so recycled rows reuse the stored
		// references instead of searching again on each bind.
		FlightWishlistViewHolder holder = new FlightWishlistViewHolder(view);
		holder.wishlistProductIcon = (ImageView)view.findViewById(R.id.wishlistProductIcon);
		holder.wishlistCaption = (TextView)view.findViewById(R.id.wishlistCaption);
		holder.wishlistHeader = (TextView)view.findViewById(R.id.wishlistHeader);
		holder.wishlistImage = (ImageView)view.findViewById(R.id.wishlistImage);
		holder.wishlistDateView = (ViewGroup)view.findViewById(R.id.wishlistDateView);
		holder.wishlistInitialDate = (TextView)view.findViewById(R.id.wishlistInitialDate);
		holder.wishlistFinalDateView = (ViewGroup)view.findViewById(R.id.wishlistFinalDateView);
		holder.wishlistFinalDate = (TextView)view.findViewById(R.id.wishlistFinalDate);
		holder.wishlistCreationDate = (TextView)view.findViewById(R.id.wishlistCreationDate);
		holder.checkedWishlistView = (CheckedWishlistView)view.findViewById(R.id.wishlistIcon);
		return holder;
	}

	@Override
	public void fillHolderFromItem(final FlightWishlistProduct item, final FlightWishlistViewHolder holder) {

		holder.wishlistCreationDate.setText(context.getString(R.string.shpDateAdded, ShoppingDateUtils.formatWishlistDate(item.getCreationDate())));
		
		// The listener is replaced on every bind. A recycled row therefore removes the item it
		// currently shows, because the anonymous class captures the final item and holder of this
		// call.
		holder.checkedWishlistView.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				removeWishlistListener.onRemoveWishlistItem(item);
				holder.checkedWishlistView.stopLoading(true);
			}
		});

		holder.wishlistHeader.setText(FlightViewHelper.buildFlightViewHeader(context, item.getDepartureCity().getName(), item.getDestinationCity().getName(),
			item.getItineraryType()));

		holder.wishlistProductIcon.setImageResource(R.drawable.shp_flight_medium_gray);

		// Made visible on every bind, and no branch below hides it.
		holder.wishlistDateView.setVisibility(View.VISIBLE);

		holder.wishlistInitialDate.setText(ShoppingDateUtils.formatMyAccountDate(item.getDepartureDate()));

		// Both branches set the caption and the visibility of the return-date view. Because rows
		// are recycled, a one-way item has to hide a view that an earlier round-trip item made
		// visible. Calling equals on the constant means a null itinerary type falls into the
		// one-way branch instead of throwing.
		if (ItineraryType.ROUND_TRIP.equals(item.getItineraryType())) {
			
			holder.wishlistCaption.setText(context.getString(R.string.shpTwoWays).toUpperCase());
			holder.wishlistFinalDateView.setVisibility(View.VISIBLE);
			holder.wishlistFinalDate.setText(ShoppingDateUtils.formatMyAccountDate(item.getReturnDate()));
		} else {

			holder.wishlistCaption.setText(context.getString(R.string.shpOneWay).toUpperCase());
			holder.wishlistFinalDateView.setVisibility(View.GONE);
		}

		// The URL is built from the destination city's picture at the pixel size computed in the
		// constructor.
		String imageUrl = ShoppingImageUtils.buildImageUrl(item.getDestinationCity().getPicture(), wishslistImageWidth, wishlistImageHeight, currentConfiguration);
		// shp_background_default_city is passed alongside the URL as the fallback drawable for the
		// row image.
		ImageLoaderUtils.displayImage(imageUrl, holder.wishlistImage, R.drawable.shp_background_default_city, null, true, true);
	}
	
	/**
	 * The fields are private, but the enclosing class may still assign and read them because this
	 * is a nested class.
	 */
	public static class FlightWishlistViewHolder extends RecyclerView.ViewHolder {
		
		private ImageView wishlistProductIcon;
		private TextView wishlistCaption;
		private TextView wishlistHeader;
		private ImageView wishlistImage;
		private ViewGroup wishlistDateView;
		private TextView wishlistInitialDate;
		private ViewGroup wishlistFinalDateView;
		private TextView wishlistFinalDate;
		private TextView wishlistCreationDate;
		private CheckedWishlistView checkedWishlistView;
		
		public FlightWishlistViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public AbstractRecyclerFragment getAbstractRecyclerFragment() {
		return fragment;
	}
}
