package com.teltetix.attendanceapp.model;

/**
 * One feedback photo (getFeedPhotos.php).
 */
public class FullScreenFeedModel {

    private String upload;

    public String getUpload() {
        return upload;
    }
}
