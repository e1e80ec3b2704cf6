// Stand-in for the apps' servers (which can't be had): the older app's travel kit under /service/mapi-cross (the flight tracker's airlines and flight status).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.Normalizer;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * The airlines (airlines.json) and their scheduled flights (flight-schedules.json), and what becomes of each flight on
 * a day: its delay on that day, and whether it is still to leave, in the air or landed by this machine's clock. The
 * currencies and their rates are the mobile API's (MobileApi).
 */
final class TravelKitApi {

	/** The travel kit's error code for a flight that does not fly (the app's FLIGHT_NOT_FOUND). */
	private static final String FLIGHT_NOT_FOUND = "1520";
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

	private final JsonNode airlines = DataSet.load("airlines.json");
	private final JsonNode schedules = DataSet.load("flight-schedules.json");

	/** The answer to a request whose path follows /service/mapi-cross, or null when no endpoint here matches. */
	Reply handle(Req req, List<String> path) {
		if (!req.method.equals("GET")) {
			return null;
		}
		if (path.size() == 3 && path.get(0).equals("autocomplete") && path.get(1).equals("airlines")) {
			return Reply.ok(airlines(path.get(2)));
		}
		if (path.size() == 5 && path.get(0).equals("travellerskit") && path.get(1).equals("flightstatus")) {
			return flightStatus(path.get(2), path.get(3), path.get(4));
		}
		return null;
	}

	/** The airlines whose name holds the text (any case and accents) or whose code it is. */
	private List<Object> airlines(String text) {
		String wanted = plain(text);
		List<Object> result = new ArrayList<>();
		for (JsonNode airline : airlines) {
			if (plain(airline.path("name").asText()).contains(wanted) || airline.path("id").asText().equalsIgnoreCase(text.trim())) {
				result.add(obj("id", airline.path("id").asText(), "name", airline.path("name").asText()));
			}
		}
		return result;
	}

	private Reply flightStatus(String airline, String number, String day) {
		LocalDate date;
		try {
			date = LocalDate.parse(day);
		} catch (DateTimeParseException e) {
			return MobileApi.error(400, "INVALID_DATE", "The date is yyyy-MM-dd: " + day);
		}
		List<Object> result = new ArrayList<>();
		for (JsonNode flight : schedules.path("flights")) {
			if (flight.path("airline").asText().equalsIgnoreCase(airline) && flight.path("number").asText().equals(number.trim().replaceFirst("^0+(?=.)", ""))
					&& flies(flight, date)) {
				result.add(status(flight, date));
			}
		}
		if (result.isEmpty()) {
			return MobileApi.error(404, FLIGHT_NOT_FOUND, "No flight " + airline + " " + number + " on " + day);
		}
		return Reply.ok(result);
	}

	private static boolean flies(JsonNode flight, LocalDate date) {
		for (JsonNode day : flight.path("days")) {
			if (day.asInt() == date.getDayOfWeek().getValue()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The flight on that day: its delay on the day (5 minutes early to 25 late, the same for whoever asks), and its
	 * state at this moment from the times it leaves and lands.
	 */
	private static Map<String, Object> status(JsonNode flight, LocalDate date) {
		LocalDateTime departure = date.atTime(LocalTime.parse(flight.path("departure").asText()));
		LocalDateTime arrival = departure.plusMinutes(flight.path("minutes").asLong());
		String key = flight.path("airline").asText() + flight.path("number").asText() + date;
		long delay = Math.floorMod(key.hashCode(), 4) * 10L - 5;
		LocalDateTime leaves = departure.plusMinutes(delay);
		LocalDateTime lands = arrival.plusMinutes(delay);
		LocalDateTime now = LocalDateTime.now();
		String state = now.isBefore(leaves) ? "SCHEDULED" : now.isBefore(lands) ? "ACTIVE" : "LANDED";
		return obj("status", state,
				"from", flight.path("from").asText(), "departure_terminal", flight.path("departure_terminal").asText(),
				"departure_gate", flight.path("departure_gate").asText(),
				"to", flight.path("to").asText(), "arrival_terminal", flight.path("arrival_terminal").asText(),
				"arrival_gate", flight.path("arrival_gate").asText(),
				"departure_time", time(departure, leaves, !state.equals("SCHEDULED")),
				"arrival_time", time(arrival, lands, state.equals("LANDED")),
				"delays", obj("departure_gate", delay, "arrival_gate", delay));
	}

	/** The times of a departure or an arrival; the actual time once it happened. */
	private static Map<String, Object> time(LocalDateTime scheduled, LocalDateTime estimated, boolean happened) {
		Map<String, Object> time = obj("published", TIME.format(scheduled), "scheduled_gate", TIME.format(scheduled), "estimated",
				TIME.format(estimated));
		if (happened) {
			time.put("actual", TIME.format(estimated));
		}
		return time;
	}

	private static String plain(String text) {
		return Normalizer.normalize(text.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
	}
}
