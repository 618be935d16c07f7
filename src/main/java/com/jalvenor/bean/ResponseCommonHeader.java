package com.jalvenor.bean;

import java.util.Date;

/**
 * The common head of every reply of the booking system: code, message and server time.
 */
public class ResponseCommonHeader {

	/**
	 * code stays text, so compare it with equals, not as a number. servertime is already a Date.
	 */
	private String code;

	private String message;

	private Date servertime;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setServertime(Date servertime) {
		this.servertime = servertime;
	}
}
