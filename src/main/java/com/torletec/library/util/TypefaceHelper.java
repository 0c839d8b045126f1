/*
 * Loads typefaces by file name from the app's fonts asset folder. Each successfully loaded
 * typeface is kept in one static map that all callers share, so its file is read only once per
 * process.
 */
package com.torletec.library.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {
    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<String, Typeface>();

    public static Typeface get(Context c, String name) {
        // The lock on the shared map stops two threads from both missing the same name and each
        // loading and inserting it.
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                try {
                    Typeface t = Typeface.createFromAsset(c.getAssets(),
                            String.format("fonts/%s", name));
                    cache.put(name, t);
                } catch (RuntimeException e) {
                    // A missing or unreadable asset makes createFromAsset throw, and nothing is
                    // cached for that name, so a later call tries the load again.
                    return null;
                }
            }
            return cache.get(name);
        }
    }

}
