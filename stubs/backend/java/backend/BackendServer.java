/*
 * Stand-in for the app's backend server, which cannot be had: a small working replacement that answers the calls
 * the app makes, on 127.0.0.1 ports 80, 443 (TLS) and 6080 (TLS), routed by path on any host name (stubs/hosts
 * points them all here). It takes a token or password over TLS only. Each area's endpoints are in its own *Api
 * class; the state is in Store.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class BackendServer {

	/** One call to the stand-in: the path's groups, the query, form and multipart text fields, the uploaded files. */
	public static class Request {
		public String method, path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final List<byte[]> files = new ArrayList<byte[]>();
		public final List<String> fileNames = new ArrayList<String>();
		public Matcher match;

		public String get(String name) {
			return params.get(name);
		}

		public String get(String name, String fallback) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? fallback : v;
		}

		public int getInt(String name, int fallback) {
			try {
				return Integer.parseInt(params.get(name).trim());
			} catch (Exception e) {
				return fallback;
			}
		}

		public String group(int i) {
			return match.group(i);
		}
	}

	/** What a route answers: a JSON object, or raw bytes (media). */
	public interface Handler {
		Object handle(Request request) throws Exception;
	}

	/** Thrown by a handler to answer {"flag": flag, "message": message}. */
	public static class Reply extends RuntimeException {
		final String flag;

		public Reply(String flag, String message) {
			super(message);
			this.flag = flag;
		}
	}

	private static final Map<Pattern, Handler> ROUTES = new LinkedHashMap<Pattern, Handler>();
	private static boolean started;

	/** Registers a route; the pattern is a regular expression over the path without its leading slash. */
	public static void route(String pattern, Handler handler) {
		ROUTES.put(Pattern.compile(pattern), handler);
	}

	/** Starts the stand-in once per JVM; later calls do nothing. */
	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			Store.load();
			AccountApi.register();
			HomeApi.register();
			CircleApi.register();
			EventApi.register();
			MusicApi.register();
			CartoonApi.register();
			MineApi.register();
			CommonApi.register();
			MediaApi.register();
			serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
			HttpsConfigurator tls = new HttpsConfigurator(tls());
			for (int port : new int[] { 443, 6080 }) {
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
				https.setHttpsConfigurator(tls);
				serve(https);
			}
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("backend stand-in did not start", e);
		}
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in on 127.0.0.1:80, 443 (TLS), 6080 (TLS)");
	}

	/** The key pair that the build makes with keytool; the JVM trusts the same store. */
	private static SSLContext tls() throws Exception {
		String file = System.getProperty("javax.net.ssl.trustStore", "target/backend.jks");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore store = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		return context;
	}

	private static void serve(HttpServer server) {
		server.createContext("/", BackendServer::exchange);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	private static void exchange(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "application/json; charset=UTF-8";
		try {
			Request request = parse(ex);
			if (!(ex instanceof HttpsExchange)
					&& (request.params.containsKey("token") || request.params.containsKey("password"))) {
				throw new Reply("0", "token or password over plain HTTP refused");
			}
			Object answer = dispatch(request);
			if (answer == null) {
				body = null;
			} else if (answer instanceof byte[]) {
				body = (byte[]) answer;
				type = MediaApi.contentType(request.path);
			} else {
				body = answer.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Reply r) {
			body = error(r.flag, r.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			body = error("0", String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", type);
		int status = body == null ? 404 : 200;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (status == 200 && !type.startsWith("application/json") && range != null && range.matches("bytes=\\d+-\\d*")) {
			// a byte range of a medium (the app's multi-threaded downloads ask one range per thread)
			String[] bounds = range.substring(6).split("-", -1);
			int from = Integer.parseInt(bounds[0]), length = body.length;
			int to = bounds[1].isEmpty() ? length - 1 : Math.min(Integer.parseInt(bounds[1]), length - 1);
			ex.getResponseHeaders().set("Content-Range", from <= to ? "bytes " + from + "-" + to + "/" + length : "bytes */" + length);
			status = from <= to ? 206 : 416;
			body = from <= to ? Arrays.copyOfRange(body, from, to + 1) : null;
		}
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	private static Object dispatch(Request request) throws Exception {
		for (Map.Entry<Pattern, Handler> route : ROUTES.entrySet()) {
			Matcher m = route.getKey().matcher(request.path);
			if (m.matches()) {
				request.match = m;
				return route.getValue().handle(request);
			}
		}
		return null;
	}

	private static byte[] error(String flag, String message) {
		try {
			return new JSONObject().put("flag", flag).put("message", message).toString()
					.getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request r = new Request();
		r.method = ex.getRequestMethod();
		r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
		decodeForm(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
		} else if (body.length > 0) {
			decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void decodeForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				into.put(key, value);
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Request r) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headerStart = start + delimiter.length + 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
			int next = indexOf(body, delimiter, headerStart);
			if (headerEnd < 0 || next < 0) {
				return;
			}
			String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (file.find()) {
				r.files.add(content.toByteArray());
				r.fileNames.add(file.group(1));
			} else if (name.find()) {
				r.params.put(name.group(1), new String(content.toByteArray(), StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
