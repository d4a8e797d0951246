package com.teltetix.attendanceapp.model;

/**
 * One stored face image of an employee.
 */
public class EmployeeFaceModel {

    private String id;
    private String date;
    private String imagecrop;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getImagecrop() {
        return imagecrop;
    }
}
