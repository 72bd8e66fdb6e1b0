package cn.lorrodex.park.mvp.view.activity.share;

import cn.lorrodex.park.util.ViewUtils;
import cn.lorrodex.park.support.listener.SimpleTextWatcher;

/**
 * Text watcher that keeps the typed text of {@link UnableParkActivity} up to date.
 */
class UnableParkPlateWatcher extends SimpleTextWatcher {
    final UnableParkActivity activity;

    UnableParkPlateWatcher(UnableParkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, so the value matches what the submit check reads.
        activity.plateNumber = ViewUtils.getTextString(activity.plateEdit);
    }
}
