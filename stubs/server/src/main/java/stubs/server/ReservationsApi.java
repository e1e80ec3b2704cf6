// Stand-in for the apps' servers (which can't be had): the older app's trips and reservation answers (mapi-social reservations, hotel transactions and their cancellation, flights aftersale and special requests, the aftersale timeline), under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Accounts.Session;
import stubs.server.Accounts.User;
import stubs.server.DataSet.Stay;
import stubs.server.DataSet.Trip;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Reservations.Reservation;

import static stubs.server.Http.obj;

final class ReservationsApi {

	/** Hours before check-in from which cancelling a hotel costs a night. */
	static final int FREE_CANCELLATION_HOURS = 72;
	private static final DateTimeFormatter LIST_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final DateTimeFormatter HOTEL_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
	private static final DateTimeFormatter FLIGHT_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	private static final LocalTime CHECK_IN = LocalTime.of(14, 0);
	private static final LocalTime CHECK_OUT = LocalTime.of(10, 0);

	private final DataSet data;
	private final Accounts accounts;
	private final Reservations reservations;
	private final JsonNode specialRequestCatalogue = DataSet.load("special-requests.json");
	private final JsonNode specialRequestTypes = specialRequestCatalogue.path("types");
	private final JsonNode flightStates = DataSet.load("flight-states.json");
	/** The special requests of each reserved flight (by product id), in the order they were made. */
	private final Map<Long, List<ObjectNode>> specialRequests = new LinkedHashMap<>();
	private long lastSpecialRequest = 90000;

	ReservationsApi(DataSet data, Accounts accounts, Reservations reservations) {
		this.data = data;
		this.accounts = accounts;
		this.reservations = reservations;
		seed(LocalDate.now());
	}

	/** The bookings of the seed users' trips (reservations.json), laid out on the trips' dates. */
	private void seed(LocalDate today) {
		for (JsonNode seed : DataSet.load("reservations.json")) {
			User user = accounts.userByEmail(seed.path("user").asText());
			Trip trip = null;
			for (JsonNode seedUser : data.users) {
				if (seedUser.path("email").asText().equalsIgnoreCase(user.email)) {
					for (Trip each : data.trips(seedUser.path("trips"), today)) {
						if (each.id().equals(seed.path("trip").asText())) {
							trip = each;
						}
					}
				}
			}
			ObjectNode detail = seed.deepCopy();
			detail.remove(List.of("user", "trip", "product", "day", "leg"));
			if (seed.path("product").asText().equals("FLIGHT")) {
				for (JsonNode route : detail.path("routes")) {
					JsonNode day = route.path("day");
					LocalDateTime departure = (day.isInt() ? trip.stays().get(day.asInt()).from() : trip.end()).atStartOfDay();
					for (JsonNode segment : route.path("segments")) {
						departure = departure.toLocalDate().atTime(LocalTime.parse(segment.path("time").asText()));
						((ObjectNode)segment).put("departure", FLIGHT_DATE.format(departure));
						((ObjectNode)segment).put("arrival", FLIGHT_DATE.format(departure.plusMinutes(segment.path("minutes").asLong())));
						((ObjectNode)segment).remove("time");
					}
					((ObjectNode)route).remove("day");
				}
			} else {
				Stay stay = trip.stays().get(seed.path("leg").asInt());
				detail.put("city_code", stay.city().path("id").asText());
				detail.put("latitude", stay.city().path("latitude").asDouble());
				detail.put("longitude", stay.city().path("longitude").asDouble());
				detail.put("checkin", stay.from().toString());
				detail.put("checkout", stay.from().plusDays(stay.nights()).toString());
			}
			reservations.add(user.id, user.email, seed.path("product").asText(), detail);
		}
	}

