package com.jalvenor.bean;

import com.jalvenor.conf.ConfigData;

import java.util.Iterator;

/**
 * A branch record; the lookups at the end search the shared ConfigData.branchList.
 */
public class Branch {

    private String parent_id;//上级营业部ID
    private String branch_id;//营业部ID
    private String branch_name;//营业部名称
    private String short_code;//营业部二维码标识
    private String branch_ip;//营业部位置IP
    private String branch_addr;//营业部地址
    private String max_time;//排队人员最大等待时间 (分)
    private String wait_count;//排队人员
    private String ext_id;

    @Override
    public String toString() {
        return "Branch [parent_id=" + parent_id + ", branch_id=" + branch_id
                + ", branch_name=" + branch_name + ", short_code=" + short_code
                + ", branch_ip=" + branch_ip + ", branch_addr=" + branch_addr
                + ", wait_count=" + wait_count + ", max_time=" + max_time + "]";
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

    /**
     * @return the short_code
     */
    public String getShort_code() {
        return short_code;
    }

    /**
     * @param short_code the short_code to set
     */
    public void setShort_code(String short_code) {
        this.short_code = short_code;
    }

    /**
     * @return the branch_ip
     */
    public String getBranch_ip() {
        return branch_ip;
    }

    /**
     * @param branch_ip the branch_ip to set
     */
    public void setBranch_ip(String branch_ip) {
        this.branch_ip = branch_ip;
    }

    /**
     * @return the wait_count
     */
    public String getWait_count() {
        // Returns "?" in place of null so screens can show the value directly; callers must not
        // parse it as a number without a check.
        return wait_count == null ? "?" : wait_count;
    }

    /**
     * @param wait_count the wait_count to set
     */
    public void setWait_count(String wait_count) {

        // Null is stored as "?", so the getter never returns null.
        if (wait_count == null) {
            this.wait_count = "?";
        } else {
            this.wait_count = wait_count;
        }

    }

    /**
     * @return the max_time
     */
    public String getMax_time() {
        // Same "?" placeholder as wait_count, for a null value.
        return max_time == null ? "?" : max_time;
    }

    /**
     * @param max_time the max_time to set
     */
    public void setMax_time(String max_time) {

        if (max_time == null) {
            this.max_time = "?";
        } else {
            this.max_time = max_time;
        }
    }

    /**
     * @return the branch_name
     */
    public String getBranch_name() {
        return branch_name;
    }

    /**
     * @param branch_name the branch_name to set
     */
    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    /**
     * @return the branch_addr
     */
    public String getBranch_addr() {
        return branch_addr;
    }

    /**
     * @param branch_addr the branch_addr to set
     */
    public void setBranch_addr(String branch_addr) {
        this.branch_addr = branch_addr;
    }

    /**
     * @return the parent_id
     */
    public String getParent_id() {
        return parent_id;
    }

    /**
     * @param parent_id the parent_id to set
     */
    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    /**
     * @return the ext_id
     */
    public String getExt_id() {
        return ext_id;
    }

    /**
     * @param ext_id the ext_id to set
     */
    public void setExt_id(String ext_id) {
        this.ext_id = ext_id;
    }

    /**
     * 通过id查询营业部名称
     */
    public static String findBranchNameById(String branch_id) {
        // Linear search that returns the first match or null; a branch with a null id throws here.
        for (Branch branch : ConfigData.branchList) {
            if (branch.getBranch_id().equals(branch_id)) {
                return branch.getBranch_name();
            }
        }
        return null;
    }

    /**
     * 通过id查询营业部对象
     */
    public static Branch findBranchById(String branch_id) {
        // Same search as findBranchNameById but returns the whole object, or null when no id
        // matches.
        Branch mBranch = null;
        Iterator<Branch> branchIterator = ConfigData.branchList.iterator();
        while (branchIterator.hasNext()) {
            mBranch = branchIterator.next();
            if (mBranch.getBranch_id().equals(branch_id)) {
                return mBranch;
            }
        }
        return null;
    }

}
