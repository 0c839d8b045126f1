/*
 * Shows a feedback form, checks it and sends it to the booking server. On start the name, mobile
 * and email fields are filled from shared preferences unless the stored user name is "Guest".
 * Tapping the submit view runs valiDated, packs the fields into a one-element JSON array in
 * array_o, and starts upload_feedback when BU reports a connection. upload_feedback posts array_o
 * in the background and decides from the reply whether to close the screen. array_o is the only
 * state shared between the click handler and the background task.
 */
package com.torletec.mohan_traval_booking.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends AppCompatActivity {

    Context context;
    EditText edt_Pay_PassengerFirstName, edt_Pay_PassengerAge, edtMobile, edtEmail, edtFeedBack, edt_pnr_no;
    Spinner sp_subject;
    CheckBox chk_suggessions, chk_complaints, chk_compliments;
    RatingBar ratingBar;
    String TAG = "";
    private AccessWebServices aws;
    /**
     * Rebuilt on each valid submit and read by upload_feedback's doInBackground, so it always
     * holds the most recently submitted form.
     */
    JSONArray array_o = null;
    private ArrayList<String> autoArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setToolBar();
        initUI();
    }

    /**
     * The submit listener reads the form fields only when tapped, and by then the lookups further
     * down in this method have already run.
     */
    private void initUI() {
        context = this;
        aws = new AccessWebServices(context);
        TextView txtBtnBookNow = (TextView) findViewById(R.id.txtBtnBookNow);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        txtBtnBookNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // valiDated gates the whole submit, so nothing is built or sent while any check
                // fails.
                if (valiDated()) {
                    try {
                        // Joins the checked types with commas, e.g. complaints and compliments
                        // checked gives ",Complaints,Compliments", and the leading comma is cut
                        // below to give "Complaints,Compliments".
                        String feedback_type = "";
                        if (chk_suggessions.isChecked()) {
                            feedback_type = feedback_type + "" + "Suggestions";
                        }
                        if (chk_complaints.isChecked()) {
                            feedback_type = feedback_type + "," + "Complaints";
                        }

                        if (chk_compliments.isChecked()) {
                            feedback_type = feedback_type + "," + "Compliments";
                        }
                        // A leading comma appears only when Suggestions is unchecked and a later
                        // type is checked.
                        if (feedback_type.startsWith(",")) {
                            feedback_type = feedback_type.substring(1);
                        }
                        array_o = new JSONArray();
                        JSONObject j_ob1 = new JSONObject();
                        j_ob1.put("user_name", edt_Pay_PassengerFirstName.getText().toString());
                        j_ob1.put("email_id", edtEmail.getText().toString());
                        j_ob1.put("mobile_no", edtMobile.getText().toString());
                        j_ob1.put("prn_no", edt_pnr_no.getText().toString());
                        j_ob1.put("feedback_type", feedback_type);
                        j_ob1.put("feedback", edtFeedBack.getText().toString());
                        // valiDated has already rejected the placeholder at position 0, so this is
                        // always one of the three real subjects.
                        j_ob1.put("feedback_sub", sp_subject.getSelectedItem().toString());
                        // The float rating is sent as text, e.g. three and a half stars gives
                        // "3.5" and four stars gives "4.0".
                        j_ob1.put("rating", ratingBar.getRating() + "");
                        // Read from shared preferences at submit time rather than when the screen
                        // opens.
                        j_ob1.put("application_id", ACU.MySP.getSPString(context, ACU.MySP.APP_ID, ""));
                        array_o.put(j_ob1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Without a connection no task is started and no message is shown.
                    if (BU.isConnectingToInternet(context)) {
                        new upload_feedback().execute();
                    }
                }
            }
        });

        context = this;
        edt_Pay_PassengerFirstName = (EditText) findViewById(R.id.edt_Pay_PassengerFirstName);
        edt_Pay_PassengerAge = (EditText) findViewById(R.id.edt_Pay_PassengerAge);
        edtMobile = (EditText) findViewById(R.id.et_Pay_PhoneNo);
        edtEmail = (EditText) findViewById(R.id.et_Pay_EmailID);
        edtFeedBack = (EditText) findViewById(R.id.et_Pay_feed_back);
        edt_pnr_no = (EditText) findViewById(R.id.edt_pnr_no);
        chk_suggessions = (CheckBox) findViewById(R.id.chk_suggessions);
        chk_complaints = (CheckBox) findViewById(R.id.chk_complaints);
        chk_compliments = (CheckBox) findViewById(R.id.chk_compliments);
        sp_subject = (Spinner) findViewById(R.id.sp_subject);
        SetSpinner();
        setAllData();
    }

    /**
     * Entry 0 is a placeholder that valiDated refuses, so the user must pick one of the other
     * three entries.
     */
    private void SetSpinner() {
        autoArray = new ArrayList<>();
        autoArray.clear();
        autoArray.add("--select subject--");
        autoArray.add("Bus Service");
        autoArray.add("Android App");
        autoArray.add("Call Centre");
        BU.SetAdapter(context, sp_subject, autoArray);
    }

    /**
     * A "Guest" user gets empty contact fields. Any other stored user gets their saved name,
     * mobile and email, which they can still edit before sending.
     */
    private void setAllData() {
        String name = ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "");
        if (name.equals("Guest")) {
            edt_Pay_PassengerFirstName.setText("");
            edtMobile.setText("");
            edtEmail.setText("");
        } else {
            edt_Pay_PassengerFirstName.setText(name);
            edtMobile.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NO, ""));
            edtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, ""));
        }
    }

    /**
     * The toolbar up arrow is handled in onOptionsItemSelected, while the home image closes the
     * screen directly.
     */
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
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. Failing text fields
     * also shake and get an error-coloured hint, while the checkbox, subject and rating checks
     * show only the toast.
     */
    private boolean valiDated() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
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
        // At least one feedback type must be checked.
        if (!chk_complaints.isChecked() && !chk_suggessions.isChecked() && !chk_compliments.isChecked()) {
            LTU.TIS(context, TAG, "Please select feedback type!");
            return false;
        }
        if (sp_subject.getSelectedItemPosition() == 0) {
            LTU.TIS(context, TAG, "Please select subject!");
            return false;
        }
        if (VU.isEmpty(edtFeedBack)) {
            LTU.TIS(context, TAG, "Feedback is missing!");
            edtFeedBack.startAnimation(shake);
            edtFeedBack.setHintTextColor(getResources().getColor(R.color.error_color));
            return false;
        }
        // Zero stars counts as no rating.
        if (ratingBar.getRating() == 0) {
            LTU.TIS(context, TAG, "Rating is missing!");
            return false;
        }

        return true;
    }

    /**
     * The dialog is built when the task object is created, using context, which initUI sets before
     * any click can create the task.
     */
    class upload_feedback extends AsyncTask<String, Void, String> {
        ProgressDialog pd = new ProgressDialog(context);
        private String strConfirmResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.setCanceledOnTouchOutside(false);
            pd.setMessage("Sending...please wait.");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Posts array_o with the feedback method, and the raw reply goes to onPostExecute on
            // the UI thread.
            strConfirmResult = aws.upload_download(array_o, AccessWebServices.METHOD_SET_FEEDBACK);
            return strConfirmResult;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A null response throws here. The catch swallows it, and the finally block still
                // closes the dialog; the screen closes only when the feedback was sent.
                if (aVoid.trim().equals("fail")) {
                    // A "fail" reply keeps the screen open so the user can send again.
                    LTU.TOAST_L(context, "Server error please try again !!!");
                } else if (aVoid.trim().contains("success")) {
                    LTU.TOAST_L(context, "Feedback send successfully.!!!");
                    finish();
                } else {
                    // Any reply that is neither "fail" nor contains "success" also closes the
                    // screen and shows the success toast.
                    finish();
                    LTU.TOAST_L(context, "Feedback send successfully.!!!");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                pd.dismiss();
            }
        }
    }
}
