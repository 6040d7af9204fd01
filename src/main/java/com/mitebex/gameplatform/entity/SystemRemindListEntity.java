/*
 * Holds one entry of a reminder list as seven string fields. It is filled either field by field
 * through the setters after the empty constructor, or all at once through the seven-argument
 * constructor, and toString prints every field.
 */
package com.mitebex.gameplatform.entity;

public class SystemRemindListEntity {
	/**
	 * Every value, ctime and ischakan included, is kept as a raw string; nothing here parses or
	 * checks it, so null or empty values pass through unchanged.
	 */
	private String id, type, topic, ctime, ischakan, linktype, linkid;

	public String getLinktype() {
		return linktype;
	}

	public void setLinktype(String linktype) {
		this.linktype = linktype;
	}

	public String getLinkid() {
		return linkid;
	}

	public void setLinkid(String linkid) {
		this.linkid = linkid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getIschakan() {
		return ischakan;
	}

	public void setIschakan(String ischakan) {
		this.ischakan = ischakan;
	}

	public SystemRemindListEntity() {

	}

	/**
	 * All seven parameters are strings, so the compiler cannot catch swapped arguments; callers
	 * must pass them in the order id, type, topic, ctime, ischakan, linktype, linkid.
	 */
	public SystemRemindListEntity(String id, String type, String topic,
			String ctime, String ischakan, String linktype, String linkid) {
		this.id = id;
		this.type = type;
		this.topic = topic;
		this.ctime = ctime;
		this.ischakan = ischakan;
		this.linktype = linktype;
		this.linkid = linkid;
	}

	@Override
	public String toString() {
		return "SystemRemindListEntity [id=" + id + ", type=" + type
				+ ", topic=" + topic + ", ctime=" + ctime + ", ischakan="
				+ ischakan + ", linktype=" + linktype + ", linkid=" + linkid
				+ "]";
	}

}
