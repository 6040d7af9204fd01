// Stand-in server part: the products (content file) and the orders that Alipay and WeChat Pay would be asked to pay.
// No payment service reports back here, so every order stays unpaid and credits nothing.
package standin;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Pay {

	/** the WeChat app id the app registers (pay.weixin.Constants) and the merchant number */
	static final String APPID = "YOUR_WX_APP_ID", MCH_ID = "1000000001";
	/** orders, oldest first: the product's fields, orderid, userinfoid, shangpinid, way (and prepay_id) */
	final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();

	Pay(final Server s) {
		s.on("wqshangpin/shangpinlist", new Server.Api() {
			public Object call(Server.Req q) {
				return s.accounts.me(q) == null ? Server.fail("用户登录失效") : Server.ok("list", Server.page(s.content("products"), q));
			}
		});
		s.on("zhifu/taobaopaysign", new Server.Api() {
			public Object call(Server.Req q) throws Exception {
				if (s.accounts.me(q) == null) {
					return Server.fail("用户登录失效");
				}
				Map<String, String> o = order(s, q, "ali");
				if (o == null) {
					return Server.fail("商品信息有误");
				}
				String info = "out_trade_no=\"" + o.get("orderid") + "\"&subject=\"" + o.get("name") + "\"&body=\"" + o.get("content")
						+ "\"&total_fee=\"" + o.get("money") + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
				return Server.ok("payInfo", URLEncoder.encode(info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"", "UTF-8"));
			}
		});
		s.on("zhifu/weixinperpayid", new Server.Api() {
			public Object call(Server.Req q) throws Exception {
				if (s.accounts.me(q) == null) {
					return Server.fail("用户登录失效");
				}
				Map<String, String> o = order(s, q, "weixin");
				if (o == null) {
					return Server.fail("商品信息有误");
				}
				String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16), prepay = "wx" + o.get("orderid");
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				o.put("prepay_id", prepay);
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("appid", APPID);
				m.put("mch_id", MCH_ID);
				m.put("nonce_str", nonce);
				m.put("prepay_id", prepay);
				m.put("result_code", "SUCCESS");
				m.put("return_msg", "OK");
				m.put("trade_type", "APP");
				m.put("sign", md5(m.toString()));
				m.put("nonceStr", nonce);
				m.put("timeStamp", time);
				m.put("paySign", md5("appid=" + APPID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + MCH_ID
						+ "&prepayid=" + prepay + "&timestamp=" + time));
				return Server.ok("message", m.toString());
			}
		});
	}

	/** A new unpaid order of the acting user for the product and amount sent; null when they match no product. */
	private Map<String, String> order(Server s, Server.Req q, String way) {
		for (Map<String, String> p : s.content("products")) {
			if (p.get("id").equals(q.s("shangpinid")) && p.get("money").equals(q.s("money"))) {
				Map<String, String> o = new LinkedHashMap<String, String>(p);
				o.put("orderid", String.format("%010d", orders.size() + 1));
				o.put("userinfoid", s.accounts.me(q).get("userinfoid"));
				o.put("shangpinid", p.get("id"));
				o.put("way", way);
				orders.add(o);
				return o;
			}
		}
		return null;
	}

	/** The latest order of a user, or null. */
	Map<String, String> latest(String userinfoid) {
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (orders.get(i).get("userinfoid").equals(userinfoid)) {
				return orders.get(i);
			}
		}
		return null;
	}

	private static String md5(String s) throws Exception {
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
