/*
 * Shows a long, centred toast with a custom inflated layout. It is built from the static
 * application context, so callers need no Context. showToastResource resolves a string resource
 * and passes it to showToast.
 */
package cn.lorrodex.park.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import cn.lorrodex.park.R;

import cn.lorrodex.park.application.ParkApplication;

public final class ToastUtils {

        public static void showToast(String message) {
            // Inflated with no parent; the layout must contain R.id.text for the message.
            View view = LayoutInflater.from(ParkApplication.appContext).inflate(2131427489, null);
            ((TextView) view.findViewById(R.id.text)).setText(message);
            // Relies on ParkApplication.appContext, which is set in the application's onCreate.
            Toast toast = new Toast(ParkApplication.appContext);
            // Centred, then shifted by 12 pixels on x and 20 on y.
            toast.setGravity(Gravity.CENTER, 12, 20);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(view);
            toast.show();
        }

    public static void showToastResource(@StringRes int msgResId) {
        String message = ParkApplication.appContext.getString(msgResId);
        showToast(message);
    }

}
