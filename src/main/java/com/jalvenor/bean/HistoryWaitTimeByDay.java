package com.jalvenor.bean;

/**
 * Wait times for one day, held as strings; the history value is kept beside the real one for
 * comparison.
 */
public class HistoryWaitTimeByDay {
    /*表示日期*/
    private String day;
    /*实际等待时间*/
    private String real_wait_time;

    /**
     * A string like the others, so callers parse it themselves.
     */
    private String history_wait_time;

    /**
     * @return the day
     */
    public String getDay() {
        return day;
    }

    /**
     * @param day the day to set
     */
    public void setDay(String day) {
        this.day = day;
    }

    /**
     * @return the real_wait_time
     */
    public String getReal_wait_time() {
        return real_wait_time;
    }

    /**
     * @param real_wait_time the real_wait_time to set
     */
    public void setReal_wait_time(String real_wait_time) {
        this.real_wait_time = real_wait_time;
    }

    /**
     * @return the history_wait_time
     */
    public String getHistory_wait_time() {
        return history_wait_time;
    }

    /**
     * @param history_wait_time the history_wait_time to set
     */
    public void setHistory_wait_time(String history_wait_time) {
        this.history_wait_time = history_wait_time;
    }
}
