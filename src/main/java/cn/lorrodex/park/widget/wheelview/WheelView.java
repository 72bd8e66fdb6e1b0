package cn.lorrodex.park.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.lorrodex.park.widget.wheelview.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the current item in the middle of VISIBLE_ITEMS rows. Dragging by one
 * row height moves the current item by one; tapping a row selects it. Every change of the current
 * item, whether by touch or setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private float lastY;
    private boolean dragged;

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter's items is ignored.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    /**
     * Rows outside the items keep their height but stay invisible, so the current item stays in
     * the middle.
     */
    private void rebuild() {
        removeAllViews();
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            boolean inRange = i >= 0 && i < adapter.getItemsCount();
            View item = adapter.getItemView(inRange ? i : currentItem, null, this);
            item.setVisibility(inRange ? VISIBLE : INVISIBLE);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The bottom sheet around the wheel must not take the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rowHeight > 0 && Math.abs(event.getY() - lastY) >= rowHeight) {
                    int rows = (int) ((lastY - event.getY()) / rowHeight);
                    lastY -= rows * rowHeight;
                    dragged = true;
                    setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + rows)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged && rowHeight > 0) {
                    setCurrentItem(currentItem + (int) (event.getY() / rowHeight) - VISIBLE_ITEMS / 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
