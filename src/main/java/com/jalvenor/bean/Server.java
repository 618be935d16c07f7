/*
 * Holds fixed server connection settings, the GBK text encoding, and a shared server time with its
 * date format.
 */
package com.jalvenor.bean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Server {

    //服务器host和port
    public final static String host = "203.0.113.10";
    public final static String port = "8080";

    public final static String EncodeMode = "GBK";

    public static Date ServerTime;
    /**
     * ZZ matches RFC 822 offsets such as +0800.
     */
    public final static DateFormat ServerTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ssZZ");
}
