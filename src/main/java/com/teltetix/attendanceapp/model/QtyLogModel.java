/*
 * Read-only holder of one quantity log entry: an upload reference, the customer's name and number,
 * a vehicle number, and a category with its sub-category. Every field is a string without a
 * setter.
 */
package com.teltetix.attendanceapp.model;

/**
 * One quantity log entry (getQtyLog.php, getSingleEmpQtyLog.php).
 */
public class QtyLogModel {

    private String id;
    private String uploads;
    private String customer_name;
    private String mobile_no;
    /**
     * vehicle_no, category and sub_category are separate strings, and the class does not link them
     * to each other.
     */
    private String vehicle_no;
    private String category;
    private String sub_category;

    public String getId() {
        return id;
    }

    public String getUploads() {
        return uploads;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getVehicle_no() {
        return vehicle_no;
    }

    public String getCategory() {
        return category;
    }

    public String getSub_category() {
        return sub_category;
    }
}
