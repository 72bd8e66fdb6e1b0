package cn.lorrodex.park.widget.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The close icon of the detailed dialog: closes it with no callback.
 */
final class CloseClickListener implements View.OnClickListener {
  final Dialog dialog;

  @Override public final void onClick(View v) {
    dialog.dismiss();
  }

  CloseClickListener(Dialog dialog) {
    this.dialog = dialog;
  }
}
