/*
 * Holds one employee's row in a day's attendance report. It carries the employee's identity and
 * photo, the day's headline punch times and totals, job and shift labels, and the list of
 * individual sessions. The list is never null on a fresh object, so a row with no sessions (for
 * example an employee on tour) shows as an empty list.
 */
package com.teltetix.attendanceapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One employee's attendance for a day (getAttendanceEmp.php).
 */
public class dailyreportmodel {

    private String empid;
    private String empname;
    /**
     * The headline times sit beside shifttimes; the report test checks a session's in time, such
     * as 09:18, through the nested list.
     */
    private String in_time;
    private String lunchout_time;
    private String lunchin_time;
    private String out_time;
    private String total_hours;
    /**
     * The report test expects an empty image string to show the app's own no-photo picture, and
     * any other value to load a thumbnail.
     */
    private String image;
    private String job_typename;
    private String shift_time;
    private String losttime;
    private String extratime;
    private String entrydate;
    /**
     * temp_emps is kept as an opaque string. This class neither reads nor parses it.
     */
    private String temp_emps;
    /**
     * The initial empty list means an object that no parse has touched still returns a list from
     * getShifttimes. A reflective write of null would replace it.
     */
    private List<Dailytimereportmodel> shifttimes = new ArrayList<>();

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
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

    public String getImage() {
        return image;
    }

    public String getJob_typename() {
        return job_typename;
    }

    public String getShift_time() {
        return shift_time;
    }

    public String getLosttime() {
        return losttime;
    }

    public String getExtratime() {
        return extratime;
    }

    public String getEntrydate() {
        return entrydate;
    }

    public String getTemp_emps() {
        return temp_emps;
    }

    public List<Dailytimereportmodel> getShifttimes() {
        return shifttimes;
    }
}
