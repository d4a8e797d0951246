/*
 * Read-only holder of one customer feedback entry: the customer's name and number, an upload
 * reference and the overall rating as strings. The per-question ratings are kept as a list of
 * ParameterModel.
 */
package com.teltetix.attendanceapp.model;

import java.util.List;

/**
 * One feedback entry with its rated parameters (getFeedbackDetails.php).
 */
public class FeedbackDetailModel {

    private String id;
    private String customer_name;
    private String mobile_no;
    private String upload;
    private String ratings;
    /**
     * Unlike shifttimes in the report models, this list has no initial value, so it is null until
     * it is filled.
     */
    private List<ParameterModel> parameters;

    public String getId() {
        return id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getUpload() {
        return upload;
    }

    public String getRatings() {
        return ratings;
    }

    public List<ParameterModel> getParameters() {
        return parameters;
    }
}
