/*
 * Holds one comment as plain string fields, plus a to-prefixed group describing the comment being
 * replied to. Every field is public and also has a getter and setter, so a direct field write and
 * a setter call change the same value. Neither path checks, trims or converts anything.
 */
package com.mitebex.gameplatform.entity;

public class PostCommentEntity extends BaseEntity{
	/**
	 * Because the fields are public, code may read them directly as well as through the accessors.
	 * Renaming a field therefore changes both the property name and the direct-access name.
	 */
	public String pinglunid ;
	public String type ;
	//被回复的评论信息
	public String touserinfoid ;
	public String touname ;
	public String tourid ;
	public String toviplevel;
	public String userinfoid ;
	public String uname ;
	public String facepic ;
	public String urid ;
	public String viplevel ;
	public String level ;
	public String duanwei ;
	public String ctime ;
	public String content ;
	public String dianzanshu ;
	/**
	 * This flag is a String, not a boolean, so callers compare strings, and null means it was
	 * never set.
	 */
	public String isdianzan ;//是否点赞过
	public String getPinglunid() {
		return pinglunid;
	}
	public void setPinglunid(String pinglunid) {
		this.pinglunid = pinglunid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getTouserinfoid() {
		return touserinfoid;
	}
	public void setTouserinfoid(String touserinfoid) {
		this.touserinfoid = touserinfoid;
	}
	public String getTouname() {
		return touname;
	}
	public void setTouname(String touname) {
		this.touname = touname;
	}
	public String getTourid() {
		return tourid;
	}
	public void setTourid(String tourid) {
		this.tourid = tourid;
	}
	public String getToviplevel() {
		return toviplevel;
	}
	public void setToviplevel(String toviplevel) {
		this.toviplevel = toviplevel;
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
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getDuanwei() {
		return duanwei;
	}
	public void setDuanwei(String duanwei) {
		this.duanwei = duanwei;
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
	public String getDianzanshu() {
		return dianzanshu;
	}
	public void setDianzanshu(String dianzanshu) {
		this.dianzanshu = dianzanshu;
	}
	public String getIsdianzan() {
		return isdianzan;
	}
	public void setIsdianzan(String isdianzan) {
		this.isdianzan = isdianzan;
	}
	@Override
	public String toString() {
		// Prints all seventeen fields in declaration order, with an unset field shown as "null".
		// BaseEntity state is left out because super.toString() is not called.
		return "PostCommentEntity [pinglunid=" + pinglunid + ", type=" + type + ", touserinfoid=" + touserinfoid
				+ ", touname=" + touname + ", tourid=" + tourid + ", toviplevel=" + toviplevel + ", userinfoid="
				+ userinfoid + ", uname=" + uname + ", facepic=" + facepic + ", urid=" + urid + ", viplevel=" + viplevel
				+ ", level=" + level + ", duanwei=" + duanwei + ", ctime=" + ctime + ", content=" + content
				+ ", dianzanshu=" + dianzanshu + ", isdianzan=" + isdianzan + "]";
	}
	
}
