// Stand-in for the apps' servers (which can't be had): the older app's places (cities, airports, autocomplete) under /service/mapi-cross.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class PlacesApi {

	private static final int AUTOCOMPLETE_LIMIT = 10;

	final DataSet data;
	final JsonNode airports = DataSet.load("airports.json");

	PlacesApi(DataSet data) {
		this.data = data;
	}

	/** The answer to a request whose path follows /service (mapi-cross places), or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		if (!req.method.equals("GET") || path.isEmpty() || !path.get(0).equals("mapi-cross")) {
			return null;
		}
		String lang = data.language(req.q("language"), req.q("site"));
		path = path.subList(1, path.size());
		String route = String.join("/", path);
		switch (route) {
			case "cities":
				return Reply.ok(cities(split(req.q("ids")), lang));
			case "airports":
				return Reply.ok(airportsByCode(split(req.q("codes")), lang));
			case "airports/close":
				return closeAirports(req, lang);
			case "airports/closest":
				return closestAirport(req, lang);
			default:
				// autocomplete/{product}?search=
				if (path.size() == 2 && path.get(0).equals("autocomplete") && req.q("search") != null) {
					return Reply.ok(autocomplete(req.q("search"), path.get(1), lang));
				}
				return null;
		}
	}

	static List<String> split(String codes) {
		List<String> result = new ArrayList<>();
		if (codes != null) {
			for (String code : codes.split(",")) {
				if (!code.isBlank()) {
					result.add(code.trim().toUpperCase(Locale.ROOT));
				}
			}
		}
		return result;
	}

	/** A text of a {lang: {key: text}} file in the language (else Spanish), its {placeholders} filled. */
	static String text(JsonNode texts, String lang, String key, Object... vars) {
		JsonNode text = texts.path(lang).path(key);
		return DataSet.fill(text.isMissingNode() ? texts.path("es").path(key).asText(key) : text.asText(), vars);
	}

	// ---- lookups other APIs share

	JsonNode airport(String code) {
		for (JsonNode airport : airports) {
			if (airport.path("code").asText().equalsIgnoreCase(code)) {
				return airport;
			}
		}
		return null;
	}

	/** The airports that a code names: the airport itself, or every airport of the city. */
	List<JsonNode> airportsOf(String code) {
		List<JsonNode> result = new ArrayList<>();
		JsonNode airport = airport(code);
		if (airport != null) {
			result.add(airport);
		} else {
			for (JsonNode each : airports) {
				if (each.path("city").asText().equalsIgnoreCase(code)) {
					result.add(each);
				}
			}
		}
		return result;
	}

	/** The city of a city or airport code, or null. */
	JsonNode cityOf(String code) {
		JsonNode airport = airport(code);
		return data.city(airport != null ? airport.path("city").asText() : code);
	}

	/** Great-circle distance in km. */
	static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double distanceKm(JsonNode from, JsonNode to) {
		return distanceKm(from.path("latitude").asDouble(), from.path("longitude").asDouble(), to.path("latitude").asDouble(),
				to.path("longitude").asDouble());
	}

	String airportName(JsonNode airport, String lang) {
		return DataSet.name(airport.path("names"), lang);
	}

	String cityName(JsonNode city, String lang) {
		return DataSet.name(city.path("names"), lang);
	}

	/** An airport as the cross API answers it (code, name, city and country). */
	Map<String, Object> airportJson(JsonNode airport, String lang) {
		JsonNode city = data.city(airport.path("city").asText());
		return obj("code", airport.path("code").asText(), "name", airportName(airport, lang), "city_code", city.path("id").asText(),
				"city_name", cityName(city, lang), "country_code", city.path("country_id").asText());
	}

	/** A city as the cross API answers it. */
	Map<String, Object> cityJson(JsonNode city, String lang) {
		JsonNode country = data.country(city.path("country_id").asText());
		String countryName = country == null ? null : DataSet.name(country.path("names"), lang);
		return obj("id", city.path("internal_id").asLong(), "code", city.path("id").asText(), "name", cityName(city, lang),
				"full_name", cityName(city, lang) + ", " + countryName, "country_code", city.path("country_id").asText(),
				"country_name", countryName, "geo_location", obj("latitude", city.path("latitude").asDouble(),
						"longitude", city.path("longitude").asDouble()));
	}

	// ---- endpoints

	private List<Object> cities(List<String> codes, String lang) {
		List<Object> result = new ArrayList<>();
		for (String code : codes) {
			JsonNode city = data.city(code);
			if (city != null) {
				result.add(cityJson(city, lang));
			}
		}
		return result;
	}

	private List<Object> airportsByCode(List<String> codes, String lang) {
		List<Object> result = new ArrayList<>();
		for (String code : codes) {
			for (JsonNode airport : airportsOf(code)) {
				result.add(airportJson(airport, lang));
			}
		}
		return result;
	}

	private Reply closeAirports(Req req, String lang) {
		double[] point = point(req);
		if (point == null) {
			return MobileApi.error(400, "INVALID_LOCATION", "latitude and longitude are required");
		}
		double maxKm = req.q("distance") == null ? 200 : Double.parseDouble(req.q("distance"));
		int limit = req.q("limit") == null ? 20 : Integer.parseInt(req.q("limit"));
		List<JsonNode> near = byDistance(point);
		List<Object> result = new ArrayList<>();
		for (JsonNode airport : near) {
			if (result.size() < limit && distanceKm(point[0], point[1], airport.path("latitude").asDouble(), airport.path("longitude").asDouble()) <= maxKm) {
				result.add(airportJson(airport, lang));
			}
		}
		return Reply.ok(result);
	}

	private Reply closestAirport(Req req, String lang) {
		double[] point = point(req);
		if (point == null) {
			return MobileApi.error(400, "INVALID_LOCATION", "latitude and longitude are required");
		}
		return Reply.ok(airportJson(byDistance(point).get(0), lang));
	}

	private static double[] point(Req req) {
		try {
			return new double[] {Double.parseDouble(req.q("latitude")), Double.parseDouble(req.q("longitude"))};
		} catch (RuntimeException e) {
			return null;
		}
	}

	private List<JsonNode> byDistance(double[] point) {
		List<JsonNode> sorted = new ArrayList<>();
		airports.forEach(sorted::add);
		sorted.sort(Comparator.comparingDouble(a -> distanceKm(point[0], point[1], a.path("latitude").asDouble(), a.path("longitude").asDouble())));
		return sorted;
	}

	/**
	 * Places whose name (in any language) or code starts a word with the search: cities, and for flights their airports
	 * too (a city with an airport says so).
	 */
	List<Object> autocomplete(String search, String product, String lang) {
		String wanted = plain(search);
		boolean flights = product.equals("flights");
		List<Object> result = new ArrayList<>();
		for (JsonNode city : data.cities) {
			List<JsonNode> cityAirports = airportsOf(city.path("id").asText());
			boolean cityMatches = matches(city.path("id").asText(), city.path("names"), wanted);
			if (cityMatches && result.size() < AUTOCOMPLETE_LIMIT) {
				Map<String, Object> item = obj("id", city.path("internal_id").asLong(), "type", "city", "code", city.path("id").asText(),
						"name", cityJson(city, lang).get("full_name"), "country_code", city.path("country_id").asText(),
						"has_airport", !cityAirports.isEmpty(), "geo_location", obj("latitude", city.path("latitude").asDouble(),
								"longitude", city.path("longitude").asDouble()), "city", cityJson(city, lang));
				result.add(item);
			}
			if (flights) {
				for (JsonNode airport : cityAirports) {
					if ((cityMatches || matches(airport.path("code").asText(), airport.path("names"), wanted)) && result.size() < AUTOCOMPLETE_LIMIT) {
						result.add(obj("type", "airport", "code", airport.path("code").asText(),
								"name", airportName(airport, lang) + " (" + airport.path("code").asText() + "), " + cityName(city, lang),
								"country_code", city.path("country_id").asText(), "geo_location", obj("latitude", airport.path("latitude").asDouble(),
										"longitude", airport.path("longitude").asDouble()), "city", cityJson(city, lang)));
					}
				}
			}
		}
		return result;
	}

	private static boolean matches(String code, JsonNode names, String wanted) {
		if (plain(code).equals(wanted)) {
			return true;
		}
		for (JsonNode name : names) {
			String plainName = plain(name.asText());
			if (plainName.startsWith(wanted) || plainName.contains(" " + wanted)) {
				return true;
			}
		}
		return false;
	}

	/** Lower case without accents, so "sao" finds "São Paulo". */
	static String plain(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}
}
