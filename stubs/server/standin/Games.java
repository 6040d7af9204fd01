// Stand-in for the game server: the plain game, invite, accept and watch pages (*.shtml) and their rooms,
// the game lists (watching/watchinglist), refusing an invitation (watching/nowatching) and friends' playing state.
package standin;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Games {

	/** rooms by id, oldest change first: qipan, black, white ("" while free), invitee, settings, winner; state 0 waiting, 1 playing, 2 ended, 3 refused */
	private final Map<String, Map<String, String>> rooms = new LinkedHashMap<String, Map<String, String>>();
	private final Accounts accounts;
	private int ids;

	Games(final Server s) {
		accounts = s.accounts;
		// a page at /wqxt/x.shtml routes as "/x.shtml" (an empty module)
		s.on("/game.shtml", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = player(q);
				if (me == null) {
					return html("请先登录");
				}
				String id = me.get("userinfoid");
				Map<String, String> r = null;
				for (Map<String, String> x : rooms.values()) {
					if (x.get("state").compareTo("2") < 0 && x.get("invitee").isEmpty() && x.get("qipan").equals(q.s("qipan"))
							&& (in(x, id) || r == null && x.get("white").isEmpty())) {
						r = x;
					}
				}
				if (r == null) {
					r = room(q.s("qipan"), id, "");
				} else if (!in(r, id)) {
					r.put("white", id);
					change(r, "1");
				}
				return page(r, me);
			}
		});
		s.on("/friendgame.shtml", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = player(q);
				if (me == null) {
					return html("请先登录");
				}
				String id = me.get("userinfoid");
				Map<String, String> r;
				if (q.s("type").equals("2")) {
					r = rooms.get(q.s("roomid"));
					if (r == null || !r.get("state").equals("0") || !id.equals(r.get("invitee")) || !inviter(r).equals(q.s("fromuser"))) {
						return html("邀请已失效");
					}
					r.put(r.get("black").isEmpty() ? "black" : "white", id);
					change(r, "1");
				} else {
					boolean white = q.s("zitype").equals("2");
					r = room(q.s("qipan"), white ? "" : id, white ? id : "");
					r.put("invitee", q.s("finfoid"));
					for (String k : new String[] {"xiantype", "zitype", "rangzi", "timesize", "dum"}) {
						r.put(k, q.s(k));
					}
				}
				return page(r, me);
			}
		});
		s.on("/lookgame.shtml", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> r = rooms.get(q.s("id"));
				return r == null ? html("对局不存在") : page(r, player(q));
			}
		});
		s.on("/gameover.shtml", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = player(q), r = rooms.get(q.s("roomid"));
				if (me == null || r == null || !in(r, me.get("userinfoid"))) {
					return "fail";
				}
				String id = me.get("userinfoid");
				if (r.get("state").equals("1")) {
					String winner = r.get(r.get("black").equals(id) ? "white" : "black");
					r.put("winner", winner);
					count(winner, "shengchang");
					count(id, "baichang");
					change(r, "2");
				} else if (r.get("state").equals("0")) {
					rooms.remove(r.get("id"));
				}
				return "ok";
			}
		});
		s.on("watching/watchinglist", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				String id = me.get("userinfoid"), type = q.s("type");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> r : rooms.values()) {
					boolean mine = r.get("state").equals("2") && in(r, id);
					if (type.equals("4") ? r.get("state").equals("1")
							: mine && (type.equals("1") || type.equals("2") == id.equals(r.get("winner")))) {
						rows.add(0, row(r));
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("watching/nowatching", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q), r = rooms.get(q.s("roomid"));
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				if (r == null || !r.get("state").equals("0") || !me.get("userinfoid").equals(r.get("invitee"))) {
					return Server.fail("邀请已失效");
				}
				change(r, "3");
				return Server.ok();
			}
		});
		s.on("wqhaoyou/friendplayinglist", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				List<Map<String, String>> friends = new ArrayList<Map<String, String>>();
				for (String f : s.friends.friendsOf(me.get("userinfoid"))) {
					friends.add(accounts.user(f));
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> u : Home.ranked(friends, q.s("ordername"))) {
					Map<String, String> row = Home.row(u);
					row.put("isplaying", String.valueOf(playing(u.get("userinfoid"))));
					rows.add(row);
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
	}

	/** The push the push service delivers for the latest waiting invitation to a user (JPush extras); null when none. */
	String invitation(String userinfoid) {
		Map<String, String> r = null;
		for (Map<String, String> x : rooms.values()) {
			if (x.get("state").equals("0") && userinfoid.equals(x.get("invitee"))) {
				r = x;
			}
		}
		if (r == null) {
			return null;
		}
		Map<String, String> inviter = accounts.user(inviter(r));
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("pushType", "4");
		m.put("msg", inviter.get("uname") + "邀请你对局");
		m.put("qipan", r.get("qipan"));
		m.put("fromuser", inviter.get("userinfoid"));
		m.put("fromuname", inviter.get("uname"));
		for (String k : new String[] {"xiantype", "zitype", "rangzi", "roomid"}) {
			m.put(k, r.get(k.equals("roomid") ? "id" : k));
		}
		m.put("timesize", label(r.get("timesize"), "10分钟", "20分钟", "30分钟"));
		m.put("dum", label(r.get("dum"), "20秒", "30秒", "60秒"));
		return new Gson().toJson(Collections.singletonMap("msg", new Gson().toJson(m)));
	}

	/** The acting player: the session's, else the userid and websUrlCode the game address carries. */
	private Map<String, String> player(Server.Req q) {
		if (!q.s("userid").isEmpty()) {
			q.p.put("userinfoid", q.s("userid"));
		}
		return accounts.me(q);
	}

	private Map<String, String> room(String qipan, String black, String white) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		r.put("id", String.valueOf(++ids));
		r.put("qipan", qipan);
		r.put("black", black);
		r.put("white", white);
		r.put("invitee", "");
		change(r, "0");
		return r;
	}

	/** Sets the state and its time; the room moves to the end (the newest). */
	private void change(Map<String, String> r, String state) {
		r.put("state", state);
		r.put("ctime", Accounts.now());
		rooms.remove(r.get("id"));
		rooms.put(r.get("id"), r);
	}

	private void count(String userinfoid, String key) {
		Map<String, String> u = accounts.user(userinfoid);
		u.put(key, String.valueOf(Home.num(u, key) + 1));
		u.put("zongchang", String.valueOf(Home.num(u, "zongchang") + 1));
	}

	private boolean playing(String userinfoid) {
		for (Map<String, String> r : rooms.values()) {
			if (r.get("state").equals("1") && in(r, userinfoid)) {
				return true;
			}
		}
		return false;
	}

	/** the inviter of an invitation room: the one seat taken */
	private static String inviter(Map<String, String> r) {
		return r.get(r.get("black").isEmpty() ? "white" : "black");
	}

	private static boolean in(Map<String, String> r, String id) {
		return r.get("black").equals(id) || r.get("white").equals(id);
	}

	private static String label(String code, String... labels) {
		int i = Arrays.asList("1", "2", "3").indexOf(code);
		return i < 0 ? code : labels[i];
	}

	/** A game list row: h… the black side, b… the white side; heizi/baizi the result of a finished game. */
	private Map<String, String> row(Map<String, String> r) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("id", r.get("id"));
		row.put("type", r.get("state"));
		row.put("ctime", r.get("ctime"));
		for (String side : new String[] {"h", "b"}) {
			Map<String, String> u = accounts.user(r.get(side.equals("h") ? "black" : "white"));
			row.put(side + "facepic", u.get("facepic"));
			row.put(side + "uname", u.get("uname"));
			row.put(side + "duanwei", u.get("duanwei"));
			row.put(side.equals("h") ? "heizi" : "baizi", r.containsKey("winner") ? u.get("userinfoid").equals(r.get("winner")) ? "胜" : "负" : "");
		}
		return row;
	}

	private String name(String userinfoid) {
		return userinfoid.isEmpty() ? "等待对手" : accounts.user(userinfoid).get("uname");
	}

	/** The room's page: board, room, players, settings, state and the viewer; a player's page has the exit that ends the room. */
	private String page(Map<String, String> r, Map<String, String> me) {
		String state = r.get("state"), id = r.get("id");
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>围棋对局</title></head><body>");
		b.append("<p>").append(r.get("qipan")).append("路棋盘，房间").append(id).append("</p>");
		b.append("<p>黑方：").append(name(r.get("black"))).append("</p><p>白方：").append(name(r.get("white"))).append("</p>");
		if (r.containsKey("xiantype")) {
			b.append("<p>").append(r.get("xiantype").equals("1") ? "猜先" : r.get("rangzi").equals("0") ? "让先" : "让" + r.get("rangzi") + "子")
					.append("，用时").append(label(r.get("timesize"), "10分钟", "20分钟", "30分钟"))
					.append("，读秒").append(label(r.get("dum"), "20秒", "30秒", "60秒")).append("</p>");
		}
		b.append("<p>").append(state.equals("0") ? "等待对手" : state.equals("1") ? "对局中" : state.equals("3") ? "对方已拒绝"
				: "复盘：" + (r.get("winner").equals(r.get("black")) ? "黑胜" : "白胜")).append("</p>");
		b.append("<p>").append(me == null ? "游客" : me.get("uname")).append("</p>");
		if (me != null && in(r, me.get("userinfoid")) && state.compareTo("2") < 0) {
			b.append("<a href=\"javascript:quit()\">退出</a><script>function quit(){var x=new XMLHttpRequest();")
					.append("x.open('GET','gameover.shtml?roomid=").append(id).append("',false);x.send();location.href='phone://exitgame';}</script>");
		} else {
			b.append("<a href=\"phone://exitgame\">退出</a>");
		}
		return b.append("</body></html>").toString();
	}

	private static String html(String text) {
		return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
	}
}
