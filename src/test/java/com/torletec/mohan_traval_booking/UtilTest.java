/*
 * Checks input validation, date conversion and the web-service client's failure answers without
 * starting any screen. The failure test aims at port 9 on the local host and at unknown method
 * names, with no server started. It expects the string fail, or null, back.
 */
package com.torletec.mohan_traval_booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torletec.mohan_traval_booking.services.AccessWebServices;
import com.torletec.mohan_traval_booking.util.VU;
import com.torletec.mohan_traval_booking.util.DTU;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * The checks and conversions that the screens rest on, and the client's answer when no server
 * answers.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * Builds an EditText on the application context, because the checks take a field rather than a
     * string.
     */
    private static EditText field(String text) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText(text);
        return field;
    }

    @Test
    public void inputChecksAnswerTrueForInvalidText() {
        // Each check answers true when the text is invalid. Blank text counts as empty. Ten digits
        // pass even with spaces around them, but nine digits, eleven digits or letters fail. An
        // address needs an at sign followed by a dotted domain.
        assertTrue(VU.isEmpty(field("   ")));
        assertFalse(VU.isContactNo(field(" 9876543210 ")));
        assertTrue(VU.isContactNo(field("987654321")));
        assertTrue(VU.isContactNo(field("98765432101")));
        assertTrue(VU.isContactNo(field("98765abc10")));
        assertFalse(VU.isEmailId(field("asha.patil@mail.example.com")));
        assertTrue(VU.isEmailId(field("asha@localhost")));
        assertTrue(VU.isEmailId(field("asha.example.com")));
    }

    @Test
    public void datesConvertBothWaysAndAddHoursAcrossMidnight() {
        // The current date is yyyy-MM-dd, and the next two calls convert to and from dd-MM-yyyy.
        assertTrue(DTU.getCurrentDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("05-03-2026", DTU.getddmmyyDate("2026-03-05"));
        assertEquals("2026-03-05", DTU.getyymmddDate("05-03-2026"));
        // Adding 2 hours to 23:30 rolls into the next day at 01:30; subtracting 2 hours from 00:15
        // on the first of January goes back to 22:15 on the last day of the previous year.
        assertEquals("2026-12-19 01:30:00", DTU.addHour("2026-12-18 23:30:00", 2));
        assertEquals("2026-12-31 22:15:00", DTU.addHour("2027-01-01 00:15:00", -2));
    }

    @Test
    public void clientAnswersFailWhenNoServerAnswers() {
        // postData_new, upload_download and upload answer the string fail when nothing answers,
        // while getPARSEString answers null.
        assertEquals("fail", AccessWebServices.postData_new("http://127.0.0.1:9/checksum",
                Collections.singletonList(new BasicNameValuePair("ORDER_ID", "1"))));
        assertNull(AccessWebServices.getPARSEString("http://127.0.0.1:9/popup_image.php"));
        assertEquals("fail", new AccessWebServices(null).upload_download("noSuchMethod"));
        assertEquals("fail", AccessWebServices.upload(new JSONArray(), "noSuchMethod"));
    }
}
