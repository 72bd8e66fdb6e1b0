/*
 * An edit text whose end compound drawable works as a clear button. The drawable from the layout
 * is captured once and shown only while the field is focused and has text, and a touch released
 * over it empties the field. Focus changes and text edits both recompute whether it is visible, so
 * clearing the text fires the watcher, which hides the icon.
 */
package cn.lorrodex.park.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.lorrodex.park.support.listener.SimpleTextWatcher;

public class CleanableEditText extends androidx.appcompat.widget.AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        super(context);
        setUpClearDrawable();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpClearDrawable();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpClearDrawable();
    }

    private void setUpClearDrawable() {
        // Index 2 of the relative drawables is the end slot. It is saved before being hidden so it
        // can be put back later; if the layout sets no drawable there, the icon never appears.
        clearDrawable = getCompoundDrawablesRelative()[2];
        setOnFocusChangeListener(new FocusClearListener());
        addTextChangedListener(new ClearTextWatcher());
        setClearDrawableVisible(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Touch released over the clear icon area
                boolean onClearIcon =
                        event.getX() > (getWidth() - getTotalPaddingRight())
                                && (event.getX() < ((getWidth() - getPaddingRight())));
                if (onClearIcon) {
                    setText("");
                }
                break;
        }
        // The event still goes to the superclass, so normal cursor and focus handling runs after a
        // clear.
        return super.onTouchEvent(event);
    }

    public void setClearDrawableVisible(boolean visible) {
        Drawable rightDrawable = visible ? clearDrawable : null;
        // The other three drawables are read again and kept, so only the end slot changes.
        setCompoundDrawablesRelative(
                getCompoundDrawablesRelative()[0],
                getCompoundDrawablesRelative()[1],
                rightDrawable,
                getCompoundDrawablesRelative()[3]
        );
    }

    private class FocusClearListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                boolean hasText = !TextUtils.isEmpty(getText());
                setClearDrawableVisible(hasText);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }

    private class ClearTextWatcher extends SimpleTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            boolean hasText = !TextUtils.isEmpty(getText());
            setClearDrawableVisible(hasText);
        }

    }

}
