/*
 * Fixed contact screen. It shows hard-coded HTML address and enquiry details in a TextView and
 * loads an embedded map iframe into a WebView with JavaScript enabled. The toolbar's up arrow goes
 * back through onBackPressed, while the separate home image finishes the activity directly.
 */
package com.torletec.mohan_traval_booking.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;

public class ContactUsActivity extends AppCompatActivity {

    private WebView webMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setToolBar();
        initUI();
    }


    /*
      * Init UI*/
    private void initUI() {
        TextView txtData = (TextView) findViewById(R.id.txtData);
        // This markup is separate from the contact text in AboutUsActivity and differs from it, so
        // changing one does not change the other.
        txtData.setText(Html.fromHtml("<h2>OUR ADDRESS -</h2>\n" +
                "<ul><li><p>NORTHWAYCOACHES</p></li>\n" +
                "<li><p>LARKSPURHOLDINGS COMPLEX </p></li>\n" +
                "<li><p>12 SAMPLE STREET</p></li>\n" +
                "<li><p>SPRINGFIELD-000000</p></li>\n" +
                "<li><p>EXAMPLE STATE</p></ul></li>\n" +
                "\n" +
                "<h2>FOR ENQUIRY -</h2>\n" +
                "<ul><li><p>CALL : +910000000000</p></li>\n" +
                "<li><p>EMAIL : info@larkspurholdings.example</p></li>\n" +
                "<li><p>FEEDBACK : info@larkspurholdings.example</p></li>\n" +
                "<li><p>ONLINE BOOKING : <u>www.northwaycoaches.example</u></p></li></ul>\n" +
                "\n" +
                "<h6>MOBILE APP NORTHWAYCOACHES ON GOOGLE PLAY AND THE APP STORE</h6>\n"));

        // The WebView must be configured before loadData, so that the settings below are already
        // in force when the iframe page loads.
        webMap = (WebView) findViewById(R.id.map);

        WebSettings webSettings = webMap.getSettings();
        // These settings apply to the whole WebView, including the page framed inside the iframe.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // loadData takes the string as inline HTML with the given MIME type and encoding. The
        // iframe then fetches its page over the network at a fixed size of 300 by 350.
        webMap.loadData("<iframe src=\"https://www.google.com/maps/embed?pb=!1m18!1m12!1m3!1d3821.493507023697!2d74.24900621439294!3d16.702210226600567!2m3!1f0!2f0!3f0!3m2!1i1024!2i768!4f13.1!3m3!1m2!1s0x0000000000000000%3A0x7ef6e141eac054f3!2sMai+Hyundai!5e0!3m2!1sen!2sin!4v1449494522454\" width=\"300\" height=\"350\" frameborder=\"0\" style=\"border:0\"></iframe>", "text/html", "utf-8");

    }

    /*
    * Set up tool bar */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Contact Us");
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
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
