/*
 * Pairs an image URL with a flag that marks the entry as the add-image button instead of a
 * picture, so one list can carry both kinds.
 */
package com.mitebex.gameplatform.entity;

public class DisplayImageEntity {
	
	// 图片连接地址
	private String imgUrl;
	// 是否是添加回复图标
	private boolean isAddImgBtn;
	
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public boolean isAddImgBtn() {
		return isAddImgBtn;
	}
	/**
	 * Named without the "is" of the field, the usual bean form for a boolean.
	 */
	public void setAddImgBtn(boolean isAddImgBtn) {
		this.isAddImgBtn = isAddImgBtn;
	}
	
	public  DisplayImageEntity(){}
	
	public DisplayImageEntity(String imgUrl, boolean isAddImgBtn) {
		super();
		this.imgUrl = imgUrl;
		this.isAddImgBtn = isAddImgBtn;
	}
	@Override
	public String toString() {
		return "DisplayImageEntity [imgUrl=" + imgUrl + ", isAddImgBtn="
				+ isAddImgBtn + "]";
	}
}
