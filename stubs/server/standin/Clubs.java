package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in server part: branches (分舵), star players' clubs (棋友会), their posts, members, joins and follows. */
final class Clubs {

	private static final long DAY = 24L * 60 * 60 * 1000;
	private final Server server;
	private final Accounts accounts;
	private final Posts posts;
	/** branches of the content file: id, name, dengji, duozhu (the owner's phone), huoyuedu, zdpic */
	private final List<Map<String, String>> branches;
	/** club members by the player's userinfoid: member -> join time; a user's branch is its fields fenduoid, fenduotime */
	final Map<String, Map<String, String>> clubs = new LinkedHashMap<String, Map<String, String>>();

	Clubs(final Server s) {
		server = s;
		accounts = s.accounts;
		posts = s.posts;
		branches = s.content("branches");
		for (Map<String, String> b : branches) {
			Map<String, String> owner = accounts.byAccount(b.get("duozhu"));
			b.put("duozhuinfoid", owner.get("userinfoid"));
			owner.put("fenduoid", b.get("id"));
			owner.put("fenduotime", Accounts.now());
			posts.branchOwners.put(b.get("id"), owner.get("userinfoid"));
			seed(b.get("zdpic"));
		}
		for (Map<String, String> m : s.content("members")) {
			Map<String, String> u = accounts.byAccount(m.get("uaccounts"));
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - Long.parseLong(m.get("days")) * DAY));
			if (m.get("tietype").equals("2")) {
				u.put("fenduoid", m.get("id"));
				u.put("fenduotime", time);
			} else {
				club(accounts.byAccount(m.get("id")).get("userinfoid")).put(u.get("userinfoid"), time);
			}
		}
		for (Map<String, String> u : accounts.all()) {
			for (String k : new String[] {"facepic", "zdpic", "picurls", "videourl1", "videourl2", "videourl3"}) {
				for (String path : v(u, k).split(",")) {
					seed(path);
				}
			}
		}
		s.on("fenduo/list", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> b : branches) {
					if (b.get("name").contains(q.s("name"))) {
						rows.add(b.get("id").equals(me.get("fenduoid")) ? 0 : rows.size(), b);
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("wqqiyouhui/qishoupaihang", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> u : accounts.all()) {
					if (u.get("urid").equals("2") && u.get("uname").contains(q.s("uname")) && category(u, q.s("selecttype"))) {
						Map<String, String> r = Home.row(u);
						r.put("state", club(u.get("userinfoid")).containsKey(me.get("userinfoid")) ? "1" : "0");
						rows.add(r);
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("wqqishou/qishouinfo", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				Map<String, String> p = accounts.user(q.s("qishouid"));
				if (p == null) {
					return Server.fail("棋手不存在");
				}
				String id = p.get("userinfoid");
				Map<String, Object> r = header(p, "4", id, club(id).containsKey(me.get("userinfoid")));
				r.put("qishouid", id);
				r.put("duanwei", p.get("duanwei"));
				r.put("huoyuedu", v(p, "huoyuedu"));
				r.put("qishouzongtiezishu", String.valueOf(count("userinfoid", id, null, null)));
				for (String k : new String[] {"content", "picurls", "videourl1", "videourl2", "videourl3"}) {
					r.put(k, v(p, k));
				}
				return r;
			}
		});
		s.on("fenduo/fenduoinfo", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				Map<String, String> b = branch(q, me);
				if (b == null) {
					return Server.fail("还没有加入分舵");
				}
				Map<String, Object> r = header(accounts.user(b.get("duozhuinfoid")), "2", b.get("id"), b.get("id").equals(me.get("fenduoid")));
				r.put("zdpic", b.get("zdpic"));
				r.put("name", b.get("name"));
				r.put("fenduoid", b.get("id"));
				r.put("duozhuinfoid", b.get("duozhuinfoid"));
				r.put("huoyuedu", b.get("huoyuedu"));
				return r;
			}
		});
		s.on("wqqiyouhui/qiyouhuitie", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				return posts(q, me, "qishouid", q.s("qishouid"), q.s("qishouid"));
			}
		});
		s.on("fenduo/fenduotie", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				Map<String, String> b = branch(q, me);
				return b == null ? Server.fail("还没有加入分舵") : posts(q, me, "fenduoid", b.get("id"), b.get("duozhuinfoid"));
			}
		});
		s.on("wqqiyouhui/qiyoulist", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				List<Map<String, String>> users = new ArrayList<Map<String, String>>();
				for (String id : club(q.s("qishouid")).keySet()) {
					users.add(accounts.user(id));
				}
				return members(q, users);
			}
		});
		s.on("fenduo/bangzhonglist", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				Map<String, String> b = branch(q, me);
				List<Map<String, String>> users = new ArrayList<Map<String, String>>();
				for (Map<String, String> u : accounts.all()) {
					if (b != null && b.get("id").equals(u.get("fenduoid"))) {
						users.add(u);
					}
				}
				return members(q, users);
			}
		});
		s.on("wqqiyouhui/addqiyouhui", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				Map<String, String> p = accounts.user(q.s("touserinfoid"));
				if (p == null || !p.get("urid").equals("2") || p == me) {
					return Server.fail(p == me ? "不能加入自己的棋友会" : "棋手不存在");
				}
				if (!club(p.get("userinfoid")).containsKey(me.get("userinfoid"))) {
					club(p.get("userinfoid")).put(me.get("userinfoid"), Accounts.now());
				}
				return Server.ok("message", "加入棋友会成功");
			}
		});
		s.on("wqqiyouhui/delqiyouhui", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				club(q.s("touserinfoid")).remove(me.get("userinfoid"));
				return Server.ok("message", "已退出棋友会");
			}
		});
		s.on("fenduo/addfenduo", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				Map<String, String> b = branch(q, me);
				if (b == null) {
					return Server.fail("分舵不存在");
				}
				if (!b.get("id").equals(me.get("fenduoid"))) {
					if (me.get("fenduoid") != null && System.currentTimeMillis() - time(me.get("fenduotime")) < 365 * DAY) {
						return Server.fail("加入分舵后一年内不能更改");
					}
					me.put("fenduoid", b.get("id"));
					me.put("fenduotime", Accounts.now());
				}
				return Server.ok("message", "加入分舵成功");
			}
		});
		s.on("wqhuiyuan/guanzhuqishoulist", new User() {
			Object call(Server.Req q, Map<String, String> me) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map.Entry<String, Map<String, String>> c : clubs.entrySet()) {
					String time = c.getValue().get(me.get("userinfoid"));
					if (time != null) {
						Map<String, String> r = Accounts.summary(accounts.user(c.getKey()));
						r.put("ctime", time);
						rows.add(r);
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
	}

	/** A request of a signed-in user. */
	private abstract class User implements Server.Api {
		public Object call(Server.Req q) {
			Map<String, String> u = accounts.me(q);
			return u == null ? Server.fail("用户登录失效") : call(q, u);
		}

		abstract Object call(Server.Req q, Map<String, String> me);
	}

	/** The members of a club by the player's userinfoid, with their join times. */
	Map<String, String> club(String qishouid) {
		Map<String, String> m = clubs.get(qishouid);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			clubs.put(qishouid, m);
		}
		return m;
	}

	/** How many clubs the user has joined. */
	int joined(String userinfoid) {
		int n = 0;
		for (Map<String, String> m : clubs.values()) {
			if (m.containsKey(userinfoid)) {
				n++;
			}
		}
		return n;
	}

	/** The branch fenduoid names; without one the user's own. */
	Map<String, String> branch(Server.Req q, Map<String, String> me) {
		String id = q.s("fenduoid").isEmpty() ? me.get("fenduoid") : q.s("fenduoid");
		for (Map<String, String> b : branches) {
			if (b.get("id").equals(id)) {
				return b;
			}
		}
		return null;
	}

	/** The header fields both pages share: the owner, the state of the viewer, the post count and the notices. */
	private Map<String, Object> header(Map<String, String> owner, String tietype, String id, boolean member) {
		List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
		for (Map<String, String> n : server.content("notices")) {
			if (n.get("tietype").equals(tietype) && id.equals(tietype.equals("2") ? n.get("id") : accounts.byAccount(n.get("id")).get("userinfoid"))) {
				notices.add(n);
			}
		}
		Map<String, Object> r = Server.ok("qishouid", "", "facepic", owner.get("facepic"), "uname", owner.get("uname"), "name", "", "fenduoid", "",
				"duozhuinfoid", "", "zdpic", v(owner, "zdpic"), "duanwei", "", "state", member ? "1" : "0",
				"tiezishu", String.valueOf(count("tietype", tietype, tietype.equals("2") ? "fenduoid" : "qishouid", id)), "huoyuedu", "",
				"qishouzongtiezishu", "", "content", "", "picurls", "", "videourl1", "", "videourl2", "", "videourl3", "");
		r.put("gonggaolist", notices);
		r.put("huodonglist", new ArrayList<Object>());
		return r;
	}

	/** The posts published in a club or branch, newest first; type "1" only those of its owner. */
	private Map<String, Object> posts(Server.Req q, Map<String, String> me, String key, String id, String owner) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : posts.newest()) {
			if (p.get("tietype").equals(key.equals("fenduoid") ? "2" : "4") && p.get(key).equals(id)
					&& (!q.s("type").equals("1") || p.get("userinfoid").equals(owner))) {
				rows.add(p);
			}
		}
		return Server.ok("list", posts.rows(Server.page(rows, q), me.get("userinfoid")));
	}

	private int count(String key, String value, String key2, String value2) {
		int n = 0;
		for (Map<String, String> p : posts.posts.values()) {
			if (p.get(key).equals(value) && (key2 == null || p.get(key2).equals(value2))) {
				n++;
			}
		}
		return n;
	}

	/** Member rows of the users whose name holds uname. */
	private Map<String, Object> members(Server.Req q, List<Map<String, String>> users) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users) {
			if (u.get("uname").contains(q.s("uname"))) {
				Map<String, String> r = Home.row(u);
				r.put("baichan", r.get("baichang"));
				rows.add(r);
			}
		}
		return Server.ok("list", Server.page(rows, q));
	}

	/** selecttype: 1 male, 2 female, 3 online, 4 born in the 80s, 5 90s, 6 70s, 7 before 1970, 8 world champion; else all. */
	private static boolean category(Map<String, String> u, String type) {
		int year = (int) Home.num(u, "birthyear");
		switch (type) {
		case "1": return "1".equals(u.get("sex"));
		case "2": return "2".equals(u.get("sex"));
		case "3": return System.currentTimeMillis() - time(u.get("online")) < 3 * 60 * 1000;
		case "4": return year >= 1980 && year < 1990;
		case "5": return year >= 1990 && year < 2000;
		case "6": return year >= 1970 && year < 1980;
		case "7": return year > 0 && year < 1970;
		case "8": return "1".equals(u.get("champion"));
		default: return true;
		}
	}

	private static long time(String s) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	private static String v(Map<String, String> u, String k) {
		return u.get(k) == null ? "" : u.get(k);
	}

	/** Placeholder bytes for a content picture or video the screens load. */
	private void seed(String path) {
		if (path != null && !path.isEmpty()) {
			server.files.put(path, path.endsWith(".mp4") ? new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'}
					: Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		}
	}
}
