// Stand-in for the apps' servers (which can't be had): the older app's tickets and tours API (mapi-destinationservices; its host api.travelsite.example/v3 reaches it through the route) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Tickets and tours of the data set (tours.json), by city: each with its modalities (options), their prices in dollars
 * per adult and per child, schedules, the weekdays it runs and the most people a booking takes. Bookings go through the
 * shared checkout ({@link CheckoutApi}) into the reservations (product DESTINATION_SERVICE).
 */
final class ToursApi {

	private static final int DEFAULT_LIMIT = 20;
	/** Error codes of the tickets and tours API, as the app's TicketsToursErrorCode names them. */
	private static final String EXPIRED_SESSION = "2103";
	private static final String AVAILABILITY_NOT_FOUND = "2173";

	private final DataSet data;
	private final PlacesApi places;
	private final CheckoutApi checkouts;
	private final CheckoutV1Forms forms;
	final JsonNode tours = DataSet.load("tours.json");

	ToursApi(DataSet data, PlacesApi places, CheckoutApi checkouts) {
		this.data = data;
		this.places = places;
		this.checkouts = checkouts;
		this.forms = new CheckoutV1Forms(checkouts);
	}

	/** The answer to a request whose path follows /service/mapi-destinationservices, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		String site = req.q("site") == null ? "AR" : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		if (req.method.equals("GET") && path.equals(List.of("availabilities"))) {
			return availabilities(req, site, lang);
		}
		if (req.method.equals("GET") && path.size() == 2 && path.get(0).equals("availabilities")) {
			JsonNode service = service(path.get(1));
			return service == null ? MobileApi.error(404, "NOT_FOUND", text(lang, "not_found"))
					: Reply.ok(detail(service, currency(site, req.q("currency_code")), site, lang));
		}
		if (req.method.equals("POST") && path.equals(List.of("bookings"))) {
			return startCheckout(req.json(), site, lang);
		}
		if (req.method.equals("PATCH") && path.size() == 2 && path.get(0).equals("bookings")) {
			return book(req.json().path("form"), path.get(1), lang);
		}
		return null;
	}

	// ---- search

	private Reply availabilities(Req req, String site, String lang) {
		String destination = req.q("destination");
		if (destination == null) {
			return MobileApi.error(400, "BAD_REQUEST", "destination is required");
		}
		JsonNode city = data.city(destination);
		if (city == null) {
			return MobileApi.error(400, "BAD_REQUEST", "Unknown destination " + destination);
		}
		JsonNode currency = currency(site, req.q("currency_code"));
		boolean descending = "desc".equalsIgnoreCase(req.q("order_type"));
		List<JsonNode> found = new ArrayList<>();
		for (JsonNode service : tours.path("services")) {
			if (service.path("city").asText().equals(city.path("id").asText())) {
				found.add(service);
			}
		}
		Comparator<JsonNode> byPrice = Comparator.comparingDouble(ToursApi::fromUsd);
		found.sort(descending ? byPrice.reversed() : byPrice);
		int offset = req.q("offset") == null ? 0 : Integer.parseInt(req.q("offset"));
		int limit = req.q("limit") == null ? DEFAULT_LIMIT : Integer.parseInt(req.q("limit"));
		List<Object> items = new ArrayList<>();
		for (JsonNode service : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
			items.add(summary(service, currency, site, lang));
		}
		List<Object> sortValues = new ArrayList<>();
		for (String type : List.of("asc", "desc")) {
			sortValues.add(obj("value", "price", "type", type, "label", text(lang, "sort_price_" + type), "selected", descending == type.equals("desc")));
		}
		List<Object> currencyValues = new ArrayList<>();
		for (String code : new LinkedHashSet<>(List.of(localCurrency(site), "USD"))) {
			currencyValues.add(obj("value", code, "label", data.currency(code).path("mask").asText(), "selected", code.equals(currency.path("id").asText())));
		}
		return Reply.ok(obj("items", items, "paging", obj("offset", offset, "limit", limit, "total", found.size()), "facets", List.of(),
				"sorting", obj("criteria", "order_by", "values", sortValues), "currencies", obj("criteria", "currency_code", "values", currencyValues),
				"city", places.cityJson(city, lang)));
	}

	/** The cheapest adult price of its modalities, in dollars. */
	private static double fromUsd(JsonNode service) {
		double min = Double.MAX_VALUE;
		for (JsonNode modality : service.path("modalities")) {
			min = Math.min(min, modality.path("adult_usd").asDouble());
		}
		return min;
	}

