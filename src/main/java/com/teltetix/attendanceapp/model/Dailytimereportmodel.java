/*
 * Holds one session's punch times, lost and extra time, and total hours as strings behind
 * read-only getters. dailyreportmodel and monthlyreportmodel each keep a list of these in their
 * shifttimes field, one entry per session of the day.
 */
package com.teltetix.attendanceapp.model;

/**
 * One shift's times inside a day (the shifttimes array).
 */
public class Dailytimereportmodel {

    /**
     * There is no setter or constructor, so every field stays null unless something writes it
     * reflectively. Nothing here parses or checks the time format.
     */
    private String in_time;
    private String lunchout_time;
    private String lunchin_time;
    private String out_time;
    private String losttime;
    private String extratime;
    private String total_hours;

    public String getIn_time() {
        return in_time;
    }

    public String getLunchout_time() {
        return lunchout_time;
    }

    public String getLunchin_time() {
        return lunchin_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getLosttime() {
        return losttime;
    }

    public String getExtratime() {
        return extratime;
    }

    public String getTotal_hours() {
        return total_hours;
    }
}
