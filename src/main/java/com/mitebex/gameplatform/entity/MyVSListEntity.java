/*
 * Describes one match in a paged list, with a picture, a name and a duanwei for each of two sides
 * (the fields prefixed h and b), and with the list's TotalPage repeated on every item. Values are
 * private Strings, set either all at once through the twelve-argument constructor or through
 * setters after the no-argument one.
 */
package com.mitebex.gameplatform.entity;

public class MyVSListEntity extends BaseEntity {
	/**
	 * TotalPage is capitalised, so the constructor and the setter assign it without this; the
	 * lowercase parameter name already differs from the field.
	 */
	private String TotalPage;
	private String id;// 比赛id
	private String hfacepic;// 黑方头像
	private String bfacepic;// 白方头像
	private String ctime;// 开赛时间
	private String huname;// 黑方昵称
	private String buname;// 白方昵称
	private String hduanwei;// 黑方段位
	private String bduanwei;// 白方段位
	/**
	 * heizi and baizi are kept as plain text; nothing in this class parses them.
	 */
	private String heizi;// 黑子
	private String baizi;// 白子
	private String type;// 状态

	public MyVSListEntity() {
		super();
	}
	/**
	 * All twelve parameters are Strings, so passing them out of order still compiles and quietly
	 * puts, for example, a nickname into a picture field; keep each call in the declared order.
	 */
	public MyVSListEntity(String totalPage, String id, String hfacepic,
			String bfacepic, String ctime, String huname, String buname,
			String hduanwei, String bduanwei, String heizi, String baizi,
			String type) {
		super();
		TotalPage = totalPage;
		this.id = id;
		this.hfacepic = hfacepic;
		this.bfacepic = bfacepic;
		this.ctime = ctime;
		this.huname = huname;
		this.buname = buname;
		this.hduanwei = hduanwei;
		this.bduanwei = bduanwei;
		this.heizi = heizi;
		this.baizi = baizi;
		this.type = type;
	}
	public String getTotalPage() {
		return TotalPage;
	}
	public void setTotalPage(String totalPage) {
		TotalPage = totalPage;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getHfacepic() {
		return hfacepic;
	}
	public void setHfacepic(String hfacepic) {
		this.hfacepic = hfacepic;
	}
	public String getBfacepic() {
		return bfacepic;
	}
	public void setBfacepic(String bfacepic) {
		this.bfacepic = bfacepic;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getHuname() {
		return huname;
	}
	public void setHuname(String huname) {
		this.huname = huname;
	}
	public String getBuname() {
		return buname;
	}
	public void setBuname(String buname) {
		this.buname = buname;
	}
	public String getHduanwei() {
		return hduanwei;
	}
	public void setHduanwei(String hduanwei) {
		this.hduanwei = hduanwei;
	}
	public String getBduanwei() {
		return bduanwei;
	}
	public void setBduanwei(String bduanwei) {
		this.bduanwei = bduanwei;
	}
	public String getHeizi() {
		return heizi;
	}
	public void setHeizi(String heizi) {
		this.heizi = heizi;
	}
	public String getBaizi() {
		return baizi;
	}
	public void setBaizi(String baizi) {
		this.baizi = baizi;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public String toString() {
		// Prints all twelve fields, with null for any that were never set.
		return "MyVSListEntity [TotalPage=" + TotalPage + ", id=" + id
				+ ", hfacepic=" + hfacepic + ", bfacepic=" + bfacepic
				+ ", ctime=" + ctime + ", huname=" + huname + ", buname="
				+ buname + ", hduanwei=" + hduanwei + ", bduanwei=" + bduanwei
				+ ", heizi=" + heizi + ", baizi=" + baizi + ", type=" + type
				+ "]";
	}
	
	
}