	/** A service as the list shows it: name, type, city, its picture (on the site's media host), its cheapest price. */
	private Map<String, Object> summary(JsonNode service, JsonNode currency, String site, String lang) {
		Map<String, Object> summary = obj("id", service.path("id").asText(), "name", DataSet.name(service.path("names"), lang),
				"category", DataSet.name(service.path("categories"), lang), "type", obj("type", service.path("type").asText(), "subtype", null),
				"images_urls", List.of("https://" + data.siteOrFirst(site).path("media_content").asText() + "/tours/" + service.path("id").asText() + ".jpg"), "pickup", service.path("pickup").asBoolean(), "duration", duration(service, lang),
				"city", places.cityJson(data.city(service.path("city").asText()), lang), "price", price(fromUsd(service), 0, currency));
		return summary;
	}

	JsonNode service(String id) {
		for (JsonNode service : tours.path("services")) {
			if (service.path("id").asText().equals(id)) {
				return service;
			}
		}
		return null;
	}

	/** The whole service: description, lists, age ranges, and each modality with its dates, schedules, capacity and additionals. */
	private Map<String, Object> detail(JsonNode service, JsonNode currency, String site, String lang) {
		Map<String, Object> detail = summary(service, currency, site, lang);
		List<Object> modalities = new ArrayList<>();
		List<String> dates = availableDates(service);
		for (JsonNode modality : service.path("modalities")) {
			List<Object> schedules = new ArrayList<>();
			for (JsonNode time : modality.path("schedules")) {
				schedules.add(obj("id", modality.path("id").asText() + "-" + time.asText().replace(":", ""), "time", time.asText()));
			}
			double adult = modality.path("adult_usd").asDouble();
			List<Object> additionals = new ArrayList<>();
			for (JsonNode additional : modality.path("additionals")) {
				double usd = additional.path("usd").asDouble();
				additionals.add(obj("id", additional.path("id").asText(), "name", DataSet.name(additional.path("names"), lang), "description", null,
						"price", price(usd, 0, currency), "price_sum", price(adult + usd, modality.path("child_usd").asDouble() + usd, currency)));
			}
			int max = service.path("max_people").asInt();
			modalities.add(obj("id", modality.path("id").asText(), "name", DataSet.name(modality.path("names"), lang),
					"description", DataSet.name(modality.path("descriptions"), lang), "use_policy", null, "hot", modality.path("hot").asBoolean(),
					"price", price(adult, modality.path("child_usd").asDouble(), currency), "duration", obj("value", 1),
					"capacity", obj("min_total_capacity", 1, "max_total_capacity", max, "adult", obj("min_capacity", 1, "max_capacity", max),
							"child_infant", obj("min_capacity", 0, "max_capacity", max - 1)),
					"schedules", schedules, "available_dates", dates, "additionals", additionals));
		}
		JsonNode ages = tours.path("ages");
		detail.putAll(obj("description", DataSet.name(service.path("descriptions"), lang), "highlights", service.path("highlights").path(lang),
				"inclusions", service.path("inclusions").path(lang), "exclusions", service.path("exclusions").path(lang), "modalities", modalities,
				"adult_age_range", ageRange(ages.path("adult")), "child_age_range", ageRange(ages.path("child")), "infant_age_range", ageRange(ages.path("infant"))));
		return detail;
	}

