/*
 * Holds a booking's subtype id, taxtype and count in static fields.
 */
package com.jalvenor.bean;

/**
 * 预约成功后服务器返回的结果
 */
public class BookingResult {

    private static String subTypeId;
    private static int num;//该业务已预约办理的人数
    private static String taxtype;
}
