// Stand-in for the apps' servers (which can't be had): the older app's account profile API (mapi-social users' phones, emails, travellers, personal data, password) and its credit card catalogue (api v1), under /service.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubs.server.Accounts.LinkKind;
import stubs.server.Accounts.Session;
import stubs.server.Accounts.User;
import stubs.server.Http.Reply;
import stubs.server.Http.Req;
import stubs.server.Profiles.Profile;

import static stubs.server.Http.obj;

final class AccountApi {

	// The status codes the older app's AccountErrorCode knows.
	static final String INVALID_LOGIN = "1204";
	static final String ACCESS_TOKEN_INVALID = "1207";
	private static final String EMAIL_ALREADY_EXISTS = "1220";
	private static final String EMAIL_ALREADY_ASSOCIATED = "1221";
	private static final String EMAIL_NOT_EXISTS = "1229";

	private final DataSet data;
	private final Accounts accounts;
	private final Profiles profiles;
	private final JsonNode creditCards = DataSet.load("credit-cards.json");

	AccountApi(DataSet data, Accounts accounts, Profiles profiles) {
		this.data = data;
		this.accounts = accounts;
		this.profiles = profiles;
	}

	/** The answer to a request whose path follows /service, or null when no endpoint matches. */
	Reply handle(Req req, List<String> path) {
		String route = req.method + " " + String.join("/", path);
		if (route.equals("GET creditcards")) {
			return creditCardDescriptions();
		}
		if (route.equals("GET booking/validation/creditcards")) {
			return creditCardValidations();
		}
		if (path.size() < 4 || !path.get(0).equals("mapi-social") || !path.get(1).equals("users")) {
			return null;
		}
		String lang = data.language(req.q("language"), req.q("site") == null ? null : req.q("site").toUpperCase(Locale.ROOT));
		String userId = path.get(2);
		List<String> rest = path.subList(3, path.size());
		String what = req.method + " " + String.join("/", rest);
		Session session = accounts.authenticate(req.header("X-SESSION-TOKEN"), Instant.now());
		boolean known = what.matches("(POST|DELETE) phones(/[^/]+)?|(POST|DELETE) emails(/[^/]+)?|GET emails/[^/]+/confirm"
				+ "|POST profile/despegar/password/change|(POST|DELETE) passengers(/[^/]+)?|POST personalInfo");
		if (!known) {
			return null;
		}
		if (session == null || !session.userId.equals(userId)) {
			return MobileApi.error(401, ACCESS_TOKEN_INVALID, "Missing, unknown or expired session token");
		}
		User user = accounts.userById(userId);
		Profile profile = profiles.of(userId);
		switch (rest.get(0)) {
			case "phones":
				return rest.size() == 1 ? addPhone(req, profile) : removed(Profiles.remove(profile.phones, rest.get(1)), "phone", rest.get(1));
			case "emails":
				if (rest.size() == 3) {
					return resendConfirmation(user, profile, rest.get(1), lang, req.q("site"));
				}
				return rest.size() == 1 ? addEmail(req, user, profile, lang) : removed(Profiles.remove(profile.emails, rest.get(1)), "email", rest.get(1));
			case "profile":
				return changePassword(req, user, lang);
			case "passengers":
				if (req.method.equals("DELETE")) {
					return removed(Profiles.remove(profile.passengers, rest.get(1)), "passenger", rest.get(1));
				}
				return savePassenger(req, profile, rest.size() > 1 ? rest.get(1) : null);
			default:
				return savePersonalInfo(req, user, profile);
		}
	}

	/** The user's profile as the app reads it (GET mapi-social/users/{id}): emails, phones and travellers, the user's own first. */
	Object user(User user) {
		Profile profile = profiles.of(user.id);
		List<Object> emails = new ArrayList<>();
		emails.add(obj("id", user.id + "-email", "email", user.email, "is_primary", true, "is_confirmed", user.confirmed));
		List<Object> passengers = new ArrayList<>();
		synchronized (profile) {
			emails.addAll(profile.emails);
			passengers.add(profile.me != null ? profile.me
					: obj("id", user.id + "-me", "is_user_info", true, "first_name", user.firstName, "last_name", user.lastName));
			passengers.addAll(profile.passengers);
			return obj("id", user.id, "pictureUrl", user.pictureUrl, "emails", emails, "phones", new ArrayList<>(profile.phones), "passengers", passengers);
		}
	}

	private Reply addPhone(Req req, Profile profile) {
		ObjectNode phone = body(req);
		String number = phone.path("number").asText("").replaceAll("[\\s-]", "");
		if (!number.matches("[0-9]{6,15}")) {
			return MobileApi.error(400, "INVALID_PHONE", "A phone number has 6 to 15 digits");
		}
		phone.put("number", number);
		phone.put("id", profiles.newId());
		synchronized (profile.phones) {
			profile.phones.add(phone);
		}
		return Reply.ok(phone);
	}

