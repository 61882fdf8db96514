/*
 * A test HTTP server on the JDK's com.sun.net.httpserver. One handler on "/" records the method,
 * raw query, headers and body of every request into volatile fields for the test thread to read.
 * It then replies with the bytes registered through answer for that exact path. Binding to port 0
 * lets the system choose a free port, which url reports.
 */
package com.alsabex.mzmf;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP server on this machine (127.0.0.1, a free port) for the tests: it answers each path with
 * the body set for it (404 otherwise) and keeps the last request it got.
 */
public class LocalServer implements AutoCloseable {
	private final HttpServer server;
	/**
	 * Keyed by path without the query, so "/a?x=1" is served from "/a".
	 */
	private final Map<String, byte[]> bodies = new HashMap<String, byte[]>();
	public volatile String method, query, body;
	public volatile com.sun.net.httpserver.Headers headers;

	public LocalServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			method = exchange.getRequestMethod();
			query = exchange.getRequestURI().getRawQuery();
			headers = exchange.getRequestHeaders();
			// The request body is read in full, and decoded as UTF-8, before any reply is sent.
			body = new String(readAll(exchange.getRequestBody()), "UTF-8");
			byte[] answer = bodies.get(exchange.getRequestURI().getPath());
			// A length of -1 means no body follows; an empty registered answer gives length 0,
			// which makes HttpServer use chunked encoding.
			exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				if (answer != null) {
					out.write(answer);
				}
			}
		});
		// The handler runs on the server's own thread, not the test thread.
		server.start();
	}

	public LocalServer answer(String path, byte[] body) {
		bodies.put(path, body);
		return this;
	}

	public LocalServer answer(String path, String body) throws Exception {
		return answer(path, body.getBytes("UTF-8"));
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	@Override
	public void close() {
		// A delay of 0 stops the server at once, without waiting for open exchanges to finish.
		server.stop(0);
	}
}
