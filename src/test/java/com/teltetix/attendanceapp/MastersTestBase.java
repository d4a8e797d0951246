package com.teltetix.attendanceapp;

import android.app.Activity;

import com.teltetix.attendanceapp.activity.MasterActivity;

import org.junit.Before;

/** Signs the seed admin in and holds the steps the Masters job tests share. */
abstract class MastersTestBase extends AppTestBase {

    @Before
    public void signIn() {
        signInAsAdmin();
    }

    /** Opens Masters, taps the tile and opens the screen it starts, from that intent. */
    <T extends Activity> T fromMasters(int tile, Class<T> screen) {
        MasterActivity masters = open(MasterActivity.class);
        click(masters, tile);
        return next(masters, screen);
    }
}
