// Stand-in for the apps' servers (which can't be had): the newer app's other APIs (loyalty, in-app campaigns, backend-mobile, event tracking).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Accounts.Session;
import stubs.server.Accounts.User;
import stubs.server.DataSet.Stay;
import stubs.server.DataSet.Trip;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class AppApis {

	private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
	private static final int KEPT_EVENTS = 1000;

	private final DataSet data;
	private final Accounts accounts;
	final Bookings bookings;
	private final Map<String, Integer> eventCounts = new LinkedHashMap<>();
	private final List<JsonNode> events = new ArrayList<>();
	private volatile boolean trackingUp = true;

	AppApis(DataSet data, Accounts accounts) {
		this.data = data;
		this.accounts = accounts;
		this.bookings = new Bookings(data);
	}

	/** The user of the request's session token; null when there is none, EXPIRED when it is unknown or expired. */
	User sessionUser(Req req) {
		String token = req.sessionToken();
		if (token == null) {
			return null;
		}
		Session session = accounts.authenticate(token, Instant.now());
		return session == null ? EXPIRED : accounts.userById(session.userId);
	}

	static final User EXPIRED = new User("", "expired@invalid");

	private static Reply notFound(String what) {
		return Reply.json(404, obj("code", "NOT_FOUND", "message", what));
	}

	private static Reply badRequest(String what) {
		return Reply.json(400, obj("code", "BAD_REQUEST", "message", what));
	}

	// ---- loyalty: GET /mrpotato/android/balance?site&lang, X-Session-Token

	/**
	 * The signed-in user's points on the site's program, earned by the trips booked there: 401 without a valid session, 404
	 * when not enrolled.
	 */
	Reply loyaltyBalance(Req req) {
		if (!req.method.equals("GET")) {
			return null;
		}
		User user = sessionUser(req);
		if (user == null || user == EXPIRED) {
			return LoginApi.unauthorized();
		}
		String siteCode = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		JsonNode site = data.site(siteCode);
		if (site == null) {
			return badRequest("Unknown site " + req.q("site"));
		}
		JsonNode account = user.loyalty.path(siteCode);
		JsonNode tierNames = site.path("loyalty_tiers").path(account.path("tier").asText());
		if (account.isMissingNode() || tierNames.isMissingNode()) {
			return notFound("User " + user.id + " is not enrolled in the loyalty program of " + siteCode);
		}
		String lang = data.language(req.q("lang"), siteCode);
		return Reply.ok(obj("available_points", String.valueOf(bookings.earnedPoints(user, siteCode, LocalDate.now())),
				"tier", obj("code", account.path("tier").asText(), "name", DataSet.name(tierNames, lang)),
				"enrollment_date", account.path("enrollment_date").asText()));
	}

	// ---- in-app campaigns: /kauai/in-app/campaigns/{cc}/{company}/{upa} and /kauai/in-app/render/{cc}/{company}/{campaign}/{upa}

	Reply inApp(Req req, List<String> path) {
		if (!req.method.equals("GET")) {
			return null;
		}
		String locale = req.q("locale");
		if (path.size() == 4 && path.get(0).equals("campaigns")) {
			String country = path.get(1).toUpperCase(Locale.ROOT);
			String lang = data.language(locale, country);
			User user = accounts.userById(req.q("social_id"));
			List<Object> result = new ArrayList<>();
			for (JsonNode campaign : data.campaigns) {
				if (offered(campaign, country, path.get(2), user)) {
					result.add(campaignJson(campaign, country, lang, user));
				}
			}
			return Reply.ok(result);
		}
		if (path.size() == 5 && path.get(0).equals("render")) {
			String country = path.get(1).toUpperCase(Locale.ROOT);
			String lang = data.language(locale, country);
			User user = accounts.userById(req.q("social_id"));
			for (JsonNode campaign : data.campaigns) {
				if (campaign.path("id").asText().equals(path.get(3)) && offered(campaign, country, path.get(2), user)) {
					return Reply.ok(obj("content", content(campaign, country, lang, user)));
				}
			}
			return notFound("No campaign " + path.get(3) + " for " + country);
		}
		return null;
	}

	/** A campaign is offered on its countries and companies; one for signed-in users needs a known social id. */
	private static boolean offered(JsonNode campaign, String country, String company, User user) {
		return matches(campaign.path("countries"), country) && matches(campaign.path("companies"), company)
				&& (user != null || !"true".equals(campaign.path("conditions").path("IS_LOGGED_IN").asText()));
	}

	private static boolean matches(JsonNode allowed, String value) {
		for (JsonNode item : allowed) {
			if (item.asText().equals("*") || item.asText().equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	private Map<String, Object> campaignJson(JsonNode campaign, String country, String lang, User user) {
		boolean onDemand = "ON_DEMAND".equals(campaign.path("contentType").asText());
		Map<String, Object> conditions = new LinkedHashMap<>();
		campaign.path("conditions").fields().forEachRemaining(entry -> conditions.put(entry.getKey(), entry.getValue().asText()));
		List<String> events = new ArrayList<>();
		campaign.path("events").forEach(event -> events.add(event.asText()));
		return obj("id", campaign.path("id").asText(), "name", campaign.path("name").asText(),
				"priority", campaign.path("priority").asInt(), "frequency", campaign.path("frequency").asInt(),
				"contentType", campaign.path("contentType").asText(), "content", onDemand ? null : content(campaign, country, lang, user),
				"events", events, "conditions", conditions, "autoDismiss", campaign.path("autoDismiss").asInt(),
				"layout", campaign.path("layout").asText(null));
	}

	/** The campaign's texts in the requested language, personalised with the user's name and loyalty points. */
	private Map<String, Object> content(JsonNode campaign, String country, String lang, User user) {
		JsonNode texts = campaign.path("texts").path(lang);
		if (texts.isMissingNode()) {
			texts = campaign.path("texts").path("es");
		}
		JsonNode site = data.siteOrFirst(country);
		String greeting = user != null && user.firstName != null ? data.text(lang, "campaign.greeting", "first_name", user.firstName)
				: data.text(lang, "campaign.greeting.anonymous");
		JsonNode account = user == null ? null : user.loyalty.path(country);
		boolean hasPoints = account != null && !account.isMissingNode();
		String description = hasPoints || texts.path("description_none").isMissingNode() ? texts.path("description").asText(null)
				: texts.path("description_none").asText(null);
		Object[] vars = {"greeting", greeting, "points", hasPoints ? bookings.earnedPoints(user, country, LocalDate.now()) : 0};
		return obj("title", DataSet.fill(texts.path("title").asText(null), vars),
				"description", DataSet.fill(description, vars),
				"image", DataSet.siteUrl(campaign.path("image").asText(null), site),
				"action", DataSet.siteUrl(campaign.path("action").asText(null), site),
				"buttonTitle", texts.path("buttonTitle").asText(null));
	}

	// ---- backend-mobile: /backend-mobile/{version}/...

	Reply backendMobile(Req req, List<String> path) {
		if (path.size() < 2) {
			return null;
		}
		String route = req.method + " " + String.join("/", path.subList(1, path.size()));
		switch (route) {
			case "GET widgets":
				return widgets(req);
			case "GET clients":
				return derbiaStatus(req);
			case "POST tracks":
				return geoTrack(req);
			default:
				return null;
		}
	}

	record SiteLang(JsonNode site, String lang) {
	}

	SiteLang siteOf(Req req) {
		String siteCode = req.q("site");
		JsonNode site = data.site(siteCode);
		return site == null ? null : new SiteLang(site, data.language(req.q("language"), siteCode));
	}

	List<Trip> tripsOf(User user) {
		return user == null || user == EXPIRED ? List.of() : data.trips(user.trips, LocalDate.now());
	}

	/** The home-screen widgets for the site: the general one, and one for the signed-in user's current trip. */
	private Reply widgets(Req req) {
		User user = sessionUser(req);
		if (user == EXPIRED) {
			return LoginApi.unauthorized();
		}
		SiteLang siteLang = siteOf(req);
		if (siteLang == null) {
			return badRequest("Unknown site " + req.q("site"));
		}
		LocalDate today = LocalDate.now();
		Trip trip = DataSet.currentTrip(tripsOf(user), today);
		List<Object> widgets = new ArrayList<>();
		for (JsonNode widget : data.widgets) {
			if (widget.path("needs_trip").asBoolean() && trip == null) {
				continue;
			}
			JsonNode texts = widget.path("texts").path(siteLang.lang());
			Object[] vars = trip == null ? new Object[0] : new Object[] {"trip_id", trip.id(),
					"city", DataSet.name(trip.stays().get(0).city().path("names"), siteLang.lang()),
					"when", trip.inProgress(today) ? texts.path("when_now").asText()
							: DataSet.fill(texts.path("when_future").asText(), "days", ChronoUnit.DAYS.between(today, trip.start()))};
			String link = DataSet.fill(DataSet.siteUrl(widget.path("link").asText(), siteLang.site()), vars);
			Map<String, Object> content = new LinkedHashMap<>();
			for (String size : List.of("small", "medium")) {
				content.put(size, obj("primary_actions", List.of(obj("type", "navigate", "link", link)),
						"title", DataSet.fill(texts.path("title").asText(null), vars),
						"subtitle", DataSet.fill(texts.path("subtitle").asText(null), vars),
						"image_list", List.of(DataSet.siteUrl(widget.path("images").path(size).asText(), siteLang.site())),
						"button_text", texts.path("button_text").asText(null)));
			}
			widgets.add(obj("priority", widget.path("priority").asInt(), "conditions", conditions(widget, trip, today), "content", content));
		}
		return Reply.ok(obj("widgets", widgets, "timeline", trip == null ? null : timeline(trip, siteLang)));
	}

	/**
	 * When the app may show a widget: a DATE condition runs from today for the widget's valid days; the others name the
	 * user's state, a {trip_status} in them the state of the user's current trip (IN_TRIP or PRE_TRIP).
	 */
	private static List<Object> conditions(JsonNode widget, Trip trip, LocalDate today) {
		List<Object> conditions = new ArrayList<>();
		for (JsonNode condition : widget.path("conditions")) {
			String type = condition.path("type").asText();
			if (type.equals("DATE")) {
				conditions.add(obj("type", type, "start_date", DAY.format(today),
						"end_date", DAY.format(today.plusDays(condition.path("valid_days").asLong()))));
			} else {
				String name = DataSet.fill(condition.path("status").path("name").asText(), "trip_status",
						trip == null ? null : trip.inProgress(today) ? "IN_TRIP" : "PRE_TRIP");
				conditions.add(obj("type", type, "status", obj("name", name, "value", condition.path("status").path("value").asText())));
			}
		}
		return conditions;
	}

	/** The user's trip status: IN_TRIP, PRE_TRIP or NO_TRIP (ANONYMOUS without a session), and whether they travelled before. */
	private Reply derbiaStatus(Req req) {
		User user = sessionUser(req);
		if (user == EXPIRED) {
			return LoginApi.unauthorized();
		}
		if (siteOf(req) == null) {
			return badRequest("Unknown site " + req.q("site"));
		}
		if (user == null) {
			return Reply.ok(obj("trip_status", "ANONYMOUS", "travel_history", "NO_HISTORY"));
		}
		LocalDate today = LocalDate.now();
		List<Trip> trips = tripsOf(user);
		Trip current = DataSet.currentTrip(trips, today);
		boolean travelled = trips.stream().anyMatch(trip -> trip.end().isBefore(today));
		String status = current == null ? "NO_TRIP" : current.inProgress(today) ? "IN_TRIP" : "PRE_TRIP";
		return Reply.ok(obj("trip_status", status, "travel_history", travelled ? "TRAVELER" : "NO_HISTORY"));
	}

	Map<String, Object> timeline(Trip trip, SiteLang siteLang) {
		List<Object> cities = new ArrayList<>();
		for (LocalDate day = trip.start(); !day.isAfter(trip.end()); day = day.plusDays(1)) {
			Stay stay = trip.stayOn(day);
			JsonNode city = stay.city();
			String image = "https://" + siteLang.site().path("media_content").asText() + "/cities/" + city.path("id").asText() + ".jpg";
			cities.add(obj("date", DAY.format(day), "city_name", DataSet.name(city.path("names"), siteLang.lang()),
					"city_code", city.path("id").asText(), "city_lat", city.path("latitude").asText(),
					"city_long", city.path("longitude").asText(), "city_id", city.path("internal_id").asText(),
					"city_img", image, "city_img_list", List.of(image)));
		}
		return obj("end_trip", DAY.format(trip.end()), "cities_by_date", cities, "available_trip_mode_date", DAY.format(trip.start()));
	}

	/** Records where a device is (geo tracking); the country is taken from the phone's country, else the site. */
	private Reply geoTrack(Req req) {
		String site = req.q("site");
		String companyId = req.q("company_id");
		if (site == null || companyId == null) {
			return badRequest("company_id and site are required");
		}
		String country = req.q("phone_country") != null ? req.q("phone_country") : site;
		record(obj("topic", "geoip", "company_id", companyId, "site", site, "country", country));
		return Reply.ok(obj("site", site.toUpperCase(Locale.ROOT), "country", country.toUpperCase(Locale.ROOT)));
	}

	// ---- event tracking: POST /tracker-api/front/t/batch (array) and /hermes-service/topic/{topic} (object)

	void setTrackingUp(boolean up) {
		trackingUp = up;
	}

	private static Reply trackingDown() {
		return Reply.json(503, obj("code", "SERVICE_UNAVAILABLE", "message", "The tracking service is down"));
	}

	Reply trackBatch(Req req) {
		if (!req.method.equals("POST")) {
			return null;
		}
		if (!trackingUp) {
			return trackingDown();
		}
		JsonNode body = req.json();
		if (!body.isArray()) {
			return badRequest("The body must be a JSON array of events");
		}
		for (JsonNode event : body) {
			if (!event.isObject()) {
				return badRequest("Each event must be a JSON object");
			}
		}
		body.forEach(event -> record("batch", event));
		return Reply.ok(obj("received", body.size()));
	}

	Reply trackTopic(Req req, String topic) {
		if (!req.method.equals("POST")) {
			return null;
		}
		if (!trackingUp) {
			return trackingDown();
		}
		JsonNode body = req.json();
		if (!body.isObject()) {
			return badRequest("The body must be a JSON object");
		}
		record(topic, body);
		return Reply.ok(obj("received", 1, "topic", topic));
	}

	private void record(Map<String, Object> event) {
		record((String) event.get("topic"), Http.JSON.valueToTree(event));
	}

	private void record(String topic, JsonNode event) {
		synchronized (events) {
			eventCounts.merge(topic, 1, Integer::sum);
			events.add(event);
			if (events.size() > KEPT_EVENTS) {
				events.remove(0);
			}
		}
	}

	Map<String, Integer> eventCounts() {
		synchronized (events) {
			return Collections.unmodifiableMap(new LinkedHashMap<>(eventCounts));
		}
	}

	List<JsonNode> events() {
		synchronized (events) {
			return List.copyOf(events);
		}
	}
}
