// Stand-in for the apps' servers (which can't be had): the older app's account sign-in API (mapi-social) under /service.
package stubs.server;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Locale;

import stubs.server.Accounts.LinkKind;
import stubs.server.Accounts.Session;
import stubs.server.Accounts.User;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

final class SocialApi {

	// The status codes the older app's AccountErrorCode knows.
	private static final String EMAIL_NOT_FOUND = "1203";
	private static final String INVALID_LOGIN = "1204";
	private static final String ACCESS_TOKEN_INVALID = "1207";
	private static final String USER_WAS_NOT_CONFIRMED_YET = "1219";
	private static final String EMAIL_ALREADY_EXISTS = "1220";

	private final DataSet data;
	private final Accounts accounts;
	private final AccountApi accountApi;

	SocialApi(DataSet data, Accounts accounts, AccountApi accountApi) {
		this.data = data;
		this.accounts = accounts;
		this.accountApi = accountApi;
	}

	/** The answer to a request whose path follows /service/mapi-social, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		String site = req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT);
		String lang = data.language(req.q("language"), site);
		String route = req.method + " " + String.join("/", path);
		switch (route) {
			case "POST networks/despegar/login":
				return login(req, lang);
			case "POST networks/despegar/register":
				return register(req, lang, site);
			default:
				if (req.method.equals("GET") && path.size() == 4 && String.join("/", path.subList(0, 3)).equals("users/password/recover")) {
					return recover(path.get(3), lang, site);
				}
				if (req.method.equals("GET") && path.size() == 2 && path.get(0).equals("users")) {
					return user(req, path.get(1));
				}
				return null;
		}
	}

	/** Signs in with email and password: the user's id and two session tokens (level 2 authorises account calls). */
	private Reply login(Req req, String lang) {
		String email = req.field("username", "email");
		String password = req.field("password");
		User user = email == null ? null : accounts.userByEmail(email);
		if (user == null || !user.checkPassword(password)) {
			return MobileApi.error(400, INVALID_LOGIN, data.text(lang, "error.wrong_password"));
		}
		if (!user.confirmed) {
			return MobileApi.error(400, USER_WAS_NOT_CONFIRMED_YET, data.text(lang, "error.not_confirmed", "email", user.email));
		}
		Instant now = Instant.now();
		Session session = accounts.openSession(user, req.header("User-Agent") == null ? "Android" : req.header("User-Agent"), now);
		return withTimeToLive(Reply.ok(obj("id", user.id, "picture_url", user.pictureUrl,
				"session", obj("level1_token", session.refreshToken, "level2_token", session.accessToken))), session, now);
	}

	private Reply register(Req req, String lang, String site) {
		String email = req.field("email", "username");
		String password = req.field("password");
		if (!Accounts.validEmail(email) || password == null || password.length() < Accounts.MIN_PASSWORD_LENGTH) {
			return MobileApi.error(400, "INVALID_REGISTER", data.text(lang, "error.weak_password", "min", Accounts.MIN_PASSWORD_LENGTH));
		}
		User user;
		synchronized (accounts) {
			if (accounts.userByEmail(email) != null) {
				return MobileApi.error(400, EMAIL_ALREADY_EXISTS, data.text(lang, "error.email_taken", "email", email));
			}
			user = accounts.createUser(email, "DESPEGAR");
		}
		user.setPassword(password);
		accounts.sendLink(user, LinkKind.CONFIRM_ACCOUNT, lang, domain(site), Instant.now());
		return Reply.empty(200);
	}

	private Reply recover(String email, String lang, String site) {
		User user = accounts.userByEmail(email);
		if (user == null) {
			return MobileApi.error(400, EMAIL_NOT_FOUND, data.text(lang, "error.user_not_found", "email", email));
		}
		accounts.sendLink(user, LinkKind.RECOVER_PASSWORD, lang, domain(site), Instant.now());
		return Reply.empty(200);
	}

	/** The signed-in user's profile: emails, phones and travellers, the user's own traveller data (is_user_info) first. */
	private Reply user(Req req, String userId) {
		Instant now = Instant.now();
		Session session = accounts.authenticate(req.header("X-SESSION-TOKEN"), now);
		if (session == null || !session.userId.equals(userId)) {
			return MobileApi.error(401, ACCESS_TOKEN_INVALID, "Missing, unknown or expired session token");
		}
		return withTimeToLive(Reply.ok(accountApi.user(accounts.userById(userId))), session, now);
	}

	/** The seconds the session token still lives, which the app stores to renew it in time. */
	private static Reply withTimeToLive(Reply reply, Session session, Instant now) {
		long seconds = Duration.between(now, session.accessTokenCreated.plus(Accounts.ACCESS_TOKEN_LIFE)).getSeconds();
		return reply.withHeader("X-Time-To-Live", String.valueOf(Math.max(seconds, 0)));
	}

	private String domain(String site) {
		return data.siteOrFirst(site).path("domain").asText();
	}
}
