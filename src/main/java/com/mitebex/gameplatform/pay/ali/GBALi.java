/*
 * Runs an Alipay payment in two stages. GbALiPay stores the order fields and checks a permission.
 * GbGetPayInfo then posts the user id, token, goods id, pay type and amount to the server and
 * keeps the URL-decoded payInfo it returns. Message 2021 on mGbHandler calls pay(), which runs
 * PayTask on a worker thread and posts the raw result back as SDK_PAY_FLAG. The handler parses
 * that result with PayResult and turns each known status into a tip message. The payInfo field is
 * shared between the request callback and pay(), so pay() only has meaning after a successful
 * fetch.
 */
package com.mitebex.gameplatform.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mitebex.gameplatform.listener.GbOnRequestListener;
import com.mitebex.gameplatform.protocol.UrlDef;
import com.mitebex.gameplatform.ui.widget.TipToast;
import com.mitebex.gameplatform.utils.GbUtils;
import com.mitebex.gameplatform.utils.net.GbRequest;
import com.mitebex.gameplatform.utils.prefercenes.PreferencesGobang;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 支付宝支付
 */
public class GBALi {
	
	/**
	 * Message code for the raw result string posted by pay's worker thread, separate from the
	 * 2020–2025 tip codes the same handler serves.
	 */
	private static final int SDK_PAY_FLAG = 1;
	/**
	 * These are compared with PayResult.resultStatus; any other status, null included, matches no
	 * branch and shows nothing.
	 */
	private final String ALIPAY_SUCCESS = "9000";
	private final String ALIPAY_ISCONFIRMING = "8000";
	private final String ALIPAY_FAILED = "4000";
	private final String ALIPAY_CANCEL = "6001";
	private final String ALIPAY_NETERROR = "6002";
	private Activity mContext;
	private String subject;
	private String body;
	private String price;
	private String payInfo;
	public GBALi(Activity con){
		mContext = con;
	}

	/**
	 * 调用阿里支付的主方法
	 */
	public void GbALiPay(String subject,String body, String price, String goodsId,String payType) {
		this.subject = subject;
		this.body = body;
		this.price = price;

		// When the permission check returns false, no request is made and no tip is shown.
		if (GbUtils.getReadExternalPermission(mContext)) {
			GbGetPayInfo(subject, body, price,goodsId,payType);
		}
	}

	/**
	 * 获取支付信息
	 */
	private void GbGetPayInfo(String subject,String body, String price,String goodsId,String payType) {
		RequestParams params = new RequestParams(UrlDef.ALI_PAY);
		params.addBodyParameter("userinfoid", PreferencesGobang.getUserInfoId(mContext));
		params.addBodyParameter("websUrlCode", PreferencesGobang.getUserToken(mContext));
		params.addParameter("shangpinid", goodsId);
		params.addParameter("type", payType);
		params.addParameter("money", price);
		GbRequest gbRequest = new GbRequest(mContext);
		GbOnRequestListener onRequesListener = new GbOnRequestListener() {
			@Override
			public void OnLoginComplete(Object result) {

				JSONObject jsonObject = (JSONObject) result;
				try {
					// A missing "success" or "payInfo" key throws JSONException, which is
					// printed and shown as a payment failure tip.
					if (jsonObject.getString("success").equals("true")){
					    // Written on the callback, read later by pay() on another thread.
					    payInfo = jsonObject.getString("payInfo");
						try {
							// If decoding throws, the trace is printed and the still-encoded
							// string stays in payInfo and is used as is.
							payInfo = URLDecoder.decode(payInfo, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// Starting payment through the handler runs pay() on the handler's thread
						// rather than inside the request callback.
						mGbHandler.sendEmptyMessage(2021);
				}else{
					// The server's own "success" value, for example "false", is shown as the tip
					// text.
					showToastTips(2020,jsonObject.getString("success"));
				}
				}catch (JSONException e){
					e.printStackTrace();
					showToastTips(2023, "");
				}
			}

			// Request failure and cancel produce no tip here.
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
	 * Posting a message lets callers on any thread, including the pay worker's result path, have
	 * the tip shown on the handler's thread.
	 */
	protected void showToastTips(int mWhat, String tips) {
		Message msg = mGbHandler.obtainMessage();
		msg.what = mWhat;
		msg.obj = tips;
		mGbHandler.sendMessage(msg);
	}

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so GBALi must be
	 * created on a thread that has one.
	 */
	private Handler mGbHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every sender puts a String or null in obj, so this cast holds for all codes used
			// here.
			String tips = (String) msg.obj;
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, ALIPAY_SUCCESS)) {
					showToastTips(2022, "");
				} else if (TextUtils.equals(resultStatus, ALIPAY_ISCONFIRMING)) {
					// Status 8000 shows a plain Toast directly instead of going through a tip
					// code.
					Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, ALIPAY_FAILED)) {
					showToastTips(2023, "");
				} else if (TextUtils.equals(resultStatus, ALIPAY_CANCEL)) {
					showToastTips(2024, "");
				} else if (TextUtils.equals(resultStatus, ALIPAY_NETERROR)) {
					showToastTips(2025, "");
				}
				break;
			}
			case 2020:{
				TipToast.getToast(mContext).show(tips);
				break;
			}
			case 2021:{
				pay();
				break;
			}
			case 2022:{
				TipToast.getToast(mContext).show("支付成功");
				break;
			}
			case 2023:{
				TipToast.getToast(mContext).show("支付失败");
				break;
			}
			case 2024:{
				TipToast.getToast(mContext).show("支付取消");
				break;
			}
			case 2025:{
				TipToast.getToast(mContext).show("支付失败");
				break;
			}
			default:
				break;
			}
		}
	};


	public void pay() {

		// PayTask.pay blocks until the payment flow ends, so it runs on a separate thread and
		// hands its result back through the handler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mGbHandler.sendMessage(msg);
			}
		};
		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 获取 SDK 版本号
	 */
	public void getSDKVersion() {
		// The version string is shown through the 2020 tip path.
		PayTask payTask = new PayTask(mContext);
		String version = payTask.getVersion();
		showToastTips(2020, version);
	}

	private String getSignType(){
		// Yields the text sign_type="RSA" with the quotes included.
		String getSignType = "sign_type=" + "\"" + "RSA" + "\"";
		return getSignType;
	}
}
