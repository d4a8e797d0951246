/*
 * Read-only holder of one employee's id, name, feedback count and average. Its fields match those
 * of EmpFeedbackModel.
 */
package com.teltetix.attendanceapp.model;

/**
 * One employee's average feedback (getOneEmpFeedback.php).
 */
public class SingleEmpFeedModel {

    private String empid;
    private String name;
    private String count;
    private String average;

    public String getEmpid() {
        return empid;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getAverage() {
        return average;
    }
}
