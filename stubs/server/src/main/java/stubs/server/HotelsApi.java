// Stand-in for the apps' servers (which can't be had): the older app's hotels API (mapi-hotels, hotel autocomplete) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stubs.server.Http.BadRequest;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Hotels of the data set (hotels.json: hotels per city, their room types and rates), searched by city, by hotel or
 * around a place; prices worked out per night from the dates, the rooms and guests and the currency asked for; booked
 * through the shared checkout ({@link CheckoutApi}), whose reservations take the rooms on their nights; reviews from
 * the data set plus those the users write.
 */
final class HotelsApi {

	// The status codes the app's HotelsErrorCode knows
	private static final String CHECKIN_DATE_INVALID = "2380";
	private static final String CHECKIN_DATE_EXCEED_MAXIMUN_RANGE = "2381";
	private static final String DESTINATION_NOTFOUND = "2382";
	private static final String DESTINATION_INVALID = "2383";
	private static final String HOTEL_CATALOG_NOTFOUND = "2384";
	private static final String ADD_REVIEW_DUPLICATED = "2367";
	private static final String HOTEL_EXPIRED_SESSION = "2310";
	private static final String MISSING_FIELD = "2334";
	private static final String INVALID_ROOMPACK_CHOICES = "2350";
	private static final String BOOKING_ITEM_NOT_FOUND = "2360";
	private static final String INVALID_DOCUMENT_NUMBER = "2364";
	/** The way of paying the hotels' rates: by card when booking. */
	private static final String PREPAID = "PREPAID";
	/** Taxes on a stay's price. */
	private static final double TAXES = 0.1;
	private static final int MAX_NIGHTS = 30;
	private static final int MAX_DAYS_AHEAD = 365;

	private final DataSet data;
	private final PlacesApi places;
	private final CheckoutApi checkouts;
	private final JsonNode catalog = DataSet.load("hotels.json");
	/** The rooms booked, which are not left for other stays on those nights unless the reservation is cancelled. */
	private final List<Booked> booked = new ArrayList<>();
	/** Reviews written by users, per hotel id, newest last. */
	private final Map<String, List<Map<String, Object>>> writtenReviews = new LinkedHashMap<>();

	HotelsApi(DataSet data, PlacesApi places, CheckoutApi checkouts) {
		this.data = data;
		this.places = places;
		this.checkouts = checkouts;
	}

	/** The answer to a request whose path follows /service, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		String route = req.method + " " + String.join("/", path);
		try {
			if (route.equals("GET mapi-cross/autocomplete/hotels")) {
				return Reply.ok(autocomplete(req.q("search"), lang));
			}
			if (path.isEmpty() || !path.get(0).equals("mapi-hotels")) {
				return null;
			}
			switch (route) {
				case "GET mapi-hotels/availability":
					return availability(req, site, lang);
				case "GET mapi-hotels/hotels":
					return hotels(req.q("ids"), lang);
				default:
					break;
			}
			if (path.size() == 3 && route.startsWith("GET mapi-hotels/availability/")) {
				return hotelAvailability(req, path.get(2), site, lang);
			}
			if (path.size() == 3 && route.startsWith("GET mapi-hotels/reviews/")) {
				return reviews(req, path.get(2));
			}
			if (path.size() == 3 && route.startsWith("POST mapi-hotels/reviews/")) {
				return createReview(req, path.get(2));
			}
			if (route.equals("POST mapi-hotels/bookings")) {
				return startBooking(req, site, lang);
			}
			if (path.size() == 5 && req.method.equals("PATCH") && path.get(1).equals("bookings") && path.get(3).equals("forms")) {
				return book(req, path.get(2), path.get(4), lang);
			}
			return null;
		} catch (BadRequest e) {
			return MobileApi.error(400, DESTINATION_INVALID, e.getMessage());
		}
	}

	// ---- autocomplete

	/** The cities that the places' autocomplete finds, and the hotels whose name holds the words searched. */
	private List<Object> autocomplete(String search, String lang) {
		if (search == null) {
			return new ArrayList<>();
		}
		List<Object> items = places.autocomplete(search, "hotels", lang);
		String wanted = PlacesApi.plain(search);
		for (JsonNode hotel : catalog.path("hotels")) {
			if (PlacesApi.plain(hotel.path("name").asText()).contains(wanted)) {
				JsonNode city = data.city(hotel.path("city").asText());
				items.add(obj("id", hotel.path("id").asLong(), "type", "hotel", "code", city.path("id").asText(),
						"name", hotel.path("name").asText() + ", " + places.cityName(city, lang),
						"country_code", city.path("country_id").asText(), "geo_location", geo(hotel), "city", city(city, lang)));
			}
		}
		return items;
	}

	// ---- search

	/** The search the request asks for: dates, rooms with their guests, currency. */
	private record Stay(LocalDate checkin, LocalDate checkout, List<int[]> rooms, String distribution, JsonNode currency) {

		long nights() {
			return ChronoUnit.DAYS.between(checkin, checkout);
		}
	}

	private Stay stay(Req req, String site) {
		return stay(req::q, data.siteOrFirst(site).path("local_currencies").path(0).asText("USD"));
	}

