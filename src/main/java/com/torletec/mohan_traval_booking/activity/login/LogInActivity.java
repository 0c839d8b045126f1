/*
 * Collects a name, email and mobile number, or lets the user continue as a guest, then opens
 * DashboardActivity. The registration button runs validateInputs, which stops at the first bad
 * field, and only on success does saveData write the trimmed values and a login status of "1"
 * through ACU.MySP.setSPString. The guest button writes the name "Guest", blank email and number,
 * and status "2" instead. Both paths finish this activity before starting the dashboard, so the
 * login screen is not left behind it. context is set in onCreate before initializeUI because both
 * click handlers read it.
 */
package com.torletec.mohan_traval_booking.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.activity.DashboardActivity;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.LTU;
import com.torletec.mohan_traval_booking.util.VU;

public class LogInActivity extends AppCompatActivity {
    EditText edtName,edtNo,edtEmail;
    TextView txtBtnGuestUser,txtBtnRegistration;
    ImageView imgBus;
    Context context;
    /**
     * Tag passed with each validation message to LTU.TIS.
     */
    String TAG="LogInActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_log_in);
        context=this;
        initializeUI();

    }

    /**
     * Binds the inputs, wires both buttons and starts the move_in animation on the bus image; it
     * must run after setContentView, or findViewById finds nothing.
     */
    private void initializeUI() {
        edtName=findViewById(R.id.activity_login_edt_name);
        edtNo=findViewById(R.id.activity_login_edt_mobile);
        edtEmail=findViewById(R.id.activity_login_edt_email);
        txtBtnGuestUser=findViewById(R.id.activity_login_txt_btn_guest_user);
        txtBtnRegistration=findViewById(R.id.activity_login_txt_btn_registration);


        txtBtnRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Nothing is stored and the screen stays open while any field fails.
                  if(validateInputs()==true){
                       saveData();
                  }
            }
        });

        txtBtnGuestUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ACU.MySP.setSPString(context,ACU.MySP.USER_NAME,"Guest");
                ACU.MySP.setSPString(context,ACU.MySP.USER_EMAIL,"");
                ACU.MySP.setSPString(context,ACU.MySP.USER_NO,"");
                ACU.MySP.setSPString(context,ACU.MySP.LOGIN_STATUS,"2");
                // finish() only marks the activity to close, so the startActivity call below still
                // runs.
                finish();
                startActivity(new Intent(context, DashboardActivity.class));
            }
        });


        Animation starAnimation= AnimationUtils.loadAnimation(this,R.anim.move_in);
        ImageView imgShow = (ImageView) findViewById(R.id.activity_login_img_bus);
        imgShow.startAnimation(starAnimation);
    }




    private void saveData() {
        // 1 means login
        //2 means guest user
        ACU.MySP.setSPString(context,ACU.MySP.USER_NAME,edtName.getText().toString().trim());
        ACU.MySP.setSPString(context,ACU.MySP.USER_EMAIL,edtEmail.getText().toString().trim());
        ACU.MySP.setSPString(context,ACU.MySP.USER_NO,edtNo.getText().toString().trim());
        // APP_ID is written only on this path; the guest path leaves whatever value it already
        // had.
        ACU.MySP.setSPString(context,ACU.MySP.APP_ID,"1");
        ACU.MySP.setSPString(context,ACU.MySP.LOGIN_STATUS,"1");
        finish();
        startActivity(new Intent(LogInActivity.this, DashboardActivity.class));
    }

    /**
     * Checks fields in a fixed order: name empty, email empty, email format, mobile empty, mobile
     * format. The first match shows its message, colours that field's hint with error_color,
     * shakes it (the mobile format check skips the shake) and returns false, so with name and
     * email both blank only the name is reported. Returns true only when no check matches.
     */
    private boolean validateInputs() {
         boolean validation=false;
        final Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shake);
             if(VU.isEmpty(edtName)==true){
                 LTU.TIS(context,TAG,"User name can not be empty!");
                 edtName.startAnimation(animShake);
                 edtName.setHintTextColor(getResources().getColor(R.color.error_color));
                 validation=false;
             }
             else   if(VU.isEmpty(edtEmail)==true){
                 LTU.TIS(context, TAG, "Email can not be empty!");
                 edtEmail.startAnimation(animShake);
                 edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
                 validation=false;
             }
             else   if(VU.isEmailId(edtEmail)==true){
                 LTU.TIS(context,TAG,"Email is incorrect!");
                 edtEmail.startAnimation(animShake);
                 edtEmail.setHintTextColor(getResources().getColor(R.color.error_color));
                 validation=false;
             }
             else   if(VU.isEmpty(edtNo)==true){
                 LTU.TIS(context,TAG,"Mobile can not be empty!");
                 edtNo.startAnimation(animShake);
                 edtNo.setHintTextColor(getResources().getColor(R.color.error_color));
                 validation=false;
             }
             else   if(VU.isContactNo(edtNo)==true){
                 LTU.TIS(context,TAG,"Mobile is incorrect!");
                 edtNo.setHintTextColor(getResources().getColor(R.color.error_color));
                 validation=false;
            }
            else{
                 validation= true;
             }




        return validation;
    }
}
