/*
 * Robolectric tests that launch real activities against the BookingServer from TestSupport and
 * check toasts, started intents, stored preferences and what the server recorded. Each test gets
 * the server in @Before and seeds state through shared preferences or the local database before
 * launching a screen. Background work such as image loads and network calls is awaited with
 * idleUntil and a condition rather than by asserting at once. The server's recorded lists are read
 * while holding the server's lock.
 */
package com.torletec.mohan_traval_booking;

import static com.torletec.mohan_traval_booking.TestSupport.book;
import static com.torletec.mohan_traval_booking.TestSupport.day;
import static com.torletec.mohan_traval_booking.TestSupport.idleUntil;
import static com.torletec.mohan_traval_booking.TestSupport.idleUntilToast;
import static com.torletec.mohan_traval_booking.TestSupport.nextStarted;
import static com.torletec.mohan_traval_booking.TestSupport.server;
import static com.torletec.mohan_traval_booking.TestSupport.text;
import static com.torletec.mohan_traval_booking.TestSupport.toast;
import static com.torletec.mohan_traval_booking.TestSupport.trip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.library.slider.SliderLayout;
import com.torletec.mohan_traval_booking.activity.DashboardActivity;
import com.torletec.mohan_traval_booking.activity.FeedBackActivity;
import com.torletec.mohan_traval_booking.activity.NotificationActivity;
import com.torletec.mohan_traval_booking.activity.ProfileActivity;
import com.torletec.mohan_traval_booking.activity.login.LogInActivity;
import com.torletec.mohan_traval_booking.activity.payment.MerchantActivity;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.BookingServer;

