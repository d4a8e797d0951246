/*
 * Read-only holder of a single photo reference, read through getUploads.
 */
package com.teltetix.attendanceapp.model;

/**
 * One photo (getPhotos.php).
 */
public class FullScreenModel {

    private String uploads;

    public String getUploads() {
        return uploads;
    }
}
