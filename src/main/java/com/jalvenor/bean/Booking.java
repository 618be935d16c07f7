/*
 * Holds one booking record field by field through plain getters and setters. The start, stop and
 * booking times are each stored twice, once as text and once as a Date. Nothing here keeps the two
 * forms in step, so whoever fills a Booking must set both.
 */
package com.jalvenor.bean;

import java.util.Date;

/**
 * One booking of a taxpayer as findValidBooking returns it; the times are kept both as the
 * server's text (yyyy-MM-dd HH:mm:ss) and as dates.
 */
public class Booking {

	private String booking_id;

	private String taxpayer_code;

	private String taxpayer_name;

	private String branch_id;

	private String branch_name;

	private String idtype_id;

	private String idtype_name;

	/**
	 * Status, client id, password, taxpayer name and branch id can be set but have no getter here.
	 * Any value stored in them stays inside the object.
	 */
	private String status;

	private String client_id;

	private String pwd;

	private String remarks;

	/**
	 * Text form of the start time. Setting the Date form through setStart_time does not change
	 * this string, and the reverse is also true.
	 */
	private String str_start_time;

	private String str_stop_time;

	private String str_booking_time;

	/**
	 * The three Date fields have setters but no getters, so readers of a Booking get the times
	 * only through the str_ text forms.
	 */
	private Date start_time;

	private Date stop_time;

	private Date booking_time;

	public String getBooking_id() {
		return booking_id;
	}

	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}

	public String getTaxpayer_code() {
		return taxpayer_code;
	}

	public void setTaxpayer_code(String taxpayer_code) {
		this.taxpayer_code = taxpayer_code;
	}

	public void setTaxpayer_name(String taxpayer_name) {
		this.taxpayer_name = taxpayer_name;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getIdtype_id() {
		return idtype_id;
	}

	public void setIdtype_id(String idtype_id) {
		this.idtype_id = idtype_id;
	}

	public String getIdtype_name() {
		return idtype_name;
	}

	public void setIdtype_name(String idtype_name) {
		this.idtype_name = idtype_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setClient_id(String client_id) {
		this.client_id = client_id;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStr_start_time() {
		return str_start_time;
	}

	public void setStr_start_time(String str_start_time) {
		this.str_start_time = str_start_time;
	}

	public String getStr_stop_time() {
		return str_stop_time;
	}

	public void setStr_stop_time(String str_stop_time) {
		this.str_stop_time = str_stop_time;
	}

	public String getStr_booking_time() {
		return str_booking_time;
	}

	public void setStr_booking_time(String str_booking_time) {
		this.str_booking_time = str_booking_time;
	}

	public void setStart_time(Date start_time) {
		this.start_time = start_time;
	}

	public void setStop_time(Date stop_time) {
		this.stop_time = stop_time;
	}

	public void setBooking_time(Date booking_time) {
		this.booking_time = booking_time;
	}
}
