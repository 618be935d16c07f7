/*
 * Holds the result of one HTTP call: the status code, the URL the caller asked for, and the body
 * as both bytes and text. The body fields are filled only for a 200 reply. isSuccess and fail both
 * derive from the code.
 */
package com.net;

public class FSHttpResponse {
	
	public static final int ResposeCode_SUCCESS = 200;
	
	private int code;
	private String responseByString;
	private byte[] responseByByte;
	private String requestURL;
	
	/**
	 * code starts at 0, so a response whose code was never set is not a success. Codes such as 204
	 * or 304 also count as failures.
	 */
	public boolean isSuccess(){
		return code == ResposeCode_SUCCESS;
	}
	
	public boolean fail(){
		return !isSuccess();
	}

	public String getRequestURL() {
		return requestURL;
	}

	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getResponseByString() {
		return responseByString;
	}

	public void setResponseByString(String responseByString) {
		this.responseByString = responseByString;
	}

	public byte[] getResponseByByte() {
		return responseByByte;
	}

	public void setResponseByByte(byte[] responseByByte) {
		this.responseByByte = responseByByte;
	}
	
	
}
