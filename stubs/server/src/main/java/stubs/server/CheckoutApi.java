// Stand-in for the apps' servers (which can't be had): the older app's shared checkout (payments, card vault, discounts, risk questions, bookings).
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * The checkout that every product books through, whatever it sells. A product's API starts a checkout with what the
 * user chose ({@link Chosen}: price, passengers, the detail a reservation keeps) and hands in what the user filled in
 * ({@link Submission}); the checkout computes the payment options, checks the form (names, documents, birth dates,
 * e-mail, card, installments, coupon), asks the risk questions when the card holder does not travel, and books: the
 * booking lands in {@link Reservations}. Each product's API turns these into its own answer shapes.
 * <p>
 * Also answers the checkout's own endpoints: the card vault (tokenization), banks, states, discount coupons and
 * reviews.
 * <p>
 * A product's API books through it so: {@link #start} with what was chosen, then answers its own start request with
 * {@link #payments}, {@link #cardValidations} (or the card rules of {@link #config}), the checkout's
 * {@code tokenizationKey} and its own form; the app tokenizes the card in the vault with that key; the product's complete
 * request becomes a {@link Submission} (the card as its vault token: {@link #checkoutOfToken} finds the checkout) for
 * {@link #complete}, and its risk answers go to {@link #answer}. The {@link Result} says what to answer: booked (with
 * the reservation), risk questions, validation causes ({@code error_code}, {@code error_message}) or canceled.
 */
final class CheckoutApi {

	/** Status of a checkout, as the products' answers name it. */
	static final String SUCCESS = "SUCCESS";
	static final String QUESTIONS = "QUESTIONS";
	static final String VALIDATION_ERROR = "VALIDATION_ERROR";
	static final String CANCELED = "CANCELED";
	/** The products' answers name why a checkout was canceled. */
	static final String RISK_REJECTED = "RISK_REJECTED";

	private final DataSet data;
	private final Reservations reservations;
	private final Accounts accounts;
	final JsonNode config = DataSet.load("checkout.json");
	private final JsonNode texts = DataSet.load("checkout-texts.json");
	private final Map<String, Checkout> checkouts = new LinkedHashMap<>();
	/** Card data kept by the vault under its secure token, with the checkout whose key it was given. */
	private final Map<String, Vaulted> vault = new LinkedHashMap<>();
	/** The travellers' reviews of their bookings. */
	private final List<JsonNode> reviews = new ArrayList<>();

	private record Vaulted(Card card, Checkout checkout) {
	}

	CheckoutApi(DataSet data, Reservations reservations, Accounts accounts) {
		this.data = data;
		this.reservations = reservations;
		this.accounts = accounts;
	}

	/**
	 * What the user chose: the product (FLIGHT, HOTEL...), the site it is sold on, the price in the checkout's currency,
	 * how many travellers of each type (ADULT, CHILD, INFANT), the day the trip starts (birth dates are checked on
	 * it), and the product's reservation detail (see {@link Reservations}).
	 */
	record Chosen(String product, String site, String currency, double total, Map<String, Integer> travellers, LocalDate travelDate,
			Map<String, Object> detail) {

		int travellerCount() {
			return travellers.values().stream().mapToInt(Integer::intValue).sum();
		}
	}

	/** One traveller as filled in. */
	record Traveller(String type, String firstName, String lastName, String documentType, String documentNumber, String birthdate,
			String gender, String nationality) {
	}

	/** The card as filled in: its vault token, or its data when the product sends it. */
	record Card(String brand, String number, String expiration, String securityCode, String holderName, String bank) {

		String last4() {
			return number.length() > 4 ? number.substring(number.length() - 4) : number;
		}
	}

	/** What the user filled in. Card: the vault token (or null and the card itself). */
	record Submission(List<Traveller> travellers, String email, String phone, String cardToken, Card card, String cardBrand,
			int installments, String couponId, String lang) {
	}

	/** A risk question: a multiple choice one (options key to text) or a free text one (options null). */
	record RiskQuestion(String id, String text, Map<String, String> options) {
	}

	/** The outcome of a completion or of the answers to the risk questions. */
	record Result(String status, List<Map<String, Object>> causes, List<RiskQuestion> questions, String cancellation,
			Reservations.Reservation reservation) {
	}

	/** One checkout: what was chosen, its vault key, and where it stands. */
	static final class Checkout {
		final String id = UUID.randomUUID().toString();
		final String tokenizationKey = UUID.randomUUID().toString();
		final Chosen chosen;
		final Instant started = Instant.now();
		String status = "STARTED";
		Submission pending;
		Card pendingCard;
		String expectedBank;
		Reservations.Reservation reservation;

		Checkout(Chosen chosen) {
			this.chosen = chosen;
		}
	}

	// ---- starting a checkout

	synchronized Checkout start(Chosen chosen) {
		Checkout checkout = new Checkout(chosen);
		checkouts.put(checkout.id, checkout);
		return checkout;
	}

	synchronized Checkout checkout(String id) {
		return checkouts.get(id);
	}

	/** The checkout that a vault token's card was given for, or null. */
	synchronized Checkout checkoutOfToken(String token) {
		Vaulted vaulted = token == null ? null : vault.get(token);
		return vaulted == null ? null : vaulted.checkout();
	}

	String text(String lang, String key, Object... vars) {
		return PlacesApi.text(texts, lang, key, vars);
	}

	/**
	 * The ways to pay: each card of the data set in the installments it is offered with, without interest (1, 3, 6) and
	 * with interest (12, at the monthly rate), amounts in the checkout's currency.
	 */
	Map<String, Object> payments(Checkout checkout) {
		JsonNode plan = config.path("installments");
		List<Object> without = new ArrayList<>();
		List<Object> with = new ArrayList<>();
		double total = checkout.chosen.total();
		for (JsonNode card : config.path("cards")) {
			for (JsonNode quantity : plan.path("without_interest")) {
				without.add(payment(card, quantity.asInt(), total, 0));
			}
			for (JsonNode quantity : plan.path("with_interest")) {
				with.add(payment(card, quantity.asInt(), total, plan.path("monthly_rate").asDouble()));
			}
		}
		return obj("with_interest", with, "without_interest", without);
	}

	private static Map<String, Object> payment(JsonNode card, int quantity, double total, double monthlyRate) {
		// A fixed-payment loan: each installment pays interest on what is still owed
		double financed = monthlyRate == 0 ? total : total * monthlyRate / (1 - Math.pow(1 + monthlyRate, -quantity)) * quantity;
		double each = Math.round(financed / quantity * 100) / 100.0;
		double interest = monthlyRate == 0 ? 0 : Math.round((financed / total - 1) * 10000) / 100.0;
		String code = card.path("code").asText();
		return obj("id", code + "-" + quantity, "type", "CREDIT_CARD", "subtype", "CREDIT_CARD",
				"card", obj("code", code, "company", card.path("company").asText(), "bank", "*", "name", card.path("name").asText(), "type", "CREDIT"),
				"interest", interest, "financial_cost", interest, "interest_by_bank", false,
				"installments", obj("quantity", quantity, "first", each, "others", each, "total", Math.round(each * quantity * 100) / 100.0));
	}

	/** The card rules as the apps' card validation lists read them. */
	List<Object> cardValidations() {
		List<Object> result = new ArrayList<>();
		for (JsonNode card : config.path("cards")) {
			result.add(obj("card_code", card.path("code").asText(), "bank_code", "*", "card_type", "CREDIT",
					"number_regex", card.path("number_regex").asText(), "length_regex", card.path("length_regex").asText(),
					"code_regex", card.path("code_regex").asText()));
		}
		return result;
	}

	JsonNode cardRule(String brand) {
		for (JsonNode card : config.path("cards")) {
			if (card.path("code").asText().equalsIgnoreCase(brand)) {
				return card;
			}
		}
		return null;
	}

	/** The brand a card number is of, or null. */
	String brandOf(String number) {
		for (JsonNode card : config.path("cards")) {
			if (number.matches(card.path("number_regex").asText()) && number.matches(card.path("length_regex").asText())) {
				return card.path("code").asText();
			}
		}
		return null;
	}

	/** The bank that issued a card number (by its first six digits), or null. */
	JsonNode bankOf(String number) {
		for (JsonNode bank : config.path("banks")) {
			for (JsonNode bin : bank.path("bins")) {
				if (number.startsWith(bin.asText())) {
					return bank;
				}
			}
		}
		return null;
	}

	static boolean luhn(String number) {
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return number.length() > 0 && sum % 10 == 0;
	}

	/** The document number rule of a site: Brazil's CPF with its check digits, Argentina's DNI, a passport. */
	static boolean validDocument(String site, String type, String number) {
		if (number == null) {
			return false;
		}
		String plain = number.replaceAll("[.\\-\\s]", "");
		if ("PASSPORT".equals(type)) {
			return plain.matches("[A-Za-z0-9]{6,9}");
		}
		switch (site == null ? "" : site) {
			case "BR":
				return validCpf(plain);
			case "AR":
				return plain.matches("[0-9]{7,8}");
			default:
				return plain.matches("[A-Za-z0-9]{6,18}");
		}
	}

	static boolean validCpf(String cpf) {
		if (!cpf.matches("[0-9]{11}") || cpf.chars().distinct().count() == 1) {
			return false;
		}
		for (int digit = 9; digit <= 10; digit++) {
			int sum = 0;
			for (int i = 0; i < digit; i++) {
				sum += (cpf.charAt(i) - '0') * (digit + 1 - i);
			}
			int check = sum * 10 % 11 % 10;
			if (check != cpf.charAt(digit) - '0') {
				return false;
			}
		}
		return true;
	}

	/** The coupon with that id that applies to the product, or null. */
	JsonNode coupon(String id, String product) {
		JsonNode coupon = coupon(id);
		if (coupon != null) {
			for (JsonNode each : coupon.path("products")) {
				if (each.asText().equalsIgnoreCase(product)) {
					return coupon;
				}
			}
		}
		return null;
	}

	/** The coupon with that id, whatever its products, or null. */
	JsonNode coupon(String id) {
		for (JsonNode coupon : config.path("coupons")) {
			if (coupon.path("id").asText().equalsIgnoreCase(id)) {
				return coupon;
			}
		}
		return null;
	}

	/** The discount a coupon gives on an amount (in a currency of that ratio to the dollar). */
	static double discount(JsonNode coupon, double amount, double ratio) {
		return Math.min(amount * coupon.path("percent").asDouble() / 100, coupon.path("max_usd").asDouble() * ratio);
	}

	// ---- completing a checkout

	/**
	 * Checks the form; when it is right, books it, or first asks the risk questions when the card holder is not one of
	 * the travellers (which bank issued the card).
	 */
	synchronized Result complete(Checkout checkout, Submission submission) {
		String lang = submission.lang();
		if (!checkout.status.equals("STARTED")) {
			return invalid(cause("checkout_closed", text(lang, "error.closed")));
		}
		List<Map<String, Object>> causes = new ArrayList<>();
		String site = checkout.chosen.site();
		if (submission.travellers().size() != checkout.chosen.travellerCount()) {
			causes.add(cause("invalid_passengers", text(lang, "error.passengers", "count", checkout.chosen.travellerCount())));
		}
		for (Traveller traveller : submission.travellers()) {
			if (blank(traveller.firstName()) || blank(traveller.lastName()) || !(traveller.firstName() + traveller.lastName()).matches("[\\p{L}' ]+")) {
				causes.add(cause("invalid_passenger_name", text(lang, "error.name")));
			}
			if (traveller.documentNumber() != null && !validDocument(site, traveller.documentType(), traveller.documentNumber())) {
				causes.add(cause("invalid_passenger_document_number", text(lang, "error.document", "number", traveller.documentNumber())));
			}
			if (traveller.birthdate() != null && !ageFits(traveller, checkout.chosen.travelDate())) {
				causes.add(cause("invalid_passenger_birthdate", text(lang, "error.birthdate", "name", traveller.firstName() + " " + traveller.lastName(),
						"type", text(lang, "type." + traveller.type()))));
			}
		}
		if (submission.email() == null || !submission.email().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			causes.add(cause("invalid_email", text(lang, "error.email", "email", String.valueOf(submission.email()))));
		}
		Vaulted vaulted = submission.cardToken() == null ? null : vault.get(submission.cardToken());
		Card card = submission.card() != null ? submission.card() : vaulted != null && vaulted.checkout() == checkout ? vaulted.card() : null;
		if (card == null) {
			causes.add(cause("invalid_card_token", text(lang, "error.token")));
		} else {
			causes.addAll(checkCard(card, submission, lang));
		}
		if (submission.couponId() != null && coupon(submission.couponId(), checkout.chosen.product()) == null) {
			causes.add(cause("invalid_coupon", text(lang, "error.coupon", "coupon", submission.couponId())));
		}
		if (!causes.isEmpty()) {
			return invalid(causes.toArray(new Map[0]));
		}
		checkout.pending = submission;
		checkout.pendingCard = card;
		if (!holderTravels(card, submission.travellers())) {
			JsonNode bank = bankOf(card.number());
			checkout.expectedBank = bank == null ? "OTHER" : bank.path("code").asText();
			checkout.status = QUESTIONS;
			return new Result(QUESTIONS, List.of(), riskQuestions(checkout, lang), null, null);
		}
		return book(checkout);
	}

	/** The answers to the risk questions: the right bank books the checkout, a wrong one cancels it. */
	synchronized Result answer(Checkout checkout, Map<String, String> answers) {
		if (!checkout.status.equals(QUESTIONS)) {
			return invalid(cause("checkout_closed", text(checkout.pending == null ? "es" : checkout.pending.lang(), "error.closed")));
		}
		if (!checkout.expectedBank.equals(answers.get("issuing_bank"))) {
			checkout.status = CANCELED;
			return new Result(CANCELED, List.of(), List.of(), RISK_REJECTED, null);
		}
		return book(checkout);
	}

	List<RiskQuestion> riskQuestions(Checkout checkout, String lang) {
		Map<String, String> banks = new LinkedHashMap<>();
		for (JsonNode bank : config.path("banks")) {
			banks.put(bank.path("code").asText(), bank.path("short_name").asText());
		}
		banks.put("OTHER", "—");
		return List.of(new RiskQuestion("issuing_bank", text(lang, "risk.bank", "last4", checkout.pendingCard.last4()), banks));
	}

	private Result book(Checkout checkout) {
		Submission submission = checkout.pending;
		Map<String, Object> detail = new LinkedHashMap<>(checkout.chosen.detail());
		List<Object> passengers = new ArrayList<>();
		for (Traveller traveller : submission.travellers()) {
			passengers.add(obj("first_name", traveller.firstName(), "last_name", traveller.lastName(), "type", traveller.type()));
		}
		detail.put("passengers", passengers);
		double total = checkout.chosen.total();
		if (submission.couponId() != null) {
			JsonNode coupon = coupon(submission.couponId(), checkout.chosen.product());
			total -= discount(coupon, total, data.currency(checkout.chosen.currency()).path("ratio").asDouble());
		}
		detail.put("currency", checkout.chosen.currency());
		detail.put("total", Math.round(total * 100) / 100.0);
		Accounts.User user = accounts.userByEmail(submission.email());
		String userId = user == null ? null : user.id;
		if (detail.get("products") instanceof Map<?, ?> products) {
			// A package: each of its products (type to detail) is booked in one transaction, with the travellers
			detail.remove("products");
			for (Map.Entry<?, ?> product : products.entrySet()) {
				Map<String, Object> each = new LinkedHashMap<>(Http.JSON.convertValue(product.getValue(), Map.class));
				detail.forEach(each::putIfAbsent);
				Reservations.Reservation booked = reservations.add(checkout.reservation == null ? null : checkout.reservation.transactionId,
						userId, submission.email(), (String)product.getKey(), each);
				checkout.reservation = checkout.reservation == null ? booked : checkout.reservation;
			}
		} else {
			checkout.reservation = reservations.add(userId, submission.email(), checkout.chosen.product(), detail);
		}
		checkout.status = SUCCESS;
		return new Result(SUCCESS, List.of(), List.of(), null, checkout.reservation);
	}

	private List<Map<String, Object>> checkCard(Card card, Submission submission, String lang) {
		List<Map<String, Object>> causes = new ArrayList<>();
		String number = card.number() == null ? "" : card.number().replaceAll("\\s", "");
		String brand = brandOf(number);
		if (!luhn(number) || brand == null) {
			causes.add(cause("invalid_card_number", text(lang, "error.card")));
			return causes;
		}
		String chosenBrand = submission.cardBrand() != null ? submission.cardBrand() : card.brand();
		if (chosenBrand != null && !chosenBrand.equalsIgnoreCase(brand)) {
			causes.add(cause("invalid_card_brand", text(lang, "error.card_brand", "brand", cardRule(chosenBrand) == null ? chosenBrand
					: cardRule(chosenBrand).path("name").asText())));
		}
		try {
			if (card.expiration() == null || YearMonth.parse(card.expiration().substring(0, 7)).isBefore(YearMonth.now())) {
				causes.add(cause("invalid_card_expiration", text(lang, "error.card_expired")));
			}
		} catch (DateTimeParseException | IndexOutOfBoundsException e) {
			causes.add(cause("invalid_card_expiration", text(lang, "error.card_expired")));
		}
		if (card.securityCode() != null && !card.securityCode().matches(cardRule(brand).path("code_regex").asText())) {
			causes.add(cause("invalid_security_code", text(lang, "error.security_code")));
		}
		boolean offered = false;
		for (JsonNode quantity : config.path("installments").path("without_interest")) {
			offered |= quantity.asInt() == submission.installments();
		}
		for (JsonNode quantity : config.path("installments").path("with_interest")) {
			offered |= quantity.asInt() == submission.installments();
		}
		if (!offered) {
			causes.add(cause("invalid_installments", text(lang, "error.installments")));
		}
		return causes;
	}

	private static boolean holderTravels(Card card, List<Traveller> travellers) {
		String holder = card.holderName() == null ? "" : PlacesApi.plain(card.holderName()).replaceAll("\\s+", " ");
		for (Traveller traveller : travellers) {
			if (holder.equals(PlacesApi.plain(traveller.firstName() + " " + traveller.lastName()).replaceAll("\\s+", " "))) {
				return true;
			}
		}
		return false;
	}

	/** Adults are 12 or more on the day the trip starts, children 2 to 11, infants under 2. */
	private static boolean ageFits(Traveller traveller, LocalDate travelDate) {
		try {
			int years = Period.between(LocalDate.parse(traveller.birthdate().substring(0, 10)), travelDate).getYears();
			switch (traveller.type()) {
				case "CHILD":
					return years >= 2 && years < 12;
				case "INFANT":
					return years >= 0 && years < 2;
				default:
					return years >= 12 && years < 120;
			}
		} catch (DateTimeParseException | IndexOutOfBoundsException e) {
			return false;
		}
	}

	private static boolean blank(String text) {
		return text == null || text.isBlank();
	}

	static Map<String, Object> cause(String code, String message) {
		return obj("error_code", code, "error_message", message);
	}

	@SafeVarargs
	private static Result invalid(Map<String, Object>... causes) {
		return new Result(VALIDATION_ERROR, List.of(causes), List.of(), null, null);
	}

	// ---- the checkout's own endpoints

	/**
	 * The answer to a request whose path follows /service (mapi-cross/banks, mapi-cross/administrative-divisions,
	 * mapi-coupons, mapi-cross/reviews, fulfillment), or null when no endpoint matches.
	 */
	Reply handle(Req req, List<String> path) {
		String route = req.method + " " + String.join("/", path);
		String lang = data.language(req.q("language"), req.q("site"));
		if (route.equals("GET mapi-cross/banks")) {
			return Reply.ok(banks());
		}
		if (route.equals("POST mapi-cross/reviews")) {
			return review(req);
		}
		if (route.equals("GET fulfillment/checkout/rate-description")) {
			return Reply.ok(rateDescriptions());
		}
		if (req.method.equals("GET") && path.size() == 4 && String.join("/", path.subList(0, 3)).equals("mapi-cross/administrative-divisions/by-country-id")) {
			return Reply.ok(states(path.get(3)));
		}
		if (req.method.equals("GET") && path.size() == 2 && path.get(0).equals("mapi-coupons")) {
			return couponValidation(req, path.get(1), lang);
		}
		if (req.method.equals("GET") && path.size() == 3 && path.get(0).equals("mapi-coupons") && path.get(2).equals("validity")) {
			return couponValidity(req, path.get(1), lang);
		}
		if (route.equals("POST pbdyy")) {
			return tokenize(req);
		}
		return null;
	}

	private List<Object> banks() {
		List<Object> result = new ArrayList<>();
		for (JsonNode bank : config.path("banks")) {
			result.add(obj("code", bank.path("code").asText(), "short_name", bank.path("short_name").asText(),
					"background_color", bank.path("background_color").asInt(), "foreground_color", bank.path("foreground_color").asInt()));
		}
		return result;
	}

	private List<Object> states(String country) {
		List<Object> result = new ArrayList<>();
		for (JsonNode state : config.path("states").path(country.toUpperCase(Locale.ROOT))) {
			result.add(obj("id", state.path("id").asInt(), "code", state.path("code").asText(), "name", state.path("name").asText()));
		}
		return result;
	}

	/** Interest rate descriptions (TEA) per card company and installments, for the cards paid with interest. */
	private Map<String, Object> rateDescriptions() {
		double monthly = config.path("installments").path("monthly_rate").asDouble();
		String tea = String.format(Locale.ROOT, "TEA %.2f%%", (Math.pow(1 + monthly, 12) - 1) * 100);
		Map<String, Object> byCard = new LinkedHashMap<>();
		for (JsonNode card : config.path("cards")) {
			Map<String, Object> byQuantity = new LinkedHashMap<>();
			for (JsonNode quantity : config.path("installments").path("with_interest")) {
				byQuantity.put(quantity.asText(), tea);
			}
			byCard.put(card.path("company").asText(), byQuantity);
		}
		return obj("card_teas", byCard);
	}

	/** GET mapi-coupons/{id}?total_amount,currency,products: the discount the coupon gives on that amount. */
	private Reply couponValidation(Req req, String couponId, String lang) {
		String products = req.q("products") == null ? "" : req.q("products");
		JsonNode coupon = null;
		for (String product : products.split(",")) {
			coupon = coupon == null ? coupon(couponId, product.trim()) : coupon;
		}
		JsonNode currency = data.currency(req.q("currency"));
		if (coupon == null || currency == null || req.q("total_amount") == null) {
			// The status code the app knows for a coupon it can't take
			return MobileApi.error(400, "400100", text(lang, "error.coupon", "coupon", couponId));
		}
		double total = Double.parseDouble(req.q("total_amount"));
		double amount = Math.round(discount(coupon, total, currency.path("ratio").asDouble()) * 100) / 100.0;
		return Reply.ok(obj("amount", amount, "total_amount_with_discount_applied", Math.round((total - amount) * 100) / 100.0,
				"currency", currency.path("id").asText(), "filters", obj()));
	}

	/** GET mapi-coupons/{id}/validity?beneficiary,currency,products: 200 when the coupon applies to one of the products. */
	private Reply couponValidity(Req req, String couponId, String lang) {
		JsonNode coupon = null;
		for (String product : (req.q("products") == null ? "" : req.q("products")).split(",")) {
			coupon = coupon == null ? coupon(couponId, product.trim()) : coupon;
		}
		if (coupon == null || data.currency(req.q("currency")) == null || req.q("beneficiary") == null) {
			return MobileApi.error(400, "400100", text(lang, "error.coupon", "coupon", couponId));
		}
		return Reply.empty(200);
	}

	private Reply review(Req req) {
		JsonNode info = req.json().path("info");
		if (info.path("transaction_id").asText("").isEmpty() || reservations.ofTransaction(info.path("transaction_id").asText()).isEmpty()) {
			return MobileApi.error(400, "UNKNOWN_TRANSACTION", "Reviews are of a booking");
		}
		synchronized (reviews) {
			reviews.add(req.json());
		}
		return Reply.empty(201);
	}

	/** POST pbdyy (the card vault): keeps the card under a secure token, for the checkout whose key it is given. */
	private Reply tokenize(Req req) {
		String key = req.header("X-Tokenize-Key");
		Checkout checkout;
		synchronized (this) {
			checkout = checkouts.values().stream().filter(each -> each.tokenizationKey.equals(key)).findFirst().orElse(null);
		}
		if (checkout == null) {
			return Reply.json(401, obj("code", "INVALID_TOKENIZATION_KEY", "message", "Unknown tokenization key"));
		}
		JsonNode body = req.json();
		String number = body.path("number").asText("").replaceAll("\\s", "");
		if (number.isEmpty()) {
			return Reply.json(400, obj("code", "INVALID_CARD", "message", "number is required"));
		}
		String expiration = body.path("expiration_year").asText() + "-" + String.format(Locale.ROOT, "%02d", body.path("expiration_month").asInt());
		Card card = new Card(body.path("brand_code").asText(null), number, expiration, body.path("security_code").asText(null),
				body.path("holder_name").asText(null), body.path("bank").asText(null));
		String token = UUID.randomUUID().toString();
		synchronized (this) {
			vault.put(token, new Vaulted(card, checkout));
		}
		return Reply.ok(obj("secure_token", token));
	}
}
