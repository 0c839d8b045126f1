/*
 * Gathers static Android helpers: a connectivity check, adapters for a spinner and an autocomplete
 * field, and a one-time push registration. The registration is gated by the IS_TOKEN preference.
 * It asks the messaging service for a token on a background thread and posts it with the user's
 * details to the server's registration path. It records the token and the flag on the main thread,
 * and only when the server's answer is not the failure text.
 */
package com.torletec.mohan_traval_booking.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.torletec.mohan_traval_booking.services.AccessWebServices;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Connectivity, list adapters and push registration.
 */
public class BU {

    private static final String TAG = "BU";

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void SetAdapter(Context context, Spinner spinner, ArrayList<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        // The closed spinner and its drop-down list use different platform row layouts.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Suggestions from the first letter typed.
     */
    public static void SetToAutocompleteTextView(Context context, AutoCompleteTextView view, ArrayList<String> items) {
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, items));
        view.setThreshold(1);
    }

    /**
     * Unless a token is already registered, gets one from the messaging service off the main
     * thread, sends it with the user's fields to the booking server, and keeps it on success.
     */
    public static void GcmRegistration(final Context context, final String appId, final String name, final String email,
                                       final String type, final String mobile) {
        // Once the flag is set, later calls send nothing until it is cleared.
        if (ACU.MySP.getSPBoolean(context, ACU.MySP.IS_TOKEN, false)) {
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // register blocks on the network, which is why this runs in doInBackground.
                    String token = GoogleCloudMessaging.getInstance(context).register(CommonUtilities.SENDER_ID);
                    JSONObject user = new JSONObject();
                    user.put("application_id", appId);
                    user.put("name", name);
                    user.put("email", email);
                    user.put("type", type);
                    user.put("mobile", mobile);
                    user.put("token", token);
                    // The server receives a one-element JSON array holding the user object.
                    String result = AccessWebServices.upload(new JSONArray().put(user), AccessWebServices.METHOD_SET_REGISTRATION);
                    // Only an answer equal to fail after trimming counts as failure; any other
                    // text is taken as success and yields the token.
                    return result.trim().equals("fail") ? null : token;
                } catch (Exception e) {
                    LTU.LE(TAG, "registration: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String token) {
                // Runs on the main thread; on failure nothing is stored, so the next call tries
                // again.
                if (token != null) {
                    // The token is written before the flag, so this code never sets the flag
                    // without the token stored first.
                    ACU.MySP.setSPString(context, ACU.MySP.TOKEN, token);
                    ACU.MySP.setSPBoolean(context, ACU.MySP.IS_TOKEN, true);
                }
            }
        }.execute();
    }
}
