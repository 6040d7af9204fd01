package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in server part: the own profile of the personal centre, notification switches, lucky bags (content file). */
final class Centre {

	/** userinfoid -> ids of the lucky bags the user has claimed */
	private final Map<String, Set<String>> claimed = new HashMap<String, Set<String>>();

	Centre(final Server s) {
		final Accounts accounts = s.accounts;
		s.on("wqhuiyuan/huiyuaninfo", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = accounts.me(q);
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				String uid = u.get("userinfoid");
				Map<String, Object> r = Server.ok();
				for (String k : new String[] {"userinfoid", "uname", "facepic", "level", "duanwei", "tili", "viplevel", "yaoqingma"}) {
					r.put(k, u.get(k));
				}
				for (String k : new String[] {"fenduoid", "fenduotime", "yquserinfoid"}) {
					r.put(k, u.containsKey(k) ? u.get(k) : "");
				}
				Map<String, String> b = s.clubs.branch(q, u);
				r.put("fenduoname", b == null ? "" : b.get("name"));
				r.put("vipleveltime", u.containsKey("vipleveltime") ? u.get("vipleveltime") : "null");
				for (String k : new String[] {"zongchang", "shengchang", "baichang", "taopao"}) {
					r.put(k, String.valueOf(Home.num(u, k)));
				}
				r.put("haoyoushu", String.valueOf(s.friends.friendsOf(uid).size()));
				r.put("tiezishu", String.valueOf(s.posts.count("userinfoid", uid)));
				r.put("qiyouhuishu", String.valueOf(s.clubs.joined(uid)));
				return r;
			}
		});
		s.on("wqxinxi/shezhitongzhi", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = accounts.me(q);
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				u.put("tongzhi" + q.s("type"), q.s("value"));
				return Server.ok("message", "设置成功");
			}
		});
		s.on("wqxinxi/fudailist", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = accounts.me(q);
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> b : s.content("luckybags")) {
					Map<String, String> r = new LinkedHashMap<String, String>(b);
					r.put("ctime", u.get("ctime"));
					r.put("ischakan", claimed(u).contains(b.get("fudaiid")) ? "1" : "0");
					rows.add(r);
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("wqxinxi/lingfudai", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = accounts.me(q);
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				for (Map<String, String> b : s.content("luckybags")) {
					if (b.get("fudaiid").equals(q.s("fudaiid"))) {
						if (claimed(u).add(b.get("fudaiid"))) {
							u.put("tili", String.valueOf(Home.num(u, "tili") + Integer.parseInt(b.get("tili"))));
						}
						return Server.ok("message", "你获得" + b.get("tili") + "体力值奖励");
					}
				}
				return Server.fail("福袋不存在");
			}
		});
	}

	private Set<String> claimed(Map<String, String> u) {
		Set<String> c = claimed.get(u.get("userinfoid"));
		if (c == null) {
			claimed.put(u.get("userinfoid"), c = new HashSet<String>());
		}
		return c;
	}

}
