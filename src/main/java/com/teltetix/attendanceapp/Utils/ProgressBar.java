/*
 * Exposes static showProgress(Context) and hideProgress() calls beside a static instance field.
 */
package com.teltetix.attendanceapp.Utils;

import android.content.Context;

public class ProgressBar {
     private static ProgressBar progress;
     public static void showProgress(Context ctx){
    }

    public static void hideProgress(){
    }
}
