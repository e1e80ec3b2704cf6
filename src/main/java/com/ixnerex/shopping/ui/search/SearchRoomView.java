/*
 * Keeps a working list of rooms, each with an adult count, its minors' ages and its drawn views,
 * parsed from the RoomSearch distribution by init. Changing the room count rebuilds every room
 * view, while changes inside a room touch only that room's list and age rows. Age rows are
 * recreated on redraws, so syncAges copies their picks back into the rooms before any rebuild,
 * check or export. updateModelFromView needs init to have run, since it writes to the RoomSearch
 * stored there.
 */
package com.ixnerex.shopping.ui.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.DualNumberSpinnerValidator;
import com.ixnerex.core.ui.NumberSpinnerView;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.research.ReSearchComponent;
import com.jdroid.java.collections.Lists;

import java.util.List;

/**
 * Rooms picker: how many rooms and, for each room, its adults and its minors with their ages. The
 * values are edited here and written to the RoomSearch only by updateModelFromView, as its
 * distribution string (see RoomSearch).
 */
public class SearchRoomView extends LinearLayout implements ReSearchComponent {

	private static final int MAX_ROOMS = 4;
	/**
	 * Default per-room cap on adults and minors together; it is also the field's value before
	 * init.
	 */
	private static final int DEFAULT_GUESTS_PER_ROOM = 8;
	/**
	 * Age given to each minor added by raising a room's minors count.
	 */
	private static final int DEFAULT_MINOR_AGE = 0;

	private RoomSearch roomSearch;
	private int roomsRestrictionMax = DEFAULT_GUESTS_PER_ROOM;
	private Integer allowedAdultsPerRoom;

	private TextView title;
	private NumberSpinnerView roomsView;
	private ViewGroup roomsContainer;

	private List<Room> rooms = Lists.newArrayList();

	public SearchRoomView(Context context) {
		this(context, null);
	}

