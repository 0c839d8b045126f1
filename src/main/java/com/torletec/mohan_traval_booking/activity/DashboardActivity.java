/*
 * Runs the main screen: on creation it sets up the toolbar and navigation drawer, starts a
 * background fetch for a popup image, wires four tiles to their screens, fills the drawer header
 * from stored preferences and builds a banner slider from local database rows. Drawer choices all
 * go through navigate, which both the first setup and onNavigationItemSelected call with the id
 * kept in mSelectedId. The popup fetch shows a progress dialog, and its result is parsed on the UI
 * thread and handed to the static showImagePrivew.
 */
package com.torletec.mohan_traval_booking.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletec.library.slider.SliderLayout;
import com.torletec.library.slider.animations.DescriptionAnimation;
import com.torletec.library.slider.sliderType.BaseSliderView;
import com.torletec.library.slider.sliderType.TextSliderView;
import com.torletec.mohan_traval_booking.R;
import com.torletec.mohan_traval_booking.activity.booking.BookingActivity;
import com.torletec.mohan_traval_booking.activity.booking.FindMyBusActivity;
import com.torletec.mohan_traval_booking.activity.booking.MyBookingActivity;
import com.torletec.mohan_traval_booking.activity.login.LogInActivity;
import com.torletec.mohan_traval_booking.database.DataBaseHelper;
import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.ACU;
import com.torletec.mohan_traval_booking.util.BU;
import com.torletec.mohan_traval_booking.util.IU;
import com.torletec.mohan_traval_booking.util.LTU;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the drawer's item listener in setUpNavigationView, so drawer taps arrive in
 * onNavigationItemSelected.
 */
