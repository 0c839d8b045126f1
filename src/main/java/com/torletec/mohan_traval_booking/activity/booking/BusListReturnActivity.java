/*
 * Lists the return trips stored as a JSON array under the "bus_list_return" preference and lets
 * the user pick one. Tapping a trip with seats left fetches its seat layout on a background task,
 * records the route's sleeper flag, name and id in preferences, and opens SeatViewReturnActivity
 * with the seat reply and the trip's JSON. The list is rebuilt from preferences on every resume.
 * Other screens can close this one by sending message 0 to the static handler h, and its home icon
 * closes the earlier booking screens the same way.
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

public class BusListReturnActivity extends AppCompatActivity {
    public String bus_details;
    ProgressBar progressBar;
    ArrayList<ModelBusList> list;
    String strData = "";
    /**
     * Static so other screens can reach it without an instance; it holds the handler of the most
     * recently created instance, set by finishByMSG.
     */
    public static Handler h;
    private Context context;
    private ListView listViewMain;
    private TextView txtNoData;
    private AccessWebServices aws;
    /**
     * Trips currently shown; the item click listener indexes into it by list position, so it must
     * match the adapter's data.
     */
    private JSONArray jArray;
    private Intent intent;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate as well, so the list is built twice on first launch; later resumes
        // pick up a newer stored list.
        setListAdapter();
        LTU.LI("BLRA", "on resume" + ACU.MySP.getSPString(context, "bus_list_return", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        setToolBar();
        // Must precede setListAdapter, which reads context and progressBar that this assigns.
        initiationUI();
        setListAdapter();
        finishByMSG();
    }

    private void finishByMSG() {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 0 finishes the screen; other codes are ignored.
                if (msg.what == 0) {
                    finish();
                }
            }
        };
    }

    private void setToolBar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks the three earlier booking screens to finish through their static handlers,
                // then closes this one, so the booking screens close together.
                BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
                SeatViewActivity.h.sendEmptyMessage(0);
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

        try {
            // If the stored text does not parse as a JSON array, the empty catch keeps jArray at
            // its earlier value, null before any successful parse, so the no-data text is shown.
            jArray = new JSONArray(ACU.MySP.getSPString(context, "bus_list_return", ""));
        } catch (JSONException e) {
        }
        progressBar.setVisibility(View.GONE);
        if (jArray != null && jArray.length() > 0) {
            txtNoData.setVisibility(View.GONE);
            listViewMain.setVisibility(View.VISIBLE);
            BusListAdapter adapter = new BusListAdapter(jArray, context);
            listViewMain.setAdapter(adapter);
        } else {
            listViewMain.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    /*
     * *
     * <p/> * All button initiation
     */
    private void initiationUI() {
        context = this;
        aws = new AccessWebServices(context);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listViewMain = (ListView) findViewById(R.id.list_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // bus list item click event.
        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                try {
                    // The row position indexes jArray directly, which holds while the adapter was
                    // built from this same array.
                    JSONObject json_data = jArray.getJSONObject(position);
                    // Kept in a field so the seat task's onPostExecute can hand the trip to the
                    // next screen.
                    strData = json_data.toString();
                    // Availability is compared as text; "0" means no seats and nothing is fetched
                    // or saved.
                    if (json_data.getString("Availability").equals("0")) {
                        LTU.TOAST_L(BusListReturnActivity.this.context,
                                "All seats are booked. Please select other trip.!");
                    } else {
                        // Offline, no fetch starts, but the preferences below are still written.
                        if (BU.isConnectingToInternet(context)) {
                            new download_seats().execute(json_data.getString("RouteCode"));
                        }

                        // These writes run on the main thread before the task's onPostExecute can,
                        // so the next screen sees them. A missing key throws and skips every write
                        // after it.
                        ACU.MySP.setSPString(context,
                                ACU.MySP.RETURN_HAS_SLEEPER, json_data.getString("HasSleepers"));
                        ACU.MySP.setSPString(context,
                                ACU.MySP.RETURN_ROUTE_NAME, json_data.getString("RouteName"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * *
     * <p/> * Download task for seats of the selected route
     */
    class download_seats extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, so context must already be set by initiationUI.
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
        protected String doInBackground(String... param) {

            // The route code is saved here, on the worker thread, before the request goes out.
            ACU.MySP.setSPString(context, ACU.MySP.RETURN_ROUTE_ID, param[0]);
            return aws.upload_download(AccessWebServices.METHOD_GET_SEATS + "/" + param[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                // "fail" is the service's error reply; any other reply containing a brace counts
                // as seat data, and the rest means no seats. A null result throws at trim and only
                // the stack trace is logged.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {

                    intent = new Intent(context, SeatViewReturnActivity.class);
                    intent.putExtra("route", result);
                    intent.putExtra("strData", strData);
                    startActivity(intent);

                } else {
                    LTU.TOAST_L(context, "No Seats Available.!");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Dismissed in finally so the dialog closes on every branch, including an
                // exception.
                pd.dismiss();
            }
        }
    }
}
