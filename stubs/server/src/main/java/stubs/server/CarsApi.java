// Stand-in for the apps' servers (which can't be had): the older app's cars API (mapi-cars) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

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
 * category, places and times), so the checkout computes the same offer again from it; bookings go through the shared
 * checkout ({@link CheckoutApi}) into the reservations (product CAR).
 */
final class CarsApi {

	private static final DateTimeFormatter SEARCH_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
	private static final DateTimeFormatter ID_DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
	/** Error codes of the cars API, as the app's CarErrorCode names them. */
	private static final String INVALID_PICKUP_DATE = "2580";
	private static final String INVALID_DATE_AFTER_A_YEAR = "2581";
	private static final String ITEM_NOT_FOUND = "2552";
	private static final String INVALID_OPERATION = "2551";
	private static final String INVALID_DOCUMENT_NUMBER = "2563";

	/** The one way the stand-in's rentals are paid: the whole rental in advance, by card. */
	private static final String PREPAID = "PREPAID";

	private final DataSet data;
	private final CheckoutApi checkouts;
	private final CheckoutV1Forms forms;
	final JsonNode cars = DataSet.load("cars.json");
	/** The offers of each checkout started: its rentable cars by id. */
	private final Map<String, Map<String, Rentable>> started = new LinkedHashMap<>();

	/** A car as it can be booked: the offer, an office, the additionals it comes with, its price. */
	private record Rentable(String provider, JsonNode car, JsonNode category, Search search, JsonNode office, List<JsonNode> additionals,
			Map<String, Object> price) {
	}

