/*
 * Shows the seat map for the return trip so the user can pick seats, each with a gender, and
 * choose pickup and drop points, then saves the choices to shared preferences and opens
 * ConfirmActivity. onCreate must run its steps in order: initiationUI parses the "route" and
 * "strData" intent extras into jArray and the header texts, and initializeDashboard then lays out
 * the grid from that jArray. A background task loads the pickup and drop lists for the stored
 * return route id and fills both spinners. Seat clicks change the "IsAvailable" and "Gender"
 * values inside jArray, and the Book button checks them through validate before saving.
 */
package com.torletec.mohan_traval_booking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.library.MaterialDialog;
import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.adapter.DashboardAdapter;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.LTU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeatViewReturnActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private static final String TAG = "SeatViewReturnActivity";
    /**
     * Raw drop-point reply, written on the worker thread in doInBackground and read in
     * onPostExecute once that finishes.
     */
    private String str_dropup;
    private AccessWebServices aws;
    private TextView txt_time, txt_bus_name, txt_bus_type, txt_route;
    private String routes, strData, pickup_id, dropup_id;
    /**
     * jArray holds one JSON object per seat; its "IsAvailable" and "Gender" values are changed in
     * place as the user picks seats, so it is the only record of the current selection.
     */
    private JSONArray pickupArray, jArray, jArrayMain, dropupArray;
    private ArrayList<String> autoArray;
    private ArrayAdapter<String> arrayAdapter;
    private JSONObject json_data, obj_prev, obj_next, jObjectBus;
    /**
     * Count of seats flagged "2", rebuilt from zero on each isTotalValid call.
     */
    private int total_booked = 0;
    GridView listCategory;
    private DashboardAdapter adapter;
    Spinner spPickUp, spDropUp;
    Context context;
    MaterialDialog mainDialog;
    TextView txtBtnBook;
    /**
     * Static, so other screens can post message 0 to close this one; each onCreate replaces it
     * with a handler bound to the newest instance.
     */
    public static Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_view);
        context = this;
        setToolBar();
        initiationUI();
        initializeDashboard();
        // The load starts only when BU.isConnectingToInternet returns true, using the route id
        // stored under RETURN_ROUTE_ID with "" as the default.
        if (BU.isConnectingToInternet(context)) {
            download_pickup downloadRequest = new download_pickup();
            downloadRequest.execute(ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_ID, ""));
        }
        finishByMSG();
    }

    private void finishByMSG() {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    finish();
                }
            }
        };
    }

    private void initiationUI() {
        aws = new AccessWebServices(context);
        spPickUp = (Spinner) findViewById(R.id.spinner);
        spDropUp = (Spinner) findViewById(R.id.spinner_drop);
        txt_bus_name = (TextView) findViewById(R.id.txt_bus_name);
        txt_route = (TextView) findViewById(R.id.txt_route);
        txt_bus_type = (TextView) findViewById(R.id.txt_bus_type);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txtBtnBook = (TextView) findViewById(R.id.txt_btn_book);
        try {
            routes = getIntent().getStringExtra("route");
            strData = getIntent().getStringExtra("strData");
            jArray = new JSONArray(routes);
            jObjectBus = new JSONObject(strData);
            txt_bus_name.setText(jObjectBus.getString("CompanyName"));
            txt_route.setText(jObjectBus.getString("RouteName"));
            // org.json's getString turns a JSON boolean into the text "true" or "false", so the
            // flags match whether the server sends them as booleans or as strings.
            String str = jObjectBus.getString("HasAC").equals("true") ? "AC " : "Non AC ";
            str = jObjectBus.getString("HasSleepers").equals("true") ? str + "- Sleeper" : str + "- Seater";
            txt_bus_type.setText(str);
            // Departure shows its second and third space-separated parts, arrival its first three;
            // each value must have at least three parts or the indexing fails.
            String[] arr = jObjectBus.getString("ArrivalTime").split(" ");
            String[] arrDepart = jObjectBus.getString("DepartureTime").split(" ");
            txt_time.setText("Depart : " + arrDepart[1] + " " + arrDepart[2] + "\n" +
                    "Arrive   : " + arr[0] + " " + arr[1] + " " + arr[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        txtBtnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    Intent intent = new Intent(context, ConfirmActivity.class);
                    // The whole seat array is saved, flags and genders included, so the next
                    // screen can find the picked seats by their "2" flag.
                    ACU.MySP.setSPString(context, "trip_data_return", jArray.toString());
                    ACU.MySP.setSPString(context, "pickup_id_return", pickup_id);
                    ACU.MySP.setSPString(context, "drop_id_return", dropup_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: pickup placeholder, drop
     * placeholder, no seat picked, then the gender rule, each message passed to LTU.TIS.
     */
    private boolean validate() {
        if (spPickUp.getSelectedItemPosition() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            LTU.TIS(context, TAG, "Please select the pickup point");
            spPickUp.startAnimation(shake);
            return false;
        } else if (spDropUp.getSelectedItemPosition() == 0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            LTU.TIS(context, TAG, "Please select the dropup point");
            spDropUp.startAnimation(shake);
            return false;
        } else if (isSelect()) {
            LTU.TIS(context, TAG, "Please select the atleast ");
            return false;
        } else if (!isValidSeat()) {
            LTU.TIS(context, TAG, "Cant Book Seat Near Same Gender.!!!");
            return false;
        }
        return true;
    }

    // True when no seat is currently selected.
    private boolean isSelect() {
        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Seat flags used on this screen: "1" is free, "2" is picked in this session, any other value
     * is already booked. Each picked seat is compared with the seat just before it in the array,
     * then the seat just after it; the first and the last seat have only one. A neighbour counts
     * only when it is on the same deck and row, neither seat is an aisle, and the neighbour is not
     * also picked here. If such a neighbour has a non-blank gender that differs from the picked
     * seat's gender, the selection is rejected. Every picked seat is examined.
     */
    private boolean isValidSeat() {
        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    // optJSONObject returns null for an index out of range, so the first seat (i -
                    // 1 = -1) and the last seat each get a single neighbour.
                    obj_prev = jArray.optJSONObject(i - 1);
                    obj_next = jArray.optJSONObject(i + 1);

                    // Example: seats at indexes 3 and 4 share Deck and RowNo, neither is an aisle,
                    // seat 4 is picked as "F" and seat 3 is booked with "M"; this branch matches
                    // and the gender test returns false.
                    if (obj_prev != null && obj_prev.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck"))
                            && obj_prev.getString("IsAisle").equals("false")
                            && jArray.getJSONObject(i).getString("IsAisle").equals("false")
                            && obj_prev.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo"))
                            && !obj_prev.getString("IsAvailable").equals("2")) {
                        // A neighbour with a blank gender never blocks the pick.
                        if (!obj_prev.getString("Gender").trim().equals("")) {
                            if (!obj_prev.getString("Gender").equals(jArray.getJSONObject(i).getString("Gender"))) {
                                LTU.LI(TAG, "prev same gender");
                                return false;
                            }
                        }
                        LTU.LI(TAG, "prev not same gender");
                    }
                    if (obj_next != null && obj_next.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck"))
                            && obj_next.getString("IsAisle").equals("false")
                            && jArray.getJSONObject(i).getString("IsAisle").equals("false")
                            && obj_next.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo"))
                            && !obj_next.getString("IsAvailable").equals("2")) {
                        if (!obj_next.getString("Gender").trim().equals("")) {
                            if (!obj_next.getString("Gender").trim().equals(jArray.getJSONObject(i).getString("Gender").trim())) {
                                LTU.LI(TAG, "next same gender");
                                return false;
                            }
                        }
                        LTU.LI(TAG, "next not same gender" + obj_next.getString("Gender") + "_" + jArray.getJSONObject(i).getString("Gender"));
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean isTotalValid() {
        // Reset first so repeated calls do not add to the previous count.
        total_booked = 0;
        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    ++total_booked;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // With 5 seats picked this returns true and a sixth can be chosen; at 6 it returns false
        // and further free-seat clicks are refused.
        if (total_booked < 6) {
            return true;
        }
        return false;
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ImageView) findViewById(R.id.img_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts message 0 to the static h of four other screens before closing this one;
                // each of those fields must already hold a handler when the home icon is tapped.
                BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
                SeatViewActivity.h.sendEmptyMessage(0);
                BusListReturnActivity.h.sendEmptyMessage(0);

                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow acts like Back and the event is consumed; any other item goes
            // to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds a new array holding only seats whose RowNo parses to an even number. For example,
     * rows 0, 1, 2, 3 keep 0 and 2. A RowNo that is not an integer throws, which ends the loop,
     * and the seats kept so far are returned.
     */
    private JSONArray removeLines(JSONArray _jArray) {
        JSONArray jArrayNew = new JSONArray();
        try {
            for (int i = 0; i < _jArray.length(); i++) {
                json_data = _jArray.getJSONObject(i);
                if (Integer.parseInt(json_data.getString("RowNo")) % 2 == 0 || json_data.getString("RowNo").equals("0")) {
                    jArrayNew.put(_jArray.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArrayNew;
    }

    private void setData() {
        adapter = new DashboardAdapter(context, jArray);
        listCategory.setAdapter(adapter);

    }

    private void initializeDashboard() {
        listCategory = (GridView) findViewById(R.id.activity_category_gv_list_category);
        // If the flag was never stored, the default "true" makes the sleeper layout the one used:
        // seven columns and the filtered rows.
        if (ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "true").equals("true")) {
            listCategory.setNumColumns(7);
            jArray = removeLines(jArray);
        } else if (jArray.length() == 44) {
            listCategory.setNumColumns(4);
        } else {
            listCategory.setNumColumns(5);
        }

        // An empty seat list leaves the grid without an adapter.
        if (jArray.length() > 0) {
            LTU.LI(TAG, jArray.toString());
            setData();
        }


        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                JSONObject json;
                try {
                    json = jArray.getJSONObject(position);
                    // Clicks follow the seat flag: "1" opens the gender dialog while fewer than
                    // six are picked, "2" clears the pick, and anything else counts as booked.
                    if (jArray.getJSONObject(position).getString("IsAvailable").equals("1")) {
                        if (isTotalValid()) {
                            showDialogAll(json, position);
                        } else {
                            LTU.TIS(context, TAG, "You can't select more than 6 seats .!!!");
                        }

                    } else if (jArray.getJSONObject(position).getString("IsAvailable").equals("2")) {
                        // Unpicking also blanks the gender, so a freed seat no longer counts as a
                        // gendered neighbour in isValidSeat.
                        jArray.getJSONObject(position).put("IsAvailable", "1").put("Gender", "");
                        adapter.notifyDataSetChanged();
                    } else {
                        LTU.TIS(context, TAG, "Seat is already booked...!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void showDialogAll(JSONObject json, final int position) {
        // autoDismiss is off, so each button callback must dismiss the dialog itself; only Male or
        // Female marks the seat, and Cancel leaves it unchanged.
        mainDialog = new MaterialDialog.Builder(context).title("Select Gender:")
                .customView(R.layout.dialog_select_seat, true)
                .positiveText("Male")
                .negativeText("Female")
                .neutralText("Cancel")
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                        try {
                            jArray.getJSONObject(position).put("IsAvailable", "2");
                            jArray.getJSONObject(position).put("Gender", "M");
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mainDialog.dismiss();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                        try {
                            jArray.getJSONObject(position).put("IsAvailable", "2");
                            jArray.getJSONObject(position).put("Gender", "F");
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        mainDialog.dismiss();
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        mainDialog.dismiss();
                    }


                }).build();

        TextView tv = (TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
        try {
            // The three fields must be numeric strings, and ServiceCharge a whole number because
            // it goes through Long.parseLong. Example: Fare 500, ServiceTax 25, ServiceCharge 10
            // gives fare 475, shown Fare 465 and Total 490.
            Double fare = Double.parseDouble(json.getString("Fare")) - Double.parseDouble(json.getString("ServiceTax"));
            Double fare2 = fare - Long.parseLong(json.getString("ServiceCharge"));
            String price = "Seat No: " + json.getString("SeatLabel") + "\n Amount:\n  Fare: " + fare2 + "\n  GST: " + json.getString("ServiceTax") + "\n " +
                    " Total: " + (fare - Long.parseLong(json.getString("ServiceCharge")) + Double.parseDouble(json.getString("ServiceTax")));
            tv.setText(price);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Not cancelable, so the dialog closes only through one of its buttons.
        mainDialog.setCancelable(false);
        mainDialog.show();
    }

    /**
     * Puts the given text in the seat dialog; with autoDismiss off, only Cancel closes it, since
     * the other callbacks only log.
     */
    private void showDialogOne(String Amount) {
        mainDialog = new MaterialDialog.Builder(context).title("Selected Seat")
                .customView(R.layout.dialog_select_seat, true)
                .negativeText("Female")
                .neutralText("Cancel")
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        LTU.LI(TAG, "MaterialDialog onPositive");
                    }

                    @Override
                    public void onNeutral(MaterialDialog dialog) {
                        super.onNeutral(dialog);
                        mainDialog.dismiss();
                    }
                }).build();
        TextView tv = (TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
        tv.setText(Amount);
        mainDialog.setCancelable(false);
        mainDialog.show();
    }

    private void setListViewAdapter() {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.spinner:
                try {
                    // Spinner entry 0 is the placeholder, so position p maps to pickup entry p -
                    // 1.
                    pickup_id = pickupArray.getJSONObject(spPickUp.getSelectedItemPosition() - 1).getString("PickupID");
                    LTU.LI(TAG, "pickup_id-" + pickup_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.spinner_drop:
                try {
                    dropup_id = dropupArray.getJSONObject(spDropUp.getSelectedItemPosition() - 1).getString("DropoffID");
                    LTU.LI(TAG, "dropup_id-" + dropup_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void SetAdapter() {
        try {

            autoArray = new ArrayList<String>();
            autoArray.clear();
            // The placeholder at index 0 is what validate tests for and what onItemSelected skips
            // by subtracting one.
            autoArray.add("-Pickup point-");
            for (int i = 0; i < pickupArray.length(); i++) {
                JSONObject obj = pickupArray.getJSONObject(i);
                // Each label takes the name plus the second and third space-separated parts of the
                // time, so every time value needs at least three parts.
                String[] str = obj.getString("PickupTime").split(" ");
                autoArray.add(obj.getString("PickupName") + "-" + str[1] + " " + str[2]);
            }
            BU.SetAdapter(context, spPickUp, autoArray);
            spPickUp.setOnItemSelectedListener(this);

            // A fresh list is built for the drop spinner, so the two spinners do not share
            // entries.
            autoArray = new ArrayList<String>();
            autoArray.clear();
            autoArray.add("-Drop Point-");
            for (int i = 0; i < dropupArray.length(); i++) {
                JSONObject obj = dropupArray.getJSONObject(i);
                String[] str = obj.getString("DropoffTime").split(" ");
                autoArray.add(obj.getString("DropoffName") + "-" + str[1] + " " + str[2]);
            }
            BU.SetAdapter(context, spDropUp, autoArray);
            spDropUp.setOnItemSelectedListener(this);

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    // Loads the drop-off and pickup points of the return route.
    class download_pickup extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is built when the task object is created, with the activity as its
         * context.
         */
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            // The two requests run one after the other on the worker thread, both with the route
            // id appended after a slash; the drop reply goes into the field and the pickup reply
            // becomes the result.
            str_dropup = aws.upload_download(AccessWebServices.METHOD_GET_DROUPUP + "/" + arg[0]);
            return aws.upload_download(AccessWebServices.METHOD_GET_PICKUP + "/" + arg[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Only the pickup reply is tested for the "fail" marker. Both replies must hold a
                // JSON brace, or the user gets a server error.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                    pickupArray = null;
                    dropupArray = null;
                } else if (result.trim().contains("{") && str_dropup.trim().contains("{")) {
                    pickupArray = new JSONArray(result.trim());
                    dropupArray = new JSONArray(str_dropup.trim());
                } else {
                    LTU.TOAST_L(context, "Server error.!");
                    pickupArray = null;
                    dropupArray = null;
                }
                // SetAdapter runs on every path, including the failure paths that set both arrays
                // to null.
                SetAdapter();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                // In finally, so the progress dialog closes even when parsing or filling the
                // spinners throws.
                pd.dismiss();
            }
        }
    }
}
