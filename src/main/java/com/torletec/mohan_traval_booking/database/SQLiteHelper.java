/*
 * Creates and upgrades the app's SQLite file named in DataBaseConstants, running the CREATE
 * statements from SQLiteQueries. Any version change drops all five tables and recreates them
 * empty, so stored bookings, messages, deals, GPS points and banners are lost.
 */
package com.torletec.mohan_traval_booking.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torletec.mohan_traval_booking.util.LTU;

public class SQLiteHelper extends SQLiteOpenHelper {


    private static final String TAG = "SQLiteHelper";

    public SQLiteHelper(Context context) {
        super(context, DataBaseConstants.DATABASE_NAME, null,
                DataBaseConstants.DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // One try covers all five statements, so a failing statement skips the tables after it and
        // the error is only logged.
        try {
            db.execSQL(SQLiteQueries.CREATE_BOOKING);
            db.execSQL(SQLiteQueries.CREATE_MESSAGE);
            db.execSQL(SQLiteQueries.CREATE_GPS_TRACKER);
            db.execSQL(SQLiteQueries.CREATE_DEALS);
            db.execSQL(SQLiteQueries.CREATE_BANNERS);


        } catch (Exception e) {
            LTU.LE("SQLiteHelper", "Class Name SQLiteHelper method Name  onCreate  Exception occurred due to :..............................");
            LTU.LE("SQLiteHelper", "Exception " + e.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {

            db.execSQL("DROP TABLE IF EXISTS my_booking");
            db.execSQL("DROP TABLE IF EXISTS tbl_message");
            db.execSQL("DROP TABLE IF EXISTS tbl_gps_tracker");
            db.execSQL("DROP TABLE IF EXISTS tbl_deals");
            db.execSQL("DROP TABLE IF EXISTS tbl_banners");




            // Recreation reuses onCreate, so a new table needs adding there and to the drop list
            // above.
            onCreate(db);
        } catch (SQLException e) {
            LTU.LE("SQLiteHelper", "Class Name SQLiteHelper method Name  onUpgrade  Exception occurred due to :..............................");
            LTU.LE("SQLiteHelper", "Exception " + e.toString());
        }
    }


}
