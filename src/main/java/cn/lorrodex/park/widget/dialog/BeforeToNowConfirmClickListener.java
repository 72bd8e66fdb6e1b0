/*
 * Confirm button of the year-and-month picker. It reads the fragment's selectedYear, selectedMonth
 * and listener fields, and it closes the picker whether or not a listener is set.
 */
package cn.lorrodex.park.widget.dialog;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

class BeforeToNowConfirmClickListener extends ThrottledClickListener {
  final BeforeToNowDatePickerDialogFragment fragment;

  BeforeToNowConfirmClickListener(BeforeToNowDatePickerDialogFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Reports the first day of the picked month ("03" is Calendar month 2), then closes the picker.
   */
  @Override protected void onThrottledClick(View v) {
    if (fragment.listener != null) {
      // Both strings must be numeric, or parseInt throws NumberFormatException; the resulting date
      // is at midnight.
      Calendar calendar = new GregorianCalendar(Integer.parseInt(fragment.selectedYear),
          Integer.parseInt(fragment.selectedMonth) - 1, 1);
      fragment.listener.onDateSelected(calendar.getTime());
    }
    fragment.dismiss();
  }
}
