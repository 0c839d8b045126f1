/*
 * Toggles the slider_description child of a slide view: hidden for slides going away, and shown
 * with a fade for the selected one.
 */
package com.torletec.library.slider.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.torletec.mohan_traval_booking.R;

/**
 * Shows the description of the slide in view and hides the others'.
 */
public class DescriptionAnimation {

    public void onCurrentItemDisappear(View slide) {
        slide.findViewById(R.id.slider_description).setVisibility(View.INVISIBLE);
    }

    public void onNextItemAppear(View slide) {
        View description = slide.findViewById(R.id.slider_description);
        description.setVisibility(View.VISIBLE);
        // Fades from transparent to opaque over 400 ms, restarting on every selection.
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(400);
        description.startAnimation(fadeIn);
    }
}