	/** The answer to a request whose path follows /service, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		String route = req.method + " " + String.join("/", path);
		if (route.equals("GET mapi-social/reservations")) {
			return list(req, lang);
		}
		if (path.size() == 3 && path.get(0).equals("mapi-hotels") && path.get(1).equals("transactions")) {
			Reservation hotel = reservations.find(path.get(2), "HOTEL");
			if (hotel == null) {
				return MobileApi.error(404, "TRANSACTION_NOT_FOUND", "No hotel reservation in transaction " + path.get(2));
			}
			switch (req.method) {
				case "GET":
					return Reply.ok(obj("reservation", hotel(hotel, lang, Instant.now())));
				case "DELETE":
					return cancelHotel(hotel, req.q("hash"), Instant.now());
				default:
					return null;
			}
		}
		if (req.method.equals("GET") && path.size() == 4 && path.get(0).equals("aftersale") && path.get(1).equals("timeline")) {
			return timeline(path.get(2), path.get(3), req.q("product"));
		}
		if (path.size() >= 4 && path.get(0).equals("mapi-flights") && path.get(1).equals("reservations") && path.get(3).equals("reserved-flights")) {
			Reservation flight = reservations.find(path.get(2), "FLIGHT");
			if (flight == null) {
				return MobileApi.error(404, "RESERVATION_NOT_FOUND", "No flight reservation in transaction " + path.get(2));
			}
			if (path.size() == 4 && req.method.equals("GET")) {
				return Reply.ok(flight(flight, lang));
			}
			if (path.size() == 6 && path.get(5).equals("special-requests") && path.get(4).equals(String.valueOf(flight.productId))) {
				return req.method.equals("POST") ? addSpecialRequest(req, flight) : Reply.ok(specialRequestsOf(flight));
			}
		}
		return null;
	}

	// ---- trips list

	/** The signed-in user's flights and hotels: those not over yet (current) and those over (past), by start date. */
	private Reply list(Req req, String lang) {
		Session session = accounts.authenticate(req.header("X-SESSION-TOKEN"), Instant.now());
		if (session == null || !session.userId.equals(req.q("users"))) {
			return MobileApi.error(401, AccountApi.ACCESS_TOKEN_INVALID, "Missing, unknown or expired session token");
		}
		User user = accounts.userById(session.userId);
		List<Reservation> mine = reservations.ofUser(user.id);
		mine.addAll(reservations.withoutUser(user.email));
		mine.removeIf(each -> !each.productType.equals("FLIGHT") && !each.productType.equals("HOTEL"));
		mine.sort(Comparator.comparing(ReservationsApi::start));
		LocalDateTime now = LocalDateTime.now();
		List<Object> current = new ArrayList<>();
		List<Object> past = new ArrayList<>();
		for (Reservation each : mine) {
			(end(each).isBefore(now) ? past : current).add(shortDetail(each, lang));
		}
		return Reply.ok(obj("current", current, "past", past));
	}

	private Map<String, Object> shortDetail(Reservation reservation, String lang) {
		JsonNode detail = reservation.detail;
		Map<String, Object> product;
		if (reservation.productType.equals("FLIGHT")) {
			List<Object> routes = new ArrayList<>();
			for (JsonNode route : detail.path("routes")) {
				JsonNode first = route.path("segments").get(0);
				JsonNode last = route.path("segments").get(route.path("segments").size() - 1);
				routes.add(obj("departure", place(first.path("from"), first.path("departure").asText(), lang),
						"arrival", place(last.path("to"), last.path("arrival").asText(), lang)));
			}
			product = obj("product_id", String.valueOf(reservation.productId), "type", detail.path("type").asText(), "routes", routes);
		} else {
			product = obj("product_id", String.valueOf(reservation.productId), "hotel_name", detail.path("hotel_name").asText(),
					"hotel_address", detail.path("address").asText(), "hotel_stars", detail.path("stars").asInt(),
					"checkin", obj("local_date", LIST_DATE.format(LocalDate.parse(detail.path("checkin").asText())), "local_time", CHECK_IN.toString()),
					"checkout", obj("local_date", LIST_DATE.format(LocalDate.parse(detail.path("checkout").asText())), "local_time", CHECK_OUT.toString()));
		}
		return obj("product_type", reservation.productType, "transaction_id", reservation.transactionId, "state", reservation.state(),
				"image", detail.path("picture").asText(null), "pnr", pnr(reservation), "product_detail", product);
	}

