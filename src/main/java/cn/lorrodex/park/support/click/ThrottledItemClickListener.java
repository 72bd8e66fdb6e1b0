/*
 * Applies the same 2000 ms gate to adapter item clicks before onThrottledItemClick runs.
 */
package cn.lorrodex.park.support.click;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

public abstract class ThrottledItemClickListener extends ThrottleBase implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater than, so a tap exactly 2000 ms after the last accepted one
        // is dropped. Rejected taps leave lastClickTime as it was, and its starting value of 0
        // lets the first tap through.
        if ((timeInMillis - lastClickTime) > 2000) {
            lastClickTime = timeInMillis;
            onThrottledItemClick(parent, view, position, id);
        }
    }

    protected abstract void onThrottledItemClick(AdapterView<?> parent, View view, int position, long id);

}
