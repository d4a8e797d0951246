/*
 * Holds one row of employee, designation or department data. Each caller reads only the fields its
 * answer fills, and the rest stay null. Related values appear in pairs, an id and a display name,
 * such as shift_type_id and shift_type, job_type_id and job_type, and designation_id and
 * designation. The class has no setters, so it is read-only after parsing.
 */
package com.teltetix.attendanceapp.model;

/**
 * One employee, designation or department row (getEmployee.php, getTotalEmp.php, getEmployeeById.php,
 * getDesignation.php, getDepartmentList.php).
 */
public class model {

    /**
     * For designation and department rows, id and name are likely the only fields set, and every
     * other getter returns null.
     */
    private String id;
    private String name;
    private String mobno;
    private String address;
    /**
     * emp_thumb and empimgcrops are separate image references. Nothing here ties one to the other.
     */
    private String emp_thumb;
    private String empimgcrops;
    private String status;
    /**
     * The *_id fields hold keys, and their namesakes further down hold the matching labels. Both
     * are kept so the screen can show a label and send back a key.
     */
    private String shift_type_id;
    private String erp_empid;
    private String job_type_id;
    private String designation_id;
    private String payroll;
    private String branch;
    private String subbranch;
    private String gender;
    private String department;
    /**
     * orglocation is a single string and may hold several ids; the session in the tests stores a
     * list such as "1,2".
     */
    private String orglocation;
    private String designation;
    private String shift_type;
    private String job_type;
    private String faceid;
    private String date;
    /**
     * devicepassword is kept as plain text in memory.
     */
    private String devicepassword;
    /**
     * The face count arrives as text, so callers must parse it before comparing it to a number.
     */
    private String employee_face_count;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobno() {
        return mobno;
    }

    public String getAddress() {
        return address;
    }

    public String getEmp_thumb() {
        return emp_thumb;
    }

    public String getEmpimgcrops() {
        return empimgcrops;
    }

    public String getStatus() {
        return status;
    }

    public String getShift_type_id() {
        return shift_type_id;
    }

    public String getErp_empid() {
        return erp_empid;
    }

    public String getJob_type_id() {
        return job_type_id;
    }

    public String getDesignation_id() {
        return designation_id;
    }

    public String getPayroll() {
        return payroll;
    }

    public String getBranch() {
        return branch;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public String getGender() {
        return gender;
    }

    public String getDepartment() {
        return department;
    }

    public String getOrglocation() {
        return orglocation;
    }

    public String getDesignation() {
        return designation;
    }

    public String getShift_type() {
        return shift_type;
    }

    public String getJob_type() {
        return job_type;
    }

    public String getFaceid() {
        return faceid;
    }

    public String getDate() {
        return date;
    }

    public String getDevicepassword() {
        return devicepassword;
    }

    public String getEmployee_face_count() {
        return employee_face_count;
    }
}
