/*
 * Covariant RequestOptions whose chained setters return GlideRequestOptions, so option chains keep
 * this type; GlideRequestManager wraps plain options into it. Each setter casts the superclass
 * result, which must be an instance of this class for the cast to hold, while lock returns this
 * directly. lock and autoClone govern whether later setters change this object or a copy of it.
 */
package cn.lorrodex.park.support;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @NonNull
    public GlideRequestOptions lock() {
        // Once locked, these options refuse further changes unless auto-clone is on, in which case
        // setters work on a copy.
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions onlyRetrieveFromCache(boolean set) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(set);
    }

    @CheckResult
    @Override
    public GlideRequestOptions clone() {
        // Object.clone keeps the runtime class, so the copy passes the cast.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float aFloat) {
        // aFloat must lie from 0 to 1; 1 keeps the full target size.
        return (GlideRequestOptions) super.sizeMultiplier(aFloat);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority Priority) {
        return (GlideRequestOptions) super.priority(Priority);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions placeholder(@DrawableRes int i) {
        // i is a drawable resource id that is shown while the load runs.
        return (GlideRequestOptions) super.placeholder(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions skipMemoryCache(boolean set) {
        // With set true, the loaded resource bypasses the memory cache; disk caching still follows
        // diskCacheStrategy.
        return (GlideRequestOptions) super.skipMemoryCache(set);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int i, int i1) {
        // i is the width and i1 the height in pixels.
        return (GlideRequestOptions) super.override(i, i1);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull Option<Y> option, @NonNull Y y) {
        // y must match the option's type parameter Y.
        return (GlideRequestOptions) super.set(option, y);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> clzz) {
        return (GlideRequestOptions) super.decode(clzz);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy ds) {
        return (GlideRequestOptions) super.downsample(ds);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        // Values set in options replace the ones held here; GlideRequestManager uses this to copy
        // plain options.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions autoClone() {
        // Turns on auto-clone, so later setters return changed copies instead of altering this
        // object, and locks this one.
        return (GlideRequestOptions) super.autoClone();
    }
}