	/** The stay of the query parameters; the currency, when none is named, the one given. */
	private Stay stay(java.util.function.Function<String, String> query, String defaultCurrency) {
		LocalDate checkin = date(query.apply("checkin_date"));
		LocalDate checkout = date(query.apply("checkout_date"));
		LocalDate today = LocalDate.now();
		if (checkin.isBefore(today) || !checkout.isAfter(checkin)) {
			throw new SearchError(CHECKIN_DATE_INVALID, "The check-in must be today or later and before the check-out");
		}
		if (ChronoUnit.DAYS.between(checkin, checkout) > MAX_NIGHTS || ChronoUnit.DAYS.between(today, checkin) > MAX_DAYS_AHEAD) {
			throw new SearchError(CHECKIN_DATE_EXCEED_MAXIMUN_RANGE, "Stays last up to " + MAX_NIGHTS + " nights and start within a year");
		}
		String distribution = query.apply("distribution");
		List<int[]> rooms = new ArrayList<>();
		try {
			for (String room : (distribution == null ? "" : distribution).split("!")) {
				String[] guests = room.split("-");
				int adults = Integer.parseInt(guests[0]);
				if (adults < 1) {
					throw new BadRequest("Each room needs an adult");
				}
				rooms.add(new int[] { adults, guests.length - 1 });
			}
		} catch (NumberFormatException e) {
			throw new BadRequest("distribution: rooms separated by '!', each the adults and the minors' ages separated by '-'");
		}
		String currencyCode = query.apply("currency_code") == null ? defaultCurrency : query.apply("currency_code");
		JsonNode currency = data.currency(currencyCode);
		if (currency == null) {
			throw new BadRequest("Unknown currency " + currencyCode);
		}
		return new Stay(checkin, checkout, rooms, distribution, currency);
	}

	private static LocalDate date(String text) {
		try {
			return LocalDate.parse(text == null ? "" : text);
		} catch (DateTimeParseException e) {
			throw new SearchError(CHECKIN_DATE_INVALID, "Dates are yyyy-MM-dd: " + text);
		}
	}

	/** A search the server refuses with one of the app's status codes. */
	private static final class SearchError extends RuntimeException {

		final String code;

		SearchError(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private Reply availability(Req req, String site, String lang) {
		Stay stay;
		List<JsonNode> candidates = new ArrayList<>();
		Map<String, Integer> distances = new LinkedHashMap<>();
		JsonNode searchedCity;
		JsonNode nearbyCity = null;
		try {
			stay = stay(req, site);
			if (req.q("latitude") != null && req.q("longitude") != null) {
				double latitude = number(req.q("latitude"));
				double longitude = number(req.q("longitude"));
				double radiusKm = req.q("radius") == null ? 10 : number(req.q("radius").replaceAll("[^0-9.]", ""));
				for (JsonNode hotel : catalog.path("hotels")) {
					double km = PlacesApi.distanceKm(latitude, longitude, hotel.path("latitude").asDouble(), hotel.path("longitude").asDouble());
					if (km <= radiusKm) {
						candidates.add(hotel);
						distances.put(hotel.path("id").asText(), (int) Math.round(km * 1000));
					}
				}
				candidates.sort(Comparator.comparing(hotel -> distances.get(hotel.path("id").asText())));
				nearbyCity = nearestCity(latitude, longitude);
				searchedCity = nearbyCity;
			} else {
				searchedCity = req.q("destination") != null ? cityByInternalId(req.q("destination")) : data.city(req.q("destination_code"));
				if (searchedCity == null) {
					throw new SearchError(DESTINATION_NOTFOUND, "Unknown destination " + req.q("destination") + " " + req.q("destination_code"));
				}
				for (JsonNode hotel : catalog.path("hotels")) {
					if (hotel.path("city").asText().equals(searchedCity.path("id").asText())) {
						candidates.add(hotel);
					}
				}
			}
		} catch (SearchError e) {
			return MobileApi.error(400, e.code, e.getMessage());
		}

		// Each hotel with rooms left for the stay, at its cheapest rate
		List<Map<String, Object>> found = new ArrayList<>();
		for (JsonNode hotel : candidates) {
			List<Map<String, Object>> packs = roomPacks(hotel, stay, lang);
			if (!packs.isEmpty()) {
				Map<String, Object> cheapest = null;
				for (Map<String, Object> pack : packs) {
					for (Object each : (List<?>) pack.get("room_availabilities")) {
						Map<?, ?> price = (Map<?, ?>) ((Map<?, ?>) each).get("price");
						if (cheapest == null || (Integer) price.get("best") < (Integer) cheapest.get("best")) {
							cheapest = cast(price);
						}
					}
				}
				found.add(obj("hotel", hotel(hotel, lang), "price", cheapest, "distance", distances.get(hotel.path("id").asText()),
						"payment_description", text("payment_description", lang)));
			}
		}

		// Filter by stars, then sort as asked (cheapest first unless asked otherwise)
		Map<Integer, Integer> starCounts = new TreeMap<>(Comparator.reverseOrder());
		for (Map<String, Object> each : found) {
			starCounts.merge(stars(each), 1, Integer::sum);
		}
		String starsFilter = req.q("stars");
		if (starsFilter != null) {
			List<String> wanted = List.of(starsFilter.split(","));
			found.removeIf(each -> !wanted.contains(String.valueOf(stars(each))));
		}
		String orderBy = req.q("order_by") == null ? "price" : req.q("order_by");
		boolean descending = "desc".equalsIgnoreCase(req.q("order_type"));
		Comparator<Map<String, Object>> order = switch (orderBy) {
			case "stars" -> Comparator.comparing(HotelsApi::stars);
			case "distance" -> Comparator.comparing(each -> each.get("distance") == null ? 0 : (Integer) each.get("distance"));
			default -> Comparator.comparing(each -> (Integer) ((Map<?, ?>) each.get("price")).get("best"));
		};
		found.sort(descending ? order.reversed() : order);

		int offset = Math.max(0, integer(req.q("offset"), 0));
		int limit = Math.max(1, integer(req.q("limit"), 15));
		List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));

