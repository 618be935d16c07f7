package com.jalvenor.conf;

public class Constant {

	public static final int REQUEST_CODE = 3;
	/**
	 * The login and password screens pass this to setResult on success.
	 */
	public static final int RESULT_CODE = 4;

}
