package cn.lorrodex.park.base.view;

import cn.lorrodex.park.util.ToastUtils;

/**
 * What every view can show; each defaults to a toast, screens override the ones they show otherwise.
 */
public interface BaseView {
    default void showMessage(String message) {
        ToastUtils.showToast(message);
    }

    default void showErrorMessage(String message) {
        ToastUtils.showToast(message);
    }

    default void showError(String message) {
        ToastUtils.showToast(message);
    }

    default void showToast(String message) {
        ToastUtils.showToast(message);
    }
}
