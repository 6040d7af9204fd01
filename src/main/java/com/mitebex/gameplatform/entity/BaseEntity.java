/*
 * Shared success and message fields of a response, both kept as strings; PayListEntity extends it
 * to carry them with each item.
 */
package com.mitebex.gameplatform.entity;

/**
 * 接口返回的公共字段
 */
public class BaseEntity {
	private String success;
	private String message;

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
}
