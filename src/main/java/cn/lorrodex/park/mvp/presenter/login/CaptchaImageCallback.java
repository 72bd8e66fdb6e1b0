/*
 * Acts as the Glide target for the image captcha. It closes the loading dialog that loadCaptcha
 * opened whether the image loads or fails. A loaded drawable is set on the presenter's captcha
 * ImageView, and a failure shows a toast from a string resource read through the view, which must
 * be a Context.
 */
package cn.lorrodex.park.mvp.presenter.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.widget.dialog.LoadingDialogManager;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

class CaptchaImageCallback extends CustomViewTarget<ImageView, Drawable> {

    final PhoneCheckPresenter presenter;

    CaptchaImageCallback(PhoneCheckPresenter presenter, ImageView view) {
        super(view);
        this.presenter = presenter;
    }

    /**
     * Glide's clear callback is left empty, so the view is not reset here.
     */
    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The dismissal comes before the toast, so the loading dialog closes on failure just as it
        // does on success.
        LoadingDialogManager.getInstance().dismiss();
        presenter.view.showMessage(((Context) presenter.view).getString(R.string.toast_failed_load_image));
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        LoadingDialogManager.getInstance().dismiss();
        // The drawable goes to the presenter's captchaImage, which is the same ImageView that
        // loadCaptcha passed to this target's constructor.
        presenter.captchaImage.setImageDrawable(resource);
    }
}
