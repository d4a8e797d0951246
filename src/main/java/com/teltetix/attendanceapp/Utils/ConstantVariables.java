/*
 * Static helpers for screens that post to the server: a check for an active connected network, a
 * dialog to show when there is none, and builders for the text and image parts of a multipart
 * request.
 */
package com.teltetix.attendanceapp.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ConstantVariables {

    /**
     * This gives the same answer as Connectivity.isConnectedFast. It is false when there is no
     * active network, or when the active one is not connected.
     */
    public static boolean haveNetworkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The dialog only informs the user. The OK button has no listener, so it just dismisses the
     * dialog and retries nothing.
     */
    public static void openDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("There is no internet connection. Please check your connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Text part for a multipart request. A null value is sent as an empty string.
     */
    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }
}
