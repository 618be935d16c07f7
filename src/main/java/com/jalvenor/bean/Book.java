package com.jalvenor.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 在线预约对象
 */
public class Book {
    // work status
    public static final String CANCELSTATUS = "3";
    /**
     * Every field is static, so the app holds a single booking at a time and every screen shares
     * it.
     */
    private static int locked;//0:未锁定 1：锁定
    /**
     * The CANCELSTATUS constant is the string "3", while this status is an int, so a comparison
     * needs a conversion.
     */
    private static int status;//0：已经批准 1：未完成 3：已取消
    private static int booktimeseg;
    private static Date booktimeseg_start;
    private static Date booktimeseg_end;
    private static boolean bookable;
    private static String bookdate;
    private static String booktime;
    private static String idtypeName;
    private static String tid;//预约流水号

    //预约登记成功时服务器返回的结果
    private static ArrayList<SubType> bookingSubtypeList = new ArrayList<SubType>();
    private static String branch_id;
    private static String branch_name;
    private static boolean isModify;
    private static String remarks;

    /**
     * Starts false until a booking is recorded with setBooked.
     */
    private static boolean isBooked = false;

    private static String taxpayerCode;

    private static String idtypeId;
    private static String bookingId;

    private static String schDateId;

    /**
     * @return the status
     */
    public static int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     */
    public static void setStatus(int status) {
        Book.status = status;
    }

    /**
     * @return the bookable
     */
    public static boolean getBookable() {
        return bookable;
    }

    /**
     * @param bookable the bookable to set
     */
    public static void setBookable(boolean bookable) {
        Book.bookable = bookable;
    }

    /**
     * @return the booktime
     */
    public static String getBooktime() {
        return booktime;
    }

    /**
     * @param booktime the booktime to set
     */
    public static void setBooktime(String booktime) {
        Book.booktime = booktime;
    }

    /**
     * @return the idtypeName
     */
    public static String getIdtypeName() {
        return idtypeName;
    }

    /**
     * @param idtypeName the idtypeName to set
     */
    public static void setIdtypeName(String idtypeName) {
        Book.idtypeName = idtypeName;
    }

    /**
     * Duplicates are not checked, so the same subtype can be added twice.
     */
    public static void addBookResult(SubType bookingSubtype) {
        bookingSubtypeList.add(bookingSubtype);
    }

    public static void removeBookingResult(SubType bookingSubtype) {
        // Removes by equals, so only the first matching entry goes.
        bookingSubtypeList.remove(bookingSubtype);
    }

    /**
     * Returns the first subtype whose name equals taxType, or null when none matches or the list
     * is empty; a subtype with a null name throws here.
     */
    public static SubType findBookSubtypeByTaxType(String taxType) {
        SubType mSubType = null;
        Iterator<SubType> subtypeIterator = bookingSubtypeList.iterator();
        while (subtypeIterator.hasNext()) {
            mSubType = subtypeIterator.next();
            // The match is by name, not by id, so two subtypes that share a name cannot be told
            // apart.
            if (mSubType.getSubtype_name().equals(taxType)) {
                return mSubType;
            }
        }
        return null;
    }

    /**
     * @return the bookdate
     */
    public static String getBookdate() {
        return bookdate;
    }

    /**
     * @param bookdate the bookdate to set
     */
    public static void setBookdate(String bookdate) {
        Book.bookdate = bookdate;
    }

    /**
     * @return the booktimeseg
     */
    public static int getBooktimeseg() {
        return booktimeseg;
    }

    /**
     * @param booktimeseg the booktimeseg to set
     */
    public static void setBooktimeseg(int booktimeseg) {
        Book.booktimeseg = booktimeseg;
    }

    /**
     * @return the booktimeseg_start
     */
    public static Date getBooktimeseg_start() {
        return booktimeseg_start;
    }

    /**
     * @param booktimeseg_start the booktimeseg_start to set
     */
    public static void setBooktimeseg_start(Date booktimeseg_start) {
        Book.booktimeseg_start = booktimeseg_start;
    }

    /**
     * @return the booktimeseg_end
     */
    public static Date getBooktimeseg_end() {
        return booktimeseg_end;
    }

    /**
     * @param booktimeseg_end the booktimeseg_end to set
     */
    public static void setBooktimeseg_end(Date booktimeseg_end) {
        Book.booktimeseg_end = booktimeseg_end;
    }

    /**
     * @return the branch_id
     */
    public static String getBranch_id() {
        return branch_id;
    }

    /**
     * @param branch_id the branch_id to set
     */
    public static void setBranch_id(String branch_id) {
        Book.branch_id = branch_id;
    }

    /**
     * @return the branch_name
     */
    public static String getBranch_name() {
        return branch_name;
    }

    /**
     * @param branch_name the branch_name to set
     */
    public static void setBranch_name(String branch_name) {
        Book.branch_name = branch_name;
    }

    /**
     * @return the isBooked
     */
    public static boolean isBooked() {
        return isBooked;
    }

    /**
     * @param isBooked the isBooked to set
     */
    public static void setBooked(boolean isBooked) {
        Book.isBooked = isBooked;
    }

    /**
     * @return the taxpayerCode
     */
    public static String getTaxpayerCode() {
        return taxpayerCode;
    }

    /**
     * @param taxpayerCode the taxpayerCode to set
     */
    public static void setTaxpayerCode(String taxpayerCode) {
        Book.taxpayerCode = taxpayerCode;
    }

    /**
     * @return the bookingresultList
     */
    public static ArrayList<SubType> getBookingresultList() {
        // Returns the live list itself, so a change made by a caller changes the booking state
        // too.
        return bookingSubtypeList;
    }

    /**
     * @param bookingresultList the bookingresultList to set
     */
    public static void setBookingresultList(ArrayList<SubType> bookingresultList) {
        // Replaces the list that addBookResult and findBookSubtypeByTaxType work on; passing null
        // makes those calls throw.
        Book.bookingSubtypeList = bookingresultList;
    }

    /**
     * @return the idtypeId
     */
    public static String getIdtypeId() {
        return idtypeId;
    }

    /**
     * @param idtypeId the idtypeId to set
     */
    public static void setIdtypeId(String idtypeId) {
        Book.idtypeId = idtypeId;
    }

    /**
     * @return the bookingId
     */
    public static String getBookingId() {
        return bookingId;
    }

    /**
     * @param bookingId the bookingId to set
     */
    public static void setBookingId(String bookingId) {
        Book.bookingId = bookingId;
    }

    /**
     * @return the isModify
     */
    public static boolean isModify() {
        return isModify;
    }

    /**
     * @param isModify the isModify to set
     */
    public static void setModify(boolean isModify) {
        Book.isModify = isModify;
    }

    /**
     * @return the remarks
     */
    public static String getRemarks() {
        return remarks;
    }

    /**
     * @param remarks the remarks to set
     */
    public static void setRemarks(String remarks) {
        Book.remarks = remarks;
    }

    /**
     * @return the schDateId
     */
    public static String getSchDateId() {
        return schDateId;
    }

    /**
     * @param schDateId the schDateId to set
     */
    public static void setSchDateId(String schDateId) {
        Book.schDateId = schDateId;
    }

    /**
     * @return the tid
     */
    public static String getTid() {
        return tid;
    }

    /**
     * @param tid the tid to set
     */
    public static void setTid(String tid) {
        Book.tid = tid;
    }

    /**
     * @return the locked
     */
    public static int getLocked() {
        return locked;
    }

    /**
     * @param locked the locked to set
     */
    public static void setLocked(int locked) {
        Book.locked = locked;
    }


}
