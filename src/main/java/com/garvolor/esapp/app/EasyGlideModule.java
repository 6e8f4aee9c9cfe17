package com.garvolor.esapp.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, GlideRequests and
 * GlideRequest in this package from it; ImageLoader loads through them.
 */
@GlideModule
public final class EasyGlideModule extends AppGlideModule {

    // No Glide modules are declared in the manifest, so its parsing is skipped.
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
