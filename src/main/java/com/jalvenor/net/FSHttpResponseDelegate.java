package com.jalvenor.net;

/**
 * 此类主要处理http请求应答后，执行的逻辑
 */
public interface FSHttpResponseDelegate {
	
	/**
	 * 应答成功
	 * @param response fsResponse
	 * @param method 请求方法
	 */
	public void requestSuccess(FSHttpResponse response,String method);
	/**
	 * 应答失败
	 * @param response fsResponse
	 * @param method 请求方法
	 */
	public void requestFail(FSHttpResponse response,String method);
}
