// Stand-in for the apps' servers (which can't be had): the small data set it answers from (JSON resources in stubs/server/).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class DataSet {

	static final List<String> LANGUAGES = List.of("es", "pt", "en");

	final JsonNode countries = load("countries.json");
	final JsonNode currencies = load("currencies.json");
	final JsonNode cities = load("cities.json");
	final JsonNode sites = load("sites.json");
	final JsonNode documentTypes = load("document-types.json");
	final JsonNode appVersions = load("app-versions.json");
	final JsonNode users = load("users.json");
	final JsonNode campaigns = load("campaigns.json");
	final JsonNode widgets = load("widgets.json");
	final JsonNode reels = load("reels.json");
	private final JsonNode messages = load("messages.json");

	static JsonNode load(String name) {
		try (InputStream in = DataSet.class.getResourceAsStream("/stubs/server/" + name)) {
			if (in == null) {
				throw new IllegalStateException("Missing data file stubs/server/" + name);
			}
			return Http.JSON.readTree(in);
		} catch (IOException e) {
			throw new IllegalStateException("Unreadable data file stubs/server/" + name, e);
		}
	}

	/** The site with that code (case-insensitive), or null. */
	JsonNode site(String code) {
		return find(sites, "site", code);
	}

	/** The site with that code, else the first site (whose domain a request that names no known site gets). */
	JsonNode siteOrFirst(String code) {
		JsonNode site = site(code);
		return site != null ? site : sites.get(0);
	}

	/** The site whose web or media domain is that host, or null. */
	JsonNode siteByHost(String host) {
		if (host != null) {
			String bare = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			for (JsonNode site : sites) {
				if (bare.equals(site.path("domain").asText()) || bare.equals(site.path("media_content").asText())
						|| bare.endsWith("." + site.path("domain").asText().replaceFirst("^www\\.", ""))) {
					return site;
				}
			}
		}
		return null;
	}

	JsonNode city(String id) {
		return find(cities, "id", id);
	}

	JsonNode country(String id) {
		return find(countries, "id", id);
	}

	JsonNode currency(String id) {
		return find(currencies, "id", id);
	}

	private static JsonNode find(JsonNode array, String field, String value) {
		if (value != null) {
			for (JsonNode item : array) {
				if (item.path(field).asText().equalsIgnoreCase(value)) {
					return item;
				}
			}
		}
		return null;
	}

	/**
	 * The language of an answer: the two letters that start the requested language or locale ("es", "pt_BR", "en-US"),
	 * else the language of the requested site, else Spanish.
	 */
	String language(String requested, String siteCode) {
		if (requested != null && requested.length() >= 2) {
			String lang = requested.substring(0, 2).toLowerCase(Locale.ROOT);
			if (LANGUAGES.contains(lang)) {
				return lang;
			}
		}
		JsonNode site = site(siteCode);
		return site != null ? site.path("language").asText("es") : "es";
	}

	/** A localized name from a {"es":..,"pt":..,"en":..} node. */
	static String name(JsonNode names, String lang) {
		JsonNode value = names.path(lang);
		return value.isMissingNode() ? names.path("es").asText(null) : value.asText(null);
	}

	/** A localized message with its {placeholders} filled from alternating name, value arguments. */
	String text(String lang, String key, Object... vars) {
		String template = messages.path(lang).path(key).asText(null);
		if (template == null) {
			template = messages.path("es").path(key).asText(key);
		}
		return fill(template, vars);
	}

	static String fill(String template, Object... vars) {
		if (template == null) {
			return null;
		}
		String result = template;
		for (int i = 0; i + 1 < vars.length; i += 2) {
			result = result.replace("{" + vars[i] + "}", String.valueOf(vars[i + 1]));
		}
		return result;
	}

	/** A site's URL template filled with its web and media domains. */
	static String siteUrl(String template, JsonNode site) {
		if (template == null) {
			return null;
		}
		return fill(template, "domain", site.path("domain").asText(), "media", site.path("media_content").asText());
	}

	// ---- trips (seed users' bookings, with dates relative to today)

	/** One stay of a trip: the city, the night it starts, the nights it lasts. */
	record Stay(JsonNode city, LocalDate from, int nights) {
	}

	/** A seed trip laid out on the calendar. */
	record Trip(String id, String site, LocalDate start, LocalDate end, List<Stay> stays) {

		boolean inProgress(LocalDate today) {
			return !today.isBefore(start) && !today.isAfter(end);
		}

		boolean upcoming(LocalDate today) {
			return start.isAfter(today);
		}

		/** The stay of that day; the last stay for the day the trip ends. */
		Stay stayOn(LocalDate day) {
			for (Stay stay : stays) {
				if (!day.isBefore(stay.from()) && day.isBefore(stay.from().plusDays(stay.nights()))) {
					return stay;
				}
			}
			return stays.get(stays.size() - 1);
		}
	}

	List<Trip> trips(JsonNode tripsNode, LocalDate today) {
		List<Trip> trips = new ArrayList<>();
		if (tripsNode != null) {
			for (JsonNode trip : tripsNode) {
				LocalDate start = today.plusDays(trip.path("start_in_days").asInt());
				LocalDate day = start;
				List<Stay> stays = new ArrayList<>();
				for (JsonNode leg : trip.path("legs")) {
					int nights = leg.path("nights").asInt(1);
					stays.add(new Stay(city(leg.path("city").asText()), day, nights));
					day = day.plusDays(nights);
				}
				if (!stays.isEmpty()) {
					trips.add(new Trip(trip.path("id").asText(), trip.path("site").asText(null), start, day, stays));
				}
			}
		}
		return trips;
	}

	/** The trip under way today, else the nearest one to come, else null. */
	static Trip currentTrip(List<Trip> trips, LocalDate today) {
		Trip next = null;
		for (Trip trip : trips) {
			if (trip.inProgress(today)) {
				return trip;
			}
			if (trip.upcoming(today) && (next == null || trip.start().isBefore(next.start()))) {
				next = trip;
			}
		}
		return next;
	}
}
