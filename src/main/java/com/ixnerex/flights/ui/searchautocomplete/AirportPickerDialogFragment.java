/*
 * Dialog that lists the airports near a geolocation so the user can pick one for a named city. The
 * static show methods create it through newInstance, which stores the city name and location as
 * arguments. onCreate hands the location to an AirportsByGeoLocationUseCase, which is started in
 * onResume and paused in onPause. When the use case finishes, updateView fills the list through
 * AirportAdapter or shows an empty message. A tap passes the airport to the registered listener
 * and closes the dialog.
 */
package com.ixnerex.flights.ui.searchautocomplete;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.domain.GeoLocation;
import com.ixnerex.core.domain.flight.Airport;
import com.ixnerex.flights.R;
import com.ixnerex.flights.usecase.airport.AirportsByGeoLocationUseCase;

import java.util.List;

public class AirportPickerDialogFragment extends AbstractDialogFragment {

	private String mCityName;
	private GeoLocation mGeoLocation;
	public static final String CITY_NAME_EXTRA = "cityNameExtra";
	public static final String GEO_LOCATION_EXTRA = "geoLocationExtra";
	private TextView mMessageView;
	private ListView mListView;

	private AirportsByGeoLocationUseCase airportsByGeoLocationUseCase;

	private OnItemSelectedListener onItemSelectedListener;

	/**
	 * Both convenience overloads go through the support FragmentManager, and each dialog is tagged
	 * with the class's simple name.
	 */
	public static void show(Fragment target, String cityName, GeoLocation geoLocation) {
		show(target.getActivity().getSupportFragmentManager(), cityName, geoLocation);
	}

	public static void show(FragmentActivity fragmentActivity, String cityName, GeoLocation geoLocation) {
		show(fragmentActivity.getSupportFragmentManager(), cityName, geoLocation);
	}

	public static void show(FragmentManager fragmentManager, String cityName, GeoLocation geoLocation) {
		AirportPickerDialogFragment fragment = newInstance(cityName, geoLocation);
		fragment.show(fragmentManager, AirportPickerDialogFragment.class.getSimpleName());
	}

	/**
	 * Putting the values in arguments, and not in fields, lets the fragment get them back when the
	 * system recreates it.
	 */
	public static AirportPickerDialogFragment newInstance(String cityName, GeoLocation geoLocation) {
		AirportPickerDialogFragment f = new AirportPickerDialogFragment();

		Bundle args = new Bundle();
		args.putSerializable(GEO_LOCATION_EXTRA, geoLocation);
		args.putString(CITY_NAME_EXTRA, cityName);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance keeps the use case and its loaded airports when the activity is
		// recreated.
		setRetainInstance(true);

		Bundle args = getArguments();
		// With no arguments, mGeoLocation and mCityName stay null and the null location is still
		// passed to the use case.
		if (args != null) {
			mGeoLocation = (GeoLocation) args.get(GEO_LOCATION_EXTRA);
			mCityName = args.getString(CITY_NAME_EXTRA);
		}

		airportsByGeoLocationUseCase = new AirportsByGeoLocationUseCase();
		airportsByGeoLocationUseCase.setGeolocation(mGeoLocation);

		// A theme of 0 lets the dialog use the default theme for STYLE_NORMAL.
		setStyle(STYLE_NORMAL, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPauseUseCase in onPause, so the use case is attached only while the dialog
		// is resumed.
		super.onResumeUseCase(airportsByGeoLocationUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.flg_airport_picker_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mMessageView = (TextView) view.findViewById(R.id.message);
		// The prompt is shown at once with the city name and is replaced by the empty-result text
		// in updateView when no airports come back.
		String message = getString(R.string.selectNearAirport, mCityName);
		mMessageView.setText(message);

		setTitle(R.string.selectNearAirportDialogTitle);

		mListView = (ListView) view.findViewById(android.R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The adapter holds Airport items, so the item at the tapped position is the
				// airport for that row.
				Airport item = (Airport) adapterView.getItemAtPosition(position);
				onItemSelected(item);
			}

		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaches the use case started in onResume.
		super.onPauseUseCase(airportsByGeoLocationUseCase, this);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public OnItemSelectedListener getOnItemSelectedListener() {
		return onItemSelectedListener;
	}

	/**
	 * Caches the row's label so AirportAdapter can reuse a row view without looking it up again.
	 */
	public class ViewHolder {
		public TextView label;
	}

	/**
	 * Rows use the aiport_picker_item layout and show only the airport name.
	 */
	public class AirportAdapter extends BaseHolderArrayAdapter<Airport, ViewHolder> {

		public AirportAdapter(Activity context, List<Airport> airports) {
			super(context, R.layout.aiport_picker_item, airports);
		}

		@Override
		protected ViewHolder createViewHolderFromConvertView(View convertView) {
			ViewHolder holder = new ViewHolder();
			holder.label = (TextView) findView(convertView, R.id.text);
			return holder;
		}

		@Override
		protected void fillHolderFromItem(Airport airport, ViewHolder holder) {
			holder.label.setText(airport.getName());
		}

	}

	public interface OnItemSelectedListener {
		public void onItemSelected(Airport airport);
	}

	@Override
	public void onFinishUseCase() {
		// updateView changes views, so it and dismissLoading are run through executeOnUIThread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				updateView();
				dismissLoading();
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Dropping the listener on dismiss means no later selection reaches it, and the retained
		// fragment no longer holds the caller.
		this.onItemSelectedListener = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		airportsByGeoLocationUseCase.markAsNotNotified();
	}

	/**
	 * The dialog closes even when no listener is set, so the selection is then lost.
	 */
	protected void onItemSelected(Airport airport) {
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(airport);
		}
		dismiss();
	}

	protected void setTitle(int resId) {
		// getDialog can return null, for example when the fragment is not shown as a dialog, and
		// the title is then skipped.
		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.setTitle(resId);
		}
	}

	private void updateView() {
		List<Airport> airports = airportsByGeoLocationUseCase.getAirports();

		// A null result and an empty result both take the empty branch, which hides the list and
		// names the city in the message.
		if (airports != null && !airports.isEmpty()) {
			mListView.setVisibility(View.VISIBLE);
			mListView.setAdapter(new AirportAdapter(getActivity(), airports));

		} else {
			mListView.setVisibility(View.GONE);
			mMessageView.setText(getString(R.string.nearAirportEmpty, mCityName));
		}

		// The message is made visible in both branches, above the list or as the empty-state text.
		mMessageView.setVisibility(View.VISIBLE);
	}
}
