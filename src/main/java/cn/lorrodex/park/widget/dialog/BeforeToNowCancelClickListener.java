package cn.lorrodex.park.widget.dialog;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Closes the year and month picker without notifying any listener.
 */
class BeforeToNowCancelClickListener extends ThrottledClickListener {
  final BeforeToNowDatePickerDialogFragment fragment;

  BeforeToNowCancelClickListener(BeforeToNowDatePickerDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onThrottledClick(View v) {
    fragment.dismiss();
  }
}
