/*
 * Holds nine private string fields, grouped by the prefixes xiaoxi_, sihuoti_ and video_, plus
 * zhengshu_type and qiandao_type. An instance is filled either all at once through the
 * nine-argument constructor or field by field through the setters. The no-argument constructor
 * leaves every field null.
 */
package com.mitebex.gameplatform.entity;

public class PracticeEntity extends BaseEntity{
	
	private String xiaoxi_time;
	private String xiaoxi_content;
	/**
	 * Every field is a String, so pairs such as sihuoti_yiwancheng and sihuoti_zongshu are never
	 * compared or range-checked. A completed value larger than its total is stored as given.
	 */
	private String xiaoxi_weidu;
	private String sihuoti_yiwancheng;
	private String sihuoti_zongshu;
	private String video_yiwancheng;
	private String video_zongshu;
	private String zhengshu_type;
	private String qiandao_type;

	public String getXiaoxi_time() {
		return xiaoxi_time;
	}

	public void setXiaoxi_time(String xiaoxi_time) {
		this.xiaoxi_time = xiaoxi_time;
	}

	public String getXiaoxi_content() {
		return xiaoxi_content;
	}

	public void setXiaoxi_content(String xiaoxi_content) {
		this.xiaoxi_content = xiaoxi_content;
	}

	public String getXiaoxi_weidu() {
		return xiaoxi_weidu;
	}

	public void setXiaoxi_weidu(String xiaoxi_weidu) {
		this.xiaoxi_weidu = xiaoxi_weidu;
	}

	public String getSihuoti_yiwancheng() {
		return sihuoti_yiwancheng;
	}

	public void setSihuoti_yiwancheng(String sihuoti_yiwancheng) {
		this.sihuoti_yiwancheng = sihuoti_yiwancheng;
	}

	public String getSihuoti_zongshu() {
		return sihuoti_zongshu;
	}

	public void setSihuoti_zongshu(String sihuoti_zongshu) {
		this.sihuoti_zongshu = sihuoti_zongshu;
	}

	public String getVideo_yiwancheng() {
		return video_yiwancheng;
	}

	public void setVideo_yiwancheng(String video_yiwancheng) {
		this.video_yiwancheng = video_yiwancheng;
	}

	public String getVideo_zongshu() {
		return video_zongshu;
	}

	public void setVideo_zongshu(String video_zongshu) {
		this.video_zongshu = video_zongshu;
	}

	public String getZhengshu_typ() {
		return zhengshu_type;
	}

	public void setZhengshu_typ(String zhengshu_typ) {
		this.zhengshu_type = zhengshu_typ;
	}

	public String getQiandao_type() {
		return qiandao_type;
	}

	public void setQiandao_type(String qiandao_type) {
		this.qiandao_type = qiandao_type;
	}
	
	

	/**
	 * Creates an empty instance for code that fills it later through setters; until then every
	 * getter returns null.
	 */
	public PracticeEntity() {
		super();
	}

	/**
	 * All nine parameters are Strings taken by position in field order. Swapping two arguments
	 * still compiles and silently stores values in the wrong fields.
	 */
	public PracticeEntity(String xiaoxi_time, String xiaoxi_content, String xiaoxi_weidu, String sihuoti_yiwancheng,
			String sihuoti_zongshu, String video_yiwancheng, String video_zongshu, String zhengshu_type,
			String qiandao_type) {
		super();
		this.xiaoxi_time = xiaoxi_time;
		this.xiaoxi_content = xiaoxi_content;
		this.xiaoxi_weidu = xiaoxi_weidu;
		this.sihuoti_yiwancheng = sihuoti_yiwancheng;
		this.sihuoti_zongshu = sihuoti_zongshu;
		this.video_yiwancheng = video_yiwancheng;
		this.video_zongshu = video_zongshu;
		this.zhengshu_type = zhengshu_type;
		this.qiandao_type = qiandao_type;
	}

	/**
	 * Shows all nine fields; any the constructor or setters never set appear as "null".
	 */
	@Override
	public String toString() {
		return "PracticeEntity [xiaoxi_time=" + xiaoxi_time + ", xiaoxi_content=" + xiaoxi_content + ", xiaoxi_weidu="
				+ xiaoxi_weidu + ", sihuoti_yiwancheng=" + sihuoti_yiwancheng + ", sihuoti_zongshu=" + sihuoti_zongshu
				+ ", video_yiwancheng=" + video_yiwancheng + ", video_zongshu=" + video_zongshu + ", zhengshu_type="
				+ zhengshu_type + ", qiandao_type=" + qiandao_type + "]";
	}
	
}
