package com.teltetix.attendanceapp.model;

/**
 * One organisation location (getOrgLocation.php). status is set on the client.
 */
public class orgLocationModel {

    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
