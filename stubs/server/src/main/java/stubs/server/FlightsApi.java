// Stand-in for the apps' servers (which can't be had): the older app's flights API (mapi-flights) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Flights are computed, not stored: each airline of the data set that serves every country of a route flies it on its
 * departure times, direct or through its hub, at a fare made from the distance, the days left before departure and the
 * passengers. An itinerary's id names what it was computed from (trip kind, airline, places, dates, passengers), so
 * any later request can compute it again.
 */
final class FlightsApi {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
	private static final DateTimeFormatter ID_DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	/** How long the app may keep an itinerary before booking it (seconds). */
	private static final int ITINERARIES_TTL = 1800;
	private static final double CRUISE_KMH = 780;
	private static final double TAX_RATE = 0.18;
	private static final double CHARGE_USD = 7;

	private final DataSet data;
	private final PlacesApi places;
	private final CheckoutApi checkouts;
	private final JsonNode airlines = DataSet.load("airlines.json");
	private final JsonNode texts = DataSet.load("flights-texts.json");
	/** The flights each device booked (by the tracker id the app sends as X-User-Id): what its travellers hold. */
	private final Map<String, List<Reservations.Reservation>> bookedByDevice = new LinkedHashMap<>();

	FlightsApi(DataSet data, PlacesApi places, CheckoutApi checkouts) {
		this.data = data;
		this.places = places;
		this.checkouts = checkouts;
	}

	/** A flight search (or the search an itinerary was computed from): one leg per from, to and date. */
	record Search(char kind, List<String> froms, List<String> tos, List<LocalDate> dates, int adults, int children, int infants) {

		int legs() {
			return kind == 'R' ? 2 : dates.size();
		}

		String from(int leg) {
			return kind == 'R' && leg == 1 ? tos.get(0) : froms.get(leg);
		}

		String to(int leg) {
			return kind == 'R' && leg == 1 ? froms.get(0) : tos.get(leg);
		}

		String itineraryId(String airline) {
			List<String> days = new ArrayList<>();
			dates.forEach(date -> days.add(date.format(ID_DAY)));
			return kind + "." + airline + "." + String.join("-", froms) + "." + String.join("-", tos) + "." + String.join("-", days)
					+ "." + adults + "." + children + "." + infants;
		}

		static Search ofItineraryId(String id) {
			String[] parts = id.split("\\.");
			if (parts.length != 8 || parts[0].length() != 1) {
				throw new Http.BadRequest("Unknown itinerary " + id);
			}
			List<LocalDate> dates = new ArrayList<>();
			for (String day : parts[4].split("-")) {
				dates.add(LocalDate.parse(day, ID_DAY));
			}
			return new Search(parts[0].charAt(0), List.of(parts[2].split("-")), List.of(parts[3].split("-")), dates,
					Integer.parseInt(parts[5]), Integer.parseInt(parts[6]), Integer.parseInt(parts[7]));
		}

		static String airlineOf(String itineraryId) {
			return itineraryId.split("\\.")[1];
		}
	}

	/** One way to fly a leg: its segments (one, or two through the hub). */
	record Option(int choice, List<Flight> segments) {

		int stops() {
			return segments.size() - 1;
		}

		long minutes() {
			return ChronoUnit.MINUTES.between(segments.get(0).departure, segments.get(segments.size() - 1).arrival);
		}
	}

	/** One flight between two airports, in the departure airport's local time (the data set's times are local). */
	record Flight(JsonNode from, JsonNode to, LocalDateTime departure, LocalDateTime arrival, String number) {
	}

	/** An airline's offer for a whole search: the options of each leg and the fare. */
	record Offer(Search search, JsonNode airline, List<List<Option>> legs, Fare fare) {

		String id() {
			return search.itineraryId(airline.path("id").asText());
		}
	}

	/** A fare in US dollars. */
	record Fare(double adultBase, double childBase, double infantBase, int adults, int children, int infants) {

		double subtotal() {
			return adultBase * adults + childBase * children + infantBase * infants;
		}

		double taxes() {
			return subtotal() * TAX_RATE;
		}

		double charges() {
			return CHARGE_USD * (adults + children);
		}

		double total() {
			return subtotal() + taxes() + charges();
		}

		/** What one adult pays, taxes and charges included: the price the results show. */
		double perAdult() {
			return adultBase * (1 + TAX_RATE) + CHARGE_USD;
		}
	}

