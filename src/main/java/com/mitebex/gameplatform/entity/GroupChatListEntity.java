/*
 * Holds one page of group chat members together with the total page count, which is kept as a
 * String.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListEntity extends BaseEntity {
	private String TotalPage;
	/**
	 * Starts as an empty list, so the no-arg constructor gives a usable list; the other
	 * constructor and setList store whatever they are given, null included.
	 */
	private List<GroupChatListDetailEntity> list = new ArrayList<GroupChatListDetailEntity>();

	public GroupChatListEntity() {
	}

	public GroupChatListEntity(String totalPage, List<GroupChatListDetailEntity> list) {
		TotalPage = totalPage;
		this.list = list;
	}

	public String getTotalPage() {
		return TotalPage;
	}

	public void setTotalPage(String totalPage) {
		TotalPage = totalPage;
	}

	public List<GroupChatListDetailEntity> getList() {
		return list;
	}

	public void setList(List<GroupChatListDetailEntity> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "GroupChatList [TotalPage=" + TotalPage + ", list=" + list + "]";
	}

}
