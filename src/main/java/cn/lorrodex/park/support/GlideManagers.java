/*
 * Static entry points that return Glide's request manager cast to GlideRequestManager so callers
 * reach its typed builders; a plain RequestManager would throw ClassCastException.
 */
package cn.lorrodex.park.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideManagers {
    @NonNull
    public static GlideRequestManager with(@NonNull Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    @NonNull
    public static GlideRequestManager with(@NonNull FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