	/** The days it runs, from tomorrow on, as the app reads dates (local midnight written with a Z). */
	List<String> availableDates(JsonNode service) {
		List<String> dates = new ArrayList<>();
		LocalDate day = LocalDate.now().plusDays(1);
		for (int i = 0; i < tours.path("days_ahead").asInt(); i++, day = day.plusDays(1)) {
			for (JsonNode weekday : service.path("weekdays")) {
				if (weekday.asInt() == day.getDayOfWeek().getValue()) {
					dates.add(day + "T00:00:00Z");
				}
			}
		}
		return dates;
	}

	private static Map<String, Object> ageRange(JsonNode range) {
		return obj("min_age", range.path(0).asInt(), "max_age", range.path(1).asInt());
	}

	private String duration(JsonNode service, String lang) {
		int hours = service.path("hours").asInt();
		return hours == 0 ? null : text(lang, "duration", "hours", hours);
	}

	/** A price per adult (and per child) in the currency. */
	static Map<String, Object> price(double adultUsd, double childUsd, JsonNode currency) {
		double ratio = currency.path("ratio").asDouble();
		long best = Math.round(adultUsd * ratio);
		return obj("best", best, "base", best, "child", Math.round(childUsd * ratio), "currency", CarsApi.currencyJson(currency), "final_price", true);
	}

	private String localCurrency(String site) {
		return data.siteOrFirst(site).path("local_currencies").path(0).asText("USD");
	}

	/** The currency asked for, else the site's local one. */
	JsonNode currency(String site, String requested) {
		JsonNode currency = requested == null ? null : data.currency(requested);
		return currency != null ? currency : data.currency(localCurrency(site));
	}

	String text(String lang, String key, Object... vars) {
		return PlacesApi.text(tours.path("texts"), lang, key, vars);
	}

	// ---- booking

	/**
	 * POST bookings: the checkout of a modality on a date (and schedule) for a distribution ("adults-age-age...": adults,
	 * then each minor's age, infants go free), at the modality's and the additional's prices per adult and per child.
	 */
	private Reply startCheckout(JsonNode body, String site, String lang) {
		JsonNode service = service(body.path("item_id").asText());
		JsonNode modality = null;
		for (JsonNode each : service == null ? tours.path("none") : service.path("modalities")) {
			modality = each.path("id").asText().equals(body.path("modality_id").asText()) ? each : modality;
		}
		String date = body.path("date").asText("");
		String schedule = body.path("schedule").asText(null);
		String[] distribution = body.path("distribution").asText("0").split("-");
		int adults = Integer.parseInt(distribution[0]);
		JsonNode ages = tours.path("ages");
		int children = 0;
		for (int i = 1; i < distribution.length; i++) {
			children += Integer.parseInt(distribution[i]) >= ages.path("child").path(0).asInt() ? 1 : 0;
		}
		int infants = distribution.length - 1 - children;
		if (modality == null || !availableDates(service).contains(date + "T00:00:00Z") || adults < 1
				|| adults + children + infants > service.path("max_people").asInt() || (modality.path("schedules").size() > 0 && !has(modality.path("schedules"), schedule))) {
			return MobileApi.error(400, AVAILABILITY_NOT_FOUND, text(lang, "not_available"));
		}
		JsonNode additional = null;
		for (JsonNode each : modality.path("additionals")) {
			additional = each.path("id").asText().equals(body.path("additional_id").asText()) ? each : additional;
		}
		double extra = additional == null ? 0 : additional.path("usd").asDouble();
		JsonNode currency = currency(site, null);
		double ratio = currency.path("ratio").asDouble();
		long adult = Math.round((modality.path("adult_usd").asDouble() + extra) * ratio);
		long child = Math.round((modality.path("child_usd").asDouble() + extra) * ratio);
		long total = adult * adults + child * children;
		Map<String, Integer> travellers = new LinkedHashMap<>();
		travellers.put("ADULT", adults);
		travellers.put("CHILD", children);
		travellers.put("INFANT", infants);
		Map<String, Object> detail = obj("service_id", service.path("id").asText(), "name", DataSet.name(service.path("names"), lang),
				"city_code", service.path("city").asText(), "modality", DataSet.name(modality.path("names"), lang), "date", date, "schedule", schedule,
				"additional", additional == null ? null : DataSet.name(additional.path("names"), lang));
		CheckoutApi.Checkout checkout = checkouts.start(new CheckoutApi.Chosen("DESTINATION_SERVICE", data.siteOrFirst(site).path("site").asText(),
				currency.path("id").asText(), total, travellers, LocalDate.parse(date), detail));
		List<Object> passengers = new ArrayList<>();
		travellers.forEach((type, count) -> {
			for (int i = 0; i < count; i++) {
				passengers.add(forms.passenger(type, lang));
			}
		});
		String cancellation = text(lang, "cancellation");
		JsonNode siteNode = data.siteOrFirst(site);
		return Reply.ok(obj("id", checkout.id, "price", obj("adult_description", breakdown(adults, adult, ages.path("adult")),
				"child_description", breakdown(children, child, ages.path("child")), "infant_description", breakdown(infants, 0, ages.path("infant")),
				"currency", CarsApi.currencyJson(currency), "taxes", 0, "charges", 0, "retention", 0, "total", total, "cancellation_description", cancellation),
				"cancellation_policy", obj("descriptions", List.of(cancellation), "conditions", List.of()),
				"form", obj("contact", forms.contact(lang), "payment", forms.payment(lang), "passengers", passengers),
				"payments", checkouts.payments(checkout), "card_validations", checkouts.cardValidations(),
				"tokenization_key", obj("token", checkout.tokenizationKey), "sign_in_required", false,
				"terms_and_conditions_url", "https://" + siteNode.path("domain").asText() + "/legal/terms"));
	}

