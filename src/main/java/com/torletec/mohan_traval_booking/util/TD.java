/*
 * Draws a filled oval in the given colour with white text centred on it, sized to the bounds each
 * time it is drawn; instances come only from Builder.buildRound.
 */
package com.torletec.mohan_traval_booking.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round drawable in one colour with a short text on it.
 */
public class TD extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TD(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is painted first, so the text lands on top of it.
        super.draw(canvas);
        Rect r = getBounds();
        // The text height is half the shorter side, so bounds of 100 by 80 give a size of 40 px.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        // ascent is negative and descent positive, so subtracting their half-sum moves the
        // baseline down to centre the glyphs; an ascent of -30 and a descent of 8 put it 11 px
        // below centre.
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {
        public TD buildRound(String text, int color) {
            return new TD(text, color);
        }
    }
}
