/*
 * Shows push notifications stored in the local database and lets the user filter them by feature,
 * copy a row, or pull missed messages from the server. loadGeneralList fills the list from
 * DataBaseHelper rows. A feature chosen in the spinner switches it to that short code's messages
 * through loadShortCodeMessageList. The spinner labels come from the feature table in
 * loadFeaturesInSpinner, headed by "--All Notifications--", and onItemSelected treats that label
 * as "show everything". The settings menu item starts RecoverMissedMessage, which fetches messages
 * after the highest stored server id, inserts them and reloads the list.
 */
package com.torletec.mohan_traval_booking.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.adapter.NotificationAdapter;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.LTU;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener {
    ListView listView;
    Context context;
    private AccessWebServices aws;
    private NotificationAdapter adapter;
    /**
     * Rebuilt from the database on each loadGeneralList call and handed to a new
     * NotificationAdapter.
     */
    private JSONArray array_notification_list;
    private Toolbar mActionBar;
    Spinner spinner_feature;
    private Cursor c;
    private Cursor cursor_sub_app = null;
    private String str_short_code;
    Button button_general;

    /**
     * Reloads on every return to the screen so messages stored meanwhile appear. On first start
     * this runs after the load in onCreate, so the list is built twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadGeneralList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        Initialize();
        setToolBar();
        loadGeneralList();
        loadFeaturesInSpinner();
    }

    private void Initialize() {
        context = this;
        aws = new AccessWebServices(this);
        listView = (ListView) findViewById(R.id.list_main);
        listView.setOnItemClickListener(this);
        spinner_feature = (Spinner) findViewById(R.id.spinner_feature);
        spinner_feature.setOnItemSelectedListener(this);
        button_general = (Button) findViewById(R.id.button_general);
        button_general.setOnClickListener(this);
    }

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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // onBackPressed already finishes the activity, so the two reloads that follow run on a
            // closing screen.
            case android.R.id.home:
                onBackPressed();
                loadGeneralList();
                loadFeaturesInSpinner();
                break;
            // Reloads, then starts RecoverMissedMessage with the highest stored server message id
            // and the stored TOKEN. Its onPostExecute reloads the list again once the new rows are
            // inserted.
            case R.id.action_settings:
                loadGeneralList();
                loadFeaturesInSpinner();
                new RecoverMissedMessage(context, new DataBaseHelper(this).getMaxServerMessageId(),
                        ACU.MySP.getSPString(context, ACU.MySP.TOKEN, "")).execute();
                break;
        }
        // Both handled cases break out and still return the superclass result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_main:
                // The first row is never copied.
                if (position != 0) {
                    Toast.makeText(this, "Copied!!!", Toast.LENGTH_LONG).show();
                    ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // Copies the item's toString() to the clipboard.
                    cbm.setText(parent.getItemAtPosition(position).toString());
                }
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinner_feature:
                try {
                    new DataBaseHelper(getApplicationContext());
                    System.out.println(" Product Sub APP Spinner Value : " + spinner_feature.getSelectedItem());
                    // The label compared here is the first entry built in loadFeaturesInSpinner,
                    // and any other label is used, trimmed, as the short code to filter by.
                    if (!spinner_feature.getSelectedItem().toString().equals("--All Notifications--")) {
                        loadShortCodeMessageList(spinner_feature.getSelectedItem().toString().trim());
                    } else {
                        loadGeneralList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_general:
                // When the spinner is already at 0 no selection event follows, so the explicit
                // load below makes sure the general list is restored.
                spinner_feature.setSelection(0);
                loadGeneralList();
                break;
        }
    }

    /**
     * Builds one JSON object per stored message and sets a fresh adapter. If anything throws, the
     * previous adapter stays on the list.
     */
    private void loadGeneralList() {
        try {
            DataBaseHelper db = new DataBaseHelper(this);
            array_notification_list = new JSONArray();
            c = db.getNewMessageNew();
            while (c.moveToNext()) {
                JSONObject json = new JSONObject();
                json.put("message_id", c.getString(c.getColumnIndex("message_id")));
                json.put("title", c.getString(c.getColumnIndex("title")));
                json.put("message", c.getString(c.getColumnIndex("message")));
                // The database column created_time is exposed to the adapter under the key
                // message_date.
                json.put("message_date", c.getString(c.getColumnIndex("created_time")));
                array_notification_list.put(json);
            }
            c.close();
            LTU.LI("array_notification_list", "" + array_notification_list.toString());
            adapter = new NotificationAdapter(this, array_notification_list);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the spinner labels as the placeholder followed by each feature's
     * short_code_full_name, e.g. three feature rows give four labels.
     */
    public void loadFeaturesInSpinner() {
        DataBaseHelper db = new DataBaseHelper(this);
        String arrDate[];
        try {
            cursor_sub_app = db.getFeatureList();
            if (cursor_sub_app.getCount() > 0) {
                // One slot more than the row count, to make room for the placeholder at index 0.
                arrDate = new String[cursor_sub_app.getCount() + 1];
                arrDate[0] = new String("--All Notifications--");
                int Count = 1;
                while (cursor_sub_app.moveToNext()) {
                    String pdp_title = "";
                    pdp_title = cursor_sub_app.getString(cursor_sub_app.getColumnIndex("short_code_full_name"));
                    try {
                        arrDate[Count++] = new String(pdp_title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                arrDate = new String[1];
                arrDate[0] = new String("--All Notifications--");
            }
            cursor_sub_app.close();
        } catch (Exception e) {
            // On any failure the spinner still gets the placeholder, so "all notifications" stays
            // selectable.
            arrDate = new String[1];
            arrDate[0] = new String("--All Notifications--");
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item_center, arrDate);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_feature.setAdapter(spinnerArrayAdapter);
    }

    public void cleanUpProcedures(String result) {
        new DataBaseHelper(this);
        System.out.println("Inside Clean Up Procedures!!!");
    }

    /**
     * Lists the first column of each message stored for the given short code as plain text. An
     * empty short code falls back to the general list.
     */
    public void loadShortCodeMessageList(String short_code) {
        Cursor cursor_short_code_orders = null;
        try {
            LTU.LI("NotificationActivity", "short_code" + short_code);
            DataBaseHelper db = new DataBaseHelper(this);
            if (!short_code.equals("")) {
                cursor_short_code_orders = db.getShortCodeNewMessage(short_code);
                // Sized for every row, though rows with empty text are skipped. For example, 5
                // rows with 2 empty leave count at 3.
                String data[] = new String[cursor_short_code_orders.getCount()];
                int count = 0;
                while (cursor_short_code_orders.moveToNext()) {
                    // Skips rows whose first column is null or empty, so count can end below the
                    // array length.
                    if (!(cursor_short_code_orders.getString(0) == null || cursor_short_code_orders.getString(0).equals(""))) {
                        data[count++] = new String(cursor_short_code_orders.getString(0));
                    }
                }
                LTU.LI("NotificationActivity", "items" + data.toString());
                // Only the rows kept are listed.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.list_text_short_code_color, R.id.list_short_code_orders, Arrays.copyOf(data, count));
                listView.setAdapter(arrayAdapter);
            } else {
                loadGeneralList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor_short_code_orders != null) {
                // Closed in finally so the cursor is released even when building the list throws.
                cursor_short_code_orders.close();
            }
        }
    }

    /**
     * Opens the URL with 20-second connect and read timeouts, and returns only the first line of
     * the body, or null when the body is empty.
     */
    public String connectionFromServer(String string_url) throws IOException {
        String line;
        URL url = new URL(string_url);
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
            // Only one line is read, so a reply spread over several lines is cut after its first
            // line. The reader is closed by try-with-resources.
            line = reader.readLine();
        }
        return line;
    }

    /**
     * Formats today as year-month-day with two-digit month and day. Calendar.MONTH counts from 0,
     * so month index 1 with day 5 gives "-02-05", and index 10 with day 23 gives "-11-23". Any
     * exception yields an empty string.
     */
    public String getCurrentDate() {
        String current_date = "";
        try {
            Calendar calender = Calendar.getInstance();
            int year = calender.get(calender.YEAR);
            int month = calender.get(calender.MONTH);
            int date = calender.get(calender.DAY_OF_MONTH);
            // Month indexes 0 to 8 are months 1 to 9 and need a leading zero, as do days 1 to 9,
            // and the four branches cover each padding combination.
            if (month >= 0 && month < 9 && date > 0 && date < 10) {
                current_date = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-0" + String.valueOf(date);
            } else if (month >= 0 && month < 9) {
                current_date = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(date);
            } else if (date > 0 && date < 10) {
                current_date = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-0" + String.valueOf(date);
            } else {
                current_date = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(date);
            }
        } catch (Exception e) {
        }
        return current_date;
    }

    /**
     * Same format and padding as getCurrentDate, for the day two days before today (the 1st of a
     * month gives the previous month's second to last day).
     */
    public String getDateForDeletion() {
        String delete_before_date = "";
        try {
            Calendar calender = Calendar.getInstance();
            // Calendar.add rolls the month and, in early January, the year back as well.
            calender.add(Calendar.DAY_OF_MONTH, -2);
            int year = calender.get(calender.YEAR);
            int month = calender.get(calender.MONTH);
            int date = calender.get(calender.DAY_OF_MONTH);
            if (month >= 0 && month < 9 && date > 0 && date < 10) {
                delete_before_date = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-0" + String.valueOf(date);
            } else if (month >= 0 && month < 9) {
                delete_before_date = String.valueOf(year) + "-0" + String.valueOf(month + 1) + "-" + String.valueOf(date);
            } else if (date > 0 && date < 10) {
                delete_before_date = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-0" + String.valueOf(date);
            } else {
                delete_before_date = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(date);
            }
        } catch (Exception e) {
        }
        return delete_before_date;
    }

    public void loadList() {

    }

    /**
     * The OK button does nothing beyond closing the dialog, and back also cancels it.
     */
    public void displayMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("Message");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Same dialog built on the given context, which RecoverMissedMessage passes in.
     */
    public void displayMessage(String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle("Message");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Fetches the messages after max_server_message_id from the booking server into response, and
     * parses it as a JSON array of objects with message, shortcode, id, title and created_time. A
     * failed fetch leaves response null. Each is stored through insertMessages with today's date.
     * A missing key or bad JSON stops the loop and returns false, and rows inserted before that
     * stay stored.
     */
    class RecoverMissedMessage extends AsyncTask<String, Void, Boolean> {
        ProgressDialog dialog1 = null;
        String response = null;
        DataBaseHelper dh = null;
        String max_server_message_id = "";
        String regid = "";
        JSONArray jArray;
        int flag = 0;
        Context context;

        /**
         * Runs on the calling thread, so the progress dialog and database helper exist before
         * onPreExecute. regid is the token the caller passes in.
         */
        public RecoverMissedMessage(Context context, String max_server_message_id, String regid) {
            this.context = context;
            dialog1 = new ProgressDialog(context);
            dh = new DataBaseHelper(context);
            this.max_server_message_id = max_server_message_id;
            this.regid = regid;
        }

        @Override
        protected void onPreExecute() {
            // A failure to show the dialog is only logged, and the fetch still runs.
            try {
                dialog1.setMessage("Please Wait While Refreshing Message List......");
                dialog1.setTitle("Refreshing....");
                dialog1.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The path is the missed-messages method followed by the last known server id and
                // the token. Because connectionFromServer reads one line, the whole JSON array
                // must arrive on the first line.
                response = connectionFromServer(AccessWebServices.BASE_URL + AccessWebServices.METHOD_GET_MISSED_MESSAGES
                        + "/" + max_server_message_id + "/" + regid);
                Log.d("GetResponse", "" + response);
                jArray = new JSONArray(response);
                System.out.println("Total Records : " + jArray.length());
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    String server_msge = json_data.getString("message");
                    String server_shortcode = json_data.getString("shortcode");
                    String server_msgeId = json_data.getString("id");
                    String server_title = json_data.getString("title");
                    String server_created_time = json_data.getString("created_time");
                    // Stores the device's current date from getCurrentDate alongside the server's
                    // created_time for each message.
                    dh.insertMessages(server_msgeId, server_shortcode, server_msge, getCurrentDate(), "", server_title, server_created_time);
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (dialog1.isShowing()) {
                    dialog1.dismiss();
                }
                // The false case is checked first, so jArray, which is null when the fetch or
                // parse failed, is read only after success.
                if (!result) {
                    displayMessage("Sorry, Server Connection Issue In Refreshing Message List, Please Try It After Sometime!!!", context);
                } else if (result && jArray.length() > 0) {
                    displayMessage("Message List Refreshed Successfully!!!", context);
                } else if (jArray.length() <= 0) {
                    displayMessage("Sorry, No Message Being Missed, Message List Already Updated!!!", context);
                } else {
                    displayMessage("Sorry, Possibly No Data To Download From Server!!!", context);
                }
                // The list is reloaded after every outcome, showing whatever rows were inserted
                // before any failure.
                loadGeneralList();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("", "Error catch of onpost execute");
            }
        }
    }

    class download extends AsyncTask<String, Void, Void> {
        ProgressDialog pd = new ProgressDialog(context);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Getting data...");
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                LTU.TOAST_L(context, "Data downloaded Successfully !!!");
                loadFeaturesInSpinner();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }
}
