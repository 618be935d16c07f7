/*
 * Callbacks for a request's outcome: the response text, an I/O failure or a WeiboException.
 */
package com.meltetix.tax.wbapi;

import java.io.IOException;

public interface RequestListener {

    public void onComplete(String response);
    
    public void onIOException(IOException e);
    
    public void onError(WeiboException e);
    
}
