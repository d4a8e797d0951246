/*
 * Fixed string keys for home data, pricing, vendor details and placing, picking and dropping
 * orders, so callers share one spelling.
 */
package com.teltetix.attendanceapp.NetworkStuff;

public class ApiConstant {
    public static final String GET_HOME = "homepage_data";
    public static final String GET_PRICING = "get_pricing";
    public static final String PLACE_ORDER = "place_order";
    public static final String GET_VENDOR_DETAILS = "get_vendor_details";
    public static final String PICK_ORDER = "pick_order";
    public static final String DROP_ORDER = "drop_order";
}
