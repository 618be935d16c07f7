/*
 * Adds nothing to AllNews. It gives a separate type built from the same four fields.
 */
package com.meltetix.tax.bean;

/**
 * 知识库、法规库列表的一行；作为 AllNews 点击后打开文章页
 */
public class Knowledge extends AllNews {

	public Knowledge(String title, String time, String id, String contents) {
		super(title, time, id, contents);
	}

}
