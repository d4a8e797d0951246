/*
 * Read-only holder of an employee's id, name, feedback count and average rating.
 * SingleEmpFeedModel has the same four fields for another endpoint.
 */
package com.teltetix.attendanceapp.model;

/**
 * One employee's average feedback (getEmpFeedback.php).
 */
public class EmpFeedbackModel {

    private String empid;
    private String name;
    /**
     * count and average stay text, so a caller must parse them before doing any arithmetic.
     */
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