	private Map<String, Object> place(JsonNode airport, String dateTime, String lang) {
		LocalDateTime when = LocalDateTime.parse(dateTime);
		return obj("airport_code", airport.path("code").asText(), "local_date", LIST_DATE.format(when),
				"local_time", when.toLocalTime().toString(), "city_name", cityName(airport.path("city_code").asText(), lang));
	}

	private String cityName(String cityCode, String lang) {
		JsonNode city = data.city(cityCode);
		return city == null ? cityCode : DataSet.name(city.path("names"), lang);
	}

	private static String pnr(Reservation reservation) {
		return reservation.detail.path("pnr").asText(reservation.transactionId);
	}

	private static LocalDateTime start(Reservation reservation) {
		if (reservation.productType.equals("FLIGHT")) {
			return LocalDateTime.parse(reservation.detail.path("routes").get(0).path("segments").get(0).path("departure").asText());
		}
		return LocalDate.parse(reservation.detail.path("checkin").asText()).atTime(CHECK_IN);
	}

	private static LocalDateTime end(Reservation reservation) {
		if (reservation.productType.equals("FLIGHT")) {
			JsonNode routes = reservation.detail.path("routes");
			JsonNode segments = routes.get(routes.size() - 1).path("segments");
			return LocalDateTime.parse(segments.get(segments.size() - 1).path("arrival").asText());
		}
		return LocalDate.parse(reservation.detail.path("checkout").asText()).atTime(CHECK_OUT);
	}

	// ---- hotels

	/** The hotel reservation in full, with what cancelling it would cost now (or why it can't be cancelled). */
	private Map<String, Object> hotel(Reservation reservation, String lang, Instant now) {
		JsonNode detail = reservation.detail;
		List<Object> rooms = new ArrayList<>();
		for (JsonNode room : detail.path("rooms")) {
			rooms.add(obj("description", room.path("description").asText(), "regimen", room.path("meal_plan").asText(null),
					"passengerName", room.path("guest").asText(null)));
		}
		LocalDate checkin = LocalDate.parse(detail.path("checkin").asText());
		LocalDate checkout = LocalDate.parse(detail.path("checkout").asText());
		Map<String, Object> hotel = obj("hotelId", detail.path("hotel_id").asText(), "hotelName", detail.path("hotel_name").asText(),
				"cityId", detail.path("city_code").asText(), "picture", detail.path("picture").asText(null), "address", detail.path("address").asText(),
				"checkInDate", HOTEL_DATE.format(checkin.atTime(CHECK_IN)), "checkOutDate", HOTEL_DATE.format(checkout.atTime(CHECK_OUT)),
				"rooms", rooms, "totalPrice", detail.path("total").asDouble(), "starRating", detail.path("stars").asDouble(),
				"currencyCode", detail.path("currency").asText(), "productId", String.valueOf(reservation.productId),
				"refundable", detail.path("refundable").asBoolean(), "timeLimitBeforePenaltyInHours", FREE_CANCELLATION_HOURS,
				"geoLocation", obj("latitude", detail.path("latitude").asDouble(), "longitude", detail.path("longitude").asDouble()));
		String reason = cancellationRefusal(reservation, now);
		hotel.put("reason", reason);
		if (reason == null || reason.equals("LAST_MINUTE")) {
			hotel.put("penalty", penalty(reservation, now));
		}
		return hotel;
	}

	/** Why the hotel can't be cancelled (CANCELLED, NOT_REFUNDABLE, AFTER_CHECKIN), null when it can. */
	private static String cancellationRefusal(Reservation reservation, Instant now) {
		if (Reservations.CANCELLED.equals(reservation.state())) {
			return "CANCELLED";
		}
		if (!reservation.detail.path("refundable").asBoolean()) {
			return "NOT_REFUNDABLE";
		}
		if (!LocalDateTime.ofInstant(now, ZoneId.systemDefault()).isBefore(checkIn(reservation))) {
			return "AFTER_CHECKIN";
		}
		return null;
	}

	private static LocalDateTime checkIn(Reservation reservation) {
		return LocalDate.parse(reservation.detail.path("checkin").asText()).atTime(CHECK_IN);
	}

