// Stand-in for the apps' servers (which can't be had): the reservations (bookings of every product), kept in memory.
package stubs.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One place where every product's booking lands (flights, hotels, packages, cars, tours), so that the account's trips
 * list and reservation details show it. A transaction (the checkout) holds one reservation per product that it booked
 * (a package: a flight and a hotel under one transaction id).
 * <p>
 * The detail of a reservation is the product's own JSON object; the account answers read these fields:
 * <ul>
 * <li>FLIGHT: {@code type} (ONE_WAY, ROUND_TRIP, MULTI_TRIP); {@code routes}: [{@code segments}: [{{@code from},
 * {@code to}: {{@code code} (airport), {@code description}, {@code city_code}, {@code city_name}}, {@code departure},
 * {@code arrival} (local "yyyy-MM-ddTHH:mm:ss"), {@code carrier}: {{@code code}, {@code description}},
 * {@code flight_number}, {@code minutes}}]}]; {@code passengers}: [{{@code first_name}, {@code last_name},
 * {@code type} (ADULT, CHILD, INFANT)}]; {@code currency}, {@code total}</li>
 * <li>HOTEL: {@code hotel_id}, {@code hotel_name}, {@code address}, {@code stars}, {@code city_code},
 * {@code latitude}, {@code longitude}, {@code picture} (URL); {@code checkin}, {@code checkout} ("yyyy-MM-dd");
 * {@code rooms}: [{{@code description}, {@code meal_plan}, {@code guest}}]; {@code currency}, {@code total},
 * {@code refundable}</li>
 * <li>any product: {@code pnr}, the booking code the provider gave (else the transaction id stands for it)</li>
 * <li>other products: whatever their own answers need</li>
 * </ul>
 */
public final class Reservations {

	/** States of a reservation as the trips list names them. */
	public static final String EMITTED = "EMITTED";
	public static final String IN_PROCESS = "IN_PROCESS";
	public static final String CANCELLED = "CANCELLED";

	/** One product booked in a transaction. */
	public static final class Reservation {
		public final String transactionId;
		public final long productId;
		public final String productType;
		/** The account that booked it; null for a booking without sign-in. */
		public final String userId;
		/** The contact email of the booking. */
		public final String email;
		public final ObjectNode detail;
		public final Instant created;
		private String state = EMITTED;

		Reservation(String transactionId, long productId, String productType, String userId, String email, ObjectNode detail, Instant created) {
			this.transactionId = transactionId;
			this.productId = productId;
			this.productType = productType;
			this.userId = userId;
			this.email = email;
			this.detail = detail;
			this.created = created;
		}

		public synchronized String state() {
			return state;
		}

		public synchronized void setState(String state) {
			this.state = state;
		}
	}

	private final Map<String, List<Reservation>> byTransaction = new LinkedHashMap<>();
	private long lastTransaction = 30000000L;
	private long lastProduct = 500000000L;

	/**
	 * Books a product: a new transaction when transactionId is null, else one more product of that transaction. The
	 * detail (see the class comment; a map or a JSON object) is copied.
	 */
	public synchronized Reservation add(String transactionId, String userId, String email, String productType, Object detail) {
		String tx = transactionId != null ? transactionId : String.valueOf(++lastTransaction);
		Reservation reservation = new Reservation(tx, ++lastProduct, productType.toUpperCase(Locale.ROOT), userId,
				Accounts.normalizeEmail(email), Http.JSON.valueToTree(detail).deepCopy(), Instant.now());
		byTransaction.computeIfAbsent(tx, key -> new ArrayList<>()).add(reservation);
		return reservation;
	}

	/** Books a product in a new transaction. */
	public Reservation add(String userId, String email, String productType, Object detail) {
		return add(null, userId, email, productType, detail);
	}

	/** The user's reservations, in the order they were booked. */
	public synchronized List<Reservation> ofUser(String userId) {
		List<Reservation> result = new ArrayList<>();
		for (List<Reservation> each : byTransaction.values()) {
			for (Reservation reservation : each) {
				if (reservation.userId != null && reservation.userId.equals(userId)) {
					result.add(reservation);
				}
			}
		}
		return result;
	}

	/** The bookings made without sign-in with that contact email. */
	public synchronized List<Reservation> withoutUser(String email) {
		List<Reservation> result = new ArrayList<>();
		for (List<Reservation> each : byTransaction.values()) {
			for (Reservation reservation : each) {
				if (reservation.userId == null && reservation.email != null && reservation.email.equals(Accounts.normalizeEmail(email))) {
					result.add(reservation);
				}
			}
		}
		return result;
	}

	/** The reservations of a transaction (empty when unknown). */
	public synchronized List<Reservation> ofTransaction(String transactionId) {
		List<Reservation> found = byTransaction.get(transactionId);
		return found == null ? List.of() : List.copyOf(found);
	}

	/** The reservation of that product type in the transaction, or null. */
	public Reservation find(String transactionId, String productType) {
		for (Reservation reservation : ofTransaction(transactionId)) {
			if (reservation.productType.equalsIgnoreCase(productType)) {
				return reservation;
			}
		}
		return null;
	}
}
