/*
 * Read-only holder of one leave day's date and description, both plain strings without setters.
 */
package com.teltetix.attendanceapp.model;

/**
 * One leave day (getLeaves.php).
 */
public class LeaveModel {

    private String date;
    private String description;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
