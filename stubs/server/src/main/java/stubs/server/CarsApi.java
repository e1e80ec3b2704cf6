// Stand-in for the apps' servers (which can't be had): the older app's cars API (mapi-cars) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.Normalizer;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Car rentals of the data set (cars.json): rental companies with their offices by city and airport, car categories with
 * each company's car and daily price in dollars, additionals. An offer's item id names what was searched (company,
 * category, places and times), so the checkout computes the same offer again from it.
 */
final class CarsApi {

	private static final DateTimeFormatter SEARCH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	private static final DateTimeFormatter ID_DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
	/** Error codes of the cars API, as the app's CarErrorCode names them. */
	private static final String INVALID_PICKUP_DATE = "2580";
	private static final String INVALID_DATE_AFTER_A_YEAR = "2581";
	private static final String ITEM_NOT_FOUND = "2552";

	private final DataSet data;
	final JsonNode cars = DataSet.load("cars.json");

	CarsApi(DataSet data) {
		this.data = data;
	}

	/** The answer to a request whose path follows /service/mapi-cars, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		String site = req.q("site") == null ? "AR" : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		String route = req.method + " " + String.join("/", path);
		switch (route) {
			case "GET availability":
				return availability(req, site, lang);
			case "GET providers":
				return provider(req.q("description"), lang);
			default:
				return null;
		}
	}

	// ---- search

	/** What a search (or an offer's item id) names: where and when the car is picked up and dropped off. */
	record Search(String pickUp, boolean pickUpAirport, LocalDateTime from, String dropOff, boolean dropOffAirport, LocalDateTime to) {

		boolean oneWay() {
			return !pickUp.equals(dropOff);
		}

		/** Days charged: whole days, and a started day counts (one at least). */
		int days() {
			long hours = hours();
			return (int)Math.max(1, hours / 24 + (hours % 24 > 0 ? 1 : 0));
		}

		long hours() {
			return (Duration.between(from, to).toMinutes() + 59) / 60;
		}

		String id() {
			return place(pickUp, pickUpAirport) + "-" + ID_DATE.format(from) + "-" + place(dropOff, dropOffAirport) + "-" + ID_DATE.format(to);
		}

		private static String place(String code, boolean airport) {
			return code + (airport ? ".A" : ".C");
		}

		/** The search that an id (as {@link #id()} writes it) names, or null. */
		static Search of(String id) {
			String[] parts = id.split("-");
			if (parts.length != 4) {
				return null;
			}
			try {
				return new Search(parts[0].split("\\.")[0], parts[0].endsWith(".A"), LocalDateTime.parse(parts[1], ID_DATE),
						parts[2].split("\\.")[0], parts[2].endsWith(".A"), LocalDateTime.parse(parts[3], ID_DATE));
			} catch (DateTimeParseException | ArrayIndexOutOfBoundsException e) {
				return null;
			}
		}
	}

	private Reply availability(Req req, String site, String lang) {
		String pickUp = req.q("pickup_iata");
		String dropOff = req.q("dropoff_iata") == null ? pickUp : req.q("dropoff_iata");
		if (pickUp == null || req.q("pickup_date") == null || req.q("dropoff_date") == null) {
			return MobileApi.error(400, "BAD_REQUEST", "pickup_iata, pickup_date and dropoff_date are required");
		}
		Search search;
		try {
			search = new Search(pickUp.toUpperCase(Locale.ROOT), Boolean.parseBoolean(req.q("airport_pickup")), LocalDateTime.parse(req.q("pickup_date"), SEARCH_DATE),
					dropOff.toUpperCase(Locale.ROOT), Boolean.parseBoolean(req.q("airport_dropoff")), LocalDateTime.parse(req.q("dropoff_date"), SEARCH_DATE));
		} catch (DateTimeParseException e) {
			return MobileApi.error(400, "BAD_REQUEST", "Dates are yyyy-MM-ddTHH:mm: " + e.getParsedString());
		}
		Reply invalid = validate(search, lang);
		if (invalid != null) {
			return invalid;
		}
		JsonNode currency = currency(site);
		Map<String, Object> providers = new LinkedHashMap<>();
		List<Object> categories = new ArrayList<>();
		boolean oneWay = search.oneWay();
		for (JsonNode category : cars.path("categories")) {
			List<Object> items = new ArrayList<>();
			for (JsonNode car : category.path("fleet")) {
				JsonNode provider = provider(car.path("provider").asText());
				List<JsonNode> offices = offices(provider, search.pickUp(), search.pickUpAirport());
				if (offices.isEmpty() || offices(provider, search.dropOff(), search.dropOffAirport()).isEmpty()) {
					continue;
				}
				providers.put(provider.path("code").asText(), obj("code", provider.path("code").asText(), "name", provider.path("name").asText(),
						"image_url", null, "score", provider.path("score").asDouble()));
				items.add(obj("item_id", itemId(provider, category, search), "provider_id", provider.path("code").asText(),
						"car", car(car, category), "price", price(car.path("daily_usd").asDouble(), List.of(), search, currency, oneWay),
						"offices_count", offices.size(), "fully_refundable", provider.path("fully_refundable").asBoolean()));
			}
			if (!items.isEmpty()) {
				categories.add(obj("code", category.path("code").asText(), "description", DataSet.name(category.path("names"), lang), "image", null,
						"passengers", category.path("passengers").asInt(), "big_baggage", category.path("big_baggage").asInt(),
						"small_baggage", category.path("small_baggage").asInt(), "items", items));
			}
		}
		long hours = search.hours();
		return Reply.ok(obj("categories", categories, "providers", providers, "rental_time", obj("days", hours / 24, "hours", hours % 24),
				"has_prepayment", !categories.isEmpty()));
	}

