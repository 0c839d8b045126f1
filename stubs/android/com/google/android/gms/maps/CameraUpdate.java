/* Stand-in for the maps SDK, whose map needs Google Play services and never becomes ready here. */
package com.google.android.gms.maps;

public class CameraUpdate {
    CameraUpdate() {
    }
}
