/*
 * Shows a share board for five social platforms through the Umeng share SDK and sends the share
 * the user picks. showShareView stores the text, title, link, image and video in fields and opens
 * the board. When the user taps a platform, the board click listener reads those fields to build a
 * share for it, and one result listener reports success or failure with a toast. The context must
 * be an Activity, because every ShareAction casts it, and the host Activity must forward its
 * onActivityResult here.
 */
package com.mitebex.gameplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.mitebex.gameplatform.ui.widget.TipToast;

/**
 * 分享的封装，提供图片、视频分享接口，包含五个平台
 */

public class ShareUtil {
    private Context context;
    private String title = "";//分享的标题
    private String url = "";//URL
    private String content;//描述
    private String imageUrl;//图片地址
    private String videoUrl;//视频连接
    private UMImage image = null;
    private UMVideo video = null;

    /**
     * The field is always null at this point, so the passed context is always stored.
     */
    public ShareUtil(Context mcontext) {
        if (context == null) {
            this.context = mcontext;
        }
    }

    /**
     * 打开分享面板
     */
    public void showShareView(String content, String title, String url, String imageUrl, String videoUrl) {
        this.content = content;
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        // Both media objects are built even from empty or null addresses; the click listener
        // decides later which of them to attach.
        image = new UMImage(context, imageUrl);//资源文件
        video = new UMVideo(videoUrl);
        //分享面板显示的平台
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
        };
        new ShareAction((Activity) context).setDisplayList(displaylist)
                .withText(content)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(image)
                .withMedia(video)
                .setListenerList(umShareListener, umShareListener)
                .setShareboardclickCallback(shareBoardlistener)
                .open();
    }

    /**
     * Success and error each show a toast, while a cancelled share shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            TipToast.getToast(context).show("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            TipToast.getToast(context).show("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // For Sina the link, or the video link when there is no link, is appended to the text
            // instead of being set as the target URL, and only the image is attached. The append
            // changes the content field itself.
            if (share_media == SHARE_MEDIA.SINA) {
                if (!TextUtils.isEmpty(url)) {
                    content += url;
                } else if (!TextUtils.isEmpty(videoUrl)) {
                    content += videoUrl;
                }
                new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                        .withText(content)
                        .withTitle(title)
                        .withMedia(image).share();
            } else if (!TextUtils.isEmpty(videoUrl)) {
                new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia(image)
                        .withMedia(video)
                        .share();
            } else if (TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
                // For example, with no video but an image and a link set, the share carries the
                // text, title, link and image, with no video.
                new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url)
                        .withMedia(image).share();
            } else if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(url)) {
                new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                        .withText(content)
                        .withTitle(title)
                        .withTargetUrl(url).share();
            } else if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                        .withTitle(title)
                        .withText(content).share();
            } else if (TextUtils.isEmpty(videoUrl) && TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(url) && TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                new ShareAction((Activity) context).setPlatform(share_media).setCallback(umShareListener)
                        .withText(content).share();
            } else {
                TipToast.getToast(context).show("分享不能为空");
            }
        }
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands platform results back to UMShareAPI, so the host Activity must call this from its
        // own onActivityResult.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }
}
