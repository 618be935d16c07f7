package com.jalvenor.bean;

import java.util.ArrayList;

/**
 * A ticket group as the server sends it; tlg_id and tlg_name drive the buttons drawn by
 * TicketGroupListViewAdapter.
 */
public class TicketGroup {

    private String tlg_id;
    private String tlg_name;
    private String description;
    /**
     * Held as a string, unlike Book.bookable, which is a boolean.
     */
    private String bookable;
    /**
     * The count is a string, so parse it before any comparison.
     */
    private String win_count;
    private String branch_id;//营业部ID
    /**
     * May stay null if it is never set; callers should check before iterating.
     */
    private ArrayList<SubType> subtypelist;

    /**
     * @return the tlg_id
     */
    public String getTlg_id() {
        return tlg_id;
    }

    /**
     * @param tlg_id the tlg_id to set
     */
    public void setTlg_id(String tlg_id) {
        this.tlg_id = tlg_id;
    }

    /**
     * @return the tlg_name
     */
    public String getTlg_name() {
        return tlg_name;
    }

    /**
     * @param tlg_name the tlg_name to set
     */
    public void setTlg_name(String tlg_name) {
        this.tlg_name = tlg_name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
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
     * @return the win_count
     */
    public String getWin_count() {
        return win_count;
    }

    /**
     * @param win_count the win_count to set
     */
    public void setWin_count(String win_count) {
        this.win_count = win_count;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public ArrayList<SubType> getSubtypelist() {
        // Returns the stored list itself, so a change made by a caller changes this group too.
        return subtypelist;
    }

    public void setSubtypelist(ArrayList<SubType> subtypelist) {
        this.subtypelist = subtypelist;
    }
}