	/** The answer to a request whose path follows /service (mapi-flights), or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		if (path.isEmpty() || !path.get(0).equals("mapi-flights")) {
			return null;
		}
		path = path.subList(1, path.size());
		String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		String route = req.method + " " + String.join("/", path);
		switch (route) {
			case "GET itineraries":
				return search(req, site, lang);
			case "GET airlines":
				return airlineByDescription(req.q("description"));
			case "GET wishlist-codes":
				return wishlistCodes(req, site, lang);
			default:
				if (req.method.equals("GET") && path.size() == 3 && path.get(0).equals("checkouts") && path.get(2).equals("startcheckout")) {
					return startCheckout(req, path.get(1), site, lang);
				}
				if (req.method.equals("POST") && path.size() == 3 && path.get(0).equals("checkouts") && path.get(2).equals("completecheckout")) {
					return completeCheckout(req, path.get(1), null, lang);
				}
				if (req.method.equals("POST") && path.size() == 2 && path.get(0).equals("checkouts")) {
					CheckoutApi.Checkout checkout = checkouts.checkout(path.get(1));
					return checkout == null ? MobileApi.error(404, "CHECKOUT_NOT_FOUND", "No checkout " + path.get(1))
							: completeCheckout(req, null, checkout, lang);
				}
				if (req.method.equals("GET") && path.size() == 2 && path.get(0).equals("itineraries")) {
					Offer offer = offer(path.get(1));
					return offer == null ? MobileApi.error(404, "ITINERARY_NOT_FOUND", "No itinerary " + path.get(1))
							: Reply.ok(itinerary(offer, currency(req, site), lang));
				}
				return null;
		}
	}

	private String text(String lang, String key, Object... vars) {
		return PlacesApi.text(texts, lang, key, vars);
	}

	// ---- computing flights

	private List<JsonNode> servingAirlines(Search search) {
		Set<String> countries = new LinkedHashSet<>();
		for (int leg = 0; leg < search.legs(); leg++) {
			countries.add(places.cityOf(search.from(leg)).path("country_id").asText());
			countries.add(places.cityOf(search.to(leg)).path("country_id").asText());
		}
		List<JsonNode> result = new ArrayList<>();
		for (JsonNode airline : airlines) {
			Set<String> served = new LinkedHashSet<>();
			airline.path("countries").forEach(country -> served.add(country.asText()));
			if (served.containsAll(countries)) {
				result.add(airline);
			}
		}
		return result;
	}

	/** The offer of an itinerary id, computed again; null when its airline doesn't fly it. */
	Offer offer(String itineraryId) {
		Search search = Search.ofItineraryId(itineraryId);
		check(search);
		for (JsonNode airline : servingAirlines(search)) {
			if (airline.path("id").asText().equals(Search.airlineOf(itineraryId))) {
				return offer(search, airline);
			}
		}
		return null;
	}

	private Offer offer(Search search, JsonNode airline) {
		List<List<Option>> legs = new ArrayList<>();
		double base = 0;
		for (int leg = 0; leg < search.legs(); leg++) {
			LocalDate date = search.kind() == 'R' ? search.dates().get(leg) : search.dates().get(leg);
			List<JsonNode> froms = places.airportsOf(search.from(leg));
			List<JsonNode> tos = places.airportsOf(search.to(leg));
			List<Option> options = new ArrayList<>();
			JsonNode departures = airline.path("departures");
			for (int k = 0; k < departures.size(); k++) {
				JsonNode from = froms.get(k % froms.size());
				JsonNode to = tos.get(k % tos.size());
				LocalDateTime departure = LocalDateTime.of(date, LocalTime.parse(departures.get(k).asText()));
				options.add(new Option(k + 1, flights(airline, from, to, departure, k % 2 == 1, leg * 10 + k)));
			}
			legs.add(options);
			JsonNode from = places.cityOf(search.from(leg));
			JsonNode to = places.cityOf(search.to(leg));
			base += (25 + PlacesApi.distanceKm(from, to) * airline.path("fare_per_km").asDouble()) * dateFactor(date);
		}
		if (search.kind() == 'R') {
			base *= 0.95;
		}
		Fare fare = new Fare(base, base * 0.75, base * 0.1, search.adults(), search.children(), search.infants());
		return new Offer(search, airline, legs, fare);
	}

	/** Direct, or through the airline's hub when asked and the hub is neither end. */
	private List<Flight> flights(JsonNode airline, JsonNode from, JsonNode to, LocalDateTime departure, boolean throughHub, int seed) {
		JsonNode hub = places.airport(airline.path("hub").asText());
		String hubCity = hub.path("city").asText();
		String code = airline.path("id").asText();
		List<Flight> flights = new ArrayList<>();
		if (throughHub && !hubCity.equals(from.path("city").asText()) && !hubCity.equals(to.path("city").asText())) {
			Flight first = flight(code, from, hub, departure, seed);
			flights.add(first);
			flights.add(flight(code, hub, to, first.arrival.plusMinutes(95), seed + 5));
		} else {
			flights.add(flight(code, from, to, departure, seed));
		}
		return flights;
	}

	private Flight flight(String airline, JsonNode from, JsonNode to, LocalDateTime departure, int seed) {
		long minutes = Math.round(PlacesApi.distanceKm(from, to) / CRUISE_KMH * 60) + 35;
		minutes = (minutes + 4) / 5 * 5;
		int number = 1000 + Math.abs((from.path("code").asText() + to.path("code").asText()).hashCode() % 8000) + seed;
		return new Flight(from, to, departure, departure.plusMinutes(minutes), airline + number);
	}

	/** Fares rise as departure comes near, and on Fridays and Sundays. */
	private static double dateFactor(LocalDate date) {
		long days = ChronoUnit.DAYS.between(LocalDate.now(), date);
		double factor = days < 7 ? 1.6 : days < 21 ? 1.25 : 1.0;
		if (date.getDayOfWeek() == DayOfWeek.FRIDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) {
			factor *= 1.1;
		}
		return factor;
	}