		List<Object> starValues = new ArrayList<>();
		starCounts.forEach((stars, count) -> starValues.add(obj("value", String.valueOf(stars), "label", String.valueOf(stars),
				"count", count, "selected", starsFilter != null && List.of(starsFilter.split(",")).contains(String.valueOf(stars)))));
		List<Object> sortValues = new ArrayList<>();
		for (String[] sort : new String[][] { { "price", "asc" }, { "stars", "desc" } }) {
			sortValues.add(obj("value", sort[0], "type", sort[1], "label", text("sort." + sort[0], lang),
					"selected", sort[0].equals(orderBy)));
		}
		return Reply.ok(obj(
				"items", new ArrayList<>(page),
				"paging", obj("offset", offset, "limit", limit, "total", found.size()),
				"facets", starValues.isEmpty() ? List.of() : List.of(obj("criteria", "stars", "label", text("facet.stars", lang), "type", "STARS", "values", starValues)),
				"sorting", obj("criteria", "order_by", "values", sortValues),
				"extra", obj("final_result", true, "searched_city", searchedCity == null ? null : city(searchedCity, lang),
						"nearby_city", nearbyCity == null ? null : city(nearbyCity, lang),
						"displayed_price_message", text("price_message", lang))));
	}

	private static int stars(Map<String, Object> availability) {
		return (Integer) ((Map<?, ?>) availability.get("hotel")).get("stars");
	}

	/** One hotel with its rooms and rates for the stay, and a token that names the stay for the booking. */
	private Reply hotelAvailability(Req req, String hotelId, String site, String lang) {
		JsonNode hotel = hotel(hotelId);
		if (hotel == null) {
			return MobileApi.error(404, HOTEL_CATALOG_NOTFOUND, "Unknown hotel " + hotelId);
		}
		Stay stay;
		try {
			stay = stay(req, site);
		} catch (SearchError e) {
			return MobileApi.error(400, e.code, e.getMessage());
		}
		List<Map<String, Object>> packs = roomPacks(hotel, stay, lang);
		String token = Base64.getUrlEncoder().withoutPadding().encodeToString(String.join("|", hotelId, stay.checkin().toString(),
				stay.checkout().toString(), stay.distribution(), stay.currency().path("id").asText()).getBytes(StandardCharsets.UTF_8));
		return Reply.ok(obj("token", token, "hotel", hotel(hotel, lang), "roompacks", packs,
				"suggested_room_choice", packs.isEmpty() ? null : ((List<?>) ((Map<?, ?>) ((List<?>) packs.get(0).get("room_availabilities")).get(0)).get("choices")).get(0),
				"displayed_price_message", text("price_message", lang)));
	}

	/**
	 * For each room type where every room of the search fits and enough rooms are left: one pack (the type's room
	 * once per room searched) with one availability per rate of the hotel, cheapest first. A choice names hotel, room
	 * type, rate and the room's place in the search ("301001.STD.BB.1").
	 */
	private List<Map<String, Object>> roomPacks(JsonNode hotel, Stay stay, String lang) {
		List<Map<String, Object>> packs = new ArrayList<>();
		for (JsonNode typeCode : hotel.path("rooms")) {
			JsonNode type = catalog.path("room_types").path(typeCode.asText());
			int capacity = type.path("capacity").asInt();
			boolean fits = true;
			for (int[] room : stay.rooms()) {
				fits &= room[0] + room[1] <= capacity;
			}
			int left = roomsLeft(hotel, typeCode.asText(), stay.checkin(), stay.checkout());
			if (!fits || left < stay.rooms().size()) {
				continue;
			}
			List<Object> rooms = new ArrayList<>();
			for (int i = 1; i <= stay.rooms().size(); i++) {
				List<Object> beds = new ArrayList<>();
				for (JsonNode bed : type.path("beds")) {
					beds.add(obj("choice", bed.asText(), "description", DataSet.name(catalog.path("bed_options").path(bed.asText()), lang)));
				}
				rooms.add(obj("name", DataSet.name(type.path("names"), lang), "max_capacity", capacity, "availability", left,
						"amenities", List.of(obj("id", "AIRCON", "description", DataSet.name(catalog.path("amenities").path("AIRCON"), lang))),
						"bed_options", beds, "pictures", List.of(picture(hotel, typeCode.asText()))));
			}
			List<Map<String, Object>> rates = new ArrayList<>();
			for (JsonNode rateCode : hotel.path("rates")) {
				JsonNode rate = catalog.path("rates").path(rateCode.asText());
				List<String> choices = new ArrayList<>();
				for (int i = 1; i <= stay.rooms().size(); i++) {
					choices.add(String.join(".", hotel.path("id").asText(), typeCode.asText(), rateCode.asText(), String.valueOf(i)));
				}
				boolean refundable = rate.path("refundable").asBoolean();
				rates.add(obj("price", price(hotel, type, rate, stay), "max_payment_quantity", 6, "payment_description", text("payment_description", lang),
						"choices", choices, "meal_plan", obj("description", DataSet.name(catalog.path("meal_plans").path(rate.path("meal").asText()), lang)),
						"cancellation_policy", obj("status", refundable ? "fully_refundable" : "non_refundable",
								"hours_before_penalty", refundable ? 48 : 0,
								"penalty_short_description", text(refundable ? "refundable.short" : "non_refundable.short", lang),
								"penalty_description", text(refundable ? "refundable" : "non_refundable", lang))));
			}
			rates.sort(Comparator.comparing(rate -> (Integer) ((Map<?, ?>) rate.get("price")).get("best")));
			packs.add(obj("name", stay.rooms().size() + " x " + DataSet.name(type.path("names"), lang), "rooms", rooms, "room_availabilities", rates));
		}
		packs.sort(Comparator.comparing(pack -> (Integer) ((Map<?, ?>) ((Map<?, ?>) ((List<?>) pack.get("room_availabilities")).get(0)).get("price")).get("best")));
		return packs;
	}

