/*
 * Closes the date picker on a click without reporting anything to the fragment's listener.
 */
package cn.lorrodex.park.widget.dialog;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

class NowToAfterCancelClickListener extends ThrottledClickListener {
  final NowToAfterDatePickerDialogFragment fragment;

  NowToAfterCancelClickListener(NowToAfterDatePickerDialogFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The selected year, month and day fields are left as they were.
   */
  @Override protected void onThrottledClick(View v) {
    fragment.dismiss();
  }
}
