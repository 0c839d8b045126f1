/*
 * Runs the booking-list screens and the tracking map against the local booking server. Each test
 * first places bookings through TestSupport.book, which holds and then confirms seats using the
 * app's own web-service client. It then opens a screen and waits for the background load to
 * finish. The bookings helper stores the user email and passes a type extra before building either
 * list screen. The map test posts bus positions to the server, then counts the markers the map
 * keeps and the Timer threads that blink the last marker.
 */
package com.torletec.mohan_traval_booking;

import static com.torletec.mohan_traval_booking.TestSupport.book;
import static com.torletec.mohan_traval_booking.TestSupport.day;
import static com.torletec.mohan_traval_booking.TestSupport.idleUntil;
import static com.torletec.mohan_traval_booking.TestSupport.idleUntilToast;
import static com.torletec.mohan_traval_booking.TestSupport.server;
import static com.torletec.mohan_traval_booking.TestSupport.toast;
import static com.torletec.mohan_traval_booking.TestSupport.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.torletec.mohan_traval_booking.activity.BirdEyeViewActivity;
import com.torletec.mohan_traval_booking.activity.booking.FindMyBusActivity;
import com.torletec.mohan_traval_booking.activity.booking.MyBookingActivity;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * My bookings and cancelling one, track my bus, and the tracking map.
 */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {

    /**
     * Every test needs the server running and an APP_ID stored before any screen is built.
     */
    @Before
    public void startServer() {
        server();
        ACU.MySP.setSPString(RuntimeEnvironment.getApplication(), ACU.MySP.APP_ID, "1");
    }

    /**
     * The email is stored first because the list must show that user's bookings; the adapter is
     * set only after the background load, so the helper waits for it to become non-null.
     */
    private static ListView bookings(Class<? extends android.app.Activity> screen, String type, String email) {
        ACU.MySP.setSPString(RuntimeEnvironment.getApplication(), ACU.MySP.USER_EMAIL, email);
        android.app.Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("type", type)).setup().get();
        ListView list = activity.findViewById(R.id.list_main);
        idleUntil("bookings", () -> list.getAdapter() != null);
        return list;
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void myBookingsListAndCancelOne() throws Exception {
        // Two bookings for one email: seats 1 and 2 on the route to 206, and seat 3 on the route
        // to 12. The first one returns the pnr that row 0 is checked against.
        String pnr = book(trip("11", "206", day(7), 0).getString("RouteCode"), "mine@example.com", "1", "2");
        book(trip("11", "12", day(7), 0).getString("RouteCode"), "mine@example.com", "3");

        ListView list = bookings(MyBookingActivity.class, "1", "mine@example.com");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Mumbai-Kolhapur", rowText(list, 0, R.id.txtFromTo));
        assertEquals("Booked", rowText(list, 0, R.id.txtBookingStatus));
        // Seat info joins the seat count, the seat type and the seat labels, so two seats list
        // both labels after the dash.
        assertEquals("Seats: 2 - Seater - 1, 2", rowText(list, 0, R.id.txtSeatInfo));
        assertEquals(pnr, rowText(list, 0, R.id.txtPnrNo));

        // In this list, btnFindBus starts a cancel that must be confirmed in an alert dialog. The
        // list then reloads with row 0 marked Cancel, while the other booking stays Booked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnFindBus).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilToast("Booking " + pnr + " cancelled successfully");
        idleUntil("reloaded list", () -> rowText(list, 0, R.id.txtBookingStatus).equals("Cancel"));
        assertEquals("Booked", rowText(list, 1, R.id.txtBookingStatus));
    }

    @Test
    public void trackMyBusOpensTodaysMapAndRefusesAnotherDay() throws Exception {
        // Both bookings use trip index 1 with seats L3 and L4, one for today and one eight days
        // on; only today's booking may open the map.
        String today = book(trip("11", "206", day(0), 1).getString("RouteCode"), "track@example.com", "L3");
        book(trip("11", "206", day(8), 1).getString("RouteCode"), "track@example.com", "L4");

        ListView list = bookings(FindMyBusActivity.class, "2", "track@example.com");
        // The list's context is the activity that owns it, which is where its started intents are
        // recorded.
        android.app.Activity screen = (android.app.Activity) list.getContext();
        View todays = list.getAdapter().getView(0, null, list);
        todays.findViewById(R.id.btnFindBus).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(BirdEyeViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(today, map.getStringExtra("prn_no"));

        // Share goes through a chooser, so the text sits in the chooser's EXTRA_INTENT, as the
        // tracking address with the PNR appended.
        todays.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://bustrack.example/track_bus.php?pnr=" + today, share.getStringExtra(Intent.EXTRA_TEXT));

        // Row 1 is the later trip, so a toast refuses it and nothing is started, as the null
        // shows.
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnFindBus).performClick();
        assertEquals("Todays booking not available.", toast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Posts one position for the fixed vehicle number to the server's setBusLocation call;
     * anything other than success fails the test here.
     */
    private static void fix(String latitude, String longitude, String speed, String ignition, String address) {
        String answer = AccessWebServices.postData_new(AccessWebServices.BASE_URL + "setBusLocation", Arrays.asList(
                new BasicNameValuePair("vehicleno", "MH09AB1030"), new BasicNameValuePair("latitude", latitude),
                new BasicNameValuePair("longitude", longitude), new BasicNameValuePair("speed", speed),
                new BasicNameValuePair("ignition", ignition), new BasicNameValuePair("address", address)));
        assertEquals("success", answer);
    }

    /**
     * Reads the drawable id that the marker's icon was created with.
     */
    private static int icon(Marker marker) {
        return marker.getOptions().getIcon().resourceId;
    }

    @Test
    public void trackingMapStoresAndDrawsNewFixes() throws Exception {
        // Three fixes: moving at speed 40 with ignition on, stopped with ignition off, and
        // crawling at 3 with ignition on and no address. They must give four markers, with the
        // start icon first, black second and an orange Idle marker last, plus a three-point path.
        String pnr = book(trip("11", "12", day(0), 0).getString("RouteCode"), "map@example.com", "9");
        fix("19.04", "72.86", "40", "1", "Sion");
        fix("18.99", "73.11", "0", "0", "Panvel");
        fix("18.75", "73.40", "3", "1", "");

        // Timer threads are counted before the screen starts, so later checks compare against this
        // baseline rather than against zero.
        long blinking = blinkTimers();
        ActivityController<BirdEyeViewActivity> controller = Robolectric.buildActivity(BirdEyeViewActivity.class,
                new Intent().putExtra("prn_no", pnr)).setup();
        BirdEyeViewActivity screen = controller.get();
        // An array holds the map because a lambda may only write through an effectively final
        // variable; the map arrives on the main looper, so idling delivers it.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idleUntil("fixes drawn", () -> map[0] != null && map[0].getMarkers().size() == 4);
        assertEquals(R.drawable.start_marker, icon(map[0].getMarkers().get(0)));
        assertEquals(R.drawable.black_marker, icon(map[0].getMarkers().get(1)));
        assertEquals(R.drawable.marker_orange, icon(map[0].getMarkers().get(3)));
        assertTrue(map[0].getMarkers().get(3).getOptions().getTitle().contains("Idle"));
        assertEquals(3, map[0].getPolylines().get(0).getPoints().size());
        DataBaseHelper db = new DataBaseHelper(screen);
        // After three fixes the last stored track id for the PNR is 3, so the screen saved each
        // fix locally.
        assertEquals("3", db.getLastID(pnr));

        // A fourth fix at speed 50 with ignition on must appear after refresh as a fifth, green
        // marker. The stored id rises to 4 and the table holds four rows, so only the new fix is
        // added.
        fix("18.52", "73.85", "50", "1", "Pune");
        screen.findViewById(R.id.img_refresh).performClick();
        idleUntil("refreshed", () -> map[0].getMarkers().size() == 5);
        assertEquals(R.drawable.marker_green, icon(map[0].getMarkers().get(4)));
        assertEquals("4", db.getLastID(pnr));
        assertEquals(4, db.getTrackDetails(pnr).getCount());
        // One Timer thread above the baseline means exactly one blinking marker; destroying the
        // screen must stop it and bring the count back down.
        idleUntil("one blinking marker", () -> blinkTimers() == blinking + 1);

        // The satellite menu item must set the map type, which the map records.
        shadowOf(screen).clickMenuItem(R.id.action_satellite);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        controller.destroy();
        idleUntil("blinking stopped", () -> blinkTimers() == blinking);
    }

    /**
     * The live java.util.Timer threads: the tracking map blinks its last marker with one.
     */
    private static long blinkTimers() {
        // Only unnamed Timers get the Timer- prefix, and any such timer in the process is counted,
        // not only this screen's.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }
}
