// Stand-in for the apps' servers (which can't be had): request and answer plumbing over the JDK HTTP server.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.NullNode;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Http {

	static final ObjectMapper JSON = new ObjectMapper();

	private Http() {
	}

	/** A JSON object as an ordered map; arguments are key, value, key, value... and values may be null. */
	static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** One HTTP request: method, decoded path segments, query parameters, headers and body. */
	static final class Req {

		final String method;
		final String rawPath;
		final List<String> segments;
		final Map<String, String> query;
		final Headers headers;
		final byte[] body;
		private JsonNode json;

		Req(HttpExchange exchange) throws IOException {
			String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
			// A client that cannot send PATCH posts with the method it means in this header
			this.method = (override != null && exchange.getRequestMethod().equalsIgnoreCase("POST") ? override : exchange.getRequestMethod())
					.toUpperCase(Locale.ROOT);
			this.rawPath = exchange.getRequestURI().getRawPath();
			this.segments = decodeSegments(rawPath);
			this.query = decodeQuery(exchange.getRequestURI().getRawQuery());
			this.headers = exchange.getRequestHeaders();
			try (InputStream in = exchange.getRequestBody()) {
				this.body = in.readAllBytes();
			}
		}

		String q(String name) {
			String value = query.get(name);
			return value == null || value.isBlank() ? null : value;
		}

		String header(String name) {
			String value = headers.getFirst(name);
			return value == null || value.isBlank() ? null : value;
		}

		String cookie(String name) {
			List<String> cookieHeaders = headers.get("Cookie");
			if (cookieHeaders != null) {
				for (String cookieHeader : cookieHeaders) {
					for (String part : cookieHeader.split(";")) {
						int eq = part.indexOf('=');
						if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
							return part.substring(eq + 1).trim();
						}
					}
				}
			}
			return null;
		}

		/** The session token the apps send: the X-Session-Token header, else the dss2 or dss cookie. */
		String sessionToken() {
			String token = header("X-Session-Token");
			if (token == null) {
				token = cookie("dss2");
			}
			if (token == null) {
				token = cookie("dss");
			}
			return token;
		}

		String bodyText() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The body as JSON; an empty body reads as JSON null, a malformed one throws BadRequest. */
		JsonNode json() {
			if (json == null) {
				if (body.length == 0) {
					json = NullNode.getInstance();
				} else {
					try {
						json = JSON.readTree(body);
					} catch (IOException e) {
						throw new BadRequest("The body is not JSON: " + e.getMessage());
					}
				}
			}
			return json;
		}

		/** A text field of the JSON body, matched whatever its naming (user_id, userId, userid). */
		String field(String... names) {
			JsonNode node = json();
			if (!node.isObject()) {
				return null;
			}
			for (String name : names) {
				String wanted = normalize(name);
				var fields = node.fields();
				while (fields.hasNext()) {
					var entry = fields.next();
					if (normalize(entry.getKey()).equals(wanted) && !entry.getValue().isNull()) {
						String text = entry.getValue().asText();
						if (!text.isBlank()) {
							return text;
						}
					}
				}
			}
			return null;
		}

		private static String normalize(String name) {
			return name.replace("_", "").replace("-", "").toLowerCase(Locale.ROOT);
		}

		private static List<String> decodeSegments(String rawPath) {
			List<String> segments = new ArrayList<>();
			if (rawPath != null) {
				for (String part : rawPath.split("/")) {
					if (!part.isEmpty()) {
						segments.add(URLDecoder.decode(part.replace("+", "%2B"), StandardCharsets.UTF_8));
					}
				}
			}
			return Collections.unmodifiableList(segments);
		}

		private static Map<String, String> decodeQuery(String rawQuery) {
			Map<String, String> query = new LinkedHashMap<>();
			if (rawQuery != null && !rawQuery.isEmpty()) {
				for (String pair : rawQuery.split("&")) {
					int eq = pair.indexOf('=');
					String key = eq < 0 ? pair : pair.substring(0, eq);
					String value = eq < 0 ? "" : pair.substring(eq + 1);
					query.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
				}
			}
			return query;
		}
	}

	/** One HTTP answer, with any extra response headers. */
	record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {

		Reply(int status, String contentType, byte[] body) {
			this(status, contentType, body, Map.of());
		}

		Reply withHeader(String name, String value) {
			Map<String, String> all = new LinkedHashMap<>(headers);
			all.put(name, value);
			return new Reply(status, contentType, body, all);
		}

		static Reply json(int status, Object value) {
			try {
				return new Reply(status, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}

		static Reply ok(Object value) {
			return json(200, value);
		}

		static Reply empty(int status) {
			return new Reply(status, null, new byte[0]);
		}

		static Reply html(int status, String html) {
			return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}

		void send(HttpExchange exchange) throws IOException {
			if (contentType != null) {
				exchange.getResponseHeaders().set("Content-Type", contentType);
			}
			headers.forEach((name, value) -> exchange.getResponseHeaders().set(name, value));
			boolean noBody = body.length == 0 || status == 204 || "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
			exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
			if (!noBody) {
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		}
	}

	/** A request that the server refuses with 400; each API turns it into its own error shape. */
	static final class BadRequest extends RuntimeException {

		BadRequest(String message) {
			super(message);
		}
	}
}
