/*
 * Compound search field that swaps between a display layout, showing a label and the chosen item's
 * name, and an edit layout holding a text input with a suggestion drop-down, a close button and a
 * loading indicator. Clicking the field enters edit mode: the input becomes focusable, takes
 * focus, opens the keyboard and, after a short delay, filters its current text. Choosing a
 * suggestion hides the keyboard, writes the item's name to the display text, notifies the
 * listeners and returns to display mode, which clears the input. The nested input posts a return
 * to display mode when it loses focus or back is pressed, closes edit mode directly when the
 * window loses focus, and its focus changes drive the edit-mode listener. Edit mode is read from
 * the edit layout's visibility and, with the typed text, survives state saving.
 */
package com.ixnerex.shopping.ui.searchautocomplete;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.searchautocomplete.AbstractSearchAutoCompleteAdapter;
import com.ixnerex.core.usecase.autocomplete.AbstractAutoCompleteUseCase;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.usecase.autocomplete.AutocompleteUseCase;

import java.util.List;

public class SearchAutoCompleteView extends RelativeLayout {

	private View closeButton;
	private View loadingView;
	private AutoCompleteTextView autoCompleteTextView;
	private TextView searchTextView;
	private TextView searchLabel;

	private View displayLayout;
	private View editLayout;
	/**
	 * Handed to every adapter built by setAdapter and passed to the click listener; it may be set
	 * before or after an adapter exists.
	 */
	private List<AutocompleteItem> defaultAutocompleteItems;
	private AutocompleteItem mainDefaultAutocompleteItem;

	private OnSelectionChangeListener onSelectionChangeListener;
	private OnEditModeChangeListener onEditModeChangeListener;
	private OnClickAutoCompleteTextViewListener onClickAutoCompleteTextViewListener;

	/**
	 * Null until setProductType or setAutocompleteUseCase builds one; the setters for the defaults
	 * check this before forwarding.
	 */
	private SearchAutoCompleteAdapter adapter;

	// ------------------------------------
	// Initializing methods
	// ------------------------------------

	public SearchAutoCompleteView(Context context) {
		this(context, null);
	}

