/*
 * Defines the CREATE TABLE statements SQLiteHelper runs; each uses IF NOT EXISTS, so rerunning
 * them leaves existing tables untouched.
 */
package com.torletec.mohan_traval_booking.database;

public class SQLiteQueries {

    /**
     * DBB writes or reads only id, from_to, tdate, seat_no, seat_sleeper, status and user_name;
     * the other columns stay NULL for the rows it inserts.
     */
    public static final String CREATE_BOOKING = "create table IF NOT EXISTS my_booking( id INTEGER primary key AUTOINCREMENT," +
            "phpid VARCHAR,user_name VARCHAR,email VARCHAR,date VARCHAR," +
            "from_to VARCHAR,status VARCHAR,tdate VARCHAR,seat_no VARCHAR," +
            "seat_sleeper VARCHAR,category VARCHAR,order_id VARCHAR," +
            "hold_id VARCHAR,prn_no VARCHAR,created_by VARCHAR," +
            "updated_by VARCHAR,created_time VARCHAR,updated_time VARCHAR," +
            "application_id VARCHAR,is_active VARCHAR,is_uplode VARCHAR " +
            ");";



    /**
     * message_id orders the message queries, while server_message_id is TEXT and
     * getMaxServerMessageId casts it to compare numerically.
     */
    public static final String CREATE_MESSAGE = "CREATE TABLE IF NOT EXISTS tbl_message(message_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_message_id TEXT,short_code_server_id TEXT,actual_short_code TEXT," +
            "imei_no TEXT, message TEXT,title TEXT, message_date Date, application_id TEXT,created_time TEXT)";

    /**
     * Same columns as tbl_message plus end_date, which getNewMessageDeals filters on.
     */
    public static final String CREATE_DEALS = "CREATE TABLE IF NOT EXISTS tbl_deals(message_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "server_message_id TEXT,short_code_server_id TEXT,actual_short_code TEXT," +
            "imei_no TEXT, message TEXT,title TEXT, message_date Date,end_date Date, application_id TEXT,created_time TEXT)";

    /**
     * gps_server_id is TEXT with no uniqueness constraint, so insertGpsTrackingDetails looks it up
     * before choosing update or insert.
     */
    public static final String CREATE_GPS_TRACKER = "CREATE TABLE IF NOT EXISTS tbl_gps_tracker(gps_id INTEGER PRIMARY KEY AUTOINCREMENT, gps_server_id TEXT, " +
            "latitude TEXT,longitude TEXT,  vehicleno TEXT, speed TEXT, track_date DATE, track_time TIME, address Text, application_id TEXT, ignition TEXT,distance TEXT," +
            "prn_no TEXT)";


    /**
     * InsertDownloadAll relies on this column order: id and phpid first and isuplode last, with
     * the JSON-fed columns in between.
     */
    public static final String CREATE_BANNERS = "CREATE TABLE IF NOT EXISTS tbl_banners(id INTEGER PRIMARY KEY AUTOINCREMENT, phpid TEXT,title TEXT,image_url TEXT,is_active TEXT,isuplode TEXT)";






}
