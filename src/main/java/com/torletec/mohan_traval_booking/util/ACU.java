/*
 * Holds shared constants and static helpers for the app. Preference key strings in MySP are passed
 * to its get/set methods, which all read and write the context's default SharedPreferences, so a
 * value is read back only with the key and type it was written with. Other helpers format
 * epoch-second strings as dates and parse them back, produce a hex MD5 digest, report device build
 * details with spaces encoded, and hide the soft keyboard.
 */
package com.torletec.mohan_traval_booking.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ACU {

    public static final String TAG = "ACU";
    public static final String ANALYTICS_PROJECT_ID = "YOUR_ANALYTICS_PROJECT_ID";
    public static final String APP_NAME = "S2H";
    public static final String APP_ID = "MTB";
    public static final String APP_VERSION = "11";

    public static final String GCM_PROJECT_ID = "YOUR_GCM_PROJECT_ID";
    public static final String TOKEN = "token";
    public static final String FB_ID = "YOUR_FACEBOOK_APP_ID";

    public static final String IP_ADDRESS = "ip_address";

    /**
     * Key names for the default SharedPreferences, plus typed accessors; the fields without final
     * can be reassigned at runtime, which changes the key every later caller uses.
     */
    public static class MySP {

        public static String LOGIN_STATUS = "login_status";
        /**
         * Inside MySP this field hides the outer ACU.APP_ID, so an unqualified APP_ID here means
         * the preference key, not the outer application identifier.
         */
        public static String APP_ID = "app_id";
        public static final String TOKEN = "token";
        public static final String IS_TOKEN = "is_token";
        public static String USER_NO = "user_no";
        public static String BOOKING_STATUS = "status";
        public static String SERVICETAX = "servicetax";
        public static String HAS_SLEEPER = "HasSleeper";
        public static String TOTAL_SEAT_SLEEPER = "total_seat_sleeper";
        public static String HOLD_ID = "hold_id";
        public static String ROUTE_ID = "routeId";
        public static String BASE_AMOUNT = "base_amount";
        public static String TOTAL_AMOUNT = "total_amount";
        public static String ROUTE_NAME = "route_name";
        public static String SEAT_NO = "seat_no";
        public static String TRIP_DATE = "trip_date";
        public static String TOTAL_SEAT = "total_seat";
        public static String PRN_NO = "prn_no";
        public static String ORDER_ID = "order_id";

        public static String USER_AGE = "user_age";
        public static String USER_NAME = "user_name";
        public static String USER_EMAIL = "user_email";

        public static final String FROM_TO = "from_to";
        public static final String TO_FROM = "to_from";
        public static final String PICKUP_ID = "pickup_id";
        public static final String DROP_ID = "drop_id";
        public static final String TRIP_DATA = "trip_data";
        public static final String BUS_LIST_RETURN = "bus_list_return";
        public static final String PICKUP_ID_RETURN = "pickup_id_return";
        public static final String DROP_ID_RETURN = "drop_id_return";
        public static final String TRIP_DATA_RETURN = "trip_data_return";

        public static String GSTIN = "gstin";

        //Return Journey
        public static final String RETURN_DATE = "return_date";
        public static String RETURN_BOOKING_STATUS = "status";
        public static String RETURNSERVICETAX = "returnservicetax";
        public static String RETURN_ROUTE_ID = "return_routeId";
        public static String RETURN_ROUTE_NAME = "return_route_name";
        public static String RETURN_HAS_SLEEPER = "ReturnHasSleeper";
        public static String RETURN_BASE_AMOUNT = "return_base_amount";
        public static String RETURN_TOTAL_AMOUNT = "return_total_amount";
        public static String RETURN_SEAT_NO = "return_seat_no";
        public static String RETURN_TOTAL_SEAT = "return_total_seat";
        public static String RETURN_HOLD_ID = "return_hold_id";
        public static String RETURN_PRN_NO = "return_prn_no";
        public static String RETURN_ORDER_ID = "return_order_id";

        /**
         * Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException
         * if the key holds a non-string value.
         */
        public static String getSPString(Context context, String key, String defaultValue) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getString(key, defaultValue);
        }

        /**
         * apply() updates the in-memory map at once, so a following getSPString sees the value,
         * but writes to disk in the background; true only means no exception was thrown while
         * queuing the edit, not that the write reached storage.
         */
        public static Boolean setSPString(Context context, String key, String value) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                settings.edit().putString(key, value).apply();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        /**
         * Unboxes nothing: the primitive result is autoboxed, so callers receive a non-null
         * Boolean, falling back to defaultValue when the key is absent.
         */
        public static Boolean getSPBoolean(Context context, String key, boolean defaultValue) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            return settings.getBoolean(key, defaultValue);
        }

        /**
         * Same asynchronous apply() contract as setSPString: true means the edit was queued
         * without an exception.
         */
        public static Boolean setSPBoolean(Context context, String key, boolean value) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                settings.edit().putBoolean(key, value).apply();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }
    }

    public static class MSG {
        public static final String TITLE = "SignIn";
        public static final String TITLE_SIGN_IN = "Sign In";
        public static final String TITLE_SIGN_UP = "Sign Up";
        public static final String TITLE_RESUME_SEARCH = "Resume Search";
        public static final String TITLE_AUDIO = "Audio Recording";
        public static final String TITLE_FORGET_PASSWORD = "Forget Password";
        public static final String TITLE_JOB_SEARCH = "Job Search";
        public static final String BUTTON_SIGN_IN = "SignIn";
        public static final String BUTTON_SIGN_UP = "SignUp";
        public static final String PLEASE_WAIT = "Please wait....";
        public static final String ERROR_SIGN_IN = "Your User Name/Password seems incorrect, try again";
        public static final String ERROR_PROCESS = "Some Error occurred, try again.";
        public static final String ERROR_UPDATE = "Error to Upload data";
        public static final String CHECK_OUT_EMAIL_ID = "Check your Inbox!";
        public static final String CHECK_EMAIL_PASSWORD = "User Not found. Please check Email ID Or Password";
        public static final String VERIFY_EMAIL = "Please check inbox and verify your email id";
        public static final String INVALID_EMAIL = "Can you spell check this email address.";
        public static final String NO_INTERNET = "No Internet access.";
        public static final String ERROR_FIRST_TIME_CANDIDATE = "Start your search";
        public static final String ERROR_FIRST_TIME_RECRUITER = "No candidates found yet";
        public static final String SUCCESSFUL = "Wow, you are in now";
        public static final String CONFIGURE = "You are set to go.";
        public static final String LOGOUT_DONE = "";
        public static final String BUTTON_START = "Start";
        public static final String BUTTON_STOP = "Stop";
        public static final String BUTTON_CANCEL = "Cancel";
        public static final String BUTTON_SEARCH = "Search";
        public static final String BUTTON_BUY = "Buy";
        public static final String BUTTON_UPLOAD = "UPLOAD";
        public static final String BUTTON_SEND = "Send";
        public static final String BUTTON_MALE = "Male";
        public static final String BUTTON_FEMALE = "Female";
        public static final String BUTTON_DONE = "Done";

        public static String MSG_SHARE = "I'm using ExampleApp to create audio resume and ask for expert interview advise on the go. Give it a Try!\n" +
                "https://play.google.com/store/apps/details?id=com.example.app";

    }

    /**
     * Integer codes are only distinct within their own group, for example UPDATE and
     * SELECT_WHERE_DATE_NAME are both 3, so a code must be compared against constants of the same
     * group.
     */
    public static class FLAG {
        public static final int CANDIDATE = 0;
        public static final int RECRUITER = 1;
        public static final String ROLE_ID = "role_id";
        public static final String DONE = "done";
        public static final String FAIL = "fail";
        public static final String FACEBOOK = "FA";
        public static final String GOOGLE_PLUS = "GA";
        public static final String CUSTOM = "CA";

        public static final int FLAG_ONLY_NEW = 1;
        public static final int FLAG_OLD_AND_NEW = 2;
        public static final int FLAG_OLD_ONLY = 3;

        public static final int INSTER = 1;
        public static final int SELECT = 2;
        public static final int UPDATE = 3;
        public static final int DELETE = 4;
        public static final int SELECT_WHERE_DATE_NAME = 3;
        public static final int SELECT_WHERE_NAME = 4;
        public static final int SELECT_WHERE_DATE = 5;
        public static final int SELECT_WHERE_ALL = 1;
        public static final int SELECT_WHERE_ID = 2;
        public static final String FEEDBACK_ID = "feedback_id";

        public final static int SELECT_PICTURE_REQUEST_CODE = 100;
        public final static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 200;

        public static final String FEEDBACK_MSG = "feedback_msg";
    }

    /**
     * Treats date as seconds since the epoch, so it is multiplied by 1000 for Date, and formats in
     * the device's default time zone and locale. The pattern holds one space, giving two pieces
     * that are rejoined around " @ ". Example in UTC: "0" becomes "01-Jan-1970 12:00AM", returned
     * as "01-Jan-1970 @ 12:00AM". A non-numeric date throws NumberFormatException.
     */
    public static String getDateAtTime(String date) {
        long start = Long.valueOf(date);
        Date timeStart = new Date(start * 1000);
        SimpleDateFormat timeformat = new SimpleDateFormat(
                "dd-MMM-yyyy hh:mma");
        String s[] = timeformat.format(timeStart).split(" ");
        return s[0] + " @ " + s[1];
    }

    /**
     * Same seconds-to-Date conversion as getDateAtTime but without the time part; in UTC, "86400"
     * gives "02-Jan-1970".
     */
    public static String getDateWithMonth(String date) {
        long start = Long.valueOf(date);
        Date timeStart = new Date(start * 1000);
        SimpleDateFormat timeformat = new SimpleDateFormat("dd-MMM-yyyy");
        return timeformat.format(timeStart);
    }

    /**
     * Inverse of getDateWithMonth: parses "dd-MMM-yyyy" as local midnight in the default locale
     * and integer-divides the milliseconds by 1000. Example in UTC: "01-Jan-1970" gives 0. A parse
     * failure is rethrown unchanged to the caller.
     */
    public static long createTimeStamp(String dateTime) throws Exception {

        long unixtime;

        SimpleDateFormat dfm = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            unixtime = (dfm.parse(dateTime).getTime()) / 1000;
            String unixTimeStamp = Long.toString(unixtime);

            // Converting to a string and back leaves the value unchanged, so the result equals
            // unixtime.
            return Long.parseLong(unixTimeStamp);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Hashes the input's bytes in the platform default charset, so non-ASCII text can digest
     * differently where that charset differs. Returns 32 lowercase hex characters, or null only
     * when the MD5 algorithm is unavailable.
     */
    public static String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 forces three hex digits so substring(1, 3) keeps a leading
                // zero: byte 0x0A becomes 0x10A, "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100)
                        .substring(1, 3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Percent-encodes only spaces, leaving other characters as they are; "Pixel 4a" becomes
     * "Pixel%204a".
     */
    public static String getModel() {
        String s = Build.MODEL;
        if (s.contains(" ")) {
            s = s.replace(" ", "%20");
        }
        return s;
    }

    /**
     * Same space-to-"%20" rewrite as getModel, applied to the manufacturer string.
     */
    public static String getManufacturer() {
        String s = Build.MANUFACTURER;
        if (s.contains(" ")) {
            s = s.replace(" ", "%20");
        }
        return s;
    }

    /**
     * Returned without the space encoding that getModel and getManufacturer apply.
     */
    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The platform requires the phone-state permission for getDeviceId and throws
     * SecurityException without it.
     */
    public static String getUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Uses the focused view's window token to close the soft keyboard and does nothing when no
     * view has focus; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
