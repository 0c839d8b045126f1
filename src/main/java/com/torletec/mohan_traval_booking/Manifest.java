/*
 * Holds this package's custom permission names as string constants, grouped in a nested permission
 * class.
 */
package com.torletec.mohan_traval_booking;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torletec.mohan_traval_booking.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.torletec.mohan_traval_booking.permission.MAPS_RECEIVE";
    }
}
