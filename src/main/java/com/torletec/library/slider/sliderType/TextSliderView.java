/*
 * Inflates a new slide layout on each getView call and fills in its description text and image.
 */
package com.torletec.library.slider.sliderType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;

/**
 * A slide showing its image with its description text.
 */
public class TextSliderView extends BaseSliderView {

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Inflated with no parent, so the layout root gets its layout parameters when the pager
        // adds it.
        View view = LayoutInflater.from(context).inflate(R.layout.slider_text, null);
        ((TextView) view.findViewById(R.id.slider_description)).setText(getDescription());
        bindImage((ImageView) view.findViewById(R.id.slider_image));
        return view;
    }
}
