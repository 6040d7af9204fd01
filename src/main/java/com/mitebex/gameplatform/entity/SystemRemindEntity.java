/*
 * Holds a paged result made of three strings, success, message and TotalPage, plus a list of
 * SystemRemindListEntity items. The list starts as an empty ArrayList, so a default-constructed
 * instance never returns null from getList. A null passed to the constructor or to setList is
 * stored as given.
 */
package com.mitebex.gameplatform.entity;

import java.util.ArrayList;
import java.util.List;

public class SystemRemindEntity {

	private String success;
	private String message;
	private String TotalPage;
	/**
	 * Starting with an empty list lets callers iterate or add without a null check on a fresh
	 * instance. The four-argument constructor and setList replace this object entirely.
	 */
	private List<SystemRemindListEntity> list = new ArrayList<SystemRemindListEntity>();
	
	public SystemRemindEntity() {
		super();
	}

	public SystemRemindEntity(String success, String message, String totalPage, List<SystemRemindListEntity> list) {
		super();
		this.success = success;
		this.message = message;
		// The field is named TotalPage and the parameter totalPage, so the case difference keeps
		// them apart without this.
		TotalPage = totalPage;
		this.list = list;
	}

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
	
	/**
	 * The capitalised field still maps to the bean property "totalPage", through getTotalPage and
	 * setTotalPage.
	 */
	public String getTotalPage() {
		return TotalPage;
	}

	public void setTotalPage(String totalPage) {
		TotalPage = totalPage;
	}

	/**
	 * Returns the live list, not a copy, so callers that add items modify this entity.
	 */
	public List<SystemRemindListEntity> getList() {
		return list;
	}

	public void setList(List<SystemRemindListEntity> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// The list prints through its own toString, which calls each element's toString.
		return "SystemRemindEntity [success=" + success + ", message=" + message + ", TotalPage=" + TotalPage
				+ ", list=" + list + "]";
	}
	
}
