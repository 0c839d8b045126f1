/*
 * Starts a background fetch of the URL's bytes, decodes them into a Bitmap, and sets it on the
 * ImageView back on the main thread.
 */
package com.torletec.mohan_traval_booking.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Image from a URL into an ImageView, fetched off the main thread. A failed fetch leaves the view
 * as it was.
 */
public class IU {

    public static void ImageLoader_new(Context context, final String url, final ImageView imageView) {
        // The thread-pool executor lets several images load at once instead of queuing behind
        // other AsyncTasks.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream returns null for data that is not an image, and onPostExecute
                    // skips that case.
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LTU.LE("IU", "image " + url + ": " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
