/*
 * Supplies autocomplete suggestions by running a search use case from a custom Filter. Once the
 * typed text reaches the threshold, performFiltering sets the search on the use case and runs it
 * on the filter's background thread. Shorter text or null text yields the default items instead.
 * In both cases the main default item, when set, goes first. publishResults runs on the UI thread,
 * hides the optional loading view, and then replaces or clears the adapter's items. Subclasses
 * supply the row binding and the text used for an item.
 */
package com.ixnerex.core.ui.searchautocomplete;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.jdroid.android.exception.DialogErrorDisplayer;
import com.jdroid.java.exception.AbstractException;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchAutoCompleteAdapter<ITEM, VIEWHOLDER> extends BaseHolderArrayAdapter<ITEM, VIEWHOLDER> {

	private static final int DEFAULT_AUTOCOMPLETE_THRESHOLD = 3;

	private AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase;
	private AutocompleteFilter filter;
	private List<ITEM> defaultItems;
	private ITEM mainDefaultItem;
	private View loadingView;
	/**
	 * The minimum typed length before the use case runs. With the default of 3, typing "ab" shows
	 * the default items and typing "abc" starts a search.
	 */
	private int threshold = DEFAULT_AUTOCOMPLETE_THRESHOLD;

	public AbstractSearchAutoCompleteAdapter(Context context, AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase, int itemLayoutResId) {
		super(context, itemLayoutResId);
		this.autocompleteUseCase = autocompleteUseCase;
		// Only failures are handled. Each failure is marked with markAsNotGoBackOnError and then
		// passed to the application's exception handler on the current thread.
		autocompleteUseCase.addListener(new DefaultUseCaseListener() {

			@Override
			public void onStartUseCase() {
				// Nothing to do here
			}

			@Override
			public void onUpdateUseCase() {
				// Nothing to do here
			}

			@Override
			public void onFinishFailedUseCase(AbstractException abstractException) {
				DialogErrorDisplayer.markAsNotGoBackOnError(abstractException);
				AbstractApplication.get().getExceptionHandler().uncaughtException(Thread.currentThread(), abstractException);
			}

			@Override
			public void onFinishUseCase() {
				// Nothing to do here
			}
		});
		this.filter = new AutocompleteFilter();
	}

	public AbstractSearchAutoCompleteAdapter(Context context, AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase) {
		this(context, autocompleteUseCase, R.layout.search_autocomplete_item);
	}

	public void setAutocompleteUseCase(AbstractAutoCompleteUseCase<ITEM> autocompleteUseCase) {
		this.autocompleteUseCase = autocompleteUseCase;
	}

	public void setDefaultItems(List<ITEM> defaultItems) {
		this.defaultItems = defaultItems;
	}

	@Override
	public Filter getFilter() {
		return filter;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}

	/**
	 * Cancels any pending request to show the loading view and hides it.
	 */
	public void onDetached() {
		filter.hideLoadingViewVisiblility();
	}

	public void setMainDefaultItem(ITEM mainDefaultItem) {
		this.mainDefaultItem = mainDefaultItem;
	}

	protected ITEM getMainDefaultItem() {
		return mainDefaultItem;
	}

	protected List<ITEM> getDefaultItems() {
		return defaultItems;
	}

	protected boolean isDefaultItem(ITEM item) {
		// True when the item equals the main default item or is in the default list. The item must
		// not be null, because equals is called on it.
		return item.equals(mainDefaultItem) || (defaultItems != null && defaultItems.contains(item));
	}

	private class AutocompleteFilter extends Filter {

		/**
		 * Posted to the loading view rather than run directly, because performFiltering runs off
		 * the UI thread. A single instance is kept so that hideLoadingViewVisiblility can remove
		 * it if it is still pending.
		 */
		Runnable setLoadingViewVisible = new Runnable() {

			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
			}
		};

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Filter.FilterResults results = new Filter.FilterResults();
			List<ITEM> autocompleteList = new ArrayList<ITEM>();
			if (mainDefaultItem != null) {
				autocompleteList.add(mainDefaultItem);
			}

			// Null text or text shorter than the threshold falls through to the default items. If
			// those are null too, the list holds only the main default item, or nothing.
			if (constraint != null && constraint.length() >= threshold) {
				showLoadingViewVisiblility();
				autocompleteUseCase.setSearch(constraint.toString());
				// run is called synchronously on the filter thread, and getItems is read right
				// after it, so the results must be ready when run returns.
				autocompleteUseCase.run();
				autocompleteList.addAll(autocompleteUseCase.getItems());
			} else if (defaultItems != null) {
				autocompleteList.addAll(defaultItems);
			}
			results.values = autocompleteList;
			results.count = autocompleteList.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Hiding here also drops a show request that is still queued, so the loading view does
			// not appear after the results have arrived.
			hideLoadingViewVisiblility();

			// With zero results the adapter is cleared and the change is notified explicitly,
			// instead of replacing the items with an empty list.
			if (results.count > 0) {
				replaceAll((List<ITEM>)results.values);
			} else {
				AbstractSearchAutoCompleteAdapter.this.clear();
				notifyDataSetChanged();
			}

		}

		protected void showLoadingViewVisiblility() {
			if (loadingView != null) {
				loadingView.post(setLoadingViewVisible);
			}
		}

		protected void hideLoadingViewVisiblility() {
			if (loadingView != null) {
				loadingView.removeCallbacks(setLoadingViewVisible);
				// INVISIBLE rather than GONE keeps the loading view's space in the layout.
				loadingView.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {
			// Gives the text placed in the field when a suggestion is picked; a null value becomes
			// the empty string.
			return resultValue == null ? "" : convertItemToString((ITEM)resultValue);
		}
	}

	protected abstract String convertItemToString(ITEM item);

	public static class DefaultAutocompleteViewHolder {

		public TextView label;
	}

	protected static DefaultAutocompleteViewHolder createDefaultViewHolderFromConvertView(View convertView) {
		DefaultAutocompleteViewHolder holder = new DefaultAutocompleteViewHolder();
		// A helper for subclasses whose row layout holds a TextView with id text.
		holder.label = (TextView)convertView.findViewById(R.id.text);
		return holder;
	}

}
