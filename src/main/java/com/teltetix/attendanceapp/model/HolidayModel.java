/*
 * Read-only holder of a holiday's date and description, both plain strings without setters.
 */
package com.teltetix.attendanceapp.model;

/**
 * One holiday (getHolidays.php).
 */
public class HolidayModel {

    private String date;
    private String description;

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }
}