	public SearchAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);

		/*
		 * Obtains custom attributes
		 */
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.shpSearchAutoCompleteView);
		// The label comes from the custom labelText attribute and is applied once the layout is
		// inflated.
		CharSequence label = typedArray.getText(R.styleable.shpSearchAutoCompleteView_labelText);
		typedArray.recycle();

		/*
		 * XML inflater
		 */
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the two layouts as children of this view, so the findViewById calls below
		// resolve.
		inflater.inflate(R.layout.shp_search_autocomplete_view, this, true);

		int[] backgroundAttr = { android.R.attr.background };
		TypedArray backgroundAttrTypedArray = getContext().obtainStyledAttributes(attrs, backgroundAttr);

		// Only when the XML gives no android:background does the view fall back to its selector
		// drawable, so an explicit background wins.
		if (!backgroundAttrTypedArray.hasValue(0)) {
			setBackgroundResource(R.drawable.shp_search_item_selector);
		}

		/*
		 * Initialize views
		 */

		closeButton = findViewById(R.id.search_closeIcon);
		loadingView = findViewById(R.id.search_loading);
		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchTextView = (TextView) findViewById(R.id.search_text);
		searchLabel = (TextView) findViewById(R.id.search_label);
		searchLabel.setText(label);
		displayLayout = findViewById(R.id.search_display_layout);
		editLayout = findViewById(R.id.search_edit_layout);

		/*
		 * Configure AutoCompleteTextView
		 */
		autoCompleteTextView.setThreshold(0);
		autoCompleteTextView.setSearchAutoCompleteView(this);
		// The input's own state saving is off; its text is saved by onSaveInstanceState below
		// instead, and restored only together with edit mode.
		autoCompleteTextView.setSaveEnabled(false);
		// Kept unfocusable outside edit mode so it cannot take focus or the keyboard until
		// showEditView enables it.
		autoCompleteTextView.setFocusable(false);

		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				AutocompleteItem autocomplete = (AutocompleteItem) parent.getItemAtPosition(position);
				// The click listener hears of the selection before the display text, the selection
				// listener and the layouts are updated.
				if (onClickAutoCompleteTextViewListener != null) {
					onClickAutoCompleteTextViewListener.onClick(defaultAutocompleteItems, mainDefaultAutocompleteItem, autocomplete);
				}
				onAutocompleteItemSelected(autocomplete);
			}

		});

		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The close button shows only while there is text; INVISIBLE keeps its space in
				// the layout.
				if (s != null && s.length() > 0) {
					closeButton.setVisibility(View.VISIBLE);
				} else {
					closeButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCloseClick();
			}
		});

		// Clickable so a tap reaches performClick and opens edit mode; showEditView turns this off
		// while editing.
		setClickable(true);
	}

	protected void setOnClickAutoCompleteTextViewListener(OnClickAutoCompleteTextViewListener onClickAutoCompleteTextViewListener) {
		this.onClickAutoCompleteTextViewListener = onClickAutoCompleteTextViewListener;
	}

	public void setProductType(ProductType productType) {
		setProductType(productType, new AutocompleteUseCase());
	}

	/**
	 * Each call builds a new adapter around the given use case, replacing any previous one.
	 */
	public void setProductType(ProductType productType, AutocompleteUseCase useCase) {
		useCase.setProductType(productType);
		setAutocompleteUseCase(useCase);
	}

	public void setDefaultAutocompleteItems(List<AutocompleteItem> defaultAutocompleteItems) {
		this.defaultAutocompleteItems = defaultAutocompleteItems;
		if (adapter != null) {
			adapter.setDefaultItems(defaultAutocompleteItems);
		}
	}

	public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionChangeListener) {
		this.onSelectionChangeListener = onSelectionChangeListener;

	}

	public void setOnEditModeChangeListener(OnEditModeChangeListener onEditModeChangeListener) {
		this.onEditModeChangeListener = onEditModeChangeListener;
	}

	public void setLabelText(CharSequence text) {
		searchLabel.setText(text);
	}

	public void setLabelText(int resourceId) {
		searchLabel.setText(resourceId);
	}

	public void setText(CharSequence text) {
		searchTextView.setText(text);
	}

	/**
	 * Returns the displayed selection text, not what is typed in the input.
	 */
	public CharSequence getText() {
		return searchTextView.getText();
	}

	public void setText(int resid) {
		searchTextView.setText(resid);
	}

	// ------------------------------------
	// Open/Close methods
	// ------------------------------------

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();

		// A click in display mode opens the edit view and counts as handled even if no click
		// listener ran.
		if (!isEditMode()) {
			showEditView();
			handled = true;
		}
		return handled;
	}

	// ------------------------------------
	// Save/Restore edit mode
	// ------------------------------------

	@Override
	public Parcelable onSaveInstanceState() {

		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.editMode = isEditMode();
		// The typed text is stored whether or not edit mode is on, but restore uses it only when
		// edit mode was saved as true.
		savedState.editText = autoCompleteTextView.getText().toString();
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Casts without checking, so the state passed here must come from this class's
		// onSaveInstanceState.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		if (savedState.editMode) {
			autoCompleteTextView.setText(savedState.editText);
			showEditView();
		}
	}

	static class SavedState extends BaseSavedState {

		boolean editMode;
		String editText;

		SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			// Fields are read in the order writeToParcel writes them: the edit flag as an int, 1
			// for true and 0 for false, then the text.
			editMode = (in.readInt() != 0);
			editText = in.readString();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(editMode ? 1 : 0);
			out.writeString(editText);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	// ------------------------------------
	// Keyboard navigation
	// ------------------------------------

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		// Back closes the edit view only while the input is on screen; otherwise the key gets the
		// default handling.
		if (autoCompleteTextView.isShown() && keyCode == KeyEvent.KEYCODE_BACK) {
			hideEditView();
			handled = true;
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	public void cancelEdit() {
		if (isEditMode())
			hideEditView();
	}

	/**
	 * Hides the keyboard, shows the item's name as the display text, tells the selection listener,
	 * then returns to display mode, which also clears the input.
	 */
	protected void onAutocompleteItemSelected(AutocompleteItem autocomplete) {

		InputMethodManager inputMethodManager = getinputMethodManager();
		inputMethodManager.hideSoftInputFromWindow(autoCompleteTextView.getWindowToken(), 0);

		searchTextView.setText(autocomplete.getName());
		if (onSelectionChangeListener != null) {
			onSelectionChangeListener.onSelectionChange(autocomplete);
		}

		hideEditView();
	}

	protected FragmentManager getFragmentManager() {
		FragmentActivity fragmentActivity = (FragmentActivity) getContext();
		return fragmentActivity.getSupportFragmentManager();
	}

	protected void setAutocompleteUseCase(AutocompleteUseCase autocompleteUseCase) {
		setAdapter(new SearchAutoCompleteAdapter(getContext(), autocompleteUseCase));
	}

	/**
	 * Pushes the current defaults, main default and loading view into the adapter before attaching
	 * it, so values set earlier carry over.
	 */
	protected void setAdapter(SearchAutoCompleteAdapter adapter) {
		this.adapter = adapter;
		adapter.setDefaultItems(defaultAutocompleteItems);
		adapter.setMainDefaultItem(mainDefaultAutocompleteItem);
		adapter.setLoadingView(loadingView);
		autoCompleteTextView.setAdapter(adapter);
	}

	/**
	 * Clearing the text and making the input unfocusable return it to the state the constructor
	 * left it in; setClickable lets the next tap reopen edit mode.
	 */
	protected void hideEditView() {
		hideSoftInputIfNeeded();
		displayLayout.setVisibility(View.VISIBLE);
		editLayout.setVisibility(View.INVISIBLE);
		autoCompleteTextView.setText(null);
		autoCompleteTextView.setFocusable(false);
		setClickable(true);
	}

	/**
	 * Focus is enabled on the input before it is requested, since an unfocusable view cannot take
	 * focus; the delayed filter is skipped when no adapter has been set yet.
	 */
	protected void showEditView() {
		autoCompleteTextView.setFocusable(true);
		autoCompleteTextView.setFocusableInTouchMode(true);
		editLayout.setVisibility(View.VISIBLE);
		displayLayout.setVisibility(View.INVISIBLE);
		setClickable(false);
		requestAutocompleteFocus();
		postDelayed(new Runnable() {

			@Override
			public void run() {
				if (autoCompleteTextView.getAdapter() != null) {
					autoCompleteTextView.forcePerformFiltering();
				}
			}
		}, 250);
	}

	/**
	 * Called from the input's focus changes, so the reported edit mode follows input focus rather
	 * than layout visibility.
	 */
	protected void notifyOnEditModeChangeListener(boolean editMode) {
		if (onEditModeChangeListener != null) {
			onEditModeChangeListener.onEditModeChange(SearchAutoCompleteView.this, editMode);
		}
	}

	protected boolean isEditMode() {
		// showEditView and hideEditView are the only methods here that change this visibility.
		return editLayout.getVisibility() == View.VISIBLE;
	}

	// ------------------------------------
	// Listeners
	// ------------------------------------

	protected void onCloseClick() {
		clearAutoCompleteTextView();
	}

	/**
	 * Empties the input, hides the loading indicator and reopens the drop-down for the now empty
	 * text.
	 */
	protected void clearAutoCompleteTextView() {
		autoCompleteTextView.setText(null);
		loadingView.setVisibility(View.INVISIBLE);
		autoCompleteTextView.showDropDown();
	}

	// Helpers
	private void requestAutocompleteFocus() {
		// The keyboard is requested only if the input actually gained focus.
		if (autoCompleteTextView.requestFocus()) {
			InputMethodManager imm = getinputMethodManager();
			imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private InputMethodManager getinputMethodManager() {
		return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void hideSoftInputIfNeeded() {
		InputMethodManager imm = getinputMethodManager();
		// Hides the keyboard only when it is serving the input.
		if (imm.isActive(autoCompleteTextView)) {
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		}
	}

	// ------------------------------------
	// util classes
	// ------------------------------------

	protected static class AutocompleteHolder {
		protected TextView label;
	}

	protected static class SearchAutoCompleteAdapter extends AbstractSearchAutoCompleteAdapter<AutocompleteItem, AbstractSearchAutoCompleteAdapter.DefaultAutocompleteViewHolder> {

		public SearchAutoCompleteAdapter(Context context, AbstractAutoCompleteUseCase<AutocompleteItem> autocompleteUseCase) {
			super(context, autocompleteUseCase);
		}

		@Override
		protected void fillHolderFromItem(AutocompleteItem item, DefaultAutocompleteViewHolder holder) {
			// The icon goes to the left of the name; default items are bold and all others normal.
			holder.label.setText(item.getName());
			holder.label.setCompoundDrawablesWithIntrinsicBounds(item.getIconResourceId(), 0, 0, 0);
			holder.label.setTypeface(null, isDefaultItem(item) ? Typeface.BOLD : Typeface.NORMAL);
		}

		@Override
		protected DefaultAutocompleteViewHolder createViewHolderFromConvertView(View convertView) {
			return createDefaultViewHolderFromConvertView(convertView);
		}

		@Override
		protected String convertItemToString(AutocompleteItem item) {
			// The name is the text the widget converts a choice into, although the input's
			// replaceText does not insert it.
			return item.getName();
		}
	}

	public static class AutoCompleteTextView extends android.widget.AutoCompleteTextView {

		/**
		 * Set by the SearchAutoCompleteView constructor; the focus and hide callbacks below
		 * dereference it.
		 */
		private SearchAutoCompleteView searchAutoCompleteView;

		/**
		 * Created lazily and reused for every posted hide; cleared on detach.
		 */
		private Runnable hideEditViewRunnable;

		public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public AutoCompleteTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public AutoCompleteTextView(Context context) {
			super(context);
		}

		public void setSearchAutoCompleteView(SearchAutoCompleteView searchAutoCompleteView) {
			this.searchAutoCompleteView = searchAutoCompleteView;
		}

		@Override
		public boolean onKeyPreIme(int keyCode, KeyEvent event) {
			// Only keys the base class left unhandled are considered here.
			boolean handled = super.onKeyPreIme(keyCode, event);

			if (!handled) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back is tracked from its first down to its up, and the up closes edit mode
					// only if it was tracked and not cancelled; handling it here runs before the
					// input method sees the key.
					if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

						KeyEvent.DispatcherState state = getKeyDispatcherState();
						if (state != null) {
							state.startTracking(event, this);
						}
						handled = true;

					} else if (event.getAction() == KeyEvent.ACTION_UP) {

						KeyEvent.DispatcherState state = getKeyDispatcherState();
						if (state != null) {
							state.handleUpEvent(event);
						}

						if (event.isTracking() && !event.isCanceled()) {
							hideEditView();
							handled = true;
						}
					}
				}
			}
			return handled;
		}

		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			super.onWindowFocusChanged(hasWindowFocus);
			// When the window loses focus while the input is shown, edit mode is closed at once
			// rather than posted.
			if (!hasWindowFocus && isShown()) {
				searchAutoCompleteView.hideEditView();
			}
		}

		@Override
		protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
			// Losing focus posts a hide; the isShown check in the runnable makes it do nothing
			// once the edit layout is already hidden.
			if (!focused) {
				hideEditView();
			}
			searchAutoCompleteView.notifyOnEditModeChangeListener(focused);
		}

		private void hideEditView() {
			// Posting defers the hide until after the current focus or key event; repeated posts
			// run the same runnable, each guarded by isShown.
			if (hideEditViewRunnable == null) {
				hideEditViewRunnable = new Runnable() {

					@Override
					public void run() {
						if (isShown()) {
							searchAutoCompleteView.hideEditView();
						}
					}
				};
			}
			post(hideEditViewRunnable);
		}

		// Picking an item leaves the typed text untouched
		@Override
		protected void replaceText(CharSequence text) {
		}

		public void forcePerformFiltering() {
			// Runs the filter on the current text with key code 0, bypassing the threshold check.
			performFiltering(getText().toString(), 0);
		}

		// Always filter, whatever the length of the text
		@Override
		public boolean enoughToFilter() {
			return true;
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// Removes any pending hide and drops the runnable, so a new one is made if needed.
			removeHideEditViewCallback();
		}

		private void removeHideEditViewCallback() {
			if (hideEditViewRunnable != null) {
				removeCallbacks(hideEditViewRunnable);
				hideEditViewRunnable = null;
			}
		}
	}

	public interface OnSelectionChangeListener {
		/**
		 * Called once a suggestion is chosen, after the display text shows its name.
		 */
		void onSelectionChange(AutocompleteItem selection);
	}

	public interface OnEditModeChangeListener {
		/**
		 * view is the SearchAutoCompleteView; editMode is the input's new focus state.
		 */
		void onEditModeChange(View view, boolean editMode);
	}

	public void setMainDefaultAutocompleteItem(AutocompleteItem mainDefaultAutocompleteItem) {
		// Forwarded to a current adapter at once; an adapter built later receives it in
		// setAdapter.
		this.mainDefaultAutocompleteItem = mainDefaultAutocompleteItem;
		if (adapter != null) {
			adapter.setMainDefaultItem(mainDefaultAutocompleteItem);
		}

	}
}
