/*
 * Read-only holder of one temporary or extra log: its type, start time, out time and total hours.
 */
package com.teltetix.attendanceapp.model;

/**
 * One temporary log entry (getTempExtraLogs.php).
 */
public class TemplogModel {

    private String type;
    private String time;
    /**
     * The out time and the total are kept as text. Nothing here computes the total from the two
     * times.
     */
    private String outtime;
    private String totalhrs;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getTotalhrs() {
        return totalhrs;
    }
}
