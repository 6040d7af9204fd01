/*
 * Top of a three-level structure: a VideoEntity holds a list of VideoListEntity groups, and each
 * group holds VideoContentliststrEntity items. Alongside the list it keeps TotalPage, shuoming,
 * video_yiwancheng and video_zongshu as strings, and it extends BaseEntity.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

public class VideoEntity extends BaseEntity {
	/**
	 * Starts as an empty ArrayList, so an object made with the no-argument constructor returns a
	 * non-null list. The full constructor and setList replace that reference with whatever is
	 * passed, null included, without copying it.
	 */
	private List<VideoListEntity> list = new ArrayList<VideoListEntity>();
	private String TotalPage, shuoming, video_yiwancheng, video_zongshu;

	public VideoEntity() {
	}

	public VideoEntity(String TotalPage, String shuoming,
			String video_yiwancheng, String video_zongshu,
			List<VideoListEntity> list) {
		this.TotalPage = TotalPage;
		this.shuoming = shuoming;
		this.video_yiwancheng = video_yiwancheng;
		this.video_zongshu = video_zongshu;
		this.list = list;
	}

	public String getTotalPage() {
		return TotalPage;
	}

	/**
	 * The field is named TotalPage with a capital letter, so the parameter totalPage does not
	 * shadow it and no this is needed.
	 */
	public void setTotalPage(String totalPage) {
		TotalPage = totalPage;
	}

	public String getShuoming() {
		return shuoming;
	}

	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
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

	public List<VideoListEntity> getList() {
		return list;
	}

	public void setList(List<VideoListEntity> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "VideoEntity [TotalPage=" + TotalPage + ", shuoming=" + shuoming
				+ ", video_yiwancheng=" + video_yiwancheng
				+ ", video_zongshu=" + video_zongshu + ", list=" + list + "]";
	}

}
