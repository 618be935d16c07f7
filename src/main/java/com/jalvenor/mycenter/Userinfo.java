/*
 * Holds one taxpayer record as plain strings, filled from the attributes of an item element in
 * UserInfoActivity.requestSuccess and read back by its refreshView; each setter only stores its
 * argument, with no checks.
 */
package com.jalvenor.mycenter;

public class Userinfo {
	
	/**
	 * Fields are null until a setter runs; values parsed from the XML are never null, because
	 * attributes that are not present arrive as empty strings.
	 */
	private String taxpayer_code;
	private String taxpayer_name;
	private String personnel;
	private String mobile;
	private String addr;
	private String pwd;
	private String bookable;
	private String branch_id;

	public void settaxpayer_code(String taxpayer_code) {
		this.taxpayer_code = taxpayer_code;
	}
	public String gettaxpayer_code() {
		return taxpayer_code;
	}
	
	public void settaxpayer_name(String taxpayer_name) {
		this.taxpayer_name = taxpayer_name;
	}
	public String gettaxpayer_name() {
		return taxpayer_name;
	}
	
	public void setpersonnel(String personnel) {
		this.personnel = personnel;
	}
	public String getpersonnel() {
		return personnel;
	}
	
	/**
	 * setmobel and getmobel write and read the mobile field; requestSuccess fills it from the
	 * mobile attribute.
	 */
	public void setmobel(String mobel) {
		this.mobile = mobel;
	}
	public String getmobel() {
		return mobile;
	}
	
	public void setaddr(String addr) {
		this.addr = addr;
	}
	public String getaddr() {
		return addr;
	}
	
	public void setpwd(String pwd) {
		this.pwd = pwd;
	}
	public String getpwd() {
		return pwd;
	}
	
	public void setbookable(String bookable) {
		this.bookable = bookable;
	}
	public String getbookable() {
		return bookable;
	}
	
	public void setbranch_id(String branch_id) {
		this.branch_id = branch_id;
	}
	public String getbranch_id() {
		return branch_id;
	}
	
}
