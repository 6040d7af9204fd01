package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Stand-in server part: users (with the content file's), sessions, SMS codes, login, register, password, profile fields, uploads. */
final class Accounts {

	/** users by userinfoid; every field a string, as the app reads them */
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, String> registerCodes = new HashMap<String, String>();
	private final Map<String, String> resetCodes = new HashMap<String, String>();
	/** The SMS stand-in: the code last sent to each phone, which only its owner reads (tests: standin/sms). */
	private final Map<String, String> sms = new HashMap<String, String>();
	private final Random random = new Random();
	private final Server server;
	private int uploads;

	Accounts(final Server s) {
		server = s;
		s.on("login/appphonevalidcode", new Server.Api() {
			public Object call(Server.Req q) {
				String phone = q.s("uaccounts").trim();
				if (byAccount(phone) != null) {
					return Server.fail("该手机号已注册");
				}
				code(registerCodes, phone);
				return Server.ok("message", "验证码已发送");
			}
		});
		s.on("user/appregist", new Server.Api() {
			public Object call(Server.Req q) {
				String phone = q.s("uaccounts").trim();
				if (byAccount(phone) != null) {
					return Server.fail("该手机号已注册");
				}
				if (!q.s("phonevalidcode").equals(registerCodes.get(phone))) {
					return Server.fail("验证码错误");
				}
				registerCodes.remove(phone);
				Map<String, String> u = create("棋友" + phone.substring(Math.max(0, phone.length() - 4)));
				u.put("uaccounts", phone);
				u.put("upass", q.s("upass"));
				return loggedIn(q, u, "注册成功");
			}
		});
		s.on("login/appweblogin", new Server.Api() {
			public Object call(Server.Req q) {
				String type = q.s("opentype");
				Map<String, String> u;
				if (type.equals("0") || type.isEmpty()) {
					u = byAccount(q.s("uaccounts").trim());
					if (u == null || !u.get("upass").equals(q.s("upass"))) {
						return Server.fail("账号或密码错误");
					}
				} else {
					String openid = q.s("openid");
					if (openid.isEmpty()) {
						return Server.fail("账号或密码错误");
					}
					u = null;
					for (Map<String, String> x : users.values()) {
						if (type.equals(x.get("opentype")) && openid.equals(x.get("openid"))) {
							u = x;
						}
					}
					if (u == null) {
						u = create("棋友" + (users.size() + 1));
						u.put("opentype", type);
						u.put("openid", openid);
					}
				}
				return loggedIn(q, u, "登录成功");
			}
		});
		s.on("login/apppassphonevalidcode", new Server.Api() {
			public Object call(Server.Req q) {
				String phone = q.s("uaccounts").trim();
				if (byAccount(phone) == null) {
					return Server.fail("该手机号未注册");
				}
				code(resetCodes, phone);
				return Server.ok("message", "验证码已发送");
			}
		});
		// The phone's SMS inbox, which only tests read (the app never asks for it).
		s.on("standin/sms", new Server.Api() {
			public Object call(Server.Req q) {
				return Server.ok("phonevalidcode", sms.get(q.s("uaccounts")));
			}
		});
		s.on("user/appupdatewangjipass", new Server.Api() {
			public Object call(Server.Req q) {
				String phone = q.s("uaccounts").trim();
				Map<String, String> u = byAccount(phone);
				if (u == null || !q.s("phonevalidcode").equals(resetCodes.get(phone))) {
					return Server.fail("验证码错误");
				}
				resetCodes.remove(phone);
				u.put("upass", q.s("upass"));
				return Server.ok("message", "密码更改成功");
			}
		});
		s.on("user/appupdatenewpass", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = null;
				for (Map<String, String> x : users.values()) {
					if (x.get("userid").equals(q.s("userid")) && x.get("websUrlCode").equals(q.s("websUrlCode"))) {
						u = x;
					}
				}
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				if (!u.get("upass").equals(q.s("upass"))) {
					return Server.fail("当前密码输入错误");
				}
				u.put("upass", q.s("upassnew"));
				return Server.ok("message", "密码更改成功");
			}
		});
		s.on("user/appupdatetouxiang", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = me(q);
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				if (q.s("uname").length() > 10) {
					return Server.fail("昵称太长了");
				}
				if (!q.s("duanwei").isEmpty()) {
					int d = q.num("duanwei", 0);
					if (d < 1 || d > 22) {
						return Server.fail("段位错误");
					}
					u.put("duanwei", String.valueOf(d));
				}
				if (!q.s("uname").isEmpty()) {
					u.put("uname", q.s("uname"));
				}
				if (!q.s("facepic").isEmpty()) {
					u.put("facepic", upload("face", q.s("facepic")));
				}
				return Server.ok("message", "修改成功", "facepic", u.get("facepic"));
			}
		});
		s.on("login/appxintiao", new Server.Api() {
			public Object call(Server.Req q) {
				Map<String, String> u = me(q);
				if (u == null) {
					return Server.fail("用户登录失效");
				}
				u.put("online", now());
				return Server.ok();
			}
		});
		for (Map<String, String> row : s.content("users")) {
			Map<String, String> u = create(row.get("uname"));
			u.putAll(row);
			u.put("websUrlCode", UUID.randomUUID().toString().replace("-", ""));
		}
	}

	/** Sends the phone its code not yet used, else a new one (as an SMS service resends the code still valid), by SMS alone. */
	private void code(Map<String, String> codes, String phone) {
		String code = codes.get(phone);
		if (code == null) {
			code = String.valueOf(100000 + random.nextInt(900000));
			codes.put(phone, code);
		}
		sms.put(phone, code);
		System.out.println("SMS to " + phone + ": " + code);
	}

	private Map<String, String> create(String uname) {
		Map<String, String> u = new LinkedHashMap<String, String>();
		String id = String.valueOf(users.size() + 1);
		u.put("userinfoid", id);
		u.put("userid", String.valueOf(10000 + users.size() + 1));
		u.put("uaccounts", "");
		u.put("upass", "");
		u.put("uname", uname);
		u.put("facepic", "");
		u.put("urid", "1");
		u.put("duanwei", "1");
		u.put("level", "1");
		u.put("viplevel", "0");
		u.put("tili", "0");
		u.put("fenduozhiwu", "0");
		u.put("isyaoqing", "0");
		u.put("yaoqingma", "YQ" + id);
		u.put("ctime", now());
		users.put(id, u);
		return u;
	}

	private Map<String, Object> loggedIn(Server.Req q, Map<String, String> u, String message) {
		u.put("websUrlCode", UUID.randomUUID().toString().replace("-", ""));
		server.login(q, u.get("userinfoid"));
		Map<String, Object> r = Server.ok("message", message);
		for (String k : new String[] {"userid", "userinfoid", "websUrlCode", "uname", "facepic", "urid", "fenduozhiwu", "isyaoqing", "viplevel"}) {
			r.put(k, u.get(k));
		}
		return r;
	}

	Map<String, String> byAccount(String phone) {
		for (Map<String, String> u : users.values()) {
			if (!phone.isEmpty() && phone.equals(u.get("uaccounts"))) {
				return u;
			}
		}
		return null;
	}

	/** The acting user: the session's, else the one whose userinfoid and websUrlCode were sent; null when neither. */
	Map<String, String> me(Server.Req q) {
		String uid = q.uid();
		Map<String, String> u = uid == null ? null : users.get(uid);
		if (u != null && !q.sessionUser() && !u.get("websUrlCode").equals(q.s("websUrlCode"))) {
			return null;
		}
		return u;
	}

	Map<String, String> user(String userinfoid) {
		return users.get(userinfoid);
	}

	/** A copy of the user's public fields, the row shape of rankings, friends, visitors and members. */
	static Map<String, String> summary(Map<String, String> u) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String k : new String[] {"userinfoid", "uname", "facepic", "urid", "duanwei", "level", "viplevel", "tili"}) {
			r.put(k, u.get(k));
		}
		return r;
	}

	List<Map<String, String>> all() {
		return new ArrayList<Map<String, String>>(users.values());
	}

	/** Stores a Base64 upload under a new relative path and returns that path. */
	String upload(String dir, String base64) {
		String data = base64.contains(",") && base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
		String path = "/upload/" + dir + "/" + (++uploads) + "_" + System.currentTimeMillis() + ".jpg";
		server.files.put(path, Base64.getMimeDecoder().decode(data));
		return path;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
