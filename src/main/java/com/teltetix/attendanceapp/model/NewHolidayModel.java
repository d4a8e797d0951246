/*
 * Read-only holder of a recent holiday's date and description; its fields match those of
 * HolidayModel.
 */
package com.teltetix.attendanceapp.model;

/**
 * One recent holiday (getRecentHolidays.php).
 */
public class NewHolidayModel {

    private String date;
    private String description;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
