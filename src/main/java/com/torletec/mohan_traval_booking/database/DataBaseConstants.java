/*
 * Holds the database file name, schema version and table names used by SQLiteHelper and
 * DataBaseHelper; raising DATABASE_VERSION makes SQLiteHelper drop and recreate every table.
 */
package com.torletec.mohan_traval_booking.database;

public class DataBaseConstants {
    public static final String DATABASE_NAME = "mtb.db";
    public static final int DATABASE_VERSION = 11;

    public static class TableNames {
        public static final String BOOKING ="my_booking";
        public static final String TBL_MESSAGE = "tbl_message";
        public static final String TBL_GPS_TRACKER = "tbl_gps_tracker";
        public static final String TBL_DEALS="tbl_deals";
        public static final String TBL_BANNERS = "tbl_banners";


    }
}
