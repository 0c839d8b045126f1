/*
 * Cancels a booking by its PNR number. A tap on the cancel text checks that the PNR field is
 * filled and the terms box is ticked, then, when online, sends the PNR to the service's
 * "setCancleBooking" method on a background task and shows the message the server returns. The
 * terms text opens the terms and conditions screen.
 */
package com.torletec.mohan_traval_booking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.activity.TermsAndConditionsActivity;
import com.torletec.mohan_traval_booking.models.ModelBusList;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanclellationActivity extends AppCompatActivity implements View.OnClickListener {
    ProgressBar progressBar;
    ArrayList<ModelBusList> list;
    private Context context;
    private EditText edt_pnr_no;
    private CheckBox chk_terms;
    private TextView txt_terms;
    private TextView txt_cancle;
    private AccessWebServices aws;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        setToolBar();
        initiationUI();
    }

    private void setToolBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The home icon only closes this screen; no other screen is told to finish.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves the same as the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /*
     * *
     * <p/> * All button initiation
     */
    private void initiationUI() {
        // Must be set before any task is built, since the task's dialog is created from it.
        context = this;
        aws = new AccessWebServices(context);

        txt_cancle = (TextView) findViewById(R.id.txt_cancle);
        // Both texts share this activity's onClick, which tells them apart by view id.
        txt_cancle.setOnClickListener(this);

        txt_terms = (TextView) findViewById(R.id.txt_terms);
        txt_terms.setOnClickListener(this);
        edt_pnr_no = (EditText) findViewById(R.id.edt_pnr_no);
        chk_terms = (CheckBox) findViewById(R.id.chk_terms);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.txt_cancle:
                // The checks run in order, so only the first unmet one is reported; an empty PNR
                // is reported even when the box is also unticked.
                if (VU.isEmpty(edt_pnr_no)) {
                    LTU.TOAST_L(context, "Please enter PNR number.!");
                } else if (!chk_terms.isChecked()) {
                    LTU.TOAST_L(context, "Please check terms & conditions.!");
                } else {
                    // Offline, the tap does nothing further here.
                    if (BU.isConnectingToInternet(CanclellationActivity.this))
                        new download().execute(edt_pnr_no.getText().toString());
                }
                break;
            case R.id.txt_terms:
                startActivity(new Intent(context, TermsAndConditionsActivity.class));
                break;

            default:
                break;
        }
    }

    /*
    * *
    * <p/> * Cancel booking task
    */
    class download extends AsyncTask<String, Void, String> {
        /**
         * Created with the task, so context must already be set.
         */
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Cancelling please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... param) {

            // Builds the path from the typed PNR; for PNR 1234 the request path is
            // "setCancleBooking/1234".
            return aws.upload_download("setCancleBooking/" + param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // Every branch that does not yield a parsed message ends in the same server-error
                // toast: the "fail" reply, a reply without a brace and any exception.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {

                    // The reply is read as a JSON array. The first element's "Message" is shown
                    // whatever the outcome was. An empty array or a missing key throws, and the
                    // catch reports a server error.
                    JSONArray jsonObject = new JSONArray(result.trim());
                    JSONObject jsonData = jsonObject.getJSONObject(0);
                    LTU.TOAST_L(context, jsonData.getString("Message"));

                } else {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                }

            } catch (Exception e) {
                e.printStackTrace();
                LTU.TOAST_L(context, "Server error please try again !!!");
            } finally {
                // The dialog is dismissed on every path, whether the reply parsed or not.
                pd.dismiss();
            }
        }
    }
}
