/*
 * Binds each FlightStatus to a list row showing a colored status label plus a departure block and
 * an arrival block. Each block holds the airport, scheduled day and time, actual time, a delay
 * line and terminal/gate. fillHolderFromItem sets the label from FlightStatusRepresentation, then
 * fills departure and then arrival by the same pattern. createViewHolderFromConvertView finds the
 * row's TextViews once so later binds reuse them through the holder. Missing dates, terminals and
 * gates show as "-", and no row is clickable.
 */
package com.ixnerex.travelkit.ui.flighttracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.jdroid.java.date.DateUtils;

import java.util.Date;
import java.util.List;

public class FlightTrackerResultAdapter extends BaseHolderArrayAdapter<FlightStatus, FlightTrackerResultAdapter.FlightTrackerViewHolder> {

	/**
	 * The row layout id comes last in this constructor but is passed second to the superclass.
	 */
	public FlightTrackerResultAdapter(Activity activity, List<FlightStatus> items, int textViewResourceId) {
		super(activity, textViewResourceId, items);
	}

	@Override
	@SuppressLint("UseValueOf")
    protected void fillHolderFromItem(FlightStatus item, FlightTrackerViewHolder holder) {
		//el label del vuelo, a partir del status del item completo
				FlightStatusRepresentation flightRepresentation = FlightStatusRepresentation.getFlightRepresentation(item);
				// The label string and both colors arrive as resource ids and are resolved here
				// against the adapter's context.
				holder.flightStateLabel.setText(getContext().getString(flightRepresentation.getStatusLabelText()));
				holder.flightStateLabel.setTextColor(getContext().getResources().getColor(flightRepresentation.getStatusLabelColor()));
				holder.flightStateLabel.setBackgroundColor(getContext().getResources().getColor(flightRepresentation.getStatusLabelBackgroundColor()));
				completeFlightStatusDepartureDetails(item, holder);
				completeFlightStatusArrivalDetails(item, holder);
	}

	private void completeFlightStatusDepartureDetails(FlightStatus departureFlightStatus, FlightTrackerViewHolder holder) {
		//el nombre del aeropuerto (Ezeiza)
		if (departureFlightStatus.getFromAirport() != null) {
			// With airport details the text is the from value, " - ", then the airport name, and
			// without them only the from value.
			holder.departureAirport.setText(departureFlightStatus.getFrom() + " - " + departureFlightStatus.getFromAirport().getName());
		} else {
			holder.departureAirport.setText(departureFlightStatus.getFrom());
		}

		//la fecha prevista para el vuelo
		Date departureScheduleDate = departureFlightStatus.getDepartureTime().getScheduledGate();
		// Whether the departure time has passed picks one pair of strings for the day line and the
		// actual-time label, and both day strings take the formatted date as their argument.
		if (departureFlightStatus.isDepartureTimePast()) {
			holder.departureScheduledDay.setText(getContext().getString(R.string.kitDepartureYesterdayDay, getFlightDate(departureScheduleDate)));
			holder.departuredTimeLabel.setText(R.string.kitDepartureYesterdayTime);
		} else {
			holder.departureScheduledDay.setText(getContext().getString(R.string.kitDepartureTodayTomorrowDay, getFlightDate(departureScheduleDate)));
			holder.departuredTimeLabel.setText(R.string.kitDepartureTodayTomorrowTime);
		}

		//la hora prevista para el vuelo
		holder.departureScheduledTime.setText(getFlightTime(departureScheduleDate));
		//la hora actual del vuelo (la salida real)
		holder.departuredTime.setText(getFlightTime(departureFlightStatus.getDepartureflightRealTime()));

		// The delay line is set after the times so its visibility and color reflect this item even
		// when the row view is recycled.
		setDepartureFlightTimeDelay(departureFlightStatus, holder);
		//setear la terminal y gates
		holder.departuredTerminalGate.setText(getFlightTerminalGate(departureFlightStatus.getDepartureTerminal(), departureFlightStatus.getDepartureGate()));
	}

