/*
 * Holds default user id, password, identity and phone values in static fields shared app-wide.
 */
package com.jalvenor.bean;

public class User {

    private static final long serialVersionUID = 1L;
    public static String userid = "007";
    public static String password = "PASSWORD_PLACEHOLDER";
    public static String identity = "4312";
    public static String phone = "10000000000";

}
