// Stand-in for the apps' servers (which can't be had): the older app's shopping API (price alerts, wishlists) under /service, kept per user in memory.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Each call is the signed-in user's (the X-Session-Token of the sign-in): price alerts on routes of the data set's cities
 * with a maximum price, and wishlist items (a product's code, described by the product's API: see {@link #describe}).
 */
final class ShoppingApi {

	private final DataSet data;
	private final Accounts accounts;
	private final PlacesApi places;
	private final Map<String, List<ObjectNode>> alerts = new LinkedHashMap<>();
	private final Map<String, List<Map<String, Object>>> wishlists = new LinkedHashMap<>();
	/** How each product type's wishlist items are described: (item code, language) to the item's product. */
	private final Map<String, BiFunction<String, String, Object>> describers = new LinkedHashMap<>();
	/** The city of a hotel of the data set (by its id), null for none. */
	private Function<String, String> hotelCities = id -> null;
	private long lastId = 7000;

	ShoppingApi(DataSet data, Accounts accounts, PlacesApi places) {
		this.data = data;
		this.accounts = accounts;
		this.places = places;
	}

	/** Registers how the wishlist describes the items of a product type ("flight", "hotel"...). */
	void describe(String productType, BiFunction<String, String, Object> describer) {
		describers.put(productType, describer);
	}

	/** Registers where the hotels of the hotels' price alerts are. */
	void hotelCities(Function<String, String> hotelCities) {
		this.hotelCities = hotelCities;
	}

	/** The answer to a request whose path follows /service (mapi-subscriptions, wishlist items), or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		boolean alertsPath = path.size() >= 2 && path.get(0).equals("mapi-subscriptions") && path.get(1).equals("alerts");
		boolean wishlistPath = path.size() >= 4 && path.get(0).equals("mapi-social") && path.get(1).equals("users") && path.get(3).equals("wishlistitems");
		if (!alertsPath && !wishlistPath) {
			return null;
		}
		Accounts.Session session = accounts.authenticate(req.header("X-Session-Token"), Instant.now());
		Accounts.User user = session == null ? null : accounts.userById(session.userId);
		if (user == null) {
			return MobileApi.error(401, "1207", "Sign in again");
		}
		String lang = data.language(req.q("language"), req.q("site"));
		synchronized (this) {
			return alertsPath ? alerts(req, path.subList(2, path.size()), user) : wishlist(req, path.get(2), path.subList(4, path.size()), user, lang);
		}
	}

	// ---- price alerts

	private Reply alerts(Req req, List<String> rest, Accounts.User user) {
		List<ObjectNode> mine = alerts.computeIfAbsent(user.id, key -> new ArrayList<>());
		String route = req.method + (rest.isEmpty() ? "" : " id");
		switch (route) {
			case "GET":
				if (!user.id.equals(req.q("user_id"))) {
					return MobileApi.error(403, "FORBIDDEN", "Alerts of another user");
				}
				return Reply.ok(mine);
			case "POST":
				return save(req, null, user, mine);
			case "PUT id":
				return save(req, alert(mine, rest.get(0)), user, mine);
			case "DELETE id":
				ObjectNode removed = alert(mine, rest.get(0));
				if (removed == null) {
					return MobileApi.error(404, "ALERT_NOT_FOUND", "No alert " + rest.get(0));
				}
				mine.remove(removed);
				return Reply.empty(200);
			default:
				return null;
		}
	}

	private static ObjectNode alert(List<ObjectNode> mine, String id) {
		for (ObjectNode alert : mine) {
			if (alert.path("id").asText().equals(id)) {
				return alert;
			}
		}
		return null;
	}

	/** A new alert, or the changes to an existing one: a route between two cities, a maximum price and a stay. */
	private Reply save(Req req, ObjectNode existing, Accounts.User user, List<ObjectNode> mine) {
		if (req.method.equals("PUT") && existing == null) {
			return MobileApi.error(404, "ALERT_NOT_FOUND", "No such alert");
		}
		JsonNode body = req.json();
		if (!body.isObject()) {
			throw new Http.BadRequest("The alert is a JSON object");
		}
		ObjectNode alert = (ObjectNode)body.deepCopy();
		JsonNode route = alert.path("route");
		String destination = route.path("destination").asText(null);
		String origin = route.path("origin").asText(null);
		boolean ofHotels = alert.path("options").size() > 0;
		for (JsonNode option : alert.path("options")) {
			ofHotels &= option.path("hotel_oid").canConvertToLong();
		}
		// An alert of a hotel names the hotel instead of a route: its route is the hotel's city
		if (!ofHotels && (data.city(destination) == null || (origin != null && data.city(origin) == null))) {
			return MobileApi.error(400, "INVALID_ROUTE", "Unknown city " + origin + " or " + destination);
		}
		if (ofHotels && destination == null) {
			String city = hotelCities.apply(alert.path("options").path(0).path("hotel_oid").asText());
			if (city == null) {
				return MobileApi.error(400, "INVALID_HOTEL", "Unknown hotel " + alert.path("options").path(0).path("hotel_oid").asText());
			}
			alert.putObject("route").put("destination", city);
		}
		for (JsonNode option : alert.path("options")) {
			JsonNode price = option.path("price");
			if (price.path("amount").asDouble() <= 0 || data.currency(price.path("currency").asText()) == null) {
				return MobileApi.error(400, "INVALID_PRICE", "A price alert needs a maximum price in a known currency");
			}
		}
		String clientId = alert.path("client").path("id").asText(user.id);
		if (!clientId.equals(user.id)) {
			return MobileApi.error(403, "FORBIDDEN", "An alert of another user");
		}
		alert.putObject("client").put("id", user.id);
		if (existing == null) {
			alert.put("id", ++lastId);
			mine.add(alert);
		} else {
			alert.put("id", existing.path("id").asLong());
			mine.set(mine.indexOf(existing), alert);
		}
		return Reply.ok(alert);
	}

	// ---- wishlist items

	private Reply wishlist(Req req, String userId, List<String> rest, Accounts.User user, String lang) {
		if (!user.id.equals(userId)) {
			return MobileApi.error(403, "FORBIDDEN", "The wishlist of another user");
		}
		List<Map<String, Object>> items = wishlists.computeIfAbsent(user.id, key -> new ArrayList<>());
		String route = req.method + " " + String.join("/", rest);
		if (route.equals("GET checkstatus")) {
			Map<String, Object> item = item(items, req.q("id"), req.q("product_type"));
			return Reply.ok(obj("id", item == null ? null : item.get("item_id")));
		}
		if (route.equals("GET ")) {
			List<String> types = PlacesApi.split(req.q("product_types"));
			int offset = req.q("offset") == null ? 0 : Integer.parseInt(req.q("offset"));
			int limit = req.q("limit") == null ? items.size() : Integer.parseInt(req.q("limit"));
			List<Object> result = new ArrayList<>();
			for (Map<String, Object> item : items) {
				String type = (String)item.get("product_type");
				if ((types.isEmpty() || types.contains(type.toUpperCase(Locale.ROOT))) && result.size() < offset + limit) {
					result.add(obj("id", item.get("item_id"), "product_type", type.toUpperCase(Locale.ROOT), "creation_date",
							Instant.ofEpochMilli((Long)item.get("created")).truncatedTo(ChronoUnit.SECONDS).toString(),
							"product", describers.get(type).apply((String)item.get("code"), lang)));
				}
			}
			return Reply.ok(result.subList(Math.min(offset, result.size()), result.size()));
		}
		if (route.equals("POST ")) {
			String code = req.field("id");
			String type = req.field("product_type");
			if (code == null || type == null || !describers.containsKey(type)) {
				throw new Http.BadRequest("id and a product_type of " + describers.keySet() + " are required");
			}
			describers.get(type).apply(code, lang);
			Map<String, Object> item = item(items, code, type);
			if (item == null) {
				item = obj("item_id", String.valueOf(++lastId), "code", code, "product_type", type, "created", Instant.now().toEpochMilli());
				items.add(item);
			}
			return Reply.ok(obj("id", item.get("item_id")));
		}
		if (req.method.equals("DELETE") && rest.size() == 1) {
			boolean removed = items.removeIf(item -> item.get("item_id").equals(rest.get(0)));
			return removed ? Reply.empty(200) : MobileApi.error(404, "ITEM_NOT_FOUND", "No wishlist item " + rest.get(0));
		}
		return null;
	}

	/** The user's price alerts, oldest first. */
	synchronized List<JsonNode> alertsOf(String userId) {
		return new ArrayList<>(alerts.getOrDefault(userId, List.of()));
	}

	/** The products in the user's wishlist ("hotel 301001"), oldest first. */
	synchronized List<String> wishlistOf(String userId) {
		List<String> result = new ArrayList<>();
		wishlists.getOrDefault(userId, List.of()).forEach(item -> result.add(item.get("product_type") + " " + item.get("code")));
		return result;
	}

	private static Map<String, Object> item(List<Map<String, Object>> items, String code, String type) {
		for (Map<String, Object> item : items) {
			if (item.get("code").equals(code) && item.get("product_type").equals(type)) {
				return item;
			}
		}
		return null;
	}
}
