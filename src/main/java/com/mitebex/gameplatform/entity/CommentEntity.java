/*
 * Gson target for the notification list; the list starts empty, so a missing field leaves an empty
 * list.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞评论通知列表（Gson解析）
 */
public class CommentEntity {
	private List<CommentListEntity> list = new ArrayList<CommentListEntity>();

	public List<CommentListEntity> getList() {
		return list;
	}
}