	/**
	 * Cancelling is free until {@link #FREE_CANCELLATION_HOURS} before check-in, then it costs the first night. The
	 * hash names these terms: a cancellation must carry the hash of the terms in force.
	 */
	private Map<String, Object> penalty(Reservation reservation, Instant now) {
		JsonNode detail = reservation.detail;
		double total = detail.path("total").asDouble();
		long nights = Math.max(1, Duration.between(LocalDate.parse(detail.path("checkin").asText()).atStartOfDay(),
				LocalDate.parse(detail.path("checkout").asText()).atStartOfDay()).toDays());
		boolean free = LocalDateTime.ofInstant(now, ZoneId.systemDefault()).plusHours(FREE_CANCELLATION_HOURS).isBefore(checkIn(reservation));
		double penalty = free ? 0 : Math.round(total / nights * 100) / 100.0;
		JsonNode currency = data.currency(detail.path("currency").asText());
		return obj("currency", obj("code", detail.path("currency").asText(), "mask", currency == null ? detail.path("currency").asText() : currency.path("mask").asText(),
						"ratio", currency == null ? 1 : currency.path("ratio").floatValue()),
				"penaltyCharge", penalty, "charge", penalty, "fullReservation", total, "returnedReservation", total - penalty,
				"penaltyType", free ? "NONE" : "PARTIAL", "hash", hash(reservation.transactionId + ":" + penalty));
	}

	private Reply cancelHotel(Reservation reservation, String hash, Instant now) {
		String refusal = cancellationRefusal(reservation, now);
		if (refusal != null) {
			return MobileApi.error(409, refusal, "The reservation " + reservation.transactionId + " can't be cancelled: " + refusal);
		}
		Object terms = penalty(reservation, now).get("hash");
		if (!terms.equals(hash)) {
			return MobileApi.error(409, "PENALTY_CHANGED", "The cancellation terms changed; load the reservation again");
		}
		reservation.setState(Reservations.CANCELLED);
		return Reply.ok(obj("transactionId", reservation.transactionId));
	}

	/** Where the reservation stands (the hotel's stage names; the product id segment may also be the transaction id). */
	private Reply timeline(String transactionId, String productId, String product) {
		for (Reservation each : reservations.ofTransaction(transactionId)) {
			boolean sameProduct = productId.equals(String.valueOf(each.productId)) || productId.equals(transactionId);
			if (sameProduct && (product == null || each.productType.equalsIgnoreCase(product))) {
				String stage = Reservations.CANCELLED.equals(each.state()) ? "RESERVATION_CANCELLED"
						: Reservations.IN_PROCESS.equals(each.state()) ? "PAYMENT" : "VOUCHER_SENDING";
				return Reply.ok(obj("present_stage", obj("stage", stage)));
			}
		}
		return MobileApi.error(404, "TRANSACTION_NOT_FOUND", "No " + product + " " + productId + " in transaction " + transactionId);
	}

	// ---- flights

	private Map<String, Object> flight(Reservation reservation, String lang) {
		JsonNode detail = reservation.detail;
		List<Object> passengers = new ArrayList<>();
		int index = 0;
		for (JsonNode passenger : detail.path("passengers")) {
			passengers.add(obj("id", passengerId(reservation, index++), "firstname", passenger.path("first_name").asText(),
					"lasttname", passenger.path("last_name").asText(), "pax_type", passenger.path("type").asText("ADULT")));
		}
		List<Object> routes = new ArrayList<>();
		int position = 0;
		for (JsonNode route : detail.path("routes")) {
			List<Object> segments = new ArrayList<>();
			for (JsonNode segment : route.path("segments")) {
				segments.add(obj("departure_airport", airport(segment.path("from"), lang), "departurel_city_code", segment.path("from").path("city_code").asText(),
						"departure_date", segment.path("departure").asText(), "arrival_airport", airport(segment.path("to"), lang),
						"arrival_city_code", segment.path("to").path("city_code").asText(), "arrival_date", segment.path("arrival").asText(),
						"flight_number", flightNumber(segment), "marketing_carrier", segment.path("carrier"),
						"operating_carrier", segment.path("carrier"), "minutes", segment.path("minutes").asLong()));
			}
			routes.add(obj("position", position++, "segments", segments));
		}
		boolean cancelled = Reservations.CANCELLED.equals(reservation.state());
		String state = cancelled ? "FLIGHT_CANCELED" : Reservations.IN_PROCESS.equals(reservation.state()) ? "FLIGHT_NOT_ISSUE" : "FLIGHT_ISSUED";
		boolean requestsOpen = !cancelled && LocalDateTime.now().isBefore(start(reservation));
		List<Object> operations = new ArrayList<>();
		if (requestsOpen) {
			operations.add(obj("code", "CREATE_SPECIAL_REQUEST", "description", DataSet.name(specialRequestCatalogue.path("names"), lang),
					"sub_types", specialRequestTypes(lang)));
		}
		return obj("id", reservation.productId, "checkout_id", reservation.transactionId,
				"charge", obj("currency", detail.path("currency").asText(), "total", detail.path("total").asDouble()),
				"passengers", passengers, "itinerary", obj("type", detail.path("type").asText(), "routes", routes),
				"state", obj("code", state, "description", DataSet.name(flightStates.path(state), lang)), "allowed_operations", operations);
	}

