/*
 * Its message is the status code and response body that WeiboAPI.request builds.
 */
package com.meltetix.tax.wbapi;

/**
 * 微博接口返回的错误（HTTP 状态不是 200）
 */
public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
