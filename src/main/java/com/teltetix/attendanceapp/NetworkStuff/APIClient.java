package com.teltetix.attendanceapp.NetworkStuff;

import android.os.Handler;
import android.os.Looper;

import com.teltetix.attendanceapp.Utils.ConstantValues;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for APIInterface. The base URL is ConstantValues.BASEURL unless the
 * system property "attendance.baseurl" names another one (it must end in "/"). Callbacks are
 * delivered on the main looper, as on a device.
 */
public class APIClient {

    public static Retrofit StringClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("attendance.baseurl", ConstantValues.BASEURL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
