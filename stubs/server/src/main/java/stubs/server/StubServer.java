// Stand-in for the apps' servers (which can't be had): one loopback HTTP server answering the endpoints both apps call.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.server.Http.Reply;
import stubs.server.Http.Req;

import static stubs.server.Http.obj;

/**
 * Path prefixes (what follows scheme, host and port in each app's own base URL):
 * <ul>
 * <li>/service/... the older app's mobile API, account sign-in (mapi-social) included (its MOCKEY_LOCAL servers:
 * local IP + ":8080/service")</li>
 * <li>/login-wapi/android/... the newer app's login API</li>
 * <li>/mrpotato/android/balance, /kauai/in-app/..., /backend-mobile/..., /tracker-api/front/t/batch,
 * /hermes-service/topic/{topic}, /hawaii/mapi/devices/{upaId}: the newer app's other APIs</li>
 * <li>/nymeria-public-api/getReels (on the sites' domains): the newer app's travel videos</li>
 * <li>/vouchers/{tripId}/{number}.pdf: the trips' vouchers (on the sites' domains)</li>
 * <li>/media/pictures/{picture}: a reel's picture or the play icon of trip mode's reels carousel, a plain placeholder image</li>
 * <li>anything else (GET): a plain HTML page; on the API servers' hosts ({@link Route#apiHost}), 404</li>
 * </ul>
 * The same port is also the proxy of the {@link Route} from the host names that the newer app names.
 */
public final class StubServer {

	private final HttpServer server;
	private final ServerSocket front;
	private final ExecutorService executor;
	private final Route route;
	private static final int KEPT_REQUESTS = 1000;
	private final List<String> requests = new ArrayList<>();
	/** The APIs with what they keep, from the data set; {@link #reset()} puts new ones in their place. */
	private volatile Apis apis = new Apis();

	private StubServer(HttpServer server, ServerSocket front) {
		this.server = server;
		this.front = front;
		this.executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		this.route = new Route(new DataSet(), front.getLocalPort(), executor);
		server.createContext("/", this::serve);
		server.setExecutor(executor);
	}

	/** The APIs, each with what it keeps in memory (users, sessions, bookings, wishlists, alerts...) from the data set. */
	private static final class Apis {

		private final Accounts accounts;
		private final Reservations reservations = new Reservations();
		private final MobileApi mobileApi;
		private final SocialApi socialApi;
		private final AccountApi accountApi;
		private final ReservationsApi reservationsApi;
		private final LoginApi loginApi;
		private final AppApis appApis;
		private final DevicesApi devicesApi;
		private final TripModeApi tripModeApi;
		private final WebPages webPages;
		private final CarsApi carsApi;
		private final ToursApi toursApi;
		private final TravelKitApi travelKitApi = new TravelKitApi();
		private final PlacesApi placesApi;
		private final FlightsApi flightsApi;
		private final CheckoutApi checkoutApi;
		private final ContentApi contentApi;
		private final HotelsApi hotelsApi;
		private final ShoppingApi shoppingApi;
		private final PackagesApi packagesApi;
		private final PromotionsApi promotionsApi;

		private Apis() {
			DataSet data = new DataSet();
			this.accounts = new Accounts(data);
			this.mobileApi = new MobileApi(data);
			this.accountApi = new AccountApi(data, accounts, new Profiles());
			this.socialApi = new SocialApi(data, accounts, accountApi);
			this.reservationsApi = new ReservationsApi(data, accounts, reservations);
			this.loginApi = new LoginApi(data, accounts);
			this.appApis = new AppApis(data, accounts);
			this.devicesApi = new DevicesApi(data);
			this.tripModeApi = new TripModeApi(data, appApis);
			this.webPages = new WebPages(data);
			this.placesApi = new PlacesApi(data);
			this.checkoutApi = new CheckoutApi(data, reservations, accounts);
			this.flightsApi = new FlightsApi(data, placesApi, checkoutApi);
			this.contentApi = new ContentApi(data);
			this.hotelsApi = new HotelsApi(data, placesApi, checkoutApi);
			this.shoppingApi = new ShoppingApi(data, accounts, placesApi);
			shoppingApi.describe("flight", flightsApi::wishlistProduct);
			shoppingApi.describe("hotel", hotelsApi::wishlistProduct);
			shoppingApi.hotelCities(id -> hotelsApi.hotel(id) == null ? null : hotelsApi.hotel(id).path("city").asText());
			this.carsApi = new CarsApi(data, checkoutApi);
			this.toursApi = new ToursApi(data, placesApi, checkoutApi);
			this.packagesApi = new PackagesApi(data, placesApi, flightsApi, checkoutApi);
			this.promotionsApi = new PromotionsApi(data, placesApi, flightsApi, checkoutApi);
		}

