package com.jalvenor.bean;

/**
 * Pairs a subtype id with a count held as a string.
 */
public class BookingOperation {

    private String subtype_id;

    private String deal_count;

    /**
     * @return the subtype_id
     */
    public String getSubtype_id() {
        return subtype_id;
    }

    /**
     * @param subtype_id the subtype_id to set
     */
    public void setSubtype_id(String subtype_id) {
        this.subtype_id = subtype_id;
    }

    /**
     * @return the deal_count
     */
    public String getDeal_count() {
        return deal_count;
    }

    /**
     * @param deal_count the deal_count to set
     */
    public void setDeal_count(String deal_count) {
        this.deal_count = deal_count;
    }

}
