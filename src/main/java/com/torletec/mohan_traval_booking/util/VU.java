package com.torletec.mohan_traval_booking.util;

import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input checks. isEmailId and isContactNo answer true when the text is NOT valid, since every
 * caller rejects on true.
 */
public class VU {

    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    private static final Pattern MOBILE = Pattern.compile("[0-9]{10}");

    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean isEmailId(EditText editText) {
        return !EMAIL.matcher(editText.getText().toString().trim()).matches();
    }

    /**
     * The 10 digits of MU.CONTACT_ERROR.
     */
    public static boolean isContactNo(EditText editText) {
        return !MOBILE.matcher(editText.getText().toString().trim()).matches();
    }
}
