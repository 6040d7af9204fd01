package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in server part: activities (huodong) from the content file; who takes part, views, likes and comments. */
final class Activities {

	private final Accounts accounts;
	private final Server server;
	/** huodongid -> userinfoids that take part / like it / viewed it (one entry per view) */
	private final Map<String, Set<String>> joined = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	private final Map<String, List<String>> views = new HashMap<String, List<String>>();
	/** huodongid -> comments, newest first */
	private final Map<String, List<Map<String, String>>> comments = new HashMap<String, List<Map<String, String>>>();
	private int commentIds;

	Activities(final Server s) {
		server = s;
		accounts = s.accounts;
		s.on("wqhuodong/allhuodonglist", new Act(false) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				String now = Accounts.now(), type = q.s("type");
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> h : s.content("activities")) {
					boolean ended = now.compareTo(h.get("endtime")) >= 0, running = !ended && now.compareTo(h.get("begintime")) > 0;
					if (type.equals("1") ? running : type.equals("2") ? ended : true) {
						rows.add(row(h, u));
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("wqhuodong/huodonginfo", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				Map<String, Object> r = Server.ok();
				r.putAll(row(a, u));
				String id = a.get("huodongid");
				r.put("canyurenshu", String.valueOf(set(joined, id).size()));
				r.put("isdianzan", set(likes, id).contains(u.get("userinfoid")) ? "1" : "0");
				r.put("dianzanshu", String.valueOf(set(likes, id).size()));
				r.put("pinglunshu", String.valueOf(list(comments, id).size()));
				r.put("chakanshu", String.valueOf(list(views, id).size()));
				return r;
			}
		});
		s.on("wqhuodong/huodongchakan", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				list(views, a.get("huodongid")).add(u.get("userinfoid"));
				return Server.ok();
			}
		});
		s.on("wqhuodong/addhuodong", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				Set<String> in = set(joined, a.get("huodongid"));
				if (!in.contains(u.get("userinfoid"))) {
					if (Accounts.now().compareTo(a.get("endtime")) >= 0) {
						return Server.fail("活动已结束");
					}
					if (in.size() >= Integer.parseInt(a.get("renshu"))) {
						return Server.fail("参与人数已满");
					}
					in.add(u.get("userinfoid"));
				}
				return Server.ok("message", "参与成功");
			}
		});
		s.on("wqhuodong/huodongzan", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				set(likes, a.get("huodongid")).add(u.get("userinfoid"));
				return Server.ok("message", "点赞成功");
			}
		});
		s.on("wqhuodong/huodongnozan", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				set(likes, a.get("huodongid")).remove(u.get("userinfoid"));
				return Server.ok("message", "已取消点赞");
			}
		});
		s.on("wqhuodong/huodongpinglun", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				if (q.s("content").trim().isEmpty()) {
					return Server.fail("请输入评论内容");
				}
				Map<String, String> to = accounts.user(q.s("touserinfoid"));
				Map<String, String> c = new LinkedHashMap<String, String>();
				c.put("pinglunid", String.valueOf(++commentIds));
				c.put("type", to == null ? "1" : "2");
				c.put("touserinfoid", to == null ? "" : to.get("userinfoid"));
				c.put("touname", to == null ? "" : to.get("uname"));
				c.put("tourid", to == null ? "" : to.get("urid"));
				c.put("toviplevel", to == null ? "" : to.get("viplevel"));
				c.putAll(Accounts.summary(u));
				c.put("ctime", Accounts.now());
				c.put("content", q.s("content"));
				c.put("dianzanshu", "0");
				c.put("isdianzan", "0");
				list(comments, a.get("huodongid")).add(0, c);
				return Server.ok("message", "评论成功");
			}
		});
		s.on("wqhuodong/huodongpinglunlist", new Act(true) {
			Object call(Server.Req q, Map<String, String> u, Map<String, String> a) {
				return Server.ok("list", Server.page(list(comments, a.get("huodongid")), q));
			}
		});
	}

	/** An API call of a logged-in user, about the activity huodongid when one is needed. */
	private abstract class Act implements Server.Api {
		private final boolean one;

		Act(boolean one) {
			this.one = one;
		}

		public Object call(Server.Req q) {
			Map<String, String> u = accounts.me(q);
			if (u == null) {
				return Server.fail("用户登录失效");
			}
			Map<String, String> a = null;
			for (Map<String, String> h : server.content("activities")) {
				if (h.get("huodongid").equals(q.s("huodongid"))) {
					a = h;
				}
			}
			return one && a == null ? Server.fail("活动不存在") : call(q, u, a);
		}

		abstract Object call(Server.Req q, Map<String, String> u, Map<String, String> a);
	}

	/** The activity's row with the user's iscanyu. */
	private Map<String, String> row(Map<String, String> a, Map<String, String> u) {
		Map<String, String> r = new LinkedHashMap<String, String>(a);
		r.put("iscanyu", set(joined, a.get("huodongid")).contains(u.get("userinfoid")) ? "1" : "0");
		return r;
	}

	private static Set<String> set(Map<String, Set<String>> m, String id) {
		Set<String> v = m.get(id);
		if (v == null) {
			m.put(id, v = new LinkedHashSet<String>());
		}
		return v;
	}

	private static <T> List<T> list(Map<String, List<T>> m, String id) {
		List<T> v = m.get(id);
		if (v == null) {
			m.put(id, v = new ArrayList<T>());
		}
		return v;
	}
}
