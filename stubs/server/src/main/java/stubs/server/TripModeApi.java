// Stand-in for the apps' servers (which can't be had): the newer app's trip mode (home, near cities, trip products info,
// flight status, vouchers), computed from the trips and bookings held for the signed-in user.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubs.server.AppApis.SiteLang;
import stubs.server.Accounts.User;
import stubs.server.Bookings.Flight;
import stubs.server.Bookings.Voucher;
import stubs.server.DataSet.Stay;
import stubs.server.DataSet.Trip;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Paths: /backend-mobile/{v}/trip-mode/home, /trip-products-info/{tripId}, /flight-stats/status, /near-cities/{cityId};
 * the vouchers /vouchers/{tripId}/{number}.pdf on each site's domain.
 */
final class TripModeApi {

	/** Cities this close to the traveller's city are near. */
	private static final double NEAR_KM = 1500;
	private static final int NEAR_CITIES = 3;
	private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd/MM");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter GMT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");
	private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

	private final DataSet data;
	private final AppApis apps;
	private final Bookings bookings;
	private final JsonNode texts = DataSet.load("trip-mode.json");

	TripModeApi(DataSet data, AppApis apps) {
		this.data = data;
		this.apps = apps;
		this.bookings = apps.bookings;
	}

	/** The answer to a trip mode path, or null when the path is none of them. */
	Reply handle(Req req, List<String> path) {
		if (!req.method.equals("GET")) {
			return null;
		}
		if (path.size() == 3 && path.get(0).equals("vouchers") && path.get(2).endsWith(".pdf")) {
			return voucher(req, path.get(1), path.get(2).replace(".pdf", ""));
		}
		if (path.size() < 4 || !path.get(0).equals("backend-mobile")) {
			return null;
		}
		String route = String.join("/", path.subList(2, path.size() - 1));
		String last = path.get(path.size() - 1);
		switch (route + "/" + last) {
			case "trip-mode/home":
				return home(req);
			case "flight-stats/status":
				return flightStatus(req);
			default:
				break;
		}
		switch (route) {
			case "trip-products-info":
				return productsInfo(req, last);
			case "near-cities":
				return nearCities(req, last);
			default:
				return null;
		}
	}

	private String text(String lang, String key, Object... vars) {
		JsonNode template = texts.path(lang).path(key);
		return DataSet.fill((template.isMissingNode() ? texts.path("es").path(key) : template).asText(key), vars);
	}

	/** A component of the app's screens: id, text, subtitle, type, always available, and its actions. */
	private static Map<String, Object> component(String id, String text, String subtitle, String type, List<?> actions) {
		return obj("id", id, "text", text, "subtitle", subtitle, "type", type, "available", "always", "actions", actions);
	}

	private static Map<String, Object> action(String type, String link) {
		return obj("type", type, "link", link);
	}

	private static Map<String, Object> section(String id, String title, String style, String template, List<?> items) {
		return obj("id", id, "title", title, "style", style,
				"containers", items.isEmpty() ? List.of() : List.of(obj("template", template, "style", "small", "items", items)));
	}

	private static Map<String, Object> screen(String name, List<?> sections, List<?> actions) {
		return obj("name", name, "sections", sections, "actions", actions);
	}

	/** The signed-in user's trip with that id, or null. */
	private Trip tripOf(User user, String tripId) {
		for (Trip trip : apps.tripsOf(user)) {
			if (trip.id().equals(tripId)) {
				return trip;
			}
		}
		return null;
	}

	// ---- GET /backend-mobile/{v}/trip-mode/home?company_id&site

	/**
	 * Trip mode for the signed-in user's current trip (under way, else the next one): entry, header, the home and bottom
	 * sheet screens, the vouchers to keep offline; an empty model when the user has no trip.
	 */
	private Reply home(Req req) {
		User user = apps.sessionUser(req);
		if (user == null || user == AppApis.EXPIRED) {
			return LoginApi.unauthorized();
		}
		SiteLang siteLang = apps.siteOf(req);
		if (siteLang == null) {
			return Reply.json(400, obj("code", "BAD_REQUEST", "message", "Unknown site " + req.q("site")));
		}
		LocalDate today = LocalDate.now();
		Trip trip = DataSet.currentTrip(apps.tripsOf(user), today);
		if (trip == null) {
			return Reply.ok(obj());
		}
		String lang = siteLang.lang();
		Instant now = Instant.now();
		String domain = siteLang.site().path("domain").asText();
		String media = siteLang.site().path("media_content").asText();
		String destination = DataSet.name(trip.stays().get(0).city().path("names"), lang);
		Stay stayToday = trip.stayOn(trip.inProgress(today) ? today : trip.start());

		List<Voucher> vouchers = bookings.vouchers(trip, now);
		List<String> voucherUrls = new ArrayList<>();
		List<Object> voucherItems = new ArrayList<>();
		for (Voucher voucher : vouchers) {
			String url = "https://" + domain + "/vouchers/" + trip.id() + "/" + voucher.number() + ".pdf";
			voucherUrls.add(url);
			voucherItems.add(voucher.hotel() == null
					? component("voucher-" + voucher.number(), text(lang, "voucher.flights"),
							text(lang, "voucher.flights.subtitle", "count", voucher.flights().size()), null, List.of(action("navigate", url)))
					: component("voucher-" + voucher.number(), voucher.hotel().name(), text(lang, "voucher.hotel.subtitle", "city",
							DataSet.name(voucher.hotel().stay().city().path("names"), lang)), null, List.of(action("navigate", url))));
		}
		List<Object> stays = new ArrayList<>();
		for (Stay stay : trip.stays()) {
			stays.add(component("stay-" + stay.city().path("id").asText(), DataSet.name(stay.city().path("names"), lang),
					text(lang, "stay.subtitle", "nights", stay.nights(), "date", DAY_MONTH.format(stay.from())), null, List.of()));
		}

		List<Object> mainActions = new ArrayList<>();
		Flight next = nextFlight(trip, now);
		if (next != null) {
			mainActions.add(mainAction("flight", text(lang, "action.flight"), media, "flight_status"));
		}
		mainActions.add(mainAction("near", text(lang, "action.near"), media, "near_cities"));
		mainActions.add(mainAction("vouchers", text(lang, "action.vouchers"), media, "vouchers"));

		Map<String, Object> header = obj("nav_title", data.text(lang, "trip.nav_title"),
				"title", data.text(lang, "trip.title", "city", destination),
				"buttons", List.of(component("close", text(lang, "close"), null, "button", List.of())),
				"main_actions", mainActions,
				"status_voucher_title", text(lang, "vouchers.title"),
				"status_voucher_update", text(lang, "vouchers.update"),
				"status_voucher_driver_model", vouchers.isEmpty() ? null
						: obj("text", text(lang, "vouchers.ready", "count", vouchers.size()), "type", "success"),
				"city_name", DataSet.name(stayToday.city().path("names"), lang),
				"message", messageComponent(text(lang, "message.title"), text(lang, "message.subtitle",
						"day", ChronoUnit.DAYS.between(trip.start(), today) + 1, "days", ChronoUnit.DAYS.between(trip.start(), trip.end()) + 1)),
				"flight_status", next == null ? null : obj("id", "flight-" + next.carrier() + next.number(),
						"text", text(lang, "flight.title", "carrier", next.carrier(), "number", next.number(), "from", next.fromCode(), "to", next.toCode()),
						"subtitle", text(lang, "flight.subtitle", "date", DAY_MONTH.format(next.departure()), "time", TIME.format(next.departure())),
						"type", "flight_status", "available", "always", "actions", List.of(action("bottomsheet", "flight_status"))));

		List<Object> contentView = List.of(
				screen("home", List.of(section("reels", null, "blank", "grid", List.of()),
						section("itinerary", text(lang, "section.itinerary"), "h2_default", "list", stays),
						section("bookings", text(lang, "section.bookings"), "h2_default", "list", voucherItems)),
						List.of(action("api_call", "api_reels-reels"))),
				screen("vouchers", List.of(section("bookings", text(lang, "section.bookings"), "h2_default", "list", voucherItems)), List.of()),
				screen("flight_status", List.of(section("loading", text(lang, "flight_status.loading"), "h3_default", "list", List.of())),
						List.of(action("api_call", "api_flight_status-flight_status"))),
				screen("near_cities", List.of(section("loading", text(lang, "near.loading"), "h3_default", "list", List.of())),
						List.of(action("api_call", "api_near_cities-near_cities"))),
				screen("near_cities-ERROR", List.of(section("error", text(lang, "near.error"), "h3_default", "list", List.of())), List.of()));

		return Reply.ok(obj("trip_id", trip.id(),
				"entry", obj("text", text(lang, "entry"), "text_color", "#FFFFFF", "background_color", "#3D1A6E",
						"show_actions", List.of(), "tap_actions", List.of(), "auto_actions", List.of()),
				"header", header, "timeline", apps.timeline(trip, siteLang), "content_view", contentView,
				"products_trip", bookings.flights(trip, now).isEmpty() ? "HOTEL" : "FLIGHT,HOTEL",
				"refresh_actions", List.of(action("track", "https://track?category=tripMode&action=refresh")),
				"content_prefetch", voucherUrls));
	}

	/** The header's message of the day: an information message. */
	private static Map<String, Object> messageComponent(String title, String subtitle) {
		Map<String, Object> message = component("today", title, subtitle, "message", List.of());
		message.put("layout", "information_primary");
		return message;
	}

	private static Map<String, Object> mainAction(String id, String text, String media, String sheet) {
		Map<String, Object> item = component(id, text, null, null, List.of(action("bottomsheet", sheet)));
		item.put("img", "https://" + media + "/icons/trip-" + id + ".png");
		return item;
	}

	/** The trip's first flight that has not landed yet, or null. */
	private Flight nextFlight(Trip trip, Instant now) {
		for (Flight flight : bookings.flights(trip, now)) {
			if (!flight.landed(now)) {
				return flight;
			}
		}
		return null;
	}

	// ---- GET /backend-mobile/{v}/trip-products-info/{tripId}

	/** The flights of one of the signed-in user's trips, one route a flight, with GMT and local times. */
	private Reply productsInfo(Req req, String tripId) {
		User user = apps.sessionUser(req);
		if (user == null || user == AppApis.EXPIRED) {
			return LoginApi.unauthorized();
		}
		Trip trip = tripOf(user, tripId);
		if (trip == null) {
			return Reply.json(404, obj("code", "NOT_FOUND", "message", "No trip " + tripId + " for user " + user.id));
		}
		List<Object> routes = new ArrayList<>();
		for (Flight flight : bookings.flights(trip, Instant.now())) {
			routes.add(obj("segments", List.of(obj("flight_number", flight.number(), "marketing_carrier_code", flight.carrier(),
					"is_international", flight.international(),
					"departure_location", location(flight.fromCode(), flight.from(), flight.departure()),
					"arrival_location", location(flight.toCode(), flight.to(), flight.arrival())))));
		}
		return Reply.ok(obj("flights_info", obj("routes", routes)));
	}

	private static Map<String, Object> location(String code, JsonNode airport, ZonedDateTime time) {
		return obj("airport", code, "city_code", airport.path("city").asText(), "country_code", airport.path("country").asText(),
				"gmt_date_time", GMT.format(time.withZoneSameInstant(ZoneOffset.UTC)), "timezone", time.getZone().getId(),
				"local_date", time.toLocalDate().toString());
	}

	// ---- GET /backend-mobile/{v}/flight-stats/status?airline&flight_number&flight_date

	/**
	 * The status of a flight of the bookings on its local departure day: scheduled (S), in the air (A) or landed (L), with
	 * the delay the airline reports. The status and its description are codes the app reads ("On Time", "Delayed"), the
	 * time of the update a text in the language of the trip's site.
	 */
	private Reply flightStatus(Req req) {
		String airline = req.q("airline");
		String number = req.q("flight_number");
		String date = req.q("flight_date");
		if (airline == null || number == null || date == null) {
			return Reply.json(400, obj("code", "BAD_REQUEST", "message", "airline, flight_number and flight_date are required"));
		}
		Instant now = Instant.now();
		Map.Entry<Trip, Flight> found = findFlight(airline, number, date, now);
		if (found == null) {
			return Reply.json(404, obj("code", "NOT_FOUND", "message", "No flight " + airline + number + " on " + date));
		}
		Flight flight = found.getValue();
		boolean delayed = flight.delayMinutes() > 0;
		String code = flight.landed(now) ? "L" : flight.estimatedDeparture().toInstant().isAfter(now) ? "S" : "A";
		String status = switch (code) {
			case "L" -> "Landed";
			case "A" -> "En Route";
			default -> delayed ? "Delayed" : "Scheduled";
		};
		Map<String, Object> delay = obj("departure", obj("minutes", flight.delayMinutes()), "arrival", obj("minutes", flight.delayMinutes()));
		JsonNode carrier = bookings.airline(airline);
		return Reply.ok(obj(
				"ticketHeader", obj("flightNumber", flight.number(), "carrier", obj("name", carrier.asText(airline), "fs", airline)),
				"departureAirport", airport(flight.fromCode(), flight.from(), flight.departure(), flight.estimatedDeparture(), flight.terminal(), flight.gate()),
				"arrivalAirport", airport(flight.toCode(), flight.to(), flight.arrival(), flight.estimatedArrival(), null, null),
				"additionalFlightInfo", obj("flightDuration", duration(flight)),
				"schedule", obj("scheduledDepartureUTC", UTC.format(utc(flight.departure())), "scheduledArrivalUTC", UTC.format(utc(flight.arrival())),
						"estimatedActualDepartureUTC", UTC.format(utc(flight.estimatedDeparture())),
						"estimatedActualArrivalUTC", UTC.format(utc(flight.estimatedArrival()))),
				"status", obj("statusCode", code, "status", status, "statusDescription", status + (delayed ? " - Delayed" : " - On Time"),
						"lastUpdatedText", text(data.language(null, found.getKey().site()), "flight_status.updated",
							"time", TIME.format(now.atZone(flight.departure().getZone()))), "delay", delay)));
	}

	/** The flight of the bookings with that airline and number that departs on that local day, with its trip; null when none. */
	private Map.Entry<Trip, Flight> findFlight(String airline, String number, String date, Instant now) {
		for (JsonNode seed : data.users) {
			for (Trip trip : data.trips(seed.path("trips"), LocalDate.now())) {
				for (Flight flight : bookings.flights(trip, now)) {
					if (flight.carrier().equalsIgnoreCase(airline) && flight.number().equals(number)
							&& flight.departure().toLocalDate().toString().equals(date)) {
						return Map.entry(trip, flight);
					}
				}
			}
		}
		return null;
	}

	private static ZonedDateTime utc(ZonedDateTime time) {
		return time.withZoneSameInstant(ZoneOffset.UTC);
	}

	private static Map<String, Object> airport(String code, JsonNode airport, ZonedDateTime scheduled, ZonedDateTime estimated,
			String terminal, String gate) {
		String offset = scheduled.getOffset().getId();
		return obj("name", airport.path("name").asText(), "iata", code, "city", airport.path("city").asText(),
				"date", LOCAL.format(estimated), "terminal", terminal, "gate", gate,
				"times", obj("scheduled", obj("time24", TIME.format(scheduled), "timezone", offset),
						"estimatedActual", obj("time24", TIME.format(estimated), "timezone", offset)));
	}

	private static String duration(Flight flight) {
		long minutes = ChronoUnit.MINUTES.between(flight.departure(), flight.arrival());
		return (minutes / 60) + "h " + (minutes % 60) + "m";
	}

	// ---- GET /backend-mobile/{v}/near-cities/{cityId}?company_id&site

	/** The data set's cities nearest to the city with that id (the app's city_id), as a screen of the app; 404 when none is near. */
	private Reply nearCities(Req req, String cityId) {
		SiteLang siteLang = apps.siteOf(req);
		if (siteLang == null) {
			return Reply.json(400, obj("code", "BAD_REQUEST", "message", "Unknown site " + req.q("site")));
		}
		JsonNode city = null;
		for (JsonNode candidate : data.cities) {
			if (candidate.path("internal_id").asText().equals(cityId)) {
				city = candidate;
			}
		}
		if (city == null) {
			return Reply.json(404, obj("code", "NOT_FOUND", "message", "No city " + cityId));
		}
		List<JsonNode> near = new ArrayList<>();
		for (JsonNode other : data.cities) {
			if (other != city && km(city, other) <= NEAR_KM) {
				near.add(other);
			}
		}
		JsonNode from = city;
		near.sort(Comparator.comparingDouble(other -> km(from, other)));
		if (near.isEmpty()) {
			return Reply.json(404, obj("code", "NOT_FOUND", "message", "No cities near " + city.path("id").asText()));
		}
		String lang = siteLang.lang();
		String domain = siteLang.site().path("domain").asText();
		List<Object> items = new ArrayList<>();
		for (JsonNode other : near.subList(0, Math.min(NEAR_CITIES, near.size()))) {
			Map<String, Object> item = component(other.path("id").asText(), DataSet.name(other.path("names"), lang),
					text(lang, "near.distance", "km", Math.round(km(city, other))), null,
					List.of(action("navigate", "https://" + domain + "/trips/hotels?city=" + other.path("id").asText())));
			item.put("img", "https://" + siteLang.site().path("media_content").asText() + "/cities/" + other.path("id").asText() + ".jpg");
			items.add(item);
		}
		return Reply.ok(screen("near_cities", List.of(section("near_cities",
				text(lang, "near.title", "city", DataSet.name(city.path("names"), lang)), "h2_default", "list", items)), List.of()));
	}

	/** Great-circle distance between two cities of the data set, in kilometres. */
	private static double km(JsonNode a, JsonNode b) {
		double lat1 = Math.toRadians(a.path("latitude").asDouble());
		double lat2 = Math.toRadians(b.path("latitude").asDouble());
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b.path("longitude").asDouble() - a.path("longitude").asDouble());
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	// ---- GET /vouchers/{tripId}/{number}.pdf (a site's domain)

	/** A voucher of one of the signed-in user's trips as a PDF: a page for each flight, or the hotel's stay. */
	private Reply voucher(Req req, String tripId, String number) {
		User user = apps.sessionUser(req);
		if (user == null || user == AppApis.EXPIRED) {
			return LoginApi.unauthorized();
		}
		Trip trip = tripOf(user, tripId);
		if (trip == null) {
			return Reply.json(404, obj("code", "NOT_FOUND", "message", "No trip " + tripId + " for user " + user.id));
		}
		JsonNode site = data.siteByHost(req.header("Host"));
		String lang = data.language(req.q("lang"), site == null ? trip.site() : site.path("site").asText());
		for (Voucher voucher : bookings.vouchers(trip, Instant.now())) {
			if (String.valueOf(voucher.number()).equals(number)) {
				List<String> head = List.of(text(lang, "pdf.booking", "trip", trip.id()), text(lang, "pdf.traveler", "name", user.fullName()));
				List<List<String>> pages = new ArrayList<>();
				for (Flight flight : voucher.flights()) {
					List<String> page = new ArrayList<>(head);
					page.add(text(lang, "pdf.flight", "carrier", flight.carrier(), "number", flight.number(), "from", flight.fromCode(),
							"to", flight.toCode(), "date", DAY_MONTH.format(flight.departure()), "time", TIME.format(flight.departure())));
					pages.add(page);
				}
				if (voucher.hotel() != null) {
					Stay stay = voucher.hotel().stay();
					List<String> page = new ArrayList<>(head);
					page.add(voucher.hotel().name() + ", " + DataSet.name(stay.city().path("names"), lang));
					page.add(text(lang, "pdf.stay", "from", DAY_MONTH.format(stay.from()), "to", DAY_MONTH.format(stay.from().plusDays(stay.nights()))));
					pages.add(page);
				}
				return new Reply(200, "application/pdf", Bookings.pdf(pages));
			}
		}
		return Reply.json(404, obj("code", "NOT_FOUND", "message", "No voucher " + number + " of trip " + tripId));
	}
}
