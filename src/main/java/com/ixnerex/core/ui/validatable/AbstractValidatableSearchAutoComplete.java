/*
 * Validatable autocomplete whose value is an item picked from search results rather than the typed
 * text. A search adapter built from an autocomplete use case supplies the suggestions and drives a
 * loading view. Clicking a suggestion stores the item and shows its text through fillData.
 * validate discards both the item and the text when the field no longer shows exactly that item's
 * text. getTextFromItem converts items to text and is also used by the adapter for row labels and
 * filter text.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.searchautocomplete.AbstractSearchAutoCompleteAdapter;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;

import java.util.Set;

public abstract class AbstractValidatableSearchAutoComplete<T> extends AbstractValidatableAutoComplete<T> {

	private T validatableObject;
	private View loadingView;
	private OnItemClickListenerWrapper onItemClickListenerWrapper = new OnItemClickListenerWrapper();
	private SearchAutocompleteAdapter searchAutoCompleteAdapter;

	public AbstractValidatableSearchAutoComplete(Context context) {
		super(context);
		init();
	}

	public AbstractValidatableSearchAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractValidatableSearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		loadingView = findViewById(R.id.search_loading);
		// Turns off the inner field's own saved-state restore of its text.
		getInnerView().setSaveEnabled(false);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.validatable_search_autocomplete;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// super.setOnItemClickListener is called directly because the override below only stores
		// the listener in the wrapper, while the wrapper itself must be the inner view's listener.
		super.setOnItemClickListener(onItemClickListenerWrapper);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListenerWrapper.setOnItemClickListener(listener);
	}

	@Override
	public T getValidableObject() {
		return validatableObject;
	}

	@Override
	protected String getTextFromValidatableObject() {
		T validatableObject = getValidableObject();
		// setText compares against this, so a change is measured against the item's display text
		// rather than its toString.
		return validatableObject == null ? null : getTextFromItem(validatableObject);
	}

	protected abstract String getTextFromItem(T item);

	public void fillData(T data) {
		// The text is set first through setNewText, which detaches the adapter so no suggestions
		// open; the item is stored after that. Passing null clears both.
		setNewText(data == null ? null : getTextFromItem(data));
		validatableObject = data;
	}

	public void clear() {
		fillData(null);
	}

	@Override
	public Set<IValidationErrorCode> validate() {
		// Clears when the field is non-empty and does not match: either there is text but no item,
		// or there is an item whose text differs from the field. For example, item text "Paris"
		// with field "Par" clears both, while an empty field with no item, or the field "Paris"
		// with that item, leaves them unchanged.
		if (((validatableObject != null) || (!StringUtils.isBlank(getText())))
				&& ((validatableObject == null) || (!getTextFromItem(validatableObject).equals(getText())))) {
			clear();
		}
		return super.validate();
	}

	private class OnItemClickListenerWrapper implements AdapterView.OnItemClickListener {

		private AdapterView.OnItemClickListener onItemClickListener;

		public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
			this.onItemClickListener = onItemClickListener;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			@SuppressWarnings("unchecked")
			T item = (T)adapterView.getItemAtPosition(position);
			fillData(item);

			if (onItemClickListener != null) {
				onItemClickListener.onItemClick(adapterView, view, position, id);
			}
		}
	}

	public void setAutocompleteUseCase(AbstractAutoCompleteUseCase<T> autocompleteUseCase) {
		if (searchAutoCompleteAdapter != null) {
			// The previous adapter is told it is detached before a new one replaces it.
			searchAutoCompleteAdapter.onDetached();
		}
		this.searchAutoCompleteAdapter = new SearchAutocompleteAdapter(getContext(), autocompleteUseCase);
		// The new adapter gets the loading view found in init.
		searchAutoCompleteAdapter.setLoadingView(loadingView);
		super.setAdapter(searchAutoCompleteAdapter);
	}

	/**
	 * Adapter that shows each search result through getTextFromItem in the default row holder.
	 */
	private class SearchAutocompleteAdapter extends AbstractSearchAutoCompleteAdapter<T, AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder> {

		public SearchAutocompleteAdapter(Context context, AbstractAutoCompleteUseCase<T> autocompleteUseCase) {
			super(context, autocompleteUseCase);
		}

		@Override
		protected void fillHolderFromItem(T item, DefaultAutocompleteViewHolder holder) {
			holder.label.setText(getTextFromItem(item));
		}

		@Override
		protected DefaultAutocompleteViewHolder createViewHolderFromConvertView(View convertView) {
			return createDefaultViewHolderFromConvertView(convertView);
		}

		@Override
		protected String convertItemToString(T item) {
			return getTextFromItem(item);
		}

	}
}
