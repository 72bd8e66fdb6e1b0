/*
 * Shows an action sheet for contract photo slot 2, with two items and a cancel label taken from
 * string resources. Position 0 goes to ContractPhotoPermissions.takePhotoTwo, which calls
 * capturePhoto2 at once or after CAMERA is granted under request code 9.
 */
package cn.lorrodex.park.mvp.view.activity.menu.mypark;

import android.view.View;

import cn.lorrodex.park.util.PhotoFileUtil;
import cn.lorrodex.park.support.click.ThrottledClickListener;
import cn.lorrodex.park.widget.dialog.ActionSheetDialog;

// Photo2 — action sheet with two choices; the first goes through the CAMERA permission check.
class UploadContractPhoto2ClickListener extends ThrottledClickListener {
    final UploadContractActivity activity;

    UploadContractPhoto2ClickListener(UploadContractActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onThrottledClick(View v) {
        new ActionSheetDialog(activity)
                .addItems(
                        activity.getString(2131558515),
                        activity.getString(2131558514))
                .setCancelText(activity.getString(2131558460))
                .setOnItemClickListener(pos -> {
                    // Only positions 0 and 1 act; any other position passed to the callback falls
                    // through both branches.
                    if (pos == 0) {
                        ContractPhotoPermissions.takePhotoTwo(activity);
                    } else if (1 == pos) {
                        // The key is stored before PhotoFileUtil.takePhoto is called. All six
                        // contract listeners write this one field, so it holds the key of the slot
                        // chosen last.
                        activity.pendingPhotoKey = "PHOTO_2";
                        PhotoFileUtil.takePhoto(activity);
                    }
                }).showSheet();
    }
}
