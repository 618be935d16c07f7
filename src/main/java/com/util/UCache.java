/*
 * Serves responses for URLs from a file cache on external storage, or fetches them and stores them
 * there. Static startRequest makes a fresh UCache for each request, and requestURI checks for the
 * cache file. On a hit, the whole file is read and passed to the delegate as a successful
 * response. On a miss, the caller's delegate is kept in a field and the request runs with this
 * object as its delegate, so requestSuccess can write the bytes to the cache before forwarding.
 */
package com.util;

import android.os.Environment;

import com.net.FSHttpRequest;
import com.net.FSHttpResponse;
import com.net.FSHttpResponseDelegate;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网络请求的本地缓存 以requestURL的MD5作为文件名，如果本地已有缓存则直接读取本地 否则从网络请求并写入缓存
 */

public class UCache implements FSHttpResponseDelegate {
	/**
	 * Set only on the cache-miss path. Both callbacks forward through it, and when it is null the
	 * result is only cached or dropped.
	 */
	private FSHttpResponseDelegate responseDelegate;
	private String responseMethod;

	/**
	 * Instances are made only through startRequest, one per request, so the delegate fields of one
	 * request are never shared with another.
	 */
	private UCache() {

	}

	/**
	 * Resolves to JalveNor/JalveNorCache under external storage with a trailing separator, so the
	 * MD5 name can be appended directly.
	 */
	private static String getCacheDir() {
		return getApplicationDir() + "JalveNorCache" + File.separator;
	}

	private static String getApplicationDir() {
		return Environment.getExternalStorageDirectory() + File.separator + "JalveNor" + File.separator;
	}

	/**
	 * mkdirs also creates the parent JalveNor folder. It runs before every cache write.
	 */
	private void mkFolder() {
		File file = new File(getCacheDir());
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * The cache key is the MD5 of the whole URI under JalveNor/JalveNorCache on external storage,
	 * so any change in the query string makes a different entry.
	 */
	public static File getMD5File(String uri) {
		return (new File(getCacheDir() + UMD5.getMD5(uri)));
	}

	public static String getMD5FilePath(String uri) {
		return getCacheDir() + UMD5.getMD5(uri);
	}

	public boolean existCache(String uri) {
		return getMD5File(uri).exists();
	}

	public void requestURI(final String uri, FSHttpResponseDelegate delegate, final String responseMethod) {
		requestURI(uri, delegate, responseMethod, true);

	}

	public void requestURI(final String uri, FSHttpResponseDelegate delegate, final String responseMethod,
			boolean requestNet) {
		// A hit never touches the network, whatever requestNet says. Entries have no expiry; only
		// clearCache removes them.
		if (existCache(uri)) {
			File file = getMD5File(uri);
			try {
				FileInputStream inputStream = new FileInputStream(file);
				byte[] buffer = new byte[(int) file.length()];
				inputStream.read(buffer);
				inputStream.close();
				FSHttpResponse response = new FSHttpResponse();
				response.setCode(FSHttpResponse.ResposeCode_SUCCESS);
				response.setResponseByByte(buffer);
				// The string is decoded with the platform default charset.
				response.setResponseByString(new String(buffer));
				// On a hit the delegate is called on the caller's thread before requestURI
				// returns. A read error is only logged, and the delegate gets no callback.
				if (delegate != null) {
					delegate.requestSuccess(response, responseMethod);
				}
			} catch (IOException e) {
				ULog.error(e);
			}
		} else {

			try {
				// These are stored before the request starts so the asynchronous callback can
				// reach the caller's delegate.
				responseDelegate = delegate;
				this.responseMethod = responseMethod;
				// With true the request runs asynchronously and calls back into this object. With
				// false it blocks the calling thread and then takes the same paths: a 200 is saved
				// and forwarded, any other status is forwarded as a failure.
				if (requestNet) {
					FSHttpRequest.startRequest(uri, this, responseMethod);
				} else {
					FSHttpResponse fsResponse = FSHttpRequest.startRequest(uri);
					if (fsResponse.isSuccess()) {
						this.requestSuccess(fsResponse, responseMethod);
					} else {
						this.requestFail(fsResponse, responseMethod);
					}
				}
			} catch (Exception e) {
				ULog.error(e);
				// A null response means the request threw, as FSHttpRequest reports it.
				this.requestFail(null, responseMethod);
			}
		}
	}

	public static void startRequest(String uri, FSHttpResponseDelegate delegate, String responseMethod)
			throws Exception {
		startRequest(uri, delegate, responseMethod, true);
	}

	public static void startRequest(String uri, FSHttpResponseDelegate delegate, String responseMethod,
			boolean requestNet) throws Exception {

		(new UCache()).requestURI(uri, delegate, responseMethod, requestNet);
	}

	@Override
	public void requestSuccess(FSHttpResponse response, String responseMethod) {

		mkFolder();
		// The cache name comes from the response's request URL. The entry is found again only when
		// that string equals the uri later passed to existCache.
		File file = getMD5File(response.getRequestURL());
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(response.getResponseByByte());
			outStream.close();
		} catch (IOException e) {
			ULog.error(e);
		}
		if (responseDelegate != null) {
			responseDelegate.requestSuccess(response, responseMethod);
		}

	}

	@Override
	public void requestFail(FSHttpResponse response, String method) {
		if (responseDelegate != null) {
			responseDelegate.requestFail(response, method);
		}
	}

	public static void clearCache() {
		String path = getCacheDir();
		deleteFolder(path);
	}

	/**
	 * Files are deleted recursively, but the directories themselves, including the cache root,
	 * remain. A missing folder gives a null listing and returns at once.
	 */
	private static void deleteFolder(String pathName) {
		File file = new File(pathName);
		if (null == file)
			return;

		File[] subFile = file.listFiles();
		if (null == subFile){
			return;
		}
		for (File f : subFile) {
			if (f.isDirectory()) {
				deleteFolder(f.getAbsolutePath());
			} else {
				f.delete();
			}
		}
	}
}
