package com.jalvenor.bean;

/**
 * A business item (细类) of a ticket group, with the count of it a booking asks for.
 */
public class SubType {

	private String subtype_id;

	private String subtype_name;

	private String branch_id;

	private String description;

	/**
	 * dealCount is 0 until setDealCount is called. It is the only numeric field, while the ids
	 * stay text.
	 */
	private int dealCount;

	public String getSubtype_id() {
		return subtype_id;
	}

	public void setSubtype_id(String subtype_id) {
		this.subtype_id = subtype_id;
	}

	public String getSubtype_name() {
		return subtype_name;
	}

	public void setSubtype_name(String subtype_name) {
		this.subtype_name = subtype_name;
	}

	/**
	 * branch_id and description have setters but no getters here.
	 */
	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDealCount() {
		return dealCount;
	}

	public void setDealCount(int dealCount) {
		this.dealCount = dealCount;
	}
}