	/** Rooms of that type still free on every night of the stay. */
	private int roomsLeft(JsonNode hotel, String roomType, LocalDate checkin, LocalDate checkout) {
		int left = hotel.path("units").asInt();
		for (LocalDate night = checkin; night.isBefore(checkout); night = night.plusDays(1)) {
			int taken = 0;
			synchronized (booked) {
				for (Booked each : booked) {
					if (each.hotelId().equals(hotel.path("id").asText()) && each.roomType().equals(roomType) && !night.isBefore(each.checkin())
							&& night.isBefore(each.checkout()) && !Reservations.CANCELLED.equals(each.reservation().state())) {
						taken += each.rooms();
					}
				}
			}
			left = Math.min(left, hotel.path("units").asInt() - taken);
		}
		return left;
	}

	/**
	 * The price of one room a night, averaged over the stay (Friday and Saturday nights cost 15% more, each guest
	 * past two 25% more), in the currency asked for: best is what the guest pays, base the price before the hotel's
	 * discount.
	 */
	private Map<String, Object> price(JsonNode hotel, JsonNode type, JsonNode rate, Stay stay) {
		double total = 0;
		for (LocalDate night = stay.checkin(); night.isBefore(stay.checkout()); night = night.plusDays(1)) {
			boolean weekend = night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY;
			for (int[] room : stay.rooms()) {
				total += hotel.path("price_usd").asDouble() * type.path("factor").asDouble() * rate.path("factor").asDouble()
						* (weekend ? 1.15 : 1) * (1 + 0.25 * Math.max(0, room[0] + room[1] - 2));
			}
		}
		double ratio = stay.currency().path("ratio").asDouble();
		int base = (int) Math.round(total / stay.nights() / stay.rooms().size() * ratio);
		int discount = hotel.path("discount").asInt();
		int best = (int) Math.round(base * (100 - discount) / 100.0);
		return obj("best", best, "base", base, "discount_percentage", discount, "promo_type", hotel.path("promo").asText(null),
				"currency", obj("code", stay.currency().path("id").asText(), "ratio", stay.currency().path("ratio").floatValue(),
						"mask", stay.currency().path("mask").asText()),
				"final_price", true, "unit_of_price", "night");
	}


	// ---- booking (through the shared checkout)

	/** Rooms of a hotel that a reservation holds. */
	private record Booked(String hotelId, String roomType, LocalDate checkin, LocalDate checkout, int rooms, Reservations.Reservation reservation) {
	}

	/** A hotel checkout: the stay, the room pack and rate chosen, and the shared checkout it books through. */
	private record Booking(JsonNode hotel, Stay stay, String roomType, String rate, String itemId, CheckoutApi.Checkout checkout) {
	}

	private final Map<String, Booking> bookings = new LinkedHashMap<>();

