/*
 * Digit-code entry made of a zero-width EditText followed by LENGTH TextView boxes. The EditText
 * holds the real text. Its watcher copies one character into each box and, once the text reaches
 * LENGTH, passes it to the callback. A click on the row opens the keyboard for the EditText.
 * clear() empties the EditText, which blanks the boxes through the same watcher without firing the
 * callback.
 */
package cn.lorrodex.park.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;
import cn.lorrodex.park.util.KeyboardUtils;

/**
 * Row of LENGTH digit boxes fed by a hidden EditText. When the last digit is typed, the whole code
 * goes to the OnInputCallback. Tapping the row brings up the keyboard.
 */
public class NumberInputView extends LinearLayout {

    public static final int LENGTH = 6;

    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private OnInputCallback onInputCallback;

    public interface OnInputCallback {
        void onInput(String code);
    }

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter caps input at LENGTH, so the callback fires whenever the text fills up again,
        // for example after a delete and retype.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Width 0 with no weight keeps the EditText in the layout for focus and input while it
        // takes no space.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT));
        // 44dp in pixels sets the box height. Each box gets a size / 8 margin on both sides and
        // weight 1, so the boxes share the width equally.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            boxes[i].setTextColor(ContextCompat.getColor(context, R.color.text_normal));
            boxes[i].setBackgroundResource(R.drawable.shape_corner_border_grid_normal);
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(size / 8, 0, size / 8, 0);
            addView(boxes[i], params);
        }
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < s.length() ? String.valueOf(s.charAt(i)) : "");
                }
                if (s.length() == LENGTH && onInputCallback != null) {
                    onInputCallback.onInput(s.toString());
                }
            }
        });
        setOnClickListener(v -> KeyboardUtils.showKeyboard(editText));
    }

    public void setOnInputCallback(OnInputCallback onInputCallback) {
        this.onInputCallback = onInputCallback;
    }

    public void clear() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }
}
