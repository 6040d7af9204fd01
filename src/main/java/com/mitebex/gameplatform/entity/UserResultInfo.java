/*
 * Carries the result of a user-related request as plain strings: success, message, two user
 * identifiers, websUrlCode, uname and phonevalidcode. It is built either empty and filled through
 * setters or in one step by the seven-argument constructor, and toString lists all seven values.
 */
package com.mitebex.gameplatform.entity;

public class UserResultInfo {
	/**
	 * These six fields are public, so other code may read or write them directly as well as
	 * through the getters and setters; success is a string, not a boolean, and nothing here
	 * interprets it.
	 */
	public String success, message, userid, userinfoid, websUrlCode, uname;

	public UserResultInfo() {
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

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserinfoid() {
		return userinfoid;
	}

	public void setUserinfoid(String userinfoid) {
		this.userinfoid = userinfoid;
	}

	public String getWebsUrlCode() {
		return websUrlCode;
	}

	public void setWebsUrlCode(String websUrlCode) {
		this.websUrlCode = websUrlCode;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}


	/**
	 * Unlike the other six values, phonevalidcode is private, so it is reachable only through its
	 * getter, its setter, the full constructor and toString.
	 */
	private String phonevalidcode;

	public String getPhonevalidcode() {
		return phonevalidcode;
	}

	public void setPhonevalidcode(String phonevalidcode) {
		this.phonevalidcode = phonevalidcode;
	}

	/**
	 * All parameters are strings, so the compiler does not check their order; phonevalidcode comes
	 * last, after uname.
	 */
	public UserResultInfo(String success, String message, String userid,
						  String userinfoid, String websUrlCode, String uname,String phonevalidcode) {
		this.success = success;
		this.message = message;
		this.userid = userid;
		this.userinfoid = userinfoid;
		this.websUrlCode = websUrlCode;
		this.uname = uname;
		this.phonevalidcode=phonevalidcode;
	}

	@Override
	public String toString() {
		return "UserResultInfo [success=" + success + ", message=" + message
				+ ", userid=" + userid + ", userinfoid=" + userinfoid
				+ ", websUrlCode=" + websUrlCode + ", uname=" + uname + ", phonevalidcode=" + phonevalidcode
				+ "]";
	}

}
