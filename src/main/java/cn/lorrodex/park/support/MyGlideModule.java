/*
 * Declares the app's Glide module; nothing is overridden, so defaults apply.
 */
package cn.lorrodex.park.support;

import com.bumptech.glide.module.AppGlideModule;

public final class MyGlideModule extends AppGlideModule {
}
