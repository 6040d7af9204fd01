/*
 * Plain link record in which linktype decides how linkid is opened; newsid can be set but has no
 * getter.
 */
package com.mitebex.gameplatform.entity;

/**
 * 专页的公告、活动链接
 */
public class GonggaoListEntity {
	private String linkid;// 帖子id或活动id
	private String linktype;// 1 帖子 2 活动
	private String topic;// 标题
	/**
	 * Write-only here: no getter reads it.
	 */
	private String newsid;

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
}
