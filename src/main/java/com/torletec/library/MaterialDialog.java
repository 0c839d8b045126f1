/*
 * Builds a dialog from values collected by its nested Builder: the Builder only stores settings,
 * and build passes itself to the private constructor, which reads the fields once to fill a fixed
 * layout. The title, the message and the three buttons are hidden when their text is null, and the
 * spinner and a custom layout appear on request. Each button click goes to the one ButtonCallback
 * and then, by default, dismisses the dialog. Text and visibility are fixed at construction, but
 * the click handlers read callback and autoDismiss from the same Builder at click time.
 */
package com.torletec.library;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torletec.mohan_traval_booking.R;

/**
 * A dialog with a title, a text or a custom view, an optional spinner and up to three buttons. A
 * button without text is not shown.
 */
public class MaterialDialog extends Dialog {

    /**
     * Kept after construction because the button listeners read callback and autoDismiss from it
     * at the moment of each click.
     */
    private final Builder builder;
    private View customView;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // Must run before setContentView, since the platform rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.md_dialog);
        setText(R.id.md_title, builder.title);
        setText(R.id.md_content, builder.content);
        findViewById(R.id.md_progress).setVisibility(builder.progress ? View.VISIBLE : View.GONE);
        // Chooses the scrolling container or the plain one as the parent for the custom layout, so
        // md_dialog must contain both ids.
        ViewGroup holder = (ViewGroup) findViewById(builder.wrapInScrollView ? R.id.md_scroll : R.id.md_custom);
        // A resource id of 0 means no custom layout, and getCustomView then returns null.
        if (builder.customViewRes != 0) {
            // Inflating against the holder without attaching resolves the layout's own layout
            // attributes for that parent; the view is then added explicitly.
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, holder, false);
            holder.addView(customView);
        }
        // The codes 1, 2 and 3 select onPositive, onNegative and onNeutral in the click handler.
        setButton(R.id.md_positive, builder.positiveText, 1);
        setButton(R.id.md_negative, builder.negativeText, 2);
        setButton(R.id.md_neutral, builder.neutralText, 3);
        setCancelable(builder.cancelable);
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Only null hides the view; an empty string leaves it visible.
     */
    private void setText(int id, CharSequence text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private void setButton(int id, CharSequence text, final int which) {
        setText(id, text);
        ((Button) findViewById(id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the optional dismiss, so it can still read the dialog's
                // views.
                if (builder.callback != null) {
                    if (which == 1) {
                        builder.callback.onPositive(MaterialDialog.this);
                    } else if (which == 2) {
                        builder.callback.onNegative(MaterialDialog.this);
                    } else {
                        builder.callback.onNeutral(MaterialDialog.this);
                    }
                }
                // With autoDismiss false the dialog stays open, and the callback has to close it.
                if (builder.autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Every hook is an empty default, so a subclass overrides only the buttons it uses.
     */
    public abstract static class ButtonCallback {
        public void onPositive(MaterialDialog dialog) {
        }

        public void onNegative(MaterialDialog dialog) {
        }

        public void onNeutral(MaterialDialog dialog) {
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title, content, positiveText, negativeText, neutralText;
        private int customViewRes;
        /**
         * By default a button click dismisses the dialog, and back or outside taps may cancel it.
         */
        private boolean wrapInScrollView, progress, autoDismiss = true, cancelable = true;
        private ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Only the indeterminate spinner is drawn; max is kept for the callers' form.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        /**
         * Calls build and then Dialog.show, and returns the shown dialog so the caller can dismiss
         * it or reach its custom view.
         */
        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