	/** The search's times as the cars API accepts them: pick-up 4 hours ahead at least, within a year, drop-off 4 hours later at least. */
	private Reply validate(Search search, String lang) {
		LocalDateTime now = LocalDateTime.now();
		if (search.from().isBefore(now.plusHours(4).minusMinutes(1))) {
			return MobileApi.error(400, INVALID_PICKUP_DATE, text(lang, "pickup_date"));
		}
		if (search.from().isAfter(now.plusDays(365)) || search.to().isAfter(now.plusDays(365))) {
			return MobileApi.error(400, INVALID_DATE_AFTER_A_YEAR, text(lang, "after_a_year"));
		}
		if (search.to().isBefore(search.from().plusHours(4))) {
			return MobileApi.error(400, INVALID_PICKUP_DATE, text(lang, "dropoff_date"));
		}
		return null;
	}

	/** An offer's item id: company, category and the search. */
	private static String itemId(JsonNode provider, JsonNode category, Search search) {
		return provider.path("code").asText() + "-" + category.path("code").asText() + "-" + search.id();
	}

	JsonNode provider(String code) {
		for (JsonNode provider : cars.path("providers")) {
			if (provider.path("code").asText().equals(code)) {
				return provider;
			}
		}
		return null;
	}

	/** The company's offices at an airport (by its code) or in a city (by the city's code). */
	static List<JsonNode> offices(JsonNode provider, String code, boolean airport) {
		List<JsonNode> result = new ArrayList<>();
		for (JsonNode office : provider.path("offices")) {
			if (airport ? office.path("airport").asText().equals(code) : office.path("city").asText().equals(code)) {
				result.add(office);
			}
		}
		return result;
	}

	private static Map<String, Object> car(JsonNode car, JsonNode category) {
		int km = car.path("km_per_day").asInt();
		return obj("model", car.path("model").asText(), "picture", null, "specifications", obj(
				"transmission", car.path("transmission").asText(), "air_conditioned", car.path("air_conditioned").asBoolean(),
				"distance", obj("unlimited", km == 0, "amount", km, "unit", "KM"), "total_passengers", category.path("passengers").asInt(),
				"total_doors", car.path("doors").asInt(), "small_baggage", category.path("small_baggage").asInt(),
				"big_baggage", category.path("big_baggage").asInt()));
	}

	/** The site's local currency. */
	JsonNode currency(String site) {
		return data.currency(data.siteOrFirst(site).path("local_currencies").path(0).asText("USD"));
	}

	static Map<String, Object> currencyJson(JsonNode currency) {
		return obj("code", currency.path("id").asText(), "mask", currency.path("mask").asText(), "ratio", currency.path("ratio").floatValue());
	}

	/**
	 * The price of a rental in the currency: the car's and the additionals' daily prices for the days charged, the
	 * one-way fee when dropped off elsewhere, and the taxes on all of it.
	 */
	Map<String, Object> price(double dailyUsd, List<JsonNode> additionals, Search search, JsonNode currency, boolean oneWay) {
		double ratio = currency.path("ratio").asDouble();
		int days = search.days();
		long base = Math.round(dailyUsd * ratio) * days;
		List<Object> inclusions = new ArrayList<>();
		for (JsonNode additional : additionals) {
			long total = Math.round(additional.path("daily_usd").asDouble() * ratio) * days;
			base += total;
			inclusions.add(obj("code", additional.path("code").asText(), "total", total));
		}
		long fee = oneWay ? Math.round(cars.path("one_way_fee_usd").asDouble() * ratio) : 0;
		long taxes = Math.round((base + fee) * cars.path("tax_rate").asDouble());
		long total = base + fee + taxes;
		return obj("currency", currencyJson(currency), "total", total, "daily", Math.round((double)total / days), "base", base,
				"charges", fee + taxes, "retention", 0, "rate", 0, "inclusions", inclusions,
				"further_taxes", List.of(obj("type", "TAX", "amount", taxes)));
	}

	// ---- rental companies

	/** The rental company whose name has the description's words (a landing page names it, e.g. "rodovia-locadora"). */
	private Reply provider(String description, String lang) {
		String wanted = description == null ? "" : plain(description.replace('-', ' ').replace('_', ' '));
		for (JsonNode provider : cars.path("providers")) {
			if (!wanted.isEmpty() && plain(provider.path("name").asText()).contains(wanted)) {
				return Reply.ok(obj("code", provider.path("code").asText(), "name", provider.path("name").asText(), "logo_url", null));
			}
		}
		return MobileApi.error(404, "NOT_FOUND", text(lang, "unknown_provider"));
	}

	String text(String lang, String key, Object... vars) {
		JsonNode texts = cars.path("texts");
		JsonNode text = texts.path(lang).path(key);
		return DataSet.fill(text.isMissingNode() ? texts.path("es").path(key).asText(key) : text.asText(), vars);
	}

	/** Lower case without accents. */
	private static String plain(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}
}
