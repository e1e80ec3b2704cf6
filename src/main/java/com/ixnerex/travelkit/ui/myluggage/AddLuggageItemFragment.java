/*
 * Loads every known luggage item through a use case and lists them. The list narrows as the user
 * types, and picking one ends the hosting activity with the chosen item as an OK result. The use
 * case is attached on resume and detached on pause; when it finishes, this fragment, as its
 * listener, puts the loaded items into a filtering adapter. Tapping a row and pressing the add
 * button with typed text both go through returnItem, so the result always carries exactly one
 * LuggageItem under LUGGAGE_ITEM_ADDED. getSearchTextResId and getNoResultsResId give the search
 * base class its text field and its no-results message.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractLocalSearchFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.usecase.myluggage.AllLuggageItemsLoaderUserCase;

import java.util.ArrayList;
import java.util.List;

/**
 * All known luggage items, filtered by the typed text. Picking one returns it; the add button
 * returns a new item named as typed.
 */
public class AddLuggageItemFragment extends AbstractLocalSearchFragment<LuggageItem> {

	/**
	 * Extra key of the result Intent; the caller reads the LuggageItem back with it.
	 */
	public static final String LUGGAGE_ITEM_ADDED = "luggageItemAdded";

	private AllLuggageItemsLoaderUserCase allLuggageItemsLoaderUserCase;
	private TravelKitResouceLocator resourceLocator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is retained across configuration changes, so the same use case instance and
		// its loaded list survive a rotation.
		setRetainInstance(true);
		resourceLocator = TravelKitAppModule.get().createResourceLocator();
		allLuggageItemsLoaderUserCase = new AllLuggageItemsLoaderUserCase();
	}

	@Override
	protected int getSearchTextResId() {
		return R.id.searchText;
	}

	@Override
	protected int getNoResultsResId() {
		return R.string.kitNoLuggageItemMatchingInput;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kit_add_luggage_item_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		findView(R.id.addCustomItem).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed so surrounding spaces do not become part of the new item's
				// name; a blank field does nothing and the screen stays open.
				String name = ((EditText)findView(R.id.searchText)).getText().toString().trim();
				if (StringUtils.isNotBlank(name)) {
					// Builds a new item from the typed text instead of using one of the listed
					// items.
					returnItem(new LuggageItem(name, true));
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPauseUseCase in onPause, so this fragment is the use case's listener only
		// while it is resumed.
		onResumeUseCase(allLuggageItemsLoaderUserCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(allLuggageItemsLoaderUserCase, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Lets the retained result fill the list of the next view.
		allLuggageItemsLoaderUserCase.markAsNotNotified();
	}

	@Override
	public void onFinishUseCase() {
		// Adapter and view changes must happen on the UI thread, hence executeOnUIThread.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				// Copies the loaded list so the adapter works on its own list, not on the one held
				// by the use case.
				setListAdapter(new LuggageItemAdapter(getActivity(), new ArrayList<LuggageItem>(allLuggageItemsLoaderUserCase.getLuggageItemList())));
				dismissLoading();
			}
		});
	}

	@Override
	public void onItemSelected(LuggageItem item) {
		returnItem(item);
	}

	/**
	 * Both ways of choosing end here: RESULT_OK with the item, then the activity finishes and the
	 * caller receives the Intent.
	 */
	private void returnItem(LuggageItem luggageItem) {
		Intent data = new Intent();
		data.putExtra(LUGGAGE_ITEM_ADDED, luggageItem);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}

	/**
	 * Rows show the item's display name; the filter matches it ignoring case and accents.
	 */
	private class LuggageItemAdapter extends BaseHolderArrayAdapter<LuggageItem, TextView> {

		/**
		 * The full unfiltered list, kept apart from the shown items so every new filter starts
		 * from all items and not from the previous matches.
		 */
		private List<LuggageItem> allItems;

		public LuggageItemAdapter(Activity activity, List<LuggageItem> items) {
			super(activity, R.layout.kit_add_luggage_item_row, items);
			this.allItems = new ArrayList<LuggageItem>(items);
		}

		@Override
		protected TextView createViewHolderFromConvertView(View convertView) {
			return (TextView)convertView.findViewById(R.id.luggageItemName);
		}

		@Override
		protected void fillHolderFromItem(LuggageItem item, TextView holder) {
			holder.setText(item.getDisplayName(resourceLocator));
		}

		@Override
		public Filter getFilter() {
			return new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// The typed text is normalized the same way as each name below: trimmed,
					// passed through Sanitizer.plainString and lower-cased. A null or blank
					// constraint becomes empty, which keeps every item. For example, " SOCKS " is
					// trimmed to "SOCKS" and lower-cased, so it is matched against names that are
					// lower-cased too.
					String typed = Sanitizer.plainString(constraint != null ? constraint.toString().trim() : "").toLowerCase();
					List<LuggageItem> matches = new ArrayList<LuggageItem>();
					for (LuggageItem item : allItems) {
						String name = item.getDisplayName(resourceLocator);
						// An item with no display name is listed only while the search text is
						// empty.
						if (typed.isEmpty() || (name != null && Sanitizer.plainString(name).toLowerCase().contains(typed))) {
							matches.add(item);
						}
					}
					FilterResults results = new FilterResults();
					results.values = matches;
					results.count = matches.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Filter runs this on the UI thread. replaceAll gets only the matches and
					// allItems is never touched, so deleting characters widens the list again.
					replaceAll((List<LuggageItem>)results.values);
				}
			};
		}
	}
}
