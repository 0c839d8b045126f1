/*
 * A list screen that shows the trips found by the booking search and opens seat selection for one
 * of them. The trips arrive as a JSON array string in the intent extra "bus_details", are parsed
 * into jArray and handed to BusListAdapter. Tapping a trip with seats left saves its route details
 * in shared preferences and downloads its seat layout. SeatViewActivity then opens with the seat
 * reply and the tapped trip's JSON. The home image closes this screen and, through
 * BookingActivity's static handler, the booking screen too.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.adapter.BusListAdapter;
import com.torletec.mohan_traval_booking.models.ModelBusList;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.LTU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusListActivity extends AppCompatActivity {
    private Context context;
    private Intent intent;
    /**
     * Stays null if the extra is missing or not a JSON array, and setListAdapter then shows the
     * empty-state text.
     */
    private JSONArray jArray;
    private ListView listViewMain;
    private TextView txtNoData;
    private Toolbar toolbar;
    private AccessWebServices aws;
    /**
     * JSON of the last tapped trip, read when the seat download finishes so it can be passed on.
     */
    String strData = "";
    public static Handler h;
    ProgressBar progressBar;
    public String bus_details;

    ArrayList<ModelBusList> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        setToolBar();
        // Must run before setListAdapter, which reads jArray and the views set up here.
        initiationUI();
        setListAdapter();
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

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Message 0 closes BookingActivity as well, so home skips back past both search
                // screens.
                BookingActivity.h.sendEmptyMessage(0);
                finish();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setListAdapter() {
        // The data comes from the intent and is already loaded, so the progress bar is hidden
        // straight away.
        progressBar.setVisibility(View.GONE);
        if (jArray != null && jArray.length() > 0) {

            txtNoData.setVisibility(View.GONE);
            Log.e("jArray_08", ":-" + jArray);
            BusListAdapter busListAdapter = new BusListAdapter(jArray, context);
            listViewMain.setAdapter(busListAdapter);
        } else {
            listViewMain.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }


    private void initiationUI() {
        context = this;
        aws = new AccessWebServices(context);

        try {
            bus_details = getIntent().getStringExtra("bus_details");
            jArray = new JSONArray(bus_details);
            Log.e("busList:->", jArray.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listViewMain = (ListView) findViewById(R.id.list_main);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The row position indexes jArray directly, which holds because the adapter
                    // was built from the same array.
                    JSONObject jo = jArray.getJSONObject(i);
                    strData = jo.toString();
                    // A string value of "0" means the trip is full, and no request is made.
                    if (jo.getString("Availability").equals("0")) {
                        LTU.TOAST_L(context, "All seats are booked. Please select other trip.!");
                    } else {
                        if (BU.isConnectingToInternet(context)) {
                            // The two preferences below are written even without a connection.
                            // They are always set before the task's onPostExecute, because that
                            // runs on the main thread only after this handler returns.
                            new download_seats().execute(jo.getString("RouteCode"));
                        }
                        ACU.MySP.setSPString(context, ACU.MySP.HAS_SLEEPER, jo.getString("HasSleepers"));
                        ACU.MySP.setSPString(context, ACU.MySP.ROUTE_NAME, jo.getString("RouteName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    class download_seats extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
        }


        @Override
        protected String doInBackground(String... strings) {
            // The route code is saved when the background request starts, whether or not the
            // request succeeds.
            ACU.MySP.setSPString(context, ACU.MySP.ROUTE_ID, strings[0]);
            return aws.upload_download(aws.METHOD_GET_SEATS + "/" + strings[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    // The seat reply goes in "route" and the tapped trip's JSON in "strData".
                    intent = new Intent(BusListActivity.this.context, SeatViewActivity.class);
                    intent.putExtra("route", result);
                    intent.putExtra("strData", strData);
                    startActivity(intent);
                } else {
                    LTU.TOAST_L(context, "No Seats Available.!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }

        }
    }
}
