/*
 * Contract for sending a NetParameters request and reporting its outcome to a NetResponseListener.
 */
package com.meltetix.tax.api;

import android.content.Context;

public interface NetRequestInterface {
    String REQUESTYPE="requestype";
    String REQUESTBYPOST="post";
    String REQUESTBYGET="get";
    void dorequest(NetParameters url,NetResponseListener listener,Context context,int objectType);

}
