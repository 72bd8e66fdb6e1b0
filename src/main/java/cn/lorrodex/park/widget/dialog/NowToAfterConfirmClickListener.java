/*
 * Turns the picker's selected year, month and day strings into a Date, hands it to the fragment's
 * listener, then closes the picker.
 */
package cn.lorrodex.park.widget.dialog;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

class NowToAfterConfirmClickListener extends ThrottledClickListener {
  final NowToAfterDatePickerDialogFragment fragment;

  NowToAfterConfirmClickListener(NowToAfterDatePickerDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onThrottledClick(View v) {
    // Calendar months start at 0, so a selectedMonth of "3" becomes 2, March; any non-numeric
    // field makes parseInt throw before the listener hears anything.
    Calendar calendar = new GregorianCalendar(Integer.parseInt(fragment.selectedYear), Integer.parseInt(fragment.selectedMonth) - 1,
        Integer.parseInt(fragment.selectedDay));
    fragment.listener.onDateSelected(calendar.getTime());
    fragment.dismiss();
  }
}
