/*
 * Glide implementation of PictureSelector's ImageEngine, created lazily as one instance returned
 * by the synchronized getEngine. Plain and grid loads go straight into the ImageView, the grid one
 * at a fixed size with the library placeholder. Album covers are decoded as bitmaps and shown
 * through a rounded drawable. The preview load decodes a bitmap, uses its width and height to
 * choose between the long-image view and the ordinary ImageView, and reports start and end to an
 * optional callback.
 */
package com.garvolor.esapp.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.R;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * The image engine PictureSelector loads its pictures with: one shared Glide-backed instance.
 */
public final class ImageEngineFactory implements ImageEngine {

    private static ImageEngineFactory instance;

    private ImageEngineFactory() {
    }

    /**
     * synchronized so that two threads arriving first at the same moment cannot create two
     * instances.
     */
    public static synchronized ImageEngineFactory getEngine() {
        if (instance == null) {
            instance = new ImageEngineFactory();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview: a long picture goes into the scaling long-image view, any other into the ImageView.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
            final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // asBitmap is needed because the decoded width and height decide which view shows the
        // picture.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load only ends the loading indicator; both views keep the visibility
                // they had.
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // The indicator is hidden before the null check, so a load that ends with a null
                // resource, as when the target is cleared, still ends it.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                boolean longImage = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                // Exactly one of the two views is left visible, chosen by MediaUtils.isLongImg
                // from the bitmap's pixel size.
                longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
                imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
                if (longImage) {
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    // The double-tap zoom animation lasts 100 ms.
                    longImageView.setDoubleTapZoomDuration(100);
                    // The minimum scale is set to fill the view in both directions, so a tall
                    // picture is shown at least at full width.
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                    // cachedBitmap marks the bitmap as held by a cache, so the long-image view
                    // does not recycle the bitmap Glide gave it.
                    longImageView.setImage(ImageSource.cachedBitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    // Album covers: small, centre-cropped, with rounded corners.
    @Override
    public void loadFolderImage(@NonNull final Context context, @NonNull String url, @NonNull final ImageView imageView) {
        // sizeMultiplier(0.5f) halves the 180x180 override, so the cover is decoded at about 90x90
        // and then centre-cropped.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f)
                .placeholder(R.drawable.picture_image_placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the default bitmap handling, so the
                        // cover is always shown through a drawable with an 8-pixel corner radius.
                        RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        rounded.setCornerRadius(8);
                        imageView.setImageDrawable(rounded);
                    }
                });
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // The decode size is fixed at 200x200 whatever the cell size, and the picture library's
        // placeholder shows until the image arrives.
        Glide.with(context).load(url).override(200, 200).centerCrop()
                .placeholder(R.drawable.picture_image_placeholder).into(imageView);
    }
}
