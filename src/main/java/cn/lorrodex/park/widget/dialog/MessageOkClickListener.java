package cn.lorrodex.park.widget.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * Tells the listener, if any, then closes the dialog.
 */
final class MessageOkClickListener implements View.OnClickListener {
  final DialogUtil.ConfirmListener listener;
  final Dialog dialog;

  @Override public final void onClick(View v) {
    if (listener != null) {
      listener.onConfirm();
    }

    dialog.dismiss();
  }

  MessageOkClickListener(DialogUtil.ConfirmListener listener, Dialog dialog) {
    this.listener = listener;
    this.dialog = dialog;
  }
}
