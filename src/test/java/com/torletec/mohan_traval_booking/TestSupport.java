package com.torletec.mohan_traval_booking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.torletec.mohan_traval_booking.services.AccessWebServices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BookingServer;

/**
 * Shared steps of the screen tests: waiting on the app's background work, reading toasts,
 * dialogs and started screens.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds; AsyncTask work runs on real threads.
     */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void idleUntilToast(String text) {
        idleUntil("toast " + text, () -> text.equals(toast()));
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The text of a view in the latest dialog.
     */
    public static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView().findViewById(id);
        return ((TextView) view).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static BookingServer server() {
        try {
            return BookingServer.start();
        } catch (Exception e) {
            throw new AssertionError("the booking server stand-in did not start", e);
        }
    }

    /**
     * yyyy-MM-dd, days from today.
     */
    public static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)));
    }

    /**
     * The first trip's row for that route and day, as the booking server lists it.
     */
    public static JSONObject trip(String from, String to, String date, int index) throws Exception {
        server();
        return new JSONArray(new AccessWebServices(null).upload_download("getRoutes/" + from + "/" + to + "/" + date)).getJSONObject(index);
    }

    /**
     * Holds seats as another customer would, and answers the server's hold row.
     */
    public static JSONObject hold(String routeCode, String email, String gender, String... seats) throws Exception {
        JSONArray request = new JSONArray();
        for (String seat : seats) {
            request.put(new JSONObject().put("RouteCode", routeCode).put("SeatLabel", seat).put("Gender", gender)
                    .put("EmailID", email).put("BookedName", "Ravi"));
        }
        return new JSONArray(AccessWebServices.upload(request, AccessWebServices.SET_HOLD_BOOKING_NOW)).getJSONObject(0);
    }

    /**
     * Holds and confirms seats for that email, as a paid booking does, and answers the PNR.
     */
    public static String book(String routeCode, String email, String... seats) throws Exception {
        String holdId = hold(routeCode, email, "M", seats).getString("HoldID");
        JSONArray confirm = new JSONArray().put(new JSONObject().put("EmailID", email).put("HoldID", holdId));
        return new JSONArray(AccessWebServices.upload(confirm, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW + "/" + holdId))
                .getJSONObject(0).getString("PNRNo");
    }
}
