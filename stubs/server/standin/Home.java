package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Stand-in server part: home banners and ticker (content file), member rankings and the user search, invitation codes. */
final class Home {

	private final Accounts accounts;

	Home(final Server s) {
		accounts = s.accounts;
		s.on("news/bannerlist", new Server.Api() {
			public Object call(Server.Req q) {
				return Server.ok("list", s.content("banners"), "gonggaolist", s.content("ticker"));
			}
		});
		s.on("wqhaoyou/huiyuanpaihang", new Server.Api() {
			public Object call(Server.Req q) {
				List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
				for (Map<String, String> u : ranked(accounts.all(), q.s("ordername"))) {
					if (u.get("uname").contains(q.s("name"))) {
						rows.add(row(u));
					}
				}
				return Server.ok("list", Server.page(rows, q));
			}
		});
		s.on("user/yaoqingma", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> me = accounts.me(q);
				if (me == null) {
					return Server.fail("用户登录失效");
				}
				String code = q.s("yaoqingma").trim();
				if (code.isEmpty()) {
					me.put("isyaoqing", "1");
					return Server.ok("message", "已跳过邀请码");
				}
				if (me.get("yquserinfoid") != null && !me.get("yquserinfoid").isEmpty()) {
					return Server.fail("你已经输入过邀请码了");
				}
				for (Map<String, String> u : accounts.all()) {
					if (u != me && code.equalsIgnoreCase(u.get("yaoqingma"))) {
						me.put("yquserinfoid", u.get("userinfoid"));
						me.put("isyaoqing", "1");
						return Server.ok("message", "邀请码输入成功，邀请人：" + u.get("uname"));
					}
				}
				return Server.fail("邀请码不存在");
			}
		});
	}

	/** Users by the ranking's key, highest first (ordername 3 strength, 4 activity, else games won); ties keep registration order. */
	static List<Map<String, String>> ranked(List<Map<String, String>> users, String ordername) {
		final String key = ordername.equals("3") ? "tili" : ordername.equals("4") ? "huoyuedu" : "shengchang";
		List<Map<String, String>> r = new ArrayList<Map<String, String>>(users);
		Collections.sort(r, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(num(b, key), num(a, key));
			}
		});
		return r;
	}

	static long num(Map<String, String> u, String key) {
		try {
			return Long.parseLong(u.get(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A ranking and friend row: the user's summary with the game counters, plain and "79"-prefixed. */
	static Map<String, String> row(Map<String, String> u) {
		Map<String, String> r = Accounts.summary(u);
		for (String k : new String[] {"zongchang", "shengchang", "baichang", "huchang", "huoyuedu"}) {
			String v = String.valueOf(num(u, k));
			r.put(k, v);
			r.put("79" + k, v);
		}
		return r;
	}
}
