/*
 * Shows the recorded route of one booking on a map, keyed by the prn_no passed in the intent.
 * onCreate reads that key, builds the screen and starts GetCallFunction. GetCallFunction asks the
 * web service for locations newer than the last stored id, saves each one through DataBaseHelper,
 * then redraws from the table. The draw methods need the map that onMapReady stores in googleMap,
 * since each one starts by clearing it. drawTrackPathTable passes each stored row to showMarker,
 * which adds a marker, collects points for one blue polyline and keeps a running distance in dist.
 * The last point gets a status-colored marker, the camera and a 500 ms Timer that blinks it on the
 * UI thread.
 */
package com.torletec.mohan_traval_booking.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.DTU;
import com.torletec.mohan_traval_booking.util.GeoCoderUtil;
import com.torletec.mohan_traval_booking.util.LTU;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BirdEyeViewActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GoogleMap.OnMapClickListener, AdapterView.OnItemSelectedListener, OnMapReadyCallback {

    private TextView edt_from_date, edt_to_date;
    private FrameLayout fab_container;
    private Toolbar mActionBar;
    private Spinner sp_vehicle_no;
    private ImageView img_refresh;
    private GoogleMap googleMap;
    View.OnClickListener mOnClickListener;
    String s_date = "", e_date = "";
    String s_time = "", e_time = "";
    private Context context;
    private AccessWebServices aws;
    private DataBaseHelper dh;
    /**
     * Public and static; GetHandler assigns it and onDestroy sets it back to null, and message 0
     * is the only one it acts on.
     */
    public static Handler handler;
    /**
     * Points of the current track in draw order: emptied at the start of each full redraw, filled
     * one by one by showMarker, then drawn as a single polyline.
     */
    private ArrayList<LatLng> polylines;
    private ProgressBar progressBar;
    private View map_view;
    /**
     * Blinks the last marker of the latest draw; it is replaced on each draw and cancelled in
     * onDestroy.
     */
    private Timer markertimer;
    /**
     * Blink phase shared by every call to blinkMarker: true means the next tick shows the marker.
     */
    private boolean isMarked = true;
    /**
     * Running sum of the distance values of the points drawn so far, reset to 0 before each draw.
     */
    double dist = 0;
    /**
     * Kept across menu choices and applied again in onMapReady; the starting value 1 equals
     * GoogleMap.MAP_TYPE_NORMAL.
     */
    private int maptype = 1;
    private Hashtable<String, String> markers;
    private SharedPreferences sharedPreferences;
    private String address;
    boolean fab_active = false;
    private Cursor c, cget;
    /**
     * Point time and cutoff time, set and compared inside showAllTruckMarker.
     */
    private Date date1, date2;
    FragmentManager myFragmentManager;
    SupportMapFragment mySupportMapFragment;
    LatLng polyline;
    /**
     * Last parsed JSON array; GetCallFunction on its worker thread and drawTrackPath both
     * overwrite it.
     */
    private JSONArray jArray;
    /**
     * Booking key used in the download URL and the table query; it stays empty when the intent
     * carries no extras at all.
     */
    private String prn_no = "";

    /**
     * prn_no is read first because Initialize starts the download with it; the map is requested
     * last and arrives later through onMapReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bird_eye_view);
        getIntentData();
        Initialize();
        GetHandler();
        // The stored track is drawn in onMapReady, once the map exists; GetCallFunction redraws
        // again once new rows have been saved.
        myFragmentManager = getSupportFragmentManager();
        // The fragment comes from the layout under R.id.map, and getMapAsync hands its map to
        // onMapReady on this activity.
        mySupportMapFragment = (SupportMapFragment) myFragmentManager.findFragmentById(R.id.map);
        mySupportMapFragment.getMapAsync(this);
    }

    /**
     * Any failure, such as an intent without extras, is printed and leaves prn_no empty; extras
     * without this key make it null.
     */
    private void getIntentData() {
        try{
            prn_no = getIntent().getExtras().getString("prn_no");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // initialize GUI Component
    private void Initialize() {
        // The toolbar is set as the action bar first, so getSupportActionBar returns it for the up
        // arrow.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Kept as a field so the inner task and the geocoder calls can reach the activity context.
        context = this;
        polylines = new ArrayList<LatLng>();
        aws = new AccessWebServices(BirdEyeViewActivity.this);

        dh = new DataBaseHelper(BirdEyeViewActivity.this);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // The button starts hidden; each click flips fab_active and shows or hides fab_container
        // to match.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (fab_active) {
                    fab_active = false;
                    fab_container.setVisibility(View.GONE);
                } else {
                    fab_active = true;
                    fab_container.setVisibility(View.VISIBLE);
                }
            }
        });

        sp_vehicle_no = (Spinner) findViewById(R.id.sp_vehicle_no);
        sp_vehicle_no.setOnItemSelectedListener(this);

        // Both date fields start at the value of DTU.getCurrentDate; clicking either one is
        // handled in onClick.
        edt_from_date = (TextView) findViewById(R.id.edt_from_date);
        edt_from_date.setText(DTU.getCurrentDate());
        edt_from_date.setOnClickListener(this);
        edt_to_date = (TextView) findViewById(R.id.edt_to_date);
        edt_to_date.setText(DTU.getCurrentDate());
        edt_to_date.setOnClickListener(this);
        fab_container = (FrameLayout) findViewById(R.id.fab_container);
        fab_container.setVisibility(View.GONE);
        fab_active = false;

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        img_refresh = (ImageView) findViewById(R.id.img_refresh);
        img_refresh.setOnClickListener(this);

        // The first download starts here, possibly before onMapReady has run; with no connection
        // only a toast appears and the map later shows what is already stored.
        try {
            // check if the device connect to the internet
            if (BU.isConnectingToInternet(BirdEyeViewActivity.this)) {
                GetCallFunction fr = new GetCallFunction();
                fr.execute(prn_no);
            } else {
                LTU.TOAST_L(this, "Couldn't connect to internet! Please try again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LTU.TOAST_L(BirdEyeViewActivity.this, "Map error try again.!");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_map_view, menu);
        return true;
    }


    /**
     * <p>
     * To initialize menu options to perform operation
     *
     * @param items menu Options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem items) {
        // Map type choices go through maptype so a later onMapReady keeps them; these branches
        // need googleMap to be set already.
        switch (items.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_normal:
                maptype = GoogleMap.MAP_TYPE_NORMAL;
                googleMap.setMapType(maptype);
                break;
            case R.id.action_satellite:
                maptype = GoogleMap.MAP_TYPE_SATELLITE;
                googleMap.setMapType(maptype);
                break;
            case R.id.action_hybrid:
                maptype = GoogleMap.MAP_TYPE_HYBRID;
                googleMap.setMapType(maptype);
                break;
        }
        return super.onOptionsItemSelected(items);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onClick(View mView) {
        // The from and to fields pass 1 and 2 to DTU.showDatePickerDialog, together with the field
        // to fill.
        switch (mView.getId()) {
            case R.id.edt_from_date:
                DTU.showDatePickerDialog(context, 1, edt_from_date);
                break;
            case R.id.edt_to_date:
                DTU.showDatePickerDialog(context, 2, edt_to_date);
                break;
            // A new GetCallFunction is built on each click, because an AsyncTask instance can
            // execute only once.
            case R.id.img_refresh:
                if (BU.isConnectingToInternet(BirdEyeViewActivity.this)) {
                    GetCallFunction fr = new GetCallFunction();
                    fr.execute(prn_no);
                } else {
                    LTU.TOAST_L(BirdEyeViewActivity.this, "Couldn't connect to internet! Please try again.");
                }
                break;
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        switch (parent.getId()) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Downloads new locations for the prn_no given as params[0], stores them on the worker thread,
     * then redraws from the table on the UI thread.
     */
    class GetCallFunction extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(BirdEyeViewActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress bar before work starts; onPostExecute hides it again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            LTU.LI("BIV", "LAST_ID" + ":" + dh.getLastID(params[0]));
            // fetch bus locations after the last stored id
            response = aws.upload_download(AccessWebServices.METHOD_GET_BUS_LOCATION + "/" + params[0] + "/" + dh.getLastID(params[0]));
            try {
                // A response that is not a JSON array throws JSONException, which is printed and
                // stores nothing; a missing key in any item ends the loop there, keeping the rows
                // already inserted.
                jArray = new JSONArray(response);
                if (jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject mIObj = jArray.getJSONObject(i);

                        String m_id = mIObj.getString("id");
                        String m_latitude = mIObj.getString("latitude");
                        String m_longitude = mIObj.getString("longitude");
                        String m_vehicleno = mIObj.getString("vehicleno");
                        String m_speed = mIObj.getString("speed");
                        String m_date = mIObj.getString("date");
                        String m_time = mIObj.getString("time");
                        String m_address = mIObj.getString("address");
                        String m_application_id = mIObj.getString("application_id");
                        String m_ignition = mIObj.getString("ignition");
                        String m_distace = mIObj.getString("distance");
                        String m_cust_id = mIObj.getString("prn_no");

                        try {
                            // An empty address is filled by reverse geocoding the coordinates; any
                            // failure there, such as an unparsable latitude, keeps the empty
                            // address and the row is still stored.
                            if (m_address.equals("")) {
                                m_address = GeoCoderUtil.getAddress(new LatLng(Double.parseDouble(m_latitude), Double.parseDouble(m_longitude)), context);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The prn_no read from each item is passed as the last value.
                        dh.insertGpsTrackingDetails(m_id, m_latitude, m_longitude, m_vehicleno, m_speed, m_date, m_time, m_address, m_application_id, m_ignition, m_distace, m_cust_id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The raw response is returned, but onPostExecute draws from the table, not from it.
            return response;
        }

        @Override
        protected void onPostExecute(String strJson) {
            super.onPostExecute(strJson);
            // Redraws the whole track from the table, so earlier and newly saved rows appear
            // together.
            drawTrackPathTable(prn_no);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * Function to draw the markers of all trucks from the cursor data
     */
    public void drawTrackPath1() {
        markers = new Hashtable<String, String>();
        // clear all the previous marker from the map
        googleMap.clear();
        try {
            dist = 0;
            cget = null;
            if (cget.getCount() > 0) {
                int markerCount = 0;
                // Columns 0 and 1 are parsed as latitude and longitude and column 9 goes in as the
                // current time; cget.getCount is passed as max for every row.
                while (cget.moveToNext()) {
                    markerCount++;

                    // show marker of the track details
                    showAllTruckMarker(cget.getString(8), cget.getString(7), cget.getString(5), cget.getString(2), cget.getString(4), cget.getString(3), cget.getString(6), Double.parseDouble(cget.getString(0)), Double.parseDouble(cget.getString(1)), markerCount, cget.getCount(), cget.getString(9));
                }
            }

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * <p>
     * Function to draw map from the JSON data
     *
     * @param json JSON string obtain from Success method
     */
    public void drawTrackPath(String json) {
        // Rebuilds the map from a JSON array string; a null json leaves the map cleared with
        // nothing drawn.
        polylines.clear();
        // clear all the previous marker from the map
        googleMap.clear();
        try {

            dist = 0;
            if (json != null) {
                jArray = new JSONArray(json);
                if (jArray.length() > 0) {
                    int markerCount = 0;
                    for (int i = 0; i < jArray.length(); i++) {
                        markerCount++;
                        JSONObject jItemsObj = jArray.getJSONObject(i);
                        jItemsObj.getString("id");
                        try {
                            // If reading the address throws, address keeps the previous item's
                            // value; an empty one falls back to geocoding.
                            address = jItemsObj.getString("address");
                            if (address.equals("")) {
                                address = GeoCoderUtil.getAddress(new LatLng(Double.parseDouble(jItemsObj.getString("latitude")), Double.parseDouble(jItemsObj.getString("longitude"))), context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // show marker of the track details
                        showMarker(jItemsObj.getString("dist"), jItemsObj.getString("ignition"), jItemsObj.getString("time"), jItemsObj.getString("vehicleno"), address, jItemsObj.getString("speed"), jItemsObj.getString("date"), Double.parseDouble(jItemsObj.getString("latitude")), Double.parseDouble(jItemsObj.getString("longitude")), markerCount, jArray.length());
                    }
                    // All points are joined in array order after the loop; an exception before
                    // this line leaves the markers added so far but no line.
                    googleMap.addPolyline(new PolylineOptions().addAll(polylines).width(2.2f).color(Color.BLUE).geodesic(true));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Function to draw map from the data stored sqllite
     *
     * @param prn_no customer id
     */
    public void drawTrackPathTable(String prn_no) {
        polylines.clear();
        // clear all the previous marker from the map
        googleMap.clear();
        try {
            dist = 0;
            // Columns: 0 latitude, 1 longitude, 2 vehicle number, 3 speed, 4 address, 5 time, 6
            // date, 7 ignition, 8 distance, matching the arguments passed to showMarker.
            Cursor c_getData = dh.getTrackDetails(prn_no);
            if (c_getData.getCount() > 0) {
                int markerCount = 0;
                while (c_getData.moveToNext()) {
                    // Rows are numbered from 1, so showMarker treats index 1 as the start and
                    // index equal to the count as the end.
                    markerCount++;

                    // show marker of the track details
                    showMarker(c_getData.getString(8), c_getData.getString(7), c_getData.getString(5), c_getData.getString(2), c_getData.getString(4), c_getData.getString(3), c_getData.getString(6), Double.parseDouble(c_getData.getString(0)), Double.parseDouble(c_getData.getString(1)), markerCount, c_getData.getCount());
                }

                googleMap.addPolyline(new PolylineOptions().addAll(polylines).width(2.2f).color(Color.BLUE).geodesic(true));
            } else {
                // With no stored rows only a toast appears, and the map stays cleared.
                LTU.TOAST_L(context, "No data found to plot.");
            }
            c_getData.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * Function to show TRUCK icon on map according to the data provide
     *
     * @param m_distance  distance covered since the previous location
     * @param ignition    IGNITION is ON/OFF
     * @param m_time      time of the location
     * @param m_vehicleNo vehicle number
     * @param mAddress    address of the location
     * @param m_speed     speed of the vehicle
     * @param m_date      date of the location
     * @param mLatitude   latitude of the location
     * @param mLongi      longitude of the location
     * @param index       index position of location in the list
     * @param max         list size of the data
     */
    private void showMarker(String m_distance, String ignition, String m_time, String m_vehicleNo, String mAddress, String m_speed, String m_date, double mLatitude, double mLongi, int index, int max) {
        // Speed must be a whole-number string; Integer.parseInt throws on values such as 12.5,
        // which ends the caller's loop in its catch.
        int m_speed_Temp = Integer.parseInt(m_speed);
        MarkerOptions options;
        String strSpeed = "", idle = "";
        // Empty or NAN distances add nothing; e.g. distances 1.5, NAN and 2.0 give dist 3.5.
        if (!m_distance.equals("") && !m_distance.equals("NAN")) {
            dist = dist + Double.parseDouble(m_distance);
        } else {
            dist = dist + 0.0;
        }

        // Ignition 0 at 5 km/h or less is Stop, and the shown speed becomes 0; ignition 1 at 5 or
        // less is Idle; faster points and any other ignition value are Moving. E.g. ignition 1 at
        // speed 3 is Idle, at 40 Moving.
        if (ignition.equals("0")) {
            if (m_speed_Temp <= 5) {
                strSpeed = "</font> <font color=\"red\"><b>Stop</b></font>";
                m_speed = "0";
            } else {
                strSpeed = "</font> <font color=\"green\"><b>Moving</b></font>";
            }
        } else if (ignition.equals("1")) {
            if (m_speed_Temp <= 5) {
                strSpeed = "</font> <font color=\"#FF8000\"><b>Idle</b></font>";
            } else {
                strSpeed = "</font> <font color=\"green\"><b>Moving</b></font>";
            }
        } else {
            strSpeed = "</font> <font color=\"green\"><b>Moving</b></font>";
        }


        // Each status string starts with </font> to close the font tag opened before the vehicle
        // number in the title.
        idle = strSpeed;

        // With a vehicle number, title and snippet are HTML holding the numbered vehicle, status,
        // speed, address and formatted date; without one, the snippet geocodes the point for each
        // marker and the title is just the index.
        if (!m_vehicleNo.equals("")) {
            options = new MarkerOptions()
                    .position(new LatLng(mLatitude, mLongi))
                    .snippet(
                            "<html><body><br> <font color=\"#00BCD4\">"
                                    + mAddress + "</font><br><br>" + "<font color=\"#a719ff\">" + DTU.getddmmyyDate(m_date) + " " + m_time + "</font>"
                                    + "</body></html>")
                    .title(
                            "<html><body><font color=\"#008080\"><b>" + index + ". " + m_vehicleNo + "</b>"
                                    + idle + " <font color=\"#008080\"> ("
                                    + m_speed + " km/hr)</font></body></html>");

        } else {
            options = new MarkerOptions()
                    .position(new LatLng(mLatitude, mLongi))
                    .snippet(
                            "<br><b>Status:</b> " + idle + "<br><b>Speed:</b> " + m_speed + "<br><b>Address:</b> " + GeoCoderUtil.getAddress(new LatLng(mLatitude, mLongi), context)).title(index + "");
        }
        // Stopped points get the black marker and all others a dot; the start and end checks below
        // replace this icon.
        if (ignition.equals("0") && m_speed_Temp <= 5) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.black_marker));
        } else {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.dot));
        }

        // ADDING POLYLINES
        polyline = new LatLng(mLatitude, mLongi);
        polylines.add(polyline);

        // With a single point, index 1 is also max, so the end branch below replaces this start
        // icon.
        if (index == 1) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_marker));
        }
        // The last point gets new options, which drops the earlier icon and leaves the index
        // number out of the title.
        if (max == index) {
            options = new MarkerOptions()
                    .position(new LatLng(mLatitude, mLongi))
                    .snippet(
                            "<html><body><br> <font color=\"#00BCD4\">"
                                    + mAddress + "</font><br><br>" + "<font color=\"#a719ff\">" + DTU.getddmmyyDate(m_date) + " " + m_time + "</font>"
                                    + "</body></html>")
                    .title(
                            "<html><body><font color=\"#008080\"><b>" + m_vehicleNo + "</b>"
                                    + idle + " <font color=\"#008080\"> ("
                                    + m_speed + " km/hr)</font></body></html>");
        }

        // The end marker color follows the status: red for ignition 0 at 5 km/h or less, orange
        // for ignition 1 at 5 or less, green otherwise.
        if (max == index) {
            if (ignition.equals("0") && m_speed_Temp <= 5) {
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red));
            } else if (ignition.equals("1") && m_speed_Temp <= 5) {
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_orange));
            } else {
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green));
            }
            googleMap.addMarker(options).showInfoWindow();
        }

        // Final so the timer task below can pass this marker to blinkMarker.
        final Marker marker = googleMap.addMarker(options);
        if (max == index) {
            LatLng sydney = new LatLng(mLatitude, mLongi);
            // Centers on the last point at zoom level 10.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 10));
            // Only the newest last point blinks: the timer of the previous draw stops.
            if (markertimer != null) {
                markertimer.cancel();
            }
            markertimer = new Timer();
            // Ticks start at once and repeat every 500 ms on the timer's own thread; runOnUiThread
            // moves each toggle to the UI thread, where map objects must be changed, giving 500 ms
            // shown and 500 ms hidden.
            markertimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            blinkMarker(marker);
                        }
                    });
                }
            }, 0, 500);
        }
    }


    /**
     * <p>
     * Function to show TRUCK icon on map according to the data provide
     *
     * @param m_distance  distance covered since the previous location
     * @param ignition    IGNITION is ON/OFF
     * @param m_time      time of the location
     * @param m_vehicleNo vehicle number
     * @param mAddress    address of the location
     * @param m_speed     speed of the vehicle
     * @param m_date      date of the location
     * @param mLatitude   latitude of the location
     * @param mLongi      longitude of the location
     * @param index       index position of location in the list
     * @param max         list size of the data
     * @param Currenttime current time, used to detect unreachable vehicles
     */
    private void showAllTruckMarker(String m_distance, String ignition, String m_time, String m_vehicleNo, String mAddress, String m_speed, String m_date, double mLatitude, double mLongi, int index, int max, String Currenttime) {
        // Same whole-number speed rule as showMarker.
        int m_speed_Temp = Integer.parseInt(m_speed);
        MarkerOptions options;
        String strSpeed = "", idle = "";

        // Date and time are joined and parsed as yyyy-MM-dd HH:mm:ss.
        String str = m_date + " " + m_time;
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            date1 = formatter.parse(str);
            // The cutoff is Currenttime moved by -2 hours through DTU.addHour. A parse failure is
            // only printed and leaves date1 and date2 with their previous values, which are null
            // before the first successful parse.
            date2 = formatter.parse(DTU.addHour(Currenttime, -2));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // Unlike showMarker, ignition 0 above 5 km/h falls to the last branch and is Moving, and
        // the speed text is never set to 0.
        if (ignition.equals("0") && m_speed_Temp <= 5) {
            strSpeed = "</font> <font color=\"red\"><b>Stop</b></font>";
        } else if (ignition.equals("1")) {
            if (m_speed_Temp <= 5) {
                strSpeed = "</font> <font color=\"#FF8000\"><b>Idle</b></font>";
            } else {
                strSpeed = "</font> <font color=\"green\"><b>Moving</b></font>";
            }
        } else {
            strSpeed = "</font> <font color=\"green\"><b>Moving</b></font>";
        }

        // A point older than the cutoff becomes Unreachable, replacing any status chosen above.
        if (date1.before(date2)) {
            strSpeed = "</font> <font color=\"blue\"><b>Unreachable</b></font>";
        }
        idle = strSpeed;

        if (!m_vehicleNo.equals("")) {
            options = new MarkerOptions()
                    .position(new LatLng(mLatitude, mLongi))
                    .snippet(
                            "<html><body><br><font color=\"#00BCD4\">"
                                    + mAddress + "</font><br><br>" + "<font color=\"#a719ff\">" + DTU.getddmmyyDate(m_date) + " " + m_time + "</font>"
                                    + "</body></html>")
                    .title(
                            "<html><body><font color=\"#008080\"><b>" + m_vehicleNo + "</b></font>"
                                    + idle + "<font color=\"#008080\">  ("
                                    + m_speed + " km/hr)</font></body></html>");

        } else {
            options = new MarkerOptions()
                    .position(new LatLng(mLatitude, mLongi))
                    .snippet(
                            "<br><b>Status:</b> " + idle + "<br><b>Speed:</b> " + m_speed + "<br><b>Address:</b> " + GeoCoderUtil.getAddress(new LatLng(mLatitude, mLongi), context)).title(index + "");
        }
        // The icon checks follow the same order: blue for Unreachable first, then red for stop,
        // orange for idle, green otherwise.
        if (date1.before(date2)) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_blue));
        } else if (ignition.equals("0") && m_speed_Temp <= 5) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_red));
        } else if (ignition.equals("1") && m_speed_Temp <= 5) {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_orange));
        } else {
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_green));
        }
        // Each row becomes exactly one marker here, with no polyline and no blinking.
        googleMap.addMarker(options);
        if (max == index) {
            LatLng sydney = new LatLng(mLatitude, mLongi);
            // Centers on the last row at zoom 7, wider than the zoom 10 used for a single track.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sydney, 7));
        }
    }

    /**
     * <p>
     * Function to show truck no in bitmap icon
     *
     * @param drawableId resource for initialize icon
     * @param text       text to display
     */
    private Bitmap writeTextOnDrawable(int drawableId, String text) {

        // The decoded resource is copied as a mutable ARGB_8888 bitmap, since a Canvas can only
        // draw on a mutable bitmap.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);

        Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

        Paint paint = new Paint();
        paint.setStyle(Style.FILL);
        paint.setColor(Color.MAGENTA);
        paint.setTypeface(tf);
        paint.setTextAlign(Align.CENTER);
        Rect textRect = new Rect();
        // Measures the text at the paint's default size to decide whether it fits.
        paint.getTextBounds(text, 0, text.length(), textRect);

        Canvas canvas = new Canvas(bm);

        // If the text is bigger than the canvas , reduce the font size
        if (textRect.width() >= (canvas.getWidth() - 4))
            // the padding on either sides is considered as 4, so as to
            // appropriately fit in the text
            paint.setTextSize(convertToPixels(context, 7));        // Scaling needs to be used for different dpi's

        // Calculate the positions
        int xPos = (canvas.getWidth() / 2);

        // Baseline for vertical centering: half the height minus the mean of descent and ascent,
        // where ascent is negative; e.g. height 100, ascent -20 and descent 5 give 50 + 7.5, cast
        // to 57.
        int yPos = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint
                .ascent()) / 2));

        canvas.drawText(text, 80, yPos, paint);

        return bm;
    }

    /**
     * <p>
     * Function to convert dp to px
     *
     * @param context application context
     * @param nDP     size
     */
    public static int convertToPixels(Context context, int nDP) {
        final float conversionScale = context.getResources()
                .getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 7 dp at density 1.5
        // gives 10.5 + 0.5 = 11 px.
        return (int) ((nDP * conversionScale) + 0.5f);

    }

    /**
     * this function blinks the specified marker
     *
     * @param marker - Marker
     */
    final boolean blinkMarker(Marker marker) {
        // Each call flips the shared phase and returns the new value; the first call after start
        // makes the marker visible.
        if (isMarked) {
            marker.setVisible(true);
            isMarked = false;
        } else if (!isMarked) {
            marker.setVisible(false);
            isMarked = true;
        }
        return isMarked;
    }

    /**
     * This function returns the previous day as yyyy-MM-dd
     */
    public String get1DaysBack() {
        // Month and day are padded to two digits by hand; Calendar.MONTH is zero based, so month +
        // 1 is printed and month < 9 covers months 1 to 9. E.g. month index 2 and day 5 print as
        // -03-05.
        String pastDate = "";
        Calendar cal = Calendar.getInstance();
        // add rolls across month and year ends, so on the first of a month it yields the last day
        // of the previous month.
        cal.add(Calendar.DATE, -1);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int year = cal.get(Calendar.YEAR);

        if (month >= 0 && month < 9 && day > 0 && day < 10) {
            pastDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-0" + String.valueOf(day);
        } else if (month >= 0 && month < 9) {
            pastDate = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(day);
        } else if (day > 0 && day < 10) {
            pastDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-0" + String.valueOf(day);
        } else {
            pastDate = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(day);
        }
        return pastDate;
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        // check if map is created successfully or not
        if (mMap != null) {
            // Stored before drawing, because every draw method works on the googleMap field.
            googleMap = mMap;
            // Draws whatever is already stored locally.
            drawTrackPathTable(prn_no);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
            mMap.getUiSettings().setCompassEnabled(true);
            mMap.getUiSettings().setZoomControlsEnabled(true);
            mMap.getUiSettings().setAllGesturesEnabled(true);
            mMap.setMapType(maptype);
            // the location layer needs a location permission
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mMap.setMyLocationEnabled(true);
        }
    }


    @Override
    public void onMapClick(LatLng arg0) {
    }


    private void GetHandler() {
        // A Handler made without a Looper binds to the looper of the calling thread; this runs
        // from onCreate, so messages are handled on the UI thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                Log.v("Myprof", "in handler");
                // Only what 0 has a case: it redraws through drawTrackPath1, catching and logging
                // any failure; other messages are only logged.
                switch (msg.what) {
                    case 0:
                        try {
                            drawTrackPath1();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("Myprof", "in handler try " + e.toString());
                        }
                        break;

                }
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the blinking of the last marker and lets go of the closed screen.
        if (markertimer != null) {
            markertimer.cancel();
        }
        // Clears the static field so it no longer refers to this activity's handler.
        handler = null;
    }
}
