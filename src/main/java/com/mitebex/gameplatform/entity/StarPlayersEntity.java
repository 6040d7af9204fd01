/*
 * Holds one player's row as fourteen private string fields: a state, identity and rank fields,
 * four game tallies, tili and huoyuedu. They are read and written only through plain getters and
 * setters, with no parsing or checks. It extends BaseEntity. toString prints only these fourteen
 * fields.
 */
package com.mitebex.gameplatform.entity;

public class StarPlayersEntity extends BaseEntity{
	
	//状态
	private String state;
	private String userinfoid;
	private String facepic;
	private String uname;
	private String urid;
	private String duanwei;
	private String level;
	private String viplevel;
	/**
	 * zongchang, shengchang, baichang and huchang are Strings. Nothing here checks that they are
	 * numeric or that they agree with each other, and any arithmetic needs a parse and a null
	 * check.
	 */
	private String zongchang;
	private String shengchang;
	private String baichang;
	private String huchang;
	private String tili;
	private String huoyuedu;
	
	
	
	/**
	 * state is a free-form String, so callers compare it as text; null means it was never set.
	 */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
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
	public String getHuoyuedu() {
		return huoyuedu;
	}
	public void setHuoyuedu(String huoyuedu) {
		this.huoyuedu = huoyuedu;
	}
	
	
	/**
	 * Prints all fourteen fields in declaration order, showing unset ones as "null".
	 */
	@Override
	public String toString() {
		return "StarPlayersEntity [state=" + state + ", userinfoid=" + userinfoid + ", facepic=" + facepic + ", uname="
				+ uname + ", urid=" + urid + ", duanwei=" + duanwei + ", level=" + level + ", viplevel=" + viplevel
				+ ", zongchang=" + zongchang + ", shengchang=" + shengchang + ", baichang=" + baichang + ", huchang="
				+ huchang + ", tili=" + tili + ", huoyuedu=" + huoyuedu + "]";
	}
}
