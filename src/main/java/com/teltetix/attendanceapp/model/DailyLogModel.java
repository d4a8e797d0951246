package com.teltetix.attendanceapp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One employee's product log for a day (getDailyReport.php).
 */
public class DailyLogModel {

    private String name;
    private List<ProductModel> dailylog = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<ProductModel> getDailylog() {
        return dailylog;
    }
}
