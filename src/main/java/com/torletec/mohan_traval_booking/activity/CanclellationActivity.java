/*
 * Cancels a booking by PNR number. A click on the cancel text needs VU.isEmpty to report the PNR
 * field as filled, the terms box to be ticked and BU.isConnectingToInternet to return true. It
 * then starts the download task, which sends the PNR to the setCancleBooking web service path off
 * the main thread and passes the reply message to LTU.TOAST_L. The terms text opens
 * TermsAndConditionsActivity. initiationUI must run before any click, because it assigns context
 * and aws, which the click handler and the task both read.
 */
package com.torletec.mohan_traval_booking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.models.ModelBusList;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CanclellationActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText edt_pnr_no;

    private CheckBox chk_terms;

    private TextView txt_cancle,txt_terms;

    private AccessWebServices aws;

    ProgressBar progressBar;

    /**
     * Set in initiationUI. Each download task reads it when the task object is built, to create
     * its progress dialog.
     */
    private Context context;

    ArrayList<ModelBusList> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancellation);
        setToolBar();
        initiationUI();
    }

    /*
    * set up tool bar*/
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    * initiate UI*/
    private void initiationUI(){

        context=CanclellationActivity.this;
        aws=new AccessWebServices(CanclellationActivity.this);
        txt_cancle=(TextView)findViewById(R.id.txt_cancle);
        txt_cancle.setOnClickListener(this);
        txt_terms=(TextView)findViewById(R.id.txt_terms);
        txt_terms.setOnClickListener(this);
        edt_pnr_no=(EditText)findViewById(R.id.edt_pnr_no);
        chk_terms=(CheckBox)findViewById(R.id.chk_terms);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_cancle:

                // Checks run in order and stop at the first failure, so an empty PNR is reported
                // even when the terms box is unticked.
                if(VU.isEmpty(edt_pnr_no)){
                    LTU.TOAST_L(context, "Please enter PNR number.!");

                }else if(!chk_terms.isChecked()){

                    LTU.TOAST_L(context, "Please check terms & conditions.!");

                }

                else{

                    // When this returns false, nothing happens and no message is shown.
                    if(BU.isConnectingToInternet(CanclellationActivity.this))

                    {

                        // A new task object is made for each click because an AsyncTask can
                        // execute only once. The PNR text is its single parameter.
                        new download().execute(edt_pnr_no.getText().toString());

                    }

                }

                break;

            case R.id.txt_terms:

                startActivity(new Intent(context,TermsAndConditionsActivity.class));
                break;


        }
    }

    /**
     * Runs the cancel request in doInBackground and handles the reply on the main thread. A
     * progress dialog stays up from onPreExecute until onPostExecute finishes.
     */
    class download extends AsyncTask<String, Void, String> {

        /**
         * Built when the task object is created, with the activity context, so context must
         * already be assigned.
         */
        ProgressDialog pd = new ProgressDialog(CanclellationActivity.this.context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Outside taps cannot close the dialog. Only the finally block in onPostExecute
            // dismisses it.
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Cancelling please wait...");
            pd.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The PNR is appended unchanged after a slash. For example, PNR 12345 gives
            // "setCancleBooking/12345". The returned string goes to onPostExecute.
            return aws.upload_download("setCancleBooking/"+params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // A null result throws here. The catch reports a server error, and finally still
                // dismisses the dialog.
                Log.e("result_Test", result.trim().toString());
                // A reply that is the literal "fail", ignoring surrounding whitespace, counts as a
                // server error.
                if(result.trim().equals("fail"))
                {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                }
                else
                {
                    // Only replies containing an opening brace are parsed as JSON. Anything else
                    // is treated as a server error.
                    if(result.trim().contains("{"))
                    {
                        // Expects a JSON array whose first object has a "Message" field. An empty
                        // array or a missing field throws into the catch below.
                        JSONArray jsonArray=new JSONArray(result.trim());
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        LTU.TOAST_L(context,jsonObject.getString("Message"));
                     }
                    else
                    {
                        LTU.TOAST_L(context, "Server error please try again !!!");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                LTU.TOAST_L(context, "Server error please try again !!!");
            }finally {
                // Runs on every path, including after an exception, so the dialog closes whatever
                // the reply was.
                pd.dismiss();
            }


        }

    }

}
