/*
 * Forms the innermost item of a nested result: ObstacleListEntity holds a list of these, and
 * ObstacleEntity holds a list of those. It does not extend BaseEntity, so super() in both
 * constructors reaches Object.
 */
package com.mitebex.gameplatform.entity;

public class ObstacleContentliststrList {
	private String id;// 四神图腾id
	private String name;// 四神图腾名称
	private String fmpic;// 封面url
	/**
	 * The completion flag is a String, so callers compare its text; it stays null until it is set.
	 */
	private String isyiwancheng;// 是否已完成
	private String url;// 四神图腾url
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
	public String getFmpic() {
		return fmpic;
	}
	public void setFmpic(String fmpic) {
		this.fmpic = fmpic;
	}
	public String getIsyiwancheng() {
		return isyiwancheng;
	}
	public void setIsyiwancheng(String isyiwancheng) {
		this.isyiwancheng = isyiwancheng;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public ObstacleContentliststrList() {
		super();
	}
	/**
	 * Arguments follow field declaration order; all five are Strings, so a swapped pair compiles
	 * unnoticed.
	 */
	public ObstacleContentliststrList(String id, String name, String fmpic,
			String isyiwancheng, String url) {
		super();
		this.id = id;
		this.name = name;
		this.fmpic = fmpic;
		this.isyiwancheng = isyiwancheng;
		this.url = url;
	}
	@Override
	public String toString() {
		return "ObstacleContentliststrList [id=" + id + ", name=" + name
				+ ", fmpic=" + fmpic + ", isyiwancheng=" + isyiwancheng
				+ ", url=" + url + "]";
	}
}
