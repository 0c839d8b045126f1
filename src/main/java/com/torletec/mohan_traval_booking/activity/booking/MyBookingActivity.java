/*
 * Shows the signed-in user's bookings, or a bus-tracking list when the launch intent's "type"
 * extra is "2", as a list fetched from a web service. onCreate sets up the toolbar, reads the
 * type, installs a static message handler and binds the views, then starts the download_my_booking
 * task with the stored user email, app id and type. The task calls the service on a background
 * thread and, back on the UI thread, shows a toast, the list or the no-data text. Sending message
 * 0 to the static handler h repeats the same download.
 */
package com.torletec.mohan_traval_booking.activity.booking;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.adapter.MyBookingNewAdapter;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.CG;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.TD;

import org.json.JSONArray;

public class MyBookingActivity extends AppCompatActivity {

    MyBookingNewAdapter adapter;
    private Intent intent;
    /**
     * Static so that code holding no reference to this screen can post message 0 to it; each new
     * handler assigned here replaces the previous one.
     */
    public static Handler h;
    JSONArray jsonArray;
    private AccessWebServices aws;
    private Context context;
    ProgressBar progressBar;
    private String type;
    private Toolbar toolbar;
    private ListView listViewMain;
    private TextView txtNoData;

    /**
     * Installs a handler that reloads the list on message 0 using the current value of the type
     * field, and only when BU.isConnectingToInternet returns true; other message codes are
     * ignored.
     */
    private void finishByMSG() {
        h = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (BU.isConnectingToInternet(context)) {
                        new download_my_booking().execute(
                                ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""),
                                ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""), type
                        );
                    }
                }
            }
        };
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);
        // Order matters: getIntentData sets the title on the toolbar found here, and initiationUI
        // must run before the task is built because the task's constructor and the service object
        // both use context.
        setToolBar();
        getIntentData();
        finishByMSG();
        initiationUI();
        if (BU.isConnectingToInternet(context)) {
            new download_my_booking().execute(
                    ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""),
                    ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""), type
            );
        }
    }

    private void getIntentData() {
        try {
            // A missing extras bundle or "type" key throws here; the exception is printed, type
            // stays null and the request path then ends in the text "null".
            type = getIntent().getExtras().getString("type");
            LTU.LI("MBA", "type:" + type);
            // "2" gives "Track My Bus" and "1" gives "My Bookings"; any other value keeps the
            // layout's default title.
            if (type.equals("2")) {
                toolbar.setTitle("Track My Bus");
            } else if (type.equals("1")) {
                toolbar.setTitle("My Bookings");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the whole response as a JSON array and hands it, with type, to a fresh adapter; text
     * that is not an array is caught and printed, leaving the list unchanged.
     */
    private void setListAdapter(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            jsonArray = new JSONArray(result);
            adapter = new MyBookingNewAdapter(jsonArray, context, type);
            listViewMain.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reload handler as finishByMSG, but it captures the type passed in rather than reading
     * the field.
     */
    private void refreshBooking(final String type) {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (BU.isConnectingToInternet(context)) {
                        new download_my_booking().execute(
                                ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""),
                                ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""), type
                        );
                    }
                }
            }
        };
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((ImageView) findViewById(R.id.img_home)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * context is first assigned here, so no code that uses it may run earlier.
     */
    private void initiationUI() {
        context = this;
        aws = new AccessWebServices(context);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listViewMain = (ListView) findViewById(R.id.list_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @SuppressWarnings("deprecation")
    void colorTest(String s, ImageView imageView) {
        TD drawable;
        int color = CG.MATERIAL.getRandomColor();

        // The round badge shows the first character of s, for example "D" for "Delhi", or "A" when
        // s is null or empty, on a random material colour.
        if (s != null && !s.equals("")) {
            String shortName = String.valueOf(s.charAt(0));
            drawable = TD.builder()
                    .buildRound(shortName, color);

        } else {
            drawable = TD.builder()
                    .buildRound("A", color);
        }
        imageView.setBackgroundDrawable(drawable);
    }

    /**
     * Takes email, app id and type as its three parameters, in that order, and returns the raw
     * response text.
     */
    class download_my_booking extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        public download_my_booking() {
            pd = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Touches outside the dialog do not close it, so it stays until onPostExecute
            // dismisses it.
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            return aws.upload_download(AccessWebServices.METHOD_GET_MYBOOKING + "/" + Uri.encode(arg[0]) + "/" + arg[1] + "/" + arg[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Only the exact word "fail", after trimming, counts as a server error.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else {

                    // Any "{" counts as data; an empty array "[]" has none and so shows the
                    // no-data text with a toast.
                    if (result.trim().contains("{")) {
                        listViewMain.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        setListAdapter(result.trim());
                    }else{
                        LTU.TOAST_L(context, "No Booking Available.!");
                        listViewMain.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // A screen destroyed meanwhile (rotated or closed) has lost the dialog's window.
                if (!isDestroyed()) {
                    pd.dismiss();
                }
            }

        }
    }

}