	private void check(Search search) {
		for (int leg = 0; leg < search.legs(); leg++) {
			if (places.cityOf(search.from(leg)) == null || places.cityOf(search.to(leg)) == null) {
				throw new Http.BadRequest("Unknown city or airport " + search.from(leg) + " or " + search.to(leg));
			}
			if (places.cityOf(search.from(leg)).equals(places.cityOf(search.to(leg)))) {
				throw new Http.BadRequest("The origin and the destination are the same city");
			}
		}
		for (int i = 0; i < search.dates().size(); i++) {
			if (search.dates().get(i).isBefore(LocalDate.now()) || (i > 0 && search.dates().get(i).isBefore(search.dates().get(i - 1)))) {
				throw new Http.BadRequest("The dates must be in order and not in the past");
			}
		}
		if (search.adults() < 1 || search.infants() > search.adults() || search.adults() + search.children() + search.infants() > 9) {
			throw new Http.BadRequest("From 1 to 9 passengers, at least one adult, at most one infant per adult");
		}
	}

	// ---- endpoints

	private Search search(Req req) {
		String from = req.q("from");
		String to = req.q("to");
		String departures = req.q("departure_date");
		if (from == null || to == null || departures == null) {
			throw new Http.BadRequest("from, to and departure_date are required");
		}
		List<LocalDate> dates = new ArrayList<>();
		try {
			for (String day : departures.split(",")) {
				dates.add(LocalDate.parse(day.trim(), DAY));
			}
			if (req.q("return_date") != null) {
				dates.add(LocalDate.parse(req.q("return_date"), DAY));
			}
		} catch (DateTimeParseException e) {
			throw new Http.BadRequest("Dates are yyyy-MM-dd");
		}
		List<String> froms = PlacesApi.split(from);
		List<String> tos = PlacesApi.split(to);
		char kind = froms.size() > 1 ? 'M' : req.q("return_date") != null ? 'R' : 'O';
		if (kind == 'M' && (tos.size() != froms.size() || dates.size() != froms.size())) {
			throw new Http.BadRequest("One from, to and departure date per route");
		}
		Search search = new Search(kind, froms, tos, dates, number(req, "adults", 1), number(req, "children", 0), number(req, "infants", 0));
		check(search);
		return search;
	}

	private static int number(Req req, String name, int orElse) {
		try {
			return req.q(name) == null ? orElse : Integer.parseInt(req.q(name));
		} catch (NumberFormatException e) {
			throw new Http.BadRequest(name + " is a number");
		}
	}

	/** GET itineraries: the offers of the search, filtered (airlines, stops, price), sorted and paged. */
	private Reply search(Req req, String site, String lang) {
		Search search = search(req);
		String currency = currency(req, site);
		double ratio = data.currency(currency).path("ratio").asDouble();
		List<Offer> all = new ArrayList<>();
		for (JsonNode airline : servingAirlines(search)) {
			all.add(offer(search, airline));
		}
		// Facets count what the search found before its filters
		List<String> airlinesWanted = PlacesApi.split(req.q("airlines"));
		List<String> stopsWanted = PlacesApi.split(req.q("stops"));
		long[] priceRange = range(req.q("total_price_range"));
		List<Offer> shown = new ArrayList<>();
		for (Offer offer : all) {
			Offer kept = withStops(offer, stopsWanted);
			long price = Math.round(offer.fare().perAdult() * ratio);
			if (kept != null && (airlinesWanted.isEmpty() || airlinesWanted.contains(offer.airline().path("id").asText()))
					&& (priceRange == null || (price >= priceRange[0] && price <= priceRange[1]))) {
				shown.add(kept);
			}
		}
		String orderBy = req.q("order_by") == null ? "total_price" : req.q("order_by");
		boolean descending = "descending".equalsIgnoreCase(req.q("order_type"));
		Comparator<Offer> order = orderBy.equals("duration")
				? Comparator.comparingLong(FlightsApi::shortestMinutes)
				: Comparator.comparingDouble(offer -> offer.fare().perAdult());
		shown.sort(descending ? order.reversed() : order);
		int offset = number(req, "offset", 0);
		int limit = number(req, "limit", 10);
		List<Object> items = new ArrayList<>();
		int flights = 0;
		for (int i = 0; i < shown.size(); i++) {
			Offer offer = shown.get(i);
			int combinations = 1;
			for (List<Option> leg : offer.legs()) {
				combinations *= search.kind() == 'M' ? 1 : leg.size();
			}
			flights += combinations;
			if (i >= offset && i < offset + limit) {
				items.add(itinerary(offer, currency, lang));
			}
		}
		JsonNode destination = places.cityOf(search.to(0));
		return Reply.ok(obj("items", items, "total", flights, "paging", obj("offset", offset, "limit", limit, "total", shown.size()),
				"itineraries_ttl", ITINERARIES_TTL, "destination_city", obj("picture", "cities/" + destination.path("id").asText() + ".jpg"),
				"facets", facets(all, airlinesWanted, stopsWanted, priceRange, ratio, lang),
				"sorting", sorting(orderBy, descending, lang), "currencies", currencies(site, currency, lang)));
	}

	private static long shortestMinutes(Offer offer) {
		long minutes = 0;
		for (List<Option> leg : offer.legs()) {
			minutes += leg.stream().mapToLong(Option::minutes).min().orElse(0);
		}
		return minutes;
	}

