// Stand-in for the apps' servers (which can't be had): one loopback HTTP server answering the endpoints both apps call.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
 * /hermes-service/topic/{topic}: the newer app's other APIs</li>
 * <li>anything else (GET): a plain HTML page</li>
 * </ul>
 */
public final class StubServer {

	private final HttpServer server;
	private final ExecutorService executor;
	private final Accounts accounts;
	private final MobileApi mobileApi;
	private final SocialApi socialApi;
	private final LoginApi loginApi;
	private final AppApis appApis;
	private final WebPages webPages;

	private StubServer(HttpServer server) {
		DataSet data = new DataSet();
		this.server = server;
		this.accounts = new Accounts(data);
		this.mobileApi = new MobileApi(data);
		this.socialApi = new SocialApi(data, accounts);
		this.loginApi = new LoginApi(data, accounts);
		this.appApis = new AppApis(data, accounts);
		this.webPages = new WebPages(data);
		this.executor = Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable, "stub-server");
			thread.setDaemon(true);
			return thread;
		});
		server.createContext("/", this::serve);
		server.setExecutor(executor);
	}

	/** Starts a server on 127.0.0.1 and the given port (0: any free port). */
	public static StubServer start(int port) {
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			StubServer stub = new StubServer(http);
			http.start();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:{port} (no trailing slash); add each API's path prefix to it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The mails the server has "sent" to that address (account confirmation, sign-in and password links, with their tokens). */
	public List<Mail> mailsTo(String email) {
		return accounts.mailsTo(email);
	}

	/** The devices registered for push notifications (PUT /service/push-notifications/users). */
	public List<Map<String, Object>> pushDevices() {
		return mobileApi.devices();
	}

	/** How many tracking events were received, per topic ("batch" for /t/batch, "geoip" for geo tracks). */
	public Map<String, Integer> trackedEventCounts() {
		return appApis.eventCounts();
	}

	/** The last tracking events received (at most 1000), oldest first. */
	public List<JsonNode> trackedEvents() {
		return appApis.events();
	}

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Req req = new Req(exchange);
			reply = route(req);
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

	private Reply route(Req req) {
		List<String> path = req.segments;
		if (starts(path, "service", "mapi-social")) {
			return socialApi.handle(req, path.subList(2, path.size()));
		}
		if (starts(path, "service")) {
			return mobileApi.handle(req, path.subList(1, path.size()));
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
		return webPages.page(req);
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
