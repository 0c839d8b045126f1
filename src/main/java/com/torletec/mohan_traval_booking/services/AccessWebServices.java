/*
 * Sends HTTP requests to the booking server and returns the response body as text. Every public
 * entry point funnels into request: GETs pass no body, while JSON and form POSTs pass an encoded
 * body and its content type. Any I/O error, a non-200 status included, is caught in the entry
 * method, logged with the path or URL, and turned into a sentinel answer. Callers therefore test
 * the returned text rather than catch exceptions. The name constants below are passed as paths to
 * append to BASE_URL.
 */
package com.torletec.mohan_traval_booking.services;

import android.content.Context;

import com.torletec.mohan_traval_booking.util.LTU;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The client of the booking server. Every call blocks, so callers run it from an AsyncTask. A
 * failed request answers "fail", except getPARSEString, which answers null.
 */
public class AccessWebServices {

    private static final String TAG = "AccessWebServices";
    public static final String BASE_URL = "http://travel-booking.example/service/";

    public static final String METHOD_GET_SOURCE = "getSource";
    public static final String METHOD_GET_ROUTES = "getRoutes";
    public static final String METHOD_GET_SEATS = "getSeats";
    public static final String METHOD_GET_PICKUP = "getPickup";
    public static final String METHOD_GET_DROUPUP = "getDropup";
    public static final String METHOD_GET_MYBOOKING = "getMyBooking";
    public static final String METHOD_GET_BUS_LOCATION = "getBusLocation";
    public static final String METHOD_SET_FEEDBACK = "setFeedback";
    public static final String METHOD_SET_CONFIRM_BOOKING_NEW = "setConfirmBookingNew";
    public static final String METHOD_SET_REGISTRATION = "setRegistration";
    public static final String METHOD_GET_MISSED_MESSAGES = "getMissedMessages";
    public static final String SET_HOLD_BOOKING_NOW = "setHoldBookingNow";

    /**
     * BU compares the trimmed answer with this text to detect a failed call.
     */
    private static final String FAIL = "fail";

    public AccessWebServices(Context context) {
    }

    /**
     * GETs base URL + path.
     */
    public String upload_download(String path) {
        try {
            return request(BASE_URL + path, null, null);
        } catch (IOException e) {
            LTU.LE(TAG, path + ": " + e);
            return FAIL;
        }
    }

    /**
     * POSTs the array as JSON to base URL + path.
     */
    public String upload_download(JSONArray array, String path) {
        return upload(array, path);
    }

    public static String upload(JSONArray array, String path) {
        try {
            // The body is the array's JSON text, such as [{"name":"x"}], and String.valueOf turns
            // a null array into the text null.
            return request(BASE_URL + path, "application/json", String.valueOf(array));
        } catch (IOException e) {
            LTU.LE(TAG, path + ": " + e);
            return FAIL;
        }
    }

    /**
     * POSTs the pairs as form fields to the full URL.
     */
    public static String postData_new(String url, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Builds a urlencoded form: the pairs (a, "1 2") and (b, "x") give a=1+2&b=x, with
            // spaces becoming + and & separating the pairs.
            for (NameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as the text null through String.valueOf.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
            return request(url, "application/x-www-form-urlencoded", form.toString());
        } catch (IOException e) {
            LTU.LE(TAG, url + ": " + e);
            return FAIL;
        }
    }

    /**
     * GETs the full URL.
     */
    public static String getPARSEString(String url) {
        try {
            return request(url, null, null);
        } catch (IOException e) {
            LTU.LE(TAG, url + ": " + e);
            return null;
        }
    }

    /**
     * contentType is used only when body is non-null; a null body makes a plain GET.
     */
    private static String request(String url, String contentType, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 20 s to connect and 20 s for each read wait; a timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
                // Closing the stream completes the request body before the status is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including 201 and 204, becomes an IOException, so callers
            // get the failure answer.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // Decodes the body as UTF-8 whatever charset the server declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
