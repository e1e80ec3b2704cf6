// Stand-in for the apps' servers (which can't be had): what the seed users' trips hold (flights, hotels, their vouchers)
// and the loyalty points they earn, from the data set's bookings.json.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import stubs.server.Accounts.User;
import stubs.server.DataSet.Stay;
import stubs.server.DataSet.Trip;

final class Bookings {

	/** A flight of a trip: scheduled times, and the delay the airline reports for it (0: on time). */
	record Flight(String carrier, String number, JsonNode from, String fromCode, JsonNode to, String toCode,
			ZonedDateTime departure, ZonedDateTime arrival, int delayMinutes, String terminal, String gate) {

		ZonedDateTime estimatedDeparture() {
			return departure.plusMinutes(delayMinutes);
		}

		ZonedDateTime estimatedArrival() {
			return arrival.plusMinutes(delayMinutes);
		}

		boolean landed(Instant now) {
			return !estimatedArrival().toInstant().isAfter(now);
		}

		boolean international() {
			return !from.path("country").asText().equals(to.path("country").asText());
		}
	}

	/** A hotel of a trip, for one of its stays. */
	record Hotel(String name, Stay stay) {
	}

	/** One voucher of a trip: its flights (one page each) or one hotel. */
	record Voucher(int number, List<Flight> flights, Hotel hotel) {
	}

	private final DataSet data;
	private final JsonNode file = DataSet.load("bookings.json");

	Bookings(DataSet data) {
		this.data = data;
	}

	JsonNode airline(String code) {
		return file.path("airlines").path(code);
	}

	/** The trip's flights in the order they fly; times relative to the trip's start day, or to now. */
	List<Flight> flights(Trip trip, Instant now) {
		List<Flight> flights = new ArrayList<>();
		for (JsonNode flight : file.path("bookings").path(trip.id()).path("flights")) {
			JsonNode from = airport(flight.path("from").asText());
			JsonNode to = airport(flight.path("to").asText());
			ZoneId fromZone = ZoneId.of(from.path("timezone").asText());
			ZonedDateTime departure = flight.has("departs_in_hours")
					? now.plus(Duration.ofHours(flight.path("departs_in_hours").asLong())).truncatedTo(ChronoUnit.HOURS).atZone(fromZone)
					: trip.start().plusDays(flight.path("day").asLong()).atTime(LocalTime.parse(flight.path("departs").asText())).atZone(fromZone);
			ZonedDateTime arrival = departure.plusMinutes(flight.path("minutes").asLong())
					.withZoneSameInstant(ZoneId.of(to.path("timezone").asText()));
			flights.add(new Flight(flight.path("carrier").asText(), flight.path("number").asText(), from, flight.path("from").asText(),
					to, flight.path("to").asText(), departure, arrival, flight.path("delay_minutes").asInt(),
					flight.path("terminal").asText(null), flight.path("gate").asText(null)));
		}
		return flights;
	}

	/** The airport with its city's country added. */
	private JsonNode airport(String code) {
		JsonNode airport = file.path("airports").path(code).deepCopy();
		JsonNode city = data.city(airport.path("city").asText());
		((ObjectNode) airport).put("country", city == null ? "" : city.path("country_id").asText());
		return airport;
	}

	/** The trip's hotels, one for each stay that has one. */
	List<Hotel> hotels(Trip trip) {
		List<Hotel> hotels = new ArrayList<>();
		JsonNode names = file.path("bookings").path(trip.id()).path("hotels");
		for (int i = 0; i < names.size() && i < trip.stays().size(); i++) {
			hotels.add(new Hotel(names.get(i).asText(), trip.stays().get(i)));
		}
		return hotels;
	}

	/** The trip's vouchers, numbered from 1: its flights together (when it has any), then each hotel. */
	List<Voucher> vouchers(Trip trip, Instant now) {
		List<Voucher> vouchers = new ArrayList<>();
		List<Flight> flights = flights(trip, now);
		if (!flights.isEmpty()) {
			vouchers.add(new Voucher(1, flights, null));
		}
		for (Hotel hotel : hotels(trip)) {
			vouchers.add(new Voucher(vouchers.size() + 1, List.of(), hotel));
		}
		return vouchers;
	}

	/**
	 * The points the user has on the site's program: each trip booked on that site and already travelled earns the site's
	 * points per night and per flight.
	 */
	long earnedPoints(User user, String site, LocalDate today) {
		JsonNode earning = file.path("earning").path(site);
		long points = 0;
		for (Trip trip : data.trips(user.trips, today)) {
			if (site.equalsIgnoreCase(trip.site()) && trip.end().isBefore(today)) {
				long nights = ChronoUnit.DAYS.between(trip.start(), trip.end());
				points += nights * earning.path("per_night").asLong()
						+ file.path("bookings").path(trip.id()).path("flights").size() * earning.path("per_flight").asLong();
			}
		}
		return points;
	}

	/** A PDF document with one page for each list of text lines (Helvetica, A4). */
	static byte[] pdf(List<List<String>> pages) {
		List<String> objects = new ArrayList<>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) {
			kids.append(4 + 2 * i).append(" 0 R ");
		}
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
		for (int i = 0; i < pages.size(); i++) {
			StringBuilder text = new StringBuilder("BT /F1 14 Tf 56 780 Td 20 TL");
			for (String line : pages.get(i)) {
				text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
			}
			text.append(" ET");
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
					+ (5 + 2 * i) + " 0 R >>");
			objects.add("<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text
					+ "\nendstream");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<Integer> offsets = new ArrayList<>();
		write(out, "%PDF-1.4\n");
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(out.size());
			write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
		}
		int xref = out.size();
		StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
		for (int offset : offsets) {
			table.append(String.format("%010d 00000 n \n", offset));
		}
		write(out, table + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) {
		out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
	}
}
