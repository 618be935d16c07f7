package com.jalvenor.bean;

/**
 * One day of the booking calendar, with every value kept as a server string.
 */
public class BookingDayRemain {

    private String cal_day;

    /**
     * A count held as text, so callers must parse it before doing any arithmetic.
     */
    private String remain_count;

    private String isHoliday;

    /**
     * The same name as the field in Book, where the day chosen for a booking is recorded.
     */
    private String schDateId;

    /**
     * @return the cal_day
     */
    public String getCal_day() {
        return cal_day;
    }

    /**
     * @param cal_day the cal_day to set
     */
    public void setCal_day(String cal_day) {
        this.cal_day = cal_day;
    }

    /**
     * @return the remain_count
     */
    public String getRemain_count() {
        return remain_count;
    }

    /**
     * @param remain_count the remain_count to set
     */
    public void setRemain_count(String remain_count) {
        this.remain_count = remain_count;
    }

    /**
     * @return the isHoliday
     */
    public String getIsHoliday() {
        return isHoliday;
    }

    /**
     * @param isHoliday the isHoliday to set
     */
    public void setIsHoliday(String isHoliday) {
        this.isHoliday = isHoliday;
    }

    /**
     * @return the schDateId
     */
    public String getSchDateId() {
        return schDateId;
    }

    /**
     * @param schDateId the schDateId to set
     */
    public void setSchDateId(String schDateId) {
        this.schDateId = schDateId;
    }

}
