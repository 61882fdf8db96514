/*
 * Sends one HTTP request through HttpURLConnection and reads its response. The open method builds
 * a connection with fixed timeouts and the caller's headers. A GET then connects it, and a POST
 * writes a URL-encoded form body. Entity and getContent read from the same stored connection, so
 * each new send replaces the one before it and a response must be read before the next send.
 */
package com.alsabex.mzmf.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request at a time over HttpURLConnection: send it with getToUrl or postToUrl, then read
 * the response with getContent or stream it from getEntity().getContent().
 */
public class HttpClientHelper {

	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Set by open on every request and read by Entity, getContent and shutdown, so a send must
	 * come before any read.
	 */
	private HttpURLConnection connection;

	/**
	 * The body of the last response.
	 */
	public class Entity {
		public InputStream getContent() throws IOException {
			// getResponseCode sends the request if needed and waits for the status line. Any 4xx
			// or 5xx status becomes an IOException with only the code, e.g. "HTTP 404", and the
			// error body is never read.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			// The body is unzipped only when the server declares Content-Encoding gzip, compared
			// without regard to case; any other encoding is passed through raw.
			return "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in;
		}
	}

	public void getToUrl(String url) throws IOException {
		getToUrl(url, null);
	}

	public void getToUrl(String url, Map<String, String> headers) throws IOException {
		open(url, "GET", headers);
		connection.connect();
	}

	public void postToUrl(String url, Map<String, String> params, String encoding, Map<String, String> headers)
			throws IOException {
		open(url, "POST", headers);
		// Output must be enabled before getOutputStream is called, or no body can be written.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
		StringBuilder body = new StringBuilder();
		// Pairs are joined with '&' in the map's iteration order, and a null value is sent as
		// empty text, so {a=1, b=null} becomes "a=1&b=".
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), encoding));
		}
		OutputStream out = connection.getOutputStream();
		// The bytes use the same charset that Content-Type names, and closing the stream finishes
		// the body before the response is read.
		out.write(body.toString().getBytes(encoding));
		out.close();
	}

	/**
	 * A post whose response is read by the caller through getEntity (mode "DOT_READ_BODY").
	 */
	public void postToUrl(String url, Map<String, String> params, String encoding, String mode) throws IOException {
		// The cast picks the header-map overload, because a bare null would fit both four-argument
		// overloads and the call would be ambiguous.
		postToUrl(url, params, encoding, (Map<String, String>) null);
	}

	public Entity getEntity() {
		// Entity holds no state of its own, so each new instance reads whatever connection is
		// current.
		return new Entity();
	}

	public String getContent() throws IOException {
		return getContent(DEFAULT_ENCODING);
	}

	public String getContent(String encoding) throws IOException {
		InputStream in = getEntity().getContent();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int len;
			// Reads in 4 KB chunks and decodes only once at the end, so a multibyte character
			// split across two chunks still decodes correctly.
			while ((len = in.read(b)) != -1) {
				out.write(b, 0, len);
			}
			return new String(out.toByteArray(), encoding);
		} finally {
			in.close();
		}
	}

	/**
	 * Closes the connection, which also ends a read in progress on another thread.
	 */
	public void shutdown() {
		if (connection != null) {
			connection.disconnect();
		}
	}

	private void open(String url, String method, Map<String, String> headers) throws IOException {
		// openConnection does not contact the server yet, so the method, timeouts and headers can
		// still be set afterwards.
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		// Connecting may take up to 30 s and each read up to 60 s before a SocketTimeoutException
		// is thrown.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(60000);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				// In postToUrl, Content-Type is set after these headers, so it replaces any
				// Content-Type the caller passed.
				connection.setRequestProperty(e.getKey(), e.getValue());
			}
		}
	}
}
