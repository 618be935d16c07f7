/*
 * Sends every message to Log.i under one fixed tag when showLog is true; the two tagged overloads
 * put the caller's tag and "->" before the message.
 */
package com.meltetix.tax.util;

import android.util.Log;

/** 打印日志 */
public class HBLog {
	
    private static boolean showLog = true;
    private static final String TAG = "Dream";
	
    public static void d(String tag,String msg){
        if (showLog){
            Log.i(TAG, tag+"->"+msg);
        }
    }
	
    public static void d(String msg){
        if (showLog){
            Log.i(TAG, msg);
        }
    }
	
    public static void d(int tag,String msg){
        if (showLog){
            Log.i(TAG, tag+"->"+msg);
        }
    }
}
