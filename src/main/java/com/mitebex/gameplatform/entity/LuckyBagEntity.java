/*
 * Holds one lucky-bag record as six public String fields with matching accessors and a toString
 * that lists every field; without an explicit constructor, each field starts null.
 */
package com.mitebex.gameplatform.entity;

/**
 * 福袋
 */
public class LuckyBagEntity extends BaseEntity {

	public String fudaiid;// 福袋id
	public String type;// 福袋类型
	public String topic;// 福袋标题
	public String ctime;// 创建日期
	public String tili;// 福袋体力值
	/**
	 * The checked flag is text rather than a boolean, so tests on it must compare strings and
	 * decide how to treat null.
	 */
	public String ischakan;// 是否已查看
	
	public String getFudaiid() {
		return fudaiid;
	}
	public void setFudaiid(String fudaiid) {
		this.fudaiid = fudaiid;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTopic() {
		return topic;
	}
	public void setTopic(String topic) {
		this.topic = topic;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	public String getTili() {
		return tili;
	}
	public void setTili(String tili) {
		this.tili = tili;
	}
	public String getIschakan() {
		return ischakan;
	}
	public void setIschakan(String ischakan) {
		this.ischakan = ischakan;
	}
	@Override
	public String toString() {
		return "LuckyBagEntity [fudaiid=" + fudaiid + ", type=" + type
				+ ", topic=" + topic + ", ctime=" + ctime + ", tili=" + tili
				+ ", ischakan=" + ischakan + "]";
	}
	
	
	
}
