/*
 * Holds one player entry as fourteen public String fields that also have getters and setters, so
 * callers may read or write either way with the same effect. Only an empty constructor exists, so
 * every field starts null and is filled one by one. toString prints all fourteen.
 */
package com.mitebex.gameplatform.entity;

public class HomeLeagueEntity extends BaseEntity {
	public HomeLeagueEntity() {
		
	}

	/**
	 * The fields are public, so writes need not go through the setters; the accessors below add no
	 * checks.
	 */
	public String state;
	public String userinfoid;

	public String facepic;
	public String uname;
	public String urid;
	public String duanwei;
	public String level;

	
	/**
	 * Levels, game counts and the other stats below are Strings; arithmetic on them needs parsing
	 * first, which throws on null or non-numeric text.
	 */
	public String viplevel	;
	public String zongchang;
	public String shengchang;
	public String baichang;
	public String huchang;
	public String tili;
	public String huoyuedu;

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
	 * Prints every field in declaration order, with null ones shown as "null".
	 */
	@Override
	public String toString() {
		return "HomeLeagueEntity [state=" + state + ", userinfoid=" + userinfoid + ", facepic=" + facepic + ", uname="
				+ uname + ", urid=" + urid + ", duanwei=" + duanwei + ", level=" + level + ", viplevel=" + viplevel
				+ ", zongchang=" + zongchang + ", shengchang=" + shengchang + ", baichang=" + baichang + ", huchang="
				+ huchang + ", tili=" + tili + ", huoyuedu=" + huoyuedu + "]";
	}

	
	
}
