/*
 * One group in a VideoEntity's list, holding an id, name and fmpic plus the contentliststr items
 * that belong to the group.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

public class VideoListEntity {

	/**
	 * Initialised to an empty ArrayList so a default-constructed group has a usable list. The
	 * constructor and setter store the caller's list reference as given, so later changes to that
	 * list are seen here.
	 */
	private List<VideoContentliststrEntity> contentliststr = new ArrayList<VideoContentliststrEntity>();
	private String id, name, fmpic;

	public VideoListEntity() {
	}

	public VideoListEntity(String id, String name, String fmpic,
			List<VideoContentliststrEntity> contentliststr) {
		this.id = id;
		this.name = name;
		this.fmpic = fmpic;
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

	public String getFmpic() {
		return fmpic;
	}

	public void setFmpic(String fmpic) {
		this.fmpic = fmpic;
	}

	public List<VideoContentliststrEntity> getContentliststr() {
		return contentliststr;
	}

	public void setContentliststr(List<VideoContentliststrEntity> contentliststr) {
		this.contentliststr = contentliststr;
	}

	/**
	 * The output includes contentliststr, so it also prints the contents of that list.
	 */
	@Override
	public String toString() {
		return "VideoListEntity [id=" + id + ", name=" + name + ", fmpic="
				+ fmpic + ", contentliststr=" + contentliststr + "]";
	}

}
