/*
 * Adapts a list of Facet objects to an ExpandableListView, one group per facet, each group row
 * showing the facet label and its selected values. getChildType picks one of five view types per
 * child so that recycled views always match the layout a child expects. A range facet gets one
 * child wired to two SeekBars that write the selected minimum and maximum straight back into the
 * Facet, so the caller's list reflects the user's changes.
 */
package com.ixnerex.shopping.ui.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.domain.filter.FacetValue;
import com.ixnerex.shopping.ui.widgets.StarCheckView;

import java.util.List;

/**
 * Shows each facet of a result list as a group. Discrete facets list their values as checkable
 * children (stars as star rows); a range facet has a single child with two bars for its selected
 * minimum and maximum. The facets are edited in place.
 */
public class FiltersAdapter extends BaseExpandableListAdapter {

	/**
	 * View-type ids returned by getChildType; they must stay between 0 and getChildTypeCount()
	 * minus one for view recycling to work.
	 */
	private static final int CHILD_TYPE_MULTIPLE = 0;
	private static final int CHILD_TYPE_SINGLE = 1;
	private static final int CHILD_TYPE_STARS = 2;
	private static final int CHILD_TYPE_STARS_SINGLE = 3;
	private static final int CHILD_TYPE_RANGE = 4;

	private LayoutInflater inflater;
	private List<Facet> facets;

	public FiltersAdapter(Context context, List<Facet> facets) {
		this.facets = facets;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return facets.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Facet facet = facets.get(groupPosition);
		// A range facet always has exactly one child, the two-bar view, whatever its values list
		// holds.
		if (facet.isRangeType()) {
			return 1;
		}
		// A discrete facet with a null values list shows no children instead of failing.
		return facet.getValues() != null ? facet.getValues().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return facets.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		Facet facet = facets.get(groupPosition);
		// For a range facet the child object is the facet itself, since there is no FacetValue to
		// return.
		return facet.isRangeType() ? facet : facet.getValues().get(childPosition);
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shp_filter_group, parent, false);
		}
		((TextView)convertView.findViewById(R.id.title)).setText(facet.getLabel());
		((TextView)convertView.findViewById(R.id.label)).setText(facet.getSelectedValuesDisplay());
		((ImageView)convertView.findViewById(R.id.indicator)).setImageResource(isExpanded ? R.drawable.shp_arrow_down_medium_gray
				: R.drawable.shp_arrow_up_medium_gray);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Facet facet = facets.get(groupPosition);
		int childType = getChildType(groupPosition, childPosition);
		if (childType == CHILD_TYPE_RANGE) {
			return getRangeView(facet, convertView, parent);
		}

		FacetValue facetValue = facet.getValues().get(childPosition);
		if (convertView == null) {
			// The list hands back only a view of the same child type, so the casts below match the
			// inflated layout.
			convertView = inflater.inflate(getChildLayout(childType), parent, false);
		}
		// Star rows parse the facet value as a star count, so "4" shows four stars; a value that
		// is not an integer throws NumberFormatException.
		if (childType == CHILD_TYPE_STARS || childType == CHILD_TYPE_STARS_SINGLE) {
			((StarCheckView)convertView).setStars(Integer.valueOf(facetValue.getValue()));
			((StarCheckView)convertView).setChecked(facetValue.isSelected());
		} else {
			((CheckedTextView)convertView).setText(facetValue.getLabel());
			((CheckedTextView)convertView).setChecked(facetValue.isSelected());
		}
		return convertView;
	}

	private int getChildLayout(int childType) {
		switch (childType) {
			case CHILD_TYPE_STARS:
				return R.layout.shp_filter_stars_item;
			case CHILD_TYPE_STARS_SINGLE:
				return R.layout.shp_filter_stars_single_item;
			case CHILD_TYPE_SINGLE:
				return R.layout.shp_filter_common_single_item;
			default:
				return R.layout.shp_filter_common_item;
		}
	}

	/**
	 * Each bar covers the facet's limits; moving one past the other is not allowed. The group's
	 * label follows the selection.
	 */
	private View getRangeView(final Facet facet, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.shp_filter_range_item, parent, false);
		final TextView rangeLabel = (TextView)view.findViewById(R.id.rangeLabel);
		final SeekBar minBar = (SeekBar)view.findViewById(R.id.rangeMin);
		final SeekBar maxBar = (SeekBar)view.findViewById(R.id.rangeMax);
		// Bars run from 0 to span and are offset by the facet minimum: limits 50 to 200 give span
		// 150, and a selected minimum of 80 sits at progress 30.
		final int min = facet.getMin();
		int span = facet.getMax() - min;

		// Listeners are removed before setMax and setProgress so these programmatic changes, and a
		// listener left on a recycled view for another facet, never write into a facet.
		minBar.setOnSeekBarChangeListener(null);
		maxBar.setOnSeekBarChangeListener(null);
		minBar.setMax(span);
		maxBar.setMax(span);
		minBar.setProgress(facet.getSelectedMin() - min);
		maxBar.setProgress(facet.getSelectedMax() - min);
		rangeLabel.setText(getRangeText(facet));

		minBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Dragging the minimum past the maximum snaps it back to the maximum bar; that
				// setProgress calls this listener again with an allowed value, which then updates
				// the facet.
				if (progress > maxBar.getProgress()) {
					seekBar.setProgress(maxBar.getProgress());
					return;
				}
				facet.setSelectedMin(min + progress);
				rangeLabel.setText(getRangeText(facet));
			}
		});
		maxBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Mirror of the minimum bar: the maximum snaps up to the minimum bar instead of
				// passing below it.
				if (progress < minBar.getProgress()) {
					seekBar.setProgress(minBar.getProgress());
					return;
				}
				// Progress converts back by adding the facet minimum: progress 120 with minimum 50
				// stores 170.
				facet.setSelectedMax(min + progress);
				rangeLabel.setText(getRangeText(facet));
			}
		});
		return view;
	}

	private String getRangeText(Facet facet) {
		// A blank mask adds nothing; a mask such as "$" is repeated before both numbers, giving "$
		// 80 - $ 170".
		String mask = StringUtils.isNotBlank(facet.getMask()) ? facet.getMask() + " " : "";
		return mask + facet.getSelectedMin() + " - " + mask + facet.getSelectedMax();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		Facet facet = facets.get(groupPosition);
		if (facet.isRangeType()) {
			return CHILD_TYPE_RANGE;
		}
		switch (facet.getType()) {
			case STARS:
				// The first child is the "indistinct" default entry, shown as text.
				return childPosition > 0 ? CHILD_TYPE_STARS : CHILD_TYPE_SINGLE;
			case STARS_SINGLE:
				// Same split as STARS, but positions after the first use the single-choice star
				// layout.
				return childPosition > 0 ? CHILD_TYPE_STARS_SINGLE : CHILD_TYPE_SINGLE;
			// Every other discrete type uses the common text rows, multiple or single by the
			// type's isMultipleSelection.
			default:
				return facet.getType().isMultipleSelection() ? CHILD_TYPE_MULTIPLE : CHILD_TYPE_SINGLE;
		}
	}

	@Override
	public int getChildTypeCount() {
		// Five matches the five CHILD_TYPE constants; adding a type means raising this count.
		return 5;
	}

	/**
	 * Leaves only onProgressChanged abstract, so the range listeners implement just that.
	 */
	private abstract static class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Nothing to do
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Nothing to do
		}
	}

}
