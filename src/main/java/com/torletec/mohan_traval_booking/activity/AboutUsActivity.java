/*
 * Shows either the about text or the contact details as HTML in one TextView. The choice depends
 * on the starting intent's "isAboutUs" string extra: "1" selects the about text and sets the
 * toolbar title to match. setToolBar and initUI each run the same test, so onCreate must call
 * setToolBar first, because initUI writes the title through the toolbar field that setToolBar
 * assigns.
 */
package com.torletec.mohan_traval_booking.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;

public class AboutUsActivity extends AppCompatActivity {
    /**
     * Assigned in setToolBar and used again in initUI to set the title. It is null until
     * setToolBar runs.
     */
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolBar();
        initUI();
    }

    /*
    * Init UI*/
    private void initUI() {
        TextView txtData = (TextView) findViewById(R.id.txtData);

        try {
            // A missing extra makes getStringExtra return null, so equals throws
            // NullPointerException and control jumps to the catch block below.
            if (getIntent().getStringExtra("isAboutUs").equals("1")) {
                // Line breaks come only from tags, because fromHtml treats the \n characters as
                // plain whitespace. Bullets are the &#x25cf; entity written into each item.
                txtData.setText(Html.fromHtml("<h2>Key features :<h2>\n" +
                        "<ul><li><p> &#x25cf; An ISO 9001 Certified company.</p></li>\n" +
                        "<li><p> &#x25cf; Mobile app for easy bookings.(Northway Coaches)</p></li>\n" +
                        "<li><p> &#x25cf; Track My Bus to track in real time.</p></li>\n" +
                        "<li><p> &#x25cf; Online Web Booking  - <u>www.northwaycoaches.example</u></p></li>\n" +
                        "<li><p> &#x25cf; GPS Enabled Buses.</p></li>\n" +
                        "<li><p> &#x25cf; SMS connect to passengers.</p></li>\n" +
                        "<li><p> &#x25cf; Trained , Courteous and Efficient Crew Members and Office Staff.</p></li>\n" +
                        "<li><p> &#x25cf; 24x7 back office support.</p></li></ul>\n" +
                        "<li><p> &#x25cf; Comprehensive insurance for passengers.</p></li></ul>\n" +
                        "\n" +
                        "<p>Established in 1972 Northway Coaches is a sister concern of the Larkspur Holdings companies. Our first passenger " +
                        "schedule was introduced on the Mumbai - Mangalore route in the same year. Since then there has been no looking back." +
                        "</p>\n" +
                        "\n" +
                        "<p>As pioneers in the passenger service industry we have been synonymous with our motto <b>Courtesy, Safety and Reliability" +
                        "</b>. We have established our Goodwill in the industry and have become a household name. Most of our customers " +
                        "have been travelling with us for many years and we are proud of the faith they have reposed in us.\n" +
                        "\n" +
                        "<p>IN 1995 we introduced the concept of Sleeper Coaches with the 1x1 configuration which we branded as <b>SNOOZZER</b>. " +
                        "Our customers were very happy with the idea of being able to sleep comfortably and travel. The concept caught on " +
                        "very fast and the SNOOZZER  became a very popular mode of travel. We then introduced the concept of CRUIZZER, to " +
                        "travel comfortably in our seater coaches. " +
                        "Our customers have now learned to <b>“SNOOZZE AND CRUIZZE”!!</b>. These have now become our REGISTERED TRADEMARK Names." +
                        "</p>\n" +
                        "\n" +
                        "<p>To live up to our Brand image we take great efforts to ensure that our Crew Members, Office and Maintenance staffs " +
                        "undergo rigorous training. We have a continuous programme to evaluate and improve our services. We take great effort " +
                        "to ensure that our customers are treated with utmost care.</p>\n" +
                        "\n" +
                        "<p>We are continuously striving to improve & innovate. In keeping with new trends in technology we have recently " +
                        "introduced our Mobile App which is available on Google play and App Store. The <b>Track My Bus</b> feature enables passenger and " +
                        "their families to keep track of the bus in real time.</p>\n" +
                        "\n" +
                        "<p>As another first, we have introduced mobile tabs on the buses. Our bus attendants have been trained to use these mobile tabs. " +
                        "These tabs assist them to indentify where each passenger needs to be picked up and dropped. Tabs also helps passenger to book their tickets enroute.</p>\n" +
                        "\n" +
                        "<p>We are an ISO 9001 : 2015 Certified Company. Another stride forward in our progress to strengthen the goodwill that our brand enjoys.</p>\n" +
                        "\n" +
                        "<br>"));
                // The same title setToolBar already set for this value, so both places must change
                // together if a title changes.
                toolbar.setTitle("About Us");
            } else {
                // Any non-null value other than "1" selects the contact text.
                txtData.setText(Html.fromHtml("<h2>Our Address</h2>\n" +
                        "<p>NORTHWAYCOACHES<br>" +
                        "LARKSPURHOLDINGS COMPLEX <br>" +
                        "12, Sample Street<br>" +
                        "Springfield - 000000.<br>" +
                        "Example State</p>\n" +
                        "\n" +
                        "<h2>For Enquiry</h2>\n" +
                        "Call : +910000000000<br>" +
                        "Email : contact@northwaycoaches.example<br>" +
                        "Feedback : feedback@northwaycoaches.example<br>" +
                        "Online Booking : <u>www.northwaycoaches.example</u>\n" +
                        "\n" +
                        "<h3>MOBILE APP NORTHWAYCOACHES ON GOOGLE PLAY AND THE APP STORE</h3>\n"));
                toolbar.setTitle("Contact Us");
            }
        } catch (Exception e) {
            // Reached when the extra is missing or anything above throws. It repeats the contact
            // markup from the else branch word for word, so edits to that text must be made in
            // both places. It sets no title, so the toolbar keeps the title it had before.
            txtData.setText(Html.fromHtml("<h2>Our Address</h2>\n" +
                    "<p>NORTHWAYCOACHES<br>" +
                    "LARKSPURHOLDINGS COMPLEX <br>" +
                    "12, Sample Street<br>" +
                    "Springfield - 000000.<br>" +
                    "Example State</p>\n" +
                    "\n" +
                    "<h2>For Enquiry</h2>\n" +
                    "Call : +910000000000<br>" +
                    "Email : contact@northwaycoaches.example<br>" +
                    "Feedback : feedback@northwaycoaches.example<br>" +
                    "Online Booking : <u>www.northwaycoaches.example</u>\n" +
                    "\n" +
                    "<h3>MOBILE APP NORTHWAYCOACHES ON GOOGLE PLAY AND THE APP STORE</h3>\n"));
            // The failure is only logged, and the screen stays open showing the contact text.
            e.printStackTrace();
        }
    }

    /*
    * Set up tool bar */
    private void setToolBar() {
        // Kept in the field rather than a local so that initUI can retitle it.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            // On a null extra the catch only logs, which leaves the toolbar with the title it had
            // when found in the layout.
            if (getIntent().getStringExtra("isAboutUs").equals("1")) {
                toolbar.setTitle("About Us");
            } else {
                toolbar.setTitle("Contact Us");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Installed as the action bar after its title is set. The up arrow enabled next is handled
        // in onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImageView img_home = (ImageView) findViewById(R.id.img_home);
        // The separate home image closes the screen with finish, while the up arrow goes through
        // onBackPressed.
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
            // android.R.id.home is the id of the up arrow that setDisplayHomeAsUpEnabled turned
            // on.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
