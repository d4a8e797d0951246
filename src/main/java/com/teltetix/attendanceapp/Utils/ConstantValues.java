/*
 * Gathers shared string constants: user-facing validation and network error messages, server base
 * addresses, request and response key names, and numeric type codes stored as strings. Most fields
 * are public static but not final, so any class can reassign them at runtime and every reader sees
 * the change. Only BASEURL, ImageBASEURL and STATUS_ID are final.
 */
package com.teltetix.attendanceapp.Utils;

public class ConstantValues {
    public static String TYPE = "type";
    public static String FieldCantBlank = "Field Required";
    public static String EmailFormat = "Invalid Email";
    public static String SelectCountry = "Select County";
    public static String SelectState = "Select State";
    public static String SelectDistrict = "Select District";
    public static String PasswordDoesMatch = "password doesn't match";
    public static String NetworkError = "Could not reach the server";
    public static String SelectQualification = "Select Qualification";
    public static String SelectExperience = "Select Experience";
    /**
     * Final, like ImageBASEURL and STATUS_ID, so unlike the surrounding entries it cannot be
     * reassigned at runtime.
     */
    public static final String BASEURL = "https://backend.example/webservices/";//base api_url
    public static final String ImageBASEURL = "http://backend.example/";
    public static final String STATUS_ID="status_id";
    public static String MobileNumber = "mobile_number";
    public static String CITY = "city";
    public static String GENDER = "gender";
    public static String LOCALITY = "locality";
    public static String SPECIAL_REQUEST = "special_request";
    public static String STATUS = "status";
    public static String DELIVERY_BOY = "delivery_boy";
    /**
     * These type codes are strings, not ints, so compare them with equals rather than == and send
     * them as string request fields.
     */
    public static String CUSTOMER = "19";
    public static String MEDICAL_STORE_TYPE = "20";
    public static String Laboratory_type = "21";
    public static String DELIVERY_BOY_TYPE = "22";
    public static String MEDICINES = "medicines";
    public static String LAB_TEST = "lab_test";
    public static String ORDER_TYPE = "order_type";
    public static String RATE_CARD = "rate_card";
    public static String BOOK_APPOINTMENT = "book_appointment";
}
