// Stand-in for the apps' servers (which can't be had): the newer app's login API under /login-wapi/android/{os}/{app}/{auth}/.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubs.server.Accounts.LinkKind;
import stubs.server.Accounts.Session;
import stubs.server.Accounts.User;
import stubs.server.Http.BadRequest;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class LoginApi {

	private static final DateTimeFormatter DEVICE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

	// Paths on the brand's site that the app's error dialogs open in-app (CustomErrorBuilder).
	private static final String LOGIN_PAGE = "/aftersale/login";
	private static final String REGISTER_PAGE = "/aftersale/register";
	private static final String FORGOT_PASSWORD_PAGE = "/aftersale/forgot-password";

	private final DataSet data;
	private final Accounts accounts;
	private final byte[] jwtSecret = Accounts.newToken().getBytes(StandardCharsets.UTF_8);
	/** How far this API's clock is from the machine's; tokens and links carry the shifted time. */
	private volatile Duration clockOffset = Duration.ZERO;

	LoginApi(DataSet data, Accounts accounts) {
		this.data = data;
		this.accounts = accounts;
	}

	/** Per-request context: the language of texts and the brand domain of links. */
	private record Ctx(Req req, String lang, String domain, Instant now) {

		String caller() {
			return req.q("caller");
		}
	}

	void setClockOffset(Duration offset) {
		clockOffset = offset;
	}

	/** The answer to a request whose path follows /login-wapi/android, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		// {osVersion}/{appVersion}/{authVersion}/endpoint...
		if (path.size() < 4) {
			return null;
		}
		Ctx ctx = new Ctx(req, data.language(req.q("language"), req.q("site")), domain(req), Instant.now().plus(clockOffset));
		List<String> rest = path.subList(3, path.size());
		String route = req.method + " " + String.join("/", rest);
		try {
			switch (route) {
				case "POST login":
					return "refresh".equals(req.q("action")) ? refresh(ctx) : login(ctx);
				case "POST logout":
					return logout(ctx);
				case "GET sessions":
					return sessions(ctx);
				case "POST user":
					return register(ctx);
				case "POST user/recover-password":
					return recoverPassword(ctx);
				case "POST user/password":
					return req.header("X-Session-Token") != null ? changePassword(ctx) : recoverAccount(ctx);
				case "GET magic-link":
					return createMagicLink(ctx);
				case "GET trivia/jwt":
					return triviaJwt(ctx);
				default:
					if (req.method.equals("POST") && rest.size() == 2 && rest.get(0).equals("magic-link")) {
						return loginWithMagicLink(ctx, rest.get(1));
					}
					if (req.method.equals("POST") && rest.size() == 3 && rest.get(0).equals("user") && rest.get(1).equals("confirm")) {
						return confirmAccount(ctx, rest.get(2));
					}
					return null;
			}
		} catch (BadRequest e) {
			return customError(ctx, "BAD_REQUEST", e.getMessage(), false);
		}
	}

	private String domain(Req req) {
		String domain = req.q("domain");
		if (domain == null) {
			domain = data.siteOrFirst(req.q("site")).path("domain").asText();
		}
		return domain;
	}

	// ---- sign in

	private Reply login(Ctx ctx) {
		String type = ctx.req.field("type");
		if (type == null || type.equalsIgnoreCase("DESPEGAR")) {
			return loginWithPassword(ctx);
		}
		if (type.equalsIgnoreCase("GOOGLE") || type.equalsIgnoreCase("FACEBOOK")) {
			return loginWithNetwork(ctx, type.toUpperCase());
		}
		throw new BadRequest("Unsupported login type " + type);
	}

	private Reply loginWithPassword(Ctx ctx) {
		String email = ctx.req.field("username", "email");
		String password = ctx.req.field("password");
		if (email == null || password == null) {
			return customError(ctx, "MISSING_CREDENTIALS", data.text(ctx.lang, "error.missing_credentials"), true);
		}
		User user = accounts.userByEmail(email);
		if (user == null) {
			return customError(ctx, "USER_NOT_FOUND", data.text(ctx.lang, "error.user_not_found", "email", email), true,
					action(ctx, "action.register", "POSITIVE", REGISTER_PAGE));
		}
		if (!user.checkPassword(password)) {
			return customError(ctx, "WRONG_CREDENTIALS", data.text(ctx.lang, "error.wrong_password"), true,
					action(ctx, "action.recover", "POSITIVE", FORGOT_PASSWORD_PAGE), action(ctx, "action.ok", "NEGATIVE", null));
		}
		if (!user.confirmed) {
			sendLink(ctx, user, LinkKind.CONFIRM_ACCOUNT);
			return customError(ctx, "ACCOUNT_NOT_CONFIRMED", data.text(ctx.lang, "error.not_confirmed", "email", user.email), true);
		}
		return loginResponse(ctx, user, accounts.openSession(user, deviceName(ctx.req), ctx.now), null);
	}

	/**
	 * Google (and Facebook) sign-in: the credential is the provider's token. A Google ID token is a JWT whose payload names
	 * the person; the stand-in reads it without the provider's signature check. A Facebook request names the email in
	 * "username". The person's account made with this network is found by email, or made on first sign-in.
	 */
	private Reply loginWithNetwork(Ctx ctx, String provider) {
		String credential = ctx.req.field("credential", "access_token", "token");
		JsonNode claims = credential == null ? null : jwtPayload(credential);
		String email = claims != null ? claims.path("email").asText(null) : null;
		if (email == null && provider.equals("FACEBOOK") && credential != null) {
			email = ctx.req.field("username", "email");
		}
		boolean expired = claims != null && claims.has("exp") && claims.path("exp").asLong() < ctx.now.getEpochSecond();
		User user = accounts.userByEmail(email);
		// An account made another way (with a password, or the other network) is not opened by this network's token.
		if (!Accounts.validEmail(email) || expired || (user != null && !provider.equals(user.accountType))) {
			return customError(ctx, "INVALID_CREDENTIAL", data.text(ctx.lang, "error.invalid_credential",
					"provider", provider.charAt(0) + provider.substring(1).toLowerCase()), true);
		}
		if (user == null) {
			user = accounts.createUser(email, provider);
			if (claims != null) {
				user.firstName = claims.path("given_name").asText(null);
				user.lastName = claims.path("family_name").asText(null);
				user.pictureUrl = claims.path("picture").asText(null);
			}
			user.confirmed = true;
		}
		return loginResponse(ctx, user, accounts.openSession(user, deviceName(ctx.req), ctx.now), null);
	}

	private static JsonNode jwtPayload(String token) {
		String[] parts = token.split("\\.");
		if (parts.length < 2) {
			return null;
		}
		try {
			JsonNode payload = Http.JSON.readTree(Base64.getUrlDecoder().decode(parts[1]));
			return payload.isObject() ? payload : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** Renews the token pair of the session that holds the refresh token; the former pair stops working. */
	private Reply refresh(Ctx ctx) {
		Session session = accounts.sessionOfRefreshToken(ctx.req.field("refresh_token"));
		String userId = ctx.req.field("user_id");
		if (session == null || (userId != null && !userId.equals(session.userId))) {
			return customError(ctx, "REFRESH_REJECTED", data.text(ctx.lang, "error.refresh_rejected"), false);
		}
		accounts.issueTokens(session, ctx.now);
		User user = accounts.userById(session.userId);
		return Reply.ok(obj("access_token", session.accessToken, "refresh_token", session.refreshToken,
				"ttl", Accounts.REFRESH_TTL_SECONDS, "caller", ctx.caller(), "user", userJson(user),
				"access_token_creation_date", session.accessTokenCreated.toEpochMilli()));
	}

	private Reply loginResponse(Ctx ctx, User user, Session session, String redirectUrl) {
		return Reply.ok(obj("access_token", session.accessToken, "refresh_token", session.refreshToken,
				"device_id", session.deviceId, "user", userJson(user), "redirect_url", redirectUrl, "caller", ctx.caller(),
				"access_token_creation_date", session.accessTokenCreated.toEpochMilli()));
	}

	static Map<String, Object> userJson(User user) {
		return obj("id", user.id, "email", user.email, "name", user.fullName(), "first_name", user.firstName,
				"last_name", user.lastName, "picture_url", user.pictureUrl, "confirmed", user.confirmed);
	}

	private static String deviceName(Req req) {
		String clientInfo = req.header("X-ClientInfo");
		if (clientInfo != null) {
			try {
				JsonNode info = Http.JSON.readTree(clientInfo);
				String name = (info.path("deviceBrandName").asText("") + " " + info.path("deviceModelName").asText("")).trim();
				if (!name.isEmpty()) {
					return name;
				}
			} catch (Exception e) {
				// not JSON: fall back to the user agent
			}
		}
		String userAgent = req.header("User-Agent");
		return userAgent != null ? userAgent : "Android";
	}

	// ---- sessions

	private Reply sessions(Ctx ctx) {
		Session caller = accounts.authenticate(ctx.req.header("X-Session-Token"), ctx.now);
		String userId = ctx.req.q("user_id");
		if (caller == null || (userId != null && !userId.equals(caller.userId))) {
			return unauthorized();
		}
		Session current = accounts.sessionOfDevice(ctx.req.q("device_id"));
		if (current == null || !current.userId.equals(caller.userId)) {
			current = caller;
		}
		List<Object> others = new ArrayList<>();
		for (Session session : accounts.openSessions(caller.userId)) {
			if (session != current) {
				others.add(deviceJson(session));
			}
		}
		return Reply.ok(obj("current", deviceJson(current), "others", others));
	}

	private static Map<String, Object> deviceJson(Session session) {
		return obj("id", session.deviceId, "last_used_date", DEVICE_DATE.format(session.lastUsed), "name", session.deviceName);
	}

	/**
	 * Logout closes the caller's own session. With close_session=true the signed-in caller closes the session of the
	 * device named in the body (one of the user's other devices).
	 */
	private Reply logout(Ctx ctx) {
		String token = ctx.req.header("X-Session-Token");
		String deviceId = ctx.req.field("device_id");
		String userId = ctx.req.field("user_id");
		if ("true".equals(ctx.req.q("close_session"))) {
			Session caller = accounts.authenticate(token, ctx.now);
			if (caller == null || (userId != null && !userId.equals(caller.userId))) {
				return unauthorized();
			}
			Session target = accounts.sessionOfDevice(deviceId);
			if (target != null && target.userId.equals(caller.userId)) {
				accounts.close(target);
			}
			return Reply.empty(200);
		}
		Session own = accounts.sessionOfAccessToken(token);
		if (own == null) {
			Session byDevice = accounts.sessionOfDevice(deviceId);
			if (byDevice != null && byDevice.userId.equals(userId)) {
				own = byDevice;
			}
		}
		if (own != null) {
			accounts.close(own);
		}
		return Reply.empty(200);
	}

	// ---- account

	private Reply register(Ctx ctx) {
		String email = ctx.req.field("email", "username");
		String password = ctx.req.field("password");
		if (!Accounts.validEmail(email)) {
			return customError(ctx, "INVALID_EMAIL", data.text(ctx.lang, "error.invalid_email", "email", email == null ? "" : email), true);
		}
		if (password == null || password.length() < Accounts.MIN_PASSWORD_LENGTH) {
			return customError(ctx, "WEAK_PASSWORD", data.text(ctx.lang, "error.weak_password", "min", Accounts.MIN_PASSWORD_LENGTH), true);
		}
		User user;
		synchronized (accounts) {
			if (accounts.userByEmail(email) != null) {
				return customError(ctx, "EMAIL_ALREADY_REGISTERED", data.text(ctx.lang, "error.email_taken", "email", email), true,
						action(ctx, "action.login", "POSITIVE", LOGIN_PAGE), action(ctx, "action.recover", "NEUTRAL", FORGOT_PASSWORD_PAGE));
			}
			user = accounts.createUser(email, "DESPEGAR");
		}
		user.setPassword(password);
		sendLink(ctx, user, LinkKind.CONFIRM_ACCOUNT);
		return Reply.ok(obj("user_id", user.id, "email", user.email, "confirmed", false));
	}

	private Reply confirmAccount(Ctx ctx, String token) {
		User user = accounts.redeemLink(token, LinkKind.CONFIRM_ACCOUNT, ctx.now);
		if (user == null) {
			return invalidLink(ctx, LOGIN_PAGE, "action.login");
		}
		user.confirmed = true;
		return loginResponse(ctx, user, accounts.openSession(user, deviceName(ctx.req), ctx.now), null);
	}

	/** Sends a sign-in link; an address with no account gets a password-less one (a guest buyer). */
	private Reply createMagicLink(Ctx ctx) {
		String email = ctx.req.q("email");
		if (!Accounts.validEmail(email)) {
			return customError(ctx, "INVALID_EMAIL", data.text(ctx.lang, "error.invalid_email", "email", email == null ? "" : email), true);
		}
		User user;
		synchronized (accounts) {
			user = accounts.userByEmail(email);
			if (user == null) {
				user = accounts.createUser(email, "DESPEGAR");
			}
		}
		sendLink(ctx, user, LinkKind.MAGIC_LINK);
		return Reply.ok(obj("email", user.email, "sent", true));
	}

	private Reply loginWithMagicLink(Ctx ctx, String token) {
		User user = accounts.redeemLink(token, LinkKind.MAGIC_LINK, ctx.now);
		if (user == null) {
			return invalidLink(ctx, FORGOT_PASSWORD_PAGE, "action.recover");
		}
		user.confirmed = true;
		return loginResponse(ctx, user, accounts.openSession(user, deviceName(ctx.req), ctx.now), null);
	}

	private Reply recoverPassword(Ctx ctx) {
		String email = ctx.req.field("email", "username");
		User user = email == null ? null : accounts.userByEmail(email);
		if (user == null) {
			return customError(ctx, "USER_NOT_FOUND", data.text(ctx.lang, "error.user_not_found", "email", email == null ? "" : email), true,
					action(ctx, "action.register", "POSITIVE", REGISTER_PAGE));
		}
		sendLink(ctx, user, LinkKind.RECOVER_PASSWORD);
		return Reply.ok(obj("email", user.email, "sent", true));
	}

	/** Sets a new password with the token of a password link (no session). */
	private Reply recoverAccount(Ctx ctx) {
		String newPassword = ctx.req.field("new_password");
		if (newPassword == null || newPassword.length() < Accounts.MIN_PASSWORD_LENGTH) {
			return customError(ctx, "WEAK_PASSWORD", data.text(ctx.lang, "error.weak_password", "min", Accounts.MIN_PASSWORD_LENGTH), true);
		}
		User user = accounts.redeemLink(ctx.req.field("token"), LinkKind.RECOVER_PASSWORD, ctx.now);
		if (user == null) {
			return invalidLink(ctx, FORGOT_PASSWORD_PAGE, "action.recover");
		}
		user.setPassword(newPassword);
		user.confirmed = true;
		return Reply.ok(obj("user_id", user.id, "changed", true));
	}

	/** Changes the signed-in user's password; the current one must match when the account has one. */
	private Reply changePassword(Ctx ctx) {
		Session session = accounts.authenticate(ctx.req.header("X-Session-Token"), ctx.now);
		String userId = ctx.req.field("user_id");
		if (session == null || (userId != null && !userId.equals(session.userId))) {
			return unauthorized();
		}
		User user = accounts.userById(session.userId);
		String oldPassword = ctx.req.field("old_password", "actual_password", "current_password");
		String newPassword = ctx.req.field("new_password");
		if (user.hasPassword() && !user.checkPassword(oldPassword)) {
			return customError(ctx, "WRONG_CURRENT_PASSWORD", data.text(ctx.lang, "error.wrong_current_password"), true);
		}
		if (newPassword == null || newPassword.length() < Accounts.MIN_PASSWORD_LENGTH) {
			return customError(ctx, "WEAK_PASSWORD", data.text(ctx.lang, "error.weak_password", "min", Accounts.MIN_PASSWORD_LENGTH), true);
		}
		if (user.checkPassword(newPassword)) {
			return customError(ctx, "SAME_PASSWORD", data.text(ctx.lang, "error.same_password"), true);
		}
		user.setPassword(newPassword);
		return Reply.ok(obj("user_id", user.id, "changed", true));
	}

	/** A signed token (HS256 JWT) that names the signed-in user to the trivia game, valid for a day. */
	private Reply triviaJwt(Ctx ctx) {
		Session session = accounts.authenticate(ctx.req.header("X-Session-Token"), ctx.now);
		if (session == null) {
			return unauthorized();
		}
		User user = accounts.userById(session.userId);
		Instant expires = ctx.now.plus(Accounts.ACCESS_TOKEN_LIFE);
		Map<String, Object> claims = obj("sub", user.id, "email", user.email, "name", user.fullName(), "aud", "trivia",
				"iat", ctx.now.getEpochSecond(), "exp", expires.getEpochSecond());
		return Reply.ok(obj("jwt", signJwt(claims), "expiration_date", expires.toEpochMilli()));
	}

	private String signJwt(Map<String, Object> claims) {
		try {
			Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
			String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
					+ b64.encodeToString(Http.JSON.writeValueAsBytes(claims));
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
			return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException | java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- mail links and errors

	private void sendLink(Ctx ctx, User user, LinkKind kind) {
		accounts.sendLink(user, kind, ctx.lang, ctx.domain, ctx.now);
	}

	private Reply invalidLink(Ctx ctx, String page, String actionKey) {
		return customError(ctx, "INVALID_LINK", data.text(ctx.lang, "error.invalid_link"), true, action(ctx, actionKey, "POSITIVE", page));
	}

	private Map<String, Object> action(Ctx ctx, String titleKey, String type, String page) {
		return obj("title", data.text(ctx.lang, titleKey), "type", type, "redirect_to", page == null ? null : "https://" + ctx.domain + page);
	}

	/** A 400 in the shape the app reads into its CustomErrorResponse; notify asks the app to show it. */
	@SafeVarargs
	private Reply customError(Ctx ctx, String code, String message, boolean notify, Map<String, Object>... actions) {
		return Reply.json(400, obj("code", code, "title", data.text(ctx.lang, "error.title"), "message", message,
				"notify", notify, "actions", List.of(actions)));
	}

	static Reply unauthorized() {
		return Reply.json(401, obj("code", "UNAUTHORIZED", "message", "Missing, unknown or expired session token", "notify", false,
				"actions", List.of()));
	}
}
