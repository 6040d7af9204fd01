// Stands in for Umeng social's shared image (com.umeng.socialize.media.UMImage); only a web image has an address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private String mUrl;

	public UMImage(Context context, String url) {
		mUrl = url;
	}

	public UMImage(Context context, int drawableRes) {
	}

	public String toUrl() {
		return mUrl;
	}
}