		private Reply route(Req req) {
			List<String> olderAppPath = Route.olderAppPath(req.header("Host"), req.segments);
			List<String> path = olderAppPath != null ? olderAppPath : req.segments;
			Reply tripMode = tripModeApi.handle(req, path);
			if (tripMode != null) {
				return tripMode;
			}
			if (starts(path, "service", "mapi-cross")) {
				Reply travelKit = travelKitApi.handle(req, path.subList(2, path.size()));
				if (travelKit != null) {
					return travelKit;
				}
			}
			if (starts(path, "service")) {
				Reply account = accountApi.handle(req, path.subList(1, path.size()));
				account = account != null ? account : reservationsApi.handle(req, path.subList(1, path.size()));
				if (account != null) {
					return account;
				}
			}
			Reply shopping = starts(path, "service") ? shoppingApi.handle(req, path.subList(1, path.size())) : null;
			if (shopping != null) {
				return shopping;
			}
			if (starts(path, "service", "mapi-social")) {
				return socialApi.handle(req, path.subList(2, path.size()));
			}
			if (starts(path, "service", "mapi-hotels") || starts(path, "service", "mapi-cross", "autocomplete", "hotels")) {
				return hotelsApi.handle(req, path.subList(1, path.size()));
			}
			if (starts(path, "service", "mapi-cars")) {
				return carsApi.handle(req, path.subList(2, path.size()));
			}
			if (starts(path, "service", "mapi-destinationservices")) {
				return toursApi.handle(req, path.subList(2, path.size()));
			}
			if (starts(path, "service")) {
				List<String> rest = path.subList(1, path.size());
				Reply reply = placesApi.handle(req, rest);
				reply = reply != null ? reply : flightsApi.handle(req, rest);
				reply = reply != null ? reply : packagesApi.handle(req, rest);
				reply = reply != null ? reply : promotionsApi.handle(req, rest);
				reply = reply != null ? reply : checkoutApi.handle(req, rest);
				return reply != null ? reply : mobileApi.handle(req, rest);
			}
			if (starts(path, "login-wapi", "android")) {
				return loginApi.handle(req, path.subList(2, path.size()));
			}
			if (path.equals(List.of("mrpotato", "android", "balance"))) {
				return appApis.loyaltyBalance(req);
			}
			if (starts(path, "kauai", "in-app")) {
				return appApis.inApp(req, path.subList(2, path.size()));
			}
			if (starts(path, "backend-mobile")) {
				return appApis.backendMobile(req, path.subList(1, path.size()));
			}
			if (path.equals(List.of("tracker-api", "front", "t", "batch"))) {
				return appApis.trackBatch(req);
			}
			if (path.size() == 3 && starts(path, "hermes-service", "topic")) {
				return appApis.trackTopic(req, path.get(2));
			}
			if (path.size() == 4 && starts(path, "hawaii", "mapi", "devices")) {
				return devicesApi.register(req, path.get(3));
			}
			if (path.equals(List.of("nymeria-public-api", "getReels"))) {
				return contentApi.reels(req);
			}
			if (starts(path, "media", "pictures")) {
				Reply picture = contentApi.reelPicture(req, String.join("/", path.subList(2, path.size())));
				if (picture != null) {
					return picture;
				}
			}
			return Route.apiHost(req.header("Host")) ? null : webPages.page(req);
		}
	}

