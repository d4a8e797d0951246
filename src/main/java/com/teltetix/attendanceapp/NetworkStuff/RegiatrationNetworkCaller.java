/*
 * Each public method asks the given APIInterface for a fresh Call and passes it to the shared
 * enqueue helper. The helper attaches one Retrofit Callback that forwards the outcome to the
 * single ResponseCarrier given to the constructor, along with the caller's identifier. Nothing is
 * parsed here: the carrier gets the raw ResponseBody and must read and interpret it itself. Calls
 * run in parallel, so results can come back in any order.
 */
package com.teltetix.attendanceapp.NetworkStuff;

import android.content.Context;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs APIInterface calls for a screen. Each method enqueues one call and reports back through
 * ResponseCarrier with the identifier it was given: Success for any HTTP response, Error when
 * the request fails. Callbacks arrive on the client's callback executor (the main thread, see
 * APIClient). getLogin, addHoliday, getQtylist and getSingleQtylist call the APIInterface
 * methods getlogin, addholiday, getQtyList and getSingleQtyList.
 */
public class RegiatrationNetworkCaller {
    /**
     * This is the only listener for every call made through this instance. A screen that runs
     * several requests tells the results apart only by the identifier, so each kind of request
     * needs its own value.
     */
    private ResponseCarrier carrier;

    /**
     * Stores only the carrier. Each screen in this document passes itself for both arguments, so
     * results come back to the activity that asked.
     */
    public RegiatrationNetworkCaller(Context context, ResponseCarrier carrier) {
        this.carrier = carrier;
    }

    /**
     * This returns at once and the result arrives later through the callback. A Retrofit Call can
     * be enqueued only once, but every wrapper below builds a new Call by calling the APIInterface
     * method, so repeating a request is fine.
     */
    private void enqueue(Call<ResponseBody> call, final int identifier) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for any HTTP status, including 4xx and 5xx. For a
                // non-2xx status Retrofit leaves body() null and puts the payload in errorBody(),
                // so the carrier has to handle both cases.
                carrier.Success(response, identifier);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit calls this when no HTTP response was obtained, for example a network
                // error or a timeout. It also runs for an unexpected exception while building the
                // request or handling the response.
                carrier.Error(t, identifier);
            }
        });
    }

    public void getLogin(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getlogin(params), identifier);
    }

    public void addHoliday(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.addholiday(params), identifier);
    }

    public void getQtylist(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getQtyList(params), identifier);
    }

    public void getSingleQtylist(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getSingleQtyList(params), identifier);
    }

    /**
     * This is the only multipart call; every other method here posts a JsonObject. The map entries
     * become text form fields and the file goes as its own part.
     * ConstantVariables.createPartFromString and prepareFilePart build parts of these two kinds.
     */
    public void addEmployeeImage(APIInterface api, int identifier, Map<String, RequestBody> params, MultipartBody.Part file) {
        enqueue(api.addEmployeeImage(params, file), identifier);
    }

    public void addEmployee(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.addEmployee(params), identifier);
    }

    public void CheckEmployeeCount(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.CheckEmployeeCount(params), identifier);
    }

    public void checkUserSettings(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.checkUserSettings(params), identifier);
    }

    public void getDesignation(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getDesignation(params), identifier);
    }

    public void getDepartment(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getDepartment(params), identifier);
    }

    public void getBranch(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getBranch(params), identifier);
    }

    public void getSubBranch(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getSubBranch(params), identifier);
    }

    public void getPayroll(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getPayroll(params), identifier);
    }

    public void getShift(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getShift(params), identifier);
    }

    public void getJobType(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getJobType(params), identifier);
    }

    public void getOrgLocation(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getOrgLocation(params), identifier);
    }

    public void getEmployeeById(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getEmployeeById(params), identifier);
    }

    public void getShiftType(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getShiftType(params), identifier);
    }

    public void addShift(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.addShift(params), identifier);
    }

    public void removeShift(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.removeShift(params), identifier);
    }

    public void adddesignation(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.adddesignation(params), identifier);
    }

    public void removeDesignation(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.removeDesignation(params), identifier);
    }

    public void getDepartmentList(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getDepartmentList(params), identifier);
    }

    public void addDepartment(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.addDepartment(params), identifier);
    }

    public void removeDepartment(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.removeDepartment(params), identifier);
    }

    /**
     * Dashboard uses this call to read the active and inactive employee counts for the admin's
     * location.
     */
    public void getEmployee(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getEmployee(params), identifier);
    }

    public void getTotalEmp(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getTotalEmp(params), identifier);
    }

    public void getMonth(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getMonth(params), identifier);
    }

    public void getYear(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getYear(params), identifier);
    }

    public void getMonthlySummary(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getMonthlySummary(params), identifier);
    }

    public void getMonthlyAttendance(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getMonthlyAttendance(params), identifier);
    }

    public void getAttendanceEmp(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getAttendanceEmp(params), identifier);
    }

    public void getTempExtraLogs(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getTempExtraLogs(params), identifier);
    }

    public void getDailyLog(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getDailyLog(params), identifier);
    }

    public void getEmpAvgFeed(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getEmpAvgFeed(params), identifier);
    }

    public void getOneEmpAvgFeed(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getOneEmpAvgFeed(params), identifier);
    }

    public void getFeedbackdetails(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getFeedbackdetails(params), identifier);
    }

    public void getFeedImage(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getFeedImage(params), identifier);
    }

    public void getImage(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getImage(params), identifier);
    }

    public void getHolidays(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getHolidays(params), identifier);
    }

    public void getLeaves(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getLeaves(params), identifier);
    }

    public void getRecentHolidays(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getRecentHolidays(params), identifier);
    }

    public void changePassword(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.changePassword(params), identifier);
    }

    public void addShiftConfiguration(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.addShiftConfiguration(params), identifier);
    }

    /**
     * Dashboard uses this call to load the device list; the carrier reads the list from
     * data.device.
     */
    public void getDeviceinfo(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getDeviceinfo(params), identifier);
    }

    /**
     * Dashboard sends this with only the admin location and then reloads the device list once the
     * server reports success.
     */
    public void uninstallApp(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.uninstallApp(params), identifier);
    }

    /**
     * EmployeeFaceListActivity uses this call with an empid and reads the face list from
     * data.faces.
     */
    public void getEmployeeImages(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.getEmployeeImages(params), identifier);
    }

    public void removeFaces(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.removeFaces(params), identifier);
    }

    /**
     * UpdateCropImage and removeFaces both take the same empid-plus-id body, which
     * EmployeeFaceListActivity builds in faceRequest.
     */
    public void UpdateCropImage(APIInterface api, int identifier, JsonObject params) {
        enqueue(api.UpdateCropImage(params), identifier);
    }
}
