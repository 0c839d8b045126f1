/*
 * Starts the launcher activity the way the system launcher does: it asks the package manager for
 * the launch intent and builds whatever class that intent names. It then prints the update
 * dialog's title, text and button and draws the dialog into a PNG. GraphicsMode NATIVE makes
 * Robolectric render real pixels, which the bitmap drawing needs.
 */
package com.torletec.mohan_traval_booking;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the launcher activity that the manifest names, as the host
 * does, prints what its screen shows and writes target/start.png. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The class comes from the intent, so a change of launcher in the manifest is followed
        // without editing this code.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch)
                .setup();
        // Relies on the launcher showing a dialog during setup; if none is shown, getLatestDialog
        // gives null and the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View decor = dialog.getWindow().getDecorView();
        System.out.println("Started " + launch.getComponent().getClassName());
        System.out.println("Title:  " + ((TextView) decor.findViewById(R.id.title_text)).getText());
        System.out.println("Text:   " + ((TextView) decor.findViewById(R.id.content_text)).getText());
        System.out.println("Button: " + ((TextView) decor.findViewById(R.id.confirm_button)).getText());
        // The bitmap takes the decor's laid-out size, and createBitmap throws if the width or
        // height is zero.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        // The target folder must already exist or the stream cannot open; the quality of 100 is
        // ignored for PNG, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
