// Stand-in for the apps' servers (which can't be had): the older app's mobile API (confite, mapi-cross, push-notifications) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.BadRequest;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class MobileApi {

	private final DataSet data;
	private final Instant dataLoaded = Instant.now();
	private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
	private final List<Map<String, Object>> bookings = new ArrayList<>();

	MobileApi(DataSet data) {
		this.data = data;
	}

	/** The answer to a request whose path follows /service, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		try {
			String route = req.method + " " + String.join("/", path);
			String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
			String lang = data.language(req.q("language"), site);
			switch (route) {
				case "GET confite/mapi/site-configurations":
					return Reply.ok(siteConfigurations(lang));
				case "GET confite/mapi/status":
					synchronized (data) {
						return Reply.ok(status(site, lang, req.header("X-clientInfo")));
					}
				case "GET confite/mapi/raters":
					return raters(site);
				case "GET mapi-cross/travellerskit/countries":
					return Reply.ok(countries(lang));
				case "GET mapi-cross/travellerskit/currencies":
					return Reply.ok(currencies(lang));
				case "GET mapi-cross/document-types":
					return Reply.ok(documentTypes(lang));
				case "PUT push-notifications/users":
					return registerDevice(req, site);
				case "POST push-notifications/bookings":
					return registerBooking(req);
				default:
					if (req.method.equals("GET") && path.size() == 4 && String.join("/", path.subList(0, 3)).equals("mapi-cross/travellerskit/currencies")) {
						JsonNode currency = data.currency(path.get(3));
						return currency == null ? error(404, "CURRENCY_NOT_FOUND", "Unknown currency " + path.get(3)) : Reply.ok(currency(currency, lang));
					}
					return null;
			}
		} catch (BadRequest e) {
			return error(400, "BAD_REQUEST", e.getMessage());
		}
	}

	/** The mapi error body that the app's response validator reads (code, message). */
	static Reply error(int status, String code, String message) {
		return Reply.json(status, obj("code", code, "message", message));
	}

	// ---- confite

	/** Every site's configuration (the app keeps the one of its site), with names in the requested language. */
	private List<Object> siteConfigurations(String lang) {
		List<Object> result = new ArrayList<>();
		for (JsonNode site : data.sites) {
			List<Object> products = new ArrayList<>();
			for (JsonNode product : site.path("products")) {
				JsonNode city = data.city(product.path("default_city").asText());
				products.add(obj(
						"type", product.path("type").asText(),
						"status", product.path("status").asText(),
						"default_city", city == null ? null : obj(
								"id", city.path("id").asText(),
								"internal_id", city.path("internal_id").asText(),
								"name", DataSet.name(city.path("names"), lang),
								"country_id", city.path("country_id").asText(),
								"geo_location", obj("latitude", city.path("latitude").asDouble(), "longitude", city.path("longitude").asDouble())),
						"emission_anticipation_days", product.path("emission_anticipation_days").asInt(),
						"last_available_hour", product.path("last_available_hour").asInt(),
						"last_available_minute", product.path("last_available_minute").asInt(),
						"currencies", obj(
								"local", currencyEntries(site.path("local_currencies"), lang),
								"non_local", currencyEntries(site.path("non_local_currencies"), lang))));
			}
			String domain = site.path("domain").asText();
			JsonNode country = data.country(site.path("site").asText());
			result.add(obj(
					"site", site.path("site").asText(),
					"language", site.path("language").asText(),
					"country", country == null ? null : country(country, lang),
					"products", products,
					"domain", obj("base", domain, "media_content", site.path("media_content").asText()),
					"contact", obj("phone", site.path("phone").asText(), "skype", site.path("skype").asText()),
					"extras", obj(
							"PRIVACY_POLICY_URL", "https://" + domain + "/legal/privacy",
							"TERMS_AND_CONDITIONS_URL", "https://" + domain + "/legal/terms",
							"CURRENT_PROMOTIONS_URL", "https://" + domain + "/promotions")));
		}
		return result;
	}

	private List<Object> currencyEntries(JsonNode codes, String lang) {
		List<Object> entries = new ArrayList<>();
		for (JsonNode code : codes) {
			JsonNode currency = data.currency(code.asText());
			entries.add(obj("code", currency.path("id").asText(), "mask", currency.path("mask").asText(),
					"name", DataSet.name(currency.path("names"), lang)));
		}
		return entries;
	}

	/**
	 * The status of the app on the requested site: an update demand worked out from the app's version code (X-clientInfo
	 * header; an app that names none must update) against the data set's thresholds, and the site's products and
	 * features under maintenance.
	 */
	private Map<String, Object> status(String siteCode, String lang, String clientInfo) {
		long versionCode = versionCode(clientInfo);
		long force = data.appVersions.path("force_update_below_version_code").asLong();
		long suggested = data.appVersions.path("suggested_update_below_version_code").asLong();
		Map<String, Object> update;
		if (versionCode < force) {
			update = obj("type", "FORCE", "title", data.text(lang, "update.force.title"),
					"message", data.text(lang, "update.force.message"), "button_text", data.text(lang, "update.button"));
		} else if (versionCode < suggested) {
			update = obj("type", "SUGGESTED", "title", data.text(lang, "update.suggested.title"),
					"message", data.text(lang, "update.suggested.message"), "button_text", data.text(lang, "update.button"));
		} else {
			update = obj("type", "OK");
		}
		JsonNode site = data.site(siteCode);
		List<Object> maintenance = new ArrayList<>();
		List<Object> features = new ArrayList<>();
		if (site != null) {
			for (JsonNode item : site.path("maintenance")) {
				maintenance.add(obj("type", item.path("type").asText(), "status", item.path("status").asText()));
			}
			for (JsonNode feature : site.path("features")) {
				features.add(obj("type", feature.path("type").asText(), "status", feature.path("status").asText()));
			}
		}
		return obj("site", siteCode, "update", update, "maintenance_products", maintenance, "maintenance_features", features);
	}

	private static long versionCode(String clientInfo) {
		if (clientInfo != null) {
			try {
				return Http.JSON.readTree(clientInfo).path("appVersionCode").asLong(0);
			} catch (Exception e) {
				return 0;
			}
		}
		return 0;
	}

	private Reply raters(String siteCode) {
		JsonNode site = data.site(siteCode);
		if (site == null) {
			return error(404, "SITE_NOT_FOUND", "Unknown site " + siteCode);
		}
		JsonNode raters = site.path("raters");
		return Reply.ok(obj("id", site.path("site").asText(), "enabled", raters.path("enabled").asBoolean(),
				"min_app_loads", raters.path("min_app_loads").asLong(), "min_prod_loads", raters.path("min_prod_loads").asLong()));
	}

	// ---- mapi-cross

	private List<Object> countries(String lang) {
		List<Object> result = new ArrayList<>();
		for (JsonNode country : data.countries) {
			result.add(country(country, lang));
		}
		return result;
	}

	private static Map<String, Object> country(JsonNode country, String lang) {
		return obj("id", country.path("id").asText(), "name", DataSet.name(country.path("names"), lang),
				"phone_code", country.path("phone_code").asText(), "intl_access_code", country.path("intl_access_code").asText(),
				"internal_id", country.path("internal_id").asText());
	}

	private List<Object> currencies(String lang) {
		List<Object> result = new ArrayList<>();
		for (JsonNode currency : data.currencies) {
			result.add(currency(currency, lang));
		}
		return result;
	}

	/**
	 * The app's ratio of a currency is what one unit of it is worth in US dollars (a price times the ratio is its price
	 * in dollars); the data set holds how many units a dollar buys.
	 */
	private Map<String, Object> currency(JsonNode currency, String lang) {
		return obj("id", currency.path("id").asText(), "description", DataSet.name(currency.path("names"), lang),
				"country_id", currency.path("country_id").asText(), "ratio", (float) (1 / currency.path("ratio").asDouble()),
				"symbol", currency.path("symbol").asText(), "mask", currency.path("mask").asText(),
				"last_update", dataLoaded.toEpochMilli());
	}

	private List<Object> documentTypes(String lang) {
		List<Object> result = new ArrayList<>();
		for (JsonNode type : data.documentTypes) {
			result.add(obj("id", type.path("id").asText(), "code", type.path("code").asText(), "country", type.path("country").asText(),
					"type", type.path("type").asText(), "description", DataSet.name(type.path("names"), lang),
					"chas_doc", type.path("chas_doc").asText()));
		}
		return result;
	}

	// ---- push-notifications

	/** Registers (or updates) a device for push notifications, keyed by its push token. */
	private Reply registerDevice(Req req, String site) {
		String token = req.field("token");
		String upaId = req.field("upa_id");
		String countryId = req.field("country_id");
		if (token == null || upaId == null || countryId == null) {
			return error(400, "INVALID_DEVICE", "token, upa_id and country_id are required");
		}
		if (data.country(countryId) == null) {
			return error(400, "INVALID_COUNTRY", "Unknown country " + countryId);
		}
		synchronized (devices) {
			devices.put(token, obj("token", token, "upa_id", upaId, "country_id", countryId.toUpperCase(Locale.ROOT),
					"brand", req.field("brand"), "device_type", req.field("device_type"), "social_id", req.field("social_id"),
					"site", site, "registered_at", Instant.now().toString()));
		}
		return Reply.empty(200);
	}

	private Reply registerBooking(Req req) {
		String upaId = req.field("upa_id");
		String idCro = req.field("id_cro");
		String productType = req.field("product_type");
		if (upaId == null || idCro == null || productType == null) {
			return error(400, "INVALID_BOOKING", "upa_id, id_cro and product_type are required");
		}
		synchronized (bookings) {
			bookings.add(obj("upa_id", upaId, "id_cro", idCro, "product_type", productType));
		}
		return Reply.empty(200);
	}

	void setMaintenance(String siteCode, String product, String status) {
		JsonNode site = data.site(siteCode);
		if (site == null) {
			throw new IllegalArgumentException("Unknown site " + siteCode);
		}
		synchronized (data) {
			ArrayNode maintenance = (ArrayNode) site.path("maintenance");
			for (int i = maintenance.size() - 1; i >= 0; i--) {
				if (maintenance.get(i).path("type").asText().equalsIgnoreCase(product)) {
					maintenance.remove(i);
				}
			}
			if (status != null) {
				maintenance.addObject().put("type", product.toUpperCase(Locale.ROOT)).put("status", status.toUpperCase(Locale.ROOT));
			}
		}
	}

	void setUpdateThresholds(long forceBelowVersionCode, long suggestBelowVersionCode) {
		synchronized (data) {
			((ObjectNode) data.appVersions).put("force_update_below_version_code", forceBelowVersionCode)
					.put("suggested_update_below_version_code", suggestBelowVersionCode);
		}
	}

	List<Map<String, Object>> bookings() {
		synchronized (bookings) {
			return List.copyOf(bookings);
		}
	}

	List<Map<String, Object>> devices() {
		synchronized (devices) {
			return Collections.unmodifiableList(new ArrayList<>(devices.values()));
		}
	}
}
