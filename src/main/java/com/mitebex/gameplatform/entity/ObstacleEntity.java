/*
 * Sits at the top of a three-level result: status fields and counts are held here, each list entry
 * is an ObstacleListEntity, and each of those carries ObstacleContentliststrList items. None of
 * the three levels extends BaseEntity, and toString descends into the list, so one call prints the
 * whole tree.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 杀出重围-我的赛程
 */
public class ObstacleEntity {
	private String success;
	private String message;
	private String TotalPage;
	/**
	 * Both counts are Strings, so showing progress as a ratio needs two parses and a guard against
	 * a zero or null total.
	 */
	private String sihuoti_yiwancheng;//已完成四活体数量
	private String sihuoti_zongshu;//总四活题数量	
	private String shuoming;//说明
	/**
	 * Starts as an empty list, so getList on a default-built object returns a usable list; setList
	 * and the seven-argument constructor replace it with whatever is passed, null included.
	 */
	private List<ObstacleListEntity> list = new ArrayList<ObstacleListEntity>();
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getTotalPage() {
		return TotalPage;
	}
	public void setTotalPage(String totalPage) {
		TotalPage = totalPage;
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
	public String getShuoming() {
		return shuoming;
	}
	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}
	/**
	 * Returns the held list itself, so adding to the result changes this object.
	 */
	public List<ObstacleListEntity> getList() {
		return list;
	}
	public void setList(List<ObstacleListEntity> list) {
		this.list = list;
	}
	public ObstacleEntity() {
		super();
	}
	public ObstacleEntity(String success, String message, String totalPage,
			String sihuoti_yiwancheng, String sihuoti_zongshu,
			String shuoming, List<ObstacleListEntity> list) {
		super();
		this.success = success;
		this.message = message;
		TotalPage = totalPage;
		this.sihuoti_yiwancheng = sihuoti_yiwancheng;
		this.sihuoti_zongshu = sihuoti_zongshu;
		this.shuoming = shuoming;
		this.list = list;
	}
	@Override
	public String toString() {
		return "ObstacleEntity [success=" + success + ", message=" + message
				+ ", TotalPage=" + TotalPage + ", sihuoti_yiwancheng="
				+ sihuoti_yiwancheng + ", sihuoti_zongshu=" + sihuoti_zongshu
				+ ", shuoming=" + shuoming + ", list=" + list + "]";
	}
	
}
