/*
 * Holds one member of a group chat list as thirteen String fields, each with a getter and setter.
 * The full constructor sets them all, and toString prints them under the label
 * "GroupChatListDetail". The fields are declared in two places, nine at the top and four further
 * down. The accessors above use the later ones too, which Java allows since a field is visible
 * anywhere in its class.
 */
package com.mitebex.gameplatform.entity;

public class GroupChatListDetailEntity {

	private String userinfoid;
	private String facepic;
	private String uname;
	private String urid;
	private String duanwei;
	private String level;
	private String viplevel;
	private String zongchang;
	private String shengchang;
	public String getUserinfoid() {
		return userinfoid;
	}

	public void setUserinfoid(String userinfoid) {
		this.userinfoid = userinfoid;
	}

	public String getFacepic() {
		return facepic;
	}

	public void setFacepic(String facepic) {
		this.facepic = facepic;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUrid() {
		return urid;
	}

	public void setUrid(String urid) {
		this.urid = urid;
	}

	public String getDuanwei() {
		return duanwei;
	}

	public void setDuanwei(String duanwei) {
		this.duanwei = duanwei;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getViplevel() {
		return viplevel;
	}

	public void setViplevel(String viplevel) {
		this.viplevel = viplevel;
	}

	public String getZongchang() {
		return zongchang;
	}

	public void setZongchang(String zongchang) {
		this.zongchang = zongchang;
	}

	public String getShengchang() {
		return shengchang;
	}

	public void setShengchang(String shengchang) {
		this.shengchang = shengchang;
	}

	public String getBaichang() {
		return baichang;
	}

	public void setBaichang(String baichang) {
		this.baichang = baichang;
	}

	public String getHuchang() {
		return huchang;
	}

	public void setHuchang(String huchang) {
		this.huchang = huchang;
	}

	public String getTili() {
		return tili;
	}

	public void setTili(String tili) {
		this.tili = tili;
	}

	/**
	 * These four belong with the fields at the top; the accessors above already use baichang,
	 * huchang and tili.
	 */
	private String baichang;
	private String huchang;
	private String tili;
	private String iszaixian;

	public String getIszaixian() {
		return iszaixian;
	}

	public void setIszaixian(String iszaixian) {
		this.iszaixian = iszaixian;
	}

	/**
	 * Leaves every field null until a setter fills it.
	 */
	public GroupChatListDetailEntity() {
		
	}

	/**
	 * Arguments follow the declaration order across both groups, userinfoid first and iszaixian
	 * last; all are Strings, so a swapped pair compiles without warning.
	 */
	public GroupChatListDetailEntity(String userinfoid, String facepic, String uname, String urid, String duanwei,
			String level, String viplevel, String zongchang, String shengchang, String baichang, String huchang,
			String tili, String iszaixian) {
		
		this.userinfoid = userinfoid;
		this.facepic = facepic;
		this.uname = uname;
		this.urid = urid;
		this.duanwei = duanwei;
		this.level = level;
		this.viplevel = viplevel;
		this.zongchang = zongchang;
		this.shengchang = shengchang;
		this.baichang = baichang;
		this.huchang = huchang;
		this.tili = tili;
		this.iszaixian = iszaixian;
	}

	

	/**
	 * The label printed is GroupChatListDetail, not the class name, which matters when searching
	 * logs.
	 */
	@Override
	public String toString() {
		return "GroupChatListDetail [userinfoid=" + userinfoid + ", facepic=" + facepic + ", uname=" + uname
				+ ", urid=" + urid + ", duanwei=" + duanwei + ", level=" + level + ", viplevel=" + viplevel
				+ ", zongchang=" + zongchang + ", shengchang=" + shengchang + ", baichang=" + baichang + ", huchang="
				+ huchang + ", tili=" + tili + ", iszaixian=" + iszaixian + "]";
	}

}