	private Reply addEmail(Req req, User user, Profile profile, String lang) {
		String email = Accounts.normalizeEmail(req.field("email"));
		if (!Accounts.validEmail(email)) {
			return MobileApi.error(400, "INVALID_EMAIL", data.text(lang, "error.invalid_email", "email", email));
		}
		synchronized (profile.emails) {
			if (email.equals(user.email) || profile.emails.stream().anyMatch(each -> email.equals(each.path("email").asText()))) {
				return MobileApi.error(400, EMAIL_ALREADY_ASSOCIATED, data.text(lang, "error.email_taken", "email", email));
			}
			if (accounts.userByEmail(email) != null) {
				return MobileApi.error(400, EMAIL_ALREADY_EXISTS, data.text(lang, "error.email_taken", "email", email));
			}
			ObjectNode added = Http.JSON.valueToTree(obj("id", profiles.newId(), "email", email, "is_primary", false, "is_confirmed", false));
			profile.emails.add(added);
			return Reply.ok(added);
		}
	}

	/** Mails the confirmation link again to an email of the user that is not confirmed yet. */
	private Reply resendConfirmation(User user, Profile profile, String emailId, String lang, String site) {
		String to = emailId.equals(user.id + "-email") ? user.email : null;
		ObjectNode associated = Profiles.find(profile.emails, emailId);
		if (associated != null) {
			to = associated.path("email").asText();
		}
		if (to == null) {
			return MobileApi.error(404, EMAIL_NOT_EXISTS, "No email " + emailId);
		}
		accounts.sendLink(user, LinkKind.CONFIRM_ACCOUNT, to, lang, data.siteOrFirst(site).path("domain").asText(), Instant.now());
		return Reply.empty(200);
	}

	private Reply changePassword(Req req, User user, String lang) {
		if (!user.checkPassword(req.field("old_password"))) {
			return MobileApi.error(400, INVALID_LOGIN, data.text(lang, "error.wrong_current_password"));
		}
		String newPassword = req.field("new_password");
		if (newPassword == null || newPassword.length() < Accounts.MIN_PASSWORD_LENGTH) {
			return MobileApi.error(400, "INVALID_PASSWORD", data.text(lang, "error.weak_password", "min", Accounts.MIN_PASSWORD_LENGTH));
		}
		user.setPassword(newPassword);
		return Reply.empty(200);
	}

	/** Adds a traveller (no id) or replaces the one with that id. */
	private Reply savePassenger(Req req, Profile profile, String id) {
		ObjectNode traveller = body(req);
		if (traveller.path("first_name").asText("").isBlank() || traveller.path("last_name").asText("").isBlank()) {
			return MobileApi.error(400, "INVALID_PASSENGER", "A traveller has a first and a last name");
		}
		synchronized (profile.passengers) {
			if (id != null && !Profiles.remove(profile.passengers, id)) {
				return MobileApi.error(404, "PASSENGER_NOT_FOUND", "No passenger " + id);
			}
			traveller.put("id", id != null ? id : profiles.newId());
			traveller.put("is_user_info", false);
			profile.passengers.add(traveller);
		}
		return Reply.ok(traveller);
	}

	/** The user's own traveller data: it also names the account. */
	private Reply savePersonalInfo(Req req, User user, Profile profile) {
		ObjectNode me = body(req);
		synchronized (profile) {
			me.put("id", profile.me != null ? profile.me.path("id").asText() : profiles.newId());
			me.put("is_user_info", true);
			profile.me = me;
		}
		user.firstName = me.path("first_name").asText(user.firstName);
		user.lastName = me.path("last_name").asText(user.lastName);
		return Reply.ok(me);
	}

	private static Reply removed(boolean removed, String what, String id) {
		return removed ? Reply.empty(200) : MobileApi.error(404, "NOT_FOUND", "No " + what + " " + id);
	}

	/** The JSON object of the body, without its null fields (what is not given is not kept). */
	private static ObjectNode body(Req req) {
		if (!req.json().isObject()) {
			throw new Http.BadRequest("The body is not a JSON object");
		}
		ObjectNode body = (ObjectNode)req.json();
		body.properties().removeIf(field -> field.getValue().isNull());
		return body;
	}

	private Reply creditCardDescriptions() {
		List<Object> cards = new ArrayList<>();
		for (JsonNode card : creditCards) {
			if (!card.path("code").asText().equals("*")) {
				cards.add(obj("code", card.path("code").asText(), "description", card.path("description").asText()));
			}
		}
		return Reply.ok(obj("configuration", cards));
	}

	private Reply creditCardValidations() {
		List<Object> rules = new ArrayList<>();
		for (JsonNode card : creditCards) {
			rules.add(obj("cardCode", card.path("code").asText(), "bankCode", card.path("bank").asText(), "cardType", card.path("type").asText(),
					"numberRegex", card.path("number_regex").asText(), "codeRegex", card.path("code_regex").asText(),
					"numberLenghts", card.path("lengths")));
		}
		return Reply.ok(obj("data", rules));
	}
}
