/*
 * Splash screen that slides the logo image in and, on every onCreate, shows a non-cancelable
 * update dialog at once. The dialog's confirm button is restyled and relabelled after show(), and
 * its click opens a store listing through goToUrl as an ACTION_VIEW intent.
 */
package com.torletec.mohan_traval_booking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torletec.mohan_traval_booking.services.AccessWebServices;

public class SplashActivity extends AppCompatActivity {

    private AccessWebServices aws;
    private Context context;
    private boolean is_success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        aws = new AccessWebServices(SplashActivity.this);

        ImageView img = (ImageView) findViewById(R.id.img);
        img.startAnimation(AnimationUtils.loadAnimation(this, R.anim.move_in));

        // Shown with no condition, so each recreation of the activity, such as after rotation,
        // shows it again.
        SweetAlertDialog alertDialog = new SweetAlertDialog(context,SweetAlertDialog.SUCCESS_TYPE);

        alertDialog.setTitleText("Update");

        alertDialog.setContentText("New Version Available Please update application");
        // Back presses and outside taps will not close it, so the confirm button is the only
        // control offered.
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The button is looked up only after show(), because a dialog builds its views when it is
        // first shown.
        Button btn = (Button) alertDialog.findViewById(R.id.confirm_button);
        btn.setBackgroundColor(ContextCompat.getColor(context,R.color.colorPrimary));
        btn.setText("Take me there");

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only opens the listing. The dialog is not dismissed here.
                goToUrl("https://play.google.com/store/apps/details?id=com.example.northwaycoaches");

            }
        });

    }
    /**
     * Hands the URL to whichever installed app handles ACTION_VIEW for it. startActivity throws
     * ActivityNotFoundException if no app does.
     */
    private void goToUrl(String url) {

        Uri uriUrl = Uri.parse(url);

        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }

}
