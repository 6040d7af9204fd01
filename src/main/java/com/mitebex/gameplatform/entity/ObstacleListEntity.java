/*
 * Groups a named set of ObstacleContentliststrList items for one entry of ObstacleEntity's list.
 * The list starts empty, but the three-argument constructor and the setter store whatever
 * reference they receive.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

public class ObstacleListEntity {
	private String id;//四活体类型id
	private String name;//四活体名称
	private List<ObstacleContentliststrList> contentliststr = new ArrayList<ObstacleContentliststrList>();
	
	public ObstacleListEntity() {
		super();
	}
	public ObstacleListEntity(String id, String name,
			List<ObstacleContentliststrList> contentliststr) {
		super();
		this.id = id;
		this.name = name;
		this.contentliststr = contentliststr;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ObstacleContentliststrList> getContentliststr() {
		return contentliststr;
	}
	public void setContentliststr(List<ObstacleContentliststrList> contentliststr) {
		this.contentliststr = contentliststr;
	}
	@Override
	public String toString() {
		// The printed label reads ObstacleList rather than the class name, so log searches should
		// use that text.
		return "ObstacleList [id=" + id + ", name=" + name
				+ ", contentliststr=" + contentliststr + "]";
	}
	
	
	
}
