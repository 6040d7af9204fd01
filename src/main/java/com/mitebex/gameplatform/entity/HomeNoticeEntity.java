/*
 * Plain mutable record of one activity notice, with getters and setters and no logic. Every field
 * is a string, including counts, times and the 0/1 flags, so callers must parse them. actype and
 * phone have setters only.
 */
package com.mitebex.gameplatform.entity;

/**
 * 活动公告
 */
public class HomeNoticeEntity {
	private String huodongid;// 活动id
	private String actype;
	private String topic;// 标题
	private String summary;// 简介
	private String content;// 内容
	private String ctime;// 发布时间
	private String begintime;// 开始时间
	private String endtime;// 结束时间
	private String address;// 地点
	private String phone;// 电话
	/**
	 * renshu and canyurenshu are both text, so comparing them needs parsing first.
	 */
	private String renshu;// 人数
	private String canyurenshu;// 参与人数
	/**
	 * Holds "0" or "1" as text and stays null until set.
	 */
	private String iscanyu;// 0 未参与 1 已参与
	private String isdianzan;// 0 未赞 1 已赞
	/**
	 * Counts such as this one arrive as text and need parsing before any arithmetic.
	 */
	private String dianzanshu;// 点赞数
	private String pinglunshu;// 评论数
	private String chakanshu;// 查看数

	public String getHuodongid() {
		return huodongid;
	}

	public void setHuodongid(String huodongid) {
		this.huodongid = huodongid;
	}

	/**
	 * Setter only: actype is stored, but no getter in this class reads it.
	 */
	public void setActype(String actype) {
		this.actype = actype;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Likewise, phone is set but never read back through this class.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRenshu() {
		return renshu;
	}

	public void setRenshu(String renshu) {
		this.renshu = renshu;
	}

	public String getCanyurenshu() {
		return canyurenshu;
	}

	public void setCanyurenshu(String canyurenshu) {
		this.canyurenshu = canyurenshu;
	}

	public String getIscanyu() {
		return iscanyu;
	}

	public void setIscanyu(String iscanyu) {
		this.iscanyu = iscanyu;
	}

	public String getIsdianzan() {
		return isdianzan;
	}

	public void setIsdianzan(String isdianzan) {
		this.isdianzan = isdianzan;
	}

	public String getDianzanshu() {
		return dianzanshu;
	}

	public void setDianzanshu(String dianzanshu) {
		this.dianzanshu = dianzanshu;
	}

	public String getPinglunshu() {
		return pinglunshu;
	}

	public void setPinglunshu(String pinglunshu) {
		this.pinglunshu = pinglunshu;
	}

	public String getChakanshu() {
		return chakanshu;
	}

	public void setChakanshu(String chakanshu) {
		this.chakanshu = chakanshu;
	}
}
