/*
 * Collects a slide's settings through chained setters and leaves building the view to subclasses,
 * which call bindImage to put the image into their ImageView.
 */
package com.torletec.library.slider.sliderType;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.torletec.mohan_traval_booking.util.IU;

/**
 * One slide: an image loaded from a URL, a description and a bundle of extras.
 */
public abstract class BaseSliderView {

    public enum ScaleType {Fit}

    protected final Context context;
    private String description, url;
    private ScaleType scaleType = ScaleType.Fit;
    private Bundle bundle;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    /**
     * The setters return this typed as BaseSliderView, so a chain continues with the base type
     * after the first call.
     */
    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getDescription() {
        return description;
    }

    protected void bindImage(ImageView imageView) {
        // FIT_XY stretches the image to fill the view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Returns at once; the image appears when the background fetch finishes.
        IU.ImageLoader_new(context, url, imageView);
    }

    public abstract View getView();
}
