/*
 * Holds a plain title and content pair. The fields are public, and each has a getter and a setter.
 */
package com.meltetix.tax.bean;

/**
 * 回执查询结果的一项：标题与内容
 */
public class Entity {
	public String title;
	public String content;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
