/*
 * Adds nothing to AllNews; the constructor passes title, time, id and contents straight up.
 */
package com.meltetix.tax.bean;

public class HandClass extends AllNews {

	public HandClass(String title, String time, String id, String contents) {
		super(title, time, id, contents);
	}

}
