/*
 * Shows the user's bookings, titled "My Bookings" or "Track My Bus" depending on the "type" extra.
 * The list comes from the service's my-booking method, called with the user's email and app id
 * from preferences plus the type, first from onCreate and again whenever message 0 reaches the
 * static handler h. A reply containing a brace is parsed as a JSON array and handed to
 * MyBookingNewAdapter along with the type; other replies show a toast and, unless the reply is
 * "fail", the no-data text. The handler is cleared when the screen is destroyed.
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

public class FindMyBusActivity extends AppCompatActivity {
    /**
     * Static so it can be reached without an instance; message 0 reloads the list.
     */
    public static Handler h;
    MyBookingNewAdapter adapter;
    JSONArray jsonArray;
    ProgressBar progressBar;
    private Toolbar toolbar;
    private Context context;
    private ListView listViewMain;
    private TextView txtNoData;
    private AccessWebServices aws;
    private Intent intent;
    /**
     * Read from the intent; passed both to the request and to the adapter.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_booking);

        // Runs first because getIntentData sets its title on the toolbar field this assigns.
        setToolBar();
        getIntentData();
        // Must run before the download below and before any handler message, since both use
        // context and aws.
        initiationUI();
        refreshBooking(type);
        if (BU.isConnectingToInternet(context)) {
            new download_my_booking().execute(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""), ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""), type);
        }

    }

    /**
     * Get intent data for type. (1 = My Bookings, 2 = Track My Bus)
     */
    private void getIntentData() {
        try {
            // If the extras or the key are absent, the exception is caught and type stays null;
            // the request then ends with the text "null", since string concatenation turns a null
            // into "null".
            type = getIntent().getExtras().getString("type");
            LTU.LI("MBA", "type:" + type);
            // Any value other than "1" or "2" leaves the title as it was but is still sent to the
            // service.
            if (type.equals("2"))
                toolbar.setTitle("Track My Bus");
            else if (type.equals("1"))
                toolbar.setTitle("My Bookings");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * My Booking List Adapter
     *
     * @param result bookings as a JSON array string
     */
    private void setListAdapter(String result) {
        try {
            progressBar.setVisibility(View.GONE);
            // A reply that does not parse throws here and is only logged; the caller has already
            // made the list visible, so any earlier adapter stays on screen.
            jsonArray = new JSONArray(result);
            adapter = new MyBookingNewAdapter(jsonArray, context, type);
            listViewMain.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * *
     * <p/> * Refresh My Booking
     */
    private void refreshBooking(final String type) {
        // The handler captures the type passed in, which is the field's value from onCreate;
        // message 0 repeats the same request and other codes are ignored.
        h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    if (BU.isConnectingToInternet(context))
                        new download_my_booking().execute(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""), ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""), type);
                }
            }
        };
    }

    /*
        Set Tool bar
     */
    private void setToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        switch (item.getItemId()) {
            case android.R.id.home:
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
        context = this;
        aws = new AccessWebServices(context);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listViewMain = (ListView) findViewById(R.id.list_main);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Hidden at once because loading is shown by the task's progress dialog instead.
        progressBar.setVisibility(View.GONE);

        // my booking list item click event.
        listViewMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Row taps do nothing at this level.
            @Override
            public void onItemClick(AdapterView<?> l, final View view, final int position, long id) {
            }
        });
    }

    /**
     * Sets a round letter badge as the image's background: the first character of text on a random
     * material color, or "A" when text is null or empty; "Pune" gives a "P" badge.
     */
    void colorTest(String text, ImageView imageView) {
        // set by random color generation
        int color = CG.MATERIAL.getRandomColor();
        TD drawable = null;

        // check text contain any characters
        if (text != null && !text.equals("")) {
            // set first letter of text
            String letter = String.valueOf(text.charAt(0));

            // set round
            drawable = TD.builder().buildRound(letter, color);
        } else {

            // set round with default letter
            drawable = TD.builder().buildRound("A", color);
        }

        // set drawable in imageview
        imageView.setBackgroundDrawable(drawable);
    }

    /*
     * *
     * <p/> * Download task for my bookings
     */
    class download_my_booking extends AsyncTask<String, Void, String> {
        /**
         * Built with the task, so context must be set first.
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
            // The path is method/email/app id/type; only the email is encoded, so a '/' in it
            // becomes "%2F" instead of splitting the path, as "a/b" turns into "a%2Fb".
            return aws.upload_download(AccessWebServices.METHOD_GET_MYBOOKING + "/" + Uri.encode(param[0]) + "/" + param[1] + "/" + param[2]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // On "fail" only a toast appears; the list and no-data views keep their earlier
                // state.
                if (result.trim().equals("fail")) {
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (result.trim().contains("{")) {
                    // Visibility is switched before parsing, so a reply with a brace that then
                    // fails to parse still shows the list.
                    listViewMain.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);

                    setListAdapter(result.trim());
                } else {
                    LTU.TOAST_L(context, "No Booking Available.!");
                    listViewMain.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Dismissed in finally, so the dialog closes even when parsing throws; a screen
                // destroyed meanwhile (rotated or closed) has lost the dialog's window already.
                if (!isDestroyed()) {
                    pd.dismiss();
                }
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
