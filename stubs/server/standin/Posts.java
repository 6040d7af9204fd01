package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in server part: posts (帖子) with pictures, comments, likes, views, collections and reports. */
final class Posts {

	/** Told of each new comment and each new like of a post. */
	interface CommentListener {
		void commented(Map<String, String> post, Map<String, String> comment);

		void liked(Map<String, String> post, Map<String, String> user);
	}

	/** posts by tieid in publishing order: tieid, tietype, userinfoid, fenduoid, qishouid, topic, content, picurls, ctime, chakanshu */
	final Map<String, Map<String, String>> posts = new LinkedHashMap<String, Map<String, String>>();
	/** comments by pinglunid in order: pinglunid, tieid, userinfoid, touserinfoid, content, ctime */
	final Map<String, Map<String, String>> comments = new LinkedHashMap<String, Map<String, String>>();
	/** likers by "t"+tieid or "p"+pinglunid */
	final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** collected tieids by userinfoid, oldest first */
	final Map<String, LinkedHashSet<String>> collections = new HashMap<String, LinkedHashSet<String>>();
	/** reports: {"tie" or "pinglun", id, userinfoid} */
	final List<String[]> reports = new ArrayList<String[]>();
	/** branch (fenduoid) -> its 舵主's userinfoid, for delete rights; the branches part fills it */
	final Map<String, String> branchOwners = new HashMap<String, String>();
	final List<CommentListener> commentListeners = new ArrayList<CommentListener>();
	private final Accounts accounts;
	private int ids;

