/*
 * Runs the last step of a bus booking: it shows the chosen seats and fare for the onward trip and,
 * when a return date is stored, for the return trip, collects contact details, holds the seats,
 * takes payment through the Paytm SDK and confirms the booking. Seat data, pickup and drop ids and
 * running totals pass between steps through the ACU.MySP store and through activity fields that
 * the background tasks read later. Pay now runs UploadTask to hold seats. Accepting the hold
 * dialog runs get_Checksumhash, whose hash feeds startTransaction. A response code of "01" runs
 * upload_confirm_booking. The static handler h lets other screens close this one, and this screen
 * closes earlier screens through their handlers.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener: onClick serves the pay and terms buttons, and onItemClick is
 * registered on both passenger lists.
 */
public class ConfirmActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    EditText edt_Pay_PassengerFirstName, edt_Pay_PassengerAge, edtMobile, edtEmail;
    Button btn_Pay_Paynow;
    TextView btn_Pay_Terms;
    EditText edt_GSTN_number;

    /**
     * Onward and return seat entries. getIntentData fills them from stored trip data,
     * checkEmptyValues replaces them with the adapters' passenger arrays, and
     * UploadTask.onPostExecute replaces them again with the parsed hold responses.
     */
    JSONArray jArray, jArray_return;
    private JSONObject json_data;
    String TAG = "";
    ListView listView, listViewReturn;
    private PassengerListAdapter adapter;
    private PassengerListAdapterReturn adapter_ret;
    Context context;
    TextView text_seat, text_seat_return, text_sleeper, text_total_seat, text_total_amount, text_total_seat_return;
    /**
     * Running totals built by setAllData. Each seat adds Fare minus ServiceCharge to the total;
     * the ServiceTax part of that also goes to ServiceTax and the rest to BaseAmount. The sum of
     * both legs' totals is what is shown, signed and charged.
     */
    Double TotalAmount = 0.0;
    Double ReturnTotalAmount = 0.0;
    Double ServiceTax = 0.0;
    Double ReturnServiceTax = 0.0;
    Double BaseAmount = 0.0;
    Double ReturnBaseAmount = 0.0;
    /**
     * Hold outcome flags for the onward leg (is_done) and the return leg (is_done1). Each is "Y"
     * when that hold returned usable text, and holdSeat resets both to "N" at the start of each
     * run.
     */
    String is_done = "N";
    String is_done1 = "N";
    /**
     * Raw hold responses that holdSeat writes on the background thread and onPostExecute parses on
     * the main thread.
     */
    private String strResult, strResultReturn;
    /**
     * Static so other screens can send message 0 to close this one. finishByMSG sets it and
     * onDestroy clears it.
     */
    public static Handler h;
    CheckBox ck;
    private AccessWebServices aws;
    /**
     * Hold request bodies, one JSON object per seat, rebuilt on every hold attempt.
     */
    private JSONArray array, array_return;
    String data, data_return;
    String pickupId, pickupId_return;
    String dropId, dropId_return;
    /**
     * Hold response ids start as "0". The TempId and BId values go into the confirm requests.
     * inResponseStr is the text of the payment response Bundle; it stays empty until
     * onTransactionResponse sets it, and it is sent as PaymentResponse.
     */
    String OnwardHoldId = "0", inResponseStr = "";
    String OnwardTempId = "0";
    String OnwardId = "0";
    String ReturnHoldId = "0";
    String ReturnTempId = "0";
    String ReturnId = "0";
    TextView txt_return;
    /**
     * Confirm responses start empty. A one-way booking never sets the return one, so it still
     * passes the "fail" test in onPostExecute.
     */
    private String strConfirmResult = "";
    private String strReturnConfirmResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        context = this;
        // Order matters here. getIntentData must fill jArray before initiationUI hands it to the
        // list adapters, and initiationUI must find the text views before setAllData writes into
        // them.
        getIntentData();
        initiationUI();
        setAllData();
        setToolBar();
        // Publishes h last, so other screens can close this one by sending message 0.
        finishByMSG();
    }

    /**
     * Replaces the static handler with one bound to this instance; the handler calls finish() on
     * it.
     */
    private void finishByMSG() {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 0 closes the screen; any other value is ignored.
                if (msg.what == 0) {
                    finish();
                }
            }
        };
    }

    /**
     * Reads the stored trip seats and the pickup and drop ids. If the stored text is not a JSON
     * array, the JSONException is caught here and jArray stays null, and later steps that touch it
     * end in their own catch blocks.
     */
    private void getIntentData() {
        try {
            data = ACU.MySP.getSPString(context, "trip_data", "");
            pickupId = ACU.MySP.getSPString(context, "pickup_id", "");
            dropId = ACU.MySP.getSPString(context, "drop_id", "");
            jArray = new JSONArray(data);
            jArray = getSelectedSeats(jArray);
            // A non-empty return_date marks a round trip. The same test recurs through the file
            // and decides whether return data, lists and requests are used at all.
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
     * Keeps the entries whose IsAvailable equals "2", in their original order. Each entry has its
     * own try, so an entry missing a key is skipped and the rest are still checked. Example:
     * entries with IsAvailable "1", "2", "2" give a two-item array.
     */
    private JSONArray getSelectedSeats(JSONArray arrayofseat) {
        JSONArray jarray = new JSONArray();
        for (int i = 0; i < arrayofseat.length(); i++) {
            try {
                if (arrayofseat.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    jarray.put(arrayofseat.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jarray;
    }

    /**
     * Builds the views and pre-fills the form. It must run after getIntentData, because loadList
     * and loadListReturn pass jArray and jArray_return to the adapters.
     */
    private void initiationUI() {

        aws = new AccessWebServices(context);
        edt_Pay_PassengerFirstName = (EditText) findViewById(R.id.edt_Pay_PassengerFirstName);
        edt_Pay_PassengerAge = (EditText) findViewById(R.id.edt_Pay_PassengerAge);
        edtMobile = (EditText) findViewById(R.id.et_Pay_PhoneNo);
        edtEmail = (EditText) findViewById(R.id.et_Pay_EmailID);
        txt_return = (TextView) findViewById(R.id.txt_return);
        edt_GSTN_number = (EditText) findViewById(R.id.edt_GSTN_number);
        listView = (ListView) findViewById(R.id.list);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
        listViewReturn = (ListView) findViewById(R.id.list_return);
        listViewReturn.setVisibility(View.VISIBLE);
        listViewReturn.setOnItemClickListener(this);
        loadList();
        // The return list and its heading are shown only for a round trip; otherwise both are
        // removed from the layout.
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

        // Pre-fills the contact fields from stored user data. A stored name of "Guest" clears the
        // name, mobile and email fields instead and leaves age untouched.
        edtMobile.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
        edtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
        String name = ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "");
        if(name.equals("Guest")){
            edt_Pay_PassengerFirstName.setText("");
            edtMobile.setText("");
            edtEmail.setText("");
        }else{
            edt_Pay_PassengerFirstName.setText(name);
            edt_Pay_PassengerAge.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_AGE, ""));
        }
    }


    public void loadList() {
        try {
            LTU.LI("jarray", "" + jArray.toString());
            // The adapter receives jArray. checkEmptyValues later reads the typed passenger
            // details back from PassengerListAdapter.passenger_array, not from this field.
            adapter = new PassengerListAdapter(ConfirmActivity.this, jArray);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Round-trip counterpart of loadList. It is called only when return_date is set, so
     * jArray_return has been parsed by then.
     */
    public void loadListReturn() {
        try {
            LTU.LI("jarray", "" + jArray.toString());
            adapter_ret = new PassengerListAdapterReturn(ConfirmActivity.this, jArray_return);
            listViewReturn.setAdapter(adapter_ret);
            adapter_ret.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the fare figures for each leg, then writes seat labels, seat counts and amounts into
     * ACU.MySP, where the hold and confirm requests read them. Labels are joined with ", ": seats
     * A1 and A2 give "A1, A2". With no seats the text stays "NA".
     */
    private void setAllData() {
        try {

            String seatNumbers = "NA";
            String seatNumbersReturn = "NA";
            int seat = 0;
            int seat1 = 0;
            Log.e("confim_jArray", jArray.toString());
            for (int i = 0; i < jArray.length(); i++) {
                seat = seat + 1;
                try {
                    if (seatNumbers.equals("NA")) {
                        seatNumbers = jArray.getJSONObject(i).getString("SeatLabel");
                    } else {
                        seatNumbers = seatNumbers + ", " + jArray.getJSONObject(i).getString("SeatLabel");
                    }
                    // Worked example for one seat: Fare 550, ServiceTax 25 and ServiceCharge 20
                    // give afterServiceCharge 525 and l 505. TotalAmount then grows by 530,
                    // BaseAmount by 505 and ServiceTax by 25. ServiceCharge must be whole-number
                    // text: Long.parseLong otherwise throws NumberFormatException. The inner catch
                    // does not take that, so it reaches the outer catch and the labels below are
                    // not set.
                    Double afterServiceCharge = Double.parseDouble(jArray.getJSONObject(i).getString("Fare")) - Double.parseDouble(jArray.getJSONObject(i).getString("ServiceTax"));
                    long servicecharge = Long.parseLong(jArray.getJSONObject(i).getString("ServiceCharge"));
                    Double l = afterServiceCharge - servicecharge;
                    TotalAmount = TotalAmount + l + Double.parseDouble(jArray.getJSONObject(i).getString("ServiceTax"));
                    Log.e("TotalAmount", ":->" + TotalAmount);
                    ServiceTax = ServiceTax + Double.parseDouble(jArray.getJSONObject(i).getString("ServiceTax"));
                    BaseAmount = BaseAmount + l;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These writes run inside the loop, so the store ends with the values after the
                // last seat. With no seats nothing is written and values stored earlier remain.
                // getJsonArray reads the TOTAL_SEAT written here as TotalSeats.
                ACU.MySP.setSPString(ConfirmActivity.this, ACU.MySP.SEAT_NO, seatNumbers);
                ACU.MySP.setSPString(this, ACU.MySP.TOTAL_AMOUNT, "" + TotalAmount);
                ACU.MySP.setSPString(this, ACU.MySP.TOTAL_SEAT, "" + seat);
                ACU.MySP.setSPString(this, ACU.MySP.SERVICETAX, "" + ServiceTax);
                Log.e("BaseAmount", "" + BaseAmount);
                Log.e("ServiceTax", "" + ServiceTax);
                ACU.MySP.setSPString(this, ACU.MySP.BASE_AMOUNT, "" + BaseAmount);
            }
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                text_seat_return.setVisibility(View.VISIBLE);
                // Runs only for a round trip, so jArray_return is parsed by then. It applies the
                // same arithmetic per seat and accumulates into the Return fields.
                for (int i1 = 0; i1 < jArray_return.length(); i1++) {
                    seat1 = seat1 + 1;
                    try {
                        if (seatNumbersReturn.equals("NA")) {
                            seatNumbersReturn = jArray_return.getJSONObject(i1).getString("SeatLabel");
                        } else {
                            seatNumbersReturn = seatNumbersReturn + ", " + jArray_return.getJSONObject(i1).getString("SeatLabel");
                        }
                        Double afterServiceCharge = Double.parseDouble(jArray_return.getJSONObject(i1).getString("Fare")) - Double.parseDouble(jArray_return.getJSONObject(i1).getString("ServiceTax"));
                        long servicecharge = Long.parseLong(jArray_return.getJSONObject(i1).getString("ServiceCharge"));
                        Double l = afterServiceCharge - servicecharge;
                        ReturnTotalAmount = ReturnTotalAmount + l + Double.parseDouble(jArray_return.getJSONObject(i1).getString("ServiceTax"));
                        Log.e("ReturnTotalAmount", ":->" + ReturnTotalAmount);
                        ReturnServiceTax = ReturnServiceTax + Double.parseDouble(jArray_return.getJSONObject(i1).getString("ServiceTax"));
                        ReturnBaseAmount = ReturnBaseAmount + l;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The return values go to their own keys, which getJsonArrayReturn and the
                    // return confirm request read later.
                    ACU.MySP.setSPString(ConfirmActivity.this, "return_seat_no", seatNumbersReturn);
                    ACU.MySP.setSPString(this, ACU.MySP.RETURN_TOTAL_AMOUNT, "" + ReturnTotalAmount);
                    ACU.MySP.setSPString(this, ACU.MySP.RETURN_TOTAL_SEAT, "" + seat1);
                    ACU.MySP.setSPString(this, ACU.MySP.RETURNSERVICETAX, "" + ReturnServiceTax);
                    ACU.MySP.setSPString(this, ACU.MySP.RETURN_BASE_AMOUNT, "" + ReturnBaseAmount);
                }
            } else {
                text_seat_return.setVisibility(View.GONE);
            }


            text_sleeper.setVisibility(View.GONE);

            text_total_seat.setVisibility(View.GONE);
            // The return label is always filled but is visible only for a round trip, as set
            // above.
            text_seat.setText("Seat Numbers: " + seatNumbers);
            text_seat_return.setText("Return Seat Numbers: " + seatNumbersReturn);
            Log.e("Total Amount:", "" + TotalAmount + ReturnTotalAmount);
            // Shows the sum of both legs. For a one-way trip ReturnTotalAmount stays 0.0, so a
            // 530.0 onward total displays as "Total Amount:   530.0/- Rs".
            text_total_amount.setText("Total Amount:   " + (TotalAmount + ReturnTotalAmount) + "/- Rs");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets up the toolbar with an up arrow. The home image sends 0 to the static handlers of the
     * earlier screens, and of the return screens on a round trip, then finishes this one, so the
     * whole booking flow closes.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);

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

        switch (item.getItemId()) {
            // The toolbar up arrow behaves exactly like the back key.
            case android.R.id.home:

                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_Pay_Paynow:
                // Nothing starts if BU.isConnectingToInternet returns false or validation fails.
                // Otherwise mobile, email and GSTIN are stored before UploadTask starts, because
                // getJsonArray and the confirm requests read them from ACU.MySP.
                if (BU.isConnectingToInternet(context)) {
                    if (valiDated()) {
                        ACU.MySP.setSPString(context, ACU.MySP.USER_NO, edtMobile.getText().toString());
                        ACU.MySP.setSPString(context, ACU.MySP.USER_EMAIL, edtEmail.getText().toString());
                        ACU.MySP.setSPString(context, ACU.MySP.GSTIN, edt_GSTN_number.getText().toString());
                        new UploadTask().execute();

                    }
                }
                break;
            case R.id.btn_Pay_Terms:
                // The terms screen opens on top of this one; the form and totals stay as they are.
                startActivity(new Intent(context, TermsAndConditionsActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one field shakes
     * per press. A true result from VU.isEmailId or VU.isContactNo counts as a failure here. The
     * terms box only shakes, with no toast. The last check goes through checkEmptyValues, which
     * also replaces jArray and jArray_return.
     */
    private boolean valiDated() {
        boolean value = true;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (VU.isEmpty(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
            value = false;
        } else if (VU.isEmailId(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
            value = false;
        } else if (VU.isEmpty(edtMobile)) {
            LTU.TIS(context, TAG, "Mobile can not be empty!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
            value = false;
        } else if (VU.isContactNo(edtMobile)) {
            LTU.TIS(context, TAG, "Mobile is incorrect!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
            value = false;
        } else if (!ck.isChecked()) {
            ck.startAnimation(shake);
            value = false;
        } else if (!checkEmptyValues()) {
            LTU.TIS(context, TAG, "Filled all passenger details.!");
            value = false;
        }

        return value;
    }

    /**
     * Returns false as soon as any passenger has an empty PassengerName or PassengerAge, or when a
     * key is missing (JSONException). For a one-way trip it returns true right after the onward
     * loop. For a round trip it also scans the return array and then falls through to the final
     * true.
     */
    private boolean checkEmptyValues() {
        try {
            // Swaps in the adapter's array, so getJsonArray later sends the names, ages and gender
            // entered in the list rows.
            jArray = PassengerListAdapter.passenger_array;
            LTU.LI(TAG, "PLIST:" + jArray.toString());
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                if (json_data.getString("PassengerName").equals("") ||
                        json_data.getString("PassengerAge").equals("")) {
                    return false;
                }
            }
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                jArray_return = PassengerListAdapterReturn.passenger_array;
                LTU.LI(TAG, "PLIST:" + jArray_return.toString());
                for (int i1 = 0; i1 < jArray_return.length(); i1++) {
                    json_data = jArray_return.getJSONObject(i1);
                    if (json_data.getString("PassengerName").equals("") ||
                            json_data.getString("PassengerAge").equals("")) {
                        return false;
                    }
                }
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Holds the seats off the main thread. A non-cancelable progress dialog shows while holdSeat
     * posts one or two requests. onPostExecute then reads the flags and responses that holdSeat
     * left in the activity fields.
     */
    class UploadTask extends AsyncTask<String, Void, String> {
        MaterialDialog dialog;

        @Override
        protected void onPreExecute() {
            LTU.LI(TAG, " In side onPreExecute :");
            super.onPreExecute();
            dialog = new MaterialDialog.Builder(context)
                    .content("Please wait....")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
        }

        @Override
        protected String doInBackground(String... strings) {
            LTU.LI(TAG, " In side doInBackground :");
            // holdSeat returns "fail" on every path. The outcome reaches onPostExecute through
            // is_done, is_done1, strResult and strResultReturn instead.
            return holdSeat();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("result_result_Log", ":-" + result);
            LTU.LI(TAG, " result :" + result + ": ");
            dialog.dismiss();
            try {
                // Goes on only when both flags are "Y". For a one-way trip holdSeat already sets
                // is_done1 to "Y", so the onward result alone decides.
                if (is_done == "Y" && is_done1 == "Y") {
                    boolean datael = ACU.MySP.getSPString(context, "return_date", "").equals("");
                    if (!datael) {
                        // For a round trip both responses must parse as non-empty arrays, and only
                        // the first object of each is used. A parse failure lands in the outer
                        // catch with no message to the user.
                        jArray = new JSONArray(strResult);
                        jArray_return = new JSONArray(strResultReturn);

                        if (jArray.length() > 0 && jArray_return.length() > 0) {
                            JSONObject json = jArray.getJSONObject(0);
                            JSONObject json_return = jArray_return.getJSONObject(0);
                            // The ids are copied into fields before the HoldID test, so TempId and
                            // BId are kept even for a failed hold. The next press of Pay now
                            // overwrites them.
                            OnwardHoldId = json.getString("HoldID");
                            OnwardId = json.getString("BId");
                            OnwardTempId = json.getString("TempId");
                            ReturnHoldId = json_return.getString("HoldID");
                            ReturnId = json_return.getString("BId");
                            ReturnTempId = json_return.getString("TempId");

                            String holdid = json.getString("HoldID");
                            String errmsg = json.getString("ErrorMessage");
                            String holdid_return = json_return.getString("HoldID");
                            String errmsg_return = json_return.getString("ErrorMessage");

                            // An empty or "0" HoldID on either leg counts as a failed hold. The
                            // dialog shows the onward ErrorMessage, or the return one when the
                            // onward text is empty.
                            if (holdid.equals("") || holdid.equals("0") || holdid_return.equals("") || holdid_return.equals("0")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                String err;
                                if (!errmsg.equals("")) {
                                    err = errmsg;
                                } else {
                                    err = errmsg_return;
                                }
                                builder.setMessage(err);
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();

                            } else {
                                // Both hold ids are stored before payment. upload_confirm_booking
                                // reads them for the HoldID fields and for the end of each request
                                // path.
                                ACU.MySP.setSPString(context, ACU.MySP.HOLD_ID, holdid);
                                ACU.MySP.setSPString(context, ACU.MySP.RETURN_HOLD_ID, holdid_return);

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                builder.setMessage("Your seat is hold for 15 minutes. Please make payment.");
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes starts the payment chain by fetching a checksum.
                                        // Cancel only closes the dialog, so the user can press Pay
                                        // now again, which builds new requests with a new order
                                        // id.
                                        new get_Checksumhash().execute();

                                    }
                                });
                                builder.setNegativeButton("Cancel", null);

                                builder.setCancelable(true);
                                builder.create().show();
                            }
                        } else {
                            // Either leg returned an empty array.
                            LTU.TOAST_L(context, "Server Error. Please try again.");
                        }
                    } else {
                        // One-way branch: only strResult is parsed, and only its first object is
                        // used.
                        jArray = new JSONArray(strResult);
                        if (jArray.length() > 0) {
                            JSONObject json = jArray.getJSONObject(0);
                            String holdid = json.getString("HoldID");
                            String msg = json.getString("ErrorMessage");

                            OnwardHoldId = json.getString("HoldID");
                            OnwardId = json.getString("BId");
                            OnwardTempId = json.getString("TempId");

                            // The same failure rule as the round trip, applied to the onward
                            // HoldID alone; the server's ErrorMessage is shown as is.
                            if (holdid.equals("") || holdid.equals("0")) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                builder.setMessage(msg);
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();
                            } else {
                                ACU.MySP.setSPString(context, ACU.MySP.HOLD_ID, holdid);

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                                builder.setMessage("Your seat is hold for 15 minutes. Please make payment.");
                                builder.setTitle("Hold Status");
                                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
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
                    // Reached when an upload threw, returned null, or returned the text "null" or
                    // "fail" for either leg.
                    LTU.TOAST_L(context, "Server Error. Please try again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the onward request and, for a round trip, the return request, one after the other
         * on the background thread. A response counts as usable unless it is null or the text
         * "null" or "fail". Any exception ends both calls and leaves the flags as they stood, so a
         * throw in the onward upload leaves both at "N".
         */
        private String holdSeat() {
            try {

                is_done = "N";
                is_done1 = "N";

                // getJsonArray must run first, because it creates and stores the order id that
                // getJsonArrayReturn reads back.
                if (getJsonArray()) {
                    Log.e("final_uploaded_array:->", array.toString());
                    strResult = AccessWebServices.upload(array, AccessWebServices.SET_HOLD_BOOKING_NOW);
                    Log.e("UploadTask ", "str_success " + strResult);
                    if (strResult != null && !strResult.equals("null") && !strResult.equals("fail")) {
                        is_done = "Y";
                    }
                }
                boolean datael = ACU.MySP.getSPString(context, "return_date", "").equals("");
                if (!datael) {
                    if (getJsonArrayReturn()) {
                        strResultReturn = AccessWebServices.upload(array_return, AccessWebServices.SET_HOLD_BOOKING_NOW);
                        Log.e("UploadTask ", "str_success ret" + strResultReturn);
                        if (strResultReturn != null && !strResultReturn.equals("null") && !strResultReturn.equals("fail")) {
                            is_done1 = "Y";
                        }
                    }
                } else {
                    // One-way trips mark the return leg as done, so the test on both flags in
                    // onPostExecute passes.
                    is_done1 = "Y";
                }


            } catch (Exception e1) {
                LTU.LE(TAG, "Class Name " + TAG + " method Name  holdSeat()  Exception occurred due to :..............................");
                LTU.LE(TAG, "Exception " + e1.toString());
            }
            return "fail";
        }

        /**
         * Builds one request object per seat. Names, ages and gender come from jArray, which after
         * validation is the adapter's array, and contact fields come straight from the EditTexts.
         * The inner catch takes only JSONException. A number that fails to parse throws through to
         * the outer catch, which returns false and skips the onward upload.
         */
        private boolean getJsonArray() {
            array = new JSONArray();
            try {
                // A new order id is made and stored on every call, so each press of Pay now uses a
                // different one. The checksum, the payment and the confirm requests all read it
                // back from ACU.MySP.
                String orderid = makeid("MT-");
                ACU.MySP.setSPString(context, ACU.MySP.ORDER_ID, orderid);
                for (int i = 0; i < jArray.length(); i++) {
                    try {
                        // Filters on IsAvailable again, so only entries that still carry "2" in
                        // the adapter's array are sent.
                        if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                            JSONObject jsonObj = new JSONObject();
                            Double afterServiceCharge = Double.parseDouble(jArray.getJSONObject(i).getString("Fare")) - Double.parseDouble(jArray.getJSONObject(i).getString("ServiceTax"));
                            long servicecharge = Long.parseLong(jArray.getJSONObject(i).getString("ServiceCharge"));
                            Double l = afterServiceCharge - servicecharge;
                            Double.parseDouble(jArray.getJSONObject(i).getString("Fare"));
                            jsonObj.put("RouteCode", ACU.MySP.getSPString(context, "routeId", "00"));
                            // TotalFare is the seat amount without ServiceTax, rounded to a whole
                            // number. Fare 550.4, ServiceTax 25 and ServiceCharge 20 give l 505.4,
                            // sent as "505".
                            jsonObj.put("TotalFare", "" + Math.round(l));
                            jsonObj.put("PassengerName", jArray.getJSONObject(i).getString("PassengerName"));
                            jsonObj.put("BookedName", edt_Pay_PassengerFirstName.getText().toString());
                            jsonObj.put("PassengerAge", jArray.getJSONObject(i).getString("PassengerAge"));
                            jsonObj.put("ContactNo", edtMobile.getText().toString());
                            jsonObj.put("EmailID", edtEmail.getText().toString());
                            jsonObj.put("SeatLabel", jArray.getJSONObject(i).getString("SeatLabel"));
                            jsonObj.put("Gender", jArray.getJSONObject(i).getString("Gender"));
                            jsonObj.put("PickupID", pickupId);
                            jsonObj.put("DropoffID", dropId);
                            jsonObj.put("OrderID", orderid);
                            jsonObj.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                            // A stored HAS_SLEEPER of "true" maps to "Sleeper"; any other value,
                            // including an absent one, maps to "Seater".
                            jsonObj.put("BusType", ACU.MySP.getSPString(context, ACU.MySP.HAS_SLEEPER, "").equals("true") ? "Sleeper" : "Seater");
                            jsonObj.put("HoldID", "0");
                            jsonObj.put("BookingDate", DTU.getCurrentDate());
                            jsonObj.put("TotalSeats", ACU.MySP.getSPString(context, ACU.MySP.TOTAL_SEAT, ""));
                            jsonObj.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, ""));
                            jsonObj.put("Route", ACU.MySP.getSPString(context, ACU.MySP.ROUTE_NAME, ""));
                            jsonObj.put("ApplicationID", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                            jsonObj.put("JourneyType", "oneway");
                            jsonObj.put("BookedFrom", "AndroidApp");
                            // At hold time inResponseStr is still empty, unless a payment response
                            // arrived earlier in this screen's life.
                            jsonObj.put("PaymentResponse", inResponseStr);
                            array.put(jsonObj);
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
         * Returns the prefix followed by nine random decimal digits, so "MT-" gives twelve
         * characters in all. Math.random() stays below 1, so the index is always 0 to 9. Digits
         * are appended as characters, so leading zeros are kept.
         */
        String makeid(String prefix) {
            String text = "";
            String possible = "0123456789";

            for (int i = 0; i < 9; i++)
                text += possible.charAt((int) Math.floor(Math.random() * possible.length()));

            return prefix + text;
        }

        /**
         * Does the same as getJsonArray for the return leg, using the return pickup, drop, route,
         * date, seat-count and sleeper keys. It reuses the stored ORDER_ID instead of making one,
         * so both legs share an order id.
         */
        private boolean getJsonArrayReturn() {
            array_return = new JSONArray();
            try {
                for (int i = 0; i < jArray_return.length(); i++) {
                    try {
                        if (jArray_return.getJSONObject(i).getString("IsAvailable").equals("2")) {
                            JSONObject jsonObj = new JSONObject();
                            Double afterServiceCharge = Double.parseDouble(jArray_return.getJSONObject(i).getString("Fare")) - Double.parseDouble(jArray_return.getJSONObject(i).getString("ServiceTax"));
                            long servicecharge = Long.parseLong(jArray_return.getJSONObject(i).getString("ServiceCharge"));
                            Double l = afterServiceCharge - servicecharge;
                            Double.parseDouble(jArray_return.getJSONObject(i).getString("Fare"));
                            jsonObj.put("RouteCode", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_ID, "00"));
                            jsonObj.put("TotalFare", "" + Math.round(l));
                            jsonObj.put("PassengerName", jArray_return.getJSONObject(i).getString("PassengerName"));
                            jsonObj.put("BookedName", edt_Pay_PassengerFirstName.getText().toString());
                            jsonObj.put("PassengerAge", jArray_return.getJSONObject(i).getString("PassengerAge"));
                            jsonObj.put("ContactNo", edtMobile.getText().toString());
                            jsonObj.put("EmailID", edtEmail.getText().toString());
                            jsonObj.put("SeatLabel", jArray_return.getJSONObject(i).getString("SeatLabel"));
                            jsonObj.put("Gender", jArray_return.getJSONObject(i).getString("Gender"));
                            jsonObj.put("PickupID", pickupId_return);
                            jsonObj.put("DropoffID", dropId_return);
                            jsonObj.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                            jsonObj.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                            jsonObj.put("BusType", ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "").equals("true") ? "Sleeper" : "Seater");
                            jsonObj.put("HoldID", "0");
                            jsonObj.put("BookingDate", DTU.getCurrentDate());
                            jsonObj.put("TotalSeats", ACU.MySP.getSPString(context, ACU.MySP.RETURN_TOTAL_SEAT, ""));
                            jsonObj.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.RETURN_DATE, ""));
                            jsonObj.put("Route", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_NAME, ""));
                            jsonObj.put("ApplicationID", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                            jsonObj.put("JourneyType", "return");
                            jsonObj.put("BookedFrom", "AndroidApp");
                            jsonObj.put("PaymentResponse", inResponseStr);
                            array_return.put(jsonObj);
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
     * Asks the server to sign the payment parameters, then starts the Paytm transaction with the
     * returned CHECKSUMHASH. The progress dialog is created together with the task, on the thread
     * that creates it.
     */
    class get_Checksumhash extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            try {
                // show() is skipped while the activity is finishing; the dismiss in onPostExecute
                // still runs.
                if (!((Activity) context).isFinishing()) {
                    pd.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            List<NameValuePair> param = new ArrayList<NameValuePair>();

            // These values must match the ones startTransaction puts into its map, because the
            // hash is computed over them. Changing one side alone makes the two disagree.
            param.add(new BasicNameValuePair("MID", "YOUR_PAYTM_MID"));
            param.add(new BasicNameValuePair("ORDER_ID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, "")));
            param.add(new BasicNameValuePair("CUST_ID", "CUST" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, "")));
            param.add(new BasicNameValuePair("INDUSTRY_TYPE_ID", "Retail92"));
            param.add(new BasicNameValuePair("CHANNEL_ID", "WAP"));
            // String.valueOf on the Double sum gives text such as "530.0", the same form that
            // startTransaction produces with TotalAmount + "".
            param.add(new BasicNameValuePair("TXN_AMOUNT", String.valueOf(TotalAmount + ReturnTotalAmount)));
            param.add(new BasicNameValuePair("WEBSITE", "YOUR_PAYTM_WEBSITE"));
            param.add(new BasicNameValuePair("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, "")));
            Log.e("param_generateChecksum", "" + param);
            Log.e("param_generateCheckURL", "" + "https://booking.example/app/Paytm_App_Checksum/generateChecksum.php");
            // Returns the server's raw reply; onPostExecute expects it to be a JSON object with a
            // CHECKSUMHASH key.
            return AccessWebServices.postData_new("https://booking.example/app/Paytm_App_Checksum/generateChecksum.php", param);
        }

        @Override
        protected void onPostExecute(String strResult) {
            super.onPostExecute(strResult);

            try {
                JSONObject jsonObject = new JSONObject(strResult);
                Log.e("result_GrtChecckSum", "" + strResult);
                Log.e("result_GrtChecckSum", TotalAmount + "-:and:-" + ReturnTotalAmount);
                Log.e("result_GrtChecckSum", "" + (TotalAmount + ReturnTotalAmount));
                // A reply that is not a JSON object, or one without CHECKSUMHASH, throws
                // JSONException, so no payment starts; the dialog is still dismissed below.
                startTransaction(TotalAmount + ReturnTotalAmount, jsonObject.getString("CHECKSUMHASH"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            pd.dismiss();


        }
    }


    /**
     * The TotalAmount parameter hides the field of the same name; the caller passes the sum of
     * both legs. This uses the production service and hands the SDK this activity to show its
     * payment screen. Results arrive on the callback object below.
     */
    public void startTransaction(Double TotalAmount, String checksum) {

        PaytmPGService Service = PaytmPGService.getProductionService();
        Map<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("ORDER_ID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        paramMap.put("MID", "YOUR_PAYTM_MID");
        paramMap.put("CUST_ID", "CUST" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail92");
        paramMap.put("WEBSITE", "YOUR_PAYTM_WEBSITE");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
        // The amount text must match what was signed. Double concatenation gives the same "530.0"
        // form as String.valueOf in get_Checksumhash.
        paramMap.put("TXN_AMOUNT", TotalAmount + "");
        paramMap.put("CHECKSUMHASH", checksum);
        PaytmOrder order = new PaytmOrder(paramMap);
        Service.initialize(order, null);
        Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {

            // Callbacks for errors, lost network, failed authentication, page load failures and
            // back press only log. The user stays on this screen with the form intact and the
            // seats held.
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.e("someUIErrorOccurred", "testttt" + inErrorMessage);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {

                Log.e("LOGSuccess", "Payment Transaction successfully done " + inResponse);
                try {
                    String Response = "" + inResponse;
                    inResponseStr = Response;
                    String responce_Code = inResponse.getString("RESPCODE");
                    Log.e("responce_Code_Success", "" + responce_Code);
                    if (responce_Code.equals("01")) {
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
            public void onErrorLoadingWebPage(int iniErrorCode,
                                              String inErrorMessage, String inFailingUrl) {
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
     * Confirms each held leg with the server after payment, then shows a PNR or a failure dialog.
     * The onward request is always sent; the return request is sent only for a round trip.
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

            JSONArray uploadjArray=null;

            try {
                uploadjArray = new JSONArray();
                JSONObject jsonObj = new JSONObject();
                // Most values come from ACU.MySP as stored by setAllData, onClick and UploadTask.
                // PassengerAge and Gender are sent empty. OrderID and HoldID are each put twice,
                // and the later put replaces the earlier one with the same value.
                jsonObj.put("BusType", ACU.MySP.getSPString(context, ACU.MySP.HAS_SLEEPER, "").equals("true") ? "Sleeper" : "Seater");
                jsonObj.put("TotalFare",ACU.MySP.getSPString(context,ACU.MySP.TOTAL_AMOUNT,""));
                jsonObj.put("EmailID", ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
                jsonObj.put("MobNo", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
                jsonObj.put("HoldID",ACU.MySP.getSPString(context,ACU.MySP.HOLD_ID,""));
                jsonObj.put("PassengerName", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                jsonObj.put("BookingDate", DTU.getCurrentDate());
                jsonObj.put("TotalSeats", ACU.MySP.getSPString(context, ACU.MySP.TOTAL_SEAT, ""));
                jsonObj.put("JourneyDate", ACU.MySP.getSPString(context, ACU.MySP.TRIP_DATE, ""));
                jsonObj.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                jsonObj.put("Route", ACU.MySP.getSPString(context, ACU.MySP.ROUTE_NAME, ""));
                jsonObj.put("SeatNos", ACU.MySP.getSPString(context, ACU.MySP.SEAT_NO, ""));
                jsonObj.put("ApplicationID", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                jsonObj.put("JourneyType", "oneway");
                jsonObj.put("BookedFrom", "AndroidApp");
                jsonObj.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                jsonObj.put("service_tax", ACU.MySP.getSPString(context, ACU.MySP.SERVICETAX, "").trim());
                jsonObj.put("BaseFare", ACU.MySP.getSPString(context, ACU.MySP.BASE_AMOUNT, "").trim());
                jsonObj.put("PaymentResponse", inResponseStr);
                jsonObj.put("RouteCode", " ");
                jsonObj.put("BookedName", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                jsonObj.put("PassengerAge", "");
                jsonObj.put("Gender", "");
                jsonObj.put("PickupID", pickupId);
                jsonObj.put("DropoffID", dropId);
                jsonObj.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                jsonObj.put("HoldID",ACU.MySP.getSPString(context,ACU.MySP.HOLD_ID,""));
                jsonObj.put("TempId",OnwardTempId);
                jsonObj.put("BId",OnwardId);
                uploadjArray.put(jsonObj);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The request path ends with "/" and the onward hold id. An exception here leaves
                // strConfirmResult at its previous value, which is empty the first time.
                strConfirmResult = aws.upload_download(uploadjArray, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW+"/"+ACU.MySP.getSPString(context, ACU.MySP.HOLD_ID, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The return leg is confirmed only for a round trip, after the onward call has
            // finished.
            if (!ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                JSONArray uploadjArray_return = null;

                try {
                    uploadjArray_return = new JSONArray();
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("BusType", ACU.MySP.getSPString(context, ACU.MySP.RETURN_HAS_SLEEPER, "").equals("true") ? "Sleeper" : "Seater");
                    jsonObj.put("TotalFare",ACU.MySP.getSPString(context,ACU.MySP.RETURN_TOTAL_AMOUNT,""));
                    jsonObj.put("EmailID", ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
                    jsonObj.put("MobNo", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
                    jsonObj.put("HoldID",ACU.MySP.getSPString(context,ACU.MySP.RETURN_HOLD_ID,""));
                    jsonObj.put("PassengerName", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                    jsonObj.put("BookingDate", DTU.getCurrentDate());
                    jsonObj.put("TotalSeats", ACU.MySP.getSPString(context, ACU.MySP.RETURN_TOTAL_SEAT, ""));
                    jsonObj.put("JourneyDate", ACU.MySP.getSPString(context, "return_date", ""));
                    // OrderID is put from RETURN_ORDER_ID here and again below from ORDER_ID.
                    // JSONObject keeps the later value, so the return leg is sent with the shared
                    // ORDER_ID.
                    jsonObj.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ORDER_ID, ""));
                    jsonObj.put("Route", ACU.MySP.getSPString(context, ACU.MySP.RETURN_ROUTE_NAME, ""));
                    jsonObj.put("SeatNos", ACU.MySP.getSPString(context, ACU.MySP.RETURN_SEAT_NO, ""));
                    jsonObj.put("ApplicationID", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                    jsonObj.put("JourneyType", "return");
                    jsonObj.put("BookedFrom", "AndroidApp");
                    jsonObj.put("gstin_number", ACU.MySP.getSPString(context, ACU.MySP.GSTIN, "").trim());
                    jsonObj.put("service_tax", ACU.MySP.getSPString(context, ACU.MySP.RETURNSERVICETAX, "").trim());
                    jsonObj.put("BaseFare", ACU.MySP.getSPString(context, ACU.MySP.RETURN_BASE_AMOUNT, "").trim());
                    jsonObj.put("PaymentResponse", inResponseStr);
                    jsonObj.put("RouteCode", " ");
                    jsonObj.put("BookedName", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
                    jsonObj.put("PassengerAge", "");
                    jsonObj.put("Gender", "");
                    jsonObj.put("PickupID", pickupId_return);
                    jsonObj.put("DropoffID", dropId_return);
                    jsonObj.put("OrderID", ACU.MySP.getSPString(context, ACU.MySP.ORDER_ID, ""));
                    jsonObj.put("HoldID",ACU.MySP.getSPString(context,ACU.MySP.RETURN_HOLD_ID,""));
                    jsonObj.put("TempId",ReturnTempId);
                    jsonObj.put("BId",ReturnId);
                    uploadjArray_return.put(jsonObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The path ends with "/" and the return hold id, stored when the hold succeeded.
                strReturnConfirmResult = aws.upload_download(uploadjArray_return, AccessWebServices.METHOD_SET_CONFIRM_BOOKING_NEW+"/"+ACU.MySP.getSPString(context, ACU.MySP.RETURN_HOLD_ID, ""));
            }
            // The results travel through strConfirmResult and strReturnConfirmResult, not through
            // this return value.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // A response equal to "fail" after trimming, on either leg, gives the server-error
                // toast. The onward response must contain "{" to be parsed, and only the PNRNo of
                // its first object is read. A PNRNo of "" or "0" counts as a failed booking.
                if (!strConfirmResult.trim().equals("fail") && !strReturnConfirmResult.trim().equals("fail")) {
                    if (strConfirmResult.trim().contains("{")) {
                        JSONArray jsarray = new JSONArray(strConfirmResult.trim());
                        JSONObject jobj = jsarray.getJSONObject(0);
                        if (!jobj.getString("PNRNo").equals("") && !jobj.getString("PNRNo").equals("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage("Your Ticket is booked successfully. \n PNR No is-"+jobj.getString("PNRNo"));
                            builder.setTitle("Confirmation Status");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ok on either onward dialog closes the earlier screens
                                    // through their static handlers and then finishes this one.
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
                            builder.setMessage("Booking fail please contact to support.!!!");
                            builder.setTitle("Confirmation Status");
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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

                        // A one-way booking leaves strReturnConfirmResult empty, so this block is
                        // skipped. Otherwise a second dialog is shown on top of the onward one,
                        // and its Ok only closes that dialog.
                        if (!strReturnConfirmResult.equals("")) {
                            JSONArray jsarray2 = new JSONArray(strReturnConfirmResult.trim());
                            JSONObject jobj2 = jsarray2.getJSONObject(0);
                            if (!jobj2.getString("PNRNo").equals("") && !jobj2.getString("PNRNo").equals("0")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Your Return Ticket is booked successfully. \n PNR No is-"+jobj2.getString("PNRNo"));
                                builder.setTitle("Confirmation Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();


                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Return Booking fail please contact to support.!!!");
                                builder.setTitle("Confirmation Status");
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setCancelable(true);
                                builder.create().show();

                            }
                        }


                    } else {
                        // The onward response contained no "{", so no PNR could be read.
                        LTU.TOAST_L(context, "Confirmation fail please contact to support.!!!");
                    }
                } else {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including parse failures, so the progress dialog never stays
                // on screen.
                pd.dismiss();
            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing else sends to this handler, so it lets go of the closed screen.
        h = null;
    }
}
