/*
 * Drives the launch screen and the login screen under Robolectric and checks what they show, what
 * they start and what they store. The launch test builds the splash activity in stages, so the
 * image animation can be checked after create and the update dialog after the later lifecycle
 * steps. The login tests click a button and then read the stored profile back through ACU.MySP.
 * Started intents come from the activity's shadow through TestSupport.nextStarted, and each call
 * removes the intent it returns.
 */
package com.torletec.mohan_traval_booking;

import static com.torletec.mohan_traval_booking.TestSupport.dialogText;
import static com.torletec.mohan_traval_booking.TestSupport.nextStarted;
import static com.torletec.mohan_traval_booking.TestSupport.text;
import static com.torletec.mohan_traval_booking.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.torletec.mohan_traval_booking.activity.DashboardActivity;
import com.torletec.mohan_traval_booking.activity.login.LogInActivity;
import com.torletec.mohan_traval_booking.util.ACU;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launcher's update prompt, registration and the guest path.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAndLoginTest {

    @Test
    public void updatePromptOpensTheStorePage() {
        // Only create() has run at this point, and the image must already carry an animation;
        // start, resume and visible run separately on the next line.
        ActivityController<SplashActivity> launch = Robolectric.buildActivity(SplashActivity.class).create();
        assertNotNull(launch.get().findViewById(R.id.img).getAnimation());
        SplashActivity splash = launch.start().resume().visible().get();
        // The update dialog must be showing once the activity is visible; dialogText reads from
        // whichever dialog was shown last.
        assertEquals("Update", dialogText(R.id.title_text));
        assertEquals("New Version Available Please update application", dialogText(R.id.content_text));
        assertEquals("Take me there", dialogText(R.id.confirm_button));

        // Tapping confirm must start a view intent for the app's store listing; nextStarted
        // returns it, or null if nothing was started.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.northwaycoaches", store.getDataString());
    }

    @Test
    public void registrationStoresTheProfileAndOpensTheDashboard() {
        // setupActivity runs create through visible, so the form is ready to type into.
        LogInActivity login = Robolectric.setupActivity(LogInActivity.class);
        ((EditText) login.findViewById(R.id.activity_login_edt_email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.activity_login_edt_mobile)).setText("9876543210");
        // The name is left empty, so the check must stop here with a toast and start nothing,
        // which the null from nextStarted shows.
        login.findViewById(R.id.activity_login_txt_btn_registration).performClick();
        assertEquals("User name can not be empty!", toast());
        assertNull(nextStarted(login));

        ((EditText) login.findViewById(R.id.activity_login_edt_name)).setText(" Asha ");
        // With spaces around the name, registration goes through, and the stored name must be
        // trimmed to Asha.
        login.findViewById(R.id.activity_login_txt_btn_registration).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Asha", ACU.MySP.getSPString(login, ACU.MySP.USER_NAME, ""));
        assertEquals("asha@example.com", ACU.MySP.getSPString(login, ACU.MySP.USER_EMAIL, ""));
        assertEquals("9876543210", ACU.MySP.getSPString(login, ACU.MySP.USER_NO, ""));
        // Registration stores login status "1" while the guest path below stores "2", so this
        // value tells the two apart.
        assertEquals("1", ACU.MySP.getSPString(login, ACU.MySP.LOGIN_STATUS, ""));
    }

    @Test
    public void guestPathStoresGuest() {
        LogInActivity login = Robolectric.setupActivity(LogInActivity.class);
        // No field is filled here, because the guest button needs none and stores the name Guest
        // itself.
        login.findViewById(R.id.activity_login_txt_btn_guest_user).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Guest", ACU.MySP.getSPString(login, ACU.MySP.USER_NAME, ""));
        assertEquals("2", ACU.MySP.getSPString(login, ACU.MySP.LOGIN_STATUS, ""));
    }
}
