// Stands in for Alipay's PayTask (billing): every payment ends unpaid, as if the user cancelled it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消};result={}";
	}

	public String getVersion() {
		return "15.8.40";
	}
}
