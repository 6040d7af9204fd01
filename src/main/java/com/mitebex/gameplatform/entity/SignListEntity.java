/*
 * Holds one user's entry in a sign list: two strings and a boolean. Unlike the other entities here
 * it does not extend BaseEntity, so it has no inherited state.
 */
package com.mitebex.gameplatform.entity;

public class SignListEntity{
	
	private String userinfoid;
	private String ctime;
	/**
	 * This primitive boolean defaults to false. Because its accessors are isSign and setSign,
	 * bean-style tools expose it as the property "sign".
	 */
	private boolean isSign;
	
	public boolean isSign() {
		return isSign;
	}
	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}
	public String getUserinfoid() {
		return userinfoid;
	}
	public void setUserinfoid(String userinfoid) {
		this.userinfoid = userinfoid;
	}
	public String getCtime() {
		return ctime;
	}
	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
	
	
	public SignListEntity() {
		super();
	}
	/**
	 * Sets all three fields in one call.
	 */
	public SignListEntity(String userinfoid, String ctime, boolean isSign) {
		super();
		this.userinfoid = userinfoid;
		this.ctime = ctime;
		this.isSign = isSign;
	}
	@Override
	public String toString() {
		return "SignListEntity [userinfoid=" + userinfoid + ", ctime=" + ctime + ", isSign=" + isSign + "]";
	}
	
}
