/*
 * Holds a mutable list of Entity objects, exposed through a plain getter and setter.
 */
package com.meltetix.tax.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 * @ClassName: Askaccept
 *
 */
public class Askaccept{
	
	/**
	 * Starts as an empty list, not null, but the setter may swap in any list, including null.
	 */
	public List<Entity> ens = new ArrayList<Entity>();

	public List<Entity> getEns() {
		return ens;
	}

	public void setEns(List<Entity> ens) {
		this.ens = ens;
	}
}
