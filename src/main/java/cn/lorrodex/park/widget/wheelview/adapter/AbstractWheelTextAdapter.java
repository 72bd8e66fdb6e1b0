package cn.lorrodex.park.widget.wheelview.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are TextViews: getItemView sets the item's text, then
 * configureItemView styles it, so an override may append to the text.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItemView(int index, View cachedView, ViewGroup parent) {
        TextView textView = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        textView.setText(getItemText(index));
        configureItemView(textView);
        return textView;
    }

    protected void configureItemView(TextView itemTextView) {
        itemTextView.setGravity(Gravity.CENTER);
        itemTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        itemTextView.setLines(1);
    }
}
