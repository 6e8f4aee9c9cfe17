/*
 * Holds the per-load image settings that ImageLoader reads: decode format, placeholder, disk and
 * memory caching, GIF looping, a result listener, a URL size hint and a Glide override size.
 * Instances come from Builder, whose values the constructor copies once. They also come from the
 * Companion helpers of and ofSize, which set only the placeholder, width and height. The Companion
 * also renders the URL suffixes that ImageLoader appends, and it hands out a shared DEFAULT built
 * in the static initializer.
 */
package com.garvolor.esapp.utils;

import android.graphics.drawable.Drawable;

import com.garvolor.esapp.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ImageOptions {
    public static final Companion Companion = new Companion(null);
    /**
     * getDefault returns this same instance to every caller.
     */
    private static final ImageOptions DEFAULT;

    // 1: RGB_565, 2: ARGB_8888
    private int decodeFormat;
    private boolean loopGif;
    /**
     * May be null, in which case ImageLoader reports nothing back.
     */
    private Listener listener;

    private boolean skipMemoryCache;
    // 1: cache everything, 2: no disk cache
    private int diskCacheStrategy;
    /**
     * Width and height shape the request URL, not the view. Both positive give the sized suffix,
     * while width alone gives the width suffix.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * The override size reaches Glide only when overrideWidth is positive.
     */
    private int overrideWidth;
    private int overrideHeight;
    /**
     * A value of 0 means no placeholder, because ImageLoader applies only positive ids.
     */
    private int placeholderRes;

    /**
     * ImageLoader ignores both return values, and onLoadFailed carries no exception detail.
     */
    public interface Listener {
        boolean onResourceReady(Drawable resource);
        boolean onLoadFailed();
    }

    /**
     * Copies each Builder value once, so later changes to the Builder leave this instance
     * untouched.
     */
    public ImageOptions(Builder builder) {
        this.placeholderRes = builder.getPlaceholderRes();
        this.imageWidth = builder.getImageWidth();
        this.imageHeight = builder.getImageHeight();
        this.diskCacheStrategy = builder.getDiskCacheStrategy();
        this.listener = builder.getListener();
        this.loopGif = builder.isLoopGif();
        this.skipMemoryCache = builder.isSkipMemoryCache();
        this.decodeFormat = builder.getDecodeFormat();
        this.overrideWidth = builder.getOverrideWidth();
        this.overrideHeight = builder.getOverrideHeight();
    }

    public static final ImageOptions getDefaultOptions() {
        return DEFAULT;
    }

    public final int getDecodeFormat() {
        return decodeFormat;
    }

    public final int getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public final boolean isLoopGif() {
        return loopGif;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    public final Listener getListener() {
        return listener;
    }

    public final int getPlaceholderRes() {
        return placeholderRes;
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getOverrideHeight() {
        return overrideHeight;
    }

    public final int getOverrideWidth() {
        return overrideWidth;
    }

    public final boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Fluent builder: each setter returns this same Builder so that calls chain. build can be
     * called repeatedly, and the instances it yields share the listener reference.
     */
    public static final class Builder {
        private int placeholderRes;
        private int imageWidth;
        private int imageHeight;
        private int diskCacheStrategy;
        private Listener listener;
        private boolean loopGif;
        private boolean skipMemoryCache;
        /**
         * Starts at 1, which ImageLoader maps to RGB_565.
         */
        private int decodeFormat = 1;
        private int overrideWidth;
        private int overrideHeight;

        public final Builder setPlaceholderRes(int res) {
            this.placeholderRes = res;
            return this;
        }

        public final Builder setSkipMemoryCache(boolean skip) {
            this.skipMemoryCache = skip;
            return this;
        }

        public final Builder setDiskCacheStrategy(int strategy) {
            this.diskCacheStrategy = strategy;
            return this;
        }

        public final Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public final Builder setImageWidth(int width) {
            this.imageWidth = width;
            return this;
        }

        public final Builder setImageHeight(int height) {
            this.imageHeight = height;
            return this;
        }

        public final ImageOptions build() {
            return new ImageOptions(this);
        }

        public final int getPlaceholderRes() {
            return placeholderRes;
        }

        public final int getImageWidth() {
            return imageWidth;
        }

        public final int getImageHeight() {
            return imageHeight;
        }

        public final int getDiskCacheStrategy() {
            return diskCacheStrategy;
        }

        public final Listener getListener() {
            return listener;
        }

        public final boolean isLoopGif() {
            return loopGif;
        }

        public final boolean isSkipMemoryCache() {
            return skipMemoryCache;
        }

        public final int getDecodeFormat() {
            return decodeFormat;
        }

        public final int getOverrideWidth() {
            return overrideWidth;
        }

        public final int getOverrideHeight() {
            return overrideHeight;
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 1 of mask zeroes maxWidth, bit 2 zeroes maxHeight, and bit 4 swaps in the company
         * header placeholder. Example: mask 5 keeps the passed maxHeight but uses width 0 and that
         * placeholder.
         */
        public static /* synthetic */ ImageOptions of$default(Companion companion, int maxWidth, int maxHeight, int placeHolderRes, int mask, Object marker) {
            if((mask & 1) != 0) {
                maxWidth = 0;
            }

            if((mask & 2) != 0) {
                maxHeight = 0;
            }

            if((mask & 4) != 0) {
                placeHolderRes = R.mipmap.ic_company_header_default;
            }

            return companion.of(maxWidth, maxHeight, placeHolderRes);
        }

        /**
         * Uses the same bit rule as of$default for width and height. There is no placeholder bit,
         * because ofSize always sets the photo placeholder.
         */
        public static /* synthetic */ ImageOptions ofSize$default(Companion companion, int maxWidth, int maxHeight, int mask, Object marker) {
            if((mask & 1) != 0) {
                maxWidth = 0;
            }

            if((mask & 2) != 0) {
                maxHeight = 0;
            }

            return companion.ofSize(maxWidth, maxHeight);
        }

        /**
         * Decode format stays 1, and caching, listener and override keep their Builder starting
         * values.
         */
        public final ImageOptions of(int maxWidth, int maxHeight, int placeHolderRes) {
            Builder builder = new Builder();
            builder.setPlaceholderRes(placeHolderRes);
            builder.setImageWidth(maxWidth);
            builder.setImageHeight(maxHeight);
            return builder.build();
        }

        public final ImageOptions ofSize(int maxWidth, int maxHeight) {
            Builder builder = new Builder();
            builder.setPlaceholderRes(R.mipmap.bg_photo_default);
            builder.setImageWidth(maxWidth);
            builder.setImageHeight(maxHeight);
            return builder.build();
        }

        /**
         * Returns the shared instance, not a copy.
         */
        public final ImageOptions getDefault() {
            return ImageOptions.getDefaultOptions();
        }

        /**
         * Example: width 300 yields ?imageView2/2/w/300.
         */
        public final String getWidthUrlSuffix(int width) {
            StringBuilder sb = new StringBuilder();
            sb.append("?imageView2/2/w/");
            sb.append(width);
            return sb.toString();
        }

        /**
         * Example: 200 and 100 yield ?imageView2/1/w/200/h/100.
         */
        public final String getSizeUrlSuffix(int width, int height) {
            StringBuilder sb = new StringBuilder();
            sb.append("?imageView2/1/w/");
            sb.append(width);
            sb.append("/h/");
            sb.append(height);
            return sb.toString();
        }
    }

    static {
        // DEFAULT gets the photo placeholder, and every other field keeps its Builder starting
        // value.
        Builder builder = new Builder();
        builder.setPlaceholderRes(R.mipmap.bg_photo_default);
        DEFAULT = builder.build();
        Builder builder2 = new Builder();
        builder2.setPlaceholderRes(R.mipmap.ic_company_header_default);
        builder2.setImageWidth(100);
        builder2.build();
    }

}
