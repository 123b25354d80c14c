/*
 * Stand-in for the app's backend, on 127.0.0.1 at a free port. The app's fixed server hosts reach
 * it through the http.proxyHost / http.proxyPort settings that start() sets. Feedback is kept and
 * succeeds only with non-empty content, stats uploads are kept and succeed, and activation and
 * confirmation always refuse, so sign-in and the expiry check stay in force.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server {
	public static final String STATS_PATH = "/stats/upload";

	/** One request as received: its path and its form fields. */
	public static class Request {
		public final String path;
		public final Map<String, String> params;

		Request(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}
	}

	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final HttpServer http;

	private Server(HttpServer http) {
		this.http = http;
	}

	public static Server start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		Server server = new Server(http);
		http.createContext("/", server::handle);
		http.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
		return server;
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The requests received on a path, oldest first. */
	public List<Request> received(String path) {
		List<Request> result = new ArrayList<Request>();
		synchronized (requests) {
			for (Request request : requests) {
				if (request.path.equals(path)) {
					result.add(request);
				}
			}
		}
		return result;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = parseForm(readAll(exchange.getRequestBody()));
		requests.add(new Request(path, params));
		String body;
		int status = 200;
		if ("/feedbacks/send".equals(path)) {
			String content = params.get("content");
			boolean ok = content != null && content.trim().length() > 0;
			body = "{\"success\":" + ok + ",\"statusCode\":" + (ok ? 200 : 400) + "}";
		} else if (STATS_PATH.equals(path)) {
			body = "{\"success\":true,\"statusCode\":200}";
		} else if ("/users/activate".equals(path) || "/users/confirm".equals(path)) {
			body = "{\"success\":false,\"statusCode\":403}";
		} else {
			status = 404;
			body = "{\"success\":false}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
