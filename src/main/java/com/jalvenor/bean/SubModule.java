package com.jalvenor.bean;

/**
 * One entry of a module's grid, shown by its name.
 */
public class SubModule {

	/**
	 * Only a getter exists, and the field starts as null.
	 */
	private String subModuleName;

	public String getSubModuleName() {
		return subModuleName;
	}
}
