// Stand-in for the apps' servers (which can't be had): content the newer app reads from the sites' own domains, the travel videos (reels) of a city and of the cities near it, and their pictures (a placeholder) on the reels' media server.
package stubs.server;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class ContentApi {

	private static final int PAGE_SIZE = 4;
	/**
	 * The app's screen of travel videos, which takes its reels in the query: base64 JSON in the app's own form of a reels
	 * model (the link to more reels as "apiServiceUrl"; the API's answers name it "url").
	 */
	private static final String REELS_SCREEN = "/app/videos-de-viaje?reels=";
	/** The play icon that trip mode's reels carousel draws on each reel, a picture of the reels' media server. */
	private static final String PLAY_ICON = "b404099c-2d4e-4581-929a-c4487579c954";

	private final DataSet data;

	ContentApi(DataSet data) {
		this.data = data;
	}

	/**
	 * GET /nymeria-public-api/getReels?locale&domain&tags=CIT_{city}[&options=nearest_cities][&page]: one page of the
	 * city's reels (with nearest_cities, then those of the other cities, nearest first) and, as "url", the link to the
	 * app's reels screen that shows that page and names the next one to load.
	 */
	Reply reels(Req req) {
		if (!req.method.equals("GET")) {
			return null;
		}
		JsonNode city = null;
		for (String tag : req.q("tags") == null ? new String[0] : req.q("tags").split(",")) {
			if (tag.startsWith("CIT_")) {
				city = cityById(tag.substring(4));
			}
		}
		if (city == null) {
			return Reply.json(400, obj("code", "BAD_REQUEST", "message", "tags must name a known city (CIT_{id}): " + req.q("tags")));
		}
		int page;
		try {
			page = req.q("page") == null ? 1 : Integer.parseInt(req.q("page"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		if (page < 1) {
			return Reply.json(400, obj("code", "BAD_REQUEST", "message", "page must be 1 or more: " + req.q("page")));
		}
		String locale = req.q("locale");
		String country = locale != null && locale.length() > 3 ? locale.substring(3) : null;
		JsonNode site = data.siteByHost(req.q("domain") != null ? req.q("domain") : req.header("Host"));
		site = site != null ? site : data.siteOrFirst(country);
		String lang = data.language(locale, site.path("site").asText());

		List<JsonNode> reels = new ArrayList<>();
		String cityId = city.path("id").asText();
		data.reels.forEach(reel -> {
			if (reel.path("city").asText().equals(cityId) || "nearest_cities".equals(req.q("options"))) {
				reels.add(reel);
			}
		});
		JsonNode from = city;
		reels.sort(Comparator.comparingDouble(reel -> distance(from, data.city(reel.path("city").asText()))));
		int start = Math.min((page - 1) * PAGE_SIZE, reels.size());
		int end = Math.min(start + PAGE_SIZE, reels.size());
		List<Object> videos = new ArrayList<>();
		for (JsonNode reel : reels.subList(start, end)) {
			videos.add(video(reel, site, lang));
		}
		String title = DataSet.name(city.path("names"), lang);
		String next = null;
		if (end < reels.size()) {
			Map<String, String> query = new LinkedHashMap<>(req.query);
			query.put("page", String.valueOf(page + 1));
			next = "/" + String.join("/", req.segments) + "?" + query.entrySet().stream()
					.map(entry -> encode(entry.getKey()) + "=" + encode(entry.getValue())).collect(Collectors.joining("&"));
		}
		String screenModel;
		try {
			screenModel = Http.JSON.writeValueAsString(obj("videos", videos, "apiServiceUrl", next, "title", title));
		} catch (JsonProcessingException e) {
			throw new IllegalStateException(e);
		}
		String screen = REELS_SCREEN + encode(Base64.getEncoder().encodeToString(screenModel.getBytes(StandardCharsets.UTF_8)));
		return Reply.ok(obj("videos", videos, "selectedId", videos.isEmpty() ? null : ((Map<?, ?>) videos.get(0)).get("id"),
				"url", screen, "title", title));
	}

	/** A reel as the app reads it: media paths below the media server's folders, a call to action with its caption. */
	private static Map<String, Object> video(JsonNode reel, JsonNode site, String lang) {
		String cta = DataSet.name(reel.path("cta"), lang);
		String link = reel.path("link").isTextual()
				? DataSet.fill(DataSet.siteUrl(reel.path("link").asText(), site), "cta", encode(cta)) : null;
		return obj("id", reel.path("id").asText(), "title", DataSet.name(reel.path("titles"), lang),
				"image", obj("src", reel.path("image").asText()), "link", link, "videos", List.of(reel.path("video").asText()));
	}

	/**
	 * GET /media/pictures/{picture} (the reels' media server): a reel's picture or the play icon of trip mode's reels
	 * carousel, the same plain placeholder image for each; null when it is neither. The reels' videos are not served.
	 */
	Reply reelPicture(Req req, String picture) {
		if (!req.method.equals("GET")) {
			return null;
		}
		boolean served = picture.equals(PLAY_ICON);
		for (JsonNode reel : data.reels) {
			served |= reel.path("image").asText().equals(picture);
		}
		if (!served) {
			return null;
		}
		try (InputStream in = ContentApi.class.getResourceAsStream("/stubs/server/reel-picture.jpg")) {
			return new Reply(200, "image/jpeg", in.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private JsonNode cityById(String id) {
		for (JsonNode city : data.cities) {
			if (city.path("id").asText().equalsIgnoreCase(id) || city.path("internal_id").asText().equals(id)) {
				return city;
			}
		}
		return null;
	}

	/** Great-circle distance in km. */
	private static double distance(JsonNode a, JsonNode b) {
		double lat1 = Math.toRadians(a.path("latitude").asDouble());
		double lat2 = Math.toRadians(b.path("latitude").asDouble());
		double dLon = Math.toRadians(b.path("longitude").asDouble() - a.path("longitude").asDouble());
		double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLon);
		return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
	}

	private static String encode(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}
}
