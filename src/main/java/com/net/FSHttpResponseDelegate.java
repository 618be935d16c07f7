/*
 * Callbacks through which asynchronous requests return results, along with the caller's method
 * tag.
 */
package com.net;

public interface FSHttpResponseDelegate {
	public void requestSuccess(FSHttpResponse response,String method);
	public void requestFail(FSHttpResponse response,String method);
}
