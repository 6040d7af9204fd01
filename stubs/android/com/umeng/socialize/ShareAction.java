// Stands in for Umeng social's ShareAction: the board is a plain list dialog, and share() hands the
// text, title, link and image address to the host's own sharing (ACTION_SEND).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
	private final Activity mActivity;
	private SHARE_MEDIA[] mDisplayList;
	private SHARE_MEDIA mPlatform;
	private String mText;
	private String mTitle;
	private String mTargetUrl;
	private String mImageUrl;
	private UMShareListener mListener;
	private ShareBoardlistener mBoardListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mImageUrl = image.toUrl();
		return this;
	}

	public ShareAction withMedia(UMVideo video) {
		// The video is dropped here, while Umeng's ShareAction adds it to the shared content.
		return this;
	}

	/** The board answers through its own callback, so these are not needed. */
	public ShareAction setListenerList(UMShareListener... listeners) {
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[mDisplayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDisplayList[i].toSnsPlatform().mShowWord;
		}
		new AlertDialog.Builder(mActivity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mBoardListener.onclick(mDisplayList[which].toSnsPlatform(), mDisplayList[which]);
			}
		}).show();
	}

	public void share() {
		StringBuilder text = new StringBuilder();
		for (String s : new String[] {mText, mTargetUrl, mImageUrl}) {
			if (!TextUtils.isEmpty(s)) {
				text.append(text.length() > 0 ? "\n" : "").append(s);
			}
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
		if (!TextUtils.isEmpty(mTitle)) {
			send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		}
		// mPlatform only labels the callback here: Umeng sends the content to that platform,
		// whereas this stub offers any ACTION_SEND handler through a chooser and reports onResult
		// without waiting for the user.
		final boolean taken = !mActivity.getPackageManager().queryIntentActivities(send, 0).isEmpty();
		if (taken) {
			mActivity.startActivity(Intent.createChooser(send, "分享到"));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (taken) {
					mListener.onResult(mPlatform);
				} else {
					mListener.onError(mPlatform, new ActivityNotFoundException("没有可以分享的应用"));
				}
			}
		});
	}
}
