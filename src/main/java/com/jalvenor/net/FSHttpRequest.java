/*
 * Sends an HTTP GET or POST with Apache HttpClient, either blocking the caller or on a worker
 * thread, and wraps the reply in FSHttpResponse. The asynchronous path builds the request, runs it
 * on a new thread, converts the reply and posts the response, delegate and method to one static
 * Handler, which then calls requestSuccess or requestFail. Both paths send a PHPSESSID cookie from
 * a static field shared by every instance, and each 200 reply refreshes that field, so one session
 * id flows across all requests.
 */
package com.jalvenor.net;

import android.os.Handler;
import android.os.Message;

import com.util.UGzip;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FSHttpRequest {
	public enum RequestMethod{
		POST,
		GET,
	}
	private HttpUriRequest httprequest;
	private DefaultHttpClient httpClient;
	private FSHttpResponseDelegate syncResponseDelegate;
	private String responseMethod;
	public static String PHPSESSID = null;
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * first loads this class, and every async callback runs there. A null response goes to
	 * requestFail with null, status 200 goes to requestSuccess, and any other status goes to
	 * requestFail with the response.
	 */
	private static Handler responseCompleteHandler = new Handler(){  
        @Override  
        public void handleMessage(android.os.Message msg) {  
            super.handleMessage(msg);  
            // Indices 0, 1 and 2 must match the order requestComplete packs them in.
            Object[] array = (Object[])msg.obj;
            FSHttpResponse fs_response = (FSHttpResponse)array[0];
            FSHttpResponseDelegate delegate = (FSHttpResponseDelegate)array[1];
    		String method = (String)array[2];
    		if(fs_response==null){
    			delegate.requestFail(null,method);
    		}else if(fs_response.isSuccess()){
    			if(delegate!=null){
    				delegate.requestSuccess(fs_response,method);
    			}
    		}else{
    			if(delegate!=null){
    				delegate.requestFail(fs_response,method);
    			}
    		}
    		
        }  
    }; 
    
    /**
     * Blocking form: runs on the caller's thread with 5000 ms timeouts and throws network errors
     * instead of calling a delegate.
     */
    public static FSHttpResponse startRequest(String uri) throws ClientProtocolException, IOException{
    	return new FSHttpRequest().request(uri);
    }
    
    public static void startRequest(String uri,FSHttpResponseDelegate delegate,String method) throws Exception{
    	new FSHttpRequest().request(uri, delegate,method);
    }
    
    /**
     * A fresh instance per call keeps the request, client and thread of concurrent calls apart;
     * only PHPSESSID is shared.
     */
    public static void startRequest(RequestMethod requestMethod,String uri,FSHttpResponseDelegate delegate,String method) throws Exception{
    	new FSHttpRequest(requestMethod).request(uri, delegate,method);
    }
    private Thread requestThread;
	private RequestMethod requestMethod = RequestMethod.GET;
	
	public FSHttpRequest(){
		requestThread  =  null;
	}
	
	public FSHttpRequest(RequestMethod requestMethod){
		this.requestMethod = requestMethod;
		requestThread  =  null;
	}
	
	private void requestComplete(FSHttpResponse fs_response){
		Message msg = new Message();  
		Object[] array = new Object[]{fs_response,syncResponseDelegate,responseMethod};
		msg.obj = array;
		responseCompleteHandler.sendMessage(msg);  
	}
	
	/**
	 * Aborts the request under way, so its worker ends through requestFail (Thread.stop is
	 * unsupported on Android).
	 */
	public void cancel(){
		// requestThread is set only by the asynchronous request and is not cleared when it
		// finishes, so a later cancel still calls abort.
		if(requestThread!=null){
			httprequest.abort();
			requestThread  =  null;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void request(final String uri,FSHttpResponseDelegate delegate,String method)throws Exception{
		// Checked before the thread starts, so the async path never posts a null delegate to the
		// Handler.
		if(delegate==null) throw new Exception("FSHttpResponseDelegate is null");
		syncResponseDelegate = delegate;
		responseMethod = method;
		httprequest = getRequestByMethod(uri,this.requestMethod);
		httprequest.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
		requestThread  =  new Thread(new Runnable() {
		     
		    @Override
		    public void run() {
		    	try{
		    		// Only a non-empty host with request params leads to a network call; otherwise
		    		// the thread ends and no callback is posted.
		    		if(!"".equals(httprequest.getURI().getHost())&&httprequest.getParams()!=null){
		    			HttpParams httpParameters = new BasicHttpParams();
		    			// Connect, socket read and connection-manager waits are each 2000 ms here,
		    			// against 5000 ms on the blocking path.
		    			HttpConnectionParams.setConnectionTimeout(httpParameters, 2000);
			    		HttpConnectionParams.setSoTimeout(httpParameters, 2000);
			    		ConnManagerParams.setTimeout(httpParameters, 2000);
			    		HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
			    		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
			    		HttpClientParams.setRedirecting(httpParameters, true);
			    		httpClient = new DefaultHttpClient(httpParameters);
			    		HttpResponse response = httpClient.execute(httprequest);
			    		FSHttpResponse fs_response = getFSHttpResponseByHttpResponse(response,uri);
			    		requestComplete(fs_response);
		    		}
		    	}catch (Exception e) {
		    		try {
		    			requestComplete(null);
		    		} catch (Exception e1) {
		    			e1.printStackTrace();
		    		}
				}
		    }		     
		}, "FSHttpRequest");
		 requestThread.start();
		
	}
	
	public FSHttpResponse request(String uri)throws ClientProtocolException, IOException{
		httprequest = getRequestByMethod(uri,this.requestMethod);
		httprequest.setHeader("User-Agents", "Safari");
		httprequest.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		ConnManagerParams.setTimeout(httpParameters, 5000);
		HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
		HttpClientParams.setRedirecting(httpParameters, true);
		httpClient = new DefaultHttpClient(httpParameters);
		HttpResponse response = httpClient.execute(httprequest);
		return  getFSHttpResponseByHttpResponse(response,uri);
	}
	
	@SuppressWarnings("deprecation")
	private FSHttpResponse getFSHttpResponseByHttpResponse(HttpResponse response,String uri){
		
		FSHttpResponse fs_response = new FSHttpResponse();
		// Status and URL are set for every reply, but the body is read only for status 200, so
		// other replies carry null bodies.
		fs_response.setCode(response.getStatusLine().getStatusCode());
		fs_response.setRequestURL(uri);
		
		boolean success = fs_response.isSuccess();
		try {
			if(success){
				//			对请求包体作了GZIP解压处理
				String res = UGzip.getContentStringFromGZIP(response);
				if(res!=null){
					// Drops a leading U+FEFF byte-order mark so callers parsing the text do not
					// see it as a first character.
					if(res.startsWith("\uFEFF")) {
						res = res.substring(1);
					}
				}
				// Stores the first cookie named PHPSESSID in the static field, so the next request
				// from any instance sends it.
				CookieStore mCookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				for (int i = 0; i < cookies.size(); i++) {
					if ("PHPSESSID".equals(cookies.get(i).getName())) {
						PHPSESSID = cookies.get(i).getValue();
						break;
					}
				}
				// If the body is null, getBytes throws and the empty catch leaves both body fields
				// null while the code stays 200.
				byte[] bytes = res.getBytes();
				fs_response.setResponseByByte(bytes);
				fs_response.setResponseByString(new String(bytes,"utf-8"));
			}
		} catch (Exception e) {
			
		}
		return fs_response;
	}
	
	private HttpUriRequest getRequestByMethod(String uri,RequestMethod requestMethod){
		HttpUriRequest request;
		// A null requestMethod makes the switch throw NullPointerException; POST is built with no
		// body.
		switch(requestMethod){
		case POST:
			request = new HttpPost(uri);
			break;
		case GET:
			request = new HttpGet(uri);
			break;
		default:
			request = new HttpGet(uri);
		}
		return request;
	}
}
