/*
 * Shows the seats picked for an onward trip and, when a return date is stored, for a return trip
 * too; it gathers contact and passenger details, holds the seats on the server, takes payment
 * through the Paytm SDK and then confirms the booking. onCreate reads seat data from the ACU.MySP
 * store, fills the passenger lists and fare totals, and installs the static handler h. Pressing
 * pay starts a chain: UploadTask places the holds, its dialog starts get_Checksumhash, that result
 * starts startTransaction, and a response code of 01 starts upload_confirm_booking. The steps
 * share state through the activity's fields (totals, hold and temp ids, payment response) and
 * through keys written to and read back from ACU.MySP.
 */
package com.torletec.mohan_traval_booking.activity.booking;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torletec.library.MaterialDialog;
import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.activity.TermsAndConditionsActivity;
import com.torletec.mohan_traval_booking.adapter.PassengerListAdapter;
import com.torletec.mohan_traval_booking.adapter.PassengerListAdapterReturn;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.DTU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmActivityBackup extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static so that code holding only the class can post to this screen; finishByMSG assigns it
     * in onCreate, and a message with what 0 finishes the activity.
     */
    public static Handler h;
    Context context;
    Button btn_Pay_Paynow;
    TextView btn_Pay_Terms;
    TextView text_seat;
    TextView text_sleeper;
    CheckBox ck;
    String pickupId, dropId, data;
    String pickupId_return, dropId_return, data_return;
    JSONArray jArray_return, ConfirmJs;
    JSONArray jArray;
    private JSONObject json_data;
    EditText edtMobile, edtEmail;
    ListView listView, listViewReturn;
    String TAG = "";
    private PassengerListAdapter adapter;
    private PassengerListAdapterReturn adapter_ret;
    EditText edt_Pay_PassengerFirstName, edt_Pay_PassengerAge;
    EditText edt_GSTN_number;
    TextView text_total_amount, text_total_seat, text_total_seat_return;
    TextView text_seat_return;
    TextView txt_return;
    private AccessWebServices aws;
    private JSONArray array;
    private JSONArray array_return;
    private String strResult;
    private String strResultReturn;
    /**
     * Running sums filled by setAllData, one set per leg. The Return values stay 0.0 on a one-way
     * trip, so TotalAmount + ReturnTotalAmount is the amount charged either way.
     */
    Double TotalAmount = 0.0, ReturnTotalAmount = 0.0, ServiceTax = 0.0, ReturnServiceTax = 0.0, BaseAmount = 0.0,
            ReturnBaseAmount = 0.0;
    /**
     * Outcome flags for the two hold requests, set to "Y" by holdSeat and read by
     * UploadTask.onPostExecute. is_done is the onward leg and is_done1 the return leg.
     */
    String is_done = "N", is_done1 = "N";
    String inResponseStr = "";
    /**
     * Ids taken from the first element of each hold response. The TempId and BId values are sent
     * again in the confirm request, so they must be set by UploadTask before
     * upload_confirm_booking runs.
     */
    String OnwardHoldId = "0", OnwardTempId = "0", OnwardId = "0";
    String ReturnHoldId = "0", ReturnTempId = "0", ReturnId = "0";
    /**
     * These start as empty strings. On a one-way trip the return result is never assigned, and the
     * empty value is what lets the "fail" check and the return parsing in upload_confirm_booking
     * skip the return leg.
     */
    private String strConfirmResult = "";
    private String strReturnConfirmResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        context = this;
        // The order matters. The seat arrays must be loaded before initiationUI builds the list
        // adapters. The views must exist before setAllData writes text into them. The handler is
        // installed last.
        getIntentData();
        initiationUI();
        setAllData();
        setToolBar();
        finishByMSG();
    }

    private void finishByMSG() {
        // Handler() with no looper binds to the thread that runs onCreate, which is the main
        // thread, so finish() runs there. Any message other than what 0 is passed to the
        // superclass and otherwise ignored.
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

    private void getIntentData() {

        try {
            // Reads the onward data from the ACU.MySP store, not from the Intent. If trip_data is
            // not valid JSON, the JSONException is only printed and jArray stays null, and the
            // later try blocks absorb the resulting errors.
            data = ACU.MySP.getSPString(context, "trip_data", "");
            pickupId = ACU.MySP.getSPString(context, "pickup_id", "");
            dropId = ACU.MySP.getSPString(context, "drop_id", "");
            jArray = new JSONArray(data);
            jArray = getSelectedSeats(jArray);

            // A non-empty return_date is the single switch for the return leg, and the whole class
            // tests it again at each stage. With no return date, jArray_return and the return
            // pickup and drop ids stay null.
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                data_return = ACU.MySP.getSPString(context, "trip_data_return", "");
                pickupId_return = ACU.MySP.getSPString(context, "pickup_id_return", "");
                dropId_return = ACU.MySP.getSPString(context, "drop_id_return", "");
                jArray_return = new JSONArray(data_return);
                jArray_return = getSelectedSeats(jArray_return);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new array holding only the entries whose IsAvailable is the string "2", keeping
     * their original order. For example, entries with values "1", "2", "2" give a two-element
     * array. An entry with no IsAvailable key is printed and skipped.
     */
    private JSONArray getSelectedSeats(JSONArray jArray2) {
        JSONArray jArray1 = new JSONArray();
        for (int i = 0; i < jArray2.length(); i++) {
            try {
                if (jArray2.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    jArray1.put(jArray2.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jArray1;
    }

    private void initiationUI() {
        aws = new AccessWebServices(context);
        edt_Pay_PassengerFirstName = (EditText) findViewById(R.id.edt_Pay_PassengerFirstName);
        edt_Pay_PassengerAge = (EditText) findViewById(R.id.edt_Pay_PassengerAge);
        edtMobile = (EditText) findViewById(R.id.et_Pay_PhoneNo);
        edtEmail = (EditText) findViewById(R.id.et_Pay_EmailID);
        txt_return = (TextView) findViewById(R.id.txt_return);
        edt_GSTN_number = (EditText) findViewById(R.id.edt_GSTN_number);
        listView = (ListView) findViewById(R.id.list);
        // The return list is made visible here unconditionally and then hidden again below when no
        // return date is stored.
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
        listViewReturn = (ListView) findViewById(R.id.list_return);
        listViewReturn.setVisibility(View.VISIBLE);
        listViewReturn.setOnItemClickListener(this);
        loadList();
        // The return list, its heading and its adapter exist only when a return date is stored.
        // Otherwise adapter_ret stays null.
        if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
            loadListReturn();
            listViewReturn.setVisibility(View.VISIBLE);
            txt_return.setVisibility(View.VISIBLE);
        } else {
            listViewReturn.setVisibility(View.GONE);
            txt_return.setVisibility(View.GONE);
        }

        btn_Pay_Paynow = (Button) findViewById(R.id.btn_Pay_Paynow);
        btn_Pay_Paynow.setOnClickListener(this);
        btn_Pay_Terms = (TextView) findViewById(R.id.btn_Pay_Terms);
        btn_Pay_Terms.setOnClickListener(this);
        text_seat = (TextView) findViewById(R.id.activity_confirm_text_seat);
        text_seat_return = (TextView) findViewById(R.id.activity_confirm_text_seat_return);
        text_sleeper = (TextView) findViewById(R.id.activity_confirm_text_sleeper);
        ck = (CheckBox) findViewById(R.id.chk_Pay_AcceptTerms);
        text_total_seat = (TextView) findViewById(R.id.activity_confirm_text_total_seat);
        text_total_amount = (TextView) findViewById(R.id.activity_confirm_text_total_amount);

        // The stored mobile and email are filled in first. When the stored user name is exactly
        // "Guest", they are wiped along with the name field, so a guest starts with empty contact
        // fields and an empty age field.
        edtMobile.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
        edtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
        String user_name = ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "");
        if (user_name.equals("Guest")) {
            edt_Pay_PassengerFirstName.setText("");
            edtMobile.setText("");
            edtEmail.setText("");
        } else {
            edt_Pay_PassengerFirstName.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
            edt_Pay_PassengerAge.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_AGE, ""));
        }

    }

    /**
     * Wraps the selected onward seats in PassengerListAdapter. checkEmptyValues later reads the
     * passenger details back through that adapter's static passenger_array, not through this
     * field.
     */
    public void loadList() {
        try {
            LTU.LI("jarray", "" + jArray.toString());
            adapter = new PassengerListAdapter(ConfirmActivityBackup.this, jArray);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadList but for the return seats. Any exception, including a null jArray_return, is
     * printed and leaves the return list without an adapter.
     */
    public void loadListReturn() {
        try {

            LTU.LI("jarray", "" + jArray.toString());
            adapter_ret = new PassengerListAdapterReturn(ConfirmActivityBackup.this, jArray_return);
            listViewReturn.setAdapter(adapter_ret);
            adapter_ret.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAllData() {
        try {
            int TotalSeat = 0, return_TotalSeat = 0;


            // "NA" marks that no label has been added yet. It is also what the seat text shows
            // when a leg has no selected seats.
            String SeatNo = "NA", return_SeatNo = "NA";
            Log.e("confim_jArray", jArray.toString());
            for (int r = 0; r < jArray.length(); r++) {
                TotalSeat++;

                try {
                    // Joins the labels with ", ". For example, labels A1 then A2 give "A1" after
                    // the first seat and "A1, A2" after the second.
                    if (SeatNo.equals("NA")) {
                        SeatNo = jArray.getJSONObject(r).getString("SeatLabel");
                    } else {
                        SeatNo = SeatNo + ", " + jArray.getJSONObject(r).getString("SeatLabel");
                    }
                    // Per seat: fare = Fare − ServiceTax and BaseFare = fare − ServiceCharge;
                    // TotalAmount grows by BaseFare + ServiceTax. For example, with Fare 550,
                    // ServiceTax 25 and ServiceCharge 25: fare 525, BaseFare 500, TotalAmount
                    // +525, ServiceTax +25, BaseAmount +500. A ServiceCharge with a decimal point
                    // throws NumberFormatException, which escapes this catch and ends the whole
                    // method in the outer catch.
                    Double fare = Double.parseDouble(jArray.getJSONObject(r).getString("Fare")) - Double.parseDouble(jArray.getJSONObject(r).getString("ServiceTax"));
                    long ServiceCharge = Long.parseLong(jArray.getJSONObject(r).getString("ServiceCharge"));
                    Double BaseFare = fare - ServiceCharge;
                    TotalAmount += BaseFare + Double.parseDouble(jArray.getJSONObject(r).getString("ServiceTax"));
                    Log.e("TotalAmount", ":->" + TotalAmount);
                    ServiceTax += Double.parseDouble(jArray.getJSONObject(r).getString("ServiceTax"));
                    BaseAmount += BaseFare;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These writes sit inside the loop, so the stored values after the last seat are
                // the final totals. With zero seats nothing is written, and the keys keep whatever
                // earlier values they had. upload_confirm_booking and getJsonArray read these keys
                // later.
                ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.SEAT_NO, SeatNo);
                ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.TOTAL_AMOUNT, TotalAmount + "");
                ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.TOTAL_SEAT, TotalSeat + "");
                ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.SERVICETAX, ServiceTax + "");
                Log.e("BaseAmount", BaseAmount + "");
                Log.e("ServiceTax", ServiceTax + "");
                ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.BASE_AMOUNT, BaseAmount + "");
            }

            // The return leg repeats the onward arithmetic into the Return fields and the RETURN_*
            // keys. The seat list is stored under the literal key "return_seat_no".
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                text_seat_return.setVisibility(View.VISIBLE);
                for (int r = 0; r < jArray_return.length(); r++) {
                    return_TotalSeat++;

                    try {
                        if (return_SeatNo.equals("NA")) {
                            return_SeatNo = jArray_return.getJSONObject(r).getString("SeatLabel");
                        } else {
                            return_SeatNo = return_SeatNo + ", " + jArray_return.getJSONObject(r).getString("SeatLabel");
                        }
                        Double fare = Double.parseDouble(jArray_return.getJSONObject(r).getString("Fare")) - Double.parseDouble(jArray_return.getJSONObject(r).getString("ServiceTax"));
                        long ServiceCharge = Long.parseLong(jArray_return.getJSONObject(r).getString("ServiceCharge"));
                        Double BaseFare = fare - ServiceCharge;
                        ReturnTotalAmount += BaseFare + Double.parseDouble(jArray_return.getJSONObject(r).getString("ServiceTax"));
                        Log.e("ReturnTotalAmount", ":->" + ReturnTotalAmount);
                        ReturnServiceTax += Double.parseDouble(jArray_return.getJSONObject(r).getString("ServiceTax"));
                        ReturnBaseAmount += BaseFare;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ACU.MySP.setSPString(ConfirmActivityBackup.this, "return_seat_no", return_SeatNo);
                    ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.RETURN_TOTAL_AMOUNT, ReturnTotalAmount + "");
                    ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.RETURN_TOTAL_SEAT, return_TotalSeat + "");
                    ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.RETURNSERVICETAX, ReturnServiceTax + "");
                    ACU.MySP.setSPString(ConfirmActivityBackup.this, ACU.MySP.RETURN_BASE_AMOUNT, ReturnBaseAmount + "");
                }
            } else {
                text_seat_return.setVisibility(View.GONE);
            }
            text_sleeper.setVisibility(View.GONE);
            text_total_seat.setVisibility(View.GONE);
            text_seat.setText("Seat Numbers: " + SeatNo);
            text_seat_return.setText("Return Seat Numbers: " + return_SeatNo);
            Log.e("Total Amount:", "" + TotalAmount + ReturnTotalAmount);
            // Concatenating the Double gives text such as "525.0". With the example above and no
            // return leg, this reads "Total Amount:   525.0/- Rs".
            text_total_amount.setText("Total Amount:   " + (TotalAmount + ReturnTotalAmount) + "/- Rs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolBar() {
        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        // The home icon sends what 0 to the static h of each earlier screen in the flow, including
        // the two return screens when a return date is stored, and then finishes this one. If any
        // of those screens has not set its h, the call throws.
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
                SeatViewActivity.h.sendEmptyMessage(0);
                if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                    BusListReturnActivity.h.sendEmptyMessage(0);
                    SeatViewReturnActivity.h.sendEmptyMessage(0);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow is handled as a back press.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_Pay_Paynow:
                // Payment starts only when BU.isConnectingToInternet returns true and every check
                // in valiDated passes. The && short-circuits, so no validation message appears
                // while offline.
                if (BU.isConnectingToInternet(context) && valiDated()) {
                    // The mobile, email and GSTIN must be stored before UploadTask runs.
                    // getJsonArray reads GSTIN back from the store, and upload_confirm_booking
                    // reads USER_NO and USER_EMAIL from it.
                    ACU.MySP.setSPString(context, ACU.MySP.USER_NO, edtMobile.getText().toString());
                    ACU.MySP.setSPString(context, ACU.MySP.USER_EMAIL, edtEmail.getText().toString());
                    ACU.MySP.setSPString(context, ACU.MySP.GSTIN, edt_GSTN_number.getText().toString());
                    new UploadTask().execute();
                }
                break;
            case R.id.btn_Pay_Terms:
                startActivity(new Intent(context, TermsAndConditionsActivity.class));
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails: email empty,
     * VU.isEmailId, mobile empty, VU.isContactNo, terms box, then passenger details. A failing
     * field gets the shake animation and an error hint colour.
     */
    private boolean valiDated() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        if (VU.isEmpty(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        // The field is rejected when VU.isEmailId returns true, and the same text as the empty
        // case is reported.
        if (VU.isEmailId(edtEmail)) {
            LTU.TIS(context, TAG,
                    "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        if (VU.isEmpty(edtMobile)) {
            LTU.TIS(context, TAG,
                    "Mobile can not be empty!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        if (VU.isContactNo(edtMobile)) {
            LTU.TIS(context, TAG,
                    "Mobile is incorrect!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        // An unticked terms box only shakes; no message is reported.
        if (!ck.isChecked()) {
            ck.startAnimation(shake);
            return false;
        }
        // This runs last and has a side effect: it replaces jArray with the adapter's passenger
        // data, which getJsonArray then reads.
        if (!checkEmptyValues()) {
            LTU.TIS(context, TAG,
                    "Filled all passenger details.!");
            return false;
        }
        return true;
    }

    /**
     * Returns false when any passenger entry has an empty PassengerName or PassengerAge on either
     * leg, or when an entry lacks one of those keys. A missing key raises JSONException, which is
     * printed and counted as a failure.
     */
    private boolean checkEmptyValues() {
        try {
            // jArray is reassigned to PassengerListAdapter.passenger_array and keeps that value
            // afterwards. That is how the names, ages and genders typed into the list reach the
            // hold request built in getJsonArray.
            jArray = PassengerListAdapter.passenger_array;
            LTU.LI(TAG, "PLIST:" + jArray.toString());
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                if (json_data.getString("PassengerName").equals("") || json_data.getString("PassengerAge").equals("")) {
                    return false;
                }
            }
            // The return passengers are checked only when a return date is stored. jArray_return
            // is reassigned the same way, for getJsonArrayReturn.
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                jArray_return = PassengerListAdapterReturn.passenger_array;
                LTU.LI(TAG, "PLIST:" + jArray_return.toString());
                for (int i = 0; i < jArray_return.length(); i++) {
                    json_data = jArray_return.getJSONObject(i);
                    if (json_data.getString("PassengerName").equals("") || json_data.getString("PassengerAge").equals("")) {
                        return false;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Places the seat holds. The progress dialog is shown before the background work, holdSeat
     * runs off the main thread, and onPostExecute reads the flags and raw responses from the
     * activity fields.
     */
    class UploadTask extends AsyncTask<String, Void, String> {

        MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            LTU.LI(TAG, " In side onPreExecute :");
            super.onPreExecute();
            // Because the dialog is not cancelable, the user cannot dismiss it while the hold
            // requests are in flight. onPostExecute dismisses it.
            dialog = new MaterialDialog.Builder(context)
                    .content("Please wait....")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }

        @Override
        protected String doInBackground(String... params) {
            LTU.LI(TAG, " In side doInBackground :");
            return holdSeat();
        }

        /**
         * Both flags are reset to "N" first, so a second press of pay never reuses an earlier
         * outcome. The returned string is only logged by onPostExecute; the real outcome is
         * carried by is_done, is_done1, strResult and strResultReturn.
         */
        private String holdSeat() {
            try {
                is_done = "N";
                is_done1 = "N";
                // getJsonArray must run before the return leg is built, because it creates the
                // order id that getJsonArrayReturn reads back from the store.
                if (getJsonArray()) {

                    Log.e("final_uploaded_array:->", array.toString());
                    strResult = AccessWebServices.upload(array, AccessWebServices.SET_HOLD_BOOKING_NOW);
                    Log.e("UploadTask ", "str_success " + strResult);
                    // A response counts as sent when it is non-null and is neither the text "null"
                    // nor "fail". Whether the seats are actually held is decided later from the
                    // HoldID inside it.
                    if (strResult != null && !strResult.equals("null") && !strResult.equals("fail")) {
                        is_done = "Y";
                    }
                }
                if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                    if (getJsonArrayReturn()) {
                        strResultReturn = AccessWebServices.upload(array_return, AccessWebServices.SET_HOLD_BOOKING_NOW);
                        Log.e("UploadTask ", "str_success ret" + strResultReturn);
                        if (strResultReturn != null && !strResultReturn.equals("null") && !strResultReturn.equals("fail")) {
                            is_done1 = "Y";
                        }
                    }
                } else {
                    // With no return leg the second flag is set to "Y" here, so the single
                    // both-flags check in onPostExecute covers one-way trips as well.
                    is_done1 = "Y";
                }
            } catch (Exception e) {
                LTU.LE(TAG, "Class Name " + TAG + " method Name  holdSeat()  Exception occurred due to :..............................");
                LTU.LE(TAG, "Exception " + e.toString());
            }

            return "fail";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Log.e("result_result_Log", ":-" + result);
            LTU.LI(TAG, " result :" + result + ": ");
            dialog.dismiss();
            try {
                // The flags are compared with ==, so they match only when holdSeat assigned the
                // "Y" literal. If either leg failed to send, the user gets a generic server error
                // and no hold ids are stored.
                if (is_done == "Y" && is_done1 == "Y") {
                    if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                        jArray = new JSONArray(strResult);
                        jArray_return = new JSONArray(strResultReturn);
                        // Only the first element of each response is read. An empty array on
                        // either leg gives the server error toast.
                        if (jArray.length() > 0 && jArray_return.length() > 0) {
                            JSONObject jsonObject = jArray.getJSONObject(0);
                            JSONObject jsonObject2 = jArray_return.getJSONObject(0);
                            OnwardHoldId = jsonObject.getString("HoldID");
                            OnwardId = jsonObject.getString("BId");
                            OnwardTempId = jsonObject.getString("TempId");

                            ReturnHoldId = jsonObject2.getString("HoldID");
                            ReturnId = jsonObject2.getString("BId");
                            ReturnTempId = jsonObject2.getString("TempId");

                            String strHoldID = jsonObject.getString("HoldID");
                            String strErrorMessage = jsonObject.getString("ErrorMessage");

                            String strHoldID2 = jsonObject2.getString("HoldID");
                            String strErrorMessage2 = jsonObject2.getString("ErrorMessage");
                            // A hold is treated as refused when its HoldID is empty or "0". With
                            // two legs, one refusal blocks both. The message shows the onward
                            // ErrorMessage, or the return one when the onward text is empty.
                            if (strHoldID.equals("") || (strHoldID.equals("0")) || strHoldID2.equals("") || (strHoldID2.equals("0"))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage((!strErrorMessage.equals("")) ? strErrorMessage : strErrorMessage2);
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();
                            } else {
                                // The hold ids are saved under HOLD_ID and RETURN_HOLD_ID because
                                // upload_confirm_booking reads them from the store, both for the
                                // request body and for the endpoint path.
                                ACU.MySP.setSPString(context, ACU.MySP.HOLD_ID, strHoldID);
                                ACU.MySP.setSPString(context, ACU.MySP.RETURN_HOLD_ID, strHoldID2);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Your seat is hold for 15 minutes. Please make payment.");
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Answering Yes starts the checksum request, which leads
                                        // into payment. Cancel or dismissing the dialog ends the
                                        // chain here, and the ids stay stored.
                                        new get_Checksumhash().execute();

                                    }
                                });
                                builder.setNegativeButton("Cancel", null);
                                builder.setCancelable(true);
                                builder.create().show();

                            }
                        } else {
                            LTU.TOAST_L(context, "Server Error. Please try again.");
                        }
                    } else {
                        // One-way case: the same checks as above with a single response.
                        // OnwardHoldId, OnwardId and OnwardTempId are set before the HoldID check,
                        // so they are assigned even when the hold is refused.
                        jArray = new JSONArray(strResult);
                        if (jArray.length() > 0) {
                            JSONObject jsonObject = jArray.getJSONObject(0);
                            String strHoldID = jsonObject.getString("HoldID");
                            String strErrorMessage = jsonObject.getString("ErrorMessage");
                            OnwardHoldId = jsonObject.getString("HoldID");
                            OnwardId = jsonObject.getString("BId");
                            OnwardTempId = jsonObject.getString("TempId");
                            if (strHoldID.equals("") || (strHoldID.equals("0"))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(strErrorMessage);
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();
                            } else {
                                ACU.MySP.setSPString(context, ACU.MySP.HOLD_ID, strHoldID);
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Your seat is hold for 15 minutes. Please make payment.");
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        new get_Checksumhash().execute();
                                    }
                                });
                                builder.setNegativeButton("Cancel", null);
                                builder.setCancelable(true);
                                builder.create().show();

                            }
                        } else {
                            LTU.TOAST_L(context, "Server Error. Please try again.");
                        }
                    }
                } else {
                    LTU.TOAST_L(context, "Server Error. Please try again.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Turns each onward seat entry whose IsAvailable is "2" into one hold request object.
         * Returns true even when entries were skipped or none matched, so an empty array can still
         * be uploaded. Returns false only when an error escapes the per-seat catch, for example a
         * NumberFormatException from ServiceCharge.
         */
        private boolean getJsonArray() {
            array = new JSONArray();
            try {
                // A new order id is made on every hold attempt and stored under ORDER_ID. The
                // return leg, the checksum request, the payment and the confirm requests all read
                // this stored value.
                String OrderID = makeid("MT-");
                ACU.MySP.setSPString(context, ACU.MySP.ORDER_ID, OrderID);

                for (int r = 0; r < jArray.length(); r++) {
                    try {
                        if (jArray.getJSONObject(r).getString("IsAvailable").equals("2")) {

                            JSONObject jsonObject = new JSONObject();

                            // TotalFare is round(Fare − ServiceTax − ServiceCharge). With Fare
                            // 550, ServiceTax 25 and ServiceCharge 25 it is "500", which excludes
                            // the tax that setAllData adds to TotalAmount.
                            Double fare = Double.parseDouble(jArray.getJSONObject(r).getString("Fare")) - Double.parseDouble(jArray.getJSONObject(r).getString("ServiceTax"));
                            long ServiceCharge = Long.parseLong(jArray.getJSONObject(r).getString("ServiceCharge"));
                            Double.parseDouble(jArray.getJSONObject(r).getString("Fare"));

                            jsonObject.put("RouteCode", ACU.MySP.getSPString(context, "routeId", "00"));
                            jsonObject.put("TotalFare", Math.round(fare - ServiceCharge) + "");
                            jsonObject.put("PassengerName",
                                    jArray.getJSONObject(r).getString("PassengerName"));
                            // BookedName, ContactNo and EmailID are read from the form for every
                            // seat, while PassengerName, PassengerAge and Gender come from each
                            // seat's own entry.
                            jsonObject.put("BookedName", edt_Pay_PassengerFirstName.getText().toString());
                            jsonObject.put("PassengerAge", jArray.getJSONObject(r).getString("PassengerAge"));
                            jsonObject.put("ContactNo", edtMobile.getText().toString());
                            jsonObject.put("EmailID", edtEmail.getText().toString());
                            jsonObject.put("SeatLabel", jArray.getJSONObject(r).getString("SeatLabel"));
                            jsonObject.put("Gender",
                                    jArray.getJSONObject(r).getString("Gender"));
                            jsonObject.put("PickupID", pickupId);
                            jsonObject.put("DropoffID", dropId);
                            jsonObject.put("OrderID", OrderID);
                            jsonObject.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                            jsonObject.put("BusType", (ACU.MySP.getSPString(context, ACU.MySP.HAS_SLEEPER, "").equals("true")) ? "Sleeper" : "Seater");
                            jsonObject.put("HoldID", "0");
                            jsonObject.put("BookingDate", DTU.getCurrentDate());
                            // TotalSeats is the count setAllData stored, so it is the same value
                            // on every object in the array.
                            jsonObject.put("TotalSeats",
                                    ACU.MySP.getSPString(context, ACU.MySP.TOTAL_SEAT, ""));
                            jsonObject.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, ""));
                            jsonObject.put("Route", ACU.MySP.getSPString(context, ACU.MySP.ROUTE_NAME, ""));
                            jsonObject.put("ApplicationID",
                                    ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                            jsonObject.put("JourneyType", "oneway");
                            jsonObject.put("BookedFrom", "AndroidApp");
                            // At hold time this holds the previous payment response, or "" when no
                            // payment response has arrived yet in this activity.
                            jsonObject.put("PaymentResponse", inResponseStr);
                            array.put(jsonObject);
                            Log.e("array:->", array.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Appends nine characters, each drawn from the ten digits by floor(random × 10), which
         * gives an index from 0 to 9. With prefix "MT-" the result is twelve characters long.
         * Nothing checks the id for uniqueness.
         */
        String makeid(String prefix) {
            String text = "";
            String possible = "0123456789";

            for (int i = 0; i < 9; i++)
                text += possible.charAt((int) Math.floor(Math.random() * possible.length()));

            return prefix + text;
        }

        /**
         * Builds the return-leg hold objects the same way as getJsonArray, but with the RETURN_*
         * keys, the return pickup and drop ids, and JourneyType "return".
         */
        private boolean getJsonArrayReturn() {
            array_return = new JSONArray();
            try {

                for (int r = 0; r < jArray_return.length(); r++) {
                    try {
                        if (jArray_return.getJSONObject(r).getString("IsAvailable").equals("2")) {
                            JSONObject jsonObject = new JSONObject();

                            Double fare = Double.parseDouble(jArray_return.getJSONObject(r).getString("Fare")) - Double.parseDouble(jArray_return.getJSONObject(r).getString("ServiceTax"));
                            long ServiceCharge = Long.parseLong(jArray_return.getJSONObject(r).getString("ServiceCharge"));
                            Double.parseDouble(jArray_return.getJSONObject(r).getString("Fare"));

                            jsonObject.put("RouteCode", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_ID, "00"));
                            jsonObject.put("TotalFare", Math.round(fare - ServiceCharge) + "");
                            jsonObject.put("PassengerName", jArray_return.getJSONObject(r).getString("PassengerName"));
                            jsonObject.put("BookedName", edt_Pay_PassengerFirstName.getText().toString());
                            jsonObject.put("PassengerAge", jArray_return.getJSONObject(r).getString("PassengerAge"));
                            jsonObject.put("ContactNo", edtMobile.getText().toString());
                            jsonObject.put("EmailID", edtEmail.getText().toString());
                            jsonObject.put("SeatLabel", jArray_return.getJSONObject(r).getString("SeatLabel"));
                            jsonObject.put("Gender",
                                    jArray_return.getJSONObject(r).getString("Gender"));
                            jsonObject.put("PickupID", pickupId_return);
                            jsonObject.put("DropoffID", dropId_return);
                            // Reuses the order id that getJsonArray just stored, so both legs are
                            // held under one order.
                            jsonObject.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                            jsonObject.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                            jsonObject.put("BusType", (ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "").equals("true")) ? "Sleeper" : "Seater");
                            jsonObject.put("HoldID", "0");
                            jsonObject.put("BookingDate", DTU.getCurrentDate());
                            jsonObject.put("TotalSeats",
                                    ACU.MySP.getSPString(context, ACU.MySP.RETURN_TOTAL_SEAT, ""));
                            jsonObject.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.RETURN_DATE, ""));
                            jsonObject.put("Route", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_NAME, ""));
                            jsonObject.put("ApplicationID",
                                    ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                            jsonObject.put("JourneyType", "return");
                            jsonObject.put("BookedFrom", "AndroidApp");
                            jsonObject.put("PaymentResponse", inResponseStr);
                            array_return.put(jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Starts a payment with the Paytm SDK's production service. The order id, customer id and
     * amount are built the same way as in get_Checksumhash, and the checksum it returned goes into
     * CHECKSUMHASH.
     */
    public void startTransaction(final Double totalAmount, String CHECKSUMHASH) {

        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("CUST_ID", "CUST" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail92");
        paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        // totalAmount + "" gives the same text as String.valueOf in get_Checksumhash, for example
        // "525.0". Changing how either side formats the amount would make the two requests send
        // different TXN_AMOUNT values.
        paramMap.put("TXN_AMOUNT", totalAmount + "");
        paramMap.put("CHECKSUMHASH", CHECKSUMHASH);

        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);

        // The callbacks arrive after the payment flow ends. Only onTransactionResponse moves the
        // booking forward; the other callbacks only log, or do nothing.
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String errorMessage) {
                Log.e("someUIErrorOccurred", "testttt" + errorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.e("LOGSuccess", "Payment Transaction successfully done " + inResponse);
                try {
                    // The whole response Bundle is kept in string form in inResponseStr and sent
                    // as PaymentResponse in both confirm requests.
                    inResponseStr = "" + inResponse;
                    String responce_Code_Success = inResponse.getString("RESPCODE");
                    Log.e("responce_Code_Success", "" + responce_Code_Success);
                    // Only RESPCODE "01" leads to confirmation. Any other code is logged and the
                    // hold is left unconfirmed. A missing RESPCODE gives null, and the equals call
                    // then throws into the catch.
                    if (responce_Code_Success.equals("01")) {
                        Toast.makeText(getApplicationContext(), "Payment Transaction successfully done ", Toast.LENGTH_LONG).show();
                        new upload_confirm_booking().execute();
                    } else {
                        Log.e("onback press", "transaction canceled");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void networkNotAvailable() {
                Log.e("networkNotAvailable", "networkNotAvailable");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.e("AuthenticationFailed", "" + inErrorMessage);
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.e("onErrorLoadingWebPage", "" + inErrorMessage);
            }

            @Override
            public void onBackPressedCancelTransaction() {
                Log.e("onback press", "transaction canceled");
            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
            }
        });
    }

    /**
     * Fetches CHECKSUMHASH for the payment from a remote endpoint and then calls startTransaction
     * with it. The progress dialog is created when the task is constructed, which happens on the
     * main thread from the hold dialog's Yes button.
     */
    class get_Checksumhash extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            try {
                // The dialog is shown only while the activity is not finishing, so showing it over
                // a closing screen is skipped.
                if (!((Activity) context).isFinishing()) {
                    pd.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String strURL = "https://payments.example/Paytm_App_Checksum/generateChecksum.php";

            // The amount is the sum of both legs. With 525.0 onward and no return leg, TXN_AMOUNT
            // is "525.0".
            Double amount = (TotalAmount+ReturnTotalAmount);
            List param_generateChecksum = new ArrayList<>();
            param_generateChecksum.add(new BasicNameValuePair("MID", "YOUR_MERCHANT_ID"));
            param_generateChecksum.add(new BasicNameValuePair("ORDER_ID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, "")));
            param_generateChecksum.add(new BasicNameValuePair("CUST_ID", "CUST" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, "")));
            param_generateChecksum.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", "Retail92"));
            param_generateChecksum.add(new BasicNameValuePair("CHANNEL_ID", "WAP"));
            param_generateChecksum.add(new BasicNameValuePair("TXN_AMOUNT", String.valueOf(amount)));
            param_generateChecksum.add(new BasicNameValuePair("WEBSITE", "YOUR_WEBSITE_NAME"));
            param_generateChecksum.add(new BasicNameValuePair("CALLBACK_URL", "https://securegw." +
                    "paytm.in/theia/paytmCallback?ORDER_ID=" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, "")));
            Log.e("param_generateChecksum", "" + param_generateChecksum);
            Log.e("param_generateCheckURL", "" + "" + strURL);

            return AccessWebServices.postData_new(strURL, param_generateChecksum);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The response must be a JSON object with a CHECKSUMHASH key. If parsing fails,
                // the JSONException is printed, no payment starts, and the dialog is still
                // dismissed.
                JSONObject jarray = new JSONObject(result);
                Log.e("result_GrtChecckSum", "" + result);
                Log.e("result_GrtChecckSum", TotalAmount + "-:and:-" + ReturnTotalAmount);
                Log.e("result_GrtChecckSum", "" + (TotalAmount + ReturnTotalAmount));
                startTransaction((TotalAmount + ReturnTotalAmount), jarray.getString("CHECKSUMHASH"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pd.dismiss();

        }
    }

    /**
     * Sends one confirm request per leg after a successful payment, then shows the PNR result.
     * Both request bodies are built from values stored earlier by setAllData, the hold step and
     * onClick, plus the ids kept in the activity fields.
     */
    class upload_confirm_booking extends AsyncTask<String, Void, String> {

        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Confirming...please wait.");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // One object per leg summarises the whole leg (seat list, totals, hold id) instead of
            // listing each passenger. PassengerAge and Gender are sent empty.
            JSONArray jArray1 = null;
            try {
                jArray1 = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("BusType", (ACU.MySP.getSPString(context, ACU.MySP.HAS_SLEEPER, "").equals("true")) ? "Sleeper" : "Seater");
                // TotalFare here is the stored TOTAL_AMOUNT, which includes ServiceTax (525.0 in
                // the setAllData example). The hold request sent the fare without tax instead.
                jsonObject.put("TotalFare", ACU.MySP.getSPString(context, ACU.MySP.TOTAL_AMOUNT, ""));
                jsonObject.put("EmailID", ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
                jsonObject.put("MobNo", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
                jsonObject.put("HoldID", ACU.MySP.getSPString(context, ACU.MySP.HOLD_ID, ""));
                jsonObject.put("PassengerName",
                        ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                jsonObject.put("BookingDate", DTU.getCurrentDate());
                jsonObject.put("TotalSeats",
                        ACU.MySP.getSPString(context, ACU.MySP.TOTAL_SEAT, ""));
                jsonObject.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, ""));
                jsonObject.put("OrderID",
                        ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                jsonObject.put("Route", ACU.MySP.getSPString(context, ACU.MySP.ROUTE_NAME, ""));
                jsonObject.put("SeatNos",
                        ACU.MySP.getSPString(context, ACU.MySP.SEAT_NO, ""));
                jsonObject.put("ApplicationID",
                        ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                jsonObject.put("JourneyType", "oneway");
                jsonObject.put("BookedFrom", "AndroidApp");
                jsonObject.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                jsonObject.put("service_tax", ACU.MySP.getSPString(context, ACU.MySP.SERVICETAX, "").trim());
                jsonObject.put("BaseFare", ACU.MySP.getSPString(context, ACU.MySP.BASE_AMOUNT, "").trim());
                jsonObject.put("PaymentResponse", inResponseStr);
                jsonObject.put("RouteCode", " ");
                jsonObject.put("BookedName", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                jsonObject.put("PassengerAge", "");
                jsonObject.put("Gender", "");
                jsonObject.put("PickupID", pickupId);
                jsonObject.put("DropoffID", dropId);
                // OrderID and HoldID were already put above. JSONObject.put replaces the earlier
                // value for the same key, so these later puts are the ones sent.
                jsonObject.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                jsonObject.put("HoldID", ACU.MySP.getSPString(context, ACU.MySP.HOLD_ID, ""));
                jsonObject.put("TempId", OnwardTempId);
                jsonObject.put("BId", OnwardId);
                jArray1.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The hold id is appended to the method path, for example
                // METHOD_SET_CONFIRM_BOOKING_NEW + "/" + the stored HOLD_ID. Exceptions are
                // printed and leave strConfirmResult at its previous value.
                strConfirmResult = aws.upload_download(jArray1, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW + "/" + ACU.MySP.getSPString(context, ACU.MySP.HOLD_ID, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Return ticket
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                JSONArray jArray2 = null;
                try {
                    jArray2 = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("BusType", (ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "").equals("true")) ? "Sleeper" : "Seater");
                    jsonObject.put("TotalFare", ACU.MySP.getSPString(context, ACU.MySP.RETURN_TOTAL_AMOUNT, ""));
                    jsonObject.put("EmailID", ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
                    jsonObject.put("MobNo", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
                    jsonObject.put("HoldID", ACU.MySP.getSPString(context, ACU.MySP.RETURN_HOLD_ID, ""));
                    jsonObject.put("PassengerName",
                            ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                    jsonObject.put("BookingDate", DTU.getCurrentDate());
                    jsonObject.put("TotalSeats",
                            ACU.MySP.getSPString(context, ACU.MySP.RETURN_TOTAL_SEAT, ""));
                    // The journey date is read from the "return_date" key directly, the same key
                    // that decides whether this leg exists.
                    jsonObject.put("JourneyDate", ACU.MySP.getSPString(context, "return_date", ""));
                    jsonObject.put("OrderID",
                            ACU.MySP.getSPString(context, ACU.MySP.RETURN_ORDER_ID, ""));
                    jsonObject.put("Route", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_NAME, ""));
                    jsonObject.put("SeatNos",
                            ACU.MySP.getSPString(context, ACU.MySP.RETURN_SEAT_NO, ""));
                    jsonObject.put("ApplicationID",
                            ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                    jsonObject.put("JourneyType", "return");
                    jsonObject.put("BookedFrom", "AndroidApp");
                    jsonObject.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                    jsonObject.put("service_tax", ACU.MySP.getSPString(context, ACU.MySP.RETURNSERVICETAX, "").trim());
                    jsonObject.put("BaseFare", ACU.MySP.getSPString(context, ACU.MySP.RETURN_BASE_AMOUNT, "").trim());
                    jsonObject.put("PaymentResponse", inResponseStr);
                    jsonObject.put("RouteCode", " ");
                    jsonObject.put("BookedName", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                    jsonObject.put("PassengerAge", "");
                    jsonObject.put("Gender", "");
                    jsonObject.put("PickupID", pickupId_return);
                    jsonObject.put("DropoffID", dropId_return);
                    // This later OrderID replaces the RETURN_ORDER_ID put above. The return
                    // confirm therefore carries the shared ORDER_ID that its hold used.
                    jsonObject.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                    jsonObject.put("HoldID", ACU.MySP.getSPString(context, ACU.MySP.RETURN_HOLD_ID, ""));
                    jsonObject.put("TempId", ReturnTempId);
                    jsonObject.put("BId", ReturnId);
                    jArray2.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This call is outside a try, so an exception thrown here is not caught inside
                // doInBackground.
                strReturnConfirmResult = aws.upload_download(jArray2, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW + "/" + ACU.MySP.getSPString(context, ACU.MySP.RETURN_HOLD_ID, ""));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A one-way trip leaves strReturnConfirmResult as "", so only the onward result
                // can trigger this toast. A null onward result throws here and is caught below,
                // and the finally still dismisses the dialog.
                if (strConfirmResult.trim().equals("fail") || strReturnConfirmResult.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else {
                    // A reply without "{" is treated as a failed confirmation. Otherwise the text
                    // is parsed as an array and only its first element's PNRNo is used.
                    if (strConfirmResult.trim().contains("{")) {
                        ConfirmJs = new JSONArray(strConfirmResult.trim());
                        JSONObject jo = ConfirmJs.getJSONObject(0);
                        // An empty PNRNo or "0" counts as a failed booking. Either way the Ok
                        // button sends what 0 to the earlier screens' handlers and finishes this
                        // activity.
                        if (jo.getString("PNRNo").equals("") || jo.getString("PNRNo").equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Booking fail please contact to support.!!!");
                            builder.setTitle("Confirmation Status");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    BookingActivity.h.sendEmptyMessage(0);
                                    BusListActivity.h.sendEmptyMessage(0);
                                    SeatViewActivity.h.sendEmptyMessage(0);
                                    if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                                        BusListReturnActivity.h.sendEmptyMessage(0);
                                        SeatViewReturnActivity.h.sendEmptyMessage(0);
                                    }
                                    finish();
                                }
                            });
                            builder.setCancelable(true);
                            builder.create().show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Your Ticket is booked successfully. \n PNR No is-" + jo.getString("PNRNo"));
                            builder.setTitle("Confirmation Status");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    BookingActivity.h.sendEmptyMessage(0);
                                    BusListActivity.h.sendEmptyMessage(0);
                                    SeatViewActivity.h.sendEmptyMessage(0);
                                    if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                                        BusListReturnActivity.h.sendEmptyMessage(0);
                                        SeatViewReturnActivity.h.sendEmptyMessage(0);
                                    }
                                    finish();
                                }
                            });
                            builder.setCancelable(true);
                            builder.create().show();
                        }
                        // The return result is parsed only when a return request was made. Its
                        // dialog is shown after the onward dialog, and its Ok button only closes
                        // it. Closing the screen is left to the onward dialog.
                        if (!strReturnConfirmResult.equals("")) {
                            ConfirmJs = new JSONArray(strReturnConfirmResult.trim());
                            JSONObject returnJo = ConfirmJs.getJSONObject(0);
                            if (returnJo.getString("PNRNo").equals("") || returnJo.getString("PNRNo").equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Return Booking fail please contact to support.!!!");
                                builder.setTitle("Confirmation Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Your Return Ticket is booked successfully. \n PNR No is-" + returnJo.getString("PNRNo"));
                                builder.setTitle("Confirmation Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();
                            }
                        }
                    } else {
                        LTU.TOAST_L(context, "Confirmation fail please contact to support.!!!");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }

    /**
     * Both lists register this activity as their click listener in initiationUI, but taps on rows
     * do nothing here.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing else sends to this handler, so it lets go of the closed screen.
        h = null;
    }
}
