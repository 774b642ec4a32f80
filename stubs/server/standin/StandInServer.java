package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpServer;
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
 * -Djavax.net.ssl.trustStore=target/stub.jks (surefire's argLine).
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
		serve(https, replies, "https");
	}

	private static void startHttp(Replies replies) throws IOException {
		serve(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0), replies, "http");
	}

	/** Answers every path of the server from the replies, then starts it. */
	private static void serve(HttpServer server, Replies replies, String scheme) {
		server.createContext("/", exchange -> {
			try {
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Replies.Reply reply = replies.handle(scheme, exchange.getRequestHeaders().getFirst("Host"),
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
		server.start();
	}
}
