/*
 * Shows each Facet as a group row (title, summary of selected values, arrow) and each FacetValue
 * as a checkable child row whose layout depends on the facet type. It keeps its own copy of the
 * list but shares the Facet objects, so flags changed by the list view's click handler appear
 * after notifyDataSetChanged. getChildView and getChildType choose rows by the same type rules, so
 * the list only recycles a row into a position of the same type, which the casts in getChildView
 * rely on.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.ui.widgets.StarCheckView;
import com.jdroid.java.collections.Lists;

import java.util.List;

public class PriceAlertsFacetsAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	/**
	 * A private copy: adding facets to the caller's list later does not reach the adapter.
	 */
	private List<Facet> facets = Lists.newArrayList();

	public PriceAlertsFacetsAdapter(Context context, List<Facet> facets) {
		this.facets.addAll(facets);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return facets.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return facets.get(groupPosition).getValues().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return facets.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return facets.get(groupPosition).getValues().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Facet facet = facets.get(groupPosition);

		GroupHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shp_filter_group, null);
			holder = new GroupHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.label = (TextView) convertView.findViewById(R.id.label);
			holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
			// The holder is stored in the tag so recycled group rows skip the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		holder.title.setText(facet.getLabel());
		holder.label.setText(facet.getSelectedValuesDisplay());
		if (isExpanded) {
			holder.indicator.setImageResource(R.drawable.shp_arrow_down_medium_gray);
		} else {
			holder.indicator.setImageResource(R.drawable.shp_arrow_up_medium_gray);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Facet facet = facets.get(groupPosition);
		FacetValue facetValue = facet.getValues().get(childPosition);
		boolean isStar = false;
		int layout = -1;
		// For star facets, position 0 uses a plain single-choice row and later positions use a
		// star row. For example, a value of "4" is parsed and passed to setStars as 4.
		switch (facet.getType()) {
		case STARS:
			if (childPosition > 0) {
				layout = R.layout.shp_filter_stars_item;
				isStar = true;
			} else {
				layout = R.layout.shp_filter_common_single_item;
			}
			break;
		case STARS_SINGLE:
			if (childPosition > 0) {
				layout = R.layout.shp_filter_stars_single_item;
				isStar = true;
			} else {
				layout = R.layout.shp_filter_common_single_item;
			}
			break;
		case DISCRETE:
			layout = R.layout.shp_filter_common_item;
			break;
		case DISCRETE_SIMPLE:
			layout = R.layout.shp_filter_common_single_item;
			break;
		default:
			break;
		}

		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
		}
		// Star rows are cast to StarCheckView and others to CheckedTextView; both must also
		// implement Checkable for the cast that follows.
		if (isStar) {
			((StarCheckView) convertView).setStars(Integer.valueOf(facetValue.getValue()));
		} else {
			((CheckedTextView) convertView).setText(facetValue.getLabel());
		}
		((Checkable) convertView).setChecked(facetValue.isSelected());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Star rows after the first get type 0 or 1, DISCRETE rows get 2 and DISCRETE_SIMPLE rows get
	 * 3. The first row of a star facet and any other type fall through to 3, which fits because
	 * they inflate the same single-choice layout as DISCRETE_SIMPLE.
	 */
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		switch (facets.get(groupPosition).getType()) {
		case STARS:
			if (childPosition > 0) {
				return 0;
			}
			break;
		case STARS_SINGLE:
			if (childPosition > 0) {
				return 1;
			}
			break;
		case DISCRETE:
			return 2;
		case DISCRETE_SIMPLE:
			return 3;
		default:
			break;
		}
		return 3;
	}

	/**
	 * Must cover every value getChildType returns, which is 0 to 3.
	 */
	@Override
	public int getChildTypeCount() {
		return 4;
	}

	private class GroupHolder {
		public TextView title;
		public TextView label;
		public ImageView indicator;
	}

}
