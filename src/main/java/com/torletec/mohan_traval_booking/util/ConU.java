/*
 * Holds one public string constant, TAG, and nothing else.
 */
package com.torletec.mohan_traval_booking.util;

public class ConU {

    public static final String TAG = "ECS";
}
