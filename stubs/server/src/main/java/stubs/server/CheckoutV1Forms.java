// Stand-in for the apps' servers (which can't be had): the booking forms of the older app's products that book through checkout v1 (cars, tickets and tours), and what the user filled in them.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Http.obj;

/**
 * The fields of a checkout v1 form (passengers, contact, card), each as the app's field metadata reads it: required,
 * data type, validations or options; and the {@link CheckoutApi.Submission} of a filled form (passengers, contact,
 * payment with the card's vault token and the installments).
 */
final class CheckoutV1Forms {

	private static final String NAME = "^[\\p{L}' ]+$";

	private final CheckoutApi checkouts;

	CheckoutV1Forms(CheckoutApi checkouts) {
		this.checkouts = checkouts;
	}

	/** A passenger of a type (ADULT, CHILD, INFANT): names, birth date, gender and document. */
	Map<String, Object> passenger(String type, String lang) {
		LocalDate today = LocalDate.now();
		return obj("type", type, "first_name", text(true, "STRING", regex("INVALID_FIRST_NAME", NAME)),
				"last_name", text(true, "STRING", regex("INVALID_LAST_NAME", NAME)),
				"birthdate", obj("required", true, "data_type", "DATE", "from", today.minusYears(120) + "T00:00:00Z", "to", today + "T00:00:00Z"),
				"gender", discrete(true, options(lang, "gender.", "MALE", "FEMALE")),
				"document", obj("type", discrete(true, options(lang, "document.", "LOCAL", "PASSPORT")), "number", text(true, "STRING")));
	}

	/** The contact: e-mail and one phone. */
	Map<String, Object> contact(String lang) {
		return obj("email", text(true, "STRING", regex("INVALID_EMAIL", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")),
				"phones", List.of(obj("type", discrete(true, options(lang, "phone.", "MOBILE", "HOME", "WORK")), "country_code", text(true, "NUMERIC"),
						"area_code", text(true, "NUMERIC"), "number", text(true, "NUMERIC"))));
	}

	/** The card: number, expiration, security code, the holder's name and document. */
	Map<String, Object> payment(String lang) {
		YearMonth now = YearMonth.now();
		return obj("card", obj("number", text(true, "NUMERIC", regex("INVALID_LENGTH", "^[0-9]{13,19}$")),
				"expiration", obj("required", true, "data_type", "year-month", "from", now.toString(), "to", now.plusYears(15).toString()),
				"security_code", text(true, "NUMERIC"), "owner_name", text(true, "STRING", regex("INVALID_CARD_HOLDER_NAME", NAME)),
				"owner_document", obj("type", discrete(true, options(lang, "document.", "LOCAL")), "number", text(true, "STRING"))));
	}

	private static Map<String, Object> text(boolean required, String type, Object... validations) {
		return obj("required", required, "data_type", type, "validations", List.of(validations));
	}

	private static Map<String, Object> discrete(boolean required, List<Object> options) {
		return obj("required", required, "data_type", "MULTIVALUE", "options", options);
	}

	private static Map<String, Object> regex(String errorCode, String regex) {
		return obj("validation_type", "REGEX", "error_code", errorCode, "regex", regex);
	}

	private List<Object> options(String lang, String prefix, String... keys) {
		List<Object> options = new ArrayList<>();
		for (String key : keys) {
			options.add(obj("key", key, "description", checkouts.text(lang, prefix + key)));
		}
		return options;
	}

	/** What the user filled in: its passengers, contact and payment (the card as its vault token). */
	static CheckoutApi.Submission submission(JsonNode form, String lang) {
		List<CheckoutApi.Traveller> travellers = new ArrayList<>();
		for (JsonNode passenger : form.path("passengers")) {
			travellers.add(new CheckoutApi.Traveller(passenger.path("type").asText("ADULT"), value(passenger, "first_name"), value(passenger, "last_name"),
					value(passenger.path("document"), "type"), value(passenger.path("document"), "number"), value(passenger, "birthdate"),
					value(passenger, "gender"), value(passenger, "nationality")));
		}
		JsonNode payment = form.path("payment");
		String installments = value(payment.path("installment"), "quantity");
		return new CheckoutApi.Submission(travellers, value(form.path("contact"), "email"), value(form.path("contact").path("phones").path(0), "number"),
				value(payment.path("card"), "token"), null, value(payment.path("installment"), "card_code"),
				installments == null ? 0 : Integer.parseInt(installments), null, lang);
	}

	/** The answers to the risk questions of a filled form (question id to the answer's id or text). */
	static Map<String, String> answers(JsonNode form) {
		Map<String, String> answers = new java.util.LinkedHashMap<>();
		for (JsonNode answer : form.path("risk_questions")) {
			answers.put(answer.path("question_id").asText(), answer.hasNonNull("answer_id") ? answer.path("answer_id").asText() : answer.path("text").asText());
		}
		return answers;
	}

	/** The risk questions as checkout v1 answers carry them (multiple choice, options as answers). */
	static List<Object> riskQuestions(List<CheckoutApi.RiskQuestion> questions) {
		List<Object> result = new ArrayList<>();
		int order = 0;
		for (CheckoutApi.RiskQuestion question : questions) {
			List<Object> answers = new ArrayList<>();
			question.options().forEach((id, text) -> answers.add(obj("id", id, "text", text)));
			result.add(obj("id", question.id(), "order", String.valueOf(++order), "title", question.text(), "mandatory", true,
					"type", "MULTIPLE_CHOICE_QUESTION", "multipleChoiceRiskQuestion", obj("answers", answers)));
		}
		return result;
	}

	/** A text field of the form, or null when blank. */
	private static String value(JsonNode node, String field) {
		String value = node.path(field).asText(null);
		return value == null || value.isBlank() ? null : value.trim();
	}
}