	CarsApi(DataSet data, CheckoutApi checkouts) {
		this.data = data;
		this.checkouts = checkouts;
		this.forms = new CheckoutV1Forms(checkouts);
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
			case "POST bookings":
				return startCheckout(req.json().path("search_item_id").asText(""), site, lang);
			default:
				if (req.method.equals("PATCH") && path.size() == 4 && path.get(0).equals("bookings") && path.get(2).equals("forms")) {
					return book(req.json(), path.get(1), path.get(3), lang);
				}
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
	 * one-way fee when dropped off elsewhere, and the taxes on all of it; its difference against the base rental (the car
	 * alone) is what the additionals add to the total for the days charged.
	 */
	Map<String, Object> price(double dailyUsd, List<JsonNode> additionals, Search search, JsonNode currency, boolean oneWay) {
		double ratio = currency.path("ratio").asDouble();
		int days = search.days();
		long base = Math.round(dailyUsd * ratio) * days;
		long fee = oneWay ? Math.round(cars.path("one_way_fee_usd").asDouble() * ratio) : 0;
		long baseTotal = base + fee + Math.round((base + fee) * cars.path("tax_rate").asDouble());
		List<Object> inclusions = new ArrayList<>();
		for (JsonNode additional : additionals) {
			long total = Math.round(additional.path("daily_usd").asDouble() * ratio) * days;
			base += total;
			inclusions.add(obj("code", additional.path("code").asText(), "total", total));
		}
		long taxes = Math.round((base + fee) * cars.path("tax_rate").asDouble());
		long total = base + fee + taxes;
		return obj("currency", currencyJson(currency), "total", total, "daily", Math.round((double)total / days), "base", base,
				"charges", fee + taxes, "retention", 0, "rate", 0, "inclusions", inclusions,
				"further_taxes", List.of(), "difference_against_base", total - baseTotal);
	}

	// ---- rental companies

	/** The rental company whose name has the description's words (a landing page names it, e.g. "rodovia-locadora"). */
	private Reply provider(String description, String lang) {
		String wanted = description == null ? "" : PlacesApi.plain(description.replace('-', ' ').replace('_', ' '));
		for (JsonNode provider : cars.path("providers")) {
			if (!wanted.isEmpty() && PlacesApi.plain(provider.path("name").asText()).contains(wanted)) {
				return Reply.ok(obj("code", provider.path("code").asText(), "name", provider.path("name").asText(), "logo_url", null));
			}
		}
		return MobileApi.error(404, "NOT_FOUND", text(lang, "unknown_provider"));
	}

	String text(String lang, String key, Object... vars) {
		return PlacesApi.text(cars.path("texts"), lang, key, vars);
	}

	// ---- booking

	/**
	 * POST bookings: the checkout of an offer (its item id names it): each of the company's offices at the pick-up place
	 * with the car alone and with each additional, paid in advance.
	 */
	private Reply startCheckout(String itemId, String site, String lang) {
		String[] parts = itemId.split("-", 3);
		Search search = parts.length == 3 ? Search.of(parts[2]) : null;
		JsonNode provider = parts.length == 3 ? provider(parts[0]) : null;
		JsonNode category = null;
		JsonNode car = null;
		for (JsonNode each : cars.path("categories")) {
			for (JsonNode fleet : each.path("fleet")) {
				if (parts.length == 3 && each.path("code").asText().equals(parts[1]) && fleet.path("provider").asText().equals(parts[0])) {
					category = each;
					car = fleet;
				}
			}
		}
		if (search == null || car == null || offices(provider, search.pickUp(), search.pickUpAirport()).isEmpty()) {
			return MobileApi.error(404, ITEM_NOT_FOUND, "No car offer " + itemId);
		}
		Reply invalid = validate(search, lang);
		if (invalid != null) {
			return invalid;
		}
		JsonNode currency = currency(site);
		JsonNode dropOffice = offices(provider, search.dropOff(), search.dropOffAirport()).get(0);
		List<List<JsonNode>> choices = List.of(List.of(), List.of(cars.path("additionals").get(0)), List.of(cars.path("additionals").get(1)),
				List.of(cars.path("additionals").get(0), cars.path("additionals").get(1)));
		Map<String, Rentable> rentables = new LinkedHashMap<>();
		List<Object> items = new ArrayList<>();
		int number = 0;
		for (JsonNode office : offices(provider, search.pickUp(), search.pickUpAirport())) {
			number++;
			List<Object> rentableCars = new ArrayList<>();
			for (List<JsonNode> additionals : choices) {
				StringBuilder id = new StringBuilder(String.valueOf(number));
				additionals.forEach(additional -> id.append('.').append(additional.path("code").asText()));
				Rentable rentable = new Rentable(provider.path("code").asText(), car, category, search, office, additionals,
						price(car.path("daily_usd").asDouble(), additionals, search, currency, search.oneWay()));
				rentables.put(id.toString(), rentable);
				rentableCars.add(rentableJson(id.toString(), rentable, provider, currency, site, lang));
			}
			items.add(obj("pick_up", location(office, lang), "drop_off", location(dropOffice, lang), "rentable_cars", rentableCars));
		}
		Rentable base = rentables.get("1");
		CheckoutApi.Checkout checkout = checkouts.start(chosen(base, site, currency, lang));
		synchronized (started) {
			started.put(checkout.id, rentables);
		}
		JsonNode siteNode = data.siteOrFirst(site);
		return Reply.ok(obj("id", checkout.id, "terms_and_conditions_url", "https://" + siteNode.path("domain").asText() + "/legal/terms", "items", items,
				"form", obj("passengers", List.of(forms.passenger("ADULT", lang)), "contact", forms.contact(lang),
						"checkout_method_options", Map.of(PREPAID, obj("payment", forms.payment(lang), "vouchers", List.of()))),
				"sign_in_required", false, "card_validations_v1_format", cardValidations(), "tokenization_key", obj("token", checkout.tokenizationKey)));
	}

	/** What the user books: the rental at its price (its driver the one traveller), kept as the reservation's detail. */
	private CheckoutApi.Chosen chosen(Rentable rentable, String site, JsonNode currency, String lang) {
		JsonNode provider = provider(rentable.provider());
		List<Object> additionals = new ArrayList<>();
		rentable.additionals().forEach(additional -> additionals.add(DataSet.name(additional.path("names"), lang)));
		Map<String, Object> detail = obj("provider", provider.path("name").asText(), "model", rentable.car().path("model").asText(),
				"category", DataSet.name(rentable.category().path("names"), lang), "pick_up", rentable.search().pickUp(),
				"pick_up_address", rentable.office().path("address").asText(), "pick_up_time", rentable.search().from().toString(),
				"drop_off", rentable.search().dropOff(), "drop_off_time", rentable.search().to().toString(), "additionals", additionals);
		return new CheckoutApi.Chosen("CAR", data.siteOrFirst(site).path("site").asText(), currency.path("id").asText(),
				((Number)rentable.price().get("total")).doubleValue(), Map.of("ADULT", 1), rentable.search().from().toLocalDate(), detail);
	}

	private Map<String, Object> rentableJson(String id, Rentable rentable, JsonNode provider, JsonNode currency, String site, String lang) {
		List<Object> additionals = new ArrayList<>();
		for (JsonNode additional : rentable.additionals()) {
			additionals.add(obj("code", additional.path("code").asText(), "title", DataSet.name(additional.path("names"), lang),
					"description", DataSet.name(additional.path("descriptions"), lang),
					"total", Math.round(additional.path("daily_usd").asDouble() * currency.path("ratio").asDouble()) * rentable.search().days()));
		}
		Map<String, Object> price = rentable.price();
		// The ways to pay this rental's price, as the shared checkout offers them
		Map<String, Object> payments = checkouts.payments(new CheckoutApi.Checkout(chosen(rentable, site, currency, lang)));
		boolean refundable = provider.path("fully_refundable").asBoolean();
		return obj("id", id, "car", car(rentable.car(), rentable.category()), "additionals", additionals, "base", rentable.additionals().isEmpty(),
				"checkout_methods", Map.of(PREPAID, obj("pre_payment_price", price, "at_destination_price", null,
						"payment_options", obj("without_interest", payments.get("without_interest"), "with_interest", payments.get("with_interest"), "at_destination", List.of()),
						"total_price", price)),
				"includes_mandatory_insurances", true, "cancellation_policies", List.of(text(lang, refundable ? "cancel_free" : "cancel_fee")),
				"fully_refundable", refundable,
				"age_policy", obj("minimum_age", provider.path("minimum_age").asInt(), "maximum_age", provider.path("maximum_age").asInt()));
	}

	private Map<String, Object> location(JsonNode office, String lang) {
		return obj("address", office.path("address").asText(),
				"opening_hours", List.of(text(lang, "opening_hours", "opens", office.path("opens").asText(), "closes", office.path("closes").asText())));
	}

	/** The card rules as the cars API hands them (in the older naming of its fields). */
	private List<Object> cardValidations() {
		List<Object> result = new ArrayList<>();
		for (Object each : checkouts.cardValidations()) {
			Map<?, ?> rule = (Map<?, ?>)each;
			result.add(obj("cardCode", rule.get("card_code"), "bankCode", rule.get("bank_code"), "cardType", rule.get("card_type"),
					"numberRegex", rule.get("number_regex"), "lengthRegex", rule.get("length_regex"), "codeRegex", rule.get("code_regex")));
		}
		return result;
	}

	/**
	 * PATCH bookings/{checkoutId}/forms/{itemId}: the filled form books the rentable car of the checkout (or asks the risk
	 * questions), or the answers to them do; the reservation keeps the price of the car with its additionals.
	 */
	private Reply book(JsonNode body, String checkoutId, String itemId, String lang) {
		CheckoutApi.Checkout checkout = checkouts.checkout(checkoutId);
		Map<String, Rentable> rentables;
		synchronized (started) {
			rentables = started.get(checkoutId);
		}
		Rentable rentable = rentables == null ? null : rentables.get(itemId);
		if (checkout == null || rentable == null) {
			return MobileApi.error(404, ITEM_NOT_FOUND, "No car " + itemId + " in checkout " + checkoutId);
		}
		JsonNode form = body.path("form");
		CheckoutApi.Result result;
		if (form.path("payment").isMissingNode() && form.path("risk_questions").size() > 0) {
			result = checkouts.answer(checkout, CheckoutV1Forms.answers(form));
		} else {
			// The way to pay is named by its payment option: the card's code and the number of installments
			String paymentId = form.path("payment").path("installment").path("payment_id").asText("");
			CheckoutApi.Submission filled = CheckoutV1Forms.submission(form, lang);
			String[] payment = paymentId.split("-");
			result = checkouts.complete(checkout, new CheckoutApi.Submission(filled.travellers(), filled.email(), filled.phone(), filled.cardToken(), null,
					payment[0].isEmpty() ? null : payment[0], payment.length > 1 ? Integer.parseInt(payment[1]) : 0, null, lang));
		}
		if (result.reservation() != null && !rentable.additionals().isEmpty()) {
			result.reservation().detail.put("total", ((Number)rentable.price().get("total")).doubleValue());
			result.reservation().detail.set("additionals", Http.JSON.valueToTree(chosen(rentable, "", currency(checkout.chosen.site()), lang).detail().get("additionals")));
		}
		String status = ToursApi.status(result);
		if (status.equals("BOOKING_ERROR")) {
			// A wrong field that is not the card's: the document number has its own error, anything else is refused
			boolean document = result.causes().stream().anyMatch(cause -> "invalid_passenger_document_number".equals(cause.get("error_code")));
			return MobileApi.error(400, document ? INVALID_DOCUMENT_NUMBER : INVALID_OPERATION, String.valueOf(result.causes()));
		}
		Map<String, Object> answer = obj("checkout_id", result.reservation() != null ? result.reservation().transactionId : checkout.id,
				"booking_status", status.equals("FIX_CREDIT_CARD") ? "NEW_CREDIT_CARD" : status);
		if (result.status().equals(CheckoutApi.QUESTIONS)) {
			answer.put("risk_questions", CheckoutV1Forms.riskQuestions(result.questions()));
		}
		return Reply.ok(answer);
	}
}
