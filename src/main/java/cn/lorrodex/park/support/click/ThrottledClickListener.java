/*
 * Passes a view click on to onThrottledClick only when more than 2000 ms have passed since the
 * last click this listener instance accepted; other clicks are dropped.
 */
package cn.lorrodex.park.support.click;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener extends ThrottleBase implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        if ((timeInMillis - lastClickTime) > 2000) {
            lastClickTime = timeInMillis;
            onThrottledClick(v);
        }
    }

    protected abstract void onThrottledClick(View v);

}
