// Stand-in for the apps' servers (which can't be had): the TLS end of the route (see Route), run as its own small process.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Ends TLS for the host names the stand-in server serves and hands the plain bytes on to it. At start it makes a key
 * and a certificate for those names with the JDK's keytool, writes a trust store (PKCS12) holding that certificate,
 * listens on loopback and prints one line: {@code tls-end <port> <trust store> <password>}. It ends when its standard
 * input closes (the process that started it is gone) and then deletes its files.
 * <p>
 * It is a process of its own, with the JDK's TLS only: inside an Android test sandbox the JDK's TLS server can't run.
 * Arguments: the stand-in server's port on loopback, then the host names.
 */
public final class TlsEnd {

	private TlsEnd() {
	}

	public static void main(String[] args) throws Exception {
		int upstreamPort = Integer.parseInt(args[0]);
		List<String> hosts = List.of(args).subList(1, args.length);
		File dir = Files.createTempDirectory("stub-tls").toFile();
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			for (File file : dir.listFiles()) {
				file.delete();
			}
			dir.delete();
		}));
		byte[] secret = new byte[12];
		new SecureRandom().nextBytes(secret);
		char[] password = HexFormat.of().formatHex(secret).toCharArray();

		File keys = new File(dir, "keys.p12");
		List<String> names = new ArrayList<>();
		for (String host : hosts) {
			names.add("dns:" + host);
		}
		Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "stand-in", "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "30",
				"-dname", "CN=" + hosts.get(0) + ", O=Stand-in server", "-ext", "SAN=" + String.join(",", names),
				"-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", new String(password))
				.redirectErrorStream(true).start();
		String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed: " + output);
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			keyStore.load(in, password);
		}
		KeyStore trust = KeyStore.getInstance("PKCS12");
		trust.load(null, null);
		trust.setCertificateEntry("stand-in", keyStore.getCertificate("stand-in"));
		File trustFile = new File(dir, "trust.p12");
		try (OutputStream out = new FileOutputStream(trustFile)) {
			trust.store(out, password);
		}

		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		ServerSocket server = tls.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());

		Thread accepting = new Thread(() -> {
			while (true) {
				try {
					Socket client = server.accept();
					start(() -> relay(client, upstreamPort));
				} catch (IOException e) {
					return;
				}
			}
		});
		accepting.setDaemon(true);
		accepting.start();
		System.out.println("tls-end " + server.getLocalPort() + " " + trustFile.getAbsolutePath() + " " + new String(password));
		System.out.flush();
		// Ends with the process that started it
		new BufferedReader(new InputStreamReader(System.in)).lines().forEach(line -> { });
		System.exit(0);
	}

	/** Both directions of one connection, until either side closes. */
	private static void relay(Socket client, int upstreamPort) {
		try (client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), upstreamPort)) {
			start(() -> copy(client, upstream));
			copy(upstream, client);
		} catch (IOException e) {
			// the client went away
		}
	}

	private static void copy(Socket from, Socket to) {
		try {
			from.getInputStream().transferTo(to.getOutputStream());
		} catch (IOException e) {
			// one side closed
		} finally {
			try {
				to.close();
				from.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static void start(Runnable task) {
		Thread thread = new Thread(task, "tls-end");
		thread.setDaemon(true);
		thread.start();
	}
}
