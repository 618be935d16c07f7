/*
 * Receives a request's result bean or its exception, together with the objectType code.
 */
package com.meltetix.tax.api;

public interface NetResponseListener {
    public void onComplete(Object bean,int objectType);
    
    public void onException(Exception e,int objectType);
}
