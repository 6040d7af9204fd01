/*
 * Holds a returned JSON string together with a trade number, filled either through the
 * two-argument constructor or through the empty constructor and setters.
 */
package com.mitebex.gameplatform.pay.ali;

public class GetPayInfo {
	private String returnjson;
	private String out_trade_no;

	public GetPayInfo(){
		
	}
	
	public String getReturnjson() {
		return returnjson;
	}
	public void setReturnjson(String returnjson) {
		this.returnjson = returnjson;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public GetPayInfo(String returnjson, String out_trade_no) {
		this.returnjson = returnjson;
		this.out_trade_no = out_trade_no;
	}
	
	
}