/**
 * The dashboard, cancel by PNR, feedback, profile and the merchant payment form, and the push
 * registration that the dashboard and profile send.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * A fresh handle for each test; the tests read its recorded registrations and feedback.
     */
    private BookingServer server;

    @Before
    public void startServer() {
        server = server();
    }

    private static void set(String key, String value) {
        ACU.MySP.setSPString(RuntimeEnvironment.getApplication(), key, value);
    }

    private long registrations(String email) {
        // Locks the server while streaming its list, as the feedback read below does too.
        synchronized (server) {
            return server.registrations.stream().filter(r -> r.optString("email").equals(email)).count();
        }
    }

    private static void select(DashboardActivity dashboard, int item) {
        // Calls the navigation handler directly with the drawer menu's item instead of clicking in
        // the drawer.
        dashboard.onNavigationItemSelected(((NavigationView) dashboard.findViewById(R.id.main_drawer)).getMenu().findItem(item));
    }

    @Test
    public void dashboardShowsHeaderPopupBannersAndNavigates() throws Exception {
        String image = AccessWebServices.BASE_URL + "popup.png";
        // Stores a non-JSON answer and then a three-banner array under the same table name; the
        // slider checks below expect the banners of the second insert.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).InsertDownloadAll("tbl_banners", "no banners today");
        new DataBaseHelper(RuntimeEnvironment.getApplication()).InsertDownloadAll("tbl_banners", "["
                + new JSONObject().put("id", "1").put("title", "Winter").put("image_url", image).put("is_active", "1") + ","
                + new JSONObject().put("id", "2").put("title", "Old").put("image_url", image).put("is_active", "0") + ","
                + new JSONObject().put("id", "3").put("title", "Diwali").put("image_url", image).put("is_active", "1") + "]");
        set(ACU.MySP.USER_NAME, "Guest");
        set(ACU.MySP.USER_EMAIL, "");
        set(ACU.MySP.LOGIN_STATUS, "2");
        // Puts a row in through DataBaseHelper.DBB so the logout at the end can be seen emptying
        // it.
        DataBaseHelper.DBB.insert(RuntimeEnvironment.getApplication());

        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
        assertEquals("Guest", text(dashboard, R.id.layout_drawer_header_txt_name));

        // Waits until the latest dialog's preview image has a drawable, which happens only after
        // its image has been fetched.
        idleUntil("popup image", () -> {
            Dialog popup = ShadowDialog.getLatestDialog();
            ImageView view = popup == null ? null : popup.findViewById(R.id.iv_privew);
            return view != null && view.getDrawable() != null;
        });
        // SliderLayout adds its pager before the indicator, so child 0 is the pager.
        ViewPager pager = (ViewPager) ((ViewGroup) dashboard.findViewById(R.id.slider)).getChildAt(0);
        // Banners 1 and 3 have is_active "1"; banner 2, with "0", gets no slide.
        assertEquals(2, pager.getAdapter().getCount());
        // The slider's adapter returns the page view itself from instantiateItem, so it can be
        // searched directly.
        TextView first = ((ViewGroup) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.slider_description);
        // Slide 0 is banner 3, so the expected order puts the later active banner first.
        assertEquals("Diwali", first.getText().toString());
        ImageView banner = ((ViewGroup) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.slider_image);
        // The image is set only after IU's background fetch, so the test waits instead of
        // asserting at once.
        idleUntil("banner image", () -> banner.getDrawable() != null);

        // With LOGIN_STATUS "2" the profile item only shows a warning, and no activity is started.
        select(dashboard, R.id.navigation_item_2);
        assertEquals("Please login first to update profile.!", toast());
        assertNull(nextStarted(dashboard));
        select(dashboard, R.id.navigation_item_3);
        assertEquals(NotificationActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());

        // Item 8 logs out: it starts LogInActivity, sets LOGIN_STATUS to "0", finishes the
        // dashboard and empties the DBB list seeded above.
        select(dashboard, R.id.navigation_item_8);
        assertEquals(LogInActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        assertEquals("0", ACU.MySP.getSPString(dashboard, ACU.MySP.LOGIN_STATUS, ""));
        assertTrue(dashboard.isFinishing());
        assertEquals(0, DataBaseHelper.DBB.getList().size());
    }

    @Test
    public void registrationIsSentOnceAndTheTokenKept() {
        set(ACU.MySP.USER_EMAIL, "asha.reg@example.com");
        // Clearing the flag makes BU.GcmRegistration run instead of returning early.
        ACU.MySP.setSPBoolean(RuntimeEnvironment.getApplication(), ACU.MySP.IS_TOKEN, false);
        Robolectric.setupActivity(DashboardActivity.class);
        // The flag is set in onPostExecute only after the server has accepted the token.
        idleUntil("registration", () -> ACU.MySP.getSPBoolean(RuntimeEnvironment.getApplication(), ACU.MySP.IS_TOKEN, false));
        assertEquals(1, registrations("asha.reg@example.com"));
        String token = ACU.MySP.getSPString(RuntimeEnvironment.getApplication(), ACU.MySP.TOKEN, "");
        // The stored token is the one the register call returned, recognised by its prefix.
        assertTrue(token.startsWith("APA91"));

        // A second launch finds IS_TOKEN true, so BU returns before sending anything.
        Robolectric.setupActivity(DashboardActivity.class);
        // Lets the second dashboard's startup work run before the count is checked again.
        idleUntil("popup", () -> !ShadowDialog.getLatestDialog().isShowing() || ShadowDialog.getLatestDialog().findViewById(R.id.iv_privew) != null);
        assertEquals(1, registrations("asha.reg@example.com"));
    }

    @Test
    public void profileIsSavedAndRegisteredAgain() {
        set(ACU.MySP.USER_NAME, "Asha");
        set(ACU.MySP.USER_EMAIL, "asha@example.com");
        set(ACU.MySP.USER_NO, "9876543210");
        // The flag starts true, yet a registration for the new email is expected below, so saving
        // the profile must send one regardless of the flag.
        ACU.MySP.setSPBoolean(RuntimeEnvironment.getApplication(), ACU.MySP.IS_TOKEN, true);
        ProfileActivity profile = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("Asha", text(profile, R.id.edt_Pay_PassengerFirstName));

        ((EditText) profile.findViewById(R.id.et_Pay_EmailID)).setText("asha.new@example");
        profile.findViewById(R.id.btn_Pay_Paynow).performClick();
        assertEquals("Email can not be empty!", toast());
        assertFalse(profile.isFinishing());

        ((EditText) profile.findViewById(R.id.edt_Pay_PassengerFirstName)).setText("Asha Patil");
        ((EditText) profile.findViewById(R.id.et_Pay_EmailID)).setText("asha.new@example.com");
        // Both fields now pass, so the profile is saved, the screen finishes and LOGIN_STATUS
        // becomes "1".
        profile.findViewById(R.id.btn_Pay_Paynow).performClick();
        assertEquals("Data updated Successfully !!!", toast());
        assertTrue(profile.isFinishing());
        assertEquals("Asha Patil", ACU.MySP.getSPString(profile, ACU.MySP.USER_NAME, ""));
        assertEquals("1", ACU.MySP.getSPString(profile, ACU.MySP.LOGIN_STATUS, ""));
        // The new email reaches the server from a background task, hence the wait.
        idleUntil("registration", () -> registrations("asha.new@example.com") == 1);
        idleUntil("token kept", () -> ACU.MySP.getSPBoolean(profile, ACU.MySP.IS_TOKEN, false));
    }

    @Test
    public void cancelByPnrShowsTheServersAnswer() throws Exception {
        // Makes a booking through TestSupport to get a PNR the server knows.
        String pnr = book(trip("11", "206", day(9), 0).getString("RouteCode"), "cancel@example.com", "7");
        // Two cancellation screens share a class name in different packages, and both run in this
        // order against the same PNR.
        for (Class<? extends Activity> screenClass : List.of(com.torletec.mohan_traval_booking.activity.CanclellationActivity.class,
                com.torletec.mohan_traval_booking.activity.booking.CanclellationActivity.class)) {
            Activity screen = Robolectric.setupActivity(screenClass);
            screen.findViewById(R.id.txt_cancle).performClick();
            // Checks come in order: an empty PNR first, then the terms box, and only then the
            // server call.
            assertEquals("Please enter PNR number.!", toast());
            ((EditText) screen.findViewById(R.id.edt_pnr_no)).setText(pnr);
            screen.findViewById(R.id.txt_cancle).performClick();
            assertEquals("Please check terms & conditions.!", toast());
            ((CheckBox) screen.findViewById(R.id.chk_terms)).setChecked(true);
            screen.findViewById(R.id.txt_cancle).performClick();
            // The booking-package screen runs second, after the first screen has already cancelled
            // this PNR, so the server reports it as already cancelled.
            idleUntilToast(screenClass.getPackage().getName().endsWith(".booking") ? "Booking " + pnr + " is already cancelled"
                    : "Booking " + pnr + " cancelled successfully");
            ((EditText) screen.findViewById(R.id.edt_pnr_no)).setText("999");
            screen.findViewById(R.id.txt_cancle).performClick();
            idleUntilToast("No booking found for PNR 999");
        }
    }

    @Test
    public void feedbackIsCheckedAndSent() {
        set(ACU.MySP.USER_NAME, "Asha");
        set(ACU.MySP.USER_EMAIL, "asha.fb@example.com");
        set(ACU.MySP.USER_NO, "9876543210");
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        ((CheckBox) feedback.findViewById(R.id.chk_compliments)).setChecked(true);
        ((Spinner) feedback.findViewById(R.id.sp_subject)).setSelection(1);
        ((EditText) feedback.findViewById(R.id.et_Pay_feed_back)).setText("Clean bus, on time");
        // Subject, type and text are filled but the rating is still zero, and that is rejected
        // first.
        feedback.findViewById(R.id.txtBtnBookNow).performClick();
        assertEquals("Rating is missing!", toast());

        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        feedback.findViewById(R.id.txtBtnBookNow).performClick();
        // The send happens off the main thread; the toast appears and the screen finishes once the
        // server answers.
        idleUntilToast("Feedback send successfully.!!!");
        assertTrue(feedback.isFinishing());
        JSONObject sent;
        synchronized (server) {
            // get() throws if nothing was recorded for this email, which fails the test.
            sent = server.feedback.stream().filter(f -> f.optString("email_id").equals("asha.fb@example.com")).findFirst().get();
        }
        assertEquals("Clean bus, on time", sent.optString("feedback"));
        // The rating is sent as the float's text, so 4 becomes "4.0".
        assertEquals("4.0", sent.optString("rating"));
        // Spinner position 1 is sent as its label, and the checked box as Compliments.
        assertEquals("Bus Service", sent.optString("feedback_sub"));
        assertEquals("Compliments", sent.optString("feedback_type"));
    }

    @Test
    public void merchantFormStartsAnUnpaidPayment() {
        MerchantActivity merchant = Robolectric.setupActivity(MerchantActivity.class);
        assertTrue(text(merchant, R.id.order_id).matches("ORDER\\d+"));
        ((EditText) merchant.findViewById(R.id.transaction_amount)).setText("250");
        // The pay button is the form's last child, found through the parent of the order id field.
        ViewGroup form = (ViewGroup) ((ViewGroup) merchant.findViewById(R.id.order_id).getParent());
        form.getChildAt(form.getChildCount() - 1).performClick();
        // Runs the tasks posted to the main looper so the payment result is delivered before the
        // toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The payment answers that no payment was made, which the screen shows as a
        // failed-transaction toast.
        assertEquals("Payment Transaction failed: Payment not made", toast());
    }
}
