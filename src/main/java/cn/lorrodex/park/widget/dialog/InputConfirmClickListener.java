/*
 * On click, hands the input's current text to the listener when one is set, then dismisses the
 * dialog whether or not there is a listener, so the listener runs while the dialog is still
 * showing.
 */
package cn.lorrodex.park.widget.dialog;

import android.app.Dialog;
import android.view.View;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.widget.CleanableEditText;

final class InputConfirmClickListener implements View.OnClickListener {
  final DialogUtil.InputListener listener;
  final CleanableEditText input;
  final Dialog dialog;

  @Override public final void onClick(View view) {
    if (listener != null) {
      String content = ViewUtils.getTextString(input);
      listener.onInput(content);
    }

    dialog.dismiss();
  }

  InputConfirmClickListener(DialogUtil.InputListener listener, CleanableEditText input, Dialog dialog) {
    this.listener = listener;
    this.input = input;
    this.dialog = dialog;
  }
}