	public SearchRoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.shp_search_room_view, this, true);
		title = (TextView)findViewById(R.id.roomsTitle);
		roomsView = (NumberSpinnerView)findViewById(R.id.rooms);
		roomsContainer = (ViewGroup)findViewById(R.id.roomsContainer);
	}

	/**
	 * Used on the search screen; the visibility applies to the rooms title.
	 */
	public void init(RoomSearch roomSearch, int titleVisibility) {
		init(roomSearch, DEFAULT_GUESTS_PER_ROOM, null, true, null);
		title.setVisibility(titleVisibility);
	}

	public void init(RoomSearch roomSearch, int roomsRestrictionMax, boolean isFragment) {
		init(roomSearch, roomsRestrictionMax, null, isFragment, null);
	}

	/**
	 * @param roomsRestrictionMax most guests, adults and minors together, in one room
	 * @param allowedAdultsPerRoom most adults in one room, or null for no limit besides the former
	 * @param isFragment whether the view is shown inside a screen rather than a dialog
	 * @param parentFragment the fragment that shows the view, used by subclasses for messages
	 */
	public void init(RoomSearch roomSearch, int roomsRestrictionMax, Integer allowedAdultsPerRoom, boolean isFragment,
			Fragment parentFragment) {
		this.roomSearch = roomSearch;
		this.roomsRestrictionMax = roomsRestrictionMax;
		this.allowedAdultsPerRoom = allowedAdultsPerRoom;

		// A non-numeric part makes Integer.parseInt throw NumberFormatException out of init.
		rooms = parseDistribution(roomSearch.getDistribution());

		roomsView.setMinValue(1);
		roomsView.setMaxValue(MAX_ROOMS);
		roomsView.setValue(rooms.size());
		roomsView.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Rooms are added with one adult and removed from the end.
				for (Room room : rooms) {
					// Picked ages are copied into the rooms first, because updateView below
					// rebuilds every age row and would otherwise drop them.
					syncAges(room);
				}
				while (rooms.size() < newValue) {
					rooms.add(new Room(1));
				}
				// The size check keeps at least one room; going from 3 to 1 removes the third room
				// and then the second.
				while (rooms.size() > newValue && rooms.size() > 1) {
					rooms.remove(rooms.size() - 1);
				}
				updateView();
			}
		});
		updateView();
	}

	/**
	 * Every room needs an adult and every minor an age.
	 */
	@Override
	public boolean validate() {
		for (Room room : rooms) {
			syncAges(room);
			// Spinners start at one adult, but a parsed distribution such as "0-5" gives a room
			// with none.
			if (room.adults < 1) {
				return false;
			}
			for (Integer age : room.minorAges) {
				if (age == null || age < 0) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void updateModelFromView() {
		// buildDistribution syncs the picked ages itself; the totals that follow do not depend on
		// ages.
		roomSearch.setDistribution(buildDistribution(rooms));
		roomSearch.setAdultCount(getTotalAdults());
		roomSearch.setMinorCount(getTotalMinors());
		roomSearch.setRoomCount(rooms.size());
	}

	public int getTotalAdults() {
		int total = 0;
		for (Room room : rooms) {
			total += room.adults;
		}
		return total;
	}

	public int getTotalMinors() {
		int total = 0;
		for (Room room : rooms) {
			total += room.minorAges.size();
		}
		return total;
	}

	/**
	 * How many minors, in all rooms, are younger than the given age.
	 */
	public int getMinorsThan(int age) {
		// Example: ages 2, 5 and 11 with age 6 give 2; a minor of exactly 6 is not counted.
		int total = 0;
		for (Room room : rooms) {
			syncAges(room);
			for (Integer minorAge : room.minorAges) {
				if (minorAge < age) {
					total++;
				}
			}
		}
		return total;
	}

	private void updateView() {
		roomsView.setValue(rooms.size());
		// All room views are dropped and inflated again, and each Room gets its new views in
		// addRoomView.
		roomsContainer.removeAllViews();
		for (int i = 0; i < rooms.size(); i++) {
			addRoomView(i, rooms.get(i));
		}
	}

	private void addRoomView(int index, final Room room) {
		final RoomViews views = new RoomViews();
		View roomView = LayoutInflater.from(getContext()).inflate(R.layout.shp_search_room_item, roomsContainer, false);
		((TextView)roomView.findViewById(R.id.roomTitle)).setText(getContext().getString(R.string.shpRoomNumber, index + 1));
		views.adults = (NumberSpinnerView)roomView.findViewById(R.id.roomAdults);
		views.minors = (NumberSpinnerView)roomView.findViewById(R.id.roomMinors);
		views.ages = (ViewGroup)roomView.findViewById(R.id.roomMinorsAges);

		views.adults.setMinValue(1);
		// Example: allowedAdultsPerRoom 3 with a cap of 8 gives at most 3 adults; without it, 8.
		views.adults.setMaxValue(allowedAdultsPerRoom != null ? Math.min(allowedAdultsPerRoom, roomsRestrictionMax) : roomsRestrictionMax);
		views.minors.setMinValue(0);
		// One adult is always required, so a cap of 8 leaves room for at most 7 minors.
		views.minors.setMaxValue(roomsRestrictionMax - 1);
		views.adults.setValue(room.adults);
		views.minors.setValue(room.minorAges.size());
		// The validator gets both spinners and the per-room cap; it is not kept after this call.
		new DualNumberSpinnerValidator(views.adults, views.minors, roomsRestrictionMax).updateView();

		views.adults.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newValue, int oldValue) {
				room.adults = newValue;
			}
		});
		views.minors.setOnValueChangeListener(new NumberSpinnerView.OnValueChangeListener() {

			@Override
			public void onValueChange(int newValue, int oldValue) {
				// Ages are synced before resizing so kept rows retain their picks: ages 4 and 9
				// raised to three minors become 4, 9, 0, and lowered to one become 4.
				syncAges(room);
				while (room.minorAges.size() < newValue) {
					room.minorAges.add(DEFAULT_MINOR_AGE);
				}
				while (room.minorAges.size() > newValue) {
					room.minorAges.remove(room.minorAges.size() - 1);
				}
				fillAges(room, views);
			}
		});
		fillAges(room, views);

		// Set after the rows exist so later syncAges calls read them.
		room.views = views;
		roomsContainer.addView(roomView);
	}

	private void fillAges(Room room, RoomViews views) {
		views.ages.removeAllViews();
		views.ageViews.clear();
		for (int i = 0; i < room.minorAges.size(); i++) {
			HotelMinorAgeView ageView = new HotelMinorAgeView(getContext(), i, room.minorAges.get(i), true);
			views.ageViews.add(ageView);
			views.ages.addView(ageView);
		}
		views.ages.setVisibility(room.minorAges.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Copies the ages picked in the rows back into the room.
	 */
	private void syncAges(Room room) {
		// Null until the room is first drawn, when there are no rows to read; the loop stops at
		// the shorter of the rows and the ages.
		if (room.views != null) {
			for (int i = 0; i < room.views.ageViews.size() && i < room.minorAges.size(); i++) {
				room.minorAges.set(i, room.views.ageViews.get(i).getAge());
			}
		}
	}

	private String buildDistribution(List<Room> rooms) {
		List<String> roomsDistribution = Lists.newArrayList();
		for (Room room : rooms) {
			syncAges(room);
			// The adult count comes first, then one part per minor age: a room of 3 adults with a
			// minor of 0, then a room of 2, give "3-0!2".
			List<String> parts = Lists.newArrayList(String.valueOf(room.adults));
			for (Integer age : room.minorAges) {
				parts.add(String.valueOf(age));
			}
			roomsDistribution.add(StringUtils.join(parts, "-"));
		}
		return StringUtils.join(roomsDistribution, "!");
	}

	/**
	 * A blank distribution gives one room with two adults.
	 */
	private static List<Room> parseDistribution(String distribution) {
		List<Room> rooms = Lists.newArrayList();
		if (StringUtils.isNotBlank(distribution)) {
			// String.split drops trailing empty parts, so "2-5!" is one room, while an empty
			// middle part, as in "2!!1", reaches Integer.parseInt and throws
			// NumberFormatException.
			for (String roomDistribution : distribution.split("!")) {
				String[] parts = roomDistribution.split("-");
				// Spaces around each number are trimmed, so " 1 - 7 " gives one adult and a minor
				// of 7.
				Room room = new Room(Integer.parseInt(parts[0].trim()));
				for (int i = 1; i < parts.length; i++) {
					room.minorAges.add(Integer.parseInt(parts[i].trim()));
				}
				rooms.add(room);
			}
		}
		if (rooms.isEmpty()) {
			rooms.add(new Room(2));
		}
		return rooms;
	}

	private static class Room {

		private int adults;
		private List<Integer> minorAges = Lists.newArrayList();
		private RoomViews views;

		private Room(int adults) {
			this.adults = adults;
		}
	}

	/**
	 * The spinners and age rows drawn for one room, with ageViews in the same order as
	 * Room.minorAges.
	 */
	private static class RoomViews {

		private NumberSpinnerView adults;
		private NumberSpinnerView minors;
		private ViewGroup ages;
		private List<HotelMinorAgeView> ageViews = Lists.newArrayList();
	}

}
