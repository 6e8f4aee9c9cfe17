/*
 * Shows picked images and videos as a grid of thumbnails with an add tile after them, and uploads
 * each one while showing its progress on its cell. Tapping the add tile opens the PictureSelector
 * gallery. The host forwards the result to onActivityResult, which posts each chosen path to the
 * handler so the item is added on the handler's thread. With autoPut on, inserting an item queues
 * its upload on the adapter's single-thread executor. Upload callbacks update the shared item and
 * post a refresh of just that cell, and callers then read the uploaded URLs back as JSON or as a
 * joined string.
 */
package com.garvolor.esapp.mvp.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.blankj.utilcode.util.ScreenUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.ImageEngineFactory;
import com.garvolor.esapp.mvp.model.bean.ImagePickerItem;
import com.garvolor.esapp.mvp.model.bean.SelectImg;
import com.garvolor.esapp.utils.AppUtils;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.alsabex.base.cos.CosSdkHelper;
import com.alsabex.base.widget.ProgressImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自定义图片/视频选择
 */
public class ImagePickerView extends GridView {

    /**
     * Created once in initAdapter and may stay null if that throws, which is why most public
     * methods check it before use.
     */
    private ImagePickerAdapter adapter;

    /**
     * Drawable resource ids taken from the XML attributes or the setters; deleteSrc is applied to
     * the delete control of each media cell as it is bound.
     */
    private int deleteSrc, addSrc;
    /**
     * Cap on grid cells. While media items are fewer than this, the add tile sits last; the insert
     * that reaches the cap replaces the add tile, so at most maxSize media items are shown.
     */
    private int maxSize = 3;
    /**
     * When true, new media items are created in state 0 and queued for upload on insert; when
     * false they start in state 3 if showDelete is false, otherwise 4.
     */
    private boolean autoPut = true;
    private boolean showDelete = true;
    /**
     * When true, the item at position 0 is flagged as cover once its image upload succeeds; video
     * items are never flagged this way.
     */
    private boolean autoCover = false;

    /**
     * Tip written on image cells during upload; set only when XML attributes are present, so the
     * single-argument constructor leaves it null.
     */
    private String uploadingTip;

    private OnSelectionListener imageSelectListener;

    private boolean videoEnabled = false;

    /**
     * 裁切参数
     */
    private boolean cropEnabled = false;
    /**
     * Aspect ratio handed to the picker's cropper; cropEnabled also switches the picker from
     * multiple to single selection.
     */
    private int aspectX = 1;
    private int aspectY = 1;

