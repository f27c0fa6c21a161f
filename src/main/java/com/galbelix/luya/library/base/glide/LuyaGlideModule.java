package com.galbelix.luya.library.base.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Has Glide's annotation processor generate the app's GlideApp, GlideRequests and GlideRequest here.
 */
@GlideModule
public final class LuyaGlideModule extends AppGlideModule {
}
