/*
 * On click, runs the confirm callback if one is set, then passes the message's plain text to
 * PreferenceUtils.setFlag only when the check box is ticked, and last dismisses the dialog. The
 * callback runs before the flag is saved, and both happen while the dialog is still showing; with
 * the box unticked nothing is stored.
 */
package cn.lorrodex.park.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;

import cn.lorrodex.park.util.PreferenceUtils;

final class NeverNoticeClickListener implements View.OnClickListener {
  final DialogUtil.ConfirmListener listener;
  final CheckBox neverNoticeBox;
  final Context context;
  final SpannableString message;
  final Dialog dialog;

  @Override
  public final void onClick(View v) {
    if (listener != null) {
      listener.onConfirm();
    }

    if (neverNoticeBox.isChecked()) {
      PreferenceUtils.setFlag(context, message.toString());
    }

    dialog.dismiss();
  }

  NeverNoticeClickListener(DialogUtil.ConfirmListener listener, CheckBox neverNoticeBox, Context context, SpannableString message, Dialog dialog) {
    this.listener = listener;
    this.neverNoticeBox = neverNoticeBox;
    this.context = context;
    this.message = message;
    this.dialog = dialog;
  }
}
