// Stand-in for the apps' servers (which can't be had): the route from the host names the newer app names to this server.
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * The newer app names some of its servers by constant base URLs (https://api.travel-app.example/ ...). They reach this
 * server through the host's network settings, {@link #jvmProperties()}: this server is the JVM's HTTP and HTTPS proxy.
 * <ul>
 * <li>CONNECT host:port for a host it serves: the tunnel goes to {@link TlsEnd} (its own process), which ends TLS with
 * a certificate it made at start for these host names (trusted through the JVM's trust-store setting) and hands the
 * requests to this server, which answers them by their paths.</li>
 * <li>a plain http request with the full URL, for a host it serves: answered as a request to this server.</li>
 * <li>any other host: an error answer (502); nothing goes further. Loopback is not proxied.</li>
 * </ul>
 * The host names it serves: {@link #API_HOSTS} and each site's web and media domain of the data set.
 */
public final class Route {

	/** The servers of the newer app's constant base URLs that this server answers (add a host name here to serve it). */
	static final List<String> API_HOSTS = List.of(
			"api.travel-app.example", // geo IP tracks, backend-mobile (widgets, clients, trip mode...)
			"mobile.travel.example", // loyalty balance, login API
			"mobile.travelapp.example", // in-app campaigns
			"www.tracker.example", // UPA tracking batches
			"events.example", // UPA tracking topics
			"media.assets.example", // the reels' media: their pictures (see ContentApi); no videos
			"media.cdn.example"); // the reels' pictures in trip mode's carousel (see ContentApi)

	/**
	 * The older app's servers that have no local-server setting, by host name: the first path segment of their base URL.
	 * Their requests are answered as the same paths under /service (where the local-server setting puts the others).
	 */
	static final Map<String, String> OLDER_APP_HOSTS = Map.of(
			"mobile.shop.example", "v3", // shopping: autocomplete, cities, price alerts, wishlists
			"api.travel.example", "v3", // discount coupons
			"secure.travelapp.example", "vault", // card vault (tokenization)
			"mobile.travelapp.example", "v3", // fulfillment: card interest rates
			"api.travelsite.example", "v3"); // tickets and tours

	private final Set<String> hosts = new LinkedHashSet<>();
	private final int serverPort;
	private final ExecutorService executor;
	private Process tlsEnd;
	private int tlsPort;
	private String trustStore;
	private String trustStorePassword;

	Route(DataSet data, int serverPort, ExecutorService executor) {
		this.serverPort = serverPort;
		this.executor = executor;
		hosts.addAll(API_HOSTS);
		hosts.addAll(OLDER_APP_HOSTS.keySet());
		for (JsonNode site : data.sites) {
			hosts.add(site.path("domain").asText());
			hosts.add(site.path("media_content").asText());
		}
	}

	/**
	 * The path of a request to one of {@link #OLDER_APP_HOSTS} as the older app's local server has it ("service" and the
	 * path after the base URL), else null.
	 */
	static List<String> olderAppPath(String host, List<String> path) {
		String base = host == null ? null : OLDER_APP_HOSTS.get(hostName(host));
		if (base == null || path.isEmpty() || !path.get(0).equals(base)) {
			return null;
		}
		List<String> served = new ArrayList<>();
		served.add("service");
		served.addAll(path.subList(1, path.size()));
		return served;
	}

	/** Whether the request's host (its Host header) is one of the API servers above, whose unknown paths answer 404. */
	static boolean apiHost(String host) {
		String name = host == null ? "" : hostName(host);
		return API_HOSTS.contains(name) || OLDER_APP_HOSTS.containsKey(name);
	}

	/** The host name of a Host header or a CONNECT target, without its port, in lower case. */
	private static String hostName(String host) {
		return host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
	}

	/** The host names this server answers through the route. */
	public Set<String> hosts() {
		return hosts;
	}

	/**
	 * The JVM's network settings that route the app's calls to this server: proxy host and port for http and https, the
	 * trust store that holds the route's certificate. Starts the TLS end on first use. Set them as system properties
	 * before the app's first connection.
	 */
	public synchronized Map<String, String> jvmProperties() {
		startTlsEnd();
		Map<String, String> properties = new LinkedHashMap<>();
		for (String scheme : List.of("http", "https")) {
			properties.put(scheme + ".proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
			properties.put(scheme + ".proxyPort", String.valueOf(serverPort));
		}
		properties.put("javax.net.ssl.trustStore", trustStore);
		properties.put("javax.net.ssl.trustStorePassword", trustStorePassword);
		properties.put("javax.net.ssl.trustStoreType", "PKCS12");
		return properties;
	}

	private void startTlsEnd() {
		if (tlsEnd != null) {
			return;
		}
		List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Xmx64m", "-XX:TieredStopAtLevel=1", "-cp", classRoot(), TlsEnd.class.getName(), String.valueOf(serverPort)));
		command.addAll(hosts);
		try {
			tlsEnd = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
			String line = new BufferedReader(new InputStreamReader(tlsEnd.getInputStream(), StandardCharsets.UTF_8)).readLine();
			if (line == null || !line.startsWith("tls-end ")) {
				throw new IllegalStateException("The TLS end did not start: " + line);
			}
			String[] parts = line.split(" ");
			tlsPort = Integer.parseInt(parts[1]);
			trustStore = parts[2];
			trustStorePassword = parts[3];
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot start the TLS end", e);
		}
		Process process = tlsEnd;
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
	}

	/** Where TlsEnd's class file lies (a folder or a jar), for the class path of its process. */
	private static String classRoot() {
		String name = TlsEnd.class.getName().replace('.', '/') + ".class";
		URL url = TlsEnd.class.getClassLoader().getResource(name);
		try {
			String text = url.toString();
			if (text.startsWith("jar:")) {
				return Path.of(new URI(text.substring(4, text.indexOf("!/")))).toString();
			}
			return Path.of(new URI(text.substring(0, text.length() - name.length()))).toString();
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}

	void stop() {
		if (tlsEnd != null) {
			tlsEnd.destroy();
		}
	}

	/**
	 * The request as this server answers it: null when the route has answered it (a tunnel, or an error for a host it
	 * doesn't serve), else its head with the request line in origin form (a proxied plain http request).
	 */
	String proxy(String head, InputStream in, Socket client) throws IOException {
		int end = head.indexOf("\r\n");
		String[] request = (end < 0 ? head : head.substring(0, end)).split(" ");
		if (request.length != 3) {
			return head;
		}
		if (request[0].equals("CONNECT")) {
			String host = hostName(request[1]);
			if (!hosts.contains(host) || tlsEnd == null) {
				refuse(client, host);
				return null;
			}
			tunnel(in, client);
			return null;
		}
		if (!request[1].startsWith("http://")) {
			return head;
		}
		URI uri = URI.create(request[1]);
		if (uri.getHost() == null || !hosts.contains(uri.getHost().toLowerCase(Locale.ROOT))) {
			refuse(client, uri.getHost());
			return null;
		}
		String target = uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
		if (uri.getRawQuery() != null) {
			target += "?" + uri.getRawQuery();
		}
		return request[0] + " " + target + " " + request[2] + (end < 0 ? "" : head.substring(end));
	}

	private void tunnel(InputStream in, Socket client) throws IOException {
		OutputStream toClient = client.getOutputStream();
		toClient.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
		toClient.flush();
		try (Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsPort)) {
			OutputStream toTls = tls.getOutputStream();
			executor.execute(() -> {
				try {
					in.transferTo(toTls);
				} catch (IOException e) {
					// the tunnel is over
				}
			});
			tls.getInputStream().transferTo(toClient);
		}
	}

	private static void refuse(Socket client, String host) throws IOException {
		byte[] body = ("The stand-in server doesn't serve " + host + "\n").getBytes(StandardCharsets.UTF_8);
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 502 Bad Gateway\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}
