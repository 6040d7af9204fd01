/*
 * Carries one post for the home page together with the poster's profile details, as plain String
 * fields that each have a getter, a setter and a place in toString for logging. There is no
 * explicit constructor, so an instance starts with every field null and is filled one field at a
 * time.
 */
package com.mitebex.gameplatform.entity;

/**
 * 首页帖子信息
 */
public class HomePostEntity extends BaseEntity {
	/**
	 * The fields are public and also have accessors, so code can write them directly without the
	 * setters; both paths read and write the same storage.
	 */
	public String tieid;// 帖子id
	public String tietype;// 帖子类型
	public String userinfoid;// 用户id
	public String uname;// 用户昵称
	public String duanwei;// 用户段位
	public String facepic;// 用户头像
	public String level;// 用户等级
	public String urid;// 用户身份
	public String viplevel;// vip等级
	public String topic;// 帖子标题
	/**
	 * The time is kept as text and is not parsed here, so any sorting or formatting happens in the
	 * caller.
	 */
	public String ctime;// 发帖时间
	public String content;// 帖子内容
	/**
	 * These three counts are Strings, not numbers, so comparing or summing them needs an explicit
	 * parse, and a null or unparsable value fails in the caller, not here.
	 */
	public String chakanshu;// 查看数
	public String pinglunshu;// 评论数
	public String dianzanshu;// 点赞数
	/**
	 * All picture addresses for the post share this one String; nothing in this class splits it.
	 */
	public String picurls;// 图片地址
	
	
	public String getTieid() {
		return tieid;
	}
	public void setTieid(String tieid) {
		this.tieid = tieid;
	}
	public String getTietype() {
		return tietype;
	}
	public void setTietype(String tietype) {
		this.tietype = tietype;
	}
	public String getUserinfoid() {
		return userinfoid;
	}
	public void setUserinfoid(String userinfoid) {
		this.userinfoid = userinfoid;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getDuanwei() {
		return duanwei;
	}
	public void setDuanwei(String duanwei) {
		this.duanwei = duanwei;
	}
	public String getFacepic() {
		return facepic;
	}
	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getUrid() {
		return urid;
	}
	public void setUrid(String urid) {
		this.urid = urid;
	}
	public String getViplevel() {
		return viplevel;
	}
	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getChakanshu() {
		return chakanshu;
	}
	public void setChakanshu(String chakanshu) {
		this.chakanshu = chakanshu;
	}
	public String getPinglunshu() {
		return pinglunshu;
	}
	public void setPinglunshu(String pinglunshu) {
		this.pinglunshu = pinglunshu;
	}
	public String getDianzanshu() {
		return dianzanshu;
	}
	public void setDianzanshu(String dianzanshu) {
		this.dianzanshu = dianzanshu;
	}
	public String getPicurls() {
		return picurls;
	}
	public void setPicurls(String picurls) {
		this.picurls = picurls;
	}
	@Override
	public String toString() {
		// String concatenation prints an unset field as null, so the output shows which of the
		// sixteen fields were never filled.
		return "HomePostEntity [tieid=" + tieid + ", tietype=" + tietype
				+ ", userinfoid=" + userinfoid + ", uname=" + uname
				+ ", duanwei=" + duanwei + ", facepic=" + facepic + ", level="
				+ level + ", urid=" + urid + ", viplevel=" + viplevel
				+ ", topic=" + topic + ", ctime=" + ctime + ", content="
				+ content + ", chakanshu=" + chakanshu + ", pinglunshu="
				+ pinglunshu + ", dianzanshu=" + dianzanshu + ", picurls="
				+ picurls + "]";
	}
	
	
}