	private void completeFlightStatusArrivalDetails(FlightStatus arrivalFlightStatus, FlightTrackerViewHolder holder) {
		//el nombre del aeropuerto (Ezeiza)
		if (arrivalFlightStatus.getToAirport() != null) {
			holder.arrivalAirport.setText(arrivalFlightStatus.getTo() + " - " + arrivalFlightStatus.getToAirport().getName());
		} else {
			holder.arrivalAirport.setText(arrivalFlightStatus.getTo());
		}

		// Arrival follows the same steps as departure, using the arrival time, past flag, terminal
		// and gate.
		Date arrivalScheduledDate = arrivalFlightStatus.getArrivalTime().getScheduledGate();
		if (arrivalFlightStatus.isArrivalTimePast()) {
			holder.arrivalSheduledDay.setText(getContext().getString(R.string.kitArrivalYesterdayDay, getFlightDate(arrivalScheduledDate)));
			holder.arrivalTimeLabel.setText(R.string.kitArrivalYesterdayTime);
		} else {
			holder.arrivalSheduledDay.setText(getContext().getString(R.string.kitArrivalTodayTomorrowDay, getFlightDate(arrivalScheduledDate)));
			holder.arrivalTimeLabel.setText(R.string.kitArrivalTodayTomorrowTime);
		}
		//la hora prevista para el vuelo
		holder.arrivalScheduledTime.setText(getFlightTime(arrivalScheduledDate));
		//la hora actual del vuelo (la llegada real)
		holder.arrivalTime.setText(getFlightTime(arrivalFlightStatus.getArrivalflightRealTime()));

		setArrivalFlightTimeDelay(arrivalFlightStatus, holder);
		//setear la terminal y gates
		holder.arrivalTerminalGate.setText(getFlightTerminalGate(arrivalFlightStatus.getArrivalTerminal(), arrivalFlightStatus.getArrivalGate()));
	}

	private String getFlightDate(Date date) {
		// A null date shows "-", otherwise the pattern gives the abbreviated weekday, day number,
		// full month name and year.
		return date == null ? "-" : DateUtils.format(date, "EE d MMMM yyyy");
	}

	private String getFlightTime(Date date) {
		String flightTime = "-";
		if (date != null) {
			// A time of 14:05 is formatted as "14:05" and inserted as the argument of
			// kitFlightTime, while a null date stays "-".
			flightTime = getContext().getString(R.string.kitFlightTime, DateUtils.format(date, "HH:mm"));
		}
		return flightTime;
	}

	private void setDepartureFlightTimeDelay(FlightStatus flightStatus, FlightTrackerViewHolder holder) {

		// The delay line shows only when flightTimesNotNull holds for the departure times and the
		// flight is not cancelled, not operational or unknown, otherwise it is hidden.
		if (flightStatus.flightTimesNotNull(flightStatus.getDepartureTime())
				&& !(flightStatus.isCancelled() || flightStatus.isNotOperational() || flightStatus.isUnknown())) {

			// Visibility is restored explicitly because a recycled row may still have this view
			// hidden from an earlier item.
			holder.departuredState.setVisibility(View.VISIBLE);
			// The sign of the minute difference picks the text: 0 gives kitInTime, a positive n
			// gives kitDelayedTime with n, and a negative value uses its absolute value with
			// kitBeforeTime, so -7 shows as "7".
			int flightDelayMinutes = flightStatus.getFlightDifferenceMinutes(flightStatus.getDepartureTime());
			if (flightDelayMinutes == 0) {
				// At zero difference an active flight hides its departure line instead of showing
				// kitInTime, and arrival has no such exception.
				if (!flightStatus.isActive()) {
					holder.departuredState.setText(R.string.kitInTime);
				} else {
					holder.departuredState.setVisibility(View.GONE);
				}
			} else if (flightDelayMinutes > 0) {
				holder.departuredState.setText(getContext().getResources().getString(R.string.kitDelayedTime, Integer.toString(flightDelayMinutes)));
			} else {
				flightDelayMinutes = Math.abs(flightDelayMinutes);
				holder.departuredState.setText(getContext().getResources().getString(R.string.kitBeforeTime, Integer.toString(flightDelayMinutes)));
			}
			// The text color is the representation's delay color: orange when delayed and green
			// otherwise for scheduled, active and landed flights, yellow-orange for diverted or
			// redirected ones.
			FlightStatusRepresentation flightRepresentation = FlightStatusRepresentation.getFlightRepresentation(flightStatus);
			holder.departuredState.setTextColor(getContext().getResources().getColor(flightRepresentation.getStatusDelayColor()));
		} else {
			holder.departuredState.setVisibility(View.GONE);
		}
	}

