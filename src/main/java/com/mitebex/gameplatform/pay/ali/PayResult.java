/*
 * Splits the raw result on semicolons and keeps only the resultStatus value, stripping one pair of
 * surrounding braces; for example, "resultStatus={123};memo={}" gives "123", and a null input
 * leaves the field null.
 */
package com.mitebex.gameplatform.pay.ali;

/**
 * 解析支付宝返回结果 resultStatus={};memo={};result={}
 */
public class PayResult {
	public String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String param : rawResult.split(";")) {
			if (param.startsWith("resultStatus=")) {
				String value = param.substring("resultStatus=".length());
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				resultStatus = value;
			}
		}
	}
}
