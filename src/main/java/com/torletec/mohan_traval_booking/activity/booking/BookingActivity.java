/*
 * A search screen where the user picks a source city, a destination, a travel date and optionally
 * a return date, then looks up routes. On create it downloads the list of city pairs into cities
 * and fills the source box with the source names. Picking a source narrows the destination box to
 * the pairs that start there. The shared fields from_id and to_id are set by the item listeners
 * and worked out again from the shown names at search time. The shared preference "return_date"
 * picks the branch: empty runs one route query, otherwise two queries run before BusListActivity
 * opens.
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
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.DTU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private Intent intent;
    private AccessWebServices aws;
    /**
     * Parsed city-pair list whose entries carry FromCityID, FromCityName and ToCityName; null
     * until the source download succeeds, and the search button skips the id lookup while it is
     * null.
     */
    private JSONArray cities;
    TextView txt_from_date, txt_btn_search_bus, txt_return_date, txt_btn_one_way, txt_btn_round_trip;
    AutoCompleteTextView atu_from, atu_to;
    private ArrayAdapter<String> arrayAdapter;
    private ArrayList<String> cityidArray;
    private ArrayList<String> autoArray;
    /**
     * "0" means no matching city was found; both ids go back to "0" after a search opens the bus
     * list.
     */
    String from_id = "0";
    String to_id = "0";
    LinearLayout llRetun;
    private String TAG = "BookingActivity";
    /**
     * Written by download_route_both on its background thread and read by its onPostExecute after
     * that thread's work is done.
     */
    private String return_data = "";
    /**
     * Static, so each onCreate replaces it with a handler bound to the newest instance;
     * BusListActivity sends message 0 through it to close this screen.
     */
    public static Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);

        Initialize();
        // Without a connection no download runs, cities stays null and the source box gets no
        // suggestions.
        if (BU.isConnectingToInternet(this)) {
            new download().execute();
        }
        setToolBar();
        finishByMSG();
        getIntentData();
    }

    /**
     * The city names come from the intent extras. The ids set here are looked up again from the
     * names shown when the user searches.
     */
    private void getIntentData() {
        try {
            atu_from.setText(getIntent().getStringExtra("From"));
            // If cities has not loaded when the user searches, these fixed ids go to the route
            // query unchanged.
            from_id = "11";

            atu_to.setText(getIntent().getStringExtra("To"));
            to_id = "206";
        } catch (Exception e) {
        }
    }

    private void finishByMSG() {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message code 0 closes the screen; any other code is ignored.
                if (msg.what == 0) {
                    finish();
                }
            }
        };
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow acts as back, while the separate home image calls finish
                // directly.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void Initialize() {
        context = this;
        aws = new AccessWebServices(context);
        txt_from_date = (TextView) findViewById(R.id.activity_booking_txt_from_date);
        txt_from_date.setOnClickListener(this);
        txt_from_date.setText(DTU.getddmmyyDate(DTU.getCurrentDate()));

        txt_return_date = (TextView) findViewById(R.id.activity_booking_txt_return_date);
        txt_return_date.setOnClickListener(this);
        txt_return_date.setText(DTU.getddmmyyDate(DTU.getCurrentDate()));

        txt_btn_search_bus = (TextView) findViewById(R.id.activity_booking_txt_btn_search_bus);
        txt_btn_search_bus.setOnClickListener(this);

        atu_from = (AutoCompleteTextView) findViewById(R.id.activity_booking_atu_from);
        atu_to = (AutoCompleteTextView) findViewById(R.id.activity_booking_atu_to);

        // The preference outlives this screen, so it is cleared here to start each visit as one
        // way; otherwise an earlier round-trip choice would still pick the two-query branch.
        ACU.MySP.setSPString(context, "return_date", "");

        // Selecting a source city fills the destination list with the cities reachable from it
        atu_from.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    from_id = "0";
                    autoArray = new ArrayList<>();
                    autoArray.clear();
                    // Every entry whose source name equals the trimmed text adds its destination,
                    // and from_id ends as the id of the last match. For example, entries A→B and
                    // A→C with text "A" give A's id and the list [B, C]. With no match, from_id
                    // stays "0" and the destination list is empty.
                    for (int g = 0; g < cities.length(); g++) {
                        JSONObject jo_list = cities.getJSONObject(g);
                        if (jo_list.getString("FromCityName").equals(atu_from.getText().toString().trim())) {
                            from_id = jo_list.getString("FromCityID");
                            autoArray.add(jo_list.getString("ToCityName"));
                        }
                    }
                    BU.SetToAutocompleteTextView(context, atu_to, autoArray);
                    ACU.hideKeyboard(BookingActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        atu_to.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    to_id = "0";
                    // The destination name is matched against source names and takes that entry's
                    // FromCityID, so a destination resolves only if it also appears as a source
                    // somewhere; otherwise to_id stays "0".
                    for (int g = 0; g < cities.length(); g++) {
                        JSONObject jo_list = cities.getJSONObject(g);
                        if (jo_list.getString("FromCityName").equals(atu_to.getText().toString().trim())) {
                            to_id = jo_list.getString("FromCityID");
                        }
                    }
                    ACU.hideKeyboard(BookingActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        llRetun = (LinearLayout) findViewById(R.id.activity_booking_ll_return);
        // INVISIBLE rather than GONE keeps the return-date row's space in the layout while it is
        // hidden.
        llRetun.setVisibility(View.INVISIBLE);


        RadioGroup rdGrpFrom = (RadioGroup) findViewById(R.id.activity_map_rbg_from);

        RadioButton rb_from_one = (RadioButton) findViewById(R.id.activity_map_rb_from_one);
        RadioButton rb_from_two = (RadioButton) findViewById(R.id.activity_map_rb_from_two);


        rdGrpFrom.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int timing) {
                // Choosing the second button stores the current return date in yymmdd form. The
                // stored value only decides the branch at search time, because the query reads
                // txt_return_date directly.
                if (timing == R.id.activity_map_rb_from_two) {
                    llRetun.setVisibility(View.VISIBLE);
                    ACU.MySP.setSPString(context, "return_date", DTU.getyymmddDate(txt_return_date.getText().toString()));
                } else {
                    llRetun.setVisibility(View.INVISIBLE);
                    ACU.MySP.setSPString(context, "return_date", "");
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_booking_txt_btn_search_bus:
                if (BU.isConnectingToInternet(this)) {
                    // The ids follow the names shown, whether picked, typed or handed in; a name
                    // that is not in the list searches with id "0".
                    if (cities != null) {
                        // The listeners are called with a null AdapterView, which is allowed
                        // because they read only the text fields and cities. This also rebuilds
                        // the destination suggestions from the current source.
                        atu_from.getOnItemClickListener().onItemClick(null, view, 0, 0);
                        atu_to.getOnItemClickListener().onItemClick(null, view, 0, 0);
                    }
                    if (valiDated()) {
                        // Stored as "source-destination" using the shown names.
                        ACU.MySP.setSPString(BookingActivity.this, "from_to", atu_from.getText().toString() + "-" + atu_to.getText().toString());
                        ACU.MySP.setSPString(context, ACU.MySP.TRIP_DATE, DTU.getyymmddDate(txt_from_date.getText().toString()));
                        // An empty "return_date" means one way. Only this branch also stores the
                        // reversed "destination-source" label in "to_from".
                        if (ACU.MySP.getSPString(context, "return_date", "").equals("")) {
                            ACU.MySP.setSPString(BookingActivity.this, "to_from", atu_to.getText().toString() + "-" + atu_from.getText().toString());
                            new download_route().execute(from_id, to_id, DTU.getyymmddDate(txt_from_date.getText().toString()));
                        } else {
                            new download_route_both().execute(from_id, to_id, DTU.getyymmddDate(txt_from_date.getText().toString()), DTU.getyymmddDate(txt_return_date.getText().toString()));
                        }
                    }
                }
                break;
            case R.id.activity_booking_txt_from_date:
                DTU.showDatePickerDialogNew(context, 1, txt_from_date);
                break;
            case R.id.activity_booking_txt_return_date:
                DTU.showDatePickerDialogNew(context, 1, txt_return_date);
                break;
        }
    }


    /**
     * Loads the city-pair list once on create. "fail", or a reply with no "{", shows a toast;
     * anything else is parsed by ShowDetails. The finally block dismisses the dialog even if
     * parsing throws.
     */
    class download extends AsyncTask<String, Void, String> {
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
            // The String parameters are unused; the request takes no arguments.
            return aws.upload_download(aws.METHOD_GET_SOURCE);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    ShowDetails(result);
                } else {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }

        }
    }


    class download_route extends AsyncTask<String, Void, String> {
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
            // The path is METHOD_GET_ROUTES followed by /from/to/date, in the order passed to
            // execute.
            return aws.upload_download(aws.METHOD_GET_ROUTES + "/" + strings[0] + "/" + strings[1] + "/" + strings[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    // After a successful search the fields and ids are cleared, so coming back to
                    // this screen needs a new selection.
                    from_id = "0";
                    to_id = "0";
                    atu_from.setText("");
                    atu_to.setText("");
                    intent = new Intent(BookingActivity.this.context, BusListActivity.class);
                    intent.putExtra("bus_details", result);
                    startActivity(intent);
                } else {
                    LTU.TOAST_L(context, "No Trips Available.!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }

        }
    }

    class download_route_both extends AsyncTask<String, Void, String> {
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
            // Return trip: destination and source swapped, on the return date
            return_data = aws.upload_download(aws.METHOD_GET_ROUTES + "/" + strings[1] + "/" + strings[0] + "/" + strings[3]);
            return aws.upload_download(aws.METHOD_GET_ROUTES + "/" + strings[0] + "/" + strings[1] + "/" + strings[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    // The outbound reply is checked first. The bus list opens only when both
                    // replies contain "{", and the return reply is then kept in "bus_list_return"
                    // for later screens.
                    if (return_data.trim().equals("fail")) {
                        LTU.TOAST_L(context, "Server error please try again !!!");
                    } else if (return_data.trim().contains("{")) {
                        ACU.MySP.setSPString(BookingActivity.this.context, "bus_list_return", return_data.trim().toString());
                        from_id = "0";
                        to_id = "0";
                        atu_from.setText("");
                        atu_to.setText("");
                        intent = new Intent(BookingActivity.this.context, BusListActivity.class);
                        intent.putExtra("bus_details", result);
                        startActivity(intent);
                    } else {
                        LTU.TOAST_L(context, "No Return Trips Available.!");
                    }
                } else {
                    LTU.TOAST_L(context, "No Trips Available.!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }

        }
    }

    /**
     * The local from_id shadows the field, so building the source list leaves the selected id
     * alone. Only a change from the previous entry's source id adds a name. For example, source
     * ids 1,1,2,1 add names for entries 0, 2 and 3, so a source that comes back after a different
     * one is listed again.
     */
    private void ShowDetails(String result) {
        String from_id = "0";
        try {
            cities = new JSONArray(result);
            // Collect each distinct source city once (consecutive entries share the same source)
            for (int g = 0; g < cities.length(); g++) {
                JSONObject jo_list = cities.getJSONObject(g);
                if (from_id.equals("0")) {
                    from_id = jo_list.getString("FromCityID");
                    autoArray = new ArrayList<>();
                    autoArray.clear();
                    autoArray.add(jo_list.getString("FromCityName"));
                } else {
                    if (!from_id.equals(jo_list.getString("FromCityID"))) {
                        from_id = jo_list.getString("FromCityID");
                        autoArray.add(jo_list.getString("FromCityName"));
                    }
                }
            }
            BU.SetToAutocompleteTextView(context, atu_from, autoArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks only that both boxes have text, not that their ids resolved; the first empty box gets
     * a shake and an error-coloured hint, and the check stops there.
     */
    private boolean valiDated() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        if (VU.isEmpty(atu_from)) {
            LTU.TIS(context, TAG, "From city can not be empty!");
            atu_from.startAnimation(shake);
            atu_from.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        } else if (VU.isEmpty(atu_to)) {
            LTU.TIS(context, TAG, "To city can not be empty!");
            atu_to.startAnimation(shake);
            atu_to.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        return true;
    }
}
