/*
 * Shows the user's luggage checklist with a progress bar of checked items, and supports checking,
 * removing, sorting, sharing and adding items. A loader use case supplies the Luggage and the
 * saved sorting type, and onFinishUseCase then builds the adapter, sorts the list and refreshes
 * the progress on the UI thread. Checks and removals change the Luggage, which the fragment shares
 * with a synchronize use case; a new sorting type is also handed to that use case. The sync runs
 * in onStop and right after an item is added. The bar counts PROGRESS_MULTIPLIER units per item,
 * so a single check can be animated in small steps.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.dialog.ChoiceItemListener;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.ShareUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.ui.DefaultChoiceItemDialogFragment;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.usecase.myluggage.MyLuggageLoaderUseCase;
import com.ixnerex.travelkit.usecase.myluggage.SynchronizeLuggageUseCase;
import com.jdroid.java.exception.AbstractException;
import com.jdroid.java.utils.FileUtils;

import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class MyLuggageFragment extends AbstractListFragment<LuggageItem> implements ChoiceItemListener<LuggageSortingType> {

	public static final String KEY_SHAR_PREF_SORTING_TYPE = "KeySharPrefSortingType";
	public static final int REQUEST_CODE = 1;
    /**
     * Progress units per item: with 4 items of which 3 are checked, the bar's max is 200 and its
     * progress 150, and a toggle animation moves it by 50 steps.
     */
    private static final int PROGRESS_MULTIPLIER = 50;
	
	protected MyLuggageAdapter adapter;
	protected Luggage luggage;
	private MyLuggageLoaderUseCase myLuggageLoaderUseCase;
	private SynchronizeLuggageUseCase synchronizeLuggageUseCase;
	private AndroidUseCaseListener synchronizeLuggageUseCaseListener;
	private TravelKitResouceLocator coreResourceLocator;
	private ProgressBar progress;
	private TextView progressTextView;
	protected LuggageSortingType currentSortingMode;
	
    protected static final String ITEMS_TAG = "items";
    protected static final String HEADER_3 = "header3";
    protected static final String HEADER_2 = "header2";
    protected static final String HEADER_1 = "header1";
    protected static final String FOOTER_2 = "footer2";
    protected static final String FOOTER_1 = "footer1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps luggage, adapter and use cases across configuration changes,
		// which onFinishUseCase relies on when it reuses them.
		setRetainInstance(true);
		coreResourceLocator = TravelKitAppModule.get().createResourceLocator();
		myLuggageLoaderUseCase = new MyLuggageLoaderUseCase();
		synchronizeLuggageUseCase = new SynchronizeLuggageUseCase();
		synchronizeLuggageUseCaseListener = new AndroidUseCaseListener() {
			
			@Override
			public void onFinishUseCase() {
				MyLuggageFragment.this.executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						// The sync can finish before the loader has built the adapter; in that
						// case there is no list yet to re-sort.
						if(adapter != null) {
		                	sortLuggageItems();
		                	updateProgressText();
		                }
						MyLuggageFragment.this.dismissLoading();
					}
				});
			}
			
			@Override
			public Boolean goBackOnError(AbstractException abstractException) {
				return false;
			}
			
			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf)MyLuggageFragment.this.getActivity();
			}
		};
        setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kit_myluggage_fragment, null);
		progress = (ProgressBar) view.findViewById(R.id.progressBar);
        progressTextView = (TextView) view.findViewById(R.id.progressText);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The loader is triggered only once per instance; the sync use case is executed explicitly
		// from onStop and onActivityResult.
		onResumeUseCase(myLuggageLoaderUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(synchronizeLuggageUseCase, synchronizeLuggageUseCaseListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(myLuggageLoaderUseCase, this);
		onPauseUseCase(synchronizeLuggageUseCase, synchronizeLuggageUseCaseListener);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Pushes pending changes to checks, removals and sorting type each time the screen stops.
		executeUseCase(synchronizeLuggageUseCase);
	}
	

	@Override
	public void onItemSelected(LuggageItem item) {
		// The toggle result is the animation direction: true moves the bar up by
		// PROGRESS_MULTIPLIER units and false moves it down.
		updateProgressText(luggage.toogleItemChecked(item));
		// Redraws the rows so the check marks follow the Luggage state.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Enables the long-press menu used for removing an item.
		registerForContextMenu(getListView());
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.kit_myluggage_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = false;
		switch (item.getItemId()) {
		case R.id.share:
            consume = true;
            String htmlTemplate = FileUtils.toString(this.getResources().openRawResource(R.raw.kit_my_luggage_template));

            Map<String, String> values = new Hashtable<String, String>();
            values.put(HEADER_1, getString(R.string.kitHeader1));
            values.put(HEADER_2, getString(R.string.kitHeader2));
            values.put(HEADER_3, getString(R.string.kitHeader3));
            values.put(FOOTER_1, getString(R.string.kitFooter1));
            values.put(FOOTER_2, getString(R.string.kitFooter2));

            StringBuilder itemsLoader = new StringBuilder();

            TravelKitResouceLocator resourcesLocator = TravelKitAppModule.get().createResourceLocator();
            
            // Walks the adapter, so the shared list follows the order shown on screen; each item
            // becomes one "<br>- name </br>" entry in the items value.
            for (int i = 0; i < getAdapter().getCount(); i++) {
            	itemsLoader.append("<br>- " +  getAdapter().getItem(i).getDisplayName(resourcesLocator) + " </br>");
            }
            values.put(ITEMS_TAG, itemsLoader.toString());
            // The values are keyed by the tag constants above and fill the matching places in the
            // raw HTML template.
            htmlTemplate = StringUtils.replaceValues(htmlTemplate, values);
            ShareUtils.shareHtmlContent(getString(R.string.shareWith),getString(R.string.kitSubjectLuggage), htmlTemplate);
			
            break;
		case R.id.order:
			consume = true;
			// Passes the current mode along with all choices; the user's pick returns through
			// onNewItemSelected or onCurrentItemSelected.
			DefaultChoiceItemDialogFragment.show(this, LuggageSortingType.getAllLuggageSortingTypes(), currentSortingMode, R.string.sortBy, TravelKitAppModule.get());
			break;
		case R.id.addItem:
			consume = true;
			((OnAddLuggageItemListener) getActivity()).onAddLuggageItem();
			break;
		}
		return consume;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				// Sync the added item
				LuggageItem luggageItemAdded = (LuggageItem) data.getSerializableExtra("luggageItemAdded");
				// The added item is handed to the sync use case and synced at once instead of
				// waiting for onStop.
				synchronizeLuggageUseCase.setLuggageItem(luggageItemAdded);
				executeUseCase(synchronizeLuggageUseCase);
			}
		}
		// Runs for every result, including cancelled ones and other request codes.
		dismissLoading();
	}

	// Sorters
	private void sortLuggageItems() {
		// Sorts the Luggage's list with the comparator of the current mode, then replaces the
		// adapter's contents with it; both luggage and currentSortingMode must already be set, and
		// onFinishUseCase sets them before calling this.
		List<LuggageItem> sortedList = luggage.getLuggageItems();
		Collections.sort(sortedList, currentSortingMode.getComparator(coreResourceLocator, luggage));
		adapter.replaceAll(sortedList);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Marks the loader's result as not yet delivered, so that it can be reported again once
		// the fragment is attached anew.
		myLuggageLoaderUseCase.markAsNotNotified();
	}
	
	@Override
	public void onFinishUseCase() {
		// Luggage is taken from the loader only on the first call; later calls keep the instance
		// that the adapter and sync use case already hold, so in-memory changes survive.
		if(luggage == null){
			luggage = myLuggageLoaderUseCase.getMyLuggage();
			synchronizeLuggageUseCase.setLuggage(luggage);
		}
		currentSortingMode = myLuggageLoaderUseCase.getLuggageSortingType();
		
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// The adapter is built once and attached again to each new list view after the
				// view is recreated.
				if(adapter == null) {
					adapter = new MyLuggageAdapter(getActivity(), R.layout.kit_myluggage_list_item, luggage);
				}
				getListView().setAdapter(adapter);				
				sortLuggageItems();
                updateProgressText();
				dismissLoading();
			}
		});
	}
	
	public void changeProgressDrawable() {
		if (getActivity() != null) {
			// Replacing the drawable loses its bounds, so the old bounds are saved here and copied
			// back afterwards to keep the bar's size.
			Rect bound = progress.getProgressDrawable().getBounds();
			int idProgressDrawable = R.drawable.kit_progress_bar_my_luggage_complete;
			// Uses the complete drawable only when every item is checked, and the incomplete one
			// otherwise.
			if (!luggage.isAllChecked()) {
				idProgressDrawable = R.drawable.kit_progress_bar_my_luggage_incomplete;
			}
			progress.setProgressDrawable(getResources().getDrawable(idProgressDrawable));
			progress.getProgressDrawable().setBounds(bound);
		}
	}
		
	/**
	 * Animates one check or uncheck: steps the bar by one unit PROGRESS_MULTIPLIER times, 2 ms
	 * apart, then picks the drawable for the new complete or incomplete state.
	 */
	public class UpdateProgressBarTask extends AsyncTask<Boolean, Boolean, Void> {

		@Override
		protected Void doInBackground(Boolean... increase) {
			for (int i = 0; i < PROGRESS_MULTIPLIER; i++) {
				// Only the first argument is used; it sets the direction for every step.
				publishProgress(increase[0]);
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Boolean... values) {
			// Runs on the UI thread, so the progress bar can be changed here.
			if (values[0]) {
				progress.incrementProgressBy(1);
			} else {
				progress.incrementProgressBy(-1);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			changeProgressDrawable();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.remove_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean consume = false;
		switch (item.getItemId()) {
		case R.id.removeItem:
			final LuggageItem luggageItem = getMenuItem(item);
			// Removed from both the Luggage and the adapter, so the checked count and the item
			// total used by the bar agree.
			luggage.removeItem(luggageItem);
			adapter.deleteItem(luggageItem);
			updateProgressText();
			consume = true;
			break;
		}
		return consume;
	}
	
	protected void updateProgressText() {
		changeProgressDrawable();
		// Max is set before progress so the new progress is not clamped by an older, smaller max;
		// with no items both are 0.
		progress.setMax(adapter.getCount() * PROGRESS_MULTIPLIER);
        progress.setProgress(luggage.getCheckCount() * PROGRESS_MULTIPLIER);
        // Shows the number of checked items and the total, such as 3 and 4.
        progressTextView.setText(getString(R.string.kitProgressText, luggage.getCheckCount(),adapter.getCount()));
	}
	
	private void updateProgressText(boolean check) {
		// The bar moves by one item's units in the background task while the text changes at once.
		UpdateProgressBarTask updateProgressBarTask = new UpdateProgressBarTask();
		updateProgressBarTask.execute(check);
		progressTextView.setText(getString(R.string.kitProgressText, luggage.getCheckCount(),adapter.getCount()));
	}

	@Override
	public void onNewItemSelected(LuggageSortingType selectedItem) {
		// Modes are compared by name; only a changed mode is handed to the sync use case, but the
		// list is re-sorted in every case.
		if (!currentSortingMode.name().equals(selectedItem.name())) {
			currentSortingMode = selectedItem;
			synchronizeLuggageUseCase.setLuggageSortingType(currentSortingMode);
		}
		sortLuggageItems();
	}

	@Override
	public void onCurrentItemSelected(LuggageSortingType selectedItem) {
		// Choosing the mode already in use simply re-sorts the list with it.
		sortLuggageItems();
	}
	
	/**
	 * Implemented by the host activity to open the add-item screen; the result returns to
	 * onActivityResult with REQUEST_CODE.
	 */
	public static interface OnAddLuggageItemListener {
		
		public void onAddLuggageItem();
		
	}

	public MyLuggageAdapter getAdapter() {
		return adapter;
	}
}
