/*
 * Shows or hides the soft keyboard through InputMethodManager, either for a given view or for
 * whichever view has focus in an activity.
 */
package cn.lorrodex.park.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Objects;

public final class KeyboardUtils {

    public static void hideKeyboard(View view, Context context) {
        // requireNonNull makes a missing input method service throw NullPointerException here
        // instead of returning quietly.
        Objects.requireNonNull((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        // Runs 50 ms later on the view's message queue. Focus is requested first because
        // showSoftInput acts on the focused view.
        view.postDelayed(() -> {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                view.requestFocus();
                manager.showSoftInput(view, 0);
            }
        }, 50L);
    }

    public static void hideKeyboardInActivity(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no input method is active or the activity has no focused view.
        if (inputMethodManager.isActive()) {
            View localView = activity.getCurrentFocus();
            if (localView != null) {
                inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), 0);
            }
        }
    }

}
