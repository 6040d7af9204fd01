/*
 * Holds one post's detail as nineteen string fields. These cover the author, the post's text and
 * pictures, several tallies and two per-viewer flags, isdianzan and isshoucang. Like the comment
 * record, every field is public and also has a plain getter and setter. No value is parsed or
 * checked, so numbers and flags reach callers exactly as they were set, including null.
 */
package com.mitebex.gameplatform.entity;

public class PostDetailsEntity extends BaseEntity {

	/**
	 * Public fields let mapping or serialization code bypass the accessors. Any rule added inside
	 * a setter would therefore not hold for direct writes.
	 */
	public String tieid ;
	public String tietype ;
	public String userinfoid ;
	public String uname ;
	public String facepic ;
	public String level ;
	public String urid ;
	public String viplevel ;
	public String duanwei ;
	public String ctime ;
	public String topic ;
	public String content ;
	/**
	 * picurls is one String rather than a list, so splitting it into separate items is left to
	 * whoever reads it.
	 */
	public String picurls ;
	/**
	 * chakanshu, pinglunshu and dianzanshu are Strings. Any arithmetic on them needs a parse and a
	 * null check first, and nothing here keeps them consistent with other records.
	 */
	public String chakanshu ;
	public String pinglunshu ;
	public String dianzanshu ;
	/**
	 * dianzans is a separate field from dianzanshu, with its own accessors. Setting one never
	 * updates the other.
	 */
	public String dianzans ;
	public String isdianzan ;
	/**
	 * Both flags above are Strings, not booleans, so they are tested by string comparison.
	 */
	public String isshoucang ;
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
	public String getDuanwei() {
		return duanwei;
	}
	public void setDuanwei(String duanwei) {
		this.duanwei = duanwei;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getPicurls() {
		return picurls;
	}
	public void setPicurls(String picurls) {
		this.picurls = picurls;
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
	public String getDianzans() {
		return dianzans;
	}
	public void setDianzans(String dianzans) {
		this.dianzans = dianzans;
	}
	public String getIsdianzan() {
		return isdianzan;
	}
	public void setIsdianzan(String isdianzan) {
		this.isdianzan = isdianzan;
	}
	public String getIsshoucang() {
		return isshoucang;
	}
	public void setIsshoucang(String isshoucang) {
		this.isshoucang = isshoucang;
	}
	
	@Override
	public String toString() {
		// Lists all nineteen fields in declaration order; null fields print as "null". Nothing
		// from BaseEntity is included.
		return "PostDetailsEntity [tieid=" + tieid + ", tietype=" + tietype + ", userinfoid=" + userinfoid + ", uname="
				+ uname + ", facepic=" + facepic + ", level=" + level + ", urid=" + urid + ", viplevel=" + viplevel
				+ ", duanwei=" + duanwei + ", ctime=" + ctime + ", topic=" + topic + ", content=" + content
				+ ", picurls=" + picurls + ", chakanshu=" + chakanshu + ", pinglunshu=" + pinglunshu + ", dianzanshu="
				+ dianzanshu + ", dianzans=" + dianzans + ", isdianzan=" + isdianzan + ", isshoucang=" + isshoucang
				+ "]";
	}

}
