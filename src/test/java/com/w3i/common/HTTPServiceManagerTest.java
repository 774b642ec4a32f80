/*
 * Runs HTTPServiceManager against a JDK HttpServer bound to a free loopback port. /plain replies
 * with fixed text; /echo records the request body in lastBody and replies with that body wrapped
 * in JSON, compressed with gzip. One test checks the negative status codes execute returns for a
 * null request, a null URL, an unsupported scheme or action, and a POST with no body. The other
 * checks that a GET body and a gzipped POST reply are read back as text. A new server is started
 * before each test and stopped after it.
 */
package com.w3i.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HTTPServiceManagerTest {

	private HttpServer server;
	private String base;
	private String lastBody;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/plain", ex -> reply(ex, "text/plain", "hello".getBytes(StandardCharsets.UTF_8), false));
		server.createContext("/echo", ex -> {
			lastBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply(ex, "application/json", ("{\"got\":" + lastBody + "}").getBytes(StandardCharsets.UTF_8), true);
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * When gzip is set, body is replaced by the compressed bytes before sendResponseHeaders, so
	 * the length sent is the compressed length.
	 */
	private static void reply(HttpExchange ex, String type, byte[] body, boolean gzip) throws java.io.IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		if (gzip) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			// Closing the gzip stream writes its trailer, so toByteArray has to come after this
			// block.
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			ex.getResponseHeaders().add("Content-Encoding", "gzip");
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	@Test
	public void localFailuresGetTheirStatusCodes() throws Exception {
		HTTPServiceManager manager = new HTTPServiceManager();
		// Traced codes: a null request gives -10, a null URL -11, an ftp scheme -12, and the HEAD
		// action -12 as well.
		assertEquals(-10, manager.execute(null).getStatusCode());
		assertEquals(-11, manager.execute(new TestRequest(null, "{}", Request.HTTP_ACTION.POST)).getStatusCode());
		assertEquals(-12, manager.execute(new TestRequest("ftp://host/x", "{}", Request.HTTP_ACTION.POST)).getStatusCode());
		assertEquals(-12, manager.execute(new TestRequest(base + "/plain", "{}", Request.HTTP_ACTION.HEAD)).getStatusCode());
		Response noBody = manager.execute(new TestRequest(base + "/echo", null, Request.HTTP_ACTION.POST));
		// A POST with a null body gives -2, and lastBody staying null shows the request never
		// reached /echo.
		assertEquals(-2, noBody.getStatusCode());
		assertNull(lastBody);
	}

	@Test
	public void getAndGzippedPostReadTheBody() throws Exception {
		HTTPServiceManager manager = new HTTPServiceManager();
		Response get = manager.execute(new TestRequest(base + "/plain", null, Request.HTTP_ACTION.GET));
		assertEquals(200, get.getStatusCode());
		assertEquals("hello", get.getResponse());

		Response post = manager.execute(new TestRequest(base + "/echo", "{\"a\":1}", Request.HTTP_ACTION.POST));
		assertEquals(200, post.getStatusCode());
		assertEquals("{\"a\":1}", lastBody);
		// The server gzipped this reply, so plain JSON here shows the manager decompressed it.
		assertEquals("{\"got\":{\"a\":1}}", post.getResponse());
		// getUrl returns the URL that was requested.
		assertEquals(base + "/echo", post.getUrl());
		manager.release();
	}
}
