package com.jalvenor.conf;

public class Constant {

	public static final int REQUEST_CODE = 3;
	/**
	 * The login and password screens pass this to setResult on success.
	 * The booking screens return it too, so each screen that started one with REQUEST_CODE
	 * closes in turn.
	 */
	public static final int RESULT_CODE = 4;

}