	private void setArrivalFlightTimeDelay(FlightStatus flightStatus, FlightTrackerViewHolder holder) {
		if (flightStatus.flightTimesNotNull(flightStatus.getArrivalTime())
				&& !(flightStatus.isCancelled() || flightStatus.isNotOperational() || flightStatus.isUnknown())) {

			holder.arrivalState.setVisibility(View.VISIBLE);
			int flightDelayMinutes = flightStatus.getFlightDifferenceMinutes(flightStatus.getArrivalTime());
			if (flightDelayMinutes == 0) {
				// Unlike departure, a zero arrival difference always shows kitInTime, even for an
				// active flight.
				holder.arrivalState.setText(R.string.kitInTime);
			} else if (flightDelayMinutes > 0) {
				holder.arrivalState.setText(getContext().getString(R.string.kitDelayedTime, Integer.toString(flightDelayMinutes)));
			} else {
				flightDelayMinutes = Math.abs(flightDelayMinutes);
				holder.arrivalState.setText(getContext().getString(R.string.kitBeforeTime, Integer.toString(flightDelayMinutes)));
			}
			FlightStatusRepresentation flightRepresentation = FlightStatusRepresentation.getFlightRepresentation(flightStatus);
			holder.arrivalState.setTextColor(getContext().getResources().getColor(flightRepresentation.getStatusDelayColor()));
		} else {
			holder.arrivalState.setVisibility(View.GONE);
		}
	}

	private String getFlightTerminalGate(String terminal, String gate) {
		// Each part falls back to "-" on its own, so terminal "A" with no gate gives "A/-", and
		// neither gives "-/-".
		String flightTerminalGate = terminal == null ? "-" : terminal;
		flightTerminalGate += "/";
		flightTerminalGate += gate == null ? "-" : gate;
		return flightTerminalGate;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes all rows non-clickable and non-selectable.
		return false;
	}

	@Override
    protected FlightTrackerViewHolder createViewHolderFromConvertView(View convertView) {
		// The fifteen TextViews are found once per inflated row, and an id missing from the row
		// layout leaves its field null.
		FlightTrackerViewHolder holder = new FlightTrackerViewHolder();
		//Estado del vuelo
		holder.flightStateLabel = (TextView)convertView.findViewById(R.id.flightStateLabel);
		//Datos de salida
		holder.departureScheduledDay = (TextView)convertView.findViewById(R.id.departureDay);
		holder.departureAirport = (TextView)convertView.findViewById(R.id.departureAirport);
		holder.departureScheduledTime = (TextView)convertView.findViewById(R.id.departureScheduledTime);
		holder.departuredTimeLabel = (TextView)convertView.findViewById(R.id.departureTimeLabel);
		holder.departuredTime = (TextView)convertView.findViewById(R.id.departureTime);
		holder.departuredState = (TextView)convertView.findViewById(R.id.departureState);
		holder.departuredTerminalGate = (TextView)convertView.findViewById(R.id.departureTerminalGate);
		//Datos de llegada
		holder.arrivalSheduledDay = (TextView)convertView.findViewById(R.id.arrivalDay);
		holder.arrivalAirport = (TextView)convertView.findViewById(R.id.arrivalAirport);
		holder.arrivalScheduledTime = (TextView)convertView.findViewById(R.id.arrivalScheduledTime);
		holder.arrivalTimeLabel = (TextView)convertView.findViewById(R.id.arrivalTimeLabel);
		holder.arrivalTime = (TextView)convertView.findViewById(R.id.arrivalTime);
		holder.arrivalState = (TextView)convertView.findViewById(R.id.arrivalState);
		holder.arrivalTerminalGate = (TextView)convertView.findViewById(R.id.arrivalTerminalGate);
		return holder;
	}

	/**
	 * Holds one TextView for each row slot, filled by createViewHolderFromConvertView and read by
	 * the bind methods.
	 */
	public static class FlightTrackerViewHolder {

		public TextView flightStateLabel;
		public TextView departureScheduledDay;
		public TextView departureAirport;
		public TextView departureScheduledTime;
		public TextView departuredTimeLabel;
		public TextView departuredTime;
		public TextView departuredState;
		public TextView departuredTerminalGate;
		public TextView arrivalSheduledDay;
		public TextView arrivalAirport;
		public TextView arrivalScheduledTime;
		public TextView arrivalTimeLabel;
		public TextView arrivalTime;
		public TextView arrivalState;
		public TextView arrivalTerminalGate;
	}

}
