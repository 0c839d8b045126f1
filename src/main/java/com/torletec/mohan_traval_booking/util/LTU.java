/*
 * Provides thin static wrappers over Log and Toast, used for error and info logging and for short
 * or long messages.
 */
package com.torletec.mohan_traval_booking.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Log and toast helpers.
 */
public class LTU {

    public static void LE(String tag, String message) {
        // Prefixing "" turns a null message into the text null instead of passing null to Log.
        Log.e(tag, "" + message);
    }

    public static void LI(String tag, String message) {
        Log.i(tag, "" + message);
    }

    /**
     * A short toast, also logged under the tag.
     */
    public static void TIS(Context context, String tag, String message) {
        LI(tag, message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void TOAST_L(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
