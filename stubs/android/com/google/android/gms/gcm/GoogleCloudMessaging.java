/*
 * Stand-in for push registration (play-services-gcm is not served): gives a registration id that
 * this install keeps.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private final SharedPreferences store;

    private GoogleCloudMessaging(Context context) {
        store = context.getApplicationContext().getSharedPreferences("gcm_stand_in", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("no sender id");
        }
        String id = store.getString("registration_id", null);
        if (id == null) {
            // Here the id is made locally from a random UUID; the real client gets it from
            // Google's servers.
            id = "APA91" + UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("registration_id", id).commit();
        }
        return id;
    }
}
