/*
 * Describes one item inside a VideoListEntity's contentliststr list, with id, name, fmpic, url and
 * isguankan all kept as strings. Values are set through the setters or the five-argument
 * constructor, and toString prints them.
 */
package com.mitebex.gameplatform.entity;

public class VideoContentliststrEntity {
	private String id, name, fmpic, url, isguankan;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsguankan() {
		return isguankan;
	}

	public void setIsguankan(String isguankan) {
		this.isguankan = isguankan;
	}

	public String getFmpic() {
		return fmpic;
	}

	public void setFmpic(String fmpic) {
		this.fmpic = fmpic;
	}

	public VideoContentliststrEntity() {
	}

	/**
	 * The parameter order is id, name, fmpic, url, isguankan, which differs from the getter order
	 * above; since all are strings, a swap would compile without warning.
	 */
	public VideoContentliststrEntity(String id, String name, String fmpic,
			String url, String isguankan) {
		this.id = id;
		this.name = name;
		this.fmpic = fmpic;
		this.url = url;
		this.isguankan = isguankan;
	}

	@Override
	public String toString() {
		return "VideoContentliststrEntity [id=" + id + ", name=" + name
				+ ", fmpic=" + fmpic + ", url=" + url + ", isguankan="
				+ isguankan + "]";
	}

}
