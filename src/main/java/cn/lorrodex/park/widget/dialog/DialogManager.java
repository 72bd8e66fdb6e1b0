package cn.lorrodex.park.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.lorrodex.park.R;

/**
 * Process-wide holder for a single loading dialog; the nested holder class creates the instance on
 * the first getInstance() call.
 */
public final class DialogManager {

    private DialogManager() {
    }

    private static class SingletonHolder {
        private static DialogManager instance = new DialogManager();
    }

    public static DialogManager getInstance() {
        return SingletonHolder.instance;
    }
    private Dialog dialog = null;

    public void showLoading(final Activity context, String message) {

        // Any earlier dialog is dismissed first, so only one is tracked at a time.
        dismissDialog();

        dialog = new Dialog(context, 2131624156);
        dialog.setContentView(2131427433);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        if (!TextUtils.isEmpty(message)) {
            TextView text = dialog.findViewById(R.id.text);
            text.setText(message);
        }
        // Consume all keys, forwarding only the back key release to the activity
        dialog.setOnKeyListener((dialog, keyCode, event) -> {
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            context.onKeyUp(keyCode,event);
          }
          // Returning true consumes every key, so the dialog's own key handling never runs.
          return true;
        });

        dialog.show();
    }

    public void dismissAndFinish(final Activity context){
        dismissDialog();
        context.finish();
    }

    /**
     * The reference is cleared whether or not the dialog was still showing, so a dialog closed
     * another way does not keep its activity.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
