/*
 * Shows each array element as a wheel item's text and colours the wheel's current item apart from
 * the others. getItemView records the index being built before the base class sets the text and
 * calls configureItemView, which reads that index to pick the colour.
 */
package cn.lorrodex.park.widget.wheelview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lorrodex.park.R;
import cn.lorrodex.park.widget.wheelview.WheelView;

/**
 * Items are the array's elements; the wheel's current item is highlighted.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;
    private final WheelView wheel;
    /**
     * Set by getItemView just before the base class calls configureItemView, which compares it
     * with the wheel's current item to choose between the two colours.
     */
    private int itemIndex;

    public ArrayWheelAdapter(Context context, T[] items, WheelView wheel) {
        super(context);
        this.items = items;
        this.wheel = wheel;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items[index]);
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        itemIndex = index;
        return super.getItemView(index, cachedView, parent);
    }

    @Override
    protected void configureItemView(TextView itemTextView) {
        super.configureItemView(itemTextView);
        itemTextView.setTextColor(ContextCompat.getColor(context,
                wheel.getCurrentItem() == itemIndex ? R.color.text_normal : R.color.wheel_text_unselected));
    }
}
