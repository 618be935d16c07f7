/*
 * Sends HTTP GET or POST requests through Apache HttpClient and turns each reply into an
 * FSHttpResponse. The asynchronous entry points store the delegate and a method tag chosen by the
 * caller, then start a worker thread. That thread configures a fresh client with timeouts and gzip
 * handling, executes the request, converts the reply and passes it to requestComplete.
 * requestComplete posts the result to a main-looper Handler, which calls requestSuccess or
 * requestFail. request(String) does the same conversion synchronously on the caller's thread. The
 * static PHPSESSID is shared by every instance: request sends it as a cookie header, postRequest
 * does not, and each successful conversion refreshes it.
 */
package com.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.util.UGzip;
import com.util.UrlFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class FSHttpRequest {
	
	/**
	 * Starts as null. Because string concatenation is used, the first request sends the header
	 * "PHPSESSID=null" until a successful response with that cookie sets a value.
	 */
	public static String PHPSESSID = null;
	
	/**
	 * Blocking GET on the caller's thread. Connection and protocol errors propagate to the caller
	 * instead of reaching a delegate.
	 */
	public static FSHttpResponse startRequest(String uri) throws ClientProtocolException,IOException{
		return new FSHttpRequest().request(uri);
	}
	
	public static void startRequest(String uri,FSHttpResponseDelegate delegate,String method) throws Exception{
		 new FSHttpRequest().request(uri, delegate,method);
	}
	
	public static void startRequest(RequestMethod method,String uri,FSHttpResponseDelegate delegate,String responseMethod) throws Exception{
		new FSHttpRequest(method).request(uri,delegate,responseMethod);
	}
	
	/**
	 * postRequest always builds its own HttpPost, so the method argument does not change the HTTP
	 * verb here.
	 */
	public static void startRequest(RequestMethod method,String uri,FSHttpResponseDelegate delegate,String responseMethod,String xmlParam) throws Exception{
        new FSHttpRequest(method).postRequest(uri,delegate,responseMethod,xmlParam); 
	}
	
	/**
	 * Captured by request or postRequest and read by requestComplete. Starting a second request on
	 * the same instance overwrites them.
	 */
	private FSHttpResponseDelegate syncResponseDelegate;
    private String responseMethod;
    
    /**
     * Bound to the main looper, whichever thread first loads this class, so delegate callbacks run
     * on the main thread. args holds the response, the delegate and the method name, in that order.
     */
    private static Handler responseCompleteHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            Object[] args = (Object[])msg.obj;
            FSHttpResponse fs_response = (FSHttpResponse)args[0];
            FSHttpResponseDelegate delegate = (FSHttpResponseDelegate)args[1];
            String method = (String)args[2];
            
            // request and postRequest reject a null delegate, so a null response, which comes from
            // an exception on the worker thread, always takes this branch.
            if( fs_response == null && delegate != null){
                delegate.requestFail(null,method);
            }
            else if( fs_response.isSuccess() ){
                if( delegate != null ){
                    delegate.requestSuccess(fs_response,method);
                }
            }
            else{
                if( delegate != null )
                    delegate.requestFail(fs_response,method);
            }
        }
    };
	
    /**
     * 10 seconds to open the connection. The 5-second SOCKET_TIMEOUT is used both as the read
     * timeout and as the wait for a pooled connection.
     */
    private final int CONNECT_TIMEOUT = 10000; //单位毫秒
	private final int SOCKET_TIMEOUT = 5000;   //单位毫秒
	private final int SOCKET_BUFFER_SIZE = 8192;
	
	/**
	 * A new client is created on every call, and getFSHttpResponseByHttpResponse reads this
	 * field's cookie store. It must therefore still hold the client that executed the request when
	 * the reply is converted.
	 */
	private DefaultHttpClient httpClient;
	/**
	 * Stays GET when the no-argument constructor is used.
	 */
	private RequestMethod requestMethod = RequestMethod.GET;
	private HttpUriRequest httprequest;
	
	private Thread requestThread = null;
	
	public FSHttpRequest(){
	}
	
	public FSHttpRequest(RequestMethod requestMethod){
		this.requestMethod = requestMethod;
	}
	
	public void cancel(){
		if( requestThread != null){
			// Thread.stop is unsupported on Android; aborting the request ends its blocking call,
			// and the thread then reports a failure.
			(httpPost != null ? httpPost : httprequest).abort();
			// Clearing the field makes a second cancel call do nothing.
			requestThread = null;
		}
	}
	
	/**
	 * Kept in a field so that cancel can abort it while the worker thread is blocked in execute.
	 */
	private HttpPost httpPost;
	public void postRequest(final String url,FSHttpResponseDelegate delegate,String method,String xmlParam) throws Exception{
        if( delegate == null)
            throw new Exception("FSHttpResponseDelegate is null");
        
        syncResponseDelegate = delegate;
        responseMethod = method;
        
        httpPost = new HttpPost(UrlFactory.toServer(url));
		// UTF-8, the encoding that the XML declaration of the body names.
		StringEntity entity = new StringEntity(xmlParam, "UTF-8");
		httpPost.setEntity(entity);
		// Unlike request, no PHPSESSID cookie header is added, and the new client starts with an
		// empty cookie store.
		httpPost.addHeader("Content-Type","text/xml");
		requestThread = new Thread( new Runnable(){

			@Override
			public void run() {
				try{
	                if( httpPost != null ){
	                    
	                        HttpParams params = new BasicHttpParams();
	                        
		                    HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		                    HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		                    ConnManagerParams.setTimeout(params, SOCKET_TIMEOUT);
		                    
		                    // Each call builds a new client, so skipping the stale-connection
		                    // check saves a round trip per request.
		                    HttpConnectionParams.setStaleCheckingEnabled(params, false);
		    				HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE );
		                    HttpClientParams.setRedirecting(params, true);
	                        
		                    httpClient = new DefaultHttpClient(params);
		                    
		                    // Asks for gzip only when the caller has not already set
		                    // Accept-Encoding.
		                    httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

		    					@Override
		    					public void process(HttpRequest request, HttpContext context)throws HttpException, IOException {
		    						if(!request.containsHeader("Accept-Encoding")){
		    							request.addHeader("Accept-Encoding", "gzip");
		    						}
		    					}
		    				});
		                    
		    				// Wraps the entity only when one Content-Encoding element is gzip,
		    				// case-insensitively. For example, "gzip" is unpacked on read, while
		    				// "deflate" is left as it is.
		    				httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

		    					@Override
		    					public void process(HttpResponse response, HttpContext context)throws HttpException, IOException {
		    						HttpEntity entity = response.getEntity();
		    						if (entity == null) {
		    							return;
		    						}
		    						Header ceheader = entity.getContentEncoding();
		    						if (ceheader != null) {

		    							HeaderElement[] codecs = ceheader.getElements();
		    							for (int i = 0; i < codecs.length; i++) {
		    								if (codecs[i].getName().equalsIgnoreCase(
		    										"gzip")) {
		    									response.setEntity(new GzipDecompressingEntity(
		    											response.getEntity()));
		    									return;
		    								}
		    							}
		    						}
		    					}
		    				});
		                    
	                        // Blocks until a reply arrives or a timeout expires. If cancel aborts
	                        // the request, this throws and the catch reports failure.
	                        HttpResponse response = httpClient.execute(httpPost);
					
	                        // Records the caller's url as the request URL, not the address
	                        // produced by UrlFactory.toServer.
	                        FSHttpResponse fs_response = getFSHttpResponseByHttpResponse(response,url);
						
	                        requestComplete(fs_response);
	                }	
	            }
	            catch(Exception e){
	            	// Passing null makes the main-thread handler call requestFail(null, method).
	            	try {
						requestComplete(null);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
	            }
				finally{
					// The body has already been read into memory during conversion, so shutting
					// down the connections here does not affect what the delegate receives.
					httpClient.getConnectionManager().shutdown();
				}
			}
	        	
        }, "FSHttpRequest");
		requestThread.start();
    }
	
	public void request(final String uri,FSHttpResponseDelegate delegate,String method) throws Exception{
        if( delegate == null)
            throw new Exception("FSHttpResponseDelegate is null");
        
        syncResponseDelegate = delegate;
        responseMethod = method;
        
        // When requestMethod is POST, this builds an HttpPost with no body.
        httprequest = getRequestByMethod(uri,requestMethod);
        httprequest.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
        
        requestThread = new Thread( new Runnable(){

			@Override
			public void run() {
				try{
	                // A URI whose host is the empty string is skipped: nothing is sent and no
	                // callback is posted to the delegate.
	                if( !"".equals(httprequest.getURI().getHost()) && httprequest.getParams() != null){
	                    
	                        HttpParams params = new BasicHttpParams();
	                        
		                    HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		                    HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		                    ConnManagerParams.setTimeout(params, SOCKET_TIMEOUT);
		                    
		                    HttpConnectionParams.setStaleCheckingEnabled(params, false);
		    				HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE );
		                    HttpClientParams.setRedirecting(params, true);
		                        
		                    httpClient = new DefaultHttpClient(params);
		                    
		                    httpClient.addRequestInterceptor(new HttpRequestInterceptor() {

		    					@Override
		    					public void process(HttpRequest request, HttpContext context)throws HttpException, IOException {
		    						if(!request.containsHeader("Accept-Encoding")){
		    							request.addHeader("Accept-Encoding", "gzip");
		    						}
		    					}
		    				});
		                    
		    				httpClient.addResponseInterceptor(new HttpResponseInterceptor() {

		    					@Override
		    					public void process(HttpResponse response, HttpContext context)throws HttpException, IOException {
		    						HttpEntity entity = response.getEntity();
		    						if (entity == null) {
		    							return;
		    						}
		    						Header ceheader = entity.getContentEncoding();
		    						if (ceheader != null) {

		    							HeaderElement[] codecs = ceheader.getElements();
		    							for (int i = 0; i < codecs.length; i++) {
		    								if (codecs[i].getName().equalsIgnoreCase(
		    										"gzip")) {
		    									response.setEntity(new GzipDecompressingEntity(
		    											response.getEntity()));
		    									return;
		    								}
		    							}
		    						}
		    					}
		    				});
		                    
	                        HttpResponse response = httpClient.execute(httprequest);
					
	                        FSHttpResponse fs_response = getFSHttpResponseByHttpResponse(response,uri);
						
	                        requestComplete(fs_response);
	                }	
	            }
	            catch(Exception e){
	            	try {
						requestComplete(null);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
	            }
				finally{
					// No client was created when the host was empty.
					if( httpClient != null )
						httpClient.getConnectionManager().shutdown();
				}
			}
	        	
        }, "FSHttpRequest");
        requestThread.start();
    }
	
	/**
	 * Packs the response, delegate and tag in the order handleMessage unpacks them. Posting to the
	 * main looper means the callback runs later on the main thread, not during this call.
	 */
	private void requestComplete(FSHttpResponse fs_response){
        Message msg = new Message();
        Object[] args = new Object[3];
        args[0] = fs_response;
        args[1] = syncResponseDelegate;
        args[2] = responseMethod;
        
        msg.obj = args;
        System.out.println("---------------"+args);
        responseCompleteHandler.sendMessage(msg);
    }
	

	/**
	 * Unlike the asynchronous path, this adds no gzip interceptors and lets every exception reach
	 * the caller.
	 */
	public FSHttpResponse request(String uri)throws ClientProtocolException,IOException{
		httprequest = getRequestByMethod(uri,requestMethod);
		
		httprequest.setHeader("User-Agents", "Safari");
		httprequest.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
		
		HttpResponse response = null;
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		ConnManagerParams.setTimeout(params, SOCKET_TIMEOUT);
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, SOCKET_BUFFER_SIZE );
        HttpClientParams.setRedirecting(params, true);
		
        httpClient = new DefaultHttpClient(params);
		response = httpClient.execute(httprequest);
		
		return getFSHttpResponseByHttpResponse(response,uri);
	}
	
	
	
	/**
	 * Only a 200 reply has its body read; any other reply returns with just the code and URL set.
	 * If reading fails, the exception is printed and a 200 response is returned with null body
	 * fields, for example when res is null and getBytes throws.
	 */
	private FSHttpResponse getFSHttpResponseByHttpResponse(HttpResponse response,String uri){
		FSHttpResponse fs_response = new FSHttpResponse();
		fs_response.setCode(response.getStatusLine().getStatusCode());
		fs_response.setRequestURL(uri);
		
		if( fs_response.isSuccess() ){
			try {
				String res = UGzip.getContentStringFromGZIP(response);
				if ( res != null && res.startsWith("\ufeff") ){
					res = res.substring(1);
				}
				
				// Takes the first cookie named PHPSESSID from the client that made this call. On
				// asynchronous requests this runs on the worker thread.
				CookieStore mCookieStore = httpClient.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				for ( int i = 0; i < cookies.size(); i ++ ){
					if ( "PHPSESSID".equals(cookies.get(i).getName()) ){
						PHPSESSID =cookies.get(i).getValue();
						break;
					}
				}
				
				// Encodes the text as GBK and decodes it again, so characters GBK cannot encode
				// are replaced in both the byte and the string copies.
				byte[] bytes = res.getBytes("GBK");
				fs_response.setResponseByByte(bytes);
				fs_response.setResponseByString(new String(bytes,"GBK"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fs_response;
	}
	
	
	/**
	 * Converts the address with UrlFactory.toServer before building the request. The default
	 * branch falls back to GET.
	 */
	private HttpUriRequest getRequestByMethod(String uri,RequestMethod method){
		HttpUriRequest request;
		uri = UrlFactory.toServer(uri);
		switch (method) {
		case POST:
			request = new HttpPost(uri);
			break;
		case GET:
			request = new HttpGet(uri);
			break;
		default:
			request = new HttpGet(uri);
			break;
		}
		return request;
	}

	/**
	 * Decompresses the wrapped body: each getContent call puts a new GZIPInputStream over the
	 * wrapped entity's stream.
	 */
	static class GzipDecompressingEntity extends HttpEntityWrapper {

		public GzipDecompressingEntity(final HttpEntity entity) {
			super(entity);
		}

		@Override
		public InputStream getContent()throws IOException {
			InputStream wrappedin = wrappedEntity.getContent();
			return new GZIPInputStream(wrappedin);
		}

		@Override
		public long getContentLength() {
			// -1 reports an unknown length, because the decompressed size differs from the
			// compressed Content-Length.
			return -1;
		}
	}
	
	public enum RequestMethod{
		POST,GET
	}

}
