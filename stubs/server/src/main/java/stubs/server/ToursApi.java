// Stand-in for the apps' servers (which can't be had): the older app's tickets and tours API (mapi-destinationservices; its host api.travelsite.example/v3 reaches it through the route) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Tickets and tours of the data set (tours.json), by city: each with its modalities (options), their prices in dollars
 * per adult and per child, schedules, the weekdays it runs and the most people a booking takes.
 */
final class ToursApi {

	private static final int DEFAULT_LIMIT = 20;

	private final DataSet data;
	final JsonNode tours = DataSet.load("tours.json");

	ToursApi(DataSet data) {
		this.data = data;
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
					: Reply.ok(detail(service, currency(site, req.q("currency_code")), lang));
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
			items.add(summary(service, currency, lang));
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
				"city", cityJson(city, lang)));
	}

	/** The cheapest adult price of its modalities, in dollars. */
	private static double fromUsd(JsonNode service) {
		double min = Double.MAX_VALUE;
		for (JsonNode modality : service.path("modalities")) {
			min = Math.min(min, modality.path("adult_usd").asDouble());
		}
		return min;
	}

	/** A service as the list shows it: name, type, city, its cheapest price. */
	private Map<String, Object> summary(JsonNode service, JsonNode currency, String lang) {
		Map<String, Object> summary = obj("id", service.path("id").asText(), "name", DataSet.name(service.path("names"), lang),
				"category", DataSet.name(service.path("categories"), lang), "type", obj("type", service.path("type").asText(), "subtype", null),
				"images_urls", List.of(), "pickup", service.path("pickup").asBoolean(), "duration", duration(service, lang),
				"city", cityJson(data.city(service.path("city").asText()), lang), "price", price(fromUsd(service), 0, currency));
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
	private Map<String, Object> detail(JsonNode service, JsonNode currency, String lang) {
		Map<String, Object> detail = summary(service, currency, lang);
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

	private Map<String, Object> cityJson(JsonNode city, String lang) {
		JsonNode country = data.country(city.path("country_id").asText());
		String countryName = country == null ? null : DataSet.name(country.path("names"), lang);
		String name = DataSet.name(city.path("names"), lang);
		return obj("id", city.path("internal_id").asLong(), "code", city.path("id").asText(), "name", name, "full_name", name + ", " + countryName,
				"country_code", city.path("country_id").asText(), "country_name", countryName);
	}

	String text(String lang, String key, Object... vars) {
		JsonNode texts = tours.path("texts");
		JsonNode text = texts.path(lang).path(key);
		return DataSet.fill(text.isMissingNode() ? texts.path("es").path(key).asText(key) : text.asText(), vars);
	}
}
