/*
 * Shows amenity categories as one RecyclerView list in which each category header row is followed
 * by that category's amenity rows. The constructor flattens the categories into AdapterItem
 * entries tagged with a layout resource id. getItemViewType returns that id, so onCreateViewHolder
 * receives it as the view type, inflates it directly and picks the holder class, while
 * onBindViewHolder casts the model and holder by the same id. The context captured while creating
 * holders is later used to build amenity icons.
 */
package com.ixnerex.packages.ui.hotels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnerex.hotels.HotelsApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.hotel.Amenity;
import com.ixnerex.packages.domain.hotel.AmenityCategory;
import com.ixnerex.packages.ui.util.CartUIUtils;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class CartHotelAmenitiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * These layout ids also serve as the view types, which keeps each type and its layout in step.
	 */
	private static final int CATEGORY_RES_ID = R.layout.pkg_amenities_category_row;
	private static final int AMENITY_RES_ID = R.layout.pkg_details_amenities_row;
	private Context context;
	private List<AdapterItem> items;

	/**
	 * The item list is built once here and never changes afterwards. For example, category A with
	 * two amenities and category B with one give A, a1, a2, B, b1, which is five items.
	 */
	public CartHotelAmenitiesAdapter(List<AmenityCategory> categories) {
		initItemsList(categories);
	}

	// Flattens the categories into one list: each category row followed by its amenity rows
	private void initItemsList(List<AmenityCategory> categories) {
		items = Lists.newArrayList();
		for (AmenityCategory category : categories) {
			items.add(new AdapterItem(CATEGORY_RES_ID, category));
			for (Amenity amenity : category.getItems())
				items.add(new AdapterItem(AMENITY_RES_ID, amenity));
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int resId) {
		// attachToRoot is false because RecyclerView attaches the row itself, while passing the
		// parent still gives the row its layout params.
		View view = LayoutInflater.from(viewGroup.getContext())
	            .inflate(resId, viewGroup, false);
		// Binding always follows the creation of at least one holder, so context is set before
		// fillAmenityHolderFromItem uses it.
		context = viewGroup.getContext();
		// Any view type other than the category layout gets an amenity holder.
		return CATEGORY_RES_ID == resId ? 
				createCategoryHolderFromView(view)
				: createAmenityViewHolderFromView(view);
	}

	private CategoryViewHolder createCategoryHolderFromView(View view) {
		CategoryViewHolder holder = new CategoryViewHolder(view);
		holder.name = (TextView) view.findViewById(R.id.categoryName);
		holder.categoryUnderline = view.findViewById(R.id.categoryUnderline);
		return holder;
	}

	private AmenityViewHolder createAmenityViewHolderFromView(View view) {
		AmenityViewHolder holder = new AmenityViewHolder(view);
		holder.description = (TextView) view.findViewById(R.id.label);
		holder.icon = (FrameLayout) view.findViewById(R.id.amenityIcon);
		return holder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The holder always matches the cast, because its view type came from this same item's
		// resId.
		if (CATEGORY_RES_ID == items.get(position).resId) fillCategoryHolderFromItem((AmenityCategory) items.get(position).modelItem,
				(CategoryViewHolder) viewHolder, position);
		else
			fillAmenityHolderFromItem((Amenity) items.get(position).modelItem,
					(AmenityViewHolder) viewHolder);
	}

	private void fillCategoryHolderFromItem(AmenityCategory category, CategoryViewHolder viewHolder, int position) {
		// The first item is always a category row, so only the top category has its underline
		// hidden.
		viewHolder.categoryUnderline.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		viewHolder.name.setText(category.getCategoryName());
	}

	private void fillAmenityHolderFromItem(Amenity amenity, AmenityViewHolder viewHolder) {
		viewHolder.description.setText(amenity.getDescription());
		// Holders are recycled, so the icon left by a previous binding must be cleared before a
		// new one is added.
		viewHolder.icon.removeAllViews();
		// No icon is shown when HotelsApi is unavailable or has no drawable for the lowercased
		// amenity id, and the frame is left empty.
		if(HotelsApi.isAvailable()){
			Drawable amenityIcon = HotelsApi.get().getAmenityDrawable(amenity.getId().toLowerCase());
			if (amenityIcon != null)
				viewHolder.icon.addView(CartUIUtils.createAmenityIcon(amenityIcon, true, false, context));
		}
	}


	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).resId;
	}
	
	/**
	 * Pairs a row layout id with its model, which is an AmenityCategory or an Amenity depending on
	 * that id.
	 */
	private static final class AdapterItem{
		
		private int resId;
		private Object modelItem;
		
		AdapterItem(int resId, Object modelItem){
			this.resId = resId;
			this.modelItem = modelItem;
		}
	}
	
	private static final class AmenityViewHolder extends RecyclerView.ViewHolder {
		
		private TextView description;
		private FrameLayout icon;

		public AmenityViewHolder(View itemView) {
			super(itemView);
		}
		
	}
	
	private static final class CategoryViewHolder extends RecyclerView.ViewHolder {

		private TextView name;
		private View categoryUnderline;

		public CategoryViewHolder(View itemView) {
			super(itemView);
		}
		
	}

}
