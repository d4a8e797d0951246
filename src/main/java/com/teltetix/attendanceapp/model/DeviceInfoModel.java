/*
 * Read-only holder of a device's model name and its download status, both kept as plain strings.
 */
package com.teltetix.attendanceapp.model;

/**
 * One device of the organisation.
 */
public class DeviceInfoModel {

    private String modelname;
    private String download_status;

    public String getModelname() {
        return modelname;
    }

    public String getDownload_status() {
        return download_status;
    }
}
