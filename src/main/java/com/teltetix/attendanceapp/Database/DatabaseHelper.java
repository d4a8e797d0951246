package com.teltetix.attendanceapp.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltetix.attendanceapp.model.NotificationModel;

import java.util.ArrayList;

/**
 * Database Helper Class
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "AttendanceBox";



    //*******************************NOTIFICATION DETAILS
    private static final String NOTIFICATION = "notification";
    // Notification table column names
    private static final String KEY_ID = "id";
    private static final String TITLE = "title";

    private static final String MESSAGE = "message";
    private static final String IMAGE = "image";
    private static final String DESC = "description";
    private static final String PARAMETER = "parameter";
    private static final String DATE = "date";
    private static final String NAME = "name";
    private static final String USER_ID = "user_id";


    public DatabaseHelper(Context context) {
        // Raising the version above 3 runs onUpgrade, which drops and recreates the notification
        // table, so stored rows are lost.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables Here
    @Override
    public void onCreate(SQLiteDatabase db) {

        // This column order fixes the cursor indices used when reading: id 0, title 1, message 2,
        // image 3, description 4, parameter 5, date 6, name 7, user_id 8.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE "+NOTIFICATION+"("
                + KEY_ID + " INTEGER PRIMARY KEY," + TITLE + " TEXT" +","+MESSAGE +" TEXT"+","+IMAGE +" TEXT"
                + ","+DESC +" TEXT"+","+PARAMETER+" TEXT"+","+DATE+" TEXT"+","+NAME+" TEXT"+","+USER_ID +" TEXT"
                + ")";

        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS "+NOTIFICATION);

        // Create tables again
        onCreate(db);
    }


    /**
     * Perfoming database Operations here
     */
//INSERTING
    public boolean addNotification(String title,String msg,String image,
                                   String desc,String param,String shortdec,String usr_id,String date,String name) {

        // Returns true only when insert yields a row id above zero. insert returns -1 on failure.
        // The id column is an INTEGER PRIMARY KEY, so its value is assigned automatically.
        SQLiteDatabase db = this.getWritableDatabase(); // Write Operation
        ContentValues values = new ContentValues();
        values.put(TITLE, title); //set values with column name
        values.put(MESSAGE, msg); //set values with column name
        values.put(IMAGE, image); //set values with column name
        values.put(DESC, desc); //set values with column name
        values.put(PARAMETER, param); //set values with column name
        // This second put on DESC overwrites desc, so only shortdec ends up stored in that column.
        values.put(DESC, shortdec); //set values with column name
        values.put(USER_ID, usr_id); //set values with column name
        values.put(DATE, date); //set values with column name
        values.put(NAME, name); //set values with column name
        // Inserting Row
        long id = db.insert(NOTIFICATION, null, values);
        //2nd argument is String containing nullColumnHack

        if (id > 0) {
            return true;
        } else {
            return false;
        }

    }

    // Get all stored notifications
    public ArrayList<NotificationModel> getAllNotifications() {
        // Rows come back newest first by id. An empty table gives an empty list.
        ArrayList<NotificationModel> notificationModels = new ArrayList<>();
        // Select All Query
        String selectquery = "SELECT  * FROM "+NOTIFICATION+" ORDER BY " + KEY_ID + " DESC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectquery, null);
        try {
            // Looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    NotificationModel notificationModel = new NotificationModel();
                    notificationModel.setId(cursor.getString(0));
                    notificationModel.setTitle(cursor.getString(1));
                    // Index 2 is the message column, so the model's description holds the message
                    // text here.
                    notificationModel.setDescription(cursor.getString(2));
                    notificationModel.setImage(cursor.getString(3));
                    notificationModel.setUser_id(cursor.getString(8));
                    notificationModels.add(notificationModel);


                } while (cursor.moveToNext()); // return true if there exist next row
            }
        } catch (Exception e) {
            // A read error is logged, and the rows collected before it are still returned.
            e.printStackTrace();
        }

        return notificationModels;
    }



}
