package com.teltetix.attendanceapp.model;

/**
 * One product and quantity inside a daily log.
 */
public class ProductModel {

    private String product;
    private String quantity;

    public String getProduct() {
        return product;
    }

    public String getQuantity() {
        return quantity;
    }
}
