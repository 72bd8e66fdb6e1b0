package cn.lorrodex.park.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.lorrodex.park.R;

/**
 * Process-wide loading dialog for network requests: ResponseObserver shows it when a request
 * starts and dismisses it when the request ends. Only one dialog is up at a time.
 */
public class RequestLoadingDialogManager {

    private static final RequestLoadingDialogManager INSTANCE = new RequestLoadingDialogManager();

    private Dialog dialog;

    protected RequestLoadingDialogManager() {
    }

    public static RequestLoadingDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The context must be an Activity. A dialog that is already showing is kept.
     */
    public void show(Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
