/*
 * Dismisses the dialog given at construction on any click, whichever view was clicked.
 */
package cn.lorrodex.park.widget.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
  final Dialog dialog;

  @Override public final void onClick(View it) {
    dialog.dismiss();
  }

  DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }
}
