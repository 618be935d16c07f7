package com.jalvenor.bean;

/**
 * The waiting count for one hour of today.
 */
public class TodayWaitCountDistribution {

    //区间数
    private String hour;

    //排队人数
    private String wait_count;

    /**
     * @return the hour
     */
    public String getHour() {
        return hour;
    }

    /**
     * @param hour the hour to set
     */
    public void setHour(String hour) {
        this.hour = hour;
    }

    /**
     * @return the wait_count
     */
    public String getWait_count() {
        return wait_count;
    }

    /**
     * @param wait_count the wait_count to set
     */
    public void setWait_count(String wait_count) {
        this.wait_count = wait_count;
    }

}
