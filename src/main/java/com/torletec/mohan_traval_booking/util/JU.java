/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.torletec.mohan_traval_booking.util;

public class JU {
}