public class DashboardActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * Assigned in setSlider during onCreate, so onResume can use it because onCreate always runs
     * first.
     */
    SliderLayout mDemoSlider;

    private Toolbar mToolbar;
    private NavigationView mDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    /**
     * Holds the menu id last passed to navigate.
     */
    private int mSelectedId;
    private boolean mUserSawDrawer = false;
    /**
     * Preference key whose true value means the drawer was already shown once.
     */
    private static final String FIRST_TIME = "first_time";
    private static final String SELECTED_ITEM_ID = "selected_item_id";
    private Intent intent;
    Context context;
    private DataBaseHelper dh;
    TextView txtUser, txtEmail;
    private String TAG = "DashboardActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // Set before any helper runs, because the database helper, the preferences reads and the
        // progress dialog in getPopupData all use it.
        context = this;
        dh = new DataBaseHelper(context);
        // The toolbar must exist first, because the drawer toggle built in setUpNavigationView is
        // bound to mToolbar.
        setUpToolBar();
        setUpNavigationView(savedInstanceState);
        // execute runs onPreExecute on this thread at once, so the progress dialog opens while
        // onCreate is still running.
        getPopupData();

        LinearLayout llbooking = (LinearLayout) findViewById(R.id.llbooking);
        llbooking.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(DashboardActivity.this, BookingActivity.class));
            }
        });

        LinearLayout llmybooking = (LinearLayout) findViewById(R.id.llmybooking);
        llmybooking.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(DashboardActivity.this, MyBookingActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });

        LinearLayout llfindbus = (LinearLayout) findViewById(R.id.llfindbus);
        llfindbus.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                intent = new Intent(DashboardActivity.this, FindMyBusActivity.class);
                intent.putExtra("type","2");
                startActivity(intent);
            }
        });

        LinearLayout lldeals = (LinearLayout) findViewById(R.id.lldeals);
        lldeals.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(DashboardActivity.this, DealsActivity.class));
           }
        });



        txtUser = (TextView) findViewById(R.id.layout_drawer_header_txt_name);
        txtEmail = (TextView) findViewById(R.id.layout_drawer_header_txt_email);
        try {
            // If no name or email is stored, the header shows "Guest" and "-"; any failure is only
            // printed and leaves the layout's own text.
            txtUser.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "Guest"));
            txtEmail.setText(ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "-"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setSlider();


        // Passes the stored name, email and number, each with a fallback of its own when nothing
        // is stored.
        BU.GcmRegistration(context,"1",ACU.MySP.getSPString(context, ACU.MySP.USER_NAME, "Guest"),ACU.MySP.getSPString(context, ACU.MySP.USER_EMAIL, "guest@gmail.com"),"3",ACU.MySP.getSPString(context, ACU.MySP.USER_NO, "9999999999"));
    }


    private void setSlider()
    {
        mDemoSlider = (SliderLayout) findViewById(R.id.slider);
        // Keyed by banner title, so slides appear in title order and a repeated title keeps only
        // the last row's image; for example rows B→u1, A→u2, A→u3 give two slides, A with u3 then
        // B with u1.
        TreeMap<String,String> url_maps = new TreeMap<String, String>();

        Cursor c = dh.getAllDetailsActive("tbl_banners");
        while(c.moveToNext())
        {
            // The empty-string prefix turns a null title into the text "null", so such a row still
            // becomes a slide.
            url_maps.put(""+c.getString(c.getColumnIndex("title")),c.getString(c.getColumnIndex("image_url")));
        }
        c.close();

        for(String name : url_maps.keySet())
        {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",name);

            mDemoSlider.addSlider(textSliderView);
        }
        // Transformer, indicator, animation and duration are set after all slides are added.
        mDemoSlider.setPresetTransformer("Default");
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(3000);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Passes the same duration again each time the screen comes back to the front.
        mDemoSlider.setDuration(3000);
    }

    private void setUpNavigationView(Bundle savedInstanceState)
    {
        mDrawer = (NavigationView) findViewById(R.id.main_drawer);
        mDrawer.setNavigationItemSelectedListener(this);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Syncs the toggle icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // Without a saved state the Home item is used, which opens no screen. navigate closes the
        // drawer, so it runs before the first-time opening below.
        mSelectedId = savedInstanceState == null ? R.id.navigation_item_1 : savedInstanceState.getInt(SELECTED_ITEM_ID);
        navigate(mSelectedId);

        // On a fresh install the preference is absent and reads false, so the drawer opens once
        // and the flag is then stored.
        if (!didUserSeeDrawer())
        {
            showDrawer();
            markDrawerSeen();
        }
        else
        {
            hideDrawer();
        }
    }

    private void setUpToolBar()
    {
        mToolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(mToolbar);
    }

    private boolean didUserSeeDrawer()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        mUserSawDrawer = sp.getBoolean(FIRST_TIME, false);
        return mUserSawDrawer;
    }

    private void markDrawerSeen()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        mUserSawDrawer = true;
        // apply writes in the background, so the flag is in memory at once but may reach disk
        // later.
        sp.edit().putBoolean(FIRST_TIME, mUserSawDrawer).apply();
    }

    private void showDrawer()
    {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    private void hideDrawer()
    {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    private void navigate(int itemId)
    {
        // Closing first means the drawer is already shut when the user comes back from the started
        // screen.
        mDrawerLayout.closeDrawer(Gravity.START);
        Intent intent;

        switch (itemId)
        {
            case R.id.navigation_item_1:
                // Home Selected
                break;

            case R.id.navigation_item_2:
                // Profile Selected
                if(ACU.MySP.getSPString(context,ACU.MySP.LOGIN_STATUS, "").equals("2")) {
                    LTU.TIS(context,TAG,"Please login first to update profile.!");
                }else {
                    startActivity(new Intent(DashboardActivity.this,ProfileActivity.class));
                }
                break;

            case R.id.navigation_item_3:
                // Notification Selected
                startActivity(new Intent(DashboardActivity.this,NotificationActivity.class));
                break;

            case R.id.navigation_item_4:
                // FeedBack Selected
                startActivity(new Intent(DashboardActivity.this,FeedBackActivity.class));
                break;

            case R.id.navigation_item_5:
                // Cancellation Policy Selected
                startActivity(new Intent(DashboardActivity.this,CanclellationActivity.class));
                break;

            case R.id.navigation_item_6:
                // About Us Selected
                intent = new Intent(DashboardActivity.this,AboutUsActivity.class);
                intent.putExtra("isAboutUs", "1");
                startActivity(intent);
                break;

            case R.id.navigation_item_7:
                // Contact US Selected
                startActivity(new Intent(DashboardActivity.this,ContactUsActivity.class));
                break;

            case R.id.navigation_item_8:
                // Log Out Selected
                startActivity(new Intent(DashboardActivity.this, LogInActivity.class));
                ACU.MySP.setSPString(DashboardActivity.this, ACU.MySP.LOGIN_STATUS,"0");
                DataBaseHelper dataBaseHelper = new DataBaseHelper(DashboardActivity.this);
                DataBaseHelper.DBB.delete();
                ACU.MySP.setSPBoolean(context,"is_token",false);
                finish();
                break;

            default:
                // Any id without its own case, such as the 0 that getInt returns when the saved
                // state has no SELECTED_ITEM_ID, only shows this message.
                LTU.TIS(context,TAG,"Coming soon...!");
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem)
    {
        // Returning true keeps the tapped item shown as checked.
        menuItem.setChecked(true);
        mSelectedId = menuItem.getItemId();
        navigate(mSelectedId);
        return true;
    }

    // -------------------- Details Privew info -------------------------------//
    public static void showImagePrivew(final Context context, String imgURL)
    {
        try
        {
            // The cast needs an Activity context; any other kind throws, and the catch below only
            // prints it.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.popup_imageprivew, null);
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogLayout);
            // show is called before the size is set because the dialog window only has its
            // attributes after it is shown.
            final AlertDialog aDialog = builder.show();

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(aDialog.getWindow().getAttributes());

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels; // heightPixels = size of the Screen
            int width = dm.widthPixels; // widthPixels = size of the Screen

            // Full screen width and half its height; a 1080×1920 screen gives a 1080×960 dialog.
            lp.width = width;
            lp.height = height / 2;
            lp.x = 10;
            lp.y = 10;
            aDialog.getWindow().setAttributes(lp);
            // Touches outside do not close it; the close icon below dismisses it.
            aDialog.setCanceledOnTouchOutside(false);

            // Loading image from link
            ImageView iv_privew = (ImageView) dialogLayout.findViewById(R.id.iv_privew);
            IU.ImageLoader_new(context, imgURL, iv_privew);


            ImageView iv_close = (ImageView) dialogLayout.findViewById(R.id.iv_close);

            iv_close.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    aDialog.dismiss();
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void getPopupData()
    {
        new AsyncTask<String, Void, String>()
        {
            ProgressDialog pDialog;
            JSONObject jsonObject;

            protected void onPreExecute()
            {
                LTU.LI(TAG, "UploadFileToServer in onPreExecute");
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please Wait While Checking Details from Server...");
                // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                pDialog.setCancelable(false);
                pDialog.show();
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... urls)
            {
                LTU.LE(TAG, "inside Boolean doInBackground");
                // Runs on a background thread; the string it returns goes straight to
                // onPostExecute on the UI thread.
                String resp = AccessWebServices.getPARSEString("http://travel-booking.example/service/popup_image.php");
                return resp;
            }

            @Override
            protected void onPostExecute(String result)
            {
                // A screen destroyed meanwhile (rotated or closed) has lost the dialog's window.
                if (isDestroyed())
                {
                    return;
                }
                pDialog.dismiss();
                Log.e("Activity_RESULT", " " + result);
                // A null result only closes the progress dialog and shows no popup.
                if (result != null)
                {
                    try {
                        JSONArray jsonArray = new JSONArray(result.toString());
                        // Only the first element is used; an empty array or a missing
                        // "pop_up_image" throws JSONException, which is printed, and no popup
                        // appears.
                        JSONObject c = jsonArray.getJSONObject(0);
                        String pop_up_image = c.getString("pop_up_image");
                        showImagePrivew(context,pop_up_image);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                super.onPostExecute(result);
            }
        }.execute();


    }



}
