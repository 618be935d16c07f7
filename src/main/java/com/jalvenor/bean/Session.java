/*
 * Names of the app's separate session stores: mobile, system properties, taxpayer, common, booking
 * and booking support.
 */
package com.jalvenor.bean;

public class Session {

    public static final String SESSION_MOBILE = "MobileSession";
    public static final String SESSION_SYS_PROP = "sysprop";
    public static final String SESSION_TAXPAYER = "TaxpayerSession";
    public static final String SESSION_COMMON = "CommonSession";
    public static final String SESSION_BOOKING = "BookingSession";
    public static final String SESSION_BOOKINGSUPPORT = "BookingSupportSession";
}
