/*
 * Holds one shift's definition: its type, the in, out and lunch times, a grace period for each,
 * and its organisation location, all as strings. status is the only field that can be written.
 * Screens use it to mark a shift, and it reads "0" until one sets it.
 */
package com.teltetix.attendanceapp.model;

/**
 * One shift (getShift.php). status defaults to "0" because not every caller sets it after parsing.
 */
public class shiftmodel {

    private String id;
    private String shift_type;
    private String shift_typeid;
    /**
     * The shift times and the grace periods are strings; nothing here adds a grace period to its
     * time.
     */
    private String in_time;
    private String out_time;
    /**
     * There are four grace values, one for each punch: in, out, lunch-out and lunch-in.
     */
    private String in_grace;
    private String out_grace;
    private String lunch_out_grace;
    private String lunch_in_grace;
    private String lunch_out;
    private String lunch_in;
    private String orglocation;
    /**
     * Because of the default, getStatus on a fresh or parsed object returns "0" rather than null,
     * unless the answer itself holds a status.
     */
    private String status = "0";

    public String getId() {
        return id;
    }

    public String getShift_type() {
        return shift_type;
    }

    public String getShift_typeid() {
        return shift_typeid;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getIn_grace() {
        return in_grace;
    }

    public String getOut_grace() {
        return out_grace;
    }

    public String getLunch_out_grace() {
        return lunch_out_grace;
    }

    public String getLunch_in_grace() {
        return lunch_in_grace;
    }

    public String getLunch_out() {
        return lunch_out;
    }

    public String getLunch_in() {
        return lunch_in;
    }

    public String getOrglocation() {
        return orglocation;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
