/*
 * Turns a map point into a one-line street address through the platform Geocoder, falling back to
 * an empty string.
 */
package com.torletec.mohan_traval_booking.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeoCoderUtil {

    /**
     * The first address line that the Geocoder finds for the point, "" when none or on failure.
     */
    public static String getAddress(LatLng latLng, Context context) {
        try {
            // Asks for one result; the lookup can block on the network and throws when no
            // geocoding service is reachable, which is caught below.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            LTU.LE("GeoCoderUtil", e.toString());
        }
        return "";
    }
}
