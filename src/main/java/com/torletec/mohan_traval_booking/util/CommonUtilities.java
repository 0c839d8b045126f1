package com.torletec.mohan_traval_booking.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class CommonUtilities {

    /**
     * Payment request constants and the messaging sender id.
     */
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
    public static final String WEBSITE = "YOUR_MERCHANT_WEBSITE";
    public static final String INDUSTRY_TYPE_ID = "Retail92";
    public static final String THEME = "merchant";
    public static final String CHANNEL_ID = "WAP";

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION = "com.gcm.notification.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";
    static final String TAG = "Order Updates";
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Mutable and shared process-wide; any caller's write is seen by all.
     */
    public static double DISCOUNT = 0;

    /**
     * Notifies UI to display a message.
     *
     * @param context context of current application.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * Discount is a percentage. Amount 105 at 5 takes off 5.25, leaving 99.75, returned as 100.0
     * since Math.round drops the fraction.
     */
    public static double getACDiscountedAmount(String amount, String discount) {
        Double discountAmount = 0.0;
        discountAmount = Double.parseDouble(amount) * Double.parseDouble(discount) / 100;
        Log.e("dicounmtAmount", discountAmount + "");
        Double discountedAmount = Double.parseDouble(amount) - discountAmount;
        Log.e("discounted_amount", discountedAmount + "");
        return Math.round(discountedAmount);
    }

    /**
     * Strips a 5% share included in the amount: 105 gives about 100.0. The result is not rounded.
     */
    public static double getACBaseFareAmount(String amount) {
        Double baseamount = 0.0;
        baseamount = Double.parseDouble(amount) / 1.05;
        return baseamount;
    }
}
