/*
 * Holds one HTTP reply: status code, requesting URL, and the body as bytes and as a string, with
 * success judged by the code alone.
 */
package com.jalvenor.net;

public class FSHttpResponse {
	public static final int ResposeCode_SUCCESS = 200;
	private int code;
	private String responseByString;
	private byte[] responseByByte;
	private String requestURL;
	public boolean isSuccess(){
		// Only exactly 200 counts; 204 or a redirect code is a failure, and so is an unset code of
		// 0.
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
