package com.jalvenor.bean;

/**
 * Static fields, so every Taxpayer instance sees and writes the same single logged-in taxpayer.
 */
public class Taxpayer {

    public static String branch_id;//营业部ID

    public static String taxpayerCode;
    public static String pwd;
    public static String taxpayer_name;
    public static String bookable;
    /**
     * These three start as "" and not null, so string calls on them do not throw before login.
     */
    public static String personnel = "";
    public static String mobile = "";
    public static String addr = "";
    /**
     * Starts false until a login sets it.
     */
    public static boolean isLogin = false;

    /**
     * @return the taxpayerCode
     */
    public String getTaxpayerCode() {
        return taxpayerCode;
    }

    /**
     * @param taxpayerCode the taxpayerCode to set
     */
    public void setTaxpayerCode(String taxpayerCode) {
        // The instance setters assign to static fields, so setting a value on one object changes
        // it for every Taxpayer.
        this.taxpayerCode = taxpayerCode;
    }

    /**
     * @return the taxpayer_name
     */
    public String getTaxpayer_name() {
        return taxpayer_name;
    }

    /**
     * @param taxpayer_name the taxpayer_name to set
     */
    public void setTaxpayer_name(String taxpayer_name) {
        this.taxpayer_name = taxpayer_name;
    }

    /**
     * @return the personnel
     */
    public String getPersonnel() {
        return personnel;
    }

    /**
     * @param personnel the personnel to set
     */
    public void setPersonnel(String personnel) {
        this.personnel = personnel;
    }

    /**
     * @return the mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * @param mobile the mobile to set
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * @return the addr
     */
    public String getAddr() {
        return addr;
    }

    /**
     * @param addr the addr to set
     */
    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * @return the pwd
     */
    public String getPwd() {
        return pwd;
    }

    /**
     * @param pwd the pwd to set
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    /**
     * @return the bookable
     */
    public String getBookable() {
        return bookable;
    }

    /**
     * @param bookable the bookable to set
     */
    public void setBookable(String bookable) {
        this.bookable = bookable;
    }

    /**
     * @return the branch_id
     */
    public String getBranch_id() {
        return branch_id;
    }

    /**
     * @param branch_id the branch_id to set
     */
    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }
}
