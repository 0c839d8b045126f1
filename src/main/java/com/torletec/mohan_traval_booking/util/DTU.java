package com.torletec.mohan_traval_booking.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates: "yyyy-MM-dd" is stored, compared and sent; screens show "dd-MM-yyyy".
 */
public class DTU {

    private static final String YMD = "yyyy-MM-dd";
    private static final String DMY = "dd-MM-yyyy";

    public static String getCurrentDate() {
        return new SimpleDateFormat(YMD, Locale.US).format(new Date());
    }

    /**
     * "yyyy-MM-dd" to "dd-MM-yyyy"; text in another form comes back as it is.
     */
    public static String getddmmyyDate(String date) {
        return convert(date, YMD, DMY);
    }

    /**
     * "dd-MM-yyyy" to "yyyy-MM-dd"; text in another form comes back as it is.
     */
    public static String getyymmddDate(String date) {
        return convert(date, DMY, YMD);
    }

    private static String convert(String date, String from, String to) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat(to, Locale.US).format(in.parse(date));
        } catch (ParseException | NullPointerException e) {
            return date;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" moved by the given hours, in the same form.
     */
    public static String addHour(String dateTime, int hours) {
        SimpleDateFormat format = new SimpleDateFormat(YMD + " HH:mm:ss", Locale.US);
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(dateTime));
            calendar.add(Calendar.HOUR_OF_DAY, hours);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * The booking screen's picker: writes dd-MM-yyyy. Type 1 allows no day before today, any
     * other type no day after today.
     */
    public static void showDatePickerDialogNew(Context context, int type, TextView textView) {
        showPicker(context, type, textView, getyymmddDate(textView.getText().toString()), DMY);
    }

    /**
     * The tracking screen's picker: writes yyyy-MM-dd, with the same type rule.
     */
    public static void showDatePickerDialog(Context context, int type, TextView textView) {
        showPicker(context, type, textView, textView.getText().toString(), YMD);
    }

    private static void showPicker(Context context, int type, final TextView textView, String shown, final String outFormat) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(YMD, Locale.US).parse(shown));
        } catch (ParseException e) {
            // the picker opens on today
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day);
                textView.setText(new SimpleDateFormat(outFormat, Locale.US).format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long now = System.currentTimeMillis();
        if (type == 1) {
            dialog.getDatePicker().setMinDate(now - 1000);
        } else {
            dialog.getDatePicker().setMaxDate(now);
        }
        dialog.show();
    }
}
