package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Stand-in for the offers and tracking servers the SDK calls and that can't be had here:
 * https://api.offerwall.example (sessions, offers, balances, history, clicks, CTA offers, icons, video,
 * action URLs, the MAAP API and its HTML pages), https://api.offers.example (web offerwall pages) and
 * https://api.tracking.example (advertiser and purchase tracking). Offers come from stubs/offers.json; replies
 * are worked out in {@link Replies}.
 * <p>
 * It listens on 127.0.0.1:443 (https, key target/stub.jks) and 127.0.0.1:80 (http, the icon hosts); the JVM
 * reaches it under the code's own host names through -Djdk.net.hosts.file=stubs/hosts and trusts it through
 * -Djavax.net.ssl.trustStore=target/stub.jks (surefire's argLine). Port 80 is a plain socket loop.
 * <p>
 * Robolectric may load this class in several class loaders, so the running server and what it received are
 * kept in System properties, in JDK types: one server and one state per JVM.
 */
public final class StandInServer {

	private static final String RECEIVED = "standin.StandInServer.received";

	private StandInServer() {
	}

	/** Starts the server once per JVM; later calls, from any class loader, do nothing. */
	public static void ensureStarted() {
		Properties properties = System.getProperties();
		synchronized (properties) {
			if (properties.get(RECEIVED) != null) {
				return;
			}
			Map<String, List<String>> received = new ConcurrentHashMap<>();
			try {
				Replies replies = new Replies(Paths.get("stubs", "offers.json"), received);
				startHttps(replies);
				startHttp(replies);
			}
			catch (Exception e) {
				throw new IllegalStateException("stand-in server can't start (needs root for ports 80/443, "
						+ "free ports, and target/stub.jks): " + e, e);
			}
			properties.put(RECEIVED, received);
		}
	}

	/**
	 * The bodies (for GETs the query strings) received on this exact path, oldest first; empty if none.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> received(String path) {
		Map<String, List<String>> received = (Map<String, List<String>>) System.getProperties().get(RECEIVED);
		List<String> bodies = received == null ? null : received.get(path);
		return bodies == null ? new ArrayList<String>() : new ArrayList<String>(bodies);
	}

	private static void startHttps(Replies replies) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance(new File("target", "stub.jks"), password);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		// TLS of the first provider: under Robolectric that is Conscrypt, and the JDK's own TLS fails to start
		// once Conscrypt comes first.
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);

		HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", exchange -> {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Replies.Reply reply = replies.handle("https", exchange.getRequestHeaders().getFirst("Host"),
						exchange.getRequestMethod(), exchange.getRequestURI(), body);
				exchange.getResponseHeaders().set("Content-Type", reply.type);
				if (reply.location != null) {
					exchange.getResponseHeaders().set("Location", reply.location);
				}
				boolean empty = reply.body.length == 0 || "HEAD".equals(exchange.getRequestMethod());
				exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
				if (!empty) {
					exchange.getResponseBody().write(reply.body);
				}
			}
			finally {
				exchange.close();
			}
		});
		https.start();
	}

	/** Plain HTTP/1.1 on port 80, one request per connection. */
	private static void startHttp(Replies replies) throws IOException {
		ServerSocket http = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
		Thread loop = new Thread(() -> {
			while (true) {
				try (Socket socket = http.accept()) {
					socket.setSoTimeout(10000);
					serve(socket, replies);
				}
				catch (IOException | RuntimeException e) {
					// a broken connection ends only itself
				}
			}
		}, "stand-in http");
		loop.setDaemon(true);
		loop.start();
	}

	private static void serve(Socket socket, Replies replies) throws IOException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		OutputStream out = socket.getOutputStream();
		String[] requestLine = readLine(in).split(" ");
		Map<String, String> headers = new HashMap<>();
		for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
		}
		if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
		byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
		Replies.Reply reply = replies.handle("http", headers.get("host"), requestLine[0], URI.create(requestLine[1]),
				new String(body, StandardCharsets.UTF_8));
		String head = "HTTP/1.1 " + reply.status + (reply.status < 300 ? " OK" : reply.status < 400 ? " Found" : " Error") + "\r\n"
				+ "Content-Type: " + reply.type + "\r\n"
				+ (reply.location != null ? "Location: " + reply.location + "\r\n" : "")
				+ "Content-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (!"HEAD".equals(requestLine[0])) {
			out.write(reply.body);
		}
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != '\n'; b = in.read()) {
			if (b < 0) {
				throw new IOException("connection closed");
			}
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}
}
