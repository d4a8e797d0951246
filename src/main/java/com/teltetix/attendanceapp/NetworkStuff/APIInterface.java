/*
 * Declares the server endpoints as a Retrofit service, where each method becomes a POST to the
 * named PHP script. Paths resolve against the base URL of whichever Retrofit client creates the
 * service, as APIClient.StringClient does in LeftEmpFragment. Most methods send a Gson JsonObject
 * as the whole body, so the key names the server expects are chosen by each caller, not here.
 * Every method returns the raw ResponseBody, which leaves status checks and JSON parsing to the
 * caller. A returned Call sends nothing until it is executed or enqueued.
 */
package com.teltetix.attendanceapp.NetworkStuff;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface APIInterface {

    /**
     * Multipart form: the caller builds the text fields in the map, keyed by form field name, and
     * sends the image as a separate file part.
     */
    @Multipart
    @POST("addEmployeeImage.php")
    Call<ResponseBody> addEmployeeImage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The new employee's fields are whatever keys the caller puts into the JsonObject; Gson
     * serialises it unchanged as the JSON body.
     */
    @POST("addEmployee.php")
   Call<ResponseBody> addEmployee(@Body JsonObject params);

    @POST("addHoliday.php")
    Call<ResponseBody> addholiday(@Body JsonObject params);


    @POST("getShiftType.php")
    Call<ResponseBody> getShiftType(@Body JsonObject params);


    @POST("addDepartment.php")
    Call<ResponseBody> addDepartment(@Body JsonObject params);

    @POST("getDepartment.php")
    Call<ResponseBody> getDepartment(@Body JsonObject params);

    @POST("getDesignation.php")
    Call<ResponseBody> getDesignation(@Body JsonObject params);

    @POST("addDesignation.php")
    Call<ResponseBody> adddesignation(@Body JsonObject params);

    @POST("removeDepartment.php")
    Call<ResponseBody> removeDepartment(@Body JsonObject params);

    @POST("removeDesignation.php")
    Call<ResponseBody> removeDesignation(@Body JsonObject params);

    @POST("getLeaves.php")
    Call<ResponseBody> getLeaves(@Body JsonObject params);



    @POST("getRecentHolidays.php")
    Call<ResponseBody> getRecentHolidays(@Body JsonObject params);

    @POST("getPayroll.php")
    Call<ResponseBody> getPayroll(@Body JsonObject params);

    @POST("getFeedbackDetails.php")
    Call<ResponseBody> getFeedbackdetails(@Body JsonObject params);

    /**
     * The Java name and the script name differ here; the path in the annotation is what the server
     * receives.
     */
    @POST("getEmpFeedback.php")
    Call<ResponseBody> getEmpAvgFeed(@Body JsonObject params);

    @POST("getOneEmpFeedback.php")
    Call<ResponseBody> getOneEmpAvgFeed(@Body JsonObject params);




    @POST("getDepartmentList.php")
    Call<ResponseBody> getDepartmentList(@Body JsonObject params);

    /**
     * LeftEmpFragment calls this with "activeemp" and "orglocation" keys and expects "status",
     * "message" and a "data" object holding an "employee" array.
     */
    @POST("getEmployee.php")
    Call<ResponseBody> getEmployee(@Body JsonObject params);

    @POST("getEmployeeById.php")
    Call<ResponseBody> getEmployeeById(@Body JsonObject params);

    @POST("getDeviceInfo.php")
    Call<ResponseBody> getDeviceinfo(@Body JsonObject params);

    @POST("getTotalEmp.php")
    Call<ResponseBody> getTotalEmp(@Body JsonObject params);

    @POST("uninstallApp.php")
    Call<ResponseBody> uninstallApp(@Body JsonObject params);

    @POST("getHolidayList.php")
     Call<ResponseBody> getHolidayList(@Body JsonObject params);

    @POST("getHolidays.php")
    Call<ResponseBody> getHolidays(@Body JsonObject params);


    @POST("getTempLog.php")
    Call<ResponseBody> getTemplog(@Body JsonObject params);

    /**
     * Posts to getFeedPhotos.php even though the method is named getFeedImage.
     */
    @POST("getFeedPhotos.php")
    Call<ResponseBody> getFeedImage(@Body JsonObject params);

    @POST("getPhotos.php")
    Call<ResponseBody> getImage(@Body JsonObject params);

    @POST("getAttendanceLog.php")
    Call<ResponseBody> getAttendanceLog(@Body JsonObject params);




    @POST("addShiftConfiguration.php")
   Call<ResponseBody> addShiftConfiguration(@Body JsonObject params);

    @POST("getShift.php")
    Call<ResponseBody> getShift(@Body JsonObject params);

    @POST("removeShift.php")
   Call<ResponseBody> removeShift(@Body JsonObject params);

    @POST("addShift.php")
    Call<ResponseBody> addShift(@Body JsonObject params);

    @POST("getMonth.php")
    Call<ResponseBody> getMonth(@Body JsonObject params);

    @POST("checkUserSettings.php")
    Call<ResponseBody> checkUserSettings(@Body JsonObject params);

    @POST("getYear.php")
    Call<ResponseBody> getYear(@Body JsonObject params);

    @POST("getMonthlySummary.php")
    Call<ResponseBody> getMonthlySummary(@Body JsonObject params);

    @POST("getDailySummary.php")
   Call<ResponseBody> getDailySummary(@Body JsonObject params);

    @POST("getAttendanceEmp.php")
    Call<ResponseBody> getAttendanceEmp(@Body JsonObject params);

    /**
     * Posts to getDailyReport.php, not a script named after getDailyLog.
     */
    @POST("getDailyReport.php")
    Call<ResponseBody> getDailyLog(@Body JsonObject params);

    @POST("getReportFilter.php")
    Call<ResponseBody> getReportFilter(@Body JsonObject params);

    @POST("getDetailedFilter.php")
    Call<ResponseBody> getDetailedFilter(@Body JsonObject params);

    @POST("getMonthlyAttendance.php")
    Call<ResponseBody> getMonthlyAttendance(@Body JsonObject params);

@POST("getOrgLocation.php")
Call<ResponseBody> getOrgLocation(@Body JsonObject params);


    @POST("getSubBranch.php")
Call<ResponseBody> getSubBranch(@Body JsonObject params);

@POST("getJobType.php")
Call<ResponseBody> getJobType(@Body JsonObject params);

@POST("changePassword.php")
Call<ResponseBody> changePassword(@Body JsonObject params);


@POST("CheckEmployeeCount.php")
Call<ResponseBody> CheckEmployeeCount(@Body JsonObject params);


    @POST("getBranch.php")
    Call<ResponseBody> getBranch(@Body JsonObject params);

    /**
     * Posts to getQtyLog.php; getSingleQtyList below is the per-employee counterpart.
     */
    @POST("getQtyLog.php")
    Call<ResponseBody> getQtyList(@Body JsonObject jsonObject);

    @POST("getDailyReportCount.php")
    Call<ResponseBody> getDailyReportCount(@Body JsonObject jsonObject);

    @POST("getSingleEmpQtyLog.php")
    Call<ResponseBody> getSingleQtyList(@Body JsonObject jsonObject);


    @POST("getTempExtraLogs.php")
    Call<ResponseBody> getTempExtraLogs(@Body JsonObject params);


    @POST("removeFaces.php")
    Call<ResponseBody> removeFaces(@Body JsonObject jsonObject);

 /**
  * Like every method here it returns the raw body, so the caller must read the login outcome from
  * the reply content.
  */
 @POST("login.php")
  Call<ResponseBody> getlogin(@Body JsonObject params);


@POST("getEmployeeImages.php")
    Call<ResponseBody> getEmployeeImages(@Body JsonObject jsonObject);

/**
 * Both UpdateCropImage overloads post to the same script; Retrofit picks this one for a JSON body
 * and the next one for a multipart form with a file, depending on the arguments the caller passes.
 */
@POST("UpdateCropImage.php")
Call<ResponseBody> UpdateCropImage(@Body JsonObject jsonObject);


    @Multipart
    @POST("UpdateCropImage.php")
    Call<ResponseBody> UpdateCropImage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * A separate script from addEmployee.php, using the same style of JSON body.
     */
    @POST("addEmployeeBeta.php")
     Call<ResponseBody> addEmployeeBeta(@Body JsonObject jsonObject);
}