	/** The offer with only the options of the wanted stop counts; null when a leg has none left. */
	private static Offer withStops(Offer offer, List<String> stopsWanted) {
		if (stopsWanted.isEmpty()) {
			return offer;
		}
		List<List<Option>> legs = new ArrayList<>();
		for (List<Option> leg : offer.legs()) {
			List<Option> kept = new ArrayList<>();
			for (Option option : leg) {
				if (stopsWanted.contains(String.valueOf(option.stops()))) {
					kept.add(option);
				}
			}
			if (kept.isEmpty()) {
				return null;
			}
			legs.add(kept);
		}
		return new Offer(offer.search(), offer.airline(), legs, offer.fare());
	}

	private static long[] range(String range) {
		if (range == null) {
			return null;
		}
		String[] bounds = range.split("-");
		try {
			return new long[] {Long.parseLong(bounds[0].trim()), Long.parseLong(bounds[1].trim())};
		} catch (RuntimeException e) {
			throw new Http.BadRequest("A range is min-max");
		}
	}

	private List<Object> facets(List<Offer> offers, List<String> airlinesWanted, List<String> stopsWanted, long[] priceRange, double ratio, String lang) {
		Map<String, Integer> byAirline = new LinkedHashMap<>();
		Map<String, String> airlineNames = new LinkedHashMap<>();
		Map<Integer, Integer> byStops = new java.util.TreeMap<>();
		long min = Long.MAX_VALUE;
		long max = 0;
		for (Offer offer : offers) {
			String id = offer.airline().path("id").asText();
			byAirline.merge(id, 1, Integer::sum);
			airlineNames.put(id, offer.airline().path("name").asText());
			Set<Integer> stops = new LinkedHashSet<>();
			for (Option option : offer.legs().get(0)) {
				stops.add(option.stops());
			}
			stops.forEach(count -> byStops.merge(count, 1, Integer::sum));
			long price = Math.round(offer.fare().perAdult() * ratio);
			min = Math.min(min, price);
			max = Math.max(max, price);
		}
		List<Object> facets = new ArrayList<>();
		if (offers.isEmpty()) {
			return facets;
		}
		List<Object> airlineValues = new ArrayList<>();
		byAirline.forEach((id, count) -> airlineValues.add(obj("value", id, "label", airlineNames.get(id), "count", count,
				"selected", airlinesWanted.contains(id))));
		facets.add(obj("criteria", "airlines", "label", text(lang, "flights.facet.airlines"), "type", "DISCRETE", "values", airlineValues));
		List<Object> stopValues = new ArrayList<>();
		byStops.forEach((stops, count) -> stopValues.add(obj("value", String.valueOf(stops),
				"label", stops == 0 ? text(lang, "flights.stops.none") : text(lang, "flights.stops.some", "count", stops),
				"count", count, "selected", stopsWanted.contains(String.valueOf(stops)))));
		facets.add(obj("criteria", "stops", "label", text(lang, "flights.facet.stops"), "type", "DISCRETE", "values", stopValues));
		facets.add(obj("criteria", "total_price_range", "label", text(lang, "flights.facet.price"), "type", "PRICE_RANGE",
				"value", obj("min", min, "max", max),
				"selected", priceRange == null ? obj("min", min, "max", max) : obj("min", priceRange[0], "max", priceRange[1])));
		return facets;
	}

	private Map<String, Object> sorting(String orderBy, boolean descending, String lang) {
		List<Object> values = new ArrayList<>();
		values.add(obj("value", "total_price", "type", "ascending", "label", text(lang, "flights.sort.price_ascending"),
				"selected", orderBy.equals("total_price") && !descending));
		values.add(obj("value", "total_price", "type", "descending", "label", text(lang, "flights.sort.price_descending"),
				"selected", orderBy.equals("total_price") && descending));
		values.add(obj("value", "duration", "type", "ascending", "label", text(lang, "flights.sort.duration"),
				"selected", orderBy.equals("duration")));
		return obj("criteria", "order_by", "values", values);
	}

	/** The currency of the answer: the one asked for, else the site's local one. */
	String currency(Req req, String site) {
		String wanted = req.q("currency_code");
		if (wanted != null && data.currency(wanted) != null) {
			return data.currency(wanted).path("id").asText();
		}
		return data.siteOrFirst(site).path("local_currencies").get(0).asText();
	}

	private Map<String, Object> currencies(String site, String currency, String lang) {
		List<Object> values = new ArrayList<>();
		JsonNode siteNode = data.siteOrFirst(site);
		List<JsonNode> codes = new ArrayList<>();
		siteNode.path("local_currencies").forEach(codes::add);
		siteNode.path("non_local_currencies").forEach(codes::add);
		for (JsonNode code : codes) {
			JsonNode each = data.currency(code.asText());
			values.add(obj("value", each.path("id").asText(), "label", DataSet.name(each.path("names"), lang), "selected",
					each.path("id").asText().equals(currency)));
		}
		return obj("criteria", "currency_code", "values", values);
	}

