package com.jalvenor.bean;

import java.util.Date;

/**
 * The common head of every reply of the booking system: code, message and server time.
 */
public class ResponseCommonHeader {

	private String code;

	private String message;

	private Date servertime;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getServertime() {
		return servertime;
	}

	public void setServertime(Date servertime) {
		this.servertime = servertime;
	}
}
