// Stand-in for the apps' servers (which can't be had): the older app's packages (mapi-packages) and flight + hotel cart (mapi-cart) APIs under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Packages are computed, not stored: a package is a round trip between two cities on two dates for the travellers of a
 * room distribution, flown by an airline of the flights API (its fare for those travellers) and staying at a hotel of
 * the destination (hotels.json, the hotels' data: the nights in a room pack that fits the travellers), sold together for
 * less (packages.json: the discount, the night groups, the hotels whose packages include the transfer). A
 * package's id names what it was computed from, so any later request computes it again.
 * <ul>
 * <li>mapi-packages: daily deals from a city; the packages of a month or of exact dates, grouped by nights and by hotel
 * stars; a package's detail with the other hotels it can be had with; its booking through the shared checkout
 * ({@link CheckoutApi}), risk questions included.</li>
 * <li>mapi-cart: a cart (kept in memory) holds the trip, its flight and its hotel room: the hotels of the trip priced with
 * the cart's flight, a hotel's detail and its rooms, the other flights priced with the cart's hotel, and the replacement
 * of the cart's room or flight. A cart is booked like a package.</li>
 * </ul>
 * A booked package lands in the reservations as a flight and a hotel of one transaction.
 */
final class PackagesApi {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
	private static final DateTimeFormatter ID_DAY = DateTimeFormatter.BASIC_ISO_DATE;
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
	/** The first day a package may depart, after today (the sites' packages anticipation). */
	private static final int ANTICIPATION_DAYS = 2;
	private static final int MAX_NIGHTS = 30;
	private static final String TRANSFER = "TRANSFER";

	private final DataSet data;
	private final PlacesApi places;
	private final FlightsApi flights;
	private final CheckoutApi checkouts;
	private final JsonNode catalog = DataSet.load("packages.json");
	private final JsonNode hotels = DataSet.load("hotels.json");
	private final JsonNode airlines = DataSet.load("airlines.json");
	private final Map<String, Cart> carts = new LinkedHashMap<>();

	PackagesApi(DataSet data, PlacesApi places, FlightsApi flights, CheckoutApi checkouts) {
		this.data = data;
		this.places = places;
		this.flights = flights;
		this.checkouts = checkouts;
	}

	/** An answer that the app reads as one of its packages error codes. */
	private static final class PackageError extends RuntimeException {
		final int status;
		final String code;

		PackageError(int status, String code, String message) {
			super(message);
			this.status = status;
			this.code = code;
		}
	}

	/** A trip: from, to, the day it departs and the day it returns, and the rooms ("2-5!1": 2 adults and a 5 year old, 1 adult). */
	record Trip(String from, String to, LocalDate departure, LocalDate back, String distribution) {

		List<List<Integer>> rooms() {
			List<List<Integer>> rooms = new ArrayList<>();
			for (String room : distribution.split("!")) {
				List<Integer> guests = new ArrayList<>();
				for (String part : room.split("-")) {
					guests.add(Integer.parseInt(part.trim()));
				}
				rooms.add(guests);
			}
			return rooms;
		}

		/** Adults, children (2 to 11) and infants (under 2) on the day the trip departs. */
		int[] travellers() {
			int[] counts = new int[3];
			for (List<Integer> room : rooms()) {
				counts[0] += room.get(0);
				for (int age : room.subList(1, room.size())) {
					counts[age < 2 ? 2 : 1]++;
				}
			}
			return counts;
		}

		/** Travellers who pay a seat: adults and children. */
		int seats() {
			int[] counts = travellers();
			return counts[0] + counts[1];
		}

		int nights() {
			return (int)ChronoUnit.DAYS.between(departure, back);
		}

		String key() {
			return from + "." + to + "." + departure.format(ID_DAY) + "." + back.format(ID_DAY) + "." + distribution.replace('!', '_');
		}

		FlightsApi.Search flightSearch() {
			int[] counts = travellers();
			return new FlightsApi.Search('R', List.of(from), List.of(to), List.of(departure, back), counts[0], counts[1], counts[2]);
		}
	}

	/** A package: the trip, the airline and the flights chosen of each way, the hotel and its room pack (null: the cheapest). */
	record Pack(Trip trip, String airline, int outbound, int inbound, String hotel, String roompack) {

		String id() {
			return "P." + trip.key() + "." + airline + "." + outbound + "." + inbound + "." + hotel + "." + (roompack == null ? "0" : roompack);
		}

		static Pack of(String id) {
			String[] parts = id.split("\\.");
			if (parts.length != 11 || !parts[0].equals("P")) {
				throw new PackageError(404, "1333", "Unknown package " + id);
			}
			try {
				Trip trip = new Trip(parts[1], parts[2], LocalDate.parse(parts[3], ID_DAY), LocalDate.parse(parts[4], ID_DAY), parts[5].replace('_', '!'));
				return new Pack(trip, parts[6], Integer.parseInt(parts[7]), Integer.parseInt(parts[8]), parts[9],
						parts[10].equals("0") ? null : parts[10]);
			} catch (DateTimeParseException | NumberFormatException e) {
				throw new PackageError(404, "1333", "Unknown package " + id);
			}
		}

		Pack withFlight(String airline, int outbound, int inbound) {
			return new Pack(trip, airline, outbound, inbound, hotel, roompack);
		}

		Pack withHotel(String hotel, String roompack) {
			return new Pack(trip, airline, outbound, inbound, hotel, roompack);
		}
	}

	/** A cart: what its package is made of now (its room and flight can be replaced), and the hotel last looked at. */
	static final class Cart {
		final String id = UUID.randomUUID().toString();
		Pack pack;
		String viewedHotel;

		Cart(Pack pack) {
			this.pack = pack;
		}
	}

	/** A room pack of a hotel: one room type for every room, and one of the hotel's rates (its meals, refundable or not). */
	record Roompack(String type, String rate, String meal, boolean refundable) {

		String choice() {
			return type + "_" + rate;
		}
	}

	/** What a package costs, in dollars: its flights, its hotel, and the package's price with the discount. */
	record Cost(double flight, double hotel, double total, int seats) {

		double base() {
			return flight + hotel;
		}

		double perPerson() {
			return total / seats;
		}
	}

	// ---- routing

	/** The answer to a request whose path follows /service (mapi-packages, mapi-cart), or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		if (path.isEmpty() || !(path.get(0).equals("mapi-packages") || path.get(0).equals("mapi-cart"))) {
			return null;
		}
		String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		try {
			return path.get(0).equals("mapi-packages") ? packages(req, path.subList(1, path.size()), site, lang)
					: cart(req, path.subList(1, path.size()), site, lang);
		} catch (PackageError e) {
			return MobileApi.error(e.status, e.code, e.getMessage());
		}
	}

	private Reply packages(Req req, List<String> path, String site, String lang) {
		String route = req.method + " " + (path.isEmpty() ? "" : path.get(0)) + "/" + path.size();
		switch (route) {
			case "GET deals/1":
				return Reply.ok(deals(req.q("from"), site, lang));
			case "GET items/1":
				return Reply.ok(items(req, site, lang));
			case "GET items/2":
				return Reply.ok(detail(Pack.of(path.get(1)), req.q("search_hash"), site, lang));
			case "POST bookings/1":
				return Reply.ok(startCheckout(req.json().path("id").asText(null), site, lang));
			case "POST bookings/2":
				return book(req, path.get(1), lang);
			case "GET bookings/3":
				return path.get(2).equals("form-description") ? riskQuestions(path.get(1), lang) : null;
			default:
				return null;
		}
	}

	private Reply cart(Req req, List<String> path, String site, String lang) {
		if (path.isEmpty() || !path.get(0).equals("availabilities")) {
			return null;
		}
		if (req.method.equals("GET") && path.size() == 1) {
			return Reply.ok(hotels(req, site, lang));
		}
		Cart cart;
		synchronized (carts) {
			cart = path.size() > 1 ? carts.get(path.get(1)) : null;
		}
		if (cart == null) {
			throw new PackageError(404, "13150", "No cart " + (path.size() > 1 ? path.get(1) : ""));
		}
		if (req.method.equals("POST") && path.size() == 2) {
			return replace(cart, req.json(), lang);
		}
		if (req.method.equals("GET") && path.size() == 4 && path.get(2).equals("hotels")) {
			return Reply.ok(hotelDetail(cart, path.get(3), site, lang));
		}
		if (req.method.equals("GET") && path.size() == 3 && path.get(2).equals("roompacks")) {
			return Reply.ok(roompacks(cart, site, lang));
		}
		if (req.method.equals("GET") && path.size() == 3 && path.get(2).equals("flights")) {
			return Reply.ok(cartFlights(cart, req, site, lang));
		}
		return null;
	}

	private String text(String lang, String key, Object... vars) {
		return PlacesApi.text(catalog.path("texts"), lang, key, vars);
	}

	/** A name of the hotels' data: a text, an amenity, a room type, a bed or a meal plan. */
	private String hotelsName(String group, String code, String lang) {
		JsonNode names = hotels.path(group).path(code);
		return DataSet.name(group.equals("room_types") ? names.path("names") : names, lang);
	}

	private String cancellation(Roompack roompack, boolean brief, String lang) {
		return hotelsName("texts", (roompack.refundable() ? "refundable" : "non_refundable") + (brief ? ".short" : ""), lang);
	}

	/** The meal plan of a room pack as the packages list names it (MealPlan). */
	private String mealPlan(Roompack roompack) {
		return catalog.path("meal_plans").path(roompack.meal()).asText("UNDEFINED");
	}

	/** A hotel's score out of 10, the average of its reviews'. */
	private static double rating(JsonNode hotel) {
		double sum = 0;
		for (JsonNode review : hotel.path("reviews")) {
			sum += review.path("score").asDouble();
		}
		return hotel.path("reviews").size() == 0 ? 0 : Math.round(sum / hotel.path("reviews").size()) / 10.0;
	}

	private boolean transfers(JsonNode hotel) {
		for (JsonNode id : catalog.path("transfers")) {
			if (id.asText().equals(hotel.path("id").asText())) {
				return true;
			}
		}
		return false;
	}

	// ---- computing packages

	private List<JsonNode> hotelsOf(String city) {
		List<JsonNode> result = new ArrayList<>();
		for (JsonNode hotel : hotels.path("hotels")) {
			if (hotel.path("city").asText().equalsIgnoreCase(city)) {
				result.add(hotel);
			}
		}
		return result;
	}

	private JsonNode hotel(String id) {
		for (JsonNode hotel : hotels.path("hotels")) {
			if (hotel.path("id").asText().equals(id)) {
				return hotel;
			}
		}
		throw new PackageError(404, "13160", "No hotel " + id);
	}

	/** The trip asked for, checked: known cities with hotels at the destination, dates to come in order, 1 to 9 travellers. */
	private Trip trip(String from, String to, String departure, String back, String distribution) {
		if (from == null || to == null || departure == null || back == null) {
			throw new Http.BadRequest("from, to and the dates are required");
		}
		JsonNode fromCity = places.cityOf(from);
		JsonNode toCity = places.cityOf(to);
		if (fromCity == null || toCity == null) {
			throw new PackageError(404, "13112", "Unknown city " + from + " or " + to);
		}
		if (hotelsOf(toCity.path("id").asText()).isEmpty()) {
			throw new PackageError(404, "13132", "No hotels in " + to);
		}
		Trip trip;
		try {
			trip = new Trip(fromCity.path("id").asText(), toCity.path("id").asText(), LocalDate.parse(departure, DAY), LocalDate.parse(back, DAY),
					distribution == null ? "2" : distribution);
			trip.rooms();
		} catch (DateTimeParseException | NumberFormatException e) {
			throw new Http.BadRequest("Dates are yyyy-MM-dd and the distribution is adults-ages!adults...");
		}
		if (trip.departure().isBefore(LocalDate.now().plusDays(ANTICIPATION_DAYS))) {
			throw new PackageError(400, "1310", "A package departs from " + LocalDate.now().plusDays(ANTICIPATION_DAYS) + " on");
		}
		if (trip.nights() < 1 || trip.nights() > MAX_NIGHTS) {
			throw new PackageError(400, "1312", "A package lasts 1 to " + MAX_NIGHTS + " nights");
		}
		int[] counts = trip.travellers();
		if (counts[0] < 1 || counts[2] > counts[0] || counts[0] + counts[1] + counts[2] > 9) {
			throw new Http.BadRequest("From 1 to 9 travellers, at least one adult, at most one infant per adult");
		}
		return trip;
	}

	/** The airlines' offers for the trip's flights, cheapest first. */
	private List<FlightsApi.Offer> offers(Trip trip) {
		FlightsApi.Search search = trip.flightSearch();
		List<FlightsApi.Offer> offers = new ArrayList<>();
		for (JsonNode airline : airlines) {
			FlightsApi.Offer offer = flights.offer(search.itineraryId(airline.path("id").asText()));
			if (offer != null) {
				offers.add(offer);
			}
		}
		offers.sort(Comparator.comparingDouble(offer -> offer.fare().total()));
		return offers;
	}

	private FlightsApi.Offer offer(Pack pack) {
		FlightsApi.Offer offer = flights.offer(pack.trip().flightSearch().itineraryId(pack.airline()));
		if (offer == null || pack.outbound() < 1 || pack.outbound() > offer.legs().get(0).size() || pack.inbound() < 1
				|| pack.inbound() > offer.legs().get(1).size()) {
			throw new PackageError(404, "13166", "The flights of package " + pack.id() + " are not flown");
		}
		return offer;
	}

	/** The cheapest package of the trip at that hotel, or null when no airline flies the trip. */
	private Pack cheapest(Trip trip, List<FlightsApi.Offer> offers, String hotel) {
		return offers.isEmpty() ? null : new Pack(trip, offers.get(0).airline().path("id").asText(), 1, 1, hotel, null);
	}

	/** The room packs of a hotel that fit every room of the trip, cheapest first. */
	private List<Roompack> roompacks(JsonNode hotel, Trip trip) {
		int most = 0;
		for (List<Integer> room : trip.rooms()) {
			most = Math.max(most, guests(room));
		}
		List<Roompack> result = new ArrayList<>();
		for (JsonNode type : hotel.path("rooms")) {
			if (hotels.path("room_types").path(type.asText()).path("capacity").asInt() >= most) {
				for (JsonNode code : hotel.path("rates")) {
					JsonNode rate = hotels.path("rates").path(code.asText());
					result.add(new Roompack(type.asText(), code.asText(), rate.path("meal").asText(), rate.path("refundable").asBoolean()));
				}
			}
		}
		result.sort(Comparator.comparingDouble(each -> nightly(hotel, each, trip)));
		return result;
	}

	/** Who takes a bed in a room: its adults and its guests of 2 or more. */
	private static int guests(List<Integer> room) {
		int guests = room.get(0);
		for (int age : room.subList(1, room.size())) {
			guests += age < 2 ? 0 : 1;
		}
		return guests;
	}

	/** A night of every room of the trip in the room pack, in dollars. */
	private double nightly(JsonNode hotel, Roompack roompack, Trip trip) {
		double factor = hotels.path("room_types").path(roompack.type()).path("factor").asDouble();
		double rate = hotels.path("rates").path(roompack.rate()).path("factor").asDouble();
		return hotel.path("price_usd").asDouble() * factor * rate * trip.rooms().size();
	}

	private Roompack roompack(JsonNode hotel, Pack pack) {
		List<Roompack> fitting = roompacks(hotel, pack.trip());
		if (fitting.isEmpty()) {
			throw new PackageError(404, "13140", "No room of " + hotel.path("name").asText() + " fits the travellers");
		}
		for (Roompack each : fitting) {
			if (each.choice().equals(pack.roompack())) {
				return each;
			}
		}
		if (pack.roompack() != null) {
			throw new PackageError(404, "13140", "No room pack " + pack.roompack());
		}
		return fitting.get(0);
	}

	private Cost cost(Pack pack) {
		FlightsApi.Offer offer = offer(pack);
		JsonNode hotel = hotel(pack.hotel());
		double hotelUsd = nightly(hotel, roompack(hotel, pack), pack.trip()) * pack.trip().nights();
		double flightUsd = offer.fare().total();
		double total = (flightUsd + hotelUsd) * (1 - catalog.path("package_discount").asDouble());
		return new Cost(flightUsd, hotelUsd, total, pack.trip().seats());
	}

	/** The currency of a site's answers (its local one), as the app reads it: how many dollars one unit is worth. */
	private Map<String, Object> currencyJson(String currency) {
		JsonNode money = data.currency(currency);
		return obj("code", currency, "ratio", 1 / money.path("ratio").asDouble(), "mask", money.path("mask").asText());
	}

	private String currencyOf(String site) {
		return data.siteOrFirst(site).path("local_currencies").get(0).asText();
	}

	private long local(double usd, String currency) {
		return Math.round(usd * data.currency(currency).path("ratio").asDouble());
	}

	/** A price per person of the packages list and detail (PriceMapi). */
	private Map<String, Object> priceMapi(Cost cost, String currency) {
		long best = local(cost.perPerson(), currency);
		long base = local(cost.base() / cost.seats(), currency);
		return obj("best", best, "base", base, "currency", currencyJson(currency), "discount_percentage", Math.round((1 - (double)best / base) * 100),
				"promo_type", "PACKAGE", "final_price", true, "unit_of_price", "PERSON");
	}

	/** A price of the cart (Price): per person, with what a choice adds or takes away against the cart's price. */
	private Map<String, Object> cartPrice(Cost cost, Cost cartCost, String currency, String lang) {
		long best = local(cost.perPerson(), currency);
		long delta = cartCost == null ? 0 : best - local(cartCost.perPerson(), currency);
		String mask = data.currency(currency).path("mask").asText();
		String deltaMessage = delta == 0 ? text(lang, "delta.same")
				: text(lang, delta > 0 ? "delta.more" : "delta.less", "amount", mask + " " + Math.abs(delta));
		return obj("base", local(cost.base() / cost.seats(), currency), "best", best, "currency", currencyJson(currency), "best_delta", delta,
				"best_delta_message", deltaMessage, "payment_description", text(lang, "payment"), "displayed_price_message", text(lang, "price.per_person"));
	}

	private Map<String, Object> cityJson(String code, String site, String lang) {
		JsonNode city = data.city(code);
		Map<String, Object> json = places.cityJson(city, lang);
		json.put("picture_url", "https://" + data.siteOrFirst(site).path("media_content").asText() + "/cities/" + code + ".jpg");
		return json;
	}

	private List<Object> includedServices(JsonNode hotel, String lang) {
		List<Object> services = new ArrayList<>();
		services.add(obj("type", "FLIGHT", "label", text(lang, "service.FLIGHT")));
		services.add(obj("type", "HOTEL", "label", text(lang, "service.HOTEL")));
		if (transfers(hotel)) {
			services.add(obj("type", TRANSFER, "label", text(lang, "service." + TRANSFER)));
		}
		return services;
	}

	// ---- mapi-packages: deals, packages of a month or of dates, detail

	/** GET deals?from: for each city that has hotels and is flown from there, its cheapest package of next month. */
	private List<Object> deals(String from, String site, String lang) {
		JsonNode fromCity = places.cityOf(from);
		if (fromCity == null) {
			throw new PackageError(404, "13112", "Unknown city " + from);
		}
		String currency = currencyOf(site);
		LocalDate departure = YearMonth.now().plusMonths(1).atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
		int nights = catalog.path("deal_nights").asInt();
		List<String> cities = new ArrayList<>();
		hotels.path("hotels").forEach(hotel -> {
			String city = hotel.path("city").asText();
			if (!cities.contains(city) && !city.equals(fromCity.path("id").asText())) {
				cities.add(city);
			}
		});
		List<Object> deals = new ArrayList<>();
		for (String city : cities) {
			Trip trip = new Trip(fromCity.path("id").asText(), city, departure, departure.plusDays(nights), "2");
			List<FlightsApi.Offer> offers = offers(trip);
			if (offers.isEmpty()) {
				continue;
			}
			Cost best = null;
			int stars = 0;
			for (JsonNode hotel : hotelsOf(city)) {
				Cost cost = cost(cheapest(trip, offers, hotel.path("id").asText()));
				best = best == null || cost.total() < best.total() ? cost : best;
				stars += hotel.path("stars").asInt();
			}
			deals.add(obj("distribution", 2, "city", cityJson(city, site, lang), "package_name", places.cityName(data.city(city), lang),
					"departure_month", departure.format(MONTH), "avg_star_rating", Math.round((double)stars / hotelsOf(city).size()),
					"best_price", priceMapi(best, currency)));
		}
		return deals;
	}

	/** The hash of what a search asked for, which its packages' detail requests hand back. */
	private static String searchHash(String from, String to, String distribution) {
		return Integer.toHexString((from + "|" + to + "|" + distribution).hashCode());
	}

	/**
	 * GET items?from,to,(departing=yyyy-MM | exact_departing,exact_returning),distribution: the packages grouped by nights
	 * (a month: each night group departing on the month's Saturdays; exact dates: their nights), in each group one cluster
	 * per hotel stars with the cheapest hotel of those stars on each departure.
	 */
	private Map<String, Object> items(Req req, String site, String lang) {
		String distribution = req.q("distribution") == null ? "2" : req.q("distribution");
		List<Trip> trips = new ArrayList<>();
		if (req.q("departing") != null) {
			YearMonth month;
			try {
				month = YearMonth.parse(req.q("departing"), MONTH);
			} catch (DateTimeParseException e) {
				throw new Http.BadRequest("departing is yyyy-MM");
			}
			LocalDate first = LocalDate.now().plusDays(ANTICIPATION_DAYS);
			if (month.isBefore(YearMonth.from(first))) {
				throw new PackageError(400, "1310", "The month " + month + " is over");
			}
			for (JsonNode nights : catalog.path("night_groups")) {
				LocalDate day = month.atDay(1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
				for (; YearMonth.from(day).equals(month); day = day.plusWeeks(1)) {
					if (!day.isBefore(first)) {
						trips.add(trip(req.q("from"), req.q("to"), day.toString(), day.plusDays(nights.asInt()).toString(), distribution));
					}
				}
			}
		} else {
			trips.add(trip(req.q("from"), req.q("to"), req.q("exact_departing"), req.q("exact_returning"), distribution));
		}
		if (trips.isEmpty()) {
			throw new PackageError(400, "1311", "No package departs in that month any more");
		}
		String currency = currencyOf(site);
		Trip any = trips.get(0);
		// Nights -> stars -> the packages of each departure
		Map<Integer, Map<Integer, List<Pack>>> groups = new java.util.TreeMap<>();
		for (Trip trip : trips) {
			List<FlightsApi.Offer> offers = offers(trip);
			if (offers.isEmpty()) {
				throw new PackageError(404, "13110", "No flights from " + trip.from() + " to " + trip.to());
			}
			Map<Integer, Pack> byStars = new java.util.TreeMap<>(Comparator.reverseOrder());
			for (JsonNode hotel : hotelsOf(trip.to())) {
				if (roompacks(hotel, trip).isEmpty()) {
					continue;
				}
				Pack pack = cheapest(trip, offers, hotel.path("id").asText());
				Pack kept = byStars.get(hotel.path("stars").asInt());
				if (kept == null || cost(pack).total() < cost(kept).total()) {
					byStars.put(hotel.path("stars").asInt(), pack);
				}
			}
			Map<Integer, List<Pack>> group = groups.computeIfAbsent(trip.nights(), nights -> new java.util.TreeMap<>(Comparator.reverseOrder()));
			byStars.forEach((stars, pack) -> group.computeIfAbsent(stars, key -> new ArrayList<>()).add(pack));
		}
		if (groups.values().stream().allMatch(Map::isEmpty)) {
			throw new PackageError(404, "13135", "No hotel has rooms for these travellers");
		}
		List<Object> items = new ArrayList<>();
		groups.forEach((nights, byStars) -> {
			List<Object> clusters = new ArrayList<>();
			Cost groupBest = null;
			for (Map.Entry<Integer, List<Pack>> cluster : byStars.entrySet()) {
				List<Object> packages = new ArrayList<>();
				Cost clusterBest = null;
				JsonNode bestHotel = null;
				for (Pack pack : cluster.getValue()) {
					Cost cost = cost(pack);
					FlightsApi.Offer offer = offer(pack);
					packages.add(obj("id", pack.id(), "price", priceMapi(cost, currency), "scales", offer.legs().get(0).get(0).stops(),
							"departure_date", pack.trip().departure().toString(), "arrival_date", pack.trip().back().toString()));
					if (clusterBest == null || cost.total() < clusterBest.total()) {
						clusterBest = cost;
						bestHotel = hotel(pack.hotel());
					}
				}
				clusters.add(obj("stars", String.valueOf(cluster.getKey()), "packages", packages, "price", priceMapi(clusterBest, currency),
						"included_services", includedServices(bestHotel, lang), "meal_plan", mealPlan(roompacks(bestHotel, any).get(0)),
						"hotel_type", text(lang, "service.HOTEL"), "cluster_id", nights + "-" + cluster.getKey()));
				groupBest = groupBest == null || clusterBest.total() < groupBest.total() ? clusterBest : groupBest;
			}
			if (!clusters.isEmpty()) {
				items.add(obj("city", cityJson(any.to(), site, lang), "clusters", clusters, "price", priceMapi(groupBest, currency),
						"number_of_night", nights, "included_services", List.of(obj("type", "FLIGHT", "label", text(lang, "service.FLIGHT")),
								obj("type", "HOTEL", "label", text(lang, "service.HOTEL"))),
						"picture_url", cityJson(any.to(), site, lang).get("picture_url")));
			}
		});
		return obj("items", items, "city_from", cityJson(any.from(), site, lang), "city_to", cityJson(any.to(), site, lang),
				"search_hash", searchHash(any.from(), any.to(), any.distribution()), "paging", obj("offset", 0, "limit", items.size(), "total", items.size()));
	}

	/** GET items/{id}?cluster_id,search_hash: the package, its itinerary, its hotel, and the other hotels it can be had with. */
	private Map<String, Object> detail(Pack pack, String searchHash, String site, String lang) {
		Trip trip = pack.trip();
		if (searchHash != null && !searchHash.equals(searchHash(trip.from(), trip.to(), trip.distribution()))) {
			throw new PackageError(400, "1320", "The search " + searchHash + " is not the package's");
		}
		String currency = currencyOf(site);
		Cost cost = cost(pack);
		FlightsApi.Offer offer = offer(pack);
		JsonNode hotel = hotel(pack.hotel());
		List<Object> alternatives = new ArrayList<>();
		for (JsonNode other : hotelsOf(trip.to())) {
			if (!other.path("id").asText().equals(pack.hotel()) && !roompacks(other, trip).isEmpty()) {
				Pack alternative = pack.withHotel(other.path("id").asText(), null);
				alternatives.add(obj("id", alternative.id(), "price", priceMapi(cost(alternative), currency), "hotel", baseHotel(other, site, lang)));
			}
		}
		Map<String, Object> hotelJson = baseHotel(hotel, site, lang);
		Roompack roompack = roompack(hotel, pack);
		List<Object> roomTypes = new ArrayList<>();
		trip.rooms().forEach(room -> roomTypes.add(obj("description", hotelsName("room_types", roompack.type(), lang))));
		hotelJson.putAll(obj("cancellation_info", cancellation(roompack, false, lang), "room_types", roomTypes,
				"city_name", places.cityName(data.city(trip.to()), lang), "checkin", trip.departure().toString(), "checkout", trip.back().toString(),
				"meal_plan", mealPlan(roompack)));
		List<Object> routes = List.of(packageRoute(offer.legs().get(0).get(pack.outbound() - 1), trip.from(), trip.to(), hotel, true, site, lang),
				packageRoute(offer.legs().get(1).get(pack.inbound() - 1), trip.to(), trip.from(), hotel, false, site, lang));
		return obj("id", pack.id(), "product_id", pack.id(), "hotel", hotelJson, "price", priceMapi(cost, currency),
				"included_services", includedServices(hotel, lang), "available", true, "alternatives", alternatives, "alerts_summary", List.of(),
				"itinerary", obj("routes", routes, "provider", offer.airline().path("name").asText(), "ticket_rules", obj("text", text(lang, "ticket_rules"))),
				"search", obj("city", places.cityName(data.city(trip.to()), lang), "nights", trip.nights(), "days", trip.nights() + 1,
						"passengers", trip.seats() + trip.travellers()[2], "departure_date", trip.departure().toString(), "arrival_date", trip.back().toString()),
				"search_hash", searchHash(trip.from(), trip.to(), trip.distribution()));
	}

	/** A hotel as the packages list and detail show it (PackagesBaseHotelMapi). */
	private Map<String, Object> baseHotel(JsonNode hotel, String site, String lang) {
		List<Object> amenities = new ArrayList<>();
		hotel.path("amenities").forEach(code -> amenities.add(obj("id", code.asText(), "description", hotelsName("amenities", code.asText(), lang))));
		List<String> pictures = pictures(hotel, site);
		return obj("id", hotel.path("id").asText(), "stars", hotel.path("stars").asInt(), "name", hotel.path("name").asText(),
				"address", hotel.path("address").asText(), "rating", rating(hotel), "reviews_qty", hotel.path("reviews").size(),
				"description", DataSet.name(hotel.path("description"), lang),
				"pictures_url", pictures, "main_picture_url", pictures.get(0), "amenities", amenities, "payment_description", text(lang, "payment"),
				"geo_location", obj("latitude", hotel.path("latitude").asDouble(), "longitude", hotel.path("longitude").asDouble()));
	}

	private List<String> pictures(JsonNode hotel, String site) {
		String media = "https://" + data.siteOrFirst(site).path("media_content").asText() + "/hotels/" + hotel.path("id").asText();
		return List.of(media + "/1.jpg", media + "/2.jpg");
	}

	/** A way of a package: its flight, then the transfer to the hotel when the hotel includes one (Leg, PackageRoute). */
	private Map<String, Object> packageRoute(FlightsApi.Option option, String from, String to, JsonNode hotel, boolean outbound, String site, String lang) {
		FlightsApi.Flight first = option.segments().get(0);
		FlightsApi.Flight last = option.segments().get(option.segments().size() - 1);
		List<Object> legs = new ArrayList<>();
		legs.add(obj("transportation_type", "AIR", "departure_city", cityJson(from, site, lang), "arrival_city", cityJson(to, site, lang),
				"arrival_port", airport(last.to(), lang), "departure_date", millis(first.departure()), "arrival_date", millis(last.arrival()),
				"duration", FlightsApi.duration(option.minutes()), "segments", segments(option, lang)));
		if (transfers(hotel)) {
			// From the arrival airport to the hotel, or from the hotel to the departure airport
			LocalDateTime start = outbound ? last.arrival().plusMinutes(45) : first.departure().minusHours(3);
			LocalDateTime end = start.plusMinutes(50);
			Map<String, Object> airport = airport(outbound ? last.to() : first.from(), lang);
			Map<String, Object> stay = obj("description", hotel.path("name").asText(), "city", airport.get("city"));
			legs.add(outbound ? 1 : 0, obj("transportation_type", TRANSFER, "departure_city", cityJson(outbound ? to : from, site, lang),
					"arrival_city", cityJson(outbound ? to : from, site, lang), "departure_date", millis(start), "arrival_date", millis(end),
					"duration", FlightsApi.duration(50), "segments", List.of(obj("from", outbound ? airport : stay, "to", outbound ? stay : airport,
							"duration", FlightsApi.duration(50), "departure_date", start.toLocalDate().toString(), "departure_time", start.toLocalTime().toString(),
							"arrival_date", end.toLocalDate().toString(), "arrival_time", end.toLocalTime().toString(), "stopovers", List.of()))));
		}
		return obj("legs", legs);
	}

	/** A local date and time as the app reads the legs' dates: milliseconds, the local time taken as UTC. */
	private static long millis(LocalDateTime time) {
		return time.toInstant(ZoneOffset.UTC).toEpochMilli();
	}

	private List<Object> segments(FlightsApi.Option option, String lang) {
		List<Object> segments = new ArrayList<>();
		for (FlightsApi.Flight flight : option.segments()) {
			JsonNode airline = airlineOf(flight.number());
			segments.add(obj("from", airport(flight.from(), lang), "to", airport(flight.to(), lang),
					"duration", FlightsApi.duration(ChronoUnit.MINUTES.between(flight.departure(), flight.arrival())),
					"airline", FlightsApi.airlineJson(airline), "flight_id", flight.number(),
					"departure_date", flight.departure().toLocalDate().toString(), "departure_time", flight.departure().toLocalTime().toString(),
					"arrival_date", flight.arrival().toLocalDate().toString(), "arrival_time", flight.arrival().toLocalTime().toString(),
					"cabin_type", text(lang, "cabin"), "stopovers", List.of()));
		}
		return segments;
	}

	private JsonNode airlineOf(String flightNumber) {
		for (JsonNode airline : airlines) {
			if (flightNumber.startsWith(airline.path("id").asText())) {
				return airline;
			}
		}
		throw new IllegalStateException("No airline flies " + flightNumber);
	}

	private Map<String, Object> airport(JsonNode airport, String lang) {
		JsonNode city = data.city(airport.path("city").asText());
		return obj("code", airport.path("code").asText(), "description", places.airportName(airport, lang), "city", places.cityName(city, lang));
	}

	/** A way of the flights as the cart and the checkout show it (Route). */
	private Map<String, Object> route(FlightsApi.Option option, String lang) {
		FlightsApi.Flight first = option.segments().get(0);
		FlightsApi.Flight last = option.segments().get(option.segments().size() - 1);
		return obj("choice", option.choice(), "duration", FlightsApi.duration(option.minutes()), "from", airport(first.from(), lang),
				"to", airport(last.to(), lang), "departure_time", first.departure().toLocalTime().toString(),
				"arrival_time", last.arrival().toLocalTime().toString(), "layovers", option.stops(), "segments", segments(option, lang),
				"stay_difference", ChronoUnit.DAYS.between(first.departure().toLocalDate(), last.arrival().toLocalDate()));
	}

	private String stops(FlightsApi.Option option, String lang) {
		return option.stops() == 0 ? text(lang, "stops.none") : text(lang, "stops.some", "count", option.stops());
	}

	// ---- mapi-cart: the cart's hotels, a hotel and its rooms, the other flights, replacing the room or the flight

	private Trip cartTrip(Req req) {
		return trip(req.q("from"), req.q("to"), req.q("departure_date"), req.q("return_date"), req.q("distribution"));
	}

	/**
	 * GET availabilities?from,to,departure_date,return_date,distribution[,trip_id][,stars][,order_by,order_type],offset,limit:
	 * the hotels of the trip priced with the cart's flight (a new cart, with the cheapest flight and hotel, unless trip_id
	 * names one of the same trip).
	 */
	private Map<String, Object> hotels(Req req, String site, String lang) {
		Trip trip = cartTrip(req);
		Cart cart;
		synchronized (carts) {
			cart = req.q("trip_id") == null ? null : carts.get(req.q("trip_id"));
		}
		if (cart == null || !cart.pack.trip().equals(trip)) {
			List<FlightsApi.Offer> offers = offers(trip);
			if (offers.isEmpty()) {
				throw new PackageError(404, "13110", "No flights from " + trip.from() + " to " + trip.to());
			}
			Pack cheapest = null;
			for (JsonNode hotel : hotelsOf(trip.to())) {
				Pack pack = cheapest(trip, offers, hotel.path("id").asText());
				if (!roompacks(hotel, trip).isEmpty() && (cheapest == null || cost(pack).total() < cost(cheapest).total())) {
					cheapest = pack;
				}
			}
			if (cheapest == null) {
				throw new PackageError(404, "13135", "No hotel has rooms for these travellers");
			}
			cart = new Cart(cheapest);
			synchronized (carts) {
				carts.put(cart.id, cart);
			}
		}
		String currency = currencyOf(site);
		Cost cartCost = cost(cart.pack);
		List<String> starsWanted = PlacesApi.split(req.q("stars"));
		List<Object[]> shown = new ArrayList<>();
		Map<Integer, Integer> byStars = new java.util.TreeMap<>(Comparator.reverseOrder());
		for (JsonNode hotel : hotelsOf(trip.to())) {
			if (roompacks(hotel, trip).isEmpty()) {
				continue;
			}
			byStars.merge(hotel.path("stars").asInt(), 1, Integer::sum);
			if (starsWanted.isEmpty() || starsWanted.contains(hotel.path("stars").asText())) {
				shown.add(new Object[] {hotel, cost(cart.pack.withHotel(hotel.path("id").asText(), null))});
			}
		}
		boolean byStarsOrder = "stars".equals(req.q("order_by"));
		Comparator<Object[]> order = byStarsOrder ? Comparator.comparingInt(each -> -((JsonNode)each[0]).path("stars").asInt())
				: Comparator.comparingDouble(each -> ((Cost)each[1]).total());
		shown.sort(order);
		int offset = req.q("offset") == null ? 0 : Integer.parseInt(req.q("offset"));
		int limit = req.q("limit") == null ? 15 : Integer.parseInt(req.q("limit"));
		List<Object> items = new ArrayList<>();
		for (int i = offset; i < Math.min(shown.size(), offset + limit); i++) {
			JsonNode hotel = (JsonNode)shown.get(i)[0];
			items.add(obj("hotel", cartHotel(hotel, trip, site, lang), "price", cartPrice((Cost)shown.get(i)[1], cartCost, currency, lang)));
		}
		FlightsApi.Offer offer = offer(cart.pack);
		FlightsApi.Option outbound = offer.legs().get(0).get(cart.pack.outbound() - 1);
		List<Object> starValues = new ArrayList<>();
		byStars.forEach((stars, count) -> starValues.add(obj("value", String.valueOf(stars), "label", text(lang, "facet.stars.value", "stars", stars),
				"count", count, "selected", starsWanted.contains(String.valueOf(stars)))));
		Map<String, Object> answer = obj("hotels", items, "paging", obj("offset", offset, "limit", limit, "total", shown.size()),
				"cart", cartJson(cart, cartCost, currency, lang), "flight", obj("outbound", route(outbound, lang), "stops_description", stops(outbound, lang)),
				"cache_key", cart.id + "." + trip.key(),
				"facets", List.of(obj("criteria", "stars", "label", text(lang, "facet.stars"), "type", "DISCRETE", "values", starValues)),
				"sorting", obj("criteria", "order_by", "values", List.of(
						obj("value", "price", "label", text(lang, "sort.price"), "selected", !byStarsOrder),
						obj("value", "stars", "label", text(lang, "sort.stars"), "selected", byStarsOrder))));
		if (ChronoUnit.DAYS.between(LocalDate.now(), trip.departure()) < 7) {
			answer.put("warning_message", obj("title", text(lang, "warning.title"), "description", text(lang, "warning.description")));
		}
		return answer;
	}

	private Map<String, Object> cartJson(Cart cart, Cost cost, String currency, String lang) {
		return obj("id", cart.id, "price", cartPrice(cost, null, currency, lang),
				"package_dates", obj("departure_date", cart.pack.trip().departure().toString(), "return_date", cart.pack.trip().back().toString()));
	}

	/** A hotel of the cart (HotelDetail), with the meals of its cheapest room pack for the trip. */
	private Map<String, Object> cartHotel(JsonNode hotel, Trip trip, String site, String lang) {
		List<Object> main = new ArrayList<>();
		hotel.path("amenities").forEach(code -> main.add(obj("id", code.asText(), "description", hotelsName("amenities", code.asText(), lang))));
		List<String> pictures = pictures(hotel, site);
		return obj("id", hotel.path("id").asText(), "stars", hotel.path("stars").asInt(), "name", hotel.path("name").asText(),
				"address", hotel.path("address").asText(), "rating", rating(hotel), "reviews_count", hotel.path("reviews").size(),
				"description", DataSet.name(hotel.path("description"), lang), "pictures_url", pictures, "main_picture_url", pictures.get(0),
				"geo_location", obj("latitude", hotel.path("latitude").asDouble(), "longitude", hotel.path("longitude").asDouble()),
				"payment_description", text(lang, "payment"), "main_amenities", main,
				"amenities_by_categories", List.of(obj("category_name", text(lang, "category.services"), "items", main)),
				"check_in_time", hotel.path("check_in").asText(), "check_out_time", hotel.path("check_out").asText(),
				"meal_plan", obj("description", hotelsName("meal_plans", roompacks(hotel, trip).get(0).meal(), lang)));
	}

	/** GET availabilities/{cart}/hotels/{hotel}: the hotel's detail, the cart priced with it. */
	private Map<String, Object> hotelDetail(Cart cart, String hotelId, String site, String lang) {
		JsonNode hotel = hotel(hotelId);
		if (!hotel.path("city").asText().equals(cart.pack.trip().to()) || roompacks(hotel, cart.pack.trip()).isEmpty()) {
			throw new PackageError(404, "13160", "The hotel " + hotelId + " has no rooms for the cart");
		}
		// The cart as it would be with this hotel, whose rooms the cart offers next
		Pack pack = cart.pack.withHotel(hotelId, null);
		cart.viewedHotel = hotelId;
		Map<String, Object> hotelCity = cityJson(cart.pack.trip().to(), site, lang);
		hotelCity.put("state_name", catalog.path("states").path(hotel.path("city").asText()).asText(null));
		return obj("cart", cartJson(cart, cost(pack), currencyOf(site), lang), "hotel", cartHotel(hotel, cart.pack.trip(), site, lang),
				"hotel_city", hotelCity,
				"extra_conditions", List.of(obj("title", text(lang, "extra.checkin"), "description", text(lang, "checkin_at", "time", hotel.path("check_in").asText())),
						obj("title", text(lang, "extra.checkout"), "description", text(lang, "checkout_at", "time", hotel.path("check_out").asText())),
						obj("title", text(lang, "extra.taxes"), "description", text(lang, "extra.taxes.value"))));
	}

	/**
	 * GET availabilities/{cart}/roompacks: the hotel last looked at becomes the cart's (with its cheapest room pack unless
	 * it already was); its room packs, the cart's one selected.
	 */
	private Map<String, Object> roompacks(Cart cart, String site, String lang) {
		if (cart.viewedHotel != null && !cart.viewedHotel.equals(cart.pack.hotel())) {
			cart.pack = cart.pack.withHotel(cart.viewedHotel, null);
		}
		Pack base = cart.pack;
		JsonNode hotel = hotel(base.hotel());
		String currency = currencyOf(site);
		Cost cartCost = cost(base);
		Roompack current = roompack(hotel, base);
		List<Object> items = new ArrayList<>();
		for (Roompack each : roompacks(hotel, cart.pack.trip())) {
			JsonNode type = hotels.path("room_types").path(each.type());
			List<Object> rooms = new ArrayList<>();
			for (int i = 0; i < cart.pack.trip().rooms().size(); i++) {
				List<Object> beds = new ArrayList<>();
				type.path("beds").forEach(bed -> beds.add(obj("choice", bed.asText(), "description", hotelsName("bed_options", bed.asText(), lang))));
				List<Object> amenities = List.of(obj("id", "AIRCON", "description", hotelsName("amenities", "AIRCON", lang)));
				String name = hotelsName("room_types", each.type(), lang);
				rooms.add(obj("reference", String.valueOf(i + 1), "name", name, "description", name,
						"max_capacity", type.path("capacity").asInt(), "main_amenities", amenities,
						"amenities_by_categories", List.of(obj("category_name", text(lang, "category.room"), "items", amenities)),
						"pictures", List.of(pictures(hotel, site).get(1)), "bed_options", beds));
			}
			items.add(obj("choice", each.choice(), "selected", each.equals(current), "rooms", rooms,
					"price", cartPrice(cost(base.withHotel(hotel.path("id").asText(), each.choice())), cartCost, currency, lang),
					"meal_plan", obj("description", hotelsName("meal_plans", each.meal(), lang)),
					"cancellation_policy", obj("refundable", each.refundable(), "penalty_short_description", cancellation(each, true, lang),
							"penalty_description", cancellation(each, false, lang))));
		}
		return obj("roompacks", items, "cart", cartJson(cart, cartCost, currency, lang), "cache_key", cart.id);
	}

	/**
	 * GET availabilities/{cart}/flights[?airlines][,order_by=duration]: every airline's flights for the trip, priced with the
	 * cart's hotel; the cart's flight is the selected one, first.
	 */
	private Map<String, Object> cartFlights(Cart cart, Req req, String site, String lang) {
		String currency = currencyOf(site);
		Cost cartCost = cost(cart.pack);
		List<String> airlinesWanted = PlacesApi.split(req.q("airlines"));
		List<FlightsApi.Offer> offers = offers(cart.pack.trip());
		Map<String, Integer> byAirline = new LinkedHashMap<>();
		List<FlightsApi.Offer> shown = new ArrayList<>();
		for (FlightsApi.Offer offer : offers) {
			byAirline.merge(offer.airline().path("id").asText(), 1, Integer::sum);
			if (airlinesWanted.isEmpty() || airlinesWanted.contains(offer.airline().path("id").asText())) {
				shown.add(offer);
			}
		}
		boolean byDuration = "duration".equals(req.q("order_by"));
		if (byDuration) {
			shown.sort(Comparator.comparingLong(offer -> offer.legs().get(0).stream().mapToLong(FlightsApi.Option::minutes).min().orElse(0)));
		}
		// The cart's flight comes first, the others after it
		shown.sort(Comparator.comparing(offer -> !offer.airline().path("id").asText().equals(cart.pack.airline())));
		List<Object> items = new ArrayList<>();
		for (FlightsApi.Offer offer : shown) {
			String airline = offer.airline().path("id").asText();
			List<Object> outbound = new ArrayList<>();
			offer.legs().get(0).forEach(option -> outbound.add(route(option, lang)));
			List<Object> inbound = new ArrayList<>();
			offer.legs().get(1).forEach(option -> inbound.add(route(option, lang)));
			List<Object> airports = new ArrayList<>();
			for (String code : List.of(cart.pack.trip().from(), cart.pack.trip().to())) {
				places.airportsOf(code).forEach(airport -> airports.add(airport(airport, lang)));
			}
			Cost cost = cost(cart.pack.withFlight(airline, 1, 1));
			items.add(obj("id", airline, "price", cartPrice(cost, cartCost, currency, lang), "airline", FlightsApi.airlineJson(offer.airline()),
					"airports", airports, "outbound", outbound, "inbound", inbound));
		}
		List<Object> airlineValues = new ArrayList<>();
		for (FlightsApi.Offer offer : offers) {
			String id = offer.airline().path("id").asText();
			airlineValues.add(obj("value", id, "label", offer.airline().path("name").asText(), "count", byAirline.get(id), "selected", airlinesWanted.contains(id)));
		}
		return obj("flights", items, "paging", obj("offset", 0, "limit", items.size(), "total", items.size()),
				"cart", cartJson(cart, cartCost, currency, lang), "destination_city", cityJson(cart.pack.trip().to(), site, lang),
				"selected_flight", obj("id", cart.pack.airline(), "outbound_choice", cart.pack.outbound(), "inbound_choice", cart.pack.inbound()),
				"facets", List.of(obj("criteria", "airlines", "label", text(lang, "facet.airlines"), "type", "DISCRETE", "values", airlineValues)),
				"sorting", obj("criteria", "order_by", "values", List.of(
						obj("value", "price", "label", text(lang, "sort.flight_price"), "selected", !byDuration),
						obj("value", "duration", "label", text(lang, "sort.duration"), "selected", byDuration))));
	}

	/**
	 * POST availabilities/{cart} {identifiers: [{kind: HOTEL, id, roompack} | {kind: FLIGHT, id, outbound_choice,
	 * inbound_choice}], request_type: REPLACE}: the cart's room or flight is replaced.
	 */
	private Reply replace(Cart cart, JsonNode body, String lang) {
		if (!"REPLACE".equals(body.path("request_type").asText())) {
			throw new Http.BadRequest("request_type REPLACE is the only one");
		}
		Pack pack = cart.pack;
		for (JsonNode identifier : body.path("identifiers")) {
			switch (identifier.path("kind").asText()) {
				case "HOTEL":
					pack = pack.withHotel(identifier.path("id").asText(), identifier.path("roompack").asText(null));
					break;
				case "FLIGHT":
					pack = pack.withFlight(identifier.path("id").asText(), identifier.path("outbound_choice").asInt(), identifier.path("inbound_choice").asInt());
					break;
				default:
					throw new Http.BadRequest("kind is HOTEL or FLIGHT");
			}
		}
		JsonNode hotel = hotel(pack.hotel());
		if (!hotel.path("city").asText().equals(pack.trip().to())) {
			throw new PackageError(404, "13167", "The hotel " + pack.hotel() + " is not at the destination");
		}
		cost(pack);
		cart.pack = pack;
		return Reply.ok(obj("id", cart.id, "price_per_person", cost(pack).perPerson()));
	}

	// ---- booking through the shared checkout

	private Pack packOf(String id) {
		if (id == null) {
			throw new Http.BadRequest("id is required");
		}
		synchronized (carts) {
			if (carts.containsKey(id)) {
				return carts.get(id).pack;
			}
		}
		return Pack.of(id);
	}

	/** POST bookings {id: package or cart}: the checkout of the package, its price, the ways to pay and the form. */
	@SuppressWarnings("unchecked")
	private Map<String, Object> startCheckout(String id, String site, String lang) {
		Pack pack = packOf(id);
		trip(pack.trip().from(), pack.trip().to(), pack.trip().departure().toString(), pack.trip().back().toString(), pack.trip().distribution());
		String currency = currencyOf(site);
		Cost cost = cost(pack);
		FlightsApi.Offer offer = offer(pack);
		JsonNode hotel = hotel(pack.hotel());
		Roompack roompack = roompack(hotel, pack);
		int[] counts = pack.trip().travellers();
		Map<String, Integer> travellers = new LinkedHashMap<>();
		travellers.put("ADULT", counts[0]);
		travellers.put("CHILD", counts[1]);
		travellers.put("INFANT", counts[2]);
		long total = local(cost.total(), currency);
		// Each product of the reservations keeps its share of the package's price
		long flightTotal = Math.round(total * cost.flight() / cost.base());
		Map<String, Object> products = new LinkedHashMap<>();
		products.put("FLIGHT", flightReservation(pack, offer, lang));
		products.put("HOTEL", hotelReservation(pack, hotel, roompack, site, lang));
		((Map<String, Object>)products.get("FLIGHT")).putAll(obj("currency", currency, "total", flightTotal));
		((Map<String, Object>)products.get("HOTEL")).putAll(obj("currency", currency, "total", total - flightTotal));
		CheckoutApi.Checkout checkout = checkouts.start(new CheckoutApi.Chosen("PACKAGE", data.siteOrFirst(site).path("site").asText(), currency, total,
				travellers, pack.trip().departure(), obj("package_id", id, "products", products)));
		long taxes = Math.round(total * 0.1);
		FlightsApi.Option outbound = offer.legs().get(0).get(pack.outbound() - 1);
		FlightsApi.Option inbound = offer.legs().get(1).get(pack.inbound() - 1);
		Map<String, Object> hotelJson = cartHotel(hotel, pack.trip(), site, lang);
		Map<String, Object> hotelCity = cityJson(pack.trip().to(), site, lang);
		hotelCity.put("state_name", catalog.path("states").path(hotel.path("city").asText()).asText(null));
		hotelJson.putAll(obj("city", hotelCity, "stay", pack.trip().nights(),
				"roompack", obj("choice", roompack.choice(), "selected", true, "rooms", List.of(obj("name", hotelsName("room_types", roompack.type(), lang),
						"max_capacity", hotels.path("room_types").path(roompack.type()).path("capacity").asInt())),
						"meal_plan", obj("description", hotelsName("meal_plans", roompack.meal(), lang)),
						"cancellation_policy", obj("refundable", roompack.refundable(), "penalty_short_description", cancellation(roompack, true, lang)))));
		JsonNode siteNode = data.siteOrFirst(site);
		return obj("id", checkout.id, "payments", checkouts.payments(checkout), "form", form(pack, lang),
				"price", obj("total", total, "sub_total", total - taxes, "taxes", taxes, "charges", 0, "retention", 0,
						"traveler", local(cost.perPerson(), currency), "currency", currencyJson(currency), "final_price", true, "price_include_taxes", true,
						"remittance_message", text(lang, "remittance", "currency", currency)),
				"tokenization_keys", List.of(obj("token", checkout.tokenizationKey)), "card_validations", checkouts.cardValidations(),
				"terms_and_conditions_url", "https://" + siteNode.path("domain").asText() + "/legal/terms", "sign_in_required", false,
				"cart", obj("hotel", hotelJson, "flight", obj("outbound", route(outbound, lang), "inbound", route(inbound, lang),
						"provider", offer.airline().path("name").asText(), "departure_date", pack.trip().departure().toString(),
						"arrival_date", pack.trip().back().toString(), "adult_passengers", counts[0], "child_passengers", counts[1],
						"infant_passengers", counts[2], "stops_description", stops(outbound, lang))));
	}

	/** The flights of a package as the reservations keep them (see {@link Reservations}). */
	private Map<String, Object> flightReservation(Pack pack, FlightsApi.Offer offer, String lang) {
		List<Object> routes = new ArrayList<>();
		for (FlightsApi.Option option : List.of(offer.legs().get(0).get(pack.outbound() - 1), offer.legs().get(1).get(pack.inbound() - 1))) {
			List<Object> segments = new ArrayList<>();
			for (FlightsApi.Flight flight : option.segments()) {
				JsonNode airline = airlineOf(flight.number());
				segments.add(obj("from", reservationAirport(flight.from(), lang), "to", reservationAirport(flight.to(), lang),
						"departure", flight.departure() + ":00", "arrival", flight.arrival() + ":00",
						"carrier", obj("code", airline.path("id").asText(), "description", airline.path("name").asText()),
						"flight_number", flight.number(), "minutes", ChronoUnit.MINUTES.between(flight.departure(), flight.arrival())));
			}
			routes.add(obj("segments", segments));
		}
		return obj("type", "ROUND_TRIP", "routes", routes);
	}

	private Map<String, Object> reservationAirport(JsonNode airport, String lang) {
		JsonNode city = data.city(airport.path("city").asText());
		return obj("code", airport.path("code").asText(), "description", places.airportName(airport, lang), "city_code", city.path("id").asText(),
				"city_name", places.cityName(city, lang));
	}

	/** The hotel of a package as the reservations keep it. */
	private Map<String, Object> hotelReservation(Pack pack, JsonNode hotel, Roompack roompack, String site, String lang) {
		List<Object> rooms = new ArrayList<>();
		for (List<Integer> room : pack.trip().rooms()) {
			rooms.add(obj("description", hotelsName("room_types", roompack.type(), lang), "meal_plan", hotelsName("meal_plans", roompack.meal(), lang),
					"guest", room.get(0) + room.size() - 1));
		}
		return obj("hotel_id", hotel.path("id").asText(), "hotel_name", hotel.path("name").asText(), "address", hotel.path("address").asText(),
				"stars", hotel.path("stars").asInt(), "city_code", pack.trip().to(), "latitude", hotel.path("latitude").asDouble(),
				"longitude", hotel.path("longitude").asDouble(), "picture", pictures(hotel, site).get(0), "checkin", pack.trip().departure().toString(),
				"checkout", pack.trip().back().toString(), "rooms", rooms, "refundable", roompack.refundable());
	}

	/** The package's form: one passenger section per traveller type, the contact, the card (PackagesInputDefinitionMetadata). */
	private Map<String, Object> form(Pack pack, String lang) {
		int[] counts = pack.trip().travellers();
		String[] types = {"ADULT", "CHILD", "INFANT"};
		List<Object> passengers = new ArrayList<>();
		LocalDate departure = pack.trip().departure();
		for (int type = 0; type < 3; type++) {
			for (int i = 0; i < counts[type]; i++) {
				LocalDate oldest = departure.minusYears(type == 0 ? 120 : type == 1 ? 12 : 2).plusDays(1);
				LocalDate youngest = type == 0 ? departure.minusYears(12) : type == 1 ? departure.minusYears(2) : LocalDate.now();
				passengers.add(obj("type", types[type], "first_name", field(true, "STRING", "INVALID_FIRST_NAME", "^[\\p{L}' ]+$"),
						"last_name", field(true, "STRING", "INVALID_LAST_NAME", "^[\\p{L}' ]+$"),
						"birthdate", obj("required", true, "data_type", "date", "from", oldest + "T00:00:00Z", "to", youngest + "T00:00:00Z"),
						"document", obj("type", discrete(lang, "document.", "LOCAL", "PASSPORT"), "number", field(true, "STRING", null, null)),
						"gender", discrete(lang, "gender.", "MALE", "FEMALE"), "full_name_max_length", 50));
			}
		}
		YearMonth now = YearMonth.now();
		Map<String, Object> card = obj("number", field(true, "NUMERIC", "INVALID_LENGTH", "^[0-9]{13,19}$"),
				"expiration", obj("required", true, "data_type", "year-month", "from", now.toString(), "to", now.plusYears(15).toString()),
				"security_code", field(true, "NUMERIC", null, null), "owner_name", field(true, "STRING", "INVALID_CARD_HOLDER_NAME", "^[\\p{L}' ]+$"),
				"owner_document", obj("type", discrete(lang, "document.", "LOCAL"), "number", field(true, "STRING", null, null)));
		return obj("passengers", passengers,
				"contact", obj("email", field(true, "STRING", "INVALID_EMAIL", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"),
						"phones", List.of(obj("type", discrete(lang, "phone.", "MOBILE", "HOME", "WORK"), "country_code", field(true, "NUMERIC", null, null),
								"area_code", field(true, "NUMERIC", null, null), "number", field(true, "NUMERIC", null, null)))),
				"primary_payment", obj("card", card));
	}

	private static Map<String, Object> field(boolean required, String type, String errorCode, String regex) {
		return obj("required", required, "data_type", type, "validations", regex == null ? List.of() : List.of(obj("error_code", errorCode, "regex", regex)));
	}

	private Map<String, Object> discrete(String lang, String prefix, String... keys) {
		List<Object> options = new ArrayList<>();
		for (String key : keys) {
			options.add(obj("key", key, "description", checkouts.text(lang, prefix + key)));
		}
		return obj("required", true, "data_type", "MULTIVALUE", "options", options);
	}

	/**
	 * POST bookings/{checkout} {form, trip_id} (the form; its card is a vault token) or {trip_id, primary_answers} (the
	 * answers to the risk questions): booked, risk questions to answer, the card to fix, or the causes of a wrong form.
	 */
	private Reply book(Req req, String checkoutId, String lang) {
		CheckoutApi.Checkout checkout = checkouts.checkout(checkoutId);
		JsonNode body = req.json();
		if (checkout == null || !body.path("trip_id").asText("").equals(checkout.chosen.detail().get("package_id"))) {
			throw new PackageError(404, "1333", "No checkout " + checkoutId + " of the trip " + body.path("trip_id").asText());
		}
		CheckoutApi.Result result;
		if (body.path("form").isMissingNode() || body.path("form").isNull()) {
			Map<String, String> answers = new LinkedHashMap<>();
			body.path("primary_answers").forEach(answer -> answers.put(answer.path("question_id").asText(answer.path("id").asText()),
					answer.path("answer").asText(answer.path("answer_id").asText())));
			result = checkouts.answer(checkout, answers);
		} else {
			JsonNode owner = body.path("form").path("primary_payment").path("card").path("owner_document");
			if (!owner.isMissingNode() && !CheckoutApi.validDocument(checkout.chosen.site(), text(owner, "type"), text(owner, "number"))) {
				throw new PackageError(400, "1356", checkouts.text(lang, "error.document", "number", text(owner, "number")));
			}
			result = checkouts.complete(checkout, submission(body.path("form"), lang));
		}
		switch (result.status()) {
			case CheckoutApi.SUCCESS:
				// Booked: the checkout id the app shows and keeps is the transaction's
				return Reply.ok(obj("id", checkout.id, "checkout_id", result.reservation().transactionId, "credit_card_failed_products", List.of()));
			case CheckoutApi.QUESTIONS:
				return Reply.ok(obj("id", checkout.id, "next_step", "COMPLETE-RISK-QUESTIONS", "credit_card_failed_products", List.of()));
			case CheckoutApi.CANCELED:
				throw new PackageError(400, "1300", "The card was rejected");
			default:
				boolean card = result.causes().stream().allMatch(cause -> String.valueOf(cause.get("error_code")).startsWith("invalid_card")
						|| String.valueOf(cause.get("error_code")).equals("invalid_security_code"));
				if (card) {
					// The card can be mended: the checkout stays open for the same form with the card fixed
					return Reply.ok(obj("id", checkout.id, "next_step", "fix-cc", "credit_card_failed_products", List.of("FLIGHT", "HOTEL")));
				}
				return Reply.json(400, obj("code", "1316", "message", result.causes().get(0).get("error_message"), "causes", result.causes()));
		}
	}

	/** What the user filled in the package's form. */
	private static CheckoutApi.Submission submission(JsonNode form, String lang) {
		List<CheckoutApi.Traveller> travellers = new ArrayList<>();
		for (JsonNode passenger : form.path("passengers")) {
			travellers.add(new CheckoutApi.Traveller(passenger.path("type").asText("ADULT"), text(passenger, "first_name"), text(passenger, "last_name"),
					text(passenger.path("document"), "type"), text(passenger.path("document"), "number"), text(passenger, "birthdate"),
					text(passenger, "gender"), text(passenger, "nationality")));
		}
		JsonNode payment = form.path("primary_payment");
		JsonNode card = payment.path("card");
		String installments = text(payment.path("installment"), "quantity");
		JsonNode phone = form.path("contact").path("phones").path(0);
		return new CheckoutApi.Submission(travellers, text(form.path("contact"), "email"), text(phone, "number"), text(card, "token"), null,
				text(payment.path("installment"), "card_code"), installments == null ? 0 : Integer.parseInt(installments), null, lang);
	}

	private static String text(JsonNode node, String field) {
		String value = node.path(field).asText(null);
		return value == null || value.isBlank() ? null : value.trim();
	}

	/** GET bookings/{checkout}/form-description: the risk questions the checkout asks. */
	private Reply riskQuestions(String checkoutId, String lang) {
		CheckoutApi.Checkout checkout = checkouts.checkout(checkoutId);
		if (checkout == null || !CheckoutApi.QUESTIONS.equals(checkout.status)) {
			throw new PackageError(404, "1333", "No risk questions for " + checkoutId);
		}
		List<Object> questions = new ArrayList<>();
		int order = 1;
		for (CheckoutApi.RiskQuestion question : checkouts.riskQuestions(checkout, lang)) {
			List<Object> answers = new ArrayList<>();
			if (question.options() != null) {
				question.options().forEach((key, label) -> answers.add(obj("id", key, "text", label)));
			}
			questions.add(obj("id", question.id(), "order", String.valueOf(order++), "title", question.text(), "category", "PAYMENT", "mandatory", true,
					"answers", answers, "free_text", question.options() == null));
		}
		return Reply.ok(obj("id", checkoutId, "primary_payment_questions", questions, "secondary_payment_questions", List.of()));
	}
}
