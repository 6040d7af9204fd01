/*
 * Adds a picture address to the link fields inherited from GonggaoListEntity, so a banner image
 * carries its own link.
 */
package com.mitebex.gameplatform.entity;

/**
 * 首页广告图、公告链接
 */
public class HomeAdvertisementEntity extends GonggaoListEntity {
	private String picurl;// 图片地址

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
