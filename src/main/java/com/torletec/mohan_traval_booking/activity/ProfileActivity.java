/*
 * Lets the user edit a profile stored in shared preferences through ACU.MySP, with name, email and
 * mobile shown and an age field kept hidden. onCreate sets up the toolbar, fills the fields from
 * preferences, then installs the static handler h. Tapping the pay-now button needs a connection
 * and a passing valiDated() check; it then writes the trimmed fields back, marks the user as
 * logged in, calls BU.GcmRegistration with the stored values and closes the screen. Other code can
 * close this screen by sending a message with what 0 to h, which is replaced on each onCreate and
 * set to null in onDestroy.
 */
package com.torletec.mohan_traval_booking.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;

import org.json.JSONArray;
import org.json.JSONException;

public class ProfileActivity extends AppCompatActivity implements View.OnClickListener {

    String TAG = "";

    /**
     * Public and static so code outside the activity can reach it; it is null before the first
     * onCreate and after onDestroy, so a sender has to check it before use.
     */
    public static Handler h;

    String pickupId;

    Context context;

    EditText edt_Pay_PassengerFirstName, edt_Pay_PassengerAge, edtMobile, edtEmail;
    TextView btn_Pay_Paynow;

    JSONArray jArray;
    String data;

    int TotalAmount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setToolBar();
        initiationUI();
        finishByMSG();
    }


    private void finishByMSG() {

        // The no-argument Handler binds to the looper of the thread that runs onCreate, the main
        // thread, so finish() runs on the UI thread. Messages with any what other than 0 are
        // ignored.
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

    private JSONArray getSelectedSeats(JSONArray jArray) {

        JSONArray jArrayRequiredSeats = new JSONArray();

        for (int i = 0; i < jArray.length(); i++) {
            try {
                if (jArray.getJSONObject(i).getString("IsAvailable").equals("2")) {
                    jArrayRequiredSeats.put(jArray.getJSONObject(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return jArrayRequiredSeats;
    }

    private void initiationUI() {
        context = ProfileActivity.this;

        edt_Pay_PassengerFirstName = findViewById(R.id.edt_Pay_PassengerFirstName);
        edt_Pay_PassengerAge = findViewById(R.id.edt_Pay_PassengerAge);
        // The age field is hidden but still filled at 105 and saved at 146, so the stored age is
        // written back unchanged.
        edt_Pay_PassengerAge.setVisibility(View.GONE);
        edtMobile = findViewById(R.id.et_Pay_PhoneNo);
        edtEmail = findViewById(R.id.et_Pay_EmailID);

        btn_Pay_Paynow = findViewById(R.id.btn_Pay_Paynow);
        btn_Pay_Paynow.setOnClickListener(this);

        // One try covers all four reads, so if one read throws, the fields after it stay empty.
        try {
            edtMobile.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
            edtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
            edt_Pay_PassengerFirstName.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, ""));
            edt_Pay_PassengerAge.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_AGE, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow comes back as android.R.id.home in onOptionsItemSelected and goes through
        // onBackPressed. img_home calls finish directly instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = findViewById(R.id.img_home);
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_Pay_Paynow) {
            // When there is no connection or validation fails, nothing is saved and the screen
            // stays open; this method shows no message for the offline case.
            if (BU.isConnectingToInternet(context)) {
                if (valiDated()) {

                    ACU.MySP.setSPString(context, ACU.MySP.USER_NAME, edt_Pay_PassengerFirstName.getText().toString().trim());
                    ACU.MySP.setSPString(context, ACU.MySP.USER_EMAIL, edtEmail.getText().toString().trim());
                    ACU.MySP.setSPString(context, ACU.MySP.USER_NO, edtMobile.getText().toString().trim());
                    ACU.MySP.setSPString(context, ACU.MySP.USER_AGE, edt_Pay_PassengerAge.getText().toString().trim());
                    ACU.MySP.setSPString(context, ACU.MySP.LOGIN_STATUS, "1");
                    ACU.MySP.setSPBoolean(context, "is_token", false);
                    BU.GcmRegistration(context, "1", ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "Guest"), ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "guest@gmail.com"), "3", ACU.MySP.getSPString(context, ACU.MySP.USER_NO, "9999999999"));

                    // finish() only schedules the close, so the toast created on the next line
                    // with this activity's context is still shown.
                    finish();
                    LTU.TOAST_L(context,"Data updated Successfully !!!");

                }
            }
        }
    }

    /**
     * Validates the form fields; the first invalid one is shaken and its hint shown in the error color.
     */
    private boolean valiDated() {

        // Loaded once and run on whichever field fails first.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Checks go name, email, then mobile and stop at the first failure, so only one field
        // shakes per tap. A changed hint color is not reset anywhere in this class, so it stays
        // after the field is fixed.
        if (VU.isEmpty(edt_Pay_PassengerFirstName)) {
            LTU.TIS(context, TAG, "User name can not be empty!");
            edt_Pay_PassengerFirstName.startAnimation(shake);
            edt_Pay_PassengerFirstName.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        if (VU.isEmpty(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        if (VU.isEmailId(edtEmail)) {
            LTU.TIS(context, TAG, "Email can not be empty!");
            edtEmail.startAnimation(shake);
            edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }

        if (VU.isEmpty(edtMobile)) {
            LTU.TIS(context, TAG, "Mobile can not be empty!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        if (VU.isContactNo(edtMobile)) {
            LTU.TIS(context, TAG, "Mobile is incorrect!");
            edtMobile.startAnimation(shake);
            edtMobile.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nothing else sends to this handler, so it lets go of the closed screen.
        h = null;
    }
}
