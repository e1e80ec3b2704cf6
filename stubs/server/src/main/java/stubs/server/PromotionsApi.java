// Stand-in for the apps' servers (which can't be had): the older app's promotions (mercury/mapi promotions and landings) and sales campaigns (campaign) under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Promotions of promotions.json: a site's sales campaigns (hotels of hotels.json and flights of the flights API, on
 * dates that many days ahead, at the campaign's discount off their price), the promotions that the app shows as
 * banners and applies as automatic discounts when paid in the instalments they name (published or not, some only for
 * the discount tokens that a push or link handed to the app; their coupons are the checkout's coupons) and the
 * promotion landings (a city's hotels on sale).
 * <ul>
 * <li>GET campaign?site[,products]: the site's campaigns, of one product ("hotels", "flights") when asked.</li>
 * <li>GET mercury/mapi/promotions?site,tokens,exclude_coupons[,state]: the site's promotions.</li>
 * <li>GET mercury/mapi/landings/{landingId}?site: a landing, 404 when the site has none of that id.</li>
 * </ul>
 */
final class PromotionsApi {

	/** How the site's texts write a day (as the trip's texts do). */
	private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("dd/MM");

	private final DataSet data;
	private final PlacesApi places;
	private final FlightsApi flights;
	private final JsonNode catalog = DataSet.load("promotions.json");
	private final JsonNode hotels = DataSet.load("hotels.json");
	private final JsonNode airlines = DataSet.load("airlines.json");
	/** The checkout, whose coupons the promotions' coupons are. */
	private final CheckoutApi checkouts;

	PromotionsApi(DataSet data, PlacesApi places, FlightsApi flights, CheckoutApi checkouts) {
		this.data = data;
		this.places = places;
		this.flights = flights;
		this.checkouts = checkouts;
	}

	/** The answer to a request whose path follows /service, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		if (!req.method.equals("GET")) {
			return null;
		}
		String site = req.q("site") == null ? "BR" : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		if (path.equals(List.of("campaign"))) {
			return Reply.ok(campaigns(site, req.q("products"), lang));
		}
		if (path.equals(List.of("mercury", "mapi", "promotions"))) {
			return Reply.ok(promotions(site, list(req.q("tokens")), list(req.q("exclude_coupons")), req.q("state"), lang));
		}
		if (path.size() == 4 && path.subList(0, 3).equals(List.of("mercury", "mapi", "landings"))) {
			return landing(path.get(3), site, lang);
		}
		return null;
	}

	private static List<String> list(String commaSeparated) {
		return commaSeparated == null ? List.of() : Arrays.asList(commaSeparated.split(","));
	}

	private String text(String key, String lang, Object... vars) {
		return DataSet.fill(DataSet.name(catalog.path("texts").path(key), lang), vars);
	}

	private JsonNode currency(String site) {
		return data.currency(data.siteOrFirst(site).path("local_currencies").get(0).asText());
	}

	// ---- sales campaigns

	private Map<String, Object> campaigns(String site, String products, String lang) {
		JsonNode campaign = catalog.path("campaigns").path(site);
		JsonNode currency = currency(site);
		String media = "https://" + data.siteOrFirst(site).path("media_content").asText();
		List<Object> hotelCampaigns = new ArrayList<>();
		List<Object> flightCampaigns = new ArrayList<>();
		if (products == null || products.contains("hotels")) {
			campaign.path("hotels").forEach(each -> hotelCampaigns.add(hotelCampaign(each, currency, media, lang)));
		}
		if (products == null || products.contains("flights")) {
			campaign.path("flights").forEach(each -> {
				Map<String, Object> flight = flightCampaign(campaign.path("from").asText(), each, currency, media, lang);
				if (flight != null) {
					flightCampaigns.add(flight);
				}
			});
		}
		return obj("source", "mklanding-" + site.toLowerCase(Locale.ROOT), "hotels", hotelCampaigns, "flights", flightCampaigns,
				"banner", obj("phone_url", media + "/campaigns/" + site + "-phone.png", "tablet_url", media + "/campaigns/" + site + "-tablet.png"),
				"legal_text", text("legal", lang));
	}

	private JsonNode hotel(String id) {
		for (JsonNode hotel : hotels.path("hotels")) {
			if (hotel.path("id").asText().equals(id)) {
				return hotel;
			}
		}
		throw new IllegalStateException("No hotel " + id + " in hotels.json");
	}

	/** A hotel's campaign: the price of a night of its cheapest rate, for two, the campaign's discount off. */
	private Map<String, Object> hotelCampaign(JsonNode campaign, JsonNode currency, String media, String lang) {
		JsonNode hotel = hotel(campaign.path("hotel").asText());
		LocalDate checkin = LocalDate.now().plusDays(campaign.path("days_ahead").asInt());
		int nights = campaign.path("nights").asInt();
		long base = Math.round(hotel.path("price_usd").asDouble() * currency.path("ratio").asDouble());
		List<String> amenities = new ArrayList<>();
		hotel.path("amenities").forEach(amenity -> amenities.add(amenity.asText()));
		JsonNode city = data.city(hotel.path("city").asText());
		Map<String, Object> product = obj("id", hotel.path("id").asText(), "title", hotel.path("name").asText(), "subtitle",
				places.cityName(city, lang), "main_picture", media + "/hotels/" + hotel.path("id").asText() + ".jpg", "checkin", checkin.toString(), "checkout", checkin.plusDays(nights).toString(),
				"stars", hotel.path("stars").asInt(), "rating", 8.6f, "amenities", amenities, "distribution", 2);
		return obj("product", product, "price", price(base, campaign, currency, text("hotel_message", lang), text("hotel_info", lang, "nights", nights), lang),
				"promotion_detail_info", detail(campaign, lang));
	}

	/** A flight's campaign: the cheapest airline's round trip for one adult, the campaign's discount off. */
	private Map<String, Object> flightCampaign(String from, JsonNode campaign, JsonNode currency, String media, String lang) {
		LocalDate departure = LocalDate.now().plusDays(campaign.path("days_ahead").asInt());
		LocalDate back = departure.plusDays(campaign.path("nights").asInt());
		FlightsApi.Search search = new FlightsApi.Search('R', List.of(from), List.of(campaign.path("to").asText()), List.of(departure, back), 1, 0, 0);
		List<FlightsApi.Offer> offers = new ArrayList<>();
		for (JsonNode airline : airlines) {
			FlightsApi.Offer offer = flights.offer(search.itineraryId(airline.path("id").asText()));
			if (offer != null) {
				offers.add(offer);
			}
		}
		if (offers.isEmpty()) {
			return null;
		}
		FlightsApi.Offer cheapest = offers.stream().min(Comparator.comparingDouble(offer -> offer.fare().perAdult())).get();
		long base = Math.round(cheapest.fare().perAdult() * currency.path("ratio").asDouble());
		JsonNode fromCity = data.city(from);
		JsonNode toCity = data.city(campaign.path("to").asText());
		Map<String, Object> product = obj("title", places.cityName(toCity, lang), "subtitle", places.cityName(fromCity, lang), "main_picture",
				media + "/cities/" + toCity.path("id").asText() + ".jpg", "checkin", departure.toString(), "checkout",
				back.toString(), "airline", cheapest.airline().path("name").asText(), "flight_type", "RoundTrip",
				"origin_city", city(fromCity, lang), "destination_city", city(toCity, lang), "distribution", obj("adult", 1, "child", 0, "infant", 0));
		return obj("product", product, "price", price(base, campaign, currency, text("flight_message", lang),
				text("flight_info", lang, "from", places.cityName(fromCity, lang)), lang), "promotion_detail_info", detail(campaign, lang));
	}

	private Map<String, Object> city(JsonNode city, String lang) {
		return obj("country_code", city.path("country_id").asText(), "city_code", city.path("id").asText(), "city_name", places.cityName(city, lang));
	}

	private Map<String, Object> price(long base, JsonNode campaign, JsonNode currency, String message, String info, String lang) {
		int discount = campaign.path("discount").asInt();
		long best = Math.round(base * (100 - discount) / 100.0);
		return obj("base", String.valueOf(base), "best", String.valueOf(best), "payment_description", text("payment", lang), "deal_description",
				text("deal", lang, "discount", discount), "currency", obj("code", currency.path("id").asText(), "ratio", currency.path("ratio").floatValue(),
						"mask", currency.path("mask").asText()), "displayed_product_info", info, "displayed_price_message", message);
	}

	private Map<String, Object> detail(JsonNode campaign, String lang) {
		LocalDate end = LocalDate.now().plusDays(campaign.path("days_left").asInt());
		return obj("start", LocalDate.now().toString(), "end", end.toString(), "period_info", text("period", lang, "end", DAY_MONTH.format(end)),
				"sold_out", campaign.path("sold_out").asBoolean());
	}

	// ---- promotions (banners and automatic discounts)

	/**
	 * The site's promotions in that state (published unless asked), those tied to a token only when the app sent it,
	 * without those whose coupon the app has used.
	 */
	private List<Object> promotions(String site, List<String> tokens, List<String> usedCoupons, String state, String lang) {
		List<Object> result = new ArrayList<>();
		JsonNode money = currency(site);
		String currency = money.path("id").asText();
		for (JsonNode promotion : catalog.path("promotions")) {
			String token = promotion.path("token").asText(null);
			String coupon = promotion.path("coupon").path("id").asText(null);
			if (!contains(promotion.path("sites"), site) || !promotion.path("state").asText().equals(state == null ? "published" : state)
					|| (token != null && !tokens.contains(token)) || (coupon != null && usedCoupons.contains(coupon))) {
				continue;
			}
			List<String> products = new ArrayList<>();
			promotion.path("products").forEach(product -> products.add(product.asText()));
			List<Object> banners = new ArrayList<>();
			for (JsonNode banner : promotion.path("banners")) {
				banners.add(obj("type", banner.path("type").asText(), "products", banner.path("products"), "background_color",
						banner.path("background_color").asText("#1E6FB8"), "text", obj("left", DataSet.name(banner.path("left"), lang), "right",
								DataSet.name(banner.path("right"), lang), "second_line", DataSet.name(banner.path("second_line"), lang),
								"color", banner.path("color").asText("#FFFFFF")), "action",
						obj("url", "https://" + data.siteOrFirst(site).path("domain").asText() + "/promocoesdeviagens")));
			}
			List<Object> filters = new ArrayList<>(List.of(obj("name", "product_types", "values", products)));
			if (promotion.has("payment_quantities")) {
				// The discount applies when the user pays in that many instalments
				filters.add(obj("name", "payment_quantities", "values", promotion.path("payment_quantities")));
			}
			Map<String, Object> json = obj("id", promotion.path("id").asText(), "filters", filters, "banners", banners, "discount_token", token);
			if (coupon != null) {
				Map<String, Object> couponJson = obj("id", coupon, "percentage", promotion.path("coupon").path("percentage").asInt(), "currency", currency);
				JsonNode checkoutCoupon = checkouts.coupon(coupon);
				if (checkoutCoupon != null) {
					// The most that the checkout takes off with the coupon, in the site's currency
					couponJson.put("amount", (int)Math.floor(checkoutCoupon.path("max_usd").asDouble() * money.path("ratio").asDouble()));
				}
				json.put("coupon", couponJson);
			}
			if (promotion.has("disclaimer")) {
				json.put("disclaimer", obj("title", DataSet.name(promotion.path("disclaimer").path("title"), lang), "message",
						DataSet.name(promotion.path("disclaimer").path("message"), lang)));
			}
			result.add(json);
		}
		return result;
	}

	private static boolean contains(JsonNode array, String value) {
		for (JsonNode each : array) {
			if (each.asText().equalsIgnoreCase(value)) {
				return true;
			}
		}
		return false;
	}

	// ---- landings

	/** A landing of the site: its city's hotels on sale (how many, from what price a night), the link to them. */
	private Reply landing(String id, String site, String lang) {
		for (JsonNode landing : catalog.path("landings")) {
			if (landing.path("id").asText().equals(id) && contains(landing.path("sites"), site)) {
				JsonNode city = data.city(landing.path("city").asText());
				JsonNode currency = currency(site);
				int count = 0;
				double cheapest = Double.MAX_VALUE;
				for (JsonNode hotel : hotels.path("hotels")) {
					if (hotel.path("city").asText().equals(city.path("id").asText())) {
						count++;
						cheapest = Math.min(cheapest, hotel.path("price_usd").asDouble() * (100 - hotel.path("discount").asInt()) / 100.0);
					}
				}
				Object[] vars = {"city", places.cityName(city, lang), "currency", currency.path("mask").asText(), "price",
						Math.round(cheapest * currency.path("ratio").asDouble()), "hotels", count};
				JsonNode siteNode = data.siteOrFirst(site);
				String media = "https://" + siteNode.path("media_content").asText() + "/landings/" + id;
				return Reply.ok(obj("header", obj("title", DataSet.fill(DataSet.name(landing.path("title"), lang), vars), "subtitle",
						DataSet.fill(DataSet.name(landing.path("subtitle"), lang), vars)), "body", obj("description",
								DataSet.fill(DataSet.name(landing.path("description"), lang), vars), "button_text", DataSet.name(landing.path("button"), lang)),
						"phone_image", obj("url", media + "-phone.png"), "landscape_tablet_image", obj("url", media + "-tablet.png"),
						"action", obj("url", DataSet.siteUrl(landing.path("action").asText(), siteNode)), "terms_and_conditions",
						DataSet.name(landing.path("terms"), lang)));
			}
		}
		return MobileApi.error(404, "LANDING_NOT_FOUND", "No landing " + id + " for site " + site);
	}
}