	Posts(Server s) {
		accounts = s.accounts;
		s.on("wqtie/xitonglist", new Server.Api() {
			public Object call(Server.Req q) {
				return list(q, null, null);
			}
		});
		s.on("wqtie/quanzitie", new Server.Api() {
			public Object call(Server.Req q) {
				return list(q, "tietype", "1");
			}
		});
		s.on("wqhuiyuan/huiyuantie", new Server.Api() {
			public Object call(Server.Req q) {
				return list(q, "userinfoid", q.s("touserinfoid"));
			}
		});
		s.on("wqhuiyuan/cangtie", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				LinkedHashSet<String> tieids = collections.get(q.s("touserinfoid"));
				if (tieids != null) {
					for (String id : tieids) {
						rows.add(0, posts.get(id));
					}
				}
				return Server.ok("list", rows(Server.page(rows, q), me.get("userinfoid")));
			}
		});
		s.on("wqtie/addtie", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				StringBuilder pics = new StringBuilder();
				for (String pic : q.s("pics").split(",")) {
					if (!pic.trim().isEmpty()) {
						pics.append(pics.length() > 0 ? "," : "").append(accounts.upload("tie", pic.trim()));
					}
				}
				Map<String, String> p = new LinkedHashMap<String, String>();
				p.put("tieid", String.valueOf(++ids));
				p.put("tietype", q.s("tietype"));
				p.put("userinfoid", me.get("userinfoid"));
				p.put("fenduoid", q.s("fenduoid"));
				p.put("qishouid", q.s("qishouid"));
				p.put("topic", q.s("topic"));
				p.put("content", q.s("content"));
				p.put("picurls", pics.toString());
				p.put("ctime", Accounts.now());
				p.put("chakanshu", "0");
				posts.put(p.get("tieid"), p);
				return Server.ok("message", "发表成功");
			}
		});
		s.on("wqtie/tieinfo", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				Map<String, String> p = posts.get(q.s("tieid"));
				if (me == null || p == null) {
					return Server.fail(me == null ? "用户登录失效" : "帖子不存在");
				}
				Map<String, Object> r = Server.ok();
				r.putAll(row(p, me.get("userinfoid")));
				r.put("disnzans", "");
				return r;
			}
		});
		s.on("wqtie/tiepinglunlist", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> c : comments.values()) {
					if (c.get("tieid").equals(q.s("tieid"))) {
						rows.add(0, c);
					}
				}
				List<Map<String, String>> list = new ArrayList<Map<String, String>>();
				for (Map<String, String> c : Server.page(rows, q)) {
					Map<String, String> r = author(c);
					Map<String, String> to = accounts.user(c.get("touserinfoid"));
					r.put("pinglunid", c.get("pinglunid"));
					r.put("type", to == null ? "1" : "2");
					r.put("touserinfoid", c.get("touserinfoid"));
					r.put("touname", to == null ? "" : to.get("uname"));
					r.put("tourid", to == null ? "" : to.get("urid"));
					r.put("toviplevel", to == null ? "" : to.get("viplevel"));
					r.put("ctime", c.get("ctime"));
					r.put("content", c.get("content"));
					r.put("dianzanshu", String.valueOf(likers("p" + c.get("pinglunid")).size()));
					r.put("isdianzan", likers("p" + c.get("pinglunid")).contains(me.get("userinfoid")) ? "1" : "0");
					list.add(r);
				}
				return Server.ok("list", list);
			}
		});
		s.on("wqtie/tiepinglun", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				Map<String, String> p = posts.get(q.s("tieid"));
				if (me == null || p == null) {
					return Server.fail(me == null ? "用户登录失效" : "帖子不存在");
				}
				Map<String, String> c = new LinkedHashMap<String, String>();
				c.put("pinglunid", String.valueOf(++ids));
				c.put("tieid", p.get("tieid"));
				c.put("userinfoid", me.get("userinfoid"));
				c.put("touserinfoid", q.s("touserinfoid"));
				c.put("content", q.s("content"));
				c.put("ctime", Accounts.now());
				comments.put(c.get("pinglunid"), c);
				for (CommentListener l : commentListeners) {
					l.commented(p, c);
				}
				return Server.ok("message", "评论成功");
			}
		});
		s.on("wqtie/tiechakan", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> p = posts.get(q.s("tieid"));
				if (p == null) {
					return Server.fail("帖子不存在");
				}
				p.put("chakanshu", String.valueOf(Integer.parseInt(p.get("chakanshu")) + 1));
				return Server.ok();
			}
		});
		s.on("wqtie/tiezan", toggle("t", "tieid", true, "点赞成功"));
		s.on("wqtie/tienozan", toggle("t", "tieid", false, "已取消点赞"));
		s.on("wqtiepinglun/tiepinglunzan", toggle("p", "pinglunid", true, "点赞成功"));
		s.on("wqtiepinglun/tiepinglunnozan", toggle("p", "pinglunid", false, "已取消点赞"));
		s.on("wqtie/tiecang", new Server.Api() {
			public Object call(Server.Req q) {
				return collect(q, true);
			}
		});
		s.on("wqtie/tienocang", new Server.Api() {
			public Object call(Server.Req q) {
				return collect(q, false);
			}
		});
		s.on("wqtie/tiejubao", report("tie", "tieid", posts));
		s.on("wqtiepinglun/tiepinglunjubao", report("pinglun", "pinglunid", comments));
		s.on("wqtie/deletetie", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				Map<String, String> p = posts.get(q.s("tieid"));
				if (me == null || p == null || !mayDelete(p, me.get("userinfoid"))) {
					return Server.fail(me == null ? "用户登录失效" : "没有权限删除");
				}
				posts.remove(p.get("tieid"));
				likes.remove("t" + p.get("tieid"));
				for (Map<String, String> c : new ArrayList<Map<String, String>>(comments.values())) {
					if (c.get("tieid").equals(p.get("tieid"))) {
						comments.remove(c.get("pinglunid"));
						likes.remove("p" + c.get("pinglunid"));
					}
				}
				for (Set<String> tieids : collections.values()) {
					tieids.remove(p.get("tieid"));
				}
				return Server.ok("message", "删除成功");
			}
		});
		s.on("wqtie/deletetiepinglun", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				Map<String, String> c = comments.get(q.s("pinglunid"));
				if (me == null || c == null || !c.get("userinfoid").equals(me.get("userinfoid"))
						&& !mayDelete(posts.get(c.get("tieid")), me.get("userinfoid"))) {
					return Server.fail(me == null ? "用户登录失效" : "没有权限删除");
				}
				comments.remove(c.get("pinglunid"));
				likes.remove("p" + c.get("pinglunid"));
				return Server.ok("message", "删除成功");
			}
		});
	}

	/** The author, the club's player (tietype 4) or the branch's 舵主 (tietype 2). */
	private boolean mayDelete(Map<String, String> p, String uid) {
		return uid.equals(p.get("userinfoid")) || p.get("tietype").equals("4") && uid.equals(p.get("qishouid"))
				|| p.get("tietype").equals("2") && uid.equals(branchOwners.get(p.get("fenduoid")));
	}

	private Set<String> likers(String key) {
		Set<String> s = likes.get(key);
		if (s == null) {
			s = new HashSet<String>();
			likes.put(key, s);
		}
		return s;
	}

	/** Every post, newest first. */
	List<Map<String, String>> newest() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>(posts.values());
		Collections.reverse(rows);
		return rows;
	}

	/** How many posts have value in their field key. */
	int count(String key, String value) {
		int n = 0;
		for (Map<String, String> p : posts.values()) {
			if (value.equals(p.get(key))) {
				n++;
			}
		}
		return n;
	}

	/** One page of the posts whose field key is value (all posts when key is null), newest first, as post rows. */
	Map<String, Object> list(Server.Req q, String key, String value) {
		Map<String, String> me = accounts.me(q);
		if (me == null) {
			return Server.fail("用户登录失效");
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : newest()) {
			if (key == null || p.get(key).equals(value)) {
				rows.add(p);
			}
		}
		return Server.ok("list", rows(Server.page(rows, q), me.get("userinfoid")));
	}

	List<Map<String, String>> rows(List<Map<String, String>> posts, String viewer) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : posts) {
			list.add(row(p, viewer));
		}
		return list;
	}

	/** A post row: the post, its author and its counters; isdianzan/isshoucang for the viewer. */
	Map<String, String> row(Map<String, String> p, String viewer) {
		Map<String, String> r = author(p);
		r.putAll(p);
		int n = 0;
		for (Map<String, String> c : comments.values()) {
			if (c.get("tieid").equals(p.get("tieid"))) {
				n++;
			}
		}
		r.put("pinglunshu", String.valueOf(n));
		r.put("dianzanshu", String.valueOf(likers("t" + p.get("tieid")).size()));
		r.put("isdianzan", likers("t" + p.get("tieid")).contains(viewer) ? "1" : "0");
		LinkedHashSet<String> c = collections.get(viewer);
		r.put("isshoucang", c != null && c.contains(p.get("tieid")) ? "1" : "0");
		return r;
	}

	private Map<String, String> author(Map<String, String> item) {
		Map<String, String> u = accounts.user(item.get("userinfoid"));
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String k : new String[] {"userinfoid", "uname", "facepic", "urid", "duanwei", "level", "viplevel"}) {
			r.put(k, u == null ? "" : u.get(k));
		}
		return r;
	}

	private Map<String, Object> collect(Server.Req q, boolean on) {
		Map<String, String> me = accounts.me(q);
		Map<String, String> p = posts.get(q.s("tieid"));
		if (me == null || p == null) {
			return Server.fail(me == null ? "用户登录失效" : "帖子不存在");
		}
		LinkedHashSet<String> tieids = collections.get(me.get("userinfoid"));
		if (tieids == null) {
			tieids = new LinkedHashSet<String>();
			collections.put(me.get("userinfoid"), tieids);
		}
		tieids.remove(p.get("tieid"));
		if (on) {
			tieids.add(p.get("tieid"));
		}
		return Server.ok("message", on ? "收藏成功" : "已取消收藏");
	}

	/** Adds or removes the acting user among the likers of a post ("t") or a comment ("p"). */
	private Server.Api toggle(final String kind, final String idKey, final boolean on, final String message) {
		return new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null || !(kind.equals("t") ? posts : comments).containsKey(q.s(idKey))) {
					return Server.fail(me == null ? "用户登录失效" : "内容不存在");
				}
				if (on) {
					if (likers(kind + q.s(idKey)).add(me.get("userinfoid")) && kind.equals("t")) {
						for (CommentListener l : commentListeners) {
							l.liked(posts.get(q.s(idKey)), me);
						}
					}
				} else {
					likers(kind + q.s(idKey)).remove(me.get("userinfoid"));
				}
				return Server.ok("message", message);
			}
		};
	}

	private Server.Api report(final String kind, final String idKey, final Map<String, Map<String, String>> items) {
		return new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null || !items.containsKey(q.s(idKey))) {
					return Server.fail(me == null ? "用户登录失效" : "内容不存在");
				}
				reports.add(new String[] {kind, q.s(idKey), me.get("userinfoid")});
				return Server.ok("message", "举报成功");
			}
		};
	}
}
