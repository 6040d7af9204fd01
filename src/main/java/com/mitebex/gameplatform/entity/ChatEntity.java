/*
 * Mutable holder for one chat message or one conversation row, with plain getters and setters and
 * no logic; the int fields use the numeric codes noted beside them.
 */
package com.mitebex.gameplatform.entity;

/**
 * 聊天消息 / 会话列表的一行
 */
public class ChatEntity {
	private String headPath;// 头像地址
	private String id;// 发送者id
	private String name;// 发送者昵称
	private String text;// 文字、图片或语音地址
	private String time;// 发送时间
	private String newid;// 消息id
	/**
	 * Meaningful only for voice messages (messageType 2); it stays 0 for the other types unless
	 * set.
	 */
	private int length;// 语音秒数
	private int messageFrom;// 0 自己发送 1 接收
	private int messageType;// 0 文字 1 图片 2 语音 3 视频
	/**
	 * Defaults to 0, so a new entity counts as sent successfully until setStatus changes it.
	 */
	private int status;// 0 成功 1 失败 2 发送中
	/**
	 * Unlike status, kept as the string "0" or "1", and null until set.
	 */
	private String state;// 0 未读 1 已读
	private String user;// 最后发言的用户id

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getNewid() {
		return newid;
	}

	public void setNewid(String newid) {
		this.newid = newid;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(int messageFrom) {
		this.messageFrom = messageFrom;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
