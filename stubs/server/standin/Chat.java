// Stand-in for the chat server: a WebSocket server at ws://127.0.0.1:18766/wqxt/chat? (one-to-one and group messages),
// and the chat endpoints of the back end (histories, conversation lists, read state, group members).
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

final class Chat {

	static final int PORT = Integer.getInteger("standin.chatport", 18766);

	/** every message, oldest first: id, from, to (one-to-one) or group, type ("1" text, "2" picture, "3" voice), content, timesize, stime, state ("0" unread) */
	private final List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
	/** group members by group key ("<type>_<id>"), as they joined the group chat */
	private final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
	/** open connections: user, and the group the connection joined */
	private final Map<WebSocket, String> users = new HashMap<WebSocket, String>(), groups = new HashMap<WebSocket, String>();
	private final Server server;
	private WebSocketServer ws;

	Chat(final Server s) {
		server = s;
		s.on("wqfriendmsg/friendmsglist", new User() {
			Object call(Server.Req q, String me) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> m : messages) {
					if (m.get("from").equals(me) && m.get("to").equals(q.s("friendinfoid")) || m.get("to").equals(me) && m.get("from").equals(q.s("friendinfoid"))) {
						rows.add(0, row(m));
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("wqgroupmsg/groupmsglist", new User() {
			Object call(Server.Req q, String me) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> m : messages) {
					if (!m.get("group").isEmpty() && m.get("group").equals(q.s("groupid"))) {
						rows.add(0, row(m));
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("wqfriendmsg/myfriendmsglist", conversations(true));
		s.on("wqfriendmsg/nofriendmsglist", conversations(false));
		s.on("wqxinxi/liaotianyidu", new User() {
			Object call(Server.Req q, String me) {
				for (Map<String, String> m : messages) {
					if (m.get("to").equals(me) && m.get("from").equals(q.s("touserinfoid"))) {
						m.put("state", "1");
					}
				}
				return Server.ok();
			}
		});
		s.on("wqxinxi/weidulist", new User() {
			Object call(Server.Req q, String me) {
				int unread = 0;
				List<String> friends = s.friends.friendsOf(me);
				for (Map<String, String> m : messages) {
					unread += m.get("to").equals(me) && m.get("state").equals("0") && friends.contains(m.get("from")) ? 1 : 0;
				}
				// no lucky bags are handed out by this server
				return Server.ok("xitongxiaoxi_num", String.valueOf(s.practice.unreadNotices(me)), "fudai_num", "0", "liaotian_num", String.valueOf(unread));
			}
		});
		s.on("wqqiyouhui/huoyueqiyoulist", members("2"));
		s.on("fenduo/huoyuebangzhonglist", members("1"));
	}

	/** Starts the WebSocket server; called again after stop() it starts a new one on the same port. */
	synchronized void start() {
		ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", PORT)) {
			@Override
			public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
				Map<String, String> p = query(request.getResourceDescriptor());
				synchronized (server) {
					Map<String, String> u = server.accounts.user(p.get("userid"));
					if (u == null || !String.valueOf(u.get("websUrlCode")).equals(p.get("websUrlCode"))) {
						throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "用户登录失效");
					}
				}
				return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
			}

			@Override
			public void onOpen(WebSocket conn, ClientHandshake handshake) {
				synchronized (server) {
					users.put(conn, query(handshake.getResourceDescriptor()).get("userid"));
				}
			}

			@Override
			public void onClose(WebSocket conn, int code, String reason, boolean remote) {
				synchronized (server) {
					users.remove(conn);
					groups.remove(conn);
				}
			}

			@Override
			public void onMessage(WebSocket conn, String message) {
				synchronized (server) {
					try {
						frame(conn, new Gson().<Map<String, String>>fromJson(message, new TypeToken<Map<String, String>>() {}.getType()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(WebSocket conn, Exception ex) {
				ex.printStackTrace();
			}

			@Override
			public void onStart() {
			}
		};
		ws.start();
	}

	/** Stops the WebSocket server: every open chat is closed as by a server going down. */
	synchronized void stop() throws Exception {
		ws.stop();
		synchronized (server) {
			users.clear();
			groups.clear();
		}
	}

	private void frame(WebSocket conn, Map<String, String> f) {
		String cmd = get(f, "cmd"), me = users.get(conn);
		if (cmd.equals("joinGroupCat")) {
			String group = get(f, "type") + "_" + get(f, "groupid");
			join(conn, me, group);
			send(conn, "cmd", "isJoinGroup", "success", "true", "groupid", group);
		} else if (cmd.equals("sendSingleMsg") || cmd.equals("sendGroupMsg")) {
			boolean single = cmd.equals("sendSingleMsg");
			String to = get(f, "touserid"), group = get(f, "groupid");
			if (single ? server.accounts.user(to) == null : group.isEmpty()) {
				return;
			}
			if (!single) {
				join(conn, me, group);
			}
			String type = get(f, "type"), msg = get(f, "msg");
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("id", String.valueOf(messages.size() + 1));
			m.put("from", me);
			m.put("to", single ? to : "");
			m.put("group", single ? "" : group);
			m.put("type", type);
			m.put("content", type.equals("2") ? server.accounts.upload("chat", msg) : type.equals("3") ? voice(msg) : msg);
			m.put("timesize", get(f, "timesize"));
			m.put("stime", get(f, "stime"));
			m.put("state", "0");
			messages.add(m);
			send(conn, "cmd", single ? "isSMsgSuccess" : "isGMsgSuccess", "success", "true", "stime", m.get("stime"), "newid", m.get("id"));
			Map<String, String> u = server.accounts.user(me);
			for (WebSocket c : new ArrayList<WebSocket>(users.keySet())) {
				if (c != conn && (single ? to.equals(users.get(c)) && !groups.containsKey(c) : group.equals(groups.get(c)))) {
					send(c, "cmd", single ? "returnSingleMsg" : "returnGroupMsg", "fromuser", me, "uname", u.get("uname"), "facepic", u.get("facepic"),
							"type", type, "msg", m.get("content"), "stime", m.get("stime"), "newid", m.get("id"), "timesize", m.get("timesize"), "groupid", group);
				}
			}
		}
	}

	private void join(WebSocket conn, String me, String group) {
		groups.put(conn, group);
		if (!members.containsKey(group)) {
			members.put(group, new LinkedHashSet<String>());
		}
		members.get(group).add(me);
	}

	/** Keeps a voice clip's Base64 text as the app sent it: the app downloads it by POST and decodes it. */
	private String voice(String base64) {
		String path = "/upload/voice/" + (messages.size() + 1) + "_" + System.currentTimeMillis() + ".mp3";
		server.files.put(path, base64.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		return path;
	}

	private static String get(Map<String, String> f, String key) {
		return f.get(key) == null ? "" : f.get(key);
	}

	private static void send(WebSocket conn, String... kv) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1]);
		}
		if (conn.isOpen()) {
			conn.send(new Gson().toJson(o));
		}
	}

	/** A history row: the message with its sender's name and picture. */
	private Map<String, String> row(Map<String, String> m) {
		Map<String, String> u = server.accounts.user(m.get("from"));
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("id", m.get("id"));
		r.put("facepic", u.get("facepic"));
		r.put("uname", u.get("uname"));
		r.put("content", m.get("content"));
		r.put("fromuser", m.get("from"));
		r.put("stime", m.get("stime"));
		r.put("timesize", m.get("timesize"));
		r.put("type", m.get("type"));
		return r;
	}

	/** One row per one-to-one conversation of the caller whose partner is (not) a friend, latest first, with the partner as fromuser. */
	private Server.Api conversations(final boolean friends) {
		return new User() {
			Object call(Server.Req q, String me) {
				Map<String, Map<String, String>> last = new LinkedHashMap<String, Map<String, String>>();
				for (Map<String, String> m : messages) {
					String partner = m.get("from").equals(me) ? m.get("to") : m.get("to").equals(me) ? m.get("from") : "";
					if (!partner.isEmpty() && server.friends.friendsOf(me).contains(partner) == friends) {
						last.remove(partner);
						last.put(partner, m);
					}
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map.Entry<String, Map<String, String>> e : last.entrySet()) {
					Map<String, String> m = e.getValue(), p = server.accounts.user(e.getKey());
					Map<String, String> r = row(m);
					r.put("fromuser", e.getKey());
					r.put("uname", p.get("uname"));
					r.put("facepic", p.get("facepic"));
					r.put("state", m.get("state"));
					r.put("user", server.accounts.user(m.get("from")).get("userid"));
					rows.add(0, r);
				}
				return Server.ok("list", Server.page(rows, q));
			}
		};
	}

	/** Members of a group chat (type "2": a chess player's club with its owner, "1": a branch), and who joined its chat; online when they have a chat open. */
	private Server.Api members(final String type) {
		return new User() {
			Object call(Server.Req q, String me) {
				Set<String> ids = new LinkedHashSet<String>();
				if (type.equals("2") && server.accounts.user(q.s("qishouid")) != null) {
					ids.add(q.s("qishouid"));
					ids.addAll(server.clubs.club(q.s("qishouid")).keySet());
				}
				for (Map<String, String> u : type.equals("1") ? server.accounts.all() : Collections.<Map<String, String>>emptyList()) {
					if (q.s("qishouid").equals(u.get("fenduoid"))) {
						ids.add(u.get("userinfoid"));
					}
				}
				Set<String> joined = members.get(type + "_" + q.s("qishouid"));
				ids.addAll(joined == null ? Collections.<String>emptySet() : joined);
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (String id : ids) {
					Map<String, String> r = Home.row(server.accounts.user(id));
					r.put("iszaixian", users.containsValue(id) ? "1" : "0");
					rows.add(r);
				}
				return Server.ok("TotalPage", "1", "list", Server.page(rows, q));
			}
		};
	}

	private static Map<String, String> query(String resource) {
		Map<String, String> p = new HashMap<String, String>();
		int i = resource.indexOf('?');
		for (String kv : i < 0 ? new String[0] : resource.substring(i + 1).split("&")) {
			String[] a = kv.split("=", 2);
			try {
				p.put(URLDecoder.decode(a[0], "UTF-8"), a.length < 2 ? "" : URLDecoder.decode(a[1], "UTF-8"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return p;
	}

	/** An API call of a logged-in user. */
	private abstract class User implements Server.Api {
		public Object call(Server.Req q) {
			Map<String, String> u = server.accounts.me(q);
			return u == null ? Server.fail("用户登录失效") : call(q, u.get("userinfoid"));
		}

		abstract Object call(Server.Req q, String me);
	}
}
