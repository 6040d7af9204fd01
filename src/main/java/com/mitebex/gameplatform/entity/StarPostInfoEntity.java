/*
 * Holds one record as private fields: mostly strings, plus two ArrayLists of GonggaoListEntity
 * items named gonggaolist and huodonglist. Every field starts null, including both lists, and is
 * filled only through its setter. The list getters and setters pass the same ArrayList object in
 * and out without copying. A caller that changes a list it fetched therefore changes this entity,
 * and a caller that still holds a list it passed in can change it later.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;

public class StarPostInfoEntity extends BaseEntity{
	private String qishouid;
	private String facepic;
	private String uname;
	private String name;
	private String fenduoid;
	private String duozhuinfoid;
	private String zdpic;
	private String duanwei;
	private String state;
	/**
	 * tiezishu, qishouzongtiezishu and huoyuedu are Strings; nothing compares or parses them here.
	 */
	private String tiezishu;
	private String qishouzongtiezishu;
	private String huoyuedu;
	/**
	 * Typed as the concrete ArrayList, so the setter accepts only an ArrayList, not any List. It
	 * stays null until set, so readers must null-check before iterating.
	 */
	private ArrayList<GonggaoListEntity> gonggaolist;
	private String content;
	private String picurls;
	/**
	 * Three fixed slots, videourl1 to videourl3, instead of a list. A fourth value would need a
	 * new field with its own accessors and an update to toString.
	 */
	private String videourl1;
	private String videourl2;
	private String videourl3;
	/**
	 * Same element type as gonggaolist but a separate list. An item added to one never appears in
	 * the other.
	 */
	private ArrayList<GonggaoListEntity> huodonglist;
	
	
	public String getQishouid() {
		return qishouid;
	}
	public void setQishouid(String qishouid) {
		this.qishouid = qishouid;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFenduoid() {
		return fenduoid;
	}
	public void setFenduoid(String fenduoid) {
		this.fenduoid = fenduoid;
	}
	public String getDuozhuinfoid() {
		return duozhuinfoid;
	}
	public void setDuozhuinfoid(String duozhuinfoid) {
		this.duozhuinfoid = duozhuinfoid;
	}
	public String getZdpic() {
		return zdpic;
	}
	public void setZdpic(String zdpic) {
		this.zdpic = zdpic;
	}
	public String getDuanwei() {
		return duanwei;
	}
	public void setDuanwei(String duanwei) {
		this.duanwei = duanwei;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getTiezishu() {
		return tiezishu;
	}
	public void setTiezishu(String tiezishu) {
		this.tiezishu = tiezishu;
	}
	public String getQishouzongtiezishu() {
		return qishouzongtiezishu;
	}
	public void setQishouzongtiezishu(String qishouzongtiezishu) {
		this.qishouzongtiezishu = qishouzongtiezishu;
	}
	public String getHuoyuedu() {
		return huoyuedu;
	}
	public void setHuoyuedu(String huoyuedu) {
		this.huoyuedu = huoyuedu;
	}
	
	/**
	 * Returns the stored list object itself, so adding or removing items through it changes this
	 * entity.
	 */
	public ArrayList<GonggaoListEntity> getGonggaolist() {
		return gonggaolist;
	}
	/**
	 * Keeps the caller's list object without copying it, so later edits the caller makes to that
	 * list show up here.
	 */
	public void setGonggaolist(ArrayList<GonggaoListEntity> gonggaolist) {
		this.gonggaolist = gonggaolist;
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
	public String getVideourl1() {
		return videourl1;
	}
	public void setVideourl1(String videourl1) {
		this.videourl1 = videourl1;
	}
	
	public String getVideourl2() {
		return videourl2;
	}
	public void setVideourl2(String videourl2) {
		this.videourl2 = videourl2;
	}
	public String getVideourl3() {
		return videourl3;
	}
	public void setVideourl3(String videourl3) {
		this.videourl3 = videourl3;
	}
	public ArrayList<GonggaoListEntity> getHuodonglist() {
		return huodonglist;
	}
	public void setHuodonglist(ArrayList<GonggaoListEntity> huodonglist) {
		this.huodonglist = huodonglist;
	}
	@Override
	public String toString() {
		// The two lists print through ArrayList's toString, which calls each element's toString. A
		// null list prints as "null".
		return "StarPostInfoEntity [qishouid=" + qishouid + ", facepic=" + facepic + ", uname=" + uname + ", name="
				+ name + ", fenduoid=" + fenduoid + ", duozhuinfoid=" + duozhuinfoid + ", zdpic=" + zdpic + ", duanwei="
				+ duanwei + ", state=" + state + ", tiezishu=" + tiezishu + ", qishouzongtiezishu=" + qishouzongtiezishu
				+ ", huoyuedu=" + huoyuedu + ", gonggaolist=" + gonggaolist + ", content=" + content + ", picurls="
				+ picurls + ", videourl1=" + videourl1 + ", videourl2=" + videourl2 + ", videourl3=" + videourl3
				+ ", huodonglist=" + huodonglist + "]";
	}
	
}
