package com.teltetix.attendanceapp.model;

/**
 * One rated question inside a feedback entry.
 */
public class ParameterModel {

    private String question;
    private String rating;

    public String getQuestion() {
        return question;
    }

    public String getRating() {
        return rating;
    }
}
