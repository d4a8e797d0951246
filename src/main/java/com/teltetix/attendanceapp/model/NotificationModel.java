/*
 * Carries one notification's id, title, text, image, parameter, user, time and name as strings.
 * Setters exist only for id, title, description, image and user_id, and getters only for
 * description, image, parameter, user_id, datetime and name. So DatabaseHelper can fill a stored
 * row through the setters, while the remaining fields can only be read after a reflective parse.
 */
package com.teltetix.attendanceapp.model;

/**
 * One push notification: parsed with Gson from the FCM data payload, or filled from a stored
 * notification row by DatabaseHelper.
 */
public class NotificationModel {

    /**
     * id and title have setters but no getters in this class, so code outside it can write them
     * but not read them back.
     */
    private String id;
    private String title;
    private String description;
    private String image;
    /**
     * parameter, datetime and name have no setters, so they hold a value only when they are
     * written reflectively, as by a Gson parse.
     */
    private String parameter;
    private String user_id;
    private String datetime;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getParameter() {
        return parameter;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getName() {
        return name;
    }
}
