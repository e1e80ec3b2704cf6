/*
 * Binds hotel wishlist entries into the rows of a recycler list, and turns a tap on a row into a
 * hotel search opened from the wishlist. The constructor reads the image sizes once from resources
 * and takes the owning fragment, which must also act as the remove-wishlist listener.
 * createViewHolderFromView looks up each row's child views once, and fillHolderFromItem fills them
 * for every bound item and wires the checked wishlist icon to removal.
 */
package com.ixnerex.hotels.ui.wishlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.util.ImageLoaderUtils;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelListActivity;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.wishlist.HotelWishlistProduct;
import com.ixnerex.shopping.ui.StarRatingView;
import com.ixnerex.shopping.ui.wishlist.CheckedWishlistView;
import com.ixnerex.shopping.ui.wishlist.RemoveWishlistDialog;
import com.ixnerex.shopping.util.ShoppingDateUtils;
import com.ixnerex.shopping.util.ShoppingImageUtils;
import com.jdroid.android.recycler.AbstractRecyclerFragment;
import com.jdroid.android.recycler.RecyclerViewType;

public class HotelWishListRecyclerViewType extends RecyclerViewType<HotelWishlistProduct, HotelWishListRecyclerViewType.HotelWishlistViewHolder> {

    public static String HOTEL_ID = "hotelId";
    public static String DESTINATION_COUNTRY_CODE = "destinationCountryCode";

    private int wishslistImageWidth;
    private int wishlistImageHeight;
    private AbstractRecyclerFragment fragment;
    private CurrentConfiguration currentConfiguration;
    private RemoveWishlistDialog.RemoveWishlistListener removeWishlistListener;

    /**
     * The fragment must implement RemoveWishlistListener, or the cast below throws
     * ClassCastException during construction.
     */
    public HotelWishListRecyclerViewType(AbstractRecyclerFragment fragment, CurrentConfiguration currentConfiguration, Context context) {
        this.fragment = fragment;
        this.currentConfiguration = currentConfiguration;
        this.removeWishlistListener = (RemoveWishlistDialog.RemoveWishlistListener) fragment;
        // getDimension returns pixels as a float, and the cast truncates it (120.75 becomes 120).
        // These sizes are later used to build the image URL.
        this.wishslistImageWidth = (int) context.getResources().getDimension(R.dimen.shpDestinationImageWidth);
        this.wishlistImageHeight = (int) context.getResources().getDimension(R.dimen.shpDestinationImageHeight);
    }

    @Override
    protected Class<HotelWishlistProduct> getItemClass() {
        return HotelWishlistProduct.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.htl_wishlist_item;
    }

    @Override
    public void onItemSelected(HotelWishlistProduct item, View view) {
        // The search targets a single hotel by id and takes its country from the item's city; no
        // dates are set on it here.
        HotelSearch hotelSearch = new HotelSearch(HotelSearchType.ID_SEARCH_FROM_WISHLIST);
        hotelSearch.setDestinationCountryId(item.getCity().getCountryCode());
        hotelSearch.setHotelId(item.getHotelId());
        // The wishlist open is tracked before the hotel list screen is started.
        ShoppingAppModule.get().getAnalyticsSender().trackWishlistOpen(ProductType.HOTEL);
        getActivity().startActivity(HotelListActivity.getStartFromWishlistIntent(getContext(), currentConfiguration, hotelSearch));
    }


    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        // Each child view is looked up once per holder, so every later bind reuses these
        // references.
        HotelWishlistViewHolder holder = new HotelWishlistViewHolder(view);
        holder.wishlistProductIcon = (ImageView) view.findViewById(R.id.wishlistProductIcon);
        holder.wishlistCaption = (TextView) view.findViewById(R.id.wishlistCaption);
        holder.wishlistHeader = (TextView) view.findViewById(R.id.wishlistHeader);
        holder.stars = (StarRatingView) view.findViewById(R.id.rating);
        holder.wishlistImage = (ImageView) view.findViewById(R.id.wishlistImage);
        holder.wishlistCreationDate = (TextView) view.findViewById(R.id.wishlistCreationDate);
        holder.checkedWishlistView = (CheckedWishlistView) view.findViewById(R.id.wishlistIcon);
        return holder;
    }

    @Override
    public void fillHolderFromItem(final HotelWishlistProduct item, final HotelWishlistViewHolder holder) {
        // The creation date is formatted by ShoppingDateUtils and inserted into the shpDateAdded
        // string resource.
        holder.wishlistCreationDate.setText(getContext().getString(R.string.shpDateAdded, ShoppingDateUtils.formatWishlistDate(item.getCreationDate())));
        
        // A new listener is set on every bind and replaces the one from the item this holder
        // showed before. The click therefore always removes the item that is currently bound.
        holder.checkedWishlistView.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                removeWishlistListener.onRemoveWishlistItem(item);
                // The icon's loading state is stopped right after the removal request is handed to
                // the listener.
                holder.checkedWishlistView.stopLoading(true);
            }
        });

        holder.wishlistHeader.setText(item.getName());
        holder.wishlistProductIcon.setImageResource(R.drawable.shp_hotel_medium_gray);
        // The item's city and its name must be non-null; the name is upper-cased using the default
        // locale.
        holder.wishlistCaption.setText(item.getCity().getName().toUpperCase());
        
        // Visibility is set on every bind, so a recycled row always shows the rating.
        holder.stars.setVisibility(View.VISIBLE);
        holder.stars.setStars(item.getStars());

        // The URL is built from the media key and the pixel sizes read in the constructor. The
        // default city background drawable is passed to the loader as the placeholder image.
        String imageUrl = ShoppingImageUtils.buildImageUrl(item.getMediaKey(), this.wishslistImageWidth, this.wishlistImageHeight, this.currentConfiguration);
        ImageLoaderUtils.displayImage(imageUrl, holder.wishlistImage, R.drawable.shp_background_default_city, null, true, true);
    }

    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * The fields are private but are filled by the outer class, which Java allows for nested
     * classes.
     */
    public static class HotelWishlistViewHolder extends RecyclerView.ViewHolder {

        private ImageView wishlistProductIcon;
        private TextView wishlistHeader;
        private TextView wishlistCaption;
        private TextView wishlistCreationDate;
        private StarRatingView stars;
        private ImageView wishlistImage;
        private CheckedWishlistView checkedWishlistView;

        public HotelWishlistViewHolder(View itemView) {
            super(itemView);
        }

    }

}
