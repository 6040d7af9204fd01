/*
 * Holds one friend's data as eighteen String fields: display name, sort letters, account ids,
 * avatar, rank, levels and game counts. Each field has a getter and setter, the full constructor
 * sets all of them, and toString prints every field. Nothing is checked or converted, so any field
 * may be null or text that is not a number.
 */
package com.mitebex.gameplatform.entity;

/**
 * 好友实体Entity
 */
public class FriendsEnity extends BaseEntity{

private String name;// 显示名字
	
private String sortLetters; // 显示数据拼音的首字母
	private String state;
	private String userinfoid;
	private String isplaying;
	private String facepic;// 头像地址
	private String uname;// 用户名或昵称
	private String urid;
	private String duanwei;// 段位
	/**
	 * Levels and game counts are held as Strings; arithmetic on them needs parsing first, which
	 * throws on null or non-numeric text.
	 */
	private String level; 
	private String viplevel; 
	private String zongchang; 
	private String shengchang; 
	private String baichang; 
	private String huchang; 
	private String tili; 
	private String huoyuedu; 
	private String guanxiid;
	
	
	/**
	 * Leaves every field null until a setter fills it.
	 */
	public FriendsEnity() {
		
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Returns the stored letters unchanged; no sorting or grouping by them is done here.
	 */
	public String getSortLetters() {
		return sortLetters;
	}


	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}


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


	public String getIsplaying() {
		return isplaying;
	}


	public void setIsplaying(String isplaying) {
		this.isplaying = isplaying;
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


	/**
	 * Returns the rank exactly as stored; no mapping between rank labels and codes happens here.
	 */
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

	
	public String getGuanxiid() {
		return guanxiid;
	}


	public void setGuanxiid(String guanxiid) {
		this.guanxiid = guanxiid;
	}


	/**
	 * Arguments follow the field declaration order, name first and guanxiid last. With eighteen
	 * Strings in a row a swapped pair compiles without warning, so callers must match this order.
	 */
	public FriendsEnity(String name, String sortLetters, String state,
			String userinfoid, String isplaying, String facepic, String uname,
			String urid, String duanwei, String level, String viplevel,
			String zongchang, String shengchang, String baichang,
			String huchang, String tili, String huoyuedu, String guanxiid) {
		// Runs the BaseEntity no-arg constructor before any field is set.
		super();
		this.name = name;
		this.sortLetters = sortLetters;
		this.state = state;
		this.userinfoid = userinfoid;
		this.isplaying = isplaying;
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
		this.huoyuedu = huoyuedu;
		this.guanxiid = guanxiid;
	}


	/**
	 * Prints all eighteen fields in declaration order, which helps when logging a whole entry.
	 */
	@Override
	public String toString() {
		return "FriendsEnity [name=" + name + ", sortLetters=" + sortLetters
				+ ", state=" + state + ", userinfoid=" + userinfoid
				+ ", isplaying=" + isplaying + ", facepic=" + facepic
				+ ", uname=" + uname + ", urid=" + urid + ", duanwei="
				+ duanwei + ", level=" + level + ", viplevel=" + viplevel
				+ ", zongchang=" + zongchang + ", shengchang=" + shengchang
				+ ", baichang=" + baichang + ", huchang=" + huchang + ", tili="
				+ tili + ", huoyuedu=" + huoyuedu + ", guanxiid=" + guanxiid
				+ "]";
	}



	
	
	
}
