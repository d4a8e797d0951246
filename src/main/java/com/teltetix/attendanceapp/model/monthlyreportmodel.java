/*
 * Holds one day of an employee's monthly log: its date, the headline punch times, the total hours,
 * an on-tour flag, and the list of that day's sessions. The report test checks each row's
 * sessions, lunch visibility and lost and extra time against this list while the rows are
 * recycled. The list starts empty, so a day with no sessions (absent or off) gives an empty list
 * rather than null.
 */
package com.teltetix.attendanceapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of an employee's monthly attendance (getMonthlyAttendance.php).
 */
public class monthlyreportmodel {

    private String entrydate;
    private String in_time;
    private String lunchout_time;
    private String lunchin_time;
    private String out_time;
    private String total_hours;
    /**
     * ontour is a string flag; this class does not interpret its values.
     */
    private String ontour;
    /**
     * Each entry is one session of that day. The monthly log shows lunch times only for entries
     * whose lunchout_time is non-empty.
     */
    private List<Dailytimereportmodel> shifttimes = new ArrayList<>();

    public String getEntrydate() {
        return entrydate;
    }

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

    public String getTotal_hours() {
        return total_hours;
    }

    public String getOntour() {
        return ontour;
    }

    public List<Dailytimereportmodel> getShifttimes() {
        return shifttimes;
    }
}