	/** The number the app reads: a booking made in the app keeps it with its airline's code ("RQ1792"), the seed trips without. */
	private static int flightNumber(JsonNode segment) {
		String number = segment.path("flight_number").asText();
		String carrier = segment.path("carrier").path("code").asText();
		return Integer.parseInt(number.startsWith(carrier) ? number.substring(carrier.length()) : number);
	}

	private Map<String, Object> airport(JsonNode airport, String lang) {
		return obj("code", airport.path("code").asText(), "description", airport.path("description").asText(),
				"city_name", cityName(airport.path("city_code").asText(), lang));
	}

	private static long passengerId(Reservation reservation, int index) {
		return reservation.productId * 10 + index + 1;
	}

	private List<Object> specialRequestTypes(String lang) {
		List<Object> types = new ArrayList<>();
		for (JsonNode type : specialRequestTypes) {
			List<Object> subTypes = new ArrayList<>();
			for (JsonNode subType : type.path("sub_types")) {
				subTypes.add(obj("code", subType.path("code").asText(), "description", DataSet.name(subType.path("names"), lang)));
			}
			types.add(obj("code", type.path("code").asText(), "description", DataSet.name(type.path("names"), lang), "sub_types", subTypes));
		}
		return types;
	}

	/** A special request for some of the flight's passengers: its reason is one of the request types offered. */
	private Reply addSpecialRequest(Req req, Reservation flight) {
		String reason = req.field("reason");
		boolean known = false;
		for (JsonNode type : specialRequestTypes) {
			known |= type.path("code").asText().equals(reason);
		}
		JsonNode entities = req.json().path("entities");
		if (!known || !entities.isArray() || entities.isEmpty()) {
			return MobileApi.error(400, "INVALID_SPECIAL_REQUEST", "A special request names one of the request types and some passengers");
		}
		int passengers = flight.detail.path("passengers").size();
		for (JsonNode entity : entities) {
			long id = entity.asLong();
			if (id <= flight.productId * 10 || id > flight.productId * 10 + passengers) {
				return MobileApi.error(400, "INVALID_SPECIAL_REQUEST", "No passenger " + entity.asText() + " in the reservation");
			}
		}
		ObjectNode request = Http.JSON.createObjectNode();
		synchronized (specialRequests) {
			request.put("id", String.valueOf(++lastSpecialRequest));
			request.put("status", "in_progress");
			request.put("date", FLIGHT_DATE.format(LocalDateTime.now()));
			request.put("reason", reason);
			request.set("entities", (ArrayNode)entities);
			specialRequests.computeIfAbsent(flight.productId, key -> new ArrayList<>()).add(request);
		}
		return Reply.ok(request);
	}

	private List<ObjectNode> specialRequestsOf(Reservation flight) {
		synchronized (specialRequests) {
			return new ArrayList<>(specialRequests.getOrDefault(flight.productId, List.of()));
		}
	}

	private static String hash(String text) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))).substring(0, 16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