    /**
     * Told after every successful image upload, including video covers, whether every media item
     * now has an upload URL.
     */
    private OnStateChangeListener uploadListener;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. All list changes and cell refreshes requested from upload callbacks pass through
     * here.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 re-binds one cell in place rather than calling notifyDataSetChanged, so
            // other cells and their progress drawing are not rebuilt.
            if (1 == msg.what) {
                if (adapter == null) {
                    return;
                }
                int position = msg.arg1;
                // The grid's children only cover visible rows, so the adapter position is shifted
                // by the first visible position; for example position 7 with first visible 4 is
                // child 3. Cells scrolled off the top give a negative index and are skipped, since
                // they are rebound when they scroll back.
                int index = position - getFirstVisiblePosition();
                if (index >= 0) {
                    View view = getChildAt(index);
                    adapter.getView(position, view, ImagePickerView.this);
                }
            } else if (2 == msg.what) {
                // Message 2 adds a picked local file as a media item, using the same path for
                // display and for upload.
                String url = (String) msg.obj;
                adapter.addItem(1, url, url);
            } else if (3 == msg.what) {
                SelectImg video = (SelectImg) msg.obj;
                adapter.addVideo(video);
            }
        }
    };

    /**
     * readAttributes must run before initAdapter, because adding the first add tile goes through
     * insertItem, which reads maxSize, autoPut and showDelete. The four-argument super constructor
     * applies the grid style resource as the default style.
     */
    public ImagePickerView(Context context) {
        super(context, null, 0, R.style.gridview_sytle);
        readAttributes(null);
        initAdapter();
    }

    public ImagePickerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0, R.style.gridview_sytle);
        readAttributes(attrs);
        initAdapter();
    }

    /**
     * Adds go through the handler instead of touching the list directly, so they are applied on
     * the handler's thread after the current message finishes.
     */
    private void addUrl(String url) {
        if (adapter == null) {
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = url;
        msg.sendToTarget();
    }

    /**
     * Exceptions are printed and swallowed, leaving adapter null; the add tile is created here, so
     * a fresh grid holds just that one item.
     */
    private void initAdapter() {
        try {
            String className = getContext().getClass().getSimpleName();
            adapter = new ImagePickerAdapter(getContext(), null);
            setAdapter(adapter);
            addAddButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attributes are read by index from the styleable array. Without attrs only the drawables,
     * size and flags get defaults, and uploadingTip stays unset.
     */
    private void readAttributes(AttributeSet attrs) {
        float density = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ImagePickerView);
            deleteSrc = typedArray.getResourceId(3, R.mipmap.ic_image_picker_del);
            addSrc = typedArray.getResourceId(0, R.mipmap.ic_image_picker_add);
            maxSize = typedArray.getInt(5, 3);
            autoPut = typedArray.getBoolean(1, true);
            showDelete = typedArray.getBoolean(9, true);
            autoCover= typedArray.getBoolean(8, false);
            boolean coverEnabled = typedArray.getBoolean(7, true);
            videoEnabled = typedArray.getBoolean(4, false);
            uploadingTip = typedArray.getString(6);
            // An empty or missing attribute falls back to the built-in uploading tip.
            uploadingTip = TextUtils.isEmpty(uploadingTip) ? "正在上传图片" : uploadingTip;
            typedArray.recycle();
        } else {
            deleteSrc = R.mipmap.ic_image_picker_del;
            addSrc = R.mipmap.ic_image_picker_add;
            maxSize = 3;
            autoPut = true;
            showDelete = true;
            autoCover = false;
        }
    }

    /**
     * 图片点击
     */
    private void onImageItemClick(int position, String url,boolean ie_cover) {
    }

    /**
     * 视频点击
     */
    private void onVideoItemClick(ImagePickerItem path, int position) {
    }

    public int getAddSrc() {
        return addSrc;
    }

    /**
     * Each getter returns an empty string both when the adapter is missing and, inside the
     * adapter, while any media item still lacks an upload URL.
     */
    public String getAllJsonUrl() {
        return adapter != null ? adapter.getImagesJson() : "";
    }

    public String getAllVideoJsonUrl() {
        return adapter != null ? adapter.getVideosJson() : "";
    }
    public String getCoverUrl() {
        return adapter != null ? adapter.getCoverUrl2() : "";
    }

    public int getDeleteSrc() {
        return deleteSrc;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public OnSelectionListener getOnImageSelectListener() {
        return imageSelectListener;
    }

    /**
     * Counts every item that is not the add tile, whatever its upload state; openGallery4 uses
     * this to limit how many more files may be picked.
     */
    public int getSelectCount() {
        int i = 0;
        if (adapter != null) {
            for (ImagePickerItem item : adapter.items) {
                if (item.getType() != 0) {
                    i++;
                }
            }
        }
        return i;
    }

    public String getUrls(String separator) {
        return adapter != null ? adapter.getUrls(separator) : "";
    }

    /**
     * Removes the add tile and redraws, leaving the grid without an add button until an insert or
     * removal adds one back.
     */
    public void refresh() {
        adapter.removeAddItem();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the height as AT_MOST with a huge size makes the grid report the full height
        // of all rows, so it can sit inside a scrolling parent without scrolling itself. The shift
        // by 2 keeps the size within the 30 bits a MeasureSpec leaves after its two mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public boolean isAllUploaded() {
        return adapter != null && adapter.isAllUploaded();
    }
    /**
     * Views do not receive activity results on their own, so the hosting Activity has to forward
     * them here. Request code 1111 matches the code openGallery4 passes to forResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                // 图片选择结果回调
                List<LocalMedia> localMediaList = PictureSelector.obtainMultipleResult(data);
                if (localMediaList != null && localMediaList.size() > 0 && adapter != null) {
                    for (LocalMedia media : localMediaList) {
                        // Each media entry is turned into a usable file path and posted as a
                        // separate add. If more files come back than there is room for, each extra
                        // insert overwrites the last cell.
                        String path = AppUtils.Companion.getMediaPath(media);
                        addUrl(path);
                    }
                }
            }
        } else if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK) {
                if(data != null) {
                    // The other request code expects "image_delete" and "image_position" extras.
                    // Position defaults to 0, so a result without it deletes or sets the cover on
                    // the first item.
                    boolean isDelete = data.getBooleanExtra("image_delete", false);
                    int position = data.getIntExtra("image_position", 0);
                    if (isDelete) {
                        adapter.removeItem(position);
                    } else {
                        setCover(position);
                    }
                }
            }
        }
    }

    public void setAddSrc(int res) {
        addSrc = res;
    }

    public void setAutoPut(boolean auto) {
        autoPut = auto;
    }

    /**
     * Moves the cover flag to the item at position; an item that is already the cover is left as
     * is.
     */
    public void setCover(int position) {
        if (adapter != null) {
            adapter.setCover2(position);
        }
    }

    /**
     * Items are inserted without a redraw each, then redrawn once at the end. Each one still goes
     * through insertItem, so with autoPut on any type 1 item not in state 2 starts uploading. A
     * null list throws.
     */
    public void setData(List<ImagePickerItem> datas) {
        for (ImagePickerItem imagePickerItem : datas) {
            adapter.insertItem(imagePickerItem, false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置删除按钮属性
     */
    public void setDeleteSrc(int deleteSrc) {
        this.deleteSrc = deleteSrc;
    }

    /**
     * 最大文件数
     */
    public void setMaxSize(int n) {
        this.maxSize = n;
    }

    public void setOnImageSelectListener(OnSelectionListener listener) {
        this.imageSelectListener = listener;
    }

    public void setOnUploadListener(OnStateChangeListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * 控制删除按钮显示
     */
    public void setShowDelete(boolean show) {
        // Sets state 3 on every item, including the add tile, whatever value is passed. It then
        // redraws, so any state shown before on the cells is replaced.
        showDelete = show;
        if (adapter != null) {
            for (ImagePickerItem mImagePickerItem : adapter.items) {
                mImagePickerItem.setPutState(3);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels any running uploads and resets the grid to just the add tile.
     */
    public void clear() {
        adapter.clearAll();
    }

    public void setCropMode(boolean enable, int x, int y) {
        cropEnabled = enable;
        aspectX = x;
        aspectY = y;
    }

    public void addAddButton() {
        boolean videoMode = videoEnabled;
        adapter.addItem(0, String.valueOf(R.mipmap.ic_image_picker_add), String.valueOf(R.mipmap.ic_image_picker_add));
    }

    /**
     * Holds the only item list. Position 0 onward are media items (type 1), and a single add tile
     * (type 0) is last while there is room. Every upload callback and handler message refers back
     * to this list.
     */
    class ImagePickerAdapter extends BaseAdapter {
        private List<ImagePickerItem> items;

        /**
         * Upload starts run one after another on this thread. The uploads themselves are handed to
         * CosSdkHelper, whose callbacks only read and update items and post messages.
         */
        ExecutorService executor = Executors.newSingleThreadExecutor();

        public ImagePickerAdapter(Context context, List<ImagePickerItem> items) {
            this.items = items == null ? new ArrayList<>() : items;
        }

        /**
         * Rebinding the click listener on every bind keeps a recycled add view working. The
         * position argument is not needed for the add tile.
         */
        private View getAddView(View convertView, final ViewGroup parent, int position) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_picker_add, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            View view = viewHolder.findView(R.id.iv_image_picker);
            if (view != null) {
                view.setOnClickListener(this::onAddClick);
            }
            return convertView;
        }

        /**
         * Binds one media cell from its item's current progress, upload state, cover flag and tip.
         * It also records the loaded image's intrinsic size on the item, which the JSON getters
         * later report.
         */
        private View getItemView(View convertView, final ViewGroup parent, final int position) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_picker_item, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ImagePickerItem item = getItem(position);
            ProgressImageView piv = (ProgressImageView) viewHolder.findView(R.id.piv_image_picker);
            ImageView iv_video = (ImageView) viewHolder.findView(com.luck.picture.lib.R.id.iv_video);

            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setPlaceholderRes(R.mipmap.bg_photo_default);
            // Both callbacks return false, so the loader still draws the result itself; the
            // listener only captures the size.
            builder.setListener(new ImageOptions.Listener() {
                @Override
                public boolean onResourceReady(Drawable resource) {
                    if (resource != null) {
                        item.setWidth(resource.getIntrinsicWidth());
                        item.setHeight(resource.getIntrinsicHeight());
                        return false;
                    }
                    return false;
                }

                @Override
                public boolean onLoadFailed() {
                    return false;
                }
            });
            // Remote images are loaded at the width of one column, for example 1080 px over 3
            // columns gives 360 px; local paths load without a width hint.
            if (item.getPath().startsWith("http")) {
                builder.setImageWidth(ScreenUtils.getScreenWidth() / getNumColumns());
            }

            ImageLoader.loadWithView(piv, piv, item.getPath(), builder.build());
            piv.setDeleteDrawable(deleteSrc);
            piv.setProgress(item.getProgress());
            piv.setCurrentState(item.getPutState());
            piv.setFm(item.isFm());
            piv.setTitle(item.getPutTips());

            // The play badge shows only for videos in state 2, so it stays hidden while either the
            // video or its cover is still uploading.
            iv_video.setVisibility(item.isVideo() && piv.getCurrentState() == 2 ? VISIBLE : GONE);
            piv.setOnDeleteListener(new ProgressImageView.OnDeleteListener() {
                @Override
                public void onDelete(View v) {
                    ImagePickerAdapter.this.removeItem(position);
                    if (imageSelectListener != null) {
                        imageSelectListener.onRangeCleared(position, getMediaCount());
                    }
                }

                // The delete callback and the tap use the position from the last bind, which stays
                // correct because every list change ends in a redraw.
                @Override
                public void onClick(View v) {
                    // State 1 is set by a failed upload, so tapping retries: progress resets to
                    // zero, the cell shows state 0, and the same item is queued again.
                    if (piv.getCurrentState() == 1) {
                        getItem(position).setProgress(0.0f);
                        piv.setProgress(0.0f);
                        piv.setCurrentState(0);
                        //重试
                        ImagePickerAdapter.this.startUpload(position);
                    } else if (piv.getCurrentState() == 2) {
                        if (item.isVideo()) {
                            //视频预览
                            ImagePickerView.this.onVideoItemClick(item, position);
                        } else {
                            //图片查看
                            ImagePickerView.this.onImageItemClick(position, item.getPath(),autoCover);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Tells the listener the limit and whether there is room, then opens the gallery
         * regardless; the picker's own limit comes from maxSize minus the selected count.
         */
        private void onAddClick(View v) {
            if (imageSelectListener != null) {
                // getCount includes the add tile, hence the minus one; for example 3 cells with
                // maxSize 3 means 2 media items and room for one more.
                imageSelectListener.onItemToggled(maxSize, getCount() - 1 < maxSize);
            }
            openGallery4();
        }

        /**
         * Uploads the item's base path, which for a video is its thumbnail. The task returned by
         * CosSdkHelper is stored on the item so removeItem and clearAll can cancel it.
         */
        private void uploadImage(ImagePickerItem myItem, int position, boolean isVideoFm) {
            CosSdkHelper.Companion manager = CosSdkHelper.Companion;

            String tempBasePath = myItem.getBasePath();

            final ImagePickerItem item = myItem;
            item.setmUploadCosTask(
                    manager.uploadImage(tempBasePath, new CosSdkHelper.UploadListener() {
                @Override
                public void onFail(String msg) {
                    // Callbacks find their item in the current list. An item no longer in it, for
                    // example after deletion, is ignored.
                    int curPos = items.indexOf(item);
                    if (curPos < 0) {
                        return;
                    }
                    ImagePickerItem upItem = item;
                    upItem.setPutState(1);
                    ImagePickerAdapter.this.notifyItemChanged(curPos);
                }

                @Override
                public void onProgress(long cur, long total) {
                    int curPos = items.indexOf(item);
                    if (curPos < 0) {
                        return;
                    }
                    ImagePickerItem upItem = item;
                    // For a plain image the fraction goes straight to the cell. For a video cover
                    // it is mapped into 0.8 to 1.0 after the video's 0 to 0.8; for example a cover
                    // half sent gives 0.5 * 0.2 + 0.8 = 0.9.
                    float progress = (float) cur / total;
                    // 视频封面上传时，进度从0.8开始
                    upItem.setProgress(isVideoFm ?  progress * 0.2f +0.8f : progress);
                    upItem.setPutTips(uploadingTip);
                    upItem.setPutState(0);
                    ImagePickerAdapter.this.notifyItemChanged(curPos);
                }

                @Override
                public void onSuccess(String url) {
                    int curPos = items.indexOf(item);
                    if (curPos < 0) {
                        return;
                    }
                    ImagePickerItem upItem = item;
                    upItem.setPutState(2);
                    // The scheme is forced to https and the host replaced before storing, so every
                    // stored URL uses the fixed image host.
                    if (url.contains("http:")) {
                        url = url.replace("http:", "https:");
                    }
                    String newUrl = AppUtils.Companion.replaceHost(url, "images.example");
                    //当前的item 是封面
                    if (curPos == 0 && autoCover && !upItem.isVideo()) {
                        upItem.setFm(true);
                    }
                    upItem.setPutUrl(newUrl);
                    ImagePickerAdapter.this.notifyItemChanged(curPos);
                    if (uploadListener != null) {
                        uploadListener.onStateChanged(ImagePickerAdapter.this.isAllUploaded());
                    }
                }
            }));
        }
        /**
         * First stage of a video item: the video file is uploaded and reported as 0 to 0.8 of the
         * cell's progress, then its thumbnail is uploaded as the cover to finish the item.
         */
        private void uploadVideo(ImagePickerItem myItem, int position) {
        CosSdkHelper.Companion manager = CosSdkHelper.Companion;
        final ImagePickerItem item = myItem;
        //record the upload task make can cancel the task
        myItem.setmUploadCosTask(manager.uploadVideo(myItem.getVideoPath(), new CosSdkHelper.UploadListener() {
            @Override
            public void onFail(String msg) {
                int curPos = items.indexOf(item);
                if (curPos < 0) {
                    return;
                }
                ImagePickerItem upItem = item;
                upItem.setPutState(1);
                ImagePickerAdapter.this.notifyItemChanged(curPos);
            }

            @Override
            public void onProgress(long cur, long total) {
                int curPos = items.indexOf(item);
                if (curPos < 0) {
                    return;
                }
                ImagePickerItem upItem = item;
                // A video 50 of 100 bytes sent shows 0.5 * 0.8 = 0.4, leaving the rest of the bar
                // for the cover.
                float progress = (float) cur / total * 0.8f;
                upItem.setProgress(progress);
                upItem.setPutState(0);
                upItem.setPutTips("正在上传视频");
                ImagePickerAdapter.this.notifyItemChanged(curPos);
            }

            @Override
            public void onSuccess(String url) {
                int curPos = items.indexOf(item);
                if (curPos < 0) {
                    return;
                }
                ImagePickerItem upItem = item;
                // The state stays 0 after the video finishes because the item is not done until
                // the cover upload sets state 2 and putUrl.
                upItem.setPutState(0);
                if (url.contains("http:")) {
                    url = url.replace("http:", "https:");
                }
                String newUrl = AppUtils.Companion.replaceHost(url, "images.example");
                // The video URL is stored separately from putUrl; putUrl is filled only by the
                // cover upload that follows, using the item's position at that moment.
                upItem.setPutVideoUrl(newUrl);

                // 设置视频
                uploadImage(item, curPos, true);
            }
        }));
    }
        /**
         * Safe to call from upload callbacks: it only posts message 1, and the handler does the
         * re-bind on its own thread.
         */
        private void notifyItemChanged(int pos) {
            Message msg = ImagePickerView.this.handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = pos;
            msg.sendToTarget();
        }

        /**
         * Type 0 builds the add tile and type 1 a media item. The media item's starting state
         * follows autoPut and showDelete, and basePath is what uploadImage sends.
         */
        public void addItem(int type, String path, String basePath) {
            ImagePickerItem item;
            if (type != 0) {
                item = new ImagePickerItem();
                item.setType(type);
                item.setPath(path);
                item.setPutTips(uploadingTip);
                item.setBasePath(basePath);
                item.setPutState(autoPut ? 0 : !showDelete ? 3 : 4);
            } else {
                item = new ImagePickerItem();
                item.setType(type);
                item.setPath("drawable://" + path);
                item.setBasePath(basePath);
                item.setPutState(3);
            }
            insertItem(item, true);
        }

        /**
         * Keeps the add tile last. Below maxSize, a new add tile replaces any old one and goes to
         * the end, and a media item goes just before the last cell. At maxSize the last cell is
         * overwritten. Example with maxSize 3: [A, add] becomes [A, B, add], then adding C gives
         * [A, B, C] with no add tile.
         */
        public void insertItem(ImagePickerItem item, boolean notify) {
            if (getCount() < maxSize) {
                if (item.getType() == 0) {
                    removeAddItem();
                    this.items.add(item);
                } else {
                    // This assumes the add tile is present as the last item; with an empty list
                    // the index would be -1.
                    items.add(getCount() - 1, item);
                }
            } else {
                items.set((getCount() - 1), item);
            }
            // Media inserts start their upload right away when autoPut is on. Items already in
            // state 2, such as restored ones passed to setData, are skipped.
            if (item.getType() == 1 && ImagePickerView.this.autoPut) {
                if (item.getPutState() != 2)
                    startUpload(this.items.indexOf(item));
            }
            if (ImagePickerView.this.imageSelectListener != null) {
                ImagePickerView.this.imageSelectListener.onRangeSelected(this.items.indexOf(item), getMediaCount());
            }
            if (notify) {
                this.notifyDataSetChanged();
            }
        }

        /**
         * Builds a video item whose display and upload base path are the thumbnail and whose
         * videoPath is the file. The upload runs through uploadVideo, then the cover upload,
         * because startUpload checks isVideo.
         */
        public void addVideo(SelectImg videoUrl) {

            if (videoUrl != null) {
                ImagePickerItem item = new ImagePickerItem();
                item.setType(1);
                item.setVideo(true);
                item.setPath(videoUrl.videoImgPath);
                item.setBasePath(videoUrl.videoImgPath);
                item.setVideoPath(videoUrl.path);
                item.setPutTips("正在上传视频");
                item.setPutState(autoPut ? 0 : showDelete ? 4 : 3);
                insertItem(item, true);
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The item type is the view type, so getViewTypeCount must stay at 2 to cover types 0 and
         * 1; an item of any other type would get no view from getView.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = getAddView(convertView, parent, position);
                    break;
                case 1:
                    convertView = getItemView(convertView, parent, position);
                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Returns an empty string until every media item has a URL. Only uploaded non-video items
         * are listed, in grid order, each with its URL, recorded size and text.
         */
        public String getImagesJson() {
            if (isAllUploaded()) {
                JsonArray jsonArray = new JsonArray();
                try {
                    for (ImagePickerItem item : items) {

                        if (item.getType() == 1 && !TextUtils.isEmpty(item.getPutUrl()) && !item.isVideo()) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.add("img_url", new JsonPrimitive(item.getPutUrl()));
                            jsonObject.add("width", new JsonPrimitive(item.getWidth()));
                            jsonObject.add("height", new JsonPrimitive(item.getHeight()));
                            jsonObject.add("txt", new JsonPrimitive(item.getEtContent()));
                            jsonArray.add(jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Removing every space compacts the JSON but also strips spaces from inside string
                // values such as txt.
                return jsonArray.toString().trim().replaceAll(" ", "");
            } else {
                return "";
            }
        }

        /**
         * Joins the putUrl of every item that has one, including video covers, and defaults the
         * separator to a comma.
         */
        public String getUrls(String split) {
            if (isAllUploaded()) {
                if (TextUtils.isEmpty(split)) {
                    split = ",";
                }
                StringBuffer stringBuffer = new StringBuffer("");

                for (ImagePickerItem item : items) {
                    String url;
                    if (!TextUtils.isEmpty(url = item.getPutUrl())) {
                        stringBuffer.append(url + split);
                    }
                }
                // Every URL is followed by the separator, so its length is cut off the end; for
                // example "a,b," with "," becomes "a,b".
                return stringBuffer.length() != 0 ? stringBuffer.substring(0, stringBuffer.length() - split.length()) : "";
            } else {
                return "";
            }
        }

        //视频的相关json
        public String getVideosJson() {
            // Same gate and format as getImagesJson but for video items, each adding its video URL
            // next to the cover URL.
            if (isAllUploaded()) {
                JsonArray jsonArray = new JsonArray();
                try {
                    for (ImagePickerItem item : items) {

                        if (item.getType() == 1 && !TextUtils.isEmpty(item.getPutUrl()) && item.isVideo()) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.add("img_url", new JsonPrimitive(item.getPutUrl()));
                            if (item.isVideo())
                                jsonObject.add("video_url", new JsonPrimitive(item.getPutVideoUrl()));
                            jsonObject.add("width", new JsonPrimitive(item.getWidth()));
                            jsonObject.add("height", new JsonPrimitive(item.getHeight()));
                            jsonObject.add("txt", new JsonPrimitive(item.getEtContent()));
                            jsonArray.add(jsonObject);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return jsonArray.toString().trim().replaceAll(" ", "");
            } else {
                return "";
            }
        }

        /**
         * Scans in grid order and returns the first uploaded item that is either flagged as cover
         * or a video. For example [image, video, image(cover)] returns the video's cover URL,
         * since the video comes first.
         */
        public String getCoverUrl2() {
            if (isAllUploaded()) {
                for (ImagePickerItem item : items) {
                    if (item.getType() == 1 && !TextUtils.isEmpty(item.getPutUrl()) && item.isFm()) {
                        return item.getPutUrl();
                    } else if (item.getType() == 1 && !TextUtils.isEmpty(item.getPutUrl()) && item.isVideo()) {
                        return item.getPutUrl();
                    }
                }
            }
            return "";
        }

        @Override
        public ImagePickerItem getItem(int index) {
            return (ImagePickerItem) this.items.get(index);
        }

        /**
         * Counts media items only, which is what the selection listener receives as the current
         * total.
         */
        public int getMediaCount() {
            int count = 0;
            for (ImagePickerItem item : items) {
                if (item.getType() == 1) {
                    count++;
                }
            }
            return count;
        }

        /**
         * An item counts as uploaded once putUrl is set, which for a video happens only after its
         * cover finishes. An empty list, or one holding only the add tile, returns true.
         */
        public boolean isAllUploaded() {
            for (ImagePickerItem item : items) {
                if (item.getType() != 0 && TextUtils.isEmpty(item.getPutUrl())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Starts run one at a time on a single background thread. The item is taken by position
         * when the task is queued, not when it runs.
         */
        public void startUpload(int position) {
            // Capturing the item now keeps the later run tied to it even if the list shifts before
            // the task runs.
            final ImagePickerItem queuedItem = getItem(position);
            executor.execute(new UploadTask(position) {
                @Override
                public void run() {
                    super.run();
                    // The lock is on this task object, which no other code holds, so it does not
                    // order uploads; ordering comes from the single-thread executor.
                    synchronized (this) {
                            ImagePickerItem item = queuedItem;
                            if (!item.isVideo()) {
                                uploadImage(item, position, false);
                            } else {
                                uploadVideo(item, position);
                            }
                    }
                }
            });
        }

        /**
         * Cancels the item's upload first, so callbacks for it find nothing in the list. If the
         * item was the cover, the flag moves to a neighbour before removal, and an add tile is
         * appended when room opens up.
         */
        public void removeItem(int position) {
            ImagePickerItem item = this.items.get(position);

            //如果删除当前还在上传, 先取消上传
            if (item.getmUploadCosTask() != null) {
                CosSdkHelper.Companion.cancelTask(item.getmUploadCosTask());
            }

            // The cover only moves when the list has at least 3 cells, so at least one other media
            // item remains after removal.
            if (item.isFm() && this.items.size() - 2 > 0) {
                int nextPosition = position + 1;
                int size = items.size() - 2;
                // size is the last index that can hold media when the add tile is present; past it
                // the choice wraps to 0. For example [A, B(cover), add] removing 1 picks index 0.
                // If the choice lands on the add tile, the previous item, or 0, is used instead.
                ImagePickerItem nextItem = items.get(nextPosition > size ? 0 : nextPosition);
                if (nextItem.getType() == 0) {
                    int prevPosition = position - 1;
                    nextItem = items.get(prevPosition > 0 ? prevPosition : 0);
                }
                nextItem.setFm(true);
            }
            items.remove(position);
            // With no add tile, for example [A, B, C] at maxSize 3, removing one appends a fresh
            // add tile; with one present, addAddButton moves it to the end rather than adding
            // another.
            if (getCount() < maxSize) {
                ImagePickerView.this.addAddButton();
            }
            notifyDataSetChanged();
        }

        public void removeAddItem() {
            for (ImagePickerItem item : items) {
                if (item.getType() == 0) {
                    this.items.remove(item);
                    break;
                }
            }
        }

        /**
         * Cancels every stored upload task before clearing, then adds the add tile back, leaving a
         * single cell as after construction.
         */
        public void clearAll(){
            for (ImagePickerItem item : items) {
                if (item.getmUploadCosTask() != null) {
                    CosSdkHelper.Companion.cancelTask(item.getmUploadCosTask());
                }
            }

            items.clear();
            if (getCount() < maxSize) {
                ImagePickerView.this.addAddButton();
            }
            notifyDataSetChanged();
        }

        /**
         * Clears the flag on every other item while setting it on position, remembering where the
         * old cover was. Only the new and old cells are refreshed, through handler messages rather
         * than a full redraw.
         */
        public void setCover2(int position) {
            ImagePickerItem item;
            if (items.get(position).isFm()) return;
            int prePosition = -1;
            for (int n = 0; n < items.size(); ++n) {
                if (items.get(n).isFm()) prePosition = n;
                item = items.get(n);
                if (n == position) item.setFm(true);
                else item.setFm(false);
            }
            notifyItemChanged(position);
            if (prePosition >= 0) {
                notifyItemChanged(prePosition);
            }
        }
    }

    /**
     * Caches child views by id per cell so recycled cells skip repeated findViewById. A lookup
     * that returns null is not remembered and is repeated next time.
     */
    private class ViewHolder {
        private View itemView;
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View view) {
            this.itemView = view;
        }

        /**
         * The cast is unchecked; a caller asking for the wrong view type fails with
         * ClassCastException where the result is used.
         */
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }

    /**
     * Opens the picker for images only, allowing maxSize minus the current media count. For
     * example maxSize 3 with one item picked allows 2 more.
     */
    @SuppressLint("CheckResult")
    public void  openGallery4() {
        if (getContext() != null) {
            PictureWindowAnimationStyle mWindowAnimationStyle = new PictureWindowAnimationStyle();
            mWindowAnimationStyle.ofAllAnimation(R.anim.slide_in_right, R.anim.slide_out_right);
            // The context is cast to Activity, so the view must live directly in an Activity;
            // results come back to that Activity with code 1111 and must be passed to
            // onActivityResult.
            PictureSelector.create((Activity) this.getContext())
                    .openGallery(PictureMimeType.ofImage())
                    .loadImageEngine(ImageEngineFactory.getEngine())
                    .isWeChatStyle(true)
                    .enableCrop(cropEnabled)// 是否裁剪 true or false
                    .withAspectRatio(aspectX, aspectY)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .isAndroidQTransform(true)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                    .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .scaleEnabled(true) // 裁剪是否可放大缩小图片 true or false
                    .selectionMode(cropEnabled ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)// 单选 or 多选
                    .isSingleDirectReturn(true) // 单选不进入预览
                    .maxSelectNum(maxSize - getSelectCount())  // 最大图片选择数量 int
                    .isPageStrategy(true, true)// 是否开启分页策略
                    .setPictureWindowAnimationStyle(mWindowAnimationStyle)// 自定义相册启动退出动画
                    .forResult(1111);
        }
    }

    /**
     * Base for the tasks startUpload queues; it only carries the position, and the work is done in
     * the anonymous subclass's run.
     */
    private class UploadTask implements Runnable {

        /**
         * Position at the time the upload was queued, handed on to uploadImage or uploadVideo.
         */
        public int position = 0;

        public UploadTask(int position) {
            this.position = position;
        }

        @Override
        public void run() {

        }
    }
}
