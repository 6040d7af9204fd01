/*
 * Models the current user's personal-centre data as twenty private Strings on top of BaseEntity,
 * with accessors for each and two constructors. The eighteen-argument constructor fills every
 * field except shengchang and baichang, which stay null unless their setters are called
 * afterwards. toString likewise lists those eighteen and leaves out shengchang and baichang, so a
 * logged object never shows them.
 */
package com.mitebex.gameplatform.entity;

/**
 * 个人中心实体类
 */
public class PersonCenterEntity extends BaseEntity {

	/**
	 * The expiry time is text and is not parsed or compared here; any check against the current
	 * time belongs to the caller.
	 */
	private String vipleveltime;// vip到期时间
	private String fenduoid;// 分多id
	/**
	 * The counts in this class, among them haoyoushu, zongchang, tiezishu, qiyouhuishu, taopao,
	 * shengchang and baichang, are Strings, so totals or ratios need explicit parsing and a plan
	 * for null.
	 */
	private String haoyoushu;// 好友数
	private String viplevel;// vip等级
	private String zongchang;// 总场数
	private String tiezishu;// 帖子数
	private String qiyouhuishu;//奇游绘数
	private String uname;// 用户昵称
	private String taopao;// 逃跑次数
	private String userinfoid;// 用户id
	private String tili;// 体力
	private String duanwei;// 段位
	private String facepic;// 头像
	private String fenduoname;// 分多名称
	private String level;// 用户等级
	private String fenduotime;// 分多时间
	private String yaoqingma;// 邀请码
	
	/**
	 * yquserinfoid is the last value the long constructor accepts; the two fields below it can be
	 * filled only through their setters.
	 */
	private String yquserinfoid;//由谁邀请
	private String shengchang;//	胜场数
	private String baichang;//	败场数

	/**
	 * Nothing in this class ties shengchang and baichang to zongchang, so setting one does not
	 * update the others.
	 */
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
	public String getYquserinfoid() {
		return yquserinfoid;
	}
	public void setYquserinfoid(String yquserinfoid) {
		this.yquserinfoid = yquserinfoid;
	}
	public String getYaoqingma() {
		return yaoqingma;
	}
	public void setYaoqingma(String yaoqingma) {
		this.yaoqingma = yaoqingma;
	}
	/**
	 * Leaves all twenty fields null; callers then set them one by one.
	 */
	public PersonCenterEntity() {
		super();
	}
	public String getVipleveltime() {
		return vipleveltime;
	}
	public void setVipleveltime(String vipleveltime) {
		this.vipleveltime = vipleveltime;
	}
	public String getFenduoid() {
		return fenduoid;
	}
	public void setFenduoid(String fenduoid) {
		this.fenduoid = fenduoid;
	}
	public String getHaoyoushu() {
		return haoyoushu;
	}
	public void setHaoyoushu(String haoyoushu) {
		this.haoyoushu = haoyoushu;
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
	public String getTiezishu() {
		return tiezishu;
	}
	public void setTiezishu(String tiezishu) {
		this.tiezishu = tiezishu;
	}
	public String getQiyouhuishu() {
		return qiyouhuishu;
	}
	public void setQiyouhuishu(String qiyouhuishu) {
		this.qiyouhuishu = qiyouhuishu;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getTaopao() {
		return taopao;
	}
	public void setTaopao(String taopao) {
		this.taopao = taopao;
	}
	public String getUserinfoid() {
		return userinfoid;
	}
	public void setUserinfoid(String userinfoid) {
		this.userinfoid = userinfoid;
	}
	public String getTili() {
		return tili;
	}
	public void setTili(String tili) {
		this.tili = tili;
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
	public String getFenduoname() {
		return fenduoname;
	}
	public void setFenduoname(String fenduoname) {
		this.fenduoname = fenduoname;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getFenduotime() {
		return fenduotime;
	}
	public void setFenduotime(String fenduotime) {
		this.fenduotime = fenduotime;
	}
	
	/**
	 * Arguments follow field declaration order from vipleveltime through yquserinfoid; all
	 * eighteen are Strings, so a swapped pair compiles and stores values in the wrong fields.
	 */
	public PersonCenterEntity(String vipleveltime, String fenduoid,
			String haoyoushu, String viplevel, String zongchang,
			String tiezishu, String qiyouhuishu, String uname, String taopao,
			String userinfoid, String tili, String duanwei, String facepic,
			String fenduoname, String level, String fenduotime, String yaoqingma,String yquserinfoid) {
		super();
		this.vipleveltime = vipleveltime;
		this.fenduoid = fenduoid;
		this.haoyoushu = haoyoushu;
		this.viplevel = viplevel;
		this.zongchang = zongchang;
		this.tiezishu = tiezishu;
		this.qiyouhuishu = qiyouhuishu;
		this.uname = uname;
		this.taopao = taopao;
		this.userinfoid = userinfoid;
		this.tili = tili;
		this.duanwei = duanwei;
		this.facepic = facepic;
		this.fenduoname = fenduoname;
		this.level = level;
		this.fenduotime = fenduotime;
		this.yaoqingma=yaoqingma;
		this.yquserinfoid=yquserinfoid;
	}
	@Override
	public String toString() {
		// This string is built by hand, so any change to the field set needs a matching change
		// here.
		return "PersonCenterEntity [vipleveltime=" + vipleveltime
				+ ", fenduoid=" + fenduoid + ", haoyoushu=" + haoyoushu
				+ ", viplevel=" + viplevel + ", zongchang=" + zongchang
				+ ", tiezishu=" + tiezishu + ", qiyouhuishu=" + qiyouhuishu
				+ ", uname=" + uname + ", taopao=" + taopao + ", userinfoid="
				+ userinfoid + ", tili=" + tili + ", duanwei=" + duanwei
				+ ", facepic=" + facepic + ", fenduoname=" + fenduoname
				+ ", level=" + level + ", fenduotime=" + fenduotime
				+ ", yaoqingma=" + yaoqingma + ", yquserinfoid="
				+ yquserinfoid + "]";
	}
	
	
}
