/*
 * Holds five private string fields of a player entry, reachable only through the getters and
 * setters. It extends BaseEntity, but toString shows just these five fields.
 */
package com.mitebex.gameplatform.entity;

public class PostStarPlayersEntity extends BaseEntity{
	private String userinfoid;
	private String facepic;
	private String uname;
	private String duanwei;
	private String ctime;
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
	
	@Override
	public String toString() {
		// Unset fields print as "null" in the returned text.
		return "PostStarPlayersEntity [userinfoid=" + userinfoid + ", facepic=" + facepic + ", uname=" + uname
				+ ", duanwei=" + duanwei + ", ctime=" + ctime + "]";
	}
	
}
