package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end: the HTTP/JSON API under /wqxt/web, uploaded files and plain pages,
 * with its data in memory. Settings (system properties): standin.port (18765, as the app's DOMAIN_NAME
 * string resources say), standin.chatport (18766, the chat server of Chat) and standin.content (the content data file,
 * stubs/server/content.json).
 */
public final class Server implements HttpHandler {

	public static final int PORT = Integer.getInteger("standin.port", 18765);
	private static Server instance;
	private static HttpServer http;

	/** One API call: returns the reply object, written as JSON (a String is written as it is). */
	public interface Api {
		Object call(Req q) throws Exception;
	}

	final Map<String, Api> routes = new HashMap<String, Api>();
	/** uploaded files, by the relative path the app prefixes with DOMAIN_NAME (e.g. /upload/1.jpg) */
	final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	/** JSESSIONID -> userinfoid */
	final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** content the app never creates, read from the content data file: section -> rows */
	final Map<String, List<Map<String, String>>> content;
	final Accounts accounts;
	final Home home;
	final Practice practice;
	final Posts posts;
	final Friends friends;
	final Games games;
	final Clubs clubs;
	final Chat chat;
	final Pay pay;

	/** Starts the server once per JVM; when the port is taken it is already running. */
	public static synchronized void start() {
		if (instance != null) {
			return;
		}
		try {
			Server s = new Server(System.getProperty("standin.content", "stubs/server/content.json"));
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			http.createContext("/", s);
			http.setExecutor(Executors.newCachedThreadPool());
			http.start();
			s.chat.start();
			instance = s;
		} catch (BindException e) {
			instance = null;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Stops the server if this class loader started it (a test with its own Robolectric config runs in its own class loader). */
	public static synchronized void stop() {
		if (instance != null) {
			http.stop(0);
			try {
				instance.chat.stop();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			instance = null;
		}
	}

	Server(String contentFile) throws Exception {
		InputStreamReader in = new InputStreamReader(new FileInputStream(new File(contentFile)), StandardCharsets.UTF_8);
		try {
			content = new Gson().fromJson(in, new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
		} finally {
			in.close();
		}
		accounts = new Accounts(this);
		home = new Home(this);
		practice = new Practice(this);
		posts = new Posts(this);
		friends = new Friends(this);
		posts.commentListeners.add(practice);
		games = new Games(this);
		clubs = new Clubs(this);
		new Centre(this);
		new Activities(this);
		chat = new Chat(this);
		pay = new Pay(this);
	}

	/** Takes the chat server down (false) or brings it back up (true), as a test's outage. */
	public static void chat(boolean up) throws Exception {
		if (up) {
			instance.chat.start();
		} else {
			instance.chat.stop();
		}
	}

	/** One field the server stores about a user (tests check the server's state through it); null when absent. */
	public static String user(String userinfoid, String field) {
		synchronized (instance) {
			Map<String, String> u = instance.accounts.user(userinfoid);
			return u == null ? null : u.get(field);
		}
	}

	/** The push (JPush extras) the game server hands the push service for the latest invitation to a user; null when none. */
	public static String invitation(String userinfoid) {
		synchronized (instance) {
			return instance.games.invitation(userinfoid);
		}
	}

	/** One field of a user's latest payment order (shangpinid, money, way, prepay_id); null when none. */
	public static String order(String userinfoid, String field) {
		synchronized (instance) {
			Map<String, String> o = instance.pay.latest(userinfoid);
			return o == null ? null : o.get(field);
		}
	}

	void on(String route, Api api) {
		routes.put(route, api);
	}

	List<Map<String, String>> content(String section) {
		List<Map<String, String>> rows = content.get(section);
		return rows == null ? Collections.<Map<String, String>>emptyList() : rows;
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().trim();
			if (path.startsWith("/wqxt")) {
				path = path.substring(5);
			}
			byte[] file = files.get(path);
			if (file != null) {
				send(ex, 200, "application/octet-stream", file);
				return;
			}
			if (path.endsWith(".do")) {
				path = path.substring(0, path.length() - 3);
			}
			String[] parts = path.split("/");
			Api api = parts.length >= 2 ? routes.get(parts[parts.length - 2] + "/" + parts[parts.length - 1]) : null;
			if (api == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req q = new Req(this, ex);
			Object reply;
			synchronized (this) {
				reply = api.call(q);
			}
			if (reply instanceof String) {
				send(ex, 200, ((String) reply).startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8",
						((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A reply that succeeded: {"success":"true","message":"", key, value, ...}. */
	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", "true");
		m.put("message", "");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static Map<String, Object> fail(String message) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("success", "false");
		m.put("message", message);
		return m;
	}

	/** Rows of one page (pageNo is 1-based); a page past the end is empty. */
	static <T> List<T> page(List<T> rows, Req q) {
		int no = q.num("pageNo", 1), size = q.num("pageSize", 10);
		int from = Math.max(0, (no - 1) * size);
		return from >= rows.size() ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	/** A new session for the user: the reply sets a plain version-0 JSESSIONID cookie. */
	String login(Req q, String userinfoid) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, userinfoid);
		q.ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/wqxt");
		return sid;
	}

	/** One request: query and body parameters merged, and the acting user. */
	public static final class Req {
		final Server server;
		final HttpExchange ex;
		final Map<String, String> p = new HashMap<String, String>();

		Req(Server server, HttpExchange ex) throws Exception {
			this.server = server;
			this.ex = ex;
			parse(ex.getRequestURI().getRawQuery());
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0; ) {
				body.write(b, 0, n);
			}
			parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
		}

		private void parse(String s) throws Exception {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}

		/** a parameter, "" when absent */
		String s(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		int num(String key, int def) {
			try {
				return Integer.parseInt(s(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The acting user's userinfoid: the session's, else the userinfoid parameter; null when neither. */
		String uid() {
			String session = sessionUid();
			return session != null ? session : s("userinfoid").isEmpty() ? null : s("userinfoid");
		}

		boolean sessionUser() {
			return sessionUid() != null;
		}

		private String sessionUid() {
			String cookies = ex.getRequestHeaders().getFirst("Cookie");
			if (cookies != null) {
				for (String c : cookies.split(";")) {
					String[] kv = c.trim().split("=", 2);
					if (kv.length == 2 && kv[0].equals("JSESSIONID") && server.sessions.containsKey(kv[1])) {
						return server.sessions.get(kv[1]);
					}
				}
			}
			return null;
		}
	}
}
