/*
 * Runs a WeChat payment. The constructor creates an IWXAPI and registers Constants.APP_ID. GbWXPay
 * posts the user id, token, goods id, pay type and money to the server. On success, getUrlParams
 * splits the server's "message" string into key-value pairs. NetToLocal copies them through a
 * GetWeiXinPayInfo into this object's fields, and message 2028 on mHandler then builds and sends a
 * PayReq from those fields. Tips and errors travel as message 2020. sendPayReq depends on fields
 * set by NetToLocal, so it only has meaning after a successful request.
 */
package com.mitebex.gameplatform.pay.weixin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 微信支付
 */
public class GBWeiXin {
	private Context mContext;
	private IWXAPI api;
	private String appid;
	private String mch_id;
	private String nonceStr;
	private String nonce_str;
	private String paySign;
	private String prepay_id;
	private String result_code;
	private String return_msg;
	private String sign;
	private String timeStamp;
	private String trade_type;
	public static String FLWeiXinOrderIDURL;

	public GBWeiXin(Context con) {
		mContext = con;
		GbWXOnCreate();
	}

	private void GbWXOnCreate() {
		api = WXAPIFactory.createWXAPI(mContext, null);
		api.registerApp(Constants.APP_ID);
	}

	/**
	 * 调用微信支付的主方法
	 */

	public void GbWXPay(String id, String type, String money,String goodsId,String payType) {
		GbGetPayInfo(id, type, money,goodsId,payType);
	}


	private void sendPayReq(String prepay_id) {
		// Registers the app id again immediately before each request is sent.
		api.registerApp(Constants.APP_ID);
		PayReq req = new PayReq();
		{
			// Each value comes from the map copied in NetToLocal; a key missing from the server
			// message leaves its field null.
			req.appId = appid;
			req.partnerId = mch_id;
			req.prepayId = prepay_id;
			req.nonceStr = nonceStr;
			req.timeStamp = timeStamp;
			// The fixed package value WeChat app payment expects, not taken from the server.
			req.packageValue = "Sign=WXPay";
			req.sign = paySign;
		}
		// Hands the request to the WeChat app; the payment outcome is not delivered back to this
		// class.
		api.sendReq(req);
	}

	/**
	 * 获取微信订单号
	 */
	private void GbGetPayInfo(String id, String type, String money,String goodsId,String payType) {
		RequestParams params = new RequestParams(UrlDef.WEIXIN_PAY);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(mContext));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(mContext));
		params.addParameter("shangpinid", goodsId);
		params.addParameter("type", payType);
		params.addParameter("money", money);
		GbRequest gbRequest = new GbRequest(mContext);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginComplete(Object result) {

				JSONObject jsonObject = (JSONObject) result;
				GetWeiXinPayInfo getPayInfo=new GetWeiXinPayInfo();
				try {
					// A missing "success" or "message" key throws JSONException, which is caught
					// below and shown as a failure tip.
					if (jsonObject.getString("success").equals("true")){
						String messageDatas = jsonObject.getString("message");
						// For example, message "{appid=wx1, prepay_id=p9}" gives a map of
						// appid→wx1 and prepay_id→p9; keys absent from it are read back as null.
						Map<String, String> resultunifiedorder = getUrlParams(messageDatas);
						getPayInfo.setAppid(resultunifiedorder.get("appid"));
						getPayInfo.setNonceStr(resultunifiedorder.get("nonceStr"));
						getPayInfo.setPaySign(resultunifiedorder.get("paySign"));
						getPayInfo.setReturn_msg(resultunifiedorder.get("return_msg"));
						getPayInfo.setMch_id(resultunifiedorder.get("mch_id"));
						getPayInfo.setNonce_str(resultunifiedorder.get("nonce_str"));
						getPayInfo.setPrepay_id(resultunifiedorder.get("prepay_id"));
						getPayInfo.setResult_code(resultunifiedorder.get("result_code"));
						getPayInfo.setSign(resultunifiedorder.get("sign"));
						getPayInfo.setTimestamp(resultunifiedorder.get("timeStamp"));
						getPayInfo.setTrade_type(resultunifiedorder.get("trade_type"));
						NetToLocal(getPayInfo);
					    // Sent only after NetToLocal has filled the fields, so the handler builds
					    // the request from current values.
					    mHandler.sendEmptyMessage(2028);
				}else{
					// Shows the raw "success" value, such as "false", as the tip.
					showToastTips(2020,jsonObject.getString("success"));
				}
				}catch (JSONException e){
					e.printStackTrace();
					// A JSON error is reported through the same 2020 tip path with a fixed failure
					// text.
					showToastTips(2020, "支付失败");
				}
			}

			@Override
			public void OnLoginFailed() {

			}

			@Override
			public void OnLoginCancel() {

			}
		};
		gbRequest.parseJsonPostJSONObject(mContext, params, onRequesListener, true);

	}

	/**
	 * Copies every parsed value into fields that sendPayReq later reads on the handler's thread.
	 */
	private void NetToLocal(GetWeiXinPayInfo getPayInfo) {
		appid = getPayInfo.getAppid();
		mch_id = getPayInfo.getMch_id();
		nonceStr = getPayInfo.getNonceStr();
		nonce_str = getPayInfo.getNonce_str();
		prepay_id = getPayInfo.getPrepay_id();
		result_code = getPayInfo.getResult_code();
		sign = getPayInfo.getSign();
		trade_type = getPayInfo.getTrade_type();
		timeStamp = getPayInfo.getTimestamp();
		paySign = getPayInfo.getPaySign();
		return_msg = getPayInfo.getReturn_msg();

	}

	protected void showToastTips(int mWhat, String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * Built without an explicit Looper, it binds to the looper of the thread that constructs
	 * GBWeiXin.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String tips = (String) msg.obj;
			switch (msg.what) {
				case 2020: {//提示信息
					TipToast.getToast(mContext).show(tips);
					break;
				}
				case 2028: {//网络走通
					// Uses the prepay_id field set by NetToLocal, not a value carried in the
					// message.
					sendPayReq(prepay_id);
					break;
				}
				default:
					break;
			}
		}
	};
	/**
	 * 微信支付接口参数
	 * 去掉首尾字符后按逗号拆分，再按等号拆成键值对
	 */
	public static Map<String, String> getUrlParams(String param) {
		Map<String, String> map = new HashMap<String, String>();
		// An empty string returns at the first test and null at the second, both as an empty map.
		if ("".equals(param) || param == null) {
			return map;
		}
		// Drops the first and last characters and splits on commas; "{a=1, b=2}" becomes "a=1" and
		// " b=2". A comma inside a value also splits it.
		String[] params = param.substring(1, param.length() - 1).split(",");
		for (int i = 0; i < params.length; i++) {
			String pair[] = params[i].split("=");
			// A piece must split into exactly two parts: "a=b=c" is dropped, while "k=v==" keeps
			// k→v because split discards trailing empty strings.
			if(pair.length==2){
				map.put(pair[0].trim(), pair[1].trim());
			}
		}
		return map;
	}
}
