// Stands in for Umeng social's shared video (com.umeng.socialize.media.UMVideo); the host's sharing sends no video.
package com.umeng.socialize.media;

public class UMVideo {

	public UMVideo(String url) {
	}
}
