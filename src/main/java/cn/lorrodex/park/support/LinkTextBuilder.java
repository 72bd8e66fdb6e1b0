/*
 * Builds text in which chosen ranges are drawn in a resource color without underline and pass taps
 * to a listener, then installs it on a TextView. Each addLink call adds a span to the one
 * SpannableString the builder holds.
 */
package cn.lorrodex.park.support;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.lorrodex.park.support.click.ThrottledClickListener;

public class LinkTextBuilder {

    private Context context;
    private SpannableString text;

    public LinkTextBuilder(Context context, String text) {
        this.context = context;
        this.text = new SpannableString(text);
    }

    public LinkTextBuilder addLink(int start, int end, @ColorRes int colorRes, ThrottledClickListener listener) {
        // start and end are character offsets into the text, with end exclusive; offsets outside
        // it make setSpan throw.
        text.setSpan(new ColorClickableSpan(colorRes, listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public LinkTextBuilder addLink(int start, int end, @ColorRes int colorRes) {
        return addLink(start, end, colorRes, null);
    }

    public LinkTextBuilder applyTo(TextView view) {
        // Without LinkMovementMethod, onClick on the spans is never called; the transparent color
        // hides the highlight on the pressed range.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
        view.setText(this.text);
        return this;
    }

    public SpannableString getText() {
        // Returns the builder's own spannable, so later addLink calls also change text already
        // handed out.
        return text;
    }

    private class ColorClickableSpan extends ClickableSpan {

        private int colorRes;
        private ThrottledClickListener listener;

        ColorClickableSpan(int colorRes, ThrottledClickListener listener) {
            this.colorRes = colorRes;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View view) {
            // A link added without a listener is still colored but ignores taps.
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            // The color is resolved from the outer builder's context each time the span is drawn.
            ds.setColor(ContextCompat.getColor(context, colorRes));
            ds.setUnderlineText(false);
        }
    }
}