	/** An offer as the app reads it (FlightAvailability, or FlightAvailabilityMulti for a multi-city search). */
	Map<String, Object> itinerary(Offer offer, String currency, String lang) {
		JsonNode money = data.currency(currency);
		double ratio = money.path("ratio").asDouble();
		Fare fare = offer.fare();
		Map<String, Object> currencyJson = obj("code", currency, "ratio", ratio, "mask", money.path("mask").asText());
		Map<String, Object> airline = airlineJson(offer.airline());
		Map<String, Object> result = obj("id", offer.id(), "currency", currencyJson, "price", Math.round(fare.perAdult() * ratio),
				"final_price", true, "airline", airline, "validating_carrier", airline.get("id"), "price_mobile_only", false,
				"price_detail", priceDetail(fare, currencyJson, ratio));
		if (offer.search().kind() == 'M') {
			List<Object> routes = new ArrayList<>();
			offer.legs().forEach(leg -> routes.add(route(leg.get(0), lang)));
			result.put("routes", routes);
		} else {
			result.put("outbound", routes(offer.legs().get(0), lang));
			if (offer.search().kind() == 'R') {
				result.put("inbound", routes(offer.legs().get(1), lang));
			}
		}
		return result;
	}

	static Map<String, Object> priceDetail(Fare fare, Map<String, Object> currencyJson, double ratio) {
		return obj("currency", currencyJson, "total", Math.round(fare.total() * ratio), "adult_base", Math.round(fare.adultBase() * ratio),
				"adults_subtotal", Math.round(fare.adultBase() * fare.adults() * ratio),
				"children_subtotal", Math.round(fare.childBase() * fare.children() * ratio),
				"infants_subtotal", Math.round(fare.infantBase() * fare.infants() * ratio),
				"taxes", Math.round(fare.taxes() * ratio), "charges", Math.round(fare.charges() * ratio), "final_price", true);
	}

	private List<Object> routes(List<Option> options, String lang) {
		List<Object> routes = new ArrayList<>();
		options.forEach(option -> routes.add(route(option, lang)));
		return routes;
	}

	private Map<String, Object> route(Option option, String lang) {
		Flight first = option.segments().get(0);
		Flight last = option.segments().get(option.segments().size() - 1);
		List<Object> segments = new ArrayList<>();
		for (Flight flight : option.segments()) {
			segments.add(obj("from", airport(flight.from(), lang), "to", airport(flight.to(), lang),
					"duration", duration(ChronoUnit.MINUTES.between(flight.departure(), flight.arrival())),
					"airline", airlineJson(airlineOfFlight(flight)), "flight_id", flight.number(),
					"departure_date", flight.departure().format(DAY), "departure_time", flight.departure().format(TIME),
					"arrival_date", flight.arrival().format(DAY), "arrival_time", flight.arrival().format(TIME),
					"cabin_type", text(lang, "flights.cabin.economy"), "stopovers", List.of()));
		}
		return obj("choice", option.choice(), "duration", duration(option.minutes()), "from", airport(first.from(), lang),
				"to", airport(last.to(), lang), "departure", first.departure().format(TIME), "arrival", last.arrival().format(TIME),
				"layovers", option.stops(), "segments", segments);
	}

	private JsonNode airlineOfFlight(Flight flight) {
		for (JsonNode airline : airlines) {
			if (flight.number().startsWith(airline.path("id").asText())) {
				return airline;
			}
		}
		throw new IllegalStateException("No airline for " + flight.number());
	}

	private Map<String, Object> airport(JsonNode airport, String lang) {
		JsonNode city = data.city(airport.path("city").asText());
		return obj("code", airport.path("code").asText(), "description", places.airportName(airport, lang), "city_name", places.cityName(city, lang));
	}

	static Map<String, Object> airlineJson(JsonNode airline) {
		return obj("id", airline.path("id").asText(), "name", airline.path("name").asText());
	}

	static String duration(long minutes) {
		return String.format(Locale.ROOT, "%d:%02d", minutes / 60, minutes % 60);
	}

	private Reply airlineByDescription(String description) {
		if (description != null) {
			String wanted = PlacesApi.plain(description);
			for (JsonNode airline : airlines) {
				if (PlacesApi.plain(airline.path("name").asText()).contains(wanted) || airline.path("id").asText().equalsIgnoreCase(description)) {
					return Reply.ok(airlineJson(airline));
				}
			}
		}
		return MobileApi.error(404, "AIRLINE_NOT_FOUND", "No airline " + description);
	}

	// ---- booking: the shared checkout with the flight's form (the "keeper" shape)

	/** GET checkouts/{itineraryId}/startcheckout: the price, the ways to pay and the form of the chosen flights. */
	private Reply startCheckout(Req req, String itineraryId, String site, String lang) {
		Offer offer = offer(itineraryId);
		if (offer == null) {
			return MobileApi.error(404, "ITINERARY_NOT_FOUND", "No itinerary " + itineraryId);
		}
		List<Option> chosen = chosenOptions(offer, req.q("outbound_choice"), req.q("inbound_choice"));
		String currency = data.siteOrFirst(site).path("local_currencies").get(0).asText();
		JsonNode money = data.currency(currency);
		double ratio = money.path("ratio").asDouble();
		Search search = offer.search();
		Map<String, Integer> travellers = new LinkedHashMap<>();
		travellers.put("ADULT", search.adults());
		travellers.put("CHILD", search.children());
		travellers.put("INFANT", search.infants());
		Map<String, Object> detail = reservationDetail(offer, chosen, lang);
		CheckoutApi.Checkout checkout = checkouts.start(new CheckoutApi.Chosen("FLIGHT", data.siteOrFirst(site).path("site").asText(), currency,
				Math.round(offer.fare().total() * ratio), travellers, search.dates().get(0), detail));
		Map<String, Object> currencyJson = obj("code", currency, "ratio", ratio, "mask", money.path("mask").asText());
		JsonNode siteNode = data.siteOrFirst(site);
		Map<String, Object> form = form(search, siteNode.path("site").asText(), lang);
		if (alreadyBooked(req.header("X-User-Id"), detail)) {
			form.put("messages", List.of(obj("code", "DUPLICATED_TRANSACTION", "description", text(lang, "flights.duplicated"))));
		}
		return Reply.ok(obj("price", priceDetail(offer.fare(), currencyJson, ratio), "payments", checkouts.payments(checkout),
				"form", form, "terms_and_conditions_url", "https://" + siteNode.path("domain").asText() + "/legal/terms",
				"risk_analysis_providers", List.of(), "sign_in_required", false, "tokenization_key", obj("token", checkout.tokenizationKey)));
	}