	private static boolean has(JsonNode values, String value) {
		for (JsonNode each : values) {
			if (each.asText().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> breakdown(int quantity, long each, JsonNode ages) {
		return obj("quantity", quantity, "subtotal", each * quantity, "age_range", ageRange(ages));
	}

	/**
	 * PATCH bookings/{id}: the filled form books the checkout (or asks the risk questions), or the answers to them do.
	 * A card the checkout refuses asks for another card (its security code alone: the same card again).
	 */
	private Reply book(JsonNode form, String id, String lang) {
		CheckoutApi.Checkout checkout = checkouts.checkout(id);
		if (checkout == null) {
			return MobileApi.error(404, EXPIRED_SESSION, "No checkout " + id);
		}
		CheckoutApi.Result result = form.path("payment").isMissingNode() && form.path("risk_questions").size() > 0
				? checkouts.answer(checkout, CheckoutV1Forms.answers(form)) : checkouts.complete(checkout, CheckoutV1Forms.submission(form, lang));
		Map<String, Object> answer = obj("booking_status", status(result), "checkout_id",
				result.reservation() != null ? result.reservation().transactionId : checkout.id);
		if (result.status().equals(CheckoutApi.QUESTIONS)) {
			answer.put("risk_questions", CheckoutV1Forms.riskQuestions(result.questions()));
		}
		return Reply.ok(answer);
	}

	/** The booking status of a checkout's outcome, as the app names it. */
	static String status(CheckoutApi.Result result) {
		switch (result.status()) {
			case CheckoutApi.SUCCESS:
				return "SUCCESS";
			case CheckoutApi.QUESTIONS:
				return "RISK_QUESTIONS";
			case CheckoutApi.CANCELED:
				return "RISK_REJECTED";
			default:
				for (Map<String, Object> cause : result.causes()) {
					String code = String.valueOf(cause.get("error_code"));
					if (code.equals("invalid_security_code")) {
						return "FIX_CREDIT_CARD";
					}
					if (code.startsWith("invalid_card") || code.equals("invalid_installments")) {
						return "NEW_CREDIT_CARD";
					}
				}
				return "BOOKING_ERROR";
		}
	}
}
