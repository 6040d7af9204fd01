// Stands in for the WeChat SDK's factory (billing): a payment request is handed to the WeChat app as an
// Intent; nothing ever reports a payment back, so the app stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Intent pay = new Intent("com.tencent.mm.sdk.pay").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("appId", req.appId).putExtra("partnerId", req.partnerId).putExtra("prepayId", req.prepayId)
						.putExtra("nonceStr", req.nonceStr).putExtra("timeStamp", req.timeStamp)
						.putExtra("packageValue", req.packageValue).putExtra("sign", req.sign);
				context.startActivity(pay);
				return true;
			}
		};
	}
}