	/**
	 * Whether the device's travellers already hold a booking (not cancelled) of these flights: the same itinerary (its
	 * route, dates and passengers) and the same chosen flights.
	 */
	private boolean alreadyBooked(String device, Map<String, Object> detail) {
		JsonNode routes = Http.JSON.valueToTree(detail.get("routes"));
		synchronized (bookedByDevice) {
			for (Reservations.Reservation booked : bookedByDevice.getOrDefault(device, List.of())) {
				if (!booked.state().equals(Reservations.CANCELLED) && booked.detail.path("itinerary_id").asText().equals(detail.get("itinerary_id"))
						&& booked.detail.path("routes").equals(routes)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The options chosen for each leg (multi-city: the offer's single option of each leg). */
	private static List<Option> chosenOptions(Offer offer, String outbound, String inbound) {
		List<Option> chosen = new ArrayList<>();
		if (offer.search().kind() == 'M') {
			offer.legs().forEach(leg -> chosen.add(leg.get(0)));
			return chosen;
		}
		chosen.add(option(offer.legs().get(0), outbound == null ? "1" : outbound));
		if (offer.search().kind() == 'R') {
			chosen.add(option(offer.legs().get(1), inbound));
		}
		return chosen;
	}

	private static Option option(List<Option> options, String choice) {
		for (Option option : options) {
			if (String.valueOf(option.choice()).equals(choice)) {
				return option;
			}
		}
		throw new Http.BadRequest("No flight option " + choice);
	}

	/** The flight as the reservations keep it (see {@link Reservations}). */
	private Map<String, Object> reservationDetail(Offer offer, List<Option> chosen, String lang) {
		List<Object> routes = new ArrayList<>();
		for (Option option : chosen) {
			List<Object> segments = new ArrayList<>();
			for (Flight flight : option.segments()) {
				JsonNode airline = airlineOfFlight(flight);
				segments.add(obj("from", reservationAirport(flight.from(), lang), "to", reservationAirport(flight.to(), lang),
						"departure", flight.departure().toString() + ":00", "arrival", flight.arrival().toString() + ":00",
						"carrier", obj("code", airline.path("id").asText(), "description", airline.path("name").asText()),
						"flight_number", flight.number(), "minutes", ChronoUnit.MINUTES.between(flight.departure(), flight.arrival())));
			}
			routes.add(obj("segments", segments));
		}
		char kind = offer.search().kind();
		return obj("type", kind == 'R' ? "ROUND_TRIP" : kind == 'M' ? "MULTI_TRIP" : "ONE_WAY", "itinerary_id", offer.id(), "routes", routes);
	}

	private Map<String, Object> reservationAirport(JsonNode airport, String lang) {
		JsonNode city = data.city(airport.path("city").asText());
		return obj("code", airport.path("code").asText(), "description", places.airportName(airport, lang), "city_code", city.path("id").asText(),
				"city_name", places.cityName(city, lang));
	}

	/** The form of a flight booking: one passenger section per type, the contact, the card, the coupon. */
	private Map<String, Object> form(Search search, String site, String lang) {
		Map<String, Object> passengers = new LinkedHashMap<>();
		passengers.put("adults", List.of(passengerForm(search.adults(), lang)));
		if (search.children() > 0) {
			passengers.put("children", List.of(passengerForm(search.children(), lang)));
		}
		if (search.infants() > 0) {
			passengers.put("infants", List.of(passengerForm(search.infants(), lang)));
		}
		Map<String, Object> contact = obj("email", text(true, "STRING", regex("INVALID_EMAIL", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")),
				"phones", List.of(obj("country_code", text(true, "STRING"), "area_code", text(true, "NUMERIC"), "number", text(true, "NUMERIC"),
						"type", discrete(true, options(lang, "phone.", "MOBILE", "HOME", "WORK")))));
		List<Object> cardValidations = new ArrayList<>();
		Map<String, Object> numberRules = new LinkedHashMap<>();
		Map<String, Object> codeRules = new LinkedHashMap<>();
		for (JsonNode card : checkouts.config.path("cards")) {
			String code = card.path("code").asText();
			numberRules.put(code, List.of(regex("INVALID_CARD_NUMBER", card.path("number_regex").asText()),
					regex("INVALID_CARD_LENGTH", card.path("length_regex").asText())));
			codeRules.put(code, List.of(regex("INVALID_SECURITY_CODE", card.path("code_regex").asText())));
		}
		cardValidations.add(obj("validation_type", "CONDITIONAL", "conditional_field", "card_code", "validated_field", "number", "validations", numberRules));
		cardValidations.add(obj("validation_type", "CONDITIONAL", "conditional_field", "card_code", "validated_field", "security_code", "validations", codeRules));
		YearMonth now = YearMonth.now();
		Map<String, Object> card = obj("number", text(true, "NUMERIC", regex("INVALID_LENGTH", "^[0-9]{13,19}$")),
				"expiration", date(true, "YEAR_MONTH", now.toString(), now.plusYears(15).toString()),
				"security_code", text(true, "NUMERIC"), "card_holder_name", text(true, "STRING", regex("INVALID_CARD_HOLDER_NAME", "^[\\p{L}' ]+$")),
				"token", text(false, "STRING"), "type", discrete(true, List.of(obj("key", "CREDIT", "description", "CREDIT"))),
				"validations", cardValidations);
		Map<String, Object> creditCard = obj("card", card, "card_code", text(true, "STRING"), "installments", text(true, "NUMERIC"),
				"card_holder_document", obj("number", text(true, "STRING"), "type", discrete(true, options(lang, "document.", "LOCAL"))));
		Map<String, Object> payments = obj("credit_cards", List.of(creditCard),
				"coupons", List.of(obj("coupon_id", text(false, "STRING"), "beneficiary", text(false, "STRING"))));
		return obj("passengers", passengers, "contact", contact, "payments", payments, "messages", List.of());
	}

	private Map<String, Object> passengerForm(int quantity, String lang) {
		LocalDate today = LocalDate.now();
		List<Object> nationalities = new ArrayList<>();
		for (JsonNode country : data.countries) {
			nationalities.add(obj("key", country.path("id").asText(), "description", DataSet.name(country.path("names"), lang)));
		}
		String name = "^[\\p{L}' ]+$";
		return obj("first_name", text(true, "STRING", regex("INVALID_FIRST_NAME", name)), "last_name", text(true, "STRING", regex("INVALID_LAST_NAME", name)),
				"birthdate", date(true, "DATE", today.minusYears(120) + "T00:00:00", today + "T00:00:00"),
				"document", obj("number", text(true, "STRING"), "type", discrete(true, options(lang, "document.", "LOCAL", "PASSPORT"))),
				"nationality", discrete(true, nationalities), "gender", discrete(true, options(lang, "gender.", "MALE", "FEMALE")),
				"max_quantity", quantity,
				"validations", List.of(obj("validation_type", "SUM_FIELDS", "fields", List.of("first_name", "last_name"), "max_length", 50)));
	}

	private static Map<String, Object> text(boolean required, String type, Object... validations) {
		return obj("required", required, "data_type", type, "validations", List.of(validations));
	}

	private static Map<String, Object> discrete(boolean required, List<Object> options) {
		return obj("required", required, "data_type", "MULTIVALUE", "options", options);
	}

	private static Map<String, Object> date(boolean required, String type, String from, String to) {
		return obj("required", required, "data_type", type, "validations", List.of(obj("validation_type", "DATE_RANGE", "from", from, "to", to)));
	}

	private static Map<String, Object> regex(String errorCode, String regex) {
		return obj("validation_type", "REGEX", "error_code", errorCode, "regex", regex);
	}

	private List<Object> options(String lang, String prefix, String... keys) {
		List<Object> options = new ArrayList<>();
		for (String key : keys) {
			options.add(obj("key", key, "description", checkouts.text(lang, prefix + key)));
		}
		return options;
	}

	/**
	 * POST checkouts/{itineraryId}/completecheckout (the filled form; its card is a vault token) or POST
	 * checkouts/{checkoutId} (the answers to the risk questions, or the form again).
	 */
	private Reply completeCheckout(Req req, String itineraryId, CheckoutApi.Checkout checkout, String lang) {
		JsonNode body = req.json();
		JsonNode form = body.path("form");
		CheckoutApi.Result result;
		if (body.path("risk_answers").isArray() && form.isMissingNode()) {
			Map<String, String> answers = new LinkedHashMap<>();
			body.path("risk_answers").forEach(answer -> answers.put(answer.path("question_id").asText(), answer.path("answer").asText()));
			result = checkouts.answer(checkout, answers);
		} else {
			JsonNode creditCard = form.path("payments").path("credit_cards").path(0);
			String token = value(creditCard.path("card").path("token"));
			if (checkout == null) {
				checkout = checkouts.checkoutOfToken(token);
				if (checkout == null || !itineraryId.equals(checkout.chosen.detail().get("itinerary_id"))) {
					return validationError(lang, List.of(CheckoutApi.cause("invalid_card_token", checkouts.text(lang, "error.token"))));
				}
			}
			result = checkouts.complete(checkout, submission(form, token, lang));
		}
		if (result.status().equals(CheckoutApi.VALIDATION_ERROR)) {
			return validationError(lang, result.causes());
		}
		Map<String, Object> answer = obj("id", result.reservation() != null ? result.reservation().transactionId : checkout.id,
				"finalized", result.status().equals(CheckoutApi.SUCCESS), "status", result.status());
		if (result.status().equals(CheckoutApi.QUESTIONS)) {
			List<Object> questions = new ArrayList<>();
			for (CheckoutApi.RiskQuestion question : result.questions()) {
				questions.add(obj("id", question.id(), "question", question.text(), "data_type", question.options() == null ? "text" : "single_choice",
						"optional", false, "category", "PAYMENT", "options", question.options()));
			}
			answer.put("risk_questions", questions);
		}
		if (result.cancellation() != null) {
			answer.put("cancellation_cause", result.cancellation());
		}
		if (result.reservation() != null) {
			// Booked flights are ticketed at once
			answer.put("eticket_token", "ET" + result.reservation().productId);
			String device = req.header("X-User-Id");
			if (device != null) {
				synchronized (bookedByDevice) {
					bookedByDevice.computeIfAbsent(device, each -> new ArrayList<>()).add(result.reservation());
				}
			}
		}
		return Reply.ok(answer);
	}

	private static Reply validationError(String lang, List<Map<String, Object>> causes) {
		return Reply.json(400, obj("code", "400", "message", "Invalid checkout", "validation_causes", causes));
	}

	/** What the user filled in the flight's form. */
	private static CheckoutApi.Submission submission(JsonNode form, String token, String lang) {
		List<CheckoutApi.Traveller> travellers = new ArrayList<>();
		String[][] groups = {{"adults", "ADULT"}, {"children", "CHILD"}, {"infants", "INFANT"}};
		for (String[] group : groups) {
			for (JsonNode passenger : form.path("passengers").path(group[0])) {
				travellers.add(new CheckoutApi.Traveller(group[1], value(passenger.path("first_name")), value(passenger.path("last_name")),
						value(passenger.path("document").path("type")), value(passenger.path("document").path("number")),
						value(passenger.path("birthdate")), value(passenger.path("gender")), value(passenger.path("nationality"))));
			}
		}
		JsonNode creditCard = form.path("payments").path("credit_cards").path(0);
		String installments = value(creditCard.path("installments"));
		String coupon = value(form.path("payments").path("coupons").path(0).path("coupon_id"));
		return new CheckoutApi.Submission(travellers, value(form.path("contact").path("email")),
				value(form.path("contact").path("phones").path(0).path("number")), token, null, value(creditCard.path("card_code")),
				installments == null ? 0 : Integer.parseInt(installments), coupon, lang);
	}

	/** A form field's value, or null. */
	private static String value(JsonNode field) {
		String value = field.path("value").asText(null);
		return value == null || value.isBlank() ? null : value.trim();
	}

	// ---- wishlist codes: an itinerary and the options chosen, and back

	/**
	 * With itinerary_id (and its choices): the wishlist code of that flight (the itinerary and its choices). With
	 * wishlist_code and a search: where that flight is in the search (the same airline's itinerary on the search's
	 * dates, with the same choices).
	 */
	private Reply wishlistCodes(Req req, String site, String lang) {
		String itineraryId = req.q("itinerary_id");
		if (itineraryId != null) {
			Offer offer = offer(itineraryId);
			if (offer == null) {
				return MobileApi.error(404, "ITINERARY_NOT_FOUND", "No itinerary " + itineraryId);
			}
			String outbound = req.q("outbound_choice") == null ? "1" : req.q("outbound_choice");
			String inbound = req.q("inbound_choice");
			String code = itineraryId + "~" + outbound + (inbound == null ? "" : "~" + inbound);
			return Reply.ok(obj("wishlist_code", code, "itinerary_id", itineraryId, "outbound_choice", Integer.parseInt(outbound),
					"inbound_choice", inbound == null ? null : Integer.parseInt(inbound)));
		}
		String code = req.q("wishlist_code");
		if (code == null) {
			throw new Http.BadRequest("itinerary_id or wishlist_code is required");
		}
		String[] parts = code.split("~");
		Search search = search(req);
		for (JsonNode airline : servingAirlines(search)) {
			if (airline.path("id").asText().equals(Search.airlineOf(parts[0]))) {
				Offer offer = offer(search, airline);
				return Reply.ok(obj("wishlist_code", code, "itinerary_id", offer.id(),
						"outbound_choice", parts.length > 1 ? Integer.parseInt(parts[1]) : null,
						"inbound_choice", parts.length > 2 ? Integer.parseInt(parts[2]) : null));
			}
		}
		return MobileApi.error(404, "WISHLIST_ITINERARY_NOT_FOUND", "The flight no longer flies on these dates");
	}

	/** A wishlisted flight as the wishlist lists it (its cities, dates and passengers), from its wishlist code. */
	Map<String, Object> wishlistProduct(String code, String lang) {
		Search search = Search.ofItineraryId(code.split("~")[0]);
		check(search);
		LocalDate back = search.kind() == 'R' ? search.dates().get(1) : null;
		return obj("id", code, "departure_city", places.cityJson(places.cityOf(search.from(0)), lang),
				"destination_city", places.cityJson(places.cityOf(search.to(0)), lang), "departure_date", search.dates().get(0).format(DAY),
				"return_date", back == null ? null : back.format(DAY), "trip_type", search.kind() == 'R' ? "RoundTrip" : search.kind() == 'M' ? "MultipleDestination" : "OneWay",
				"distribution", obj("adults", search.adults(), "children", search.children(), "infants_without_seat", search.infants()));
	}
}
