// Stands in for Umeng social's platform list (com.umeng.socialize.bean.SHARE_MEDIA).
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
	/**
	 * Only five of Umeng's platforms are listed.
	 */
	WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博"), QQ("QQ"), QZONE("QQ空间");

	private final String mShowWord;

	SHARE_MEDIA(String showWord) {
		mShowWord = showWord;
	}

	public SnsPlatform toSnsPlatform() {
		SnsPlatform p = new SnsPlatform();
		p.mShowWord = mShowWord;
		p.mPlatform = this;
		return p;
	}
}
