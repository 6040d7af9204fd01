package com.mitebex.gameplatform.entity;

/**
 * 首页广告图、公告链接
 */
public class HomeAdvertisementEntity {
	private String linkid;// 帖子id或活动id
	private String linktype;// 1 帖子 2 活动
	private String topic;// 标题
	private String newsid;
	private String picurl;// 图片地址

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	public String getLinktype() {
		return linktype;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
