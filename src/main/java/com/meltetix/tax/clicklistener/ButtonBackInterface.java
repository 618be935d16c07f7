/*
 * Declares one callback, backPressed, taking no arguments and returning nothing.
 */
package com.meltetix.tax.clicklistener;

public interface ButtonBackInterface {
	
	/**
	 * 向Activity传递按返回键信息的接口
	 */
	public void backPressed();
}
