package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in server part: friend requests and their answers, friend lists, public profiles and their visitors. */
final class Friends {

	/** relations by guanxiid: userinfoid asked touserinfoid; state "0" pending, "1" friends */
	private final Map<String, Map<String, String>> relations = new LinkedHashMap<String, Map<String, String>>();
	/** visitors by visited userinfoid, latest first */
	private final Map<String, List<String>> visitors = new LinkedHashMap<String, List<String>>();
	private final Accounts accounts;
	private int ids;

	Friends(final Server s) {
		accounts = s.accounts;
		s.on("wqhaoyou/addhaoyou", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				String to = q.s("touserinfoid");
				if (accounts.user(to) == null || to.equals(me.get("userinfoid"))) {
					return Server.fail("不能添加此用户");
				}
				Map<String, String> r = relation(me.get("userinfoid"), to);
				if (r != null) {
					return Server.fail(r.get("state").equals("1") ? "对方已经是你的好友" : "已有好友申请，请等待处理");
				}
				r = new LinkedHashMap<String, String>();
				r.put("guanxiid", String.valueOf(++ids));
				r.put("userinfoid", me.get("userinfoid"));
				r.put("touserinfoid", to);
				r.put("state", "0");
				relations.put(r.get("guanxiid"), r);
				return Server.ok("message", "好友申请已发送");
			}
		});
		s.on("wqhaoyou/tongyihaoyou", answer(0));
		s.on("wqhaoyou/jujuehaoyou", answer(1));
		s.on("wqhaoyou/shanchuhaoyou", answer(2));
		s.on("wqhaoyou/haoyoulist", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				String id = me.get("userinfoid");
				List<Map<String, String>> requests = new ArrayList<Map<String, String>>();
				for (Map<String, String> r : relations.values()) {
					if (r.get("state").equals("0") && in(r, id)) {
						boolean mine = r.get("userinfoid").equals(id);
						Map<String, String> row = Home.row(accounts.user(r.get(mine ? "touserinfoid" : "userinfoid")));
						row.put("guanxiid", r.get("guanxiid"));
						row.put("state", mine ? "5" : "0");
						requests.add(row);
					}
				}
				return Server.ok("list", Server.page(rows(Home.ranked(users(friendsOf(id)), q.s("ordername"))), q), "shenqinglist", requests);
			}
		});
		s.on("wqhuiyuan/gongkaihuiyuanlist", new Server.Api() {
			public Object call(Server.Req q) {
				if (accounts.me(q) == null) {
					return Server.fail("用户登录失效");
				}
				return Server.ok("list", Server.page(rows(users(friendsOf(q.s("touserinfoid")))), q));
			}
		});
		s.on("wqhuiyuan/gongkaiinfo", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				Map<String, String> u = accounts.user(q.s("touserinfoid"));
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				if (u == null) {
					return Server.fail("用户不存在");
				}
				Map<String, Object> r = Server.ok("touserinfoid", u.get("userinfoid"));
				r.putAll(Home.row(u));
				Map<String, String> f = relation(me.get("userinfoid"), u.get("userinfoid"));
				r.put("state", f != null && f.get("state").equals("1") ? "1" : "0");
				r.put("haoyoushu", String.valueOf(friendsOf(u.get("userinfoid")).size()));
				r.put("tiezishu", String.valueOf(s.posts.count("userinfoid", u.get("userinfoid"))));
				r.put("qiyouhuishu", String.valueOf(s.clubs.joined(u.get("userinfoid"))));
				r.put("fenduoid", u.containsKey("fenduoid") ? u.get("fenduoid") : "");
				return r;
			}
		});
		s.on("wqhuiyuan/addfangke", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				Map<String, String> u = accounts.user(q.s("touserinfoid"));
				if (me == null || u == null) {
					return Server.fail("用户登录失效");
				}
				visit(me, u);
				return Server.ok();
			}
		});
		s.on("wqhuiyuan/gongkaifangkelist", new Server.Api() {
			public Object call(Server.Req q) {
				if (accounts.me(q) == null) {
					return Server.fail("用户登录失效");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				List<String> v = visitors.get(q.s("touserinfoid"));
				for (Map<String, String> u : users(v == null ? new ArrayList<String>() : v)) {
					rows.add(Home.row(u));
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
	}

	/** Agree (pending, to me), refuse (pending, to me) or remove (a friendship, or my own pending request). */
	private Server.Api answer(final int kind) {
		return new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				Map<String, String> r = relations.get(q.s("guanxiid"));
				String id = me.get("userinfoid");
				if (r == null || !(kind == 2 ? r.get("userinfoid").equals(id) || r.get("state").equals("1") && in(r, id)
						: r.get("touserinfoid").equals(id) && r.get("state").equals("0"))) {
					return Server.fail("好友申请不存在");
				}
				if (kind == 0) {
					r.put("state", "1");
				} else {
					relations.remove(r.get("guanxiid"));
				}
				return Server.ok("message", new String[] {"已同意好友申请", "已拒绝好友申请", "已删除"}[kind]);
			}
		};
	}

	/** The relation between two users, either way round; null when none. */
	private Map<String, String> relation(String a, String b) {
		for (Map<String, String> r : relations.values()) {
			if (r.get("userinfoid").equals(a) && r.get("touserinfoid").equals(b)
					|| r.get("userinfoid").equals(b) && r.get("touserinfoid").equals(a)) {
				return r;
			}
		}
		return null;
	}

	private static boolean in(Map<String, String> r, String id) {
		return r.get("userinfoid").equals(id) || r.get("touserinfoid").equals(id);
	}

	/** Accepted friends of a user, in the order they became friends. */
	List<String> friendsOf(String userinfoid) {
		List<String> f = new ArrayList<String>();
		for (Map<String, String> r : relations.values()) {
			if (r.get("state").equals("1") && in(r, userinfoid)) {
				f.add(r.get(r.get("userinfoid").equals(userinfoid) ? "touserinfoid" : "userinfoid"));
			}
		}
		return f;
	}

	private void visit(Map<String, String> me, Map<String, String> u) {
		String id = me.get("userinfoid");
		if (id.equals(u.get("userinfoid"))) {
			return;
		}
		List<String> v = visitors.get(u.get("userinfoid"));
		if (v == null) {
			visitors.put(u.get("userinfoid"), v = new ArrayList<String>());
		}
		v.remove(id);
		v.add(0, id);
	}

	private List<Map<String, String>> users(List<String> ids) {
		List<Map<String, String>> users = new ArrayList<Map<String, String>>();
		for (String id : ids) {
			users.add(accounts.user(id));
		}
		return users;
	}

	/** Friend rows (state "1" as the friend lists' filter reads it). */
	private static List<Map<String, String>> rows(List<Map<String, String>> users) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users) {
			Map<String, String> r = Home.row(u);
			r.put("state", "1");
			rows.add(r);
		}
		return rows;
	}
}
