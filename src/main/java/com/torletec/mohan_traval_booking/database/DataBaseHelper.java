/*
 * Reads and writes the app's SQLite tables through one static SQLiteDatabase handle that the
 * DataBaseHelper constructor opens via SQLiteHelper. The nested DBB class stores bookings built
 * from shared-preference values and lists them back. Its static methods use that same handle, so a
 * DataBaseHelper must be constructed before any of them runs. Instance methods insert server
 * messages, deals and GPS points, return cursors over those tables, and upsert JSON arrays from a
 * download by their phpid. Cursor-returning methods leave closing to the caller, and all but
 * getAllDetailsActive return null when the query throws.
 */
package com.torletec.mohan_traval_booking.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torletec.mohan_traval_booking.models.ModelBusList;
import com.torletec.mohan_traval_booking.util.ACU.MySP;
import com.torletec.mohan_traval_booking.util.DTU;
import com.torletec.mohan_traval_booking.util.LTU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataBaseHelper {
    /**
     * Shared by every instance and by DBB; each new DataBaseHelper replaces it with the writable
     * database from its own SQLiteHelper.
     */
    public static SQLiteDatabase db;
    private SQLiteHelper sqLiteOpenHelper;

    /**
     * Scratch state for InsertDownloadAll, overwritten for each JSON object it processes.
     */
    private String str_column_name;
    private JSONObject json_data;
    private boolean isExist = false;
    private JSONArray jArray;
    public Context context;
    /**
     * Holds the cursor of the latest getList call; getList closes it in its finally block.
     */
    private static Cursor cursor;
    /**
     * Receives the result of the last DBB delete or insert: the number of rows deleted, or the new
     * row id (-1 when SQLite reports an insert failure).
     */
    private static long id;

    private static ContentValues cv = new ContentValues();

    /**
     * Static booking operations on my_booking that rely on the db field opened by the outer
     * constructor.
     */
    public static class DBB {


        public static void delete() {
            try {
                // A null where clause removes every booking row; an exception, such as db not yet
                // opened, is only printed.
                id = db.delete(DataBaseConstants.TableNames.BOOKING,  null, null);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Builds one booking row from shared preferences, using a fixed default for each field
         * whose stored value is "NA" or absent, then resets some booking preferences.
         */
        public static boolean insert(Context context) {

            ContentValues cv = new ContentValues();

            if (!MySP.getSPString(context, "from_to", "NA").equals("NA")) {
                cv.put("from_to", MySP.getSPString(context, "from_to", "Kolhapur to Mumbai"));
            } else {
                cv.put("from_to", "Kolhapur to Mumbai");
            }

            if (!MySP.getSPString(context, MySP.TRIP_DATE, "NA").equals("NA")) {
                cv.put("tdate", MySP.getSPString(context, MySP.TRIP_DATE, "15-12-2015"));
            } else {
                cv.put("tdate", "15-12-2015");
            }


            if (!MySP.getSPString(context, MySP.SEAT_NO, "NA").equals("NA")) {
                cv.put("seat_no", MySP.getSPString(context, MySP.SEAT_NO, "U5"));
            } else {
                cv.put("seat_no", "U5");
            }

            // HAS_SLEEPER defaults to "true", so a missing preference stores "Sleeper"; any other
            // stored value stores "Seater".
            if (MySP.getSPString(context, MySP.HAS_SLEEPER, "true").equals("true")) {
                cv.put("seat_sleeper", "Sleeper");
            } else {
                cv.put("seat_sleeper", "Seater");
            }

            if (!MySP.getSPString(context, MySP.BOOKING_STATUS, "NA").equals("NA")) {
                cv.put("status", MySP.getSPString(context, MySP.BOOKING_STATUS, "Payment Not Done"));
            } else {
                cv.put("status", "Payment Not Done");
            }

            // user_name has no NA check; an unset preference stores "guest".
            cv.put("user_name", MySP.getSPString(context, MySP.USER_NAME, "guest"));


            try {
                id = db.insert(DataBaseConstants.TableNames.BOOKING, null, cv);
                Log.i("ECS", "MERCHANT insert " + id);
                // db.insert reports failure as -1 rather than throwing, so the preferences are
                // reset even when no row was written; they are kept only if an exception escapes.
                putDataNull(context);
                return false;
            } catch (Exception e) {
                Log.i("ECS", "MERCHANT Exception " + " " + e.toString());
                return false;
            }

        }

        /**
         * Same flow as insert for the return leg, reading the return keys and appending "(Ret)" to
         * the stored route, e.g. "Pune to Goa" becomes "Pune to Goa(Ret)"; with no stored route
         * the default already carries " (Ret)" with a space.
         */
        public static boolean insertReturn(Context context) {

            ContentValues cv = new ContentValues();

            if (!MySP.getSPString(context, "to_from", "NA").equals("NA")) {
                cv.put("from_to", MySP.getSPString(context, "to_from", "Mumbai to Kolhapur") + "(Ret)");
            } else {
                cv.put("from_to", "Mumbai to Kolhapur (Ret)");
            }

            if (!MySP.getSPString(context, "return_date", "NA").equals("NA")) {
                cv.put("tdate", MySP.getSPString(context, "return_date", "15-12-2015"));
            } else {
                cv.put("tdate", "15-12-2015");
            }


            if (!MySP.getSPString(context, MySP.RETURN_SEAT_NO, "NA").equals("NA")) {
                cv.put("seat_no", MySP.getSPString(context, MySP.RETURN_SEAT_NO, "U5"));
            } else {
                cv.put("seat_no", "U5");
            }

            if (MySP.getSPString(context, MySP.RETURN_HAS_SLEEPER, "true").equals("true")) {
                cv.put("seat_sleeper", "Sleeper");
            } else {
                cv.put("seat_sleeper", "Seats");
            }

            if (!MySP.getSPString(context, MySP.RETURN_BOOKING_STATUS, "NA").equals("NA")) {
                cv.put("status", MySP.getSPString(context, MySP.RETURN_BOOKING_STATUS, "Payment Not Done"));
            } else {
                cv.put("status", "Payment Not Done");
            }

            cv.put("user_name", MySP.getSPString(context, MySP.USER_NAME, "guest"));


            try {
                id = db.insert(DataBaseConstants.TableNames.BOOKING, null, cv);
                Log.i("ECS", "MERCHANT insert " + id);
                putDataNull(context);

                return false;
            } catch (Exception e) {
                Log.i("ECS", "MERCHANT Exception " + " " + e.toString());
                return false;
            }

        }

        /**
         * Sets four preference keys to "NA"; "from_to" is one of the keys insert tests, so its
         * next call falls back to the default route unless the value is set again.
         */
        private static void putDataNull(Context context) {

            MySP.setSPString(context, "seat_no", "NA");
            MySP.setSPString(context, "tdate", "NA");
            MySP.setSPString(context, "from_to", "NA");
            MySP.setSPString(context, "status", "NA");
        }


        /**
         * Maps each my_booking row to a ModelBusList; an empty table gives an empty list, and any
         * exception, including db not yet opened, gives null.
         */
        public static ArrayList<ModelBusList> getList() {
            try {
                cursor = null;
                cursor = db.rawQuery("SELECT * FROM " + DataBaseConstants.TableNames.BOOKING, null);
                ArrayList<ModelBusList> myAccountsDetails = new ArrayList<ModelBusList>();
                while (cursor.moveToNext()) {
                    ModelBusList obj = new ModelBusList();

                    obj.setId(cursor.getString(cursor.getColumnIndex("id")));
                    obj.setFrom_to(cursor.getString(cursor.getColumnIndex("from_to")));
                    obj.setTdate(cursor.getString(cursor.getColumnIndex("tdate")));
                    obj.setSeat_no(cursor.getString(cursor.getColumnIndex("seat_no")));
                    obj.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    obj.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
                    obj.setSeat_sleeper(cursor.getString(cursor.getColumnIndex("seat_sleeper")));

                    myAccountsDetails.add(obj);
                }
                return myAccountsDetails;
            } catch (Exception e) {

                LTU.LE("DBB", "Class Name DBB method Name  getList  Exception occurred due to :..............................");
                LTU.LE("DBB", "Exception " + e.toString());
                return null;
            } finally {
                // Runs on both paths, so the static cursor is closed before the list or null
                // reaches the caller.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }

    }

    /**
     * Opening the writable database here runs SQLiteHelper.onCreate or onUpgrade when the file is
     * new or its stored version is older.
     */
    public DataBaseHelper(Context context) {
        this.context = context;
        sqLiteOpenHelper = new SQLiteHelper(context);
        db = sqLiteOpenHelper.getWritableDatabase();

    }


    // Insert Messages
    public boolean insertMessages(String server_message_id, String actual_short_code,
                                  String message, String message_date, String imei_no) {
        // Fills the message columns only, so title and created_time stay NULL; returns true when
        // db.insert gives a row id and false when it reports -1.
        ContentValues contentValues = new ContentValues();
        contentValues.put("message", message);
        contentValues.put("message_date", message_date);
        contentValues.put("server_message_id", server_message_id);
        contentValues.put("actual_short_code", actual_short_code);
        contentValues.put("imei_no", imei_no);
        String tableName = DataBaseConstants.TableNames.TBL_MESSAGE;
        long rowInserted = db.insert(tableName, null, contentValues);
        if (rowInserted != -1) {
            Log.v("DataHelp", "Insert Message Successfully");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Seven-argument message insert guarded by a lookup; the query below decides when it declines.
     */
    public boolean insertMessagesW(String server_message_id, String actual_short_code,
                                   String message, String message_date, String imei_no, String title, String created_time) {


        Boolean isExist = false;

        try {
            // The lookup matches any row whose server_message_id is the text '0', so once such a
            // row exists every call returns false without inserting; a failed lookup counts as no
            // match.
            Cursor cursorMessage = db.rawQuery("select * from " + DataBaseConstants.TableNames.TBL_MESSAGE + " where server_message_id = '0' ", null);
            if (cursorMessage != null) {
                if (cursorMessage.moveToFirst()) {
                    isExist = true;
                    cursorMessage.close();
                } else {
                    cursorMessage.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isExist) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("message", message);
            contentValues.put("message_date", message_date);
            contentValues.put("server_message_id", server_message_id);
            contentValues.put("actual_short_code", actual_short_code);
            contentValues.put("imei_no", imei_no);
            contentValues.put("title", title);
            contentValues.put("created_time", created_time);
            String tableName = DataBaseConstants.TableNames.TBL_MESSAGE;
            long rowInserted = db.insert(tableName, null, contentValues);
            if (rowInserted != -1) {
                Log.v("DataHelp", "Insert Message Successfully");
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * Like the five-argument insertMessages but also stores title and created_time, with no lookup
     * before the insert.
     */
    public boolean insertMessages(String server_message_id, String actual_short_code,
                                  String message, String message_date, String imei_no, String title, String created_time) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("message", message);
        contentValues.put("message_date", message_date);
        contentValues.put("server_message_id", server_message_id);
        contentValues.put("actual_short_code", actual_short_code);
        contentValues.put("imei_no", imei_no);
        contentValues.put("title", title);
        contentValues.put("created_time", created_time);
        String tableName = DataBaseConstants.TableNames.TBL_MESSAGE;
        long rowInserted = db.insert(tableName, null, contentValues);
        if (rowInserted != -1) {
            Log.v("DataHelp", "Insert Message Successfully");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Writes to tbl_deals; end_date is the value getNewMessageDeals later compares against the
     * current date.
     */
    public boolean insertMessagesDeals(String server_message_id, String actual_short_code,
                                       String message, String message_date, String imei_no, String title, String created_time,String end_date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("message", message);
        contentValues.put("message_date", message_date);
        contentValues.put("server_message_id", server_message_id);
        contentValues.put("actual_short_code", actual_short_code);
        contentValues.put("imei_no", imei_no);
        contentValues.put("title", title);
        contentValues.put("created_time", created_time);
        contentValues.put("end_date", end_date);
        String tableName = DataBaseConstants.TableNames.TBL_DEALS;
        long rowInserted = db.insert(tableName, null, contentValues);
        if (rowInserted != -1) {
            Log.v("DataHelp", "Insert Message Successfully");
            return true;
        } else {
            return false;
        }

    }

    public Cursor getShortCodeNewMessage(String serverShortCodeId) {

        try {
            // Joins each message to tbl_shortcode on actual_short_code and keeps those whose full
            // short-code name equals the argument, newest message_id first; only the message
            // column is returned.
            Cursor c = db.rawQuery("select message from " + DataBaseConstants.TableNames.TBL_MESSAGE + " as m," +
                    "tbl_shortcode as s where m.actual_short_code=s.actual_short_code and " +
                    "s.short_code_full_name=? order by m.message_id desc", new String[]{String.valueOf(serverShortCodeId)});
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Cursor getNewMessageNew() {


        try {
            // Newest 50 messages by the local autoincrement id, not by message_date.
            Cursor c = db.rawQuery("select * from " + DataBaseConstants.TableNames.TBL_MESSAGE + " order by message_id desc limit 50", null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public Cursor getNewMessageDeals() {


        try {
            // end_date and the DTU date are compared as text, so a deal is kept only while its
            // stored string sorts after today's; the result is the newest 50 by message_id.
            Cursor c = db.rawQuery("select * from " + DataBaseConstants.TableNames.TBL_DEALS + " where end_date > '" + DTU.getCurrentDate() + "' order by message_id  desc limit 50", null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }





    public Cursor getFeatureList() {


        try {
            // Lists short-code names alphabetically, skipping empty strings; rows with NULL names
            // are dropped too, since NULL<>'' is not true in SQL.
            Cursor c = db.rawQuery("select short_code_full_name from tbl_shortcode where short_code_full_name<>''" +
                    " order by short_code_full_name asc", null);
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public Cursor getTrackDetails(String imeiNo) {
        try {
            // group by address keeps one row per distinct address for this prn_no, so repeated
            // points at the same address collapse; which of those points SQLite returns is not
            // fixed by the query.
            Cursor c = db.rawQuery("select latitude,longitude,vehicleno,speed,address,track_time," +
                    "track_date,ignition,distance,prn_no from " + DataBaseConstants.TableNames.TBL_GPS_TRACKER +
                    " where prn_no=? group by address order by " +
                    " gps_id asc ", new String[]{String.valueOf(imeiNo)});
            return c;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the highest server_message_id stored in tbl_message, compared as a number, or "0"
     * when there is none.
     */
    public String getMaxServerMessageId() {
        Cursor cursor = db.rawQuery("select max(cast(server_message_id as integer)) from " + DataBaseConstants.TableNames.TBL_MESSAGE, null);
        // max() over an empty table still yields one NULL row, hence the isNull test; thanks to
        // the cast, stored ids "9" and "10" give "10".
        String id = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "0";
        cursor.close();
        return id;
    }

    /**
     * Returns the stored gps_server_id that sorts highest for this prn_no, or "0" when there is
     * none or the query throws.
     */
    public String getLastID(String imeiNo) {
        try {
            LTU.LI("DBH", "prn_no::"+imeiNo);
            // gps_server_id is TEXT, so the order is textual: with "9" and "10" stored, "9" comes
            // first; limit 1 leaves a single row, so moveToLast reads that row.
            Cursor cursor = db.rawQuery("select gps_server_id from " + DataBaseConstants.TableNames.TBL_GPS_TRACKER +
                    " where prn_no=? order by gps_server_id desc limit 1 ", new String[]{String.valueOf(imeiNo)});
            try {
                if (cursor.moveToLast()) {
                    return cursor.getString(cursor.getColumnIndex("gps_server_id"));
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

            return "0";

        }

        return "0";
    }

    // Insert GPS tracking details, or update the row with the same gps_server_id
    public synchronized int insertGpsTrackingDetails(String gps_server_id, String latitude,
                                                     String longitude, String vehicleno, String speed,
                                                     String track_date, String track_time,
                                                     String address, String application_id, String ignition, String distance, String prn_no) {


        // Both branches return 0 on success and 1 on failure; synchronized keeps the lookup and
        // the write of one call from interleaving with another call on the same instance.
        Boolean isExist = false;
        Cursor cursorGps = null;
        try {

            cursorGps = db.rawQuery("select * from " + DataBaseConstants.TableNames.TBL_GPS_TRACKER + " where gps_server_id = ? ", new String[]{String.valueOf(gps_server_id)});
            if (cursorGps != null) {
                if (cursorGps.moveToFirst()) {
                    isExist = true;
                    cursorGps.close();
                } else {
                    cursorGps.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isExist) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("gps_server_id", gps_server_id);
            contentValues.put("latitude", latitude);
            contentValues.put("longitude", longitude);
            contentValues.put("vehicleno", vehicleno);
            contentValues.put("speed", speed);
            contentValues.put("track_date", track_date);
            contentValues.put("track_time", track_time);
            contentValues.put("address", address);
            contentValues.put("ignition", ignition);
            contentValues.put("prn_no", prn_no);
            contentValues.put("application_id", application_id);
            // The update leaves distance out, so an existing row keeps the distance it was first
            // inserted with; zero rows updated is reported as 1.
            long i = db.update(DataBaseConstants.TableNames.TBL_GPS_TRACKER, contentValues, "gps_server_id = ? ", new String[]{String.valueOf(gps_server_id)});
            Log.v("DataHelp", "Updated GPS Tracking Details Successfully");
            if (i == 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("gps_server_id", gps_server_id);
            contentValues.put("latitude", latitude);
            contentValues.put("longitude", longitude);
            contentValues.put("vehicleno", vehicleno);
            contentValues.put("speed", speed);
            contentValues.put("track_date", track_date);
            contentValues.put("track_time", track_time);
            contentValues.put("address", address);
            contentValues.put("ignition", ignition);
            contentValues.put("distance", distance);
            contentValues.put("prn_no", prn_no);
            contentValues.put("application_id", application_id);
            String tableName = DataBaseConstants.TableNames.TBL_GPS_TRACKER;
            long rowInserted = db.insert(tableName, null, contentValues);
            if (rowInserted != -1) {
                Log.v("DataHelp", "Insert GPS Tracking Details Successfully");
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Upserts each JSON object into tableName, keyed by phpid equal to the object's "id". An
     * exception on one object skips only that object; text that is no JSON array stores nothing.
     */
    public void InsertDownloadAll(String tableName, String tableJSONString) {
        isExist = false;

        try {
            jArray = new JSONArray(tableJSONString);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        for (int i = 0; i < jArray.length(); i++) {
            isExist = false;
            try {
                json_data = jArray.getJSONObject(i);
                Cursor cursorDownload = db.rawQuery("Select * from " + tableName + " where  phpid=? ", new String[]{json_data.getString("id")});
                // The column count and names come from this lookup's cursor, so the table's layout
                // decides which JSON keys are read below.
                int col = cursorDownload.getColumnCount();

                if (cursorDownload != null) {
                    if (cursorDownload.moveToFirst()) {
                        isExist = true;
                        cursorDownload.close();
                    } else {
                        cursorDownload.close();
                    }
                }

                if (!isExist) {
                    ContentValues cv = new ContentValues();
                    cv.put("phpid", json_data.getString("id"));
                    // Copies columns 2 through col-2, skipping the first two and the last; for
                    // tbl_banners (6 columns) that is title, image_url and is_active, while phpid
                    // and isuplode are set separately and id is left to SQLite.
                    for (int j = 2; j < col - 1; j++) {

                        str_column_name = cursorDownload.getColumnName(j);
                        // A JSON value of "null" is stored as an empty string; a copied column
                        // missing from the object throws JSONException and skips this object.
                        cv.put("" + str_column_name, (json_data.getString("" + str_column_name).equals("null")) ? ("") : (json_data.getString("" + str_column_name)));
                    }
                    // Every row inserted or updated here gets isuplode "true".
                    cv.put("isuplode", "true");
                    if (db.insert(tableName, null, cv) != -1) {
                        Log.v("DataHelp", "Insert " + tableName + " Details Successfully");
                    } else {
                        Log.v("DataHelp", "Insert " + tableName + " Details Fail");
                    }

                } else {
                    ContentValues cv = new ContentValues();
                    for (int j = 2; j < col - 1; j++) {

                        str_column_name = cursorDownload.getColumnName(j);

                        cv.put("" + str_column_name, (json_data.getString("" + str_column_name).equals("null")) ? ("") : (json_data.getString("" + str_column_name)));
                    }
                    cv.put("isuplode", "true");

                    // Matches by phpid, so every local row sharing that phpid is overwritten.
                    if (db.update(tableName, cv, "phpid=? ", new String[]{json_data.getString("id")}) > 0) {
                        Log.v("DataHelp", "Update " + tableName + " Details Successfully");
                    } else {
                        Log.v("DataHelp", "Update " + tableName + " Details Fail");
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public Cursor getAllDetailsActive(String tableName) {

        // is_active is compared with the text '1'; the caller must close the cursor, and a missing
        // table or column throws instead of returning null.
        return db.rawQuery("select * from " + tableName + " where is_active='1'", null);
    }


}
