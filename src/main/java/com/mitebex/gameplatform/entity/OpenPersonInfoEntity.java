/*
 * Holds another user's profile in one flat object of fifteen private Strings, keeping the result's
 * status fields beside the profile values. Unlike PersonCenterEntity it does not extend
 * BaseEntity, so nothing from that class is present here. It is filled either by setters after the
 * no-argument constructor or all at once by the fifteen-argument constructor.
 */
package com.mitebex.gameplatform.entity;

/**
 * 点击别人头像后打开信息页面获取信息
 */
public class OpenPersonInfoEntity {

	private String duanwei;// 用户段位id
	private String facepic;// 用户头像地址
	/**
	 * This count, like tiezishu, qiyouhuishu and zongchang, is text, so any numeric work needs a
	 * parse in the caller.
	 */
	private String haoyoushu;// 好友数
	private String level;// 用户等级
	/**
	 * message, state and success are stored as plain text like the profile values; nothing in this
	 * class interprets them.
	 */
	private String message;// 返回信息
	private String qiyouhuishu;// 奇游绘数
	private String state;// 状态
	private String success;// 是否成功
	private String tiezishu;// 帖子数
	private String tili;// 体力
	private String touserinfoid;// 对方用户id
	private String uname;// 用户昵称
	private String viplevel;// vip等级
	private String zongchang;// 用户总场数
	/**
	 * fenduoid is the only field declared without a note, and it comes last both in the
	 * declarations and in the constructor.
	 */
	private String fenduoid;
	
	
	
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
	public String getHaoyoushu() {
		return haoyoushu;
	}
	public void setHaoyoushu(String haoyoushu) {
		this.haoyoushu = haoyoushu;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getQiyouhuishu() {
		return qiyouhuishu;
	}
	public void setQiyouhuishu(String qiyouhuishu) {
		this.qiyouhuishu = qiyouhuishu;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getTiezishu() {
		return tiezishu;
	}
	public void setTiezishu(String tiezishu) {
		this.tiezishu = tiezishu;
	}
	public String getTili() {
		return tili;
	}
	public void setTili(String tili) {
		this.tili = tili;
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
	public String getFenduoid() {
		return fenduoid;
	}
	public void setFenduoid(String fenduoid) {
		this.fenduoid = fenduoid;
	}
	public OpenPersonInfoEntity() {
		super();
	}
	/**
	 * Parameters run in field declaration order, alphabetical up to zongchang with fenduoid added
	 * at the end; every one is a String, so misplacing one compiles without warning.
	 */
	public OpenPersonInfoEntity(String duanwei, String facepic,
			String haoyoushu, String level, String message, String qiyouhuishu,
			String state, String success, String tiezishu, String tili,
			String touserinfoid, String uname, String viplevel,
			String zongchang, String fenduoid) {
		super();
		this.duanwei = duanwei;
		this.facepic = facepic;
		this.haoyoushu = haoyoushu;
		this.level = level;
		this.message = message;
		this.qiyouhuishu = qiyouhuishu;
		this.state = state;
		this.success = success;
		this.tiezishu = tiezishu;
		this.tili = tili;
		this.touserinfoid = touserinfoid;
		this.uname = uname;
		this.viplevel = viplevel;
		this.zongchang = zongchang;
		this.fenduoid = fenduoid;
	}
	@Override
	public String toString() {
		// Prints all fifteen fields; any that were never set appear as null.
		return "OpenPersonInfoEntity [duanwei=" + duanwei + ", facepic="
				+ facepic + ", haoyoushu=" + haoyoushu + ", level=" + level
				+ ", message=" + message + ", qiyouhuishu=" + qiyouhuishu
				+ ", state=" + state + ", success=" + success + ", tiezishu="
				+ tiezishu + ", tili=" + tili + ", touserinfoid=" + touserinfoid
				+ ", uname=" + uname + ", viplevel=" + viplevel + ", zongchang="
				+ zongchang + ", fenduoid=" + fenduoid + "]";
	}
	
	
	
	
}
