/*
 * Plain holder for the payment parameters returned when an order is placed, with getters and
 * setters and no logic. Field names mix camelCase and snake_case, so any name-based mapping must
 * use them exactly as written.
 */
package com.mitebex.gameplatform.pay.weixin;

/**
 * 微信统一下单返回的支付参数
 */
public class GetWeiXinPayInfo {
	private String appid;
	/**
	 * nonceStr and nonce_str are two separate fields with their own accessors.
	 */
	private String nonceStr;
	/**
	 * paySign and sign are likewise independent fields.
	 */
	private String paySign;
	private String return_msg;
	private String mch_id;
	private String nonce_str;
	private String prepay_id;
	private String result_code;
	private String sign;
	/**
	 * timestamp is kept as a string, like every other field here.
	 */
	private String timestamp;
	private String trade_type;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getPaySign() {
		return paySign;
	}

	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}

	public String getReturn_msg() {
		return return_msg;
	}

	public void setReturn_msg(String return_msg) {
		this.return_msg = return_msg;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTrade_type() {
		return trade_type;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
}
