package cn.lorrodex.park.widget.dialog;

import android.view.View;

import cn.lorrodex.park.support.click.ThrottledClickListener;

/**
 * Reports the picked item, if the host listens, then closes the picker.
 */
class BottomPickerConfirmClickListener extends ThrottledClickListener {
  final BottomPickerDialogFragment fragment;

  BottomPickerConfirmClickListener(BottomPickerDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override protected void onThrottledClick(View v) {
    if (fragment.listener != null) {
      fragment.listener.onPicked(fragment.selectedItem, fragment.selectedIndex);
    }
    fragment.dismiss();
  }
}
