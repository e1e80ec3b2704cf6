// Stand-in for the apps' servers (which can't be had): users, sessions, one-time links and sent mail, kept in memory.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

final class Accounts {

	/** An access token lives one day, as the app's own check of its age assumes. */
	static final Duration ACCESS_TOKEN_LIFE = Duration.ofDays(1);
	/** Seconds the app may wait before it renews its tokens (the "ttl" of a refresh). */
	static final int REFRESH_TTL_SECONDS = 3600;
	static final Duration LINK_LIFE = Duration.ofDays(2);
	static final int MIN_PASSWORD_LENGTH = 8;

	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	private static final SecureRandom RANDOM = new SecureRandom();

	/** The kinds of one-time link, with the subject of their mail and the path on the brand's site that they open. */
	enum LinkKind {
		CONFIRM_ACCOUNT("mail.confirm", "/accounts/confirm?token={token}"),
		MAGIC_LINK("mail.magic_link", "/accounts/magic-link?token={token}"),
		RECOVER_PASSWORD("mail.recover", "/accounts/recover/password/{token}");

		final String subjectKey;
		final String pathTemplate;

		LinkKind(String subjectKey, String pathTemplate) {
			this.subjectKey = subjectKey;
			this.pathTemplate = pathTemplate;
		}
	}

	static final class User {
		final String id;
		final String email;
		String firstName;
		String lastName;
		String pictureUrl;
		String accountType;
		boolean confirmed;
		JsonNode loyalty = MissingNode.getInstance();
		JsonNode trips = MissingNode.getInstance();
		private byte[] salt;
		private String passwordHash;

		User(String id, String email) {
			this.id = id;
			this.email = email;
		}

		boolean hasPassword() {
			return passwordHash != null;
		}

		void setPassword(String password) {
			salt = new byte[16];
			RANDOM.nextBytes(salt);
			passwordHash = hash(salt, password);
		}

		boolean checkPassword(String password) {
			return passwordHash != null && password != null
					&& MessageDigest.isEqual(passwordHash.getBytes(StandardCharsets.UTF_8), hash(salt, password).getBytes(StandardCharsets.UTF_8));
		}

		String fullName() {
			String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
			return name.isEmpty() ? email.substring(0, email.indexOf('@')) : name;
		}

