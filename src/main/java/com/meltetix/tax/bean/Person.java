package com.meltetix.tax.bean;

/**
 * 保存过的登录用户 (a row of the user table)
 */
public class Person {
	private String username;
	/**
	 * password has no getter. Only username can be read through this class.
	 */
	private String password;

	public Person(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}
}
