/*
 * Callback pair for network results; the int identifier tells the receiver which request a reply
 * belongs to.
 */
package com.teltetix.attendanceapp.NetworkStuff;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ResponseCarrier {
    void Success(Response<ResponseBody> body, int Identifier);

    void Error(Throwable Response, int Identifier);
}
