/*
 * Lets Glide use the app's MyGlideModule. applyOptions, registerComponents and
 * isManifestParsingEnabled all delegate to one MyGlideModule instance, no modules are excluded,
 * and request managers are built as GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import cn.lorrodex.park.support.GlideRequestManager;
import cn.lorrodex.park.support.MyGlideModule;

/**
 * What Glide's annotation processor would generate for MyGlideModule: Glide finds this class by
 * name, applies the app's module and hands out GlideRequestManager.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance, created with this object, receives every delegated call.
     */
    private final MyGlideModule appGlideModule = new MyGlideModule();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference gets the factory's arguments unchanged, so GlideRequestManager
        // needs a constructor that matches RequestManagerFactory.build.
        return GlideRequestManager::new;
    }
}
