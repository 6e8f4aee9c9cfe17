/*
 * Loads image URLs into ImageView targets through the app's GlideApp request managers, with one
 * entry point per lifecycle owner: Context, View, Fragment or FragmentActivity. Each entry point
 * returns early on a null owner or target, then passes a request manager to buildAndLoad.
 * buildAndLoad appends a size suffix to the URL, copies an ImageOptions onto the request through
 * applyOptions, and starts the load. Exceptions thrown during these calls are swallowed, so the
 * caller learns of results only through the options listener.
 */
package com.garvolor.esapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garvolor.esapp.app.GlideApp;
import com.garvolor.esapp.app.GlideRequest;
import com.garvolor.esapp.app.GlideRequests;

public final class ImageLoader {
    /**
     * The return values of the request calls below are discarded, so each setting takes effect
     * only by changing the request in place. The annotation silences the lint warning about this.
     * options must not be null here.
     */
    @SuppressLint("CheckResult")
    public static final void applyOptions(GlideRequest<Drawable> request, final ImageOptions options) {
        // Decode format 1 selects RGB_565, which uses 2 bytes per pixel and has no alpha. Format 2
        // selects ARGB_8888. Any other value keeps Glide's default.
        if(options.getDecodeFormat() == 1) {
            request.format(DecodeFormat.PREFER_RGB_565);
        } else if(options.getDecodeFormat() == 2) {
            request.format(DecodeFormat.PREFER_ARGB_8888);
        }

        // A resource id of 0 or less means no placeholder.
        if(options.getPlaceholderRes() > 0) {
            request.placeholder(options.getPlaceholderRes());
        }

        // Values other than 1 and 2, including the Builder's starting 0, keep Glide's default disk
        // caching.
        if(options.getDiskCacheStrategy() == 1) {
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else if(options.getDiskCacheStrategy() == 2) {
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
        }

        request.skipMemoryCache(options.isSkipMemoryCache());
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // A loop count of -1 makes the GIF repeat forever. It is set only when the decoded
                // resource really is a GifDrawable.
                if(options.isLoopGif()) {
                    if(resource instanceof GifDrawable) {
                        ((GifDrawable)resource).setLoopCount(-1);
                    }
                }

                ImageOptions.Listener listener = options.getListener();

                if(listener != null) {
                    listener.onResourceReady(resource);
                }

                // Returning false lets Glide go on to put the drawable into the target. The
                // Listener's own boolean result is ignored.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ImageOptions.Listener listener = options.getListener();

                if(listener != null) {
                    listener.onLoadFailed();
                }

                // Returning false leaves Glide's normal failure handling on the target in place.
                return false;
            }
        });
    }

    // region static method

    private static void buildAndLoad(GlideRequests requests, String url, ImageView target, ImageOptions options) {
        // With null options, url reaches Glide unchanged, even when it is null. Otherwise a null
        // url becomes an empty string before the suffix is added.
        String realUrl;
        GlideRequest<Drawable> request;
        StringBuilder builder;
        if(options == null) {
            request = requests.load(url);
        } else {
            builder = new StringBuilder();
            if(url == null) {
                realUrl = "";
            } else {
                realUrl = url;
            }

            builder.append(realUrl);
            // Width and height together select the sized suffix, and width alone selects the width
            // suffix. Height without width adds nothing. Example: a.jpg at 200 by 100 becomes
            // a.jpg?imageView2/1/w/200/h/100.
            if(options.getImageWidth() > 0 && options.getImageHeight() > 0) {
                builder.append(ImageOptions.Companion.getSizeUrlSuffix(options.getImageWidth(), options.getImageHeight()));
            } else if(options.getImageWidth() > 0) {
                builder.append(ImageOptions.Companion.getWidthUrlSuffix(options.getImageWidth()));
            }

            request = requests.load(builder.toString());
            // Only overrideWidth is tested, and overrideHeight is passed as it is.
            if(options.getOverrideWidth() > 0) {
                request.override(options.getOverrideWidth(), options.getOverrideHeight());
            }

            ImageLoader.applyOptions(request, options);
        }

        // into() starts the load and binds it to target, replacing any earlier request on the same
        // view.
        request.into(target);
    }

    public static final void loadWithContext(ImageView target, Context context, String url, ImageOptions options) {
        if(context == null || target == null) {
            return;
        }

        // Any exception from getting the manager or building the request is dropped without
        // logging.
        try {
            GlideRequests requests = GlideApp.with(context);
            ImageLoader.buildAndLoad(requests, url, target, options);
        } catch(Exception ignored) {
        }
    }

    public static final void loadWithView(ImageView target, View view, String url, ImageOptions options) {
        if(view == null || target == null) {
            return;
        }

        try {
            GlideRequests requests = GlideApp.with(view);
            ImageLoader.buildAndLoad(requests, url, target, options);
        } catch(Exception ignored) {
            return;
        }
    }

    /**
     * When bit 4 of mask is set, options is replaced by the shared default instance, whatever was
     * passed. marker is not read.
     */
    public static /* synthetic */ void loadWithView$default(ImageView target, View view, String url, ImageOptions options, int mask, Object marker) {
        if((mask & 4) != 0) {
            options = ImageOptions.Companion.getDefault();
        }

        ImageLoader.loadWithView(target, view, url, options);
    }

    public static final void loadWithFragment(ImageView target, Fragment fragment, String url, ImageOptions options) {
        if(fragment == null || target == null) {
            return;
        }

        try {
            GlideRequests requests = GlideApp.with(fragment);
            ImageLoader.buildAndLoad(requests, url, target, options);
        } catch(Exception ignored) {
            return;
        }
    }

    public static final void loadWithActivity(ImageView target, FragmentActivity activity, String url, ImageOptions options) {
        if(activity == null || target == null) {
            return;
        }

        try {
            GlideRequests requests = GlideApp.with(activity);
            ImageLoader.buildAndLoad(requests, url, target, options);
        } catch(Exception ignored) {
            return;
        }
    }

    /**
     * Applies the same mask rule as loadWithView$default before loading through the activity.
     */
    public static /* synthetic */ void loadWithActivity$default(ImageView target, FragmentActivity activity, String url, ImageOptions options, int mask, Object marker) {
        if((mask & 4) != 0) {
            options = ImageOptions.Companion.getDefault();
        }

        ImageLoader.loadWithActivity(target, activity, url, options);
    }

    // endregion
}
