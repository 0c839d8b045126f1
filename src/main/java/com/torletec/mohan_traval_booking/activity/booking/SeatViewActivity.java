/*
 * Shows the seat map of one bus trip as a grid, lets the user mark up to six seats with a gender
 * each, pick pickup and drop points, and then moves on to confirmation or return-trip selection.
 * Seat data arrives as a JSON array in the intent's "route" extra. Grid clicks and the gender
 * dialog change its IsAvailable and Gender values in place, and the checks and the booking button
 * read the same array later. onCreate must parse that array in initiationUI before
 * initializeDashboard filters and binds it. Pickup and drop lists are fetched in the background
 * and fill two spinners whose selections set the stored ids.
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

public class SeatViewActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "SeatViewActivity";
    Spinner spPickUp;
    Spinner spDropUp;
    GridView listCategory;
    TextView txtBtnBook;
    Context context;
    MaterialDialog mainDialog;
    private Toolbar toolbar;
    private DashboardAdapter adapter;
    /**
     * json_data, obj_prev and obj_next are scratch slots that removeLines and isValidSeat
     * overwrite on each pass; jObjectBus holds the bus summary parsed from the "strData" extra.
     */
    private JSONObject json_data, jObjectBus, obj_prev, obj_next;
    /**
     * jArray is the one seat array shared by the grid, the dialogs and every check. pickupArray
     * and dropupArray stay null until download_pickup parses a response, and each index is one
     * less than the matching spinner position.
     */
    private JSONArray jArray, pickupArray, dropupArray,jArrayMain;
    private AccessWebServices aws;
    private ArrayList<String> autoArray;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * pickup_id and dropup_id stay null until a spinner entry past the placeholder is chosen; the
     * booking button writes them to preferences as they are.
     */
    private String strData, routes, str_dropup, pickup_id, dropup_id;
    private Intent intent;
    private TextView txt_bus_name, txt_route, txt_bus_type, txt_time;
    /**
     * Static, so each new instance's finishByMSG replaces it and a message always reaches the most
     * recently created screen.
     */
    public static Handler h;
    /**
     * Recounted from scratch on every isTotalValid call, so it never carries a stale count between
     * clicks.
     */
    private  int total_booked=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_view);
        context = this;
        setToolBar();
        initiationUI();
        initializeDashboard();
        if (BU.isConnectingToInternet(context))
            new download_pickup().execute(ACU.MySP.getSPString(context, ACU.MySP.ROUTE_ID, ""));
        finishByMSG();
    }

    private void finishByMSG() {
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only what == 0 finishes the activity; any other message code is ignored.
                if (msg.what == 0) {
                    finish();
                }
            }
        };
    }

    private void initiationUI(){
        aws=new AccessWebServices(context);
        spPickUp=(Spinner) findViewById(R.id.spinner);
        spDropUp=(Spinner) findViewById(R.id.spinner_drop);
        txt_bus_name=(TextView)findViewById(R.id.txt_bus_name);
        txt_route=(TextView) findViewById(R.id.txt_route);
        txt_bus_type=(TextView) findViewById(R.id.txt_bus_type);
        txt_time=(TextView)findViewById(R.id.txt_time);
        txtBtnBook=(TextView) findViewById(R.id.txt_btn_book);

        try {
            routes=getIntent().getStringExtra("route");
            strData=getIntent().getStringExtra("strData");
            // A JSON error here or below stops the rest of the header from being filled; fields
            // set before the failing key keep their text.
            jArray =new JSONArray(routes);
            jObjectBus=new JSONObject(strData);
            txt_bus_name.setText(jObjectBus.getString("CompanyName"));
            txt_route.setText(jObjectBus.getString("Suffix"));
            // Example: HasAC "true" and HasSleepers "false" give "AC - Seater". Any HasAC value
            // other than exactly "true" gives "Non AC".
            String str="AC ";
            if (!jObjectBus.getString("HasAC").equals("true"))
                str="Non AC ";

            if (jObjectBus.getString("HasSleepers").equals("true"))
                str+="- Sleeper";
            else
                str+="- Seater";

            txt_bus_type.setText(str);
            // The times are split on spaces: departure shows only parts two and three, arrival
            // shows all three, so each value needs at least three parts.
            String[] arr_val=jObjectBus.getString("ArrivalTime").split(" ");
            String[] dep_val=jObjectBus.getString("DepartureTime").split(" ");
            txt_time.setText("Depart : "+dep_val[1]+" "+dep_val[2]+"\nArrive   : "+arr_val[0]+" "+arr_val[1]+" "+arr_val[2]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        txtBtnBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // An empty return_date preference means a one-way trip, which goes straight to
                    // ConfirmActivity; otherwise the user goes on to choose a return bus.
                    if (ACU.MySP.getSPString(context,"return_date","").equals("")) {
                        Intent intent = new Intent(context, ConfirmActivity.class);
                        // Both branches store the seat array with this screen's "2" and Gender
                        // marks, plus both ids, before starting the next screen.
                        ACU.MySP.setSPString(context, "trip_data", jArray.toString());
                        ACU.MySP.setSPString(context, "pickup_id", pickup_id);
                        ACU.MySP.setSPString(context, "drop_id", dropup_id);
                        startActivity(intent);
                    } else {
                        ACU.MySP.setSPString(context, "trip_data", jArray.toString());
                        ACU.MySP.setSPString(context, "pickup_id", pickup_id);
                        ACU.MySP.setSPString(context, "drop_id", dropup_id);
                        intent=new Intent(context, BusListReturnActivity.class);
                        // Passes the stored return-trip bus list, or an empty string if none was
                        // saved.
                        intent.putExtra("bus_details", ACU.MySP.getSPString(context, "trip_data_return", ""));
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * Checks run in a fixed order: pickup, drop, at least one seat, then gender neighbours. The
     * first failure shows a message and returns false. Only the two spinner failures shake their
     * view.
     */
    private boolean validate(){
        if (spPickUp.getSelectedItemPosition()==0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            LTU.TIS(context, TAG, "Please select the pickup point");
            spPickUp.startAnimation(shake);
            return false;
        }else if (spDropUp.getSelectedItemPosition()==0) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            LTU.TIS(context, TAG, "Please select the dropup point");
            spDropUp.startAnimation(shake);
            return false;
        }else if (isSelect()){
            LTU.TIS(context, TAG, "Please select the atleast ");
            return false;
        }else if (!isValidSeat()){
            LTU.TIS(context, TAG, "Cant Book Seat Near Same Gender.!!!");
            return false;
        }

        return true;
    }

    /**
     * Returns true when no seat is marked "2", so validate reads true as "nothing selected". An
     * entry that throws a JSON error is skipped.
     */
    private boolean isSelect(){
        for (int i = 0; i<jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2"))
                    return false;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Checks every seat marked "2", against its left and its right neighbour; the first and the
     * last seat have only one. A neighbour matches when it is on the same Deck and RowNo, neither
     * seat is an aisle, and the neighbour is not also selected in this session. A non-blank
     * neighbour Gender that differs from the seat's Gender rejects the booking.
     */
    private boolean isValidSeat(){
        for (int i = 0; i<jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    // optJSONObject gives null for an index outside the array, which is how the
                    // first and last seat lose one neighbour.
                    obj_prev=jArray.optJSONObject(i-1);
                    obj_next=jArray.optJSONObject(i+1);
                    // Example: seat i is selected with Gender "M", and seat i-1 on the same Deck
                    // and RowNo is booked with Gender "F". Neither is an aisle, so this check
                    // returns false and booking is refused.
                    if (obj_prev != null && obj_prev.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck")) && obj_prev.getString("IsAisle").equals("false") && jArray.getJSONObject(i).getString("IsAisle").equals("false") && obj_prev.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo")) && !obj_prev.getString("IsAvailable").equals("2")){
                        if (!obj_prev.getString("Gender").trim().equals("") && !obj_prev.getString("Gender").equals(jArray.getJSONObject(i).getString("Gender"))  ) {
                            LTU.LI(TAG,"prev same gender");
                            return false;
                        }else{
                            LTU.LI(TAG,"prev not same gender");
                        }

                    }
                    if (obj_next != null && obj_next.getString("Deck").equals(jArray.getJSONObject(i).getString("Deck")) && obj_next.getString("IsAisle").equals("false") && jArray.getJSONObject(i).getString("IsAisle").equals("false") && obj_next.getString("RowNo").equals(jArray.getJSONObject(i).getString("RowNo")) && !obj_next.getString("IsAvailable").equals("2")){
                        if (!obj_next.getString("Gender").trim().equals("") && !obj_next.getString("Gender").trim().equals(jArray.getJSONObject(i).getString("Gender").trim()) ) {
                            LTU.LI(TAG,"next same gender");
                            return false;
                        }else{
                            LTU.LI(TAG,"next not same gender"+obj_next.getString("Gender")+"_"+jArray.getJSONObject(i).getString("Gender"));
                        }

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Counts seats marked "2" and returns true while fewer than six. With five selected a click
     * may add a sixth; with six the next free seat is refused.
     */
    private boolean isTotalValid(){
        total_booked=0;
        for (int i = 0; i<jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2"))
                    total_booked++;


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (total_booked < 6)
            return true;
        else
            return false;
    }

    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView imgHome = (ImageView) findViewById(R.id.img_home);
        imgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts message 0 to the static handlers of BookingActivity and BusListActivity,
                // then finishes this screen. Each handler must already be set, or the call throws.
                BookingActivity.h.sendEmptyMessage(0);
                BusListActivity.h.sendEmptyMessage(0);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The toolbar's up arrow acts like the back button, unlike the home image, which
                // also messages the earlier screens.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps only entries with an even RowNo. Example: rows 0, 1, 2 keep rows 0 and 2. A
     * non-numeric RowNo throws, and the broad catch returns only the entries gathered before it.
     */
    private JSONArray removeLines(JSONArray jArray) {
        JSONArray jArrayChange = new JSONArray();
        try {
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                if(Integer.parseInt(json_data.getString("RowNo"))%2 == 0 || json_data.getString("RowNo").equals("0"))
                {
                    jArrayChange.put(jArray.getJSONObject(i));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArrayChange;
    }

    private void setData() {
        adapter = new DashboardAdapter(context, jArray);
        listCategory.setAdapter(adapter);
    }

    /**
     * Reads and replaces jArray, so it must run after initiationUI. When the preference is missing
     * the sleeper layout is used.
     */
    private void initializeDashboard() {
        listCategory = (GridView) findViewById(R.id.activity_category_gv_list_category);

        if (ACU.MySP.getSPString(context, "HasSleeper", "true").equals("true")) {
            listCategory.setNumColumns(7);
            jArray = removeLines(jArray);
        } else {
            // For non-sleeper buses, exactly 44 seats give 4 columns and any other count gives 5.
            if (jArray.length() == 44)
                listCategory.setNumColumns(4);
            else
                listCategory.setNumColumns(5);
        }
        // When the array is empty no adapter is set, so the grid has no items to click.
        if (jArray.length() > 0) {
            LTU.LI(TAG, jArray.toString());
            setData();
        }

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The clicked position is used directly as an index into jArray, so the grid's
                    // item order has to match the array's.
                    JSONObject objectData = jArray.getJSONObject(position);
                    Log.e("objectDataaaaa:->", objectData.toString());
                    // IsAvailable "1" is free, "2" is selected on this screen, and any other value
                    // counts as already booked.
                    if (jArray.getJSONObject(position).getString("IsAvailable").equals("1")){
                        if (isTotalValid())
                            showDialogAll(objectData, position);
                        else
                            LTU.TIS(context, TAG, "You can't select more than 6 seats .!!!");
                    }
                    else if (jArray.getJSONObject(position).getString("IsAvailable").equals("2")){
                        // Tapping a selected seat frees it and clears its Gender, so isValidSeat's
                        // blank-gender test treats it like an empty seat again.
                        jArray.getJSONObject(position).put("IsAvailable","1").put("Gender","");
                        adapter.notifyDataSetChanged();
                    }
                    else
                        LTU.TIS(context, TAG, "Seat is already booked...!");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setListViewAdapter() {}

    /**
     * autoDismiss is off, so each button callback closes the dialog itself. Male and Female mark
     * the seat "2" with "M" or "F", and Cancel leaves the seat free.
     */
    private void showDialogAll(JSONObject objectData, final int position){
        mainDialog = new MaterialDialog.Builder(context)
                .title("Select Gender:")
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
                            jArray.getJSONObject(position).put("IsAvailable","2");
                            jArray.getJSONObject(position).put("Gender","M");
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
                            jArray.getJSONObject(position).put("IsAvailable","2");
                            jArray.getJSONObject(position).put("Gender","F");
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
                })
                .build();
        // The custom layout's seat text view is looked up after build(), because getCustomView
        // only exists once the dialog is built.
        TextView txt=(TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
        try {
            // Example: Fare "500", ServiceTax "25" and ServiceCharge "10" show Fare 465.0, GST 25
            // and Total 490.0, so Total is Fare minus ServiceCharge. ServiceCharge must be a
            // whole-number string for Long.parseLong.
            Double a= Double.parseDouble(objectData.getString("Fare"));
            Double b=Double.parseDouble(objectData.getString("ServiceTax"));
            long c = Long.parseLong(objectData.getString("ServiceCharge"));
            String s=  objectData.getString("SeatLabel");
            txt.setText("Seat No: "+s+"\n Amount:\n  Fare: "+(a-b-c)+"\n  GST: "+objectData.getString("ServiceTax")+"\n  Total: "+(a-b-c+b));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Not cancelable, so back or an outside touch cannot close it; only its buttons can.
        mainDialog.setCancelable(false);
        mainDialog.show();
    }

    /**
     * The positive and Female callbacks only log and leave the dialog open; only Cancel dismisses
     * it, since autoDismiss is off.
     */
    private void showDialogOne(String strSeatNo){
        mainDialog = new MaterialDialog.Builder(context)
                .title("Selected Seat")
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
                })
                .build();
        TextView txt=(TextView) mainDialog.getCustomView().findViewById(R.id.txt_seat_no);
        txt.setText(strSeatNo);
        mainDialog.setCancelable(false);
        mainDialog.show();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so the view id decides which id field is set.
        switch (parent.getId()) {
            case R.id.spinner:
                try {
                    // Minus one skips the placeholder at position 0. Example: spinner position 2
                    // maps to pickupArray index 1. validate rejects position 0 before either id is
                    // used.
                    pickup_id=pickupArray.getJSONObject(spPickUp.getSelectedItemPosition()-1).getString("PickupID");
                    LTU.LI(TAG, "pickup_id-" + pickup_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.spinner_drop:
                try {
                    dropup_id=dropupArray.getJSONObject(spDropUp.getSelectedItemPosition()-1).getString("DropoffID");
                    LTU.LI(TAG, "dropup_id-" + dropup_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Joins its three parameters into a route-query path, then opens BusListActivity with the raw
     * response.
     */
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
        protected String doInBackground(String... param) {
            String str = aws.upload_download(AccessWebServices.METHOD_GET_ROUTES + "/" + param[0] + "/" + param[1] + "/" + param[2]);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                if (result.trim().equals("fail"))
                    LTU.TOAST_L(context, "Server error please try again !!!");
                else {
                    // Any response containing "{" is passed on unparsed; anything else counts as
                    // no trips.
                    if (result.trim().contains("{")) {
                        intent=new Intent(context, BusListActivity.class);
                        intent.putExtra("bus_details",result);
                        startActivity(intent);
                    }
                    else
                        LTU.TOAST_L(context, "No Return Trips Available.!");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the progress dialog closes even if the toast or startActivity
                // throws.
                pd.dismiss();
            }
        }
    }

    /*Downloading Pickup data */
    class download_pickup extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
        }

        @Override
        protected String doInBackground(String... parms) {
            // The drop-off response is kept in a field so onPostExecute can parse it. Only the
            // pickup response is checked for "fail"; both must hold JSON.
            str_dropup = aws.upload_download(AccessWebServices.METHOD_GET_DROUPUP + "/" + parms[0]);
            String str = aws.upload_download(AccessWebServices.METHOD_GET_PICKUP + "/" + parms[0]);
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {

                // A "fail" pickup response clears both arrays, whatever the drop-off response was.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                    pickupArray = null;
                    dropupArray = null;
                }
                else {
                    // Both responses must contain "{" before either is parsed, so the two spinners
                    // are only filled together.
                    if (result.trim().contains("{") && str_dropup.trim().contains("{")){
                        pickupArray = new JSONArray(result. trim());
                        dropupArray = new JSONArray(str_dropup. trim());
                    }else {
                        LTU.TOAST_L(context, "Server error.!");
                        pickupArray = null;
                        dropupArray = null;
                    }

                }

                SetAdapter();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }

    /**
     * Builds each spinner's labels: a placeholder first, then name, a dash and the second and
     * third space-separated parts of the time. Example: PickupName "Central" with time parts "d
     * 9:00 AM" gives "Central-9:00 AM".
     */
    private void SetAdapter() {
        try {
            autoArray = new ArrayList<>();
            autoArray.clear();
            autoArray.add("-Pickup Point-");
            for (int i = 0; i < pickupArray.length(); i++) {
                JSONObject obj = pickupArray.getJSONObject(i);
                String[] arr_val = obj.getString("PickupTime").split(" ");
                autoArray.add(obj.getString("PickupName")+"-"+arr_val[1]+" "+arr_val[2]);

            }

            BU.SetAdapter(context,spPickUp,autoArray);
            // The listener is attached only after the adapter is set, and the spinner positions
            // then line up one-to-one with pickupArray plus the placeholder.
            spPickUp.setOnItemSelectedListener(this);

            // A new list is built for the drop spinner instead of reusing the one just given to
            // the pickup spinner.
            autoArray = new ArrayList<>();
            autoArray.clear();

            autoArray.add("-Drop Point-");
            for (int i = 0; i < dropupArray.length(); i++) {
                JSONObject obj = dropupArray.getJSONObject(i);
                String[] arr_val = obj.getString("DropoffTime").split(" ");
                autoArray.add(obj.getString("DropoffName")+"-"+arr_val[1]+" "+arr_val[2]);

            }
            BU.SetAdapter(context,spDropUp,autoArray);
            spDropUp.setOnItemSelectedListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
