/*
 * Drives the booking screens end to end under Robolectric against the server reached through
 * TestSupport. Each test builds a screen, acts on its views, waits with idleUntil for background
 * answers, then checks the next screen's Intent, the shared preferences or the server's recorded
 * requests. Screens pass data on through Intent extras and through preferences, so several tests
 * write preferences with set first and start partway through the flow. Seats are taken for another
 * user with hold or book beforehand, so each screen meets a known server state.
 */
package com.torletec.mohan_traval_booking;

import static com.torletec.mohan_traval_booking.TestSupport.book;
import static com.torletec.mohan_traval_booking.TestSupport.day;
import static com.torletec.mohan_traval_booking.TestSupport.hold;
import static com.torletec.mohan_traval_booking.TestSupport.idleUntil;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.paytm.pgsdk.PaymentSwitch;
import com.torletec.mohan_traval_booking.activity.booking.BookingActivity;
import com.torletec.mohan_traval_booking.activity.booking.BusListActivity;
import com.torletec.mohan_traval_booking.activity.booking.BusListReturnActivity;
import com.torletec.mohan_traval_booking.activity.booking.ConfirmActivity;
import com.torletec.mohan_traval_booking.activity.booking.SeatViewActivity;
import com.torletec.mohan_traval_booking.activity.booking.SeatViewReturnActivity;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Booking against the booking server stand-in: search, bus list, seats, return leg, confirm
 * and pay. Each test books on a day of its own, so the server's state of one doesn't reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingFlowTest {

    /**
     * Calls the same endpoints the screens use, by path, and returns the JSON text; tests use it
     * to seed screens and to read the server's state afterwards.
     */
    private final AccessWebServices aws = new AccessWebServices(null);

    /**
     * server() runs before every test; the object it returns is the one lastBookingRequest later
     * locks and reads.
     */
    @Before
    public void startServer() {
        server();
    }

    /**
     * confirmHoldsPaysAndBooks switches payments to succeed, so the switch is reset here and a
     * later test does not pay by accident.
     */
    @After
    public void unpaid() {
        PaymentSwitch.setPaid(false);
    }

    /**
     * Calls the item-click listener directly with position 0, as a tap on the first suggestion
     * would; a field without a listener fails here with a NullPointerException.
     */
    private static void pick(AutoCompleteTextView field, String city) {
        field.setText(city);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /**
     * peekNextStartedActivity only looks, while getNextStartedActivity removes the Intent from the
     * queue, so consecutive calls on one activity each see the next screen it started.
     */
    private static Intent started(Activity activity, Class<?> screen) {
        idleUntil(screen.getSimpleName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Writes through the app's own preference helper on the application context, so screens built
     * afterwards read these values.
     */
    private static void set(String key, String value) {
        ACU.MySP.setSPString(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns "" for a key that was never written, which is why tests compare against "" as well
     * as against real values.
     */
    private static String pref(String key) {
        return ACU.MySP.getSPString(RuntimeEnvironment.getApplication(), key, "");
    }

    /**
     * Taps a free seat and answers the gender dialog: Male or Female.
     */
    private static void pickSeat(GridView grid, int position, boolean male) {
        // Tapping a free seat opens the gender dialog; the final check proves that the chosen
        // button closed it.
        grid.performItemClick(null, position, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(male ? R.id.md_positive : R.id.md_negative).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Index 0 of each spinner is not used: the test waits until both have a second entry and
     * selects it, which later shows up as pickup_id and drop_id "1".
     */
    private static void choosePoints(Activity seats) {
        Spinner pickup = seats.findViewById(R.id.spinner);
        Spinner drop = seats.findViewById(R.id.spinner_drop);
        idleUntil("pickup points", () -> pickup.getCount() > 1 && drop.getCount() > 1);
        pickup.setSelection(1);
        drop.setSelection(1);
        // Runs queued main-thread work so the spinners' selection listeners fire before any seat
        // is booked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Reads the standard message view of the latest dialog, which is where the hold, refusal and
     * confirmation texts appear.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void searchOffersCitiesAndReachesTheBusList() throws Exception {
        BookingActivity search = Robolectric.setupActivity(BookingActivity.class);
        AutoCompleteTextView from = search.findViewById(R.id.activity_booking_atu_from);
        AutoCompleteTextView to = search.findViewById(R.id.activity_booking_atu_to);
        // The city list arrives from the server in the background, so the adapter is missing until
        // then.
        idleUntil("cities", () -> from.getAdapter() != null);
        assertEquals(3, from.getAdapter().getCount());
        assertEquals("Mumbai", from.getAdapter().getItem(0));

        // Searching with an empty origin only shows a toast; no screen starts.
        search.findViewById(R.id.activity_booking_txt_btn_search_bus).performClick();
        assertEquals("From city can not be empty!", toast());
        assertNull(shadowOf(search).peekNextStartedActivity());

        // Choosing an origin refills the destination list: Mumbai offers two destinations, the
        // second being Pune.
        pick(from, "Mumbai");
        assertEquals(2, to.getAdapter().getCount());
        assertEquals("Pune", to.getAdapter().getItem(1));
        pick(to, "Kolhapur");
        search.findViewById(R.id.activity_booking_txt_btn_search_bus).performClick();
        JSONArray buses = new JSONArray(started(search, BusListActivity.class).getStringExtra("bus_details"));
        assertEquals(2, buses.length());
        // day(0) is the search date, so both buses' departure times begin with it.
        assertTrue(buses.getJSONObject(0).getString("DepartureTime").startsWith(day(0)));

        // Switching to a round trip stores the return date in preferences; here it defaults to the
        // same day(0).
        search.findViewById(R.id.activity_map_rb_from_two).performClick();
        assertEquals(day(0), pref("return_date"));
        pick(from, "Mumbai");
        pick(to, "Pune");
        search.findViewById(R.id.activity_booking_txt_btn_search_bus).performClick();
        assertEquals("Express Seater", new JSONArray(started(search, BusListActivity.class).getStringExtra("bus_details"))
                .getJSONObject(0).getString("Suffix"));
        // A round-trip search starts the outbound bus list and stores the return list in the
        // bus_list_return preference for a later screen.
        assertEquals("Pune-Mumbai", new JSONArray(pref("bus_list_return")).getJSONObject(0).getString("RouteName"));

        // Text typed without choosing a suggestion is still searched on, here Pune to Mumbai.
        from.setText("Pune");
        to.setText("Mumbai");
        search.findViewById(R.id.activity_booking_txt_btn_search_bus).performClick();
        assertEquals("Pune-Mumbai", new JSONArray(started(search, BusListActivity.class).getStringExtra("bus_details"))
                .getJSONObject(0).getString("RouteName"));
        // The From and To extras fill the fields, so searching without any picks finds
        // Mumbai-Pune.
        BookingActivity handedIn = Robolectric.buildActivity(BookingActivity.class,
                new Intent().putExtra("From", "Mumbai").putExtra("To", "Pune")).setup().get();
        idleUntil("cities", () -> handedIn.<AutoCompleteTextView>findViewById(R.id.activity_booking_atu_from).getAdapter() != null);
        handedIn.findViewById(R.id.activity_booking_txt_btn_search_bus).performClick();
        assertEquals("Mumbai-Pune", new JSONArray(started(handedIn, BusListActivity.class).getStringExtra("bus_details"))
                .getJSONObject(0).getString("RouteName"));
    }

    @Test
    public void busListShowsFaresAndSeatsAndRefusesAFullBus() throws Exception {
        String date = day(2);
        // Labels "1" to "40" cover every seat of the first trip, so after the hold it shows 0 free
        // seats.
        String[] all = new String[40];
        for (int i = 0; i < 40; i++) {
            all[i] = String.valueOf(i + 1);
        }
        hold(trip("11", "206", date, 0).getString("RouteCode"), "other@example.com", "M", all);

        // The route answer goes straight in as the bus_details extra, as the search screen would
        // pass it.
        Intent intent = new Intent().putExtra("bus_details", aws.upload_download("getRoutes/11/206/" + date));
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.list_main);
        View full = rows.getAdapter().getView(0, null, rows);
        assertEquals("800", ((TextView) full.findViewById(R.id.text_base_amount)).getText().toString());
        assertEquals("720", ((TextView) full.findViewById(R.id.text_amount)).getText().toString());
        assertEquals("AC - Seater", ((TextView) full.findViewById(R.id.text_ac_sleeper)).getText().toString());
        assertEquals("0", ((TextView) full.findViewById(R.id.text_seats)).getText().toString());
        View sleeper = rows.getAdapter().getView(1, null, rows);
        assertEquals("1000", ((TextView) sleeper.findViewById(R.id.text_base_amount)).getText().toString());
        assertEquals("950", ((TextView) sleeper.findViewById(R.id.text_amount)).getText().toString());
        assertEquals("Non AC - Sleeper", ((TextView) sleeper.findViewById(R.id.text_ac_sleeper)).getText().toString());
        assertEquals("25", ((TextView) sleeper.findViewById(R.id.text_seats)).getText().toString());

        // A row with no free seats only shows a toast and opens nothing.
        rows.performItemClick(full, 0, 0);
        assertEquals("All seats are booked. Please select other trip.!", toast());
        assertNull(shadowOf(list).peekNextStartedActivity());

        rows.performItemClick(sleeper, 1, 1);
        Intent seats = started(list, SeatViewActivity.class);
        // The seat screen gets the whole seat array as the route extra, 70 entries for this
        // sleeper, and HAS_SLEEPER is stored as "true".
        assertEquals(70, new JSONArray(seats.getStringExtra("route")).length());
        assertEquals("true", pref(ACU.MySP.HAS_SLEEPER));

        // The reverse direction's second row is an AC sleeper with the same base and shown amounts
        // as the outbound sleeper.
        Intent returnTrip = new Intent().putExtra("bus_details", aws.upload_download("getRoutes/206/11/" + date));
        View acSleeper = Robolectric.buildActivity(BusListActivity.class, returnTrip).setup().get()
                .<ListView>findViewById(R.id.list_main).getAdapter().getView(1, null, rows);
        assertEquals("1000", ((TextView) acSleeper.findViewById(R.id.text_base_amount)).getText().toString());
        assertEquals("950", ((TextView) acSleeper.findViewById(R.id.text_amount)).getText().toString());
    }

    @Test
    public void seatChoiceKeepsItsRulesAndGoesOnToConfirm() throws Exception {
        String date = day(3);
        JSONObject bus = trip("11", "206", date, 0);
        // Seats "2" and "5" are taken as female by another user; the empty return_date makes this
        // a one-way trip, so booking goes to ConfirmActivity.
        hold(bus.getString("RouteCode"), "other@example.com", "F", "2", "5");
        set("return_date", "");
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class,
                new Intent().putExtra("bus_details", new JSONArray().put(bus).toString())).setup().get();
        ListView rows = list.findViewById(R.id.list_main);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        SeatViewActivity seats = Robolectric.buildActivity(SeatViewActivity.class, started(list, SeatViewActivity.class)).setup().get();
        GridView grid = seats.findViewById(R.id.activity_category_gv_list_category);
        assertEquals(5, grid.getNumColumns());
        choosePoints(seats);

        // Grid position 5 holds a seat already taken, so the tap only toasts.
        grid.performItemClick(null, 5, 5);
        assertEquals("Seat is already booked...!", toast());

        pickSeat(grid, 3, true);
        grid.performItemClick(null, 6, 6);
        String fare = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_seat_no)).getText().toString();
        // Fare 752.0 plus GST 38 gives the total of 790.0 shown before the gender is chosen.
        assertEquals("Seat No: 6\n Amount:\n  Fare: 752.0\n  GST: 38\n  Total: 790.0", fare);
        ShadowDialog.getLatestDialog().findViewById(R.id.md_positive).performClick();
        seats.findViewById(R.id.txt_btn_book).performClick();
        // With seats 3 and 6 chosen as male, Book is refused; tapping a chosen seat again releases
        // it without a dialog.
        assertEquals("Cant Book Seat Near Same Gender.!!!", toast());
        grid.performItemClick(null, 6, 6);
        grid.performItemClick(null, 3, 3);
        // Clearing toasts first means the next assertion can only pass on a toast raised by this
        // second Book press.
        ShadowToast.reset();
        pickSeat(grid, 0, true);
        seats.findViewById(R.id.txt_btn_book).performClick();
        assertEquals("Cant Book Seat Near Same Gender.!!!", toast());
        assertNull(shadowOf(seats).peekNextStartedActivity());
        grid.performItemClick(null, 0, 0);

        // Seat 13 is chosen and released at once; trip_data later shows it back as free with no
        // gender.
        pickSeat(grid, 13, false);
        grid.performItemClick(null, 13, 13);
        pickSeat(grid, 14, true);
        pickSeat(grid, 15, true);
        pickSeat(grid, 16, false);
        for (int position : new int[]{18, 19, 20}) {
            pickSeat(grid, position, true);
        }
        // Six seats (14, 15, 16, 18, 19, 20) are already chosen, so a seventh is refused.
        grid.performItemClick(null, 21, 21);
        assertEquals("You can't select more than 6 seats .!!!", toast());
        for (int position : new int[]{18, 19, 20}) {
            grid.performItemClick(null, position, position);
        }

        seats.findViewById(R.id.txt_btn_book).performClick();
        started(seats, ConfirmActivity.class);
        // trip_data keeps the whole seat array by grid position: chosen seats have IsAvailable "2"
        // with their gender, and released ones go back to "1".
        JSONArray chosen = new JSONArray(pref("trip_data"));
        assertEquals("1", chosen.getJSONObject(13).getString("IsAvailable"));
        assertEquals("", chosen.getJSONObject(13).getString("Gender"));
        assertEquals("2", chosen.getJSONObject(14).getString("IsAvailable"));
        assertEquals("M", chosen.getJSONObject(14).getString("Gender"));
        assertEquals("F", chosen.getJSONObject(16).getString("Gender"));
        assertEquals("1", chosen.getJSONObject(18).getString("IsAvailable"));
        assertEquals("1", pref("pickup_id"));
        assertEquals("1", pref("drop_id"));
    }

    @Test
    public void returnLegReachesConfirmAndShowsTheRefusedLegsHoldMessage() throws Exception {
        String date = day(4);
        String returnDate = day(5);
        String routeCode = trip("11", "206", date, 0).getString("RouteCode");
        JSONArray outbound = new JSONArray(aws.upload_download("getSeats/" + routeCode));
        // Marking index 0 as chosen male leaves trip_data the way the outbound seat screen would,
        // so the flow starts at the return list.
        outbound.getJSONObject(0).put("IsAvailable", "2").put("Gender", "M");
        set("trip_data", outbound.toString());
        set(ACU.MySP.HAS_SLEEPER, "false");
        set(ACU.MySP.TRIP_DATE, date);
        set(ACU.MySP.ROUTE_NAME, "Mumbai-Kolhapur");
        set("return_date", returnDate);
        set("bus_list_return", "");

        ActivityController<BusListReturnActivity> returnList = Robolectric.buildActivity(BusListReturnActivity.class).setup();
        BusListReturnActivity list = returnList.get();
        ListView rows = list.findViewById(R.id.list_main);
        // With bus_list_return empty the list is hidden; pausing and resuming rereads the
        // preference and shows it.
        assertEquals(View.GONE, rows.getVisibility());
        set("bus_list_return", aws.upload_download("getRoutes/206/11/" + returnDate));
        returnList.pause().resume();
        assertEquals(View.VISIBLE, rows.getVisibility());
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        SeatViewReturnActivity seats = Robolectric.buildActivity(SeatViewReturnActivity.class,
                started(list, SeatViewReturnActivity.class)).setup().get();
        GridView grid = seats.findViewById(R.id.activity_category_gv_list_category);
        // The return bus's seat grid uses seven columns, against five on the outbound seater.
        assertEquals(7, grid.getNumColumns());
        choosePoints(seats);
        pickSeat(grid, 2, false);
        grid.performItemClick(null, 2, 2);
        pickSeat(grid, 3, true);
        seats.findViewById(R.id.txt_btn_book).performClick();

        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, started(seats, ConfirmActivity.class)).setup().get();
        // The outbound seat at index 0 is labelled "1", and return grid position 3 is "L3".
        assertEquals("Seat Numbers: 1", text(confirm, R.id.activity_confirm_text_seat));
        assertEquals("Return Seat Numbers: L3", text(confirm, R.id.activity_confirm_text_seat_return));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.list_return).getVisibility());

        set("routeId", routeCode);
        ((EditText) confirm.findViewById(R.id.et_Pay_EmailID)).setText("asha.round@example.com");
        ((EditText) confirm.findViewById(R.id.et_Pay_PhoneNo)).setText("9876543210");
        for (int passengerList : new int[]{R.id.list, R.id.list_return}) {
            ListView passengers = confirm.findViewById(passengerList);
            View row = passengers.getAdapter().getView(0, null, passengers);
            ((EditText) row.findViewById(R.id.edt_name)).setText("Asha");
            ((EditText) row.findViewById(R.id.edt_age)).setText("30");
            // Building row 0 again with no recycled view still shows the typed name and age, so
            // the adapter keeps what was typed and scrolling does not lose it.
            View rebuilt = passengers.getAdapter().getView(0, null, passengers);
            assertEquals("Asha", ((EditText) rebuilt.findViewById(R.id.edt_name)).getText().toString());
            assertEquals("30", ((EditText) rebuilt.findViewById(R.id.edt_age)).getText().toString());
        }
        // Another user takes L3 on the return route just before paying, so the hold for the return
        // leg is refused.
        hold(pref(ACU.MySP.RETURN_ROUTE_ID), "other@example.com", "M", "L3");
        ((CheckBox) confirm.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        pay(confirm);
        assertEquals("Seat L3 is already booked. Please select another seat.", dialogMessage());
        // The last request sent is the refused return-leg hold, which carries the return date, the
        // reversed route and the return journey type.
        JSONObject returnHold = lastBookingRequest();
        assertEquals(returnDate, returnHold.getString("JourneyDate"));
        assertEquals("Kolhapur-Mumbai", returnHold.getString("Route"));
        assertEquals("Sleeper", returnHold.getString("BusType"));
        assertEquals("return", returnHold.getString("JourneyType"));
    }

    private static JSONObject lastBookingRequest() {
        // Locks the server object while reading, since requests may be added from the app's
        // background threads; an empty list throws.
        synchronized (server()) {
            return server().bookingRequests.get(server().bookingRequests.size() - 1);
        }
    }

    /**
     * The confirm screen for these seats of the Mumbai to Pune trip, as SeatViewActivity leaves it.
     */
    private static ConfirmActivity confirmScreen(String routeCode, JSONArray seats, String... chosen) throws Exception {
        // Seats whose label is in chosen become "2" and "F"; the others keep their own
        // availability and gender.
        for (int i = 0; i < seats.length(); i++) {
            JSONObject seat = seats.getJSONObject(i);
            boolean mine = java.util.Arrays.asList(chosen).contains(seat.getString("SeatLabel"));
            seat.put("IsAvailable", mine ? "2" : seat.getString("IsAvailable")).put("Gender", mine ? "F" : seat.getString("Gender"));
        }
        set("trip_data", seats.toString());
        set("routeId", routeCode);
        set("pickup_id", "4");
        set("drop_id", "4");
        set("return_date", "");
        set(ACU.MySP.USER_NAME, "Asha");
        set(ACU.MySP.USER_EMAIL, "asha.pay@example.com");
        set(ACU.MySP.USER_NO, "9876543210");
        // The passenger list has one row per chosen seat; row i gets the name "Passenger i" and
        // age "3" followed by i, for example 30 and 31.
        ConfirmActivity confirm = Robolectric.setupActivity(ConfirmActivity.class);
        ListView passengers = confirm.findViewById(R.id.list);
        for (int i = 0; i < chosen.length; i++) {
            View row = passengers.getAdapter().getView(i, null, passengers);
            ((EditText) row.findViewById(R.id.edt_name)).setText("Passenger " + i);
            ((EditText) row.findViewById(R.id.edt_age)).setText("3" + i);
        }
        return confirm;
    }

    private static void pay(ConfirmActivity confirm) {
        confirm.findViewById(R.id.btn_Pay_Paynow).performClick();
        // The hold answer arrives as an AlertDialog, which is what the wait watches for.
        idleUntil("hold answer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void confirmHoldsPaysAndBooks() throws Exception {
        String date = day(5);
        String routeCode = trip("11", "12", date, 0).getString("RouteCode");
        String seatsUrl = "getSeats/" + routeCode;
        String bookings = "getMyBooking/asha.pay@example.com/1/1";

        JSONArray halfRupee = new JSONArray(aws.upload_download(seatsUrl));
        halfRupee.getJSONObject(0).put("Fare", "450.5");
        ConfirmActivity unpaid = confirmScreen(routeCode, halfRupee, "1", "2");
        assertEquals("Seat Numbers: 1, 2", text(unpaid, R.id.activity_confirm_text_seat));
        // The total adds up each chosen seat's Fare, so 880.5 is 450.5 plus the second seat's fare
        // and the half rupee carries through.
        assertEquals("Total Amount:   880.5/- Rs", text(unpaid, R.id.activity_confirm_text_total_amount));
        // Paying before accepting the terms holds nothing: Availability stays at 40.
        unpaid.findViewById(R.id.btn_Pay_Paynow).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("40", trip("11", "12", date, 0).getString("Availability"));

        ((CheckBox) unpaid.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        pay(unpaid);
        assertEquals("Your seat is hold for 15 minutes. Please make payment.", dialogMessage());
        // The hold takes the two seats, so Availability drops to 38, and the order id is stored
        // with the prefix "MT-".
        assertEquals("38", trip("11", "12", date, 0).getString("Availability"));
        assertTrue(pref(ACU.MySP.ORDER_ID).startsWith("MT-"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("checksum and payment", () -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Payment is not switched to succeed yet, so the user's booking list has no JSON object in
        // it.
        assertFalse(aws.upload_download(bookings).contains("{"));

        PaymentSwitch.setPaid(true);
        ConfirmActivity paid = confirmScreen(routeCode, new JSONArray(aws.upload_download(seatsUrl)), "3", "4");
        ((CheckBox) paid.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        pay(paid);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Paying succeeds now, and the wait ends on the success dialog, whose message ends with
        // the PNR the server stored.
        idleUntil("confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && dialogMessage().startsWith("Your Ticket is booked successfully."));
        JSONObject booking = new JSONArray(aws.upload_download(bookings)).getJSONObject(0);
        assertTrue(dialogMessage().endsWith("PNR No is-" + booking.getString("prn_no")));
        JSONObject confirmation = lastBookingRequest();
        // The amount sent with the payment is the fare total for seats 3 and 4, and PickupID comes
        // from the pickup_id preference.
        assertTrue(confirmation.getString("PaymentResponse").contains("TXNAMOUNT=880.0"));
        assertEquals("4", confirmation.optString("PickupID"));
        assertEquals("3, 4", booking.getString("seat_no"));
        assertEquals("Booked", booking.getString("booking_status"));

        ConfirmActivity late = confirmScreen(routeCode, new JSONArray(aws.upload_download(seatsUrl)), "5", "6");
        // Seat 6 is booked by another user after the confirm screen is built, so the hold made at
        // payment refuses it.
        book(routeCode, "other@example.com", "6");
        ((CheckBox) late.findViewById(R.id.chk_Pay_AcceptTerms)).setChecked(true);
        pay(late);
        assertEquals("Seat 6 is already booked. Please select another seat.", dialogMessage());
    }
}
