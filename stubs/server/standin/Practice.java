package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in server part: practice (sign-ins, strength, video and puzzle unlocks, puzzle pages) and the notice centre. */
final class Practice implements Posts.CommentListener {

	private final Accounts accounts;
	/** userinfoid -> sign-in times */
	private final Map<String, List<String>> signs = new HashMap<String, List<String>>();
	/** userinfoid -> ids of unlocked videos / puzzles */
	private final Map<String, Set<String>> videos = new HashMap<String, Set<String>>();
	private final Map<String, Set<String>> puzzles = new HashMap<String, Set<String>>();
	/** userinfoid -> system notices / likes and comments on the user's posts, newest first */
	private final Map<String, List<Map<String, String>>> notices = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, List<Map<String, String>>> comments = new HashMap<String, List<Map<String, String>>>();
	private int noticeIds;

	Practice(final Server s) {
		accounts = s.accounts;
		byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
		for (Map<String, String> v : s.content("videos")) {
			s.files.put(v.get("url"), mp4);
		}
		s.on("wqxinxi/xiulianinfo", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				List<Map<String, String>> n = list(notices, uid);
				return Server.ok("xiaoxi_time", n.isEmpty() ? "" : n.get(0).get("ctime"), "xiaoxi_content", n.isEmpty() ? "" : n.get(0).get("topic"),
						"xiaoxi_weidu", String.valueOf(unread(n)), "sihuoti_yiwancheng", String.valueOf(set(puzzles, uid).size()),
						"sihuoti_zongshu", String.valueOf(s.content("puzzles").size()), "video_yiwancheng", String.valueOf(set(videos, uid).size()),
						"video_zongshu", String.valueOf(s.content("videos").size()), "zhengshu_type", "0", "qiandao_type", signed(uid) ? "1" : "0");
			}
		});
		s.on("wqqiandao/addqiandao", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				if (signed(uid)) {
					return Server.fail("今天已经签到过了");
				}
				list(signs, uid).add(Accounts.now());
				u.put("tili", String.valueOf(Integer.parseInt(u.get("tili")) + 10));
				notice(uid, "签到成功，获得10点体力值", "0", "");
				return Server.ok("message", "签到成功，获得10点体力值");
			}
		});
		s.on("wqqiandao/qiandaolist", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				Calendar monday = Calendar.getInstance();
				monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
				String from = new SimpleDateFormat("yyyy-MM-dd").format(monday.getTime());
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (String t : list(signs, uid)) {
					if (t.compareTo(from) >= 0) {
						rows.add(row("ctime", t, "userinfoid", uid));
					}
				}
				return Server.ok("tixing", "本周已签到" + rows.size() + "天，每天签到可获得10点体力值", "list", rows);
			}
		});
		s.on("video/videolist", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				List<Map<String, Object>> groups = groups(s.content("videos"), set(videos, uid), "isguankan");
				return Server.ok("TotalPage", pages(groups.size(), q), "shuoming", "视频按顺序解锁，每个扣除200点体力值，VIP会员扣除10点。",
						"video_yiwancheng", String.valueOf(set(videos, uid).size()), "video_zongshu", String.valueOf(s.content("videos").size()),
						"list", Server.page(groups, q));
			}
		});
		s.on("video/addguankan", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				return unlock(u, s.content("videos"), set(videos, uid), q.s("videocontentid"), "0".equals(u.get("viplevel")) ? 200 : 10, "视频");
			}
		});
		s.on("wqsihuoti/sihuotilist", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				List<Map<String, Object>> groups = groups(s.content("puzzles"), set(puzzles, uid), "isyiwancheng");
				return Server.ok("TotalPage", pages(groups.size(), q), "shuoming", "死活题按顺序解锁，每题扣减4点体力值，VIP会员扣减2点。",
						"sihuoti_yiwancheng", String.valueOf(set(puzzles, uid).size()), "sihuoti_zongshu", String.valueOf(s.content("puzzles").size()),
						"list", Server.page(groups, q));
			}
		});
		s.on("wqsihuoti/sihuotiwancheng", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				return unlock(u, s.content("puzzles"), set(puzzles, uid), q.s("sihuotiid"), "0".equals(u.get("viplevel")) ? 4 : 2, "死活题");
			}
		});
		s.on("/sihuoti.shtml", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> p = find(s.content("puzzles"), q.s("id"));
				String who = "用户登录失效";
				for (Map<String, String> u : accounts.all()) {
					if (u.get("userid").equals(q.s("userid")) && q.s("websUrlCode").equals(u.get("websUrlCode"))) {
						who = u.get("uname") + "（" + u.get("userid") + "）";
					}
				}
				return "<html><head><meta charset=\"utf-8\"><title>死活题</title></head><body><h3>" + (p == null ? "死活题不存在" : p.get("groupname") + " " + p.get("name"))
						+ "</h3><p>" + who + "</p></body></html>";
			}
		});
		s.on("wqxinxi/xitongxinxilist", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				return Server.ok("TotalPage", pages(list(notices, uid).size(), q), "list", Server.page(list(notices, uid), q));
			}
		});
		s.on("wqxinxi/zuixinxiaoxi", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				return Server.ok("xitong_state", unread(list(notices, uid)) > 0 ? "1" : "0", "pinglun_state", unread(list(comments, uid)) > 0 ? "1" : "0");
			}
		});
		s.on("wqxinxi/xiaoxiaoxiyidu", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				for (Map<String, String> n : list(notices, uid)) {
					n.put("ischakan", "1");
				}
				return Server.ok();
			}
		});
		s.on("wqtiexinxi/tiepinglunlist", new User() {
			Object call(Server.Req q, Map<String, String> u, String uid) {
				List<Map<String, String>> rows = Server.page(list(comments, uid), q);
				for (Map<String, String> c : rows) {
					c.put("ischakan", "1");
				}
				return Server.ok("TotalPage", pages(list(comments, uid).size(), q), "list", rows);
			}
		});
	}

	/** An API call of a logged-in user. */
	private abstract class User implements Server.Api {
		public Object call(Server.Req q) {
			Map<String, String> u = accounts.me(q);
			return u == null ? Server.fail("用户登录失效") : call(q, u, u.get("userinfoid"));
		}

		abstract Object call(Server.Req q, Map<String, String> u, String uid);
	}

	public void commented(Map<String, String> post, Map<String, String> c) {
		Map<String, String> from = accounts.user(c.get("userinfoid"));
		if (tell(post, from, "2", c.get("content"))) {
			notice(post.get("userinfoid"), from.get("uname") + "评论了你的帖子「" + post.get("topic") + "」", "1", post.get("tieid"));
		}
	}

	public void liked(Map<String, String> post, Map<String, String> user) {
		tell(post, user, "1", "");
	}

	/** Unless from wrote the post, adds the like or comment to its author's comment tab; true when added. */
	private boolean tell(Map<String, String> post, Map<String, String> from, String type, String content) {
		boolean other = !from.get("userinfoid").equals(post.get("userinfoid"));
		if (other) {
			comment(post.get("userinfoid"), from, type, content, post.get("tieid"), post.get("topic"));
		}
		return other;
	}

	/** Adds a system notice for the user; linktype "0" none, "1" post linkid, "2" activity linkid. */
	void notice(String userinfoid, String topic, String linktype, String linkid) {
		list(notices, userinfoid).add(0, row("id", String.valueOf(++noticeIds), "type", "1", "topic", topic, "ctime", Accounts.now(),
				"ischakan", "0", "linktype", linktype, "linkid", linkid));
	}

	/** Adds a like (type "1") or comment (type "2") by user from on post tieid (title topic) of userinfoid to the comment tab. */
	void comment(String userinfoid, Map<String, String> from, String type, String content, String tieid, String topic) {
		list(comments, userinfoid).add(0, row("touserinfoid", from.get("userinfoid"), "uname", from.get("uname"), "tousertouxiang", from.get("facepic"),
				"pingluncontent", content, "ctime", Accounts.now(), "tieid", tieid, "topic", topic, "ischakan", "0", "type", type));
	}

	private Object unlock(Map<String, String> u, List<Map<String, String>> items, Set<String> done, String id, int cost, String what) {
		Map<String, String> item = find(items, id);
		if (item == null) {
			return Server.fail(what + "不存在");
		}
		if (done.contains(id)) {
			return Server.ok();
		}
		int i = items.indexOf(item);
		if (i > 0 && items.get(i - 1).get("group").equals(item.get("group")) && !done.contains(items.get(i - 1).get("id"))) {
			return Server.fail("请逐一解锁");
		}
		int tili = Integer.parseInt(u.get("tili"));
		if (tili < cost) {
			return Server.fail("体力值不足");
		}
		u.put("tili", String.valueOf(tili - cost));
		done.add(id);
		notice(u.get("userinfoid"), "已解锁" + what + "「" + item.get("name") + "」，扣除" + cost + "点体力值", "0", "");
		return Server.ok("message", "解锁成功");
	}

	/** Content rows grouped by their "group" field in file order, each item with the user's flag ("1" unlocked, "0" not). */
	private static List<Map<String, Object>> groups(List<Map<String, String>> items, Set<String> done, String flag) {
		Map<String, Map<String, Object>> groups = new LinkedHashMap<String, Map<String, Object>>();
		for (Map<String, String> v : items) {
			Map<String, Object> g = groups.get(v.get("group"));
			if (g == null) {
				g = new LinkedHashMap<String, Object>();
				g.put("id", v.get("group"));
				g.put("name", v.get("groupname"));
				g.put("fmpic", "");
				g.put("contentliststr", new ArrayList<Map<String, String>>());
				groups.put(v.get("group"), g);
			}
			@SuppressWarnings("unchecked")
			List<Map<String, String>> list = (List<Map<String, String>>) g.get("contentliststr");
			list.add(row("id", v.get("id"), "name", v.get("name"), "fmpic", "", "url", v.get("url"), flag, done.contains(v.get("id")) ? "1" : "0"));
		}
		return new ArrayList<Map<String, Object>>(groups.values());
	}

	private static Map<String, String> find(List<Map<String, String>> items, String id) {
		for (Map<String, String> v : items) {
			if (v.get("id").equals(id)) {
				return v;
			}
		}
		return null;
	}

	private boolean signed(String uid) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		List<String> l = list(signs, uid);
		return !l.isEmpty() && l.get(l.size() - 1).startsWith(today);
	}

	int unreadNotices(String userinfoid) {
		return unread(list(notices, userinfoid));
	}

	private static int unread(List<Map<String, String>> rows) {
		int n = 0;
		for (Map<String, String> r : rows) {
			n += "0".equals(r.get("ischakan")) ? 1 : 0;
		}
		return n;
	}

	private static String pages(int rows, Server.Req q) {
		int size = q.num("pageSize", 10);
		return String.valueOf((rows + size - 1) / size);
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	private static <T> List<T> list(Map<String, List<T>> m, String uid) {
		List<T> l = m.get(uid);
		if (l == null) {
			m.put(uid, l = new ArrayList<T>());
		}
		return l;
	}

	private static Set<String> set(Map<String, Set<String>> m, String uid) {
		Set<String> l = m.get(uid);
		if (l == null) {
			m.put(uid, l = new HashSet<String>());
		}
		return l;
	}
}