	/** Starts a server on 127.0.0.1 and the given port (0: any free port). */
	public static StubServer start(int port) {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
			ServerSocket front = new ServerSocket(port, 50, loopback);
			StubServer stub = new StubServer(http, front);
			http.start();
			stub.executor.execute(stub::acceptFront);
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public int port() {
		return front.getLocalPort();
	}

	/** http://127.0.0.1:{port} (no trailing slash); add each API's path prefix to it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		try {
			front.close();
		} catch (IOException e) {
			// already closed
		}
		server.stop(0);
		route.stop();
		executor.shutdownNow();
	}

	// ---- front: what a usual web server does before the request reaches the APIs

	private void acceptFront() {
		while (!front.isClosed()) {
			try {
				Socket client = front.accept();
				executor.execute(() -> relay(client));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/**
	 * Hands one request of the connection to the JDK server: header lines whose name is not an HTTP token are ignored,
	 * as usual web servers do (the JDK server would refuse the whole request), and the connection closes after the
	 * answer (one request a connection).
	 */
	private void relay(Socket client) {
		try (client) {
			InputStream in = new BufferedInputStream(client.getInputStream());
			String head = readHead(in);
			if (head != null) {
				head = route.proxy(head, in, client);
			}
			if (head != null) {
				relay(head, in, client);
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	private void relay(String head, InputStream in, Socket client) throws IOException {
		try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
			String[] lines = head.split("\r\n");
			StringBuilder forwarded = new StringBuilder(lines[0]).append("\r\n");
			for (int i = 1; i < lines.length; i++) {
				int colon = lines[i].indexOf(':');
				String name = colon > 0 ? lines[i].substring(0, colon) : "";
				if (isToken(name) && !name.equalsIgnoreCase("Connection")) {
					forwarded.append(lines[i]).append("\r\n");
				}
			}
			forwarded.append("Connection: close\r\n\r\n");
			OutputStream toServer = upstream.getOutputStream();
			toServer.write(forwarded.toString().getBytes(StandardCharsets.ISO_8859_1));
			toServer.flush();
			executor.execute(() -> {
				try {
					in.transferTo(toServer);
				} catch (IOException e) {
					// the exchange is over
				}
			});
			// The answer says the connection closes, so the client opens a new one for its next request
			InputStream fromServer = new BufferedInputStream(upstream.getInputStream());
			String answerHead = readHead(fromServer);
			if (answerHead == null) {
				return;
			}
			OutputStream toClient = client.getOutputStream();
			toClient.write((answerHead + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			fromServer.transferTo(toClient);
		}
	}

	/** The request line and header lines (ISO-8859-1), without the blank line that ends them; null at end of stream. */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int matched = 0;
		int b;
		while ((b = in.read()) != -1) {
			head.write(b);
			matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
			if (matched == 4) {
				String text = head.toString(StandardCharsets.ISO_8859_1);
				return text.substring(0, text.length() - 4);
			}
		}
		return null;
	}

	private static boolean isToken(String name) {
		if (name.isEmpty()) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (!(Character.isLetterOrDigit(c) && c < 128) && "!#$%&'*+-.^_`|~".indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts again from the data set, as a server started anew: users, sessions, bookings, wishlists, alerts, the operators'
	 * settings and the requests answered are those of a start (its port and route stay).
	 */
	public void reset() {
		apis = new Apis();
		synchronized (requests) {
			requests.clear();
		}
	}

	/** The route from the host names the newer app names to this server (see {@link Route}). */
	public Route route() {
		return route;
	}

	/** The last requests it answered (at most 1000), oldest first: "METHOD host/path?query", the host as the Host header names it. */
	public List<String> requests() {
		synchronized (requests) {
			return List.copyOf(requests);
		}
	}

	/** The mails the server has "sent" to that address (account confirmation, sign-in and password links, with their tokens). */
	public List<Mail> mailsTo(String email) {
		return apis.accounts.mailsTo(email);
	}

	/**
	 * Sets the login API's clock that far from this machine's (negative: behind). Sessions opened meanwhile carry the
	 * shifted time, so with -25 hours a sign-in hands out a token that is already more than a day old.
	 */
	public void setLoginClockOffset(Duration offset) {
		apis.loginApi.setClockOffset(offset);
	}

	/** The reservations of every product, which the product APIs add to and the account APIs read. */
	public Reservations reservations() {
		return apis.reservations;
	}

	/** The devices registered for push notifications (PUT /service/push-notifications/users). */
	public List<Map<String, Object>> pushDevices() {
		return apis.mobileApi.devices();
	}

	/** The bookings registered for push notifications (POST /service/push-notifications/bookings), oldest first. */
	public List<Map<String, Object>> pushBookings() {
		return apis.mobileApi.bookings();
	}

	/**
	 * What the server's operators do: puts a product of a site under maintenance with the given status (DISABLED, or
	 * HIDDEN to hide it), or takes it out of maintenance with status null. The status answers (GET confite/mapi/status)
	 * report it from then on.
	 */
	public void setMaintenance(String site, String product, String status) {
		apis.mobileApi.setMaintenance(site, product, status);
	}

	/**
	 * What the server's operators do: the app version codes below which the status answers ask the app to update,
	 * forced and suggested.
	 */
	public void setUpdateThresholds(long forceBelowVersionCode, long suggestBelowVersionCode) {
		apis.mobileApi.setUpdateThresholds(forceBelowVersionCode, suggestBelowVersionCode);
	}

	/** The products in the user's wishlist (product type and id, e.g. "hotel 301001"), oldest first. */
	public List<String> wishlist(String userId) {
		return apis.shoppingApi.wishlistOf(userId);
	}

	/** The user's price alerts, oldest first, as the app sent them (with the id each got). */
	public List<JsonNode> priceAlerts(String userId) {
		return apis.shoppingApi.alertsOf(userId);
	}

	/** The reviews that users wrote of the hotel: "first name, average score (0-100): best; worst", oldest first. */
	public List<String> hotelReviews(String hotelId) {
		return apis.hotelsApi.reviewSummaries(hotelId);
	}

	/** How many tracking events were received, per topic ("batch" for /t/batch, "geoip" for geo tracks). */
	public Map<String, Integer> trackedEventCounts() {
		return apis.appApis.eventCounts();
	}

	/**
	 * What the server's operators do: takes the event tracking servers (batch and topic) down, so that they answer 503
	 * until they are up again.
	 */
	public void setTrackingUp(boolean up) {
		apis.appApis.setTrackingUp(up);
	}

	/** The last tracking events received (at most 1000), oldest first. */
	public List<JsonNode> trackedEvents() {
		return apis.appApis.events();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Req req = new Req(exchange);
			String query = exchange.getRequestURI().getRawQuery();
			synchronized (requests) {
				requests.add(req.method + " " + req.header("Host") + req.rawPath + (query == null ? "" : "?" + query));
				if (requests.size() > KEPT_REQUESTS) {
					requests.remove(0);
				}
			}
			reply = apis.route(req);
			if (reply == null) {
				reply = Reply.json(404, obj("code", "NOT_FOUND", "message", "No endpoint for " + req.method + " " + req.rawPath));
			}
		} catch (Http.BadRequest e) {
			reply = Reply.json(400, obj("code", "BAD_REQUEST", "message", e.getMessage()));
		} catch (RuntimeException e) {
			reply = Reply.json(500, obj("code", "INTERNAL_ERROR", "message", String.valueOf(e)));
		}
		reply.send(exchange);
	}

	private static boolean starts(List<String> path, String... prefix) {
		if (path.size() < prefix.length) {
			return false;
		}
		for (int i = 0; i < prefix.length; i++) {
			if (!path.get(i).equals(prefix[i])) {
				return false;
			}
		}
		return true;
	}

	/** Runs the server on the given port (default 8080, the port the older app's local-server setting names) until killed. */
	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StubServer stub = start(port);
		System.out.println("Stub server listening on " + stub.baseUrl());
		System.out.println("  older app (MOCKEY_LOCAL): " + stub.baseUrl() + "/service/");
		System.out.println("  newer app login API:      " + stub.baseUrl() + "/login-wapi/android/");
		Runtime.getRuntime().addShutdownHook(new Thread(stub::stop));
		try {
			Thread.currentThread().join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
