/*
 * Holds shared constants: two-letter string codes, small int codes, and string keys grouped in the
 * nested AllActivity class.
 */
package com.torletec.mohan_traval_booking.util;

public class FU
{
    public  static final String OFFER_RIDE = "OF";
    public  static final String REQUEST = "RE";
    public static final String CAR_SUV = "SU";
    public static final String CAR_SEDEN = "SE";
    public static final String CAR_HACHBACK = "HB" ;
    public static final String CAR_OTHER = "OT";
    public static final String JOIN_RIDE = "JO";
    public static final String JOIN_GROUP = "JG";
    public static final String SYSTEM = "SY";
    /**
     * ALL is 3, the bitwise OR of IN (1) and OUT (2).
     */
    public  static final int ALL = 3;
    public  static final int IN = 1;
    public  static final int OUT = 2;
    /**
     * FROM and TO form a separate 0/1 pair, and TO equals IN, so values from the two sets cannot
     * be told apart.
     */
    public  static final int FROM = 0;
    public  static final int TO = 1;

    public static class AllActivity
    {
        /**
         * Hides the outer TO inside AllActivity, with the same value 1.
         */
        public  static final int TO = 1;
        public  static final String DOWNLOAD_ALL = "DOWNLOAD_ALL";
        public  static final String BACK = "BACK";
        public  static final String FB_DATA = "fb_data";
        public  static final String OTP_REQUEST = "request";
        public  static final String OTP_REQUEST_CALL_BY_FB = "request_call_by_fb";
        public static final String ID = "Id";
        public static final String PROFILE_PICTURE_URI = "ProfilePictureUri";
        public static final String Name = "Name";
    }



}
