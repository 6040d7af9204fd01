/*
 * Summary of one album folder: its name, how many images it holds and the path of the image used
 * as its cover, with plain accessors.
 */
package com.mitebex.gameplatform.entity;

/**
 * 相册文件夹
 */
public class PhotoEntity {
	private String folderName;// 文件夹名
	private int imageCounts;// 图片数
	private String topImagePath;// 封面图片路径

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public int getImageCounts() {
		return imageCounts;
	}

	public void setImageCounts(int imageCounts) {
		this.imageCounts = imageCounts;
	}

	public String getTopImagePath() {
		return topImagePath;
	}

	public void setTopImagePath(String topImagePath) {
		this.topImagePath = topImagePath;
	}
}