	/** The stay that an availability token names (hotel, dates, rooms and guests, currency), or null. */
	private Stay stayOfToken(String token, String hotelId) {
		try {
			String[] parts = new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8).split("\\|");
			if (!parts[0].equals(hotelId)) {
				return null;
			}
			Map<String, String> query = Map.of("checkin_date", parts[1], "checkout_date", parts[2], "distribution", parts[3], "currency_code", parts[4]);
			return stay(query::get, null);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * POST mapi-hotels/bookings: the stay of the availability token and the room choices (one a room, all of one room
	 * type and rate) start a checkout: the price of the stay, the ways to pay, the form (a guest a room, the contact,
	 * the card, a discount coupon) and the card vault's key.
	 */
	private Reply startBooking(Req req, String site, String lang) {
		JsonNode hotel = hotel(req.field("hotel_id"));
		Stay stay = hotel == null || req.field("token") == null ? null : stayOfToken(req.field("token"), hotel.path("id").asText());
		if (stay == null) {
			return MobileApi.error(400, HOTEL_EXPIRED_SESSION, "The availability token does not name this hotel's stay");
		}
		Set<String> packs = new LinkedHashSet<>();
		List<String> choices = new ArrayList<>();
		req.json().path("room_choices").forEach(choice -> choices.add(choice.asText()));
		for (String choice : choices) {
			String[] parts = choice.split("\\.");
			if (parts.length != 4 || !parts[0].equals(hotel.path("id").asText())) {
				return MobileApi.error(400, INVALID_ROOMPACK_CHOICES, "Unknown room choice " + choice);
			}
			packs.add(parts[1] + "." + parts[2]);
		}
		if (packs.size() != 1 || choices.size() != stay.rooms().size()) {
			return MobileApi.error(400, INVALID_ROOMPACK_CHOICES, "One choice a room, all of one room type and rate");
		}
		String[] pack = packs.iterator().next().split("\\.");
		Map<String, Object> rate = null;
		for (Map<String, Object> each : roomPacks(hotel, stay, lang)) {
			for (Object availability : (List<?>) each.get("room_availabilities")) {
				if (((List<?>) ((Map<?, ?>) availability).get("choices")).containsAll(choices)) {
					rate = cast((Map<?, ?>) availability);
				}
			}
		}
		if (rate == null) {
			return MobileApi.error(400, INVALID_ROOMPACK_CHOICES, "No room of that type left for the stay");
		}
		Map<?, ?> nightly = (Map<?, ?>) rate.get("price");
		int rooms = stay.rooms().size();
		long nights = stay.nights();
		double subtotal = ((Integer) nightly.get("best")) * rooms * nights;
		double taxes = Math.round(subtotal * TAXES) * 1.0;
		double total = subtotal + taxes;
		JsonNode type = catalog.path("room_types").path(pack[0]);
		JsonNode city = data.city(hotel.path("city").asText());
		List<Object> reservedRooms = new ArrayList<>();
		for (int i = 0; i < rooms; i++) {
			reservedRooms.add(new LinkedHashMap<>(obj("description", DataSet.name(type.path("names"), lang),
					"meal_plan", ((Map<?, ?>) rate.get("meal_plan")).get("description"), "guest", null)));
		}
		Map<String, Object> detail = obj("hotel_id", hotel.path("id").asText(), "hotel_name", hotel.path("name").asText(),
				"address", hotel.path("address").asText(), "stars", hotel.path("stars").asInt(), "city_code", city.path("id").asText(),
				"latitude", hotel.path("latitude").asDouble(), "longitude", hotel.path("longitude").asDouble(),
				"picture", picture(hotel, pack[0]), "checkin", stay.checkin().toString(), "checkout", stay.checkout().toString(),
				"room_type", pack[0], "rooms", reservedRooms,
				"refundable", catalog.path("rates").path(pack[1]).path("refundable").asBoolean());
		String currency = stay.currency().path("id").asText();
		CheckoutApi.Checkout checkout = checkouts.start(new CheckoutApi.Chosen("HOTEL", data.siteOrFirst(site).path("site").asText(), currency,
				total, Map.of("ADULT", rooms), stay.checkin(), detail));
		String itemId = hotel.path("id").asText() + "." + String.join(".", pack);
		synchronized (bookings) {
			bookings.put(checkout.id, new Booking(hotel, stay, pack[0], pack[1], itemId, checkout));
		}
		Map<String, Object> currencyJson = obj("code", currency, "ratio", stay.currency().path("ratio").floatValue(), "mask", stay.currency().path("mask").asText());
		Map<String, Object> payments = new LinkedHashMap<>(checkouts.payments(checkout));
		payments.put("messages", Map.of());
		Map<String, Object> item = obj("item_id", itemId, "checkout_method", PREPAID,
				"price", obj("currency", currencyJson, "subtotal", subtotal, "taxes", taxes, "charges", 0, "total", total,
						"discount_percentage", nightly.get("discount_percentage"), "promo_type", nightly.get("promo_type"),
						"nightly", obj("base", nightly.get("base"), "best", nightly.get("best"), "final_price", true)),
				"payment", payments, "displayed_price_message", text("price_message", lang),
				"price_disclaimer_message", text("taxes_message", lang));
		Map<String, Object> items = new LinkedHashMap<>();
		items.put(itemId, item);
		JsonNode siteNode = data.siteOrFirst(site);
		return Reply.ok(obj("id", checkout.id, "items", items,
				"terms_and_conditions_url", "https://" + siteNode.path("domain").asText() + "/legal/terms",
				"form", form(rooms, lang), "sign_in_required", false,
				"tokenization_key", obj("token", checkout.tokenizationKey), "card_validations", checkouts.cardValidations()));
	}

	/** The booking form: a guest a room, the contact, a credit card paid now (PREPAID) and a discount coupon. */
	private Map<String, Object> form(int rooms, String lang) {
		String name = "^[\\p{L}' ]+$";
		List<Object> passengers = new ArrayList<>();
		for (int i = 0; i < rooms; i++) {
			passengers.add(obj("type", "ADULT", "first_name", field(true, "STRING", regex("INVALID_FIRST_NAME", name)),
					"last_name", field(true, "STRING", regex("INVALID_LAST_NAME", name)), "full_name_max_length", 50));
		}
		Map<String, Object> contact = obj("email", field(true, "STRING", regex("INVALID_EMAIL", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")),
				"phones", List.of(obj("type", choice(true, "phone.", lang, "MOBILE", "HOME", "WORK"), "country_code", field(true, "NUMERIC"),
						"area_code", field(true, "NUMERIC"), "number", field(true, "NUMERIC"))));
		YearMonth now = YearMonth.now();
		Map<String, Object> card = obj("number", field(true, "NUMERIC", regex("INVALID_LENGTH", "^[0-9]{13,19}$")),
				"expiration", obj("required", true, "data_type", "year-month", "from", now.toString(), "to", now.plusYears(15).toString()),
				"security_code", field(true, "NUMERIC"), "owner_name", field(true, "STRING", regex("INVALID_CARD_HOLDER_NAME", name)),
				"owner_document", obj("type", choice(true, "document.", lang, "LOCAL"), "number", field(true, "STRING")));
		Map<String, Object> methods = new LinkedHashMap<>();
		methods.put(PREPAID, obj("payment", obj("card", card), "vouchers", List.of(field(false, "STRING"))));
		return obj("passengers", passengers, "contact", contact, "checkout_method", methods);
	}

	private static Map<String, Object> field(boolean required, String type, Object... validations) {
		return obj("required", required, "data_type", type, "validations", List.of(validations));
	}

	private static Map<String, Object> regex(String errorCode, String regex) {
		return obj("error_code", errorCode, "regex", regex);
	}

	private Map<String, Object> choice(boolean required, String prefix, String lang, String... keys) {
		List<Object> options = new ArrayList<>();
		for (String key : keys) {
			options.add(obj("key", key, "description", checkouts.text(lang, prefix + key)));
		}
		return obj("required", required, "data_type", "MULTIVALUE", "options", options);
	}

	/**
	 * PATCH mapi-hotels/bookings/{id}/forms/{itemId}: the filled form (its card a vault token), or the answers to the
	 * risk questions. Booked: the reservation's transaction id, and the rooms are taken; the card holder not a guest:
	 * the risk questions; a card to fix or a form field wrong: the status or error that the app shows.
	 */
	private Reply book(Req req, String bookingId, String itemId, String lang) {
		Booking booking;
		synchronized (bookings) {
			booking = bookings.get(bookingId);
		}
		if (booking == null || !booking.itemId().equals(itemId)) {
			return MobileApi.error(404, BOOKING_ITEM_NOT_FOUND, "No booking item " + bookingId + "/" + itemId);
		}
		JsonNode form = req.json().path("form");
		CheckoutApi.Result result;
		if (form.path("risk_questions").isArray() && form.path("passengers").isMissingNode()) {
			Map<String, String> answers = new LinkedHashMap<>();
			form.path("risk_questions").forEach(answer -> answers.put(answer.path("question_id").asText(), answer.path("answer_id").asText()));
			result = checkouts.answer(booking.checkout(), answers);
		} else {
			if (roomsLeft(booking.hotel(), booking.roomType(), booking.stay().checkin(), booking.stay().checkout()) < booking.stay().rooms().size()) {
				return Reply.ok(obj("checkout_id", bookingId, "booking_status", "NEW_BOOKING"));
			}
			List<CheckoutApi.Traveller> guests = new ArrayList<>();
			List<?> rooms = (List<?>) booking.checkout().chosen.detail().get("rooms");
			for (JsonNode passenger : form.path("passengers")) {
				guests.add(new CheckoutApi.Traveller("ADULT", passenger.path("first_name").asText(null), passenger.path("last_name").asText(null),
						null, null, null, null, null));
				if (guests.size() <= rooms.size()) {
					cast((Map<?, ?>) rooms.get(guests.size() - 1)).put("guest", passenger.path("first_name").asText("") + " " + passenger.path("last_name").asText(""));
				}
			}
			JsonNode payment = form.path("payment");
			// The installments: the quantity, else the end of the payment option's id ("VI-3")
			String paymentMethod = req.json().path("payment_method").asText("");
			String installments = payment.path("installment").path("quantity").asText(paymentMethod.substring(paymentMethod.lastIndexOf('-') + 1));
			JsonNode card = payment.path("card");
			result = checkouts.complete(booking.checkout(), new CheckoutApi.Submission(guests, form.path("contact").path("email").asText(null),
					form.path("contact").path("phones").path(0).path("number").asText(null), card.path("token").asText(null), null,
					payment.path("installment").path("card_code").asText(null), installments.matches("[0-9]+") ? Integer.parseInt(installments) : 0,
					form.path("vouchers").path(0).asText(null), lang));
		}
		switch (result.status()) {
			case CheckoutApi.SUCCESS:
				synchronized (booked) {
					booked.add(new Booked(booking.hotel().path("id").asText(), booking.roomType(), booking.stay().checkin(), booking.stay().checkout(),
							booking.stay().rooms().size(), result.reservation()));
				}
				return Reply.ok(obj("checkout_id", result.reservation().transactionId, "booking_status", "SUCCESS"));
			case CheckoutApi.QUESTIONS:
				List<Object> questions = new ArrayList<>();
				int order = 0;
				for (CheckoutApi.RiskQuestion question : result.questions()) {
					List<Object> answers = new ArrayList<>();
					question.options().forEach((id, answer) -> answers.add(obj("id", id, "text", answer)));
					questions.add(obj("id", question.id(), "order", String.valueOf(++order), "title", question.text(), "category", "PAYMENT",
							"mandatory", true, "answers", answers, "free_text", false));
				}
				return Reply.ok(obj("checkout_id", bookingId, "booking_status", "RISK_QUESTIONS", "risk_questions", questions));
			case CheckoutApi.CANCELED:
				return Reply.ok(obj("checkout_id", bookingId, "booking_status", "RISK_REJECTED"));
			default:
				String cause = String.valueOf(result.causes().get(0).get("error_code"));
				if (cause.startsWith("invalid_card") || cause.equals("invalid_security_code") || cause.equals("invalid_installments")) {
					return Reply.ok(obj("checkout_id", bookingId, "booking_status", "FIX_CREDIT_CARD",
							"tokenization_key", obj("token", booking.checkout().tokenizationKey)));
				}
				return MobileApi.error(400, cause.equals("invalid_passenger_document_number") ? INVALID_DOCUMENT_NUMBER : MISSING_FIELD,
						String.valueOf(result.causes().get(0).get("error_message")));
		}
	}

	// ---- hotels

	private Reply hotels(String ids, String lang) {
		List<Object> hotels = new ArrayList<>();
		for (String id : (ids == null ? "" : ids).split(",")) {
			JsonNode hotel = hotel(id.trim());
			if (hotel != null) {
				hotels.add(hotel(hotel, lang));
			}
		}
		return Reply.ok(hotels);
	}

	/** A hotel as a wishlist lists it (its name, picture, stars and city). */
	Map<String, Object> wishlistProduct(String hotelId, String lang) {
		JsonNode hotel = hotel(hotelId);
		if (hotel == null) {
			throw new BadRequest("No hotel " + hotelId);
		}
		return hotel(hotel, lang);
	}

	JsonNode hotel(String id) {
		for (JsonNode hotel : catalog.path("hotels")) {
			if (hotel.path("id").asText().equals(id)) {
				return hotel;
			}
		}
		return null;
	}

	/** A hotel as the app reads it, with its city, its rating from the reviews and its check-in and check-out times. */
	Map<String, Object> hotel(JsonNode hotel, String lang) {
		List<Object> amenities = new ArrayList<>();
		for (JsonNode id : hotel.path("amenities")) {
			amenities.add(obj("id", id.asText(), "description", DataSet.name(catalog.path("amenities").path(id.asText()), lang)));
		}
		List<Object> pictures = new ArrayList<>();
		for (JsonNode room : hotel.path("rooms")) {
			pictures.add(picture(hotel, room.asText()));
		}
		List<Map<String, Object>> reviews = reviews(hotel);
		double scores = 0;
		for (Map<String, Object> review : reviews) {
			scores += ((Number) review.get("average_score")).doubleValue();
		}
		String[] checkIn = hotel.path("check_in").asText().split(":");
		String[] checkOut = hotel.path("check_out").asText().split(":");
		return obj("id", hotel.path("id").asText(), "name", hotel.path("name").asText(), "stars", hotel.path("stars").asInt(),
				"address", hotel.path("address").asText(), "geo_location", geo(hotel),
				"rating", reviews.isEmpty() ? null : Math.round(scores / reviews.size()) / 10f, "reviews_qty", reviews.size(),
				"description", DataSet.name(hotel.path("description"), lang), "amenities", amenities,
				"main_picture", pictures.get(0), "pictures", pictures,
				"city", city(data.city(hotel.path("city").asText()), lang),
				"checkout_conditions", obj(
						"check_in_time", obj("hour", Integer.parseInt(checkIn[0]), "minute", Integer.parseInt(checkIn[1])),
						"check_out_time", obj("hour", Integer.parseInt(checkOut[0]), "minute", Integer.parseInt(checkOut[1]))));
	}

	/** Where the hotel's pictures are served: the media domain of the hotel's country's site (else the first site). */
	private String picture(JsonNode hotel, String name) {
		JsonNode city = data.city(hotel.path("city").asText());
		return "https://" + data.siteOrFirst(city.path("country_id").asText()).path("media_content").asText() + "/hotels/"
				+ hotel.path("id").asText() + "/" + name.toLowerCase(Locale.ROOT) + ".jpg";
	}

	// ---- reviews

	/** A hotel's reviews, newest first: those of the data set and those written since. */
	private List<Map<String, Object>> reviews(JsonNode hotel) {
		List<Map<String, Object>> reviews = new ArrayList<>();
		int index = 0;
		for (JsonNode seed : hotel.path("reviews")) {
			Map<String, Integer> scores = new LinkedHashMap<>();
			for (String key : List.of("service", "cleaning", "servicePersonal", "building", "location", "qualityprice")) {
				scores.put(key, seed.path("score").asInt());
			}
			reviews.add(obj("id", hotel.path("id").asText() + "-" + (++index), "provider", "despegar", "status", "APPROVED",
					"review_date", Instant.now().minus(seed.path("days_ago").asLong(), ChronoUnit.DAYS).toEpochMilli(),
					"average_score", seed.path("score").asInt(), "scores", scores,
					"categories", List.of(seed.path("trip").asText(), seed.path("recommended").asBoolean() ? "recommended" : "notRecommended"),
					"comments", obj("good", seed.path("good").asText(), "bad", seed.path("bad").asText()),
					"user", obj("first_name", seed.path("first_name").asText(), "last_name", seed.path("last_name").asText(),
							"country", seed.path("country").asText())));
		}
		synchronized (writtenReviews) {
			reviews.addAll(writtenReviews.getOrDefault(hotel.path("id").asText(), List.of()));
		}
		reviews.sort(Comparator.comparing(review -> -((Number) review.get("review_date")).longValue()));
		return reviews;
	}

	private Reply reviews(Req req, String hotelId) {
		JsonNode hotel = hotel(hotelId);
		if (hotel == null) {
			return MobileApi.error(404, HOTEL_CATALOG_NOTFOUND, "Unknown hotel " + hotelId);
		}
		List<Map<String, Object>> reviews = reviews(hotel);
		int offset = Math.max(0, integer(req.q("offset"), 0));
		int limit = Math.max(1, integer(req.q("limit"), 15));
		return Reply.ok(obj("items", new ArrayList<>(reviews.subList(Math.min(offset, reviews.size()), Math.min(offset + limit, reviews.size()))),
				"paging", obj("offset", offset, "limit", limit, "total", reviews.size())));
	}

	/**
	 * A user's review of a hotel: the trip type and recommendation (categories), a score per aspect (20 to 100) and
	 * what was best or worst; one review per user and hotel.
	 */
	private Reply createReview(Req req, String hotelId) {
		JsonNode hotel = hotel(hotelId);
		if (hotel == null) {
			return MobileApi.error(404, HOTEL_CATALOG_NOTFOUND, "Unknown hotel " + hotelId);
		}
		JsonNode body = req.json();
		JsonNode user = body.path("user");
		String socialId = user.path("social_id").asText(null);
		List<String> categories = new ArrayList<>();
		body.path("categories").forEach(category -> categories.add(category.asText()));
		Map<String, Integer> scores = new LinkedHashMap<>();
		body.path("scores").fields().forEachRemaining(score -> scores.put(score.getKey(), score.getValue().asInt()));
		String good = body.path("comments").path("good").asText(null);
		String bad = body.path("comments").path("bad").asText(null);
		if (socialId == null || categories.size() < 2 || scores.isEmpty() || (good == null && bad == null)) {
			return MobileApi.error(400, "INVALID_REVIEW", "A review needs the user, trip type, recommendation, scores and a comment");
		}
		for (int score : scores.values()) {
			if (score < 0 || score > 100) {
				return MobileApi.error(400, "INVALID_REVIEW", "Scores go from 0 to 100");
			}
		}
		synchronized (writtenReviews) {
			List<Map<String, Object>> reviews = writtenReviews.computeIfAbsent(hotelId, id -> new ArrayList<>());
			for (Map<String, Object> review : reviews) {
				if (socialId.equals(((Map<?, ?>) review.get("user")).get("social_id"))) {
					return MobileApi.error(400, ADD_REVIEW_DUPLICATED, "The user already reviewed this hotel");
				}
			}
			int average = (int) Math.round(scores.values().stream().mapToInt(Integer::intValue).average().orElse(0));
			reviews.add(obj("id", hotelId + "-u" + (reviews.size() + 1), "provider", "despegar", "status", "APPROVED",
					"review_date", Instant.now().toEpochMilli(), "average_score", average, "scores", scores, "categories", categories,
					"comments", obj("good", good, "bad", bad),
					"user", obj("first_name", user.path("first_name").asText(null), "last_name", user.path("last_name").asText(null),
							"country", user.path("country").asText(null), "social_id", socialId)));
		}
		return Reply.empty(201);
	}

	/** The reviews users wrote of that hotel (not those of the data set): "first name, score: best; worst". */
	List<String> reviewSummaries(String hotelId) {
		List<String> summaries = new ArrayList<>();
		synchronized (writtenReviews) {
			for (Map<String, Object> review : writtenReviews.getOrDefault(hotelId, List.of())) {
				Map<?, ?> comments = (Map<?, ?>) review.get("comments");
				summaries.add(((Map<?, ?>) review.get("user")).get("first_name") + ", " + review.get("average_score") + ": "
						+ comments.get("good") + "; " + comments.get("bad"));
			}
		}
		return summaries;
	}

	// ---- helpers

	private JsonNode cityByInternalId(String internalId) {
		for (JsonNode city : data.cities) {
			if (city.path("internal_id").asText().equals(internalId)) {
				return city;
			}
		}
		return null;
	}

	private JsonNode nearestCity(double latitude, double longitude) {
		JsonNode nearest = null;
		double best = Double.MAX_VALUE;
		for (JsonNode city : data.cities) {
			double km = PlacesApi.distanceKm(latitude, longitude, city.path("latitude").asDouble(), city.path("longitude").asDouble());
			if (km < best) {
				best = km;
				nearest = city;
			}
		}
		return nearest;
	}

	private Map<String, Object> city(JsonNode city, String lang) {
		return places.cityJson(city, lang);
	}

	private static Map<String, Object> geo(JsonNode place) {
		return obj("latitude", place.path("latitude").asDouble(), "longitude", place.path("longitude").asDouble());
	}

	private String text(String key, String lang) {
		return DataSet.name(catalog.path("texts").path(key), lang);
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			throw new BadRequest("Not a number: " + text);
		}
	}

	private static int integer(String text, int otherwise) {
		try {
			return text == null ? otherwise : Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new BadRequest("Not a number: " + text);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Map<?, ?> map) {
		return (Map<String, Object>) map;
	}
}
