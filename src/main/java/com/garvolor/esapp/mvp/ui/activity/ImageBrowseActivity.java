/*
 * Shows a full-screen, swipeable pager of zoomable images taken from the launching intent,
 * starting at a given index. initParams reads the image list ("param_detail") and start index
 * ("param_index"); initView relies on them and closes with a toast when there are no images.
 * Otherwise it sets PhotoPagerAdapter, which makes one PhotoView per image and passes taps on to
 * an optional PhotoTapListener. The action bar title tracks the page as "current/total".
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ImageBrowse;
import com.garvolor.esapp.utils.ImageLoader;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.widget.CommonActionBar;

import java.util.HashMap;
import java.util.List;

/**
 * 图片查看器
 */
public final class ImageBrowseActivity extends CommonActivity {
    /**
     * Null or empty makes initView show a toast and finish.
     */
    private List<ImageBrowse> images;
    /**
     * Used when the intent has no "param_index" extra.
     */
    private int startIndex=0;
    private HashMap viewCache;

    /**
     * Reads the activity's images field on each call, so page count and content follow that field.
     */
    public final class PhotoPagerAdapter extends PagerAdapter {
        public final PhotoTapListener getListener() {
            return this.listener;
        }

        public PhotoPagerAdapter() {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public int getCount() {
            List<ImageBrowse> childImages = images;
            // A null list gives zero pages.
            return childImages != null ? childImages.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(ImageBrowseActivity.this);

            List<ImageBrowse> childImages = images;
            ImageBrowse browse = childImages != null ? childImages.get(position) : null;
            ImageLoader.loadWithActivity$default(photoView, ImageBrowseActivity.this, browse != null ? browse.getPath() : null, null, 4, null);

            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public final void onPhotoTap(ImageView view, float x, float y) {
                    // Taps are passed on only when a listener is set.
                    PhotoTapListener listener = PhotoPagerAdapter.this.getListener();
                    if (listener != null) {
                        listener.onTap(view, x, y);
                    }
                }
            });
            // -1 is MATCH_PARENT, so each photo fills the page.
            container.addView((View) photoView, new ViewGroup.LayoutParams(-1, -1));
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is POSITION_NONE, so every page is rebuilt when the adapter reports a data
            // change.
            return -2;
        }

        private PhotoTapListener listener;
    }


    @Override
    protected void initView() {
        List localImages = images;
        if (localImages== null || localImages.isEmpty()) {
            ToastUtils.showShort("无可显示的图片信息");
            finish();
        } else {
            ((CommonActionBar) findCachedView(R.id.cab_actionbar)).setTitle((((ViewPager) findCachedView(R.id.vp_image)).getCurrentItem() + 1) + "/" + images.size());
            ViewPager pager = (ViewPager) findCachedView(R.id.vp_image);
            pager.setAdapter(new PhotoPagerAdapter());
            ((ViewPager) findCachedView(R.id.vp_image)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int it) {

                    ((CommonActionBar) ImageBrowseActivity.this.findCachedView(R.id.cab_actionbar)).setTitle((((ViewPager) ImageBrowseActivity.this.findCachedView(R.id.vp_image)).getCurrentItem() + 1) + "/" + ImageBrowseActivity.getImages(ImageBrowseActivity.this).size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            ViewPager currentPager = (ViewPager) findCachedView(R.id.vp_image);
            // ViewPager clamps an out-of-range index to the valid pages.
            currentPager.setCurrentItem(startIndex);
        }
    }

    @Override
    protected void initStatusBar() {
        // Hides both the status bar and the navigation bar for full-screen viewing.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).keyboardEnable(true, 19).init();
    }

    @Override
    protected void initListener() {
        ((com.alsabex.base.widget.CommonActionBar) this.findCachedView(R.id.cab_actionbar)).setLeftBtn( new View.OnClickListener() {
            public final void onClick(View it) {
                finish();
            }
        });
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        this.startIndex = intent.getIntExtra("param_index", this.startIndex);
        Intent intent2 = this.getIntent();
        // Null when the extra is missing, which initView treats like an empty list.
        this.images = intent2.getParcelableArrayListExtra("param_detail");
    }

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_image_browse);
    }


    /**
     * Static accessor that the page listener uses to read the image count.
     */
    public static final List getImages(ImageBrowseActivity activity) {
        return activity.images;
    }

    /**
     * Same per-id caching as the other screens: a null lookup is stored but retried on the next
     * call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Receives taps on a photo page with the tapped view and the tap position.
     */
    public interface PhotoTapListener {
        void onTap(View v, float x, float y);
    }
}
