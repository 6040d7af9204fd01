/*
 * Holds one comment entry as nine String fields, each with a getter and setter. They are filled
 * field by field after the empty constructor, or all at once by the full constructor, and toString
 * prints every field. The fields are declared in two groups, and type sits in the second group
 * although its accessors come first.
 */
package com.mitebex.gameplatform.entity;

public class CommentListEntity {
	private String touserinfoid;
	private String uname;
	private String tousertouxiang;
	private String pingluncontent;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTousertouxiang() {
		return tousertouxiang;
	}

	public void setTousertouxiang(String tousertouxiang) {
		this.tousertouxiang = tousertouxiang;
	}

	public String getPingluncontent() {
		return pingluncontent;
	}

	public void setPingluncontent(String pingluncontent) {
		this.pingluncontent = pingluncontent;
	}

	public String getTouserinfoid() {
		return touserinfoid;
	}

	public void setTouserinfoid(String touserinfoid) {
		this.touserinfoid = touserinfoid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * Second group of fields; ctime, tieid, topic and ischakan get their accessors just below.
	 */
	private String ctime;
	private String tieid;
	private String topic;
	private String ischakan;
	private String type;

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getTieid() {
		return tieid;
	}

	public void setTieid(String tieid) {
		this.tieid = tieid;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getIschakan() {
		return ischakan;
	}

	public void setIschakan(String ischakan) {
		this.ischakan = ischakan;
	}

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public CommentListEntity() {
	}

	/**
	 * Arguments run touserinfoid, uname, tousertouxiang, pingluncontent, ctime, tieid, topic,
	 * ischakan, type; all are Strings, so a swapped pair compiles without warning.
	 */
	public CommentListEntity(String touserinfoid, String uname,
			String tousertouxiang, String pingluncontent, String ctime,
			String tieid, String topic, String ischakan, String type) {
		
		this.touserinfoid = touserinfoid;
		this.uname = uname;
		this.tousertouxiang = tousertouxiang;
		this.pingluncontent = pingluncontent;
		this.ctime = ctime;
		this.tieid = tieid;
		this.topic = topic;
		this.ischakan = ischakan;
		this.type = type;
	}

	/**
	 * Prints all nine fields, with null ones shown as "null".
	 */
	@Override
	public String toString() {
		return "CommentListEntity [touserinfoid=" + touserinfoid + ", uname=" + uname + ", tousertouxiang="
				+ tousertouxiang + ", pingluncontent=" + pingluncontent + ", ctime=" + ctime + ", tieid=" + tieid
				+ ", topic=" + topic + ", ischakan=" + ischakan + ", type=" + type + "]";
	}
}
