/*
 * Checks screens that read local data or fixed text. Notifications and deals come from rows put
 * straight into the app's database before the activity starts. A menu refresh fetches missed
 * notifications from the local booking server that TestSupport.server starts. List rows are
 * checked by asking the adapter to build a row view and reading a TextView from it, so no layout
 * pass is needed. The deals test hands the intent that Book Now starts to a new BookingActivity to
 * check the search form that results.
 */
package com.torletec.mohan_traval_booking;

import static com.torletec.mohan_traval_booking.TestSupport.nextStarted;
import static com.torletec.mohan_traval_booking.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.activity.AboutUsActivity;
import com.torletec.mohan_traval_booking.activity.ContactUsActivity;
import com.torletec.mohan_traval_booking.activity.DealsActivity;
import com.torletec.mohan_traval_booking.activity.NotificationActivity;
import com.torletec.mohan_traval_booking.activity.TermsAndConditionsActivity;
import com.torletec.mohan_traval_booking.activity.booking.BookingActivity;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.util.DTU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Notifications (with the missed ones from the booking server) and deals from
 * local data, and the company's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {

    /**
     * Builds a fresh row view from the adapter, with no recycled view, and reads one of its text
     * fields; the cast fails if that id is not a TextView.
     */
    private static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationsShowNewestFirstAndCopyOnTap() {
        // Rows go in before the screen is set up, so its first load must already see them.
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // The second message has the later timestamp and must come first in the list, the reverse
        // of insertion order.
        db.insertMessages("1", "GEN", "Diwali timetable", "2026-11-01", "", "Timetable", "2026-11-01 10:00");
        db.insertMessages("2", "GEN", "New Pune service", "2026-12-01", "", "Service", "2026-12-01 09:00");

        NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
        ListView list = screen.findViewById(R.id.list_main);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the newer message, titled Service; row 1 shows the older message's body in the
        // list_orders view.
        assertEquals("Service", rowText(list, 0, R.id.list_text_color_txt_title));
        assertEquals("Diwali timetable", rowText(list, 1, R.id.list_orders));
        Spinner features = screen.findViewById(R.id.spinner_feature);
        // With these rows, the feature filter holds only its all-notifications entry.
        assertEquals(1, features.getCount());
        assertEquals("--All Notifications--", features.getItemAtPosition(0));

        // Clicking row 1 must copy that message's body to the clipboard and show a toast.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Copied!!!", TestSupport.toast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Diwali timetable", clipboard.getText().toString());
    }

    /**
     * Picks the refresh menu item, then idles the main looper until the latest alert dialog shows
     * exactly the expected message; the fetch finishes off the main thread, so a single idle would
     * not be enough.
     */
    private static void refresh(NotificationActivity screen, String answer) {
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        TestSupport.idleUntil(answer, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && answer.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void refreshStoresTheMissedMessagesOnce() {
        // Robolectric gives each test a fresh application, so the database starts empty here, as
        // the zero count shows.
        TestSupport.server();
        NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
        ListView list = screen.findViewById(R.id.list_main);
        assertEquals(0, list.getAdapter().getCount());

        // The first refresh stores three missed messages, newest first. The second refresh finds
        // nothing new and leaves the count at three, so a repeat refresh inserts no duplicates.
        refresh(screen, "Message List Refreshed Successfully!!!");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("New service", rowText(list, 0, R.id.list_text_color_txt_title));
        assertEquals("Winter offer", rowText(list, 1, R.id.list_text_color_txt_title));
        assertEquals("Timetable", rowText(list, 2, R.id.list_text_color_txt_title));

        refresh(screen, "Sorry, No Message Being Missed, Message List Already Updated!!!");
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void dealsShowCurrentOnesAndBookNowOpensTheSearch() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // One deal's last date is long past and two have a far-future one; only the two current
        // deals are listed, the later-dated one first.
        db.insertMessagesDeals("1", "DL", "Old offer", "2026-01-01", "", "Expired", "2026-01-01", "2000-01-01");
        db.insertMessagesDeals("2", "DL", "10% off", "2026-01-01", "", "Winter", "2026-01-02", "2999-12-31");
        db.insertMessagesDeals("3", "DL", "Flat 100", "2026-01-01", "", "Weekend", "2026-01-03", "2999-12-31");

        DealsActivity deals = Robolectric.setupActivity(DealsActivity.class);
        ListView list = deals.findViewById(R.id.list_main);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Weekend", rowText(list, 0, R.id.list_text_color_txt_title));
        assertEquals("Winter", rowText(list, 1, R.id.list_text_color_txt_title));
        // When rows are shown, the no-data label is hidden.
        assertEquals(View.GONE, deals.findViewById(R.id.txt_no_data).getVisibility());

        // Book Now must open the booking search; building BookingActivity from that same intent
        // must show Mumbai to Kolhapur and today's date in the form's display format.
        deals.findViewById(R.id.txtBtnBookNow).performClick();
        Intent search = nextStarted(deals);
        assertEquals(BookingActivity.class.getName(), search.getComponent().getClassName());
        BookingActivity booking = Robolectric.buildActivity(BookingActivity.class, search).setup().get();
        assertEquals("Mumbai", text(booking, R.id.activity_booking_atu_from));
        assertEquals("Kolhapur", text(booking, R.id.activity_booking_atu_to));
        assertEquals(DTU.getddmmyyDate(DTU.getCurrentDate()), text(booking, R.id.activity_booking_txt_from_date));
    }

    @Test
    public void companyPagesShowTheirText() {
        // The isAboutUs extra set to "1" must give the About Us title and its feature text.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent().putExtra("isAboutUs", "1")).setup().get();
        assertTrue(text(about, R.id.txtData).contains("Key features"));
        assertEquals("About Us", about.getSupportActionBar().getTitle());

        TermsAndConditionsActivity terms = Robolectric.setupActivity(TermsAndConditionsActivity.class);
        // The terms text is only checked to be longer than a hundred characters.
        assertTrue(text(terms, R.id.txtData).length() > 100);

        ContactUsActivity contact = Robolectric.setupActivity(ContactUsActivity.class);
        assertTrue(text(contact, R.id.txtData).contains("OUR ADDRESS"));
        // The contact page's map view is a WebView.
        assertTrue(contact.findViewById(R.id.map) instanceof android.webkit.WebView);
    }
}