		private static String hash(byte[] salt, String password) {
			try {
				MessageDigest digest = MessageDigest.getInstance("SHA-256");
				digest.update(salt);
				return HexFormat.of().formatHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** One signed-in device of a user. */
	static final class Session {
		final String deviceId;
		final String userId;
		final String deviceName;
		String accessToken;
		String refreshToken;
		Instant accessTokenCreated;
		Instant lastUsed;
		boolean closed;

		Session(String deviceId, String userId, String deviceName) {
			this.deviceId = deviceId;
			this.userId = userId;
			this.deviceName = deviceName;
		}

		boolean accessTokenExpired(Instant now) {
			return accessTokenCreated.plus(ACCESS_TOKEN_LIFE).isBefore(now);
		}
	}

	private record Link(LinkKind kind, String userId, Instant expires) {
	}

	private final DataSet data;
	private final Map<String, User> usersById = new LinkedHashMap<>();
	private final Map<String, User> usersByEmail = new LinkedHashMap<>();
	private final Map<String, Session> sessionsByDevice = new LinkedHashMap<>();
	private final Map<String, Session> sessionsByAccess = new LinkedHashMap<>();
	private final Map<String, Session> sessionsByRefresh = new LinkedHashMap<>();
	private final Map<String, Link> links = new LinkedHashMap<>();
	private final List<Mail> mails = new ArrayList<>();

	Accounts(DataSet data) {
		this.data = data;
		for (JsonNode seed : data.users) {
			User user = new User(seed.path("id").asText(), normalizeEmail(seed.path("email").asText()));
			user.firstName = seed.path("first_name").asText(null);
			user.lastName = seed.path("last_name").asText(null);
			user.pictureUrl = seed.path("picture_url").asText(null);
			user.accountType = "DESPEGAR";
			user.confirmed = true;
			user.loyalty = seed.path("loyalty");
			user.trips = seed.path("trips");
			user.setPassword(seed.path("password").asText());
			add(user);
		}
	}

	static String newToken() {
		byte[] bytes = new byte[24];
		RANDOM.nextBytes(bytes);
		return HexFormat.of().formatHex(bytes);
	}

	static String normalizeEmail(String email) {
		return email == null ? null : email.trim().toLowerCase(Locale.ROOT);
	}

	static boolean validEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	private void add(User user) {
		usersById.put(user.id, user);
		usersByEmail.put(user.email, user);
	}

	synchronized User userByEmail(String email) {
		return usersByEmail.get(normalizeEmail(email));
	}

	synchronized User userById(String id) {
		return id == null ? null : usersById.get(id);
	}

	synchronized User createUser(String email, String accountType) {
		User user = new User(newToken().substring(0, 24), normalizeEmail(email));
		user.accountType = accountType;
		add(user);
		return user;
	}

	/** Opens a new session (a new device id and token pair) for the user. */
	synchronized Session openSession(User user, String deviceName, Instant now) {
		Session session = new Session(newToken().substring(0, 32), user.id, deviceName);
		sessionsByDevice.put(session.deviceId, session);
		issueTokens(session, now);
		return session;
	}

	/** Gives the session a fresh access and refresh token; the former ones stop working. */
	synchronized void issueTokens(Session session, Instant now) {
		if (session.accessToken != null) {
			sessionsByAccess.remove(session.accessToken);
			sessionsByRefresh.remove(session.refreshToken);
		}
		session.accessToken = newToken();
		session.refreshToken = newToken();
		session.accessTokenCreated = now;
		session.lastUsed = now;
		sessionsByAccess.put(session.accessToken, session);
		sessionsByRefresh.put(session.refreshToken, session);
	}

	/** The open session of a valid (known, unexpired) access token, or null. */
	synchronized Session authenticate(String accessToken, Instant now) {
		Session session = accessToken == null ? null : sessionsByAccess.get(accessToken);
		if (session == null || session.closed || session.accessTokenExpired(now)) {
			return null;
		}
		session.lastUsed = now;
		return session;
	}

	/** The open session of a known access token, expired or not (logging out with an old token). */
	synchronized Session sessionOfAccessToken(String accessToken) {
		Session session = accessToken == null ? null : sessionsByAccess.get(accessToken);
		return session == null || session.closed ? null : session;
	}

	synchronized Session sessionOfRefreshToken(String refreshToken) {
		Session session = refreshToken == null ? null : sessionsByRefresh.get(refreshToken);
		return session == null || session.closed ? null : session;
	}

	synchronized Session sessionOfDevice(String deviceId) {
		Session session = deviceId == null ? null : sessionsByDevice.get(deviceId);
		return session == null || session.closed ? null : session;
	}

	synchronized List<Session> openSessions(String userId) {
		List<Session> result = new ArrayList<>();
		for (Session session : sessionsByDevice.values()) {
			if (!session.closed && session.userId.equals(userId)) {
				result.add(session);
			}
		}
		return result;
	}

	synchronized void close(Session session) {
		session.closed = true;
		sessionsByAccess.remove(session.accessToken);
		sessionsByRefresh.remove(session.refreshToken);
	}

	/**
	 * Makes a one-time link on the brand's domain for the user and "sends" it, its subject in the language given: the
	 * mail is kept for {@link #mailsTo}.
	 */
	synchronized Mail sendLink(User user, LinkKind kind, String lang, String domain, Instant now) {
		return sendLink(user, kind, user.email, lang, domain, now);
	}

	/** The same, sent to another address of the user. */
	synchronized Mail sendLink(User user, LinkKind kind, String to, String lang, String domain, Instant now) {
		String token = newToken();
		links.put(token, new Link(kind, user.id, now.plus(LINK_LIFE)));
		Mail mail = new Mail(normalizeEmail(to), kind.name(), data.text(lang, kind.subjectKey), token,
				"https://" + domain + kind.pathTemplate.replace("{token}", token), now);
		mails.add(mail);
		return mail;
	}

	/** Uses up a one-time link of that kind: its user, or null when unknown, used, expired or of another kind. */
	synchronized User redeemLink(String token, LinkKind kind, Instant now) {
		Link link = token == null ? null : links.get(token);
		if (link == null || link.kind() != kind || link.expires().isBefore(now)) {
			return null;
		}
		links.remove(token);
		return usersById.get(link.userId());
	}

	synchronized List<Mail> mailsTo(String email) {
		String wanted = normalizeEmail(email);
		List<Mail> result = new ArrayList<>();
		for (Mail mail : mails) {
			if (mail.to().equals(wanted)) {
				result.add(mail);
			}
		}
		return result;
	}
}
