/*
 * Shows a bottom-aligned poster dialog that loads an image from imgPath and offers share, save and
 * close actions. The image path, share key and share ids are fixed at construction.
 * SharePosterClickListener reads them, along with the saving flag, through the static accessors,
 * which take the dialog as an argument. One listener instance serves all three action buttons, and
 * tv_two dismisses the dialog.
 */
package com.garvolor.esapp.mvp.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SharePosterDialog extends BaseDialog {
    private String imagePath;
    private String shareKey;
    private String shareIds;
    private final SharePosterClickListener clickListener;
    /**
     * True while a save to the gallery is in progress; set and cleared only by
     * SharePosterClickListener through setSaving.
     */
    private boolean saving;

    public SharePosterDialog(Context context, String imgPath, String shareKey, String shareIds) {
        super(context, R.style.CommonDialog);
        // Fields start as empty strings and are then overwritten by the arguments, so a null
        // argument still ends up stored as null.
        this.imagePath = "";
        this.shareKey = "";
        this.shareIds = "";
        // The listener is created before the views exist and captures this dialog.
        this.clickListener = new SharePosterClickListener(this);
        this.imagePath = imgPath;
        this.shareKey = shareKey;
        this.shareIds = shareIds;
        setContentView(R.layout.dialog_share_poster);
        Window window = getWindow();
        // The image load and all click listeners sit inside this block, so without a window the
        // layout shows with no poster and no working actions.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.picker_view_slide_anim);
            // Width is the full screen width in pixels.
            window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = (ImageView) findViewById(R.id.iv_poster);
            ImageOptions.Builder builder = new ImageOptions.Builder();
            builder.setDiskCacheStrategy(2);
            builder.setSkipMemoryCache(true);
            ImageLoader.loadWithContext(imageView, context, imgPath, builder.build());
            ((TextView) findViewById(R.id.tv_share_wx)).setOnClickListener(this.clickListener);
            ((TextView) findViewById(R.id.tv_share_code)).setOnClickListener(this.clickListener);
            ((TextView) findViewById(R.id.tv_share_save)).setOnClickListener(this.clickListener);
            ((TextView) findViewById(R.id.tv_two)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    // Applies default values for the arguments flagged in mask.
    public SharePosterDialog(Context context, String imgPath, String shareKey, String shareIds, int mask, DefaultConstructorMarker marker) {
        // Bit 2 empties imgPath, 4 empties shareKey and 8 empties shareIds; e.g. mask 6 keeps only
        // the given shareIds.
        this(context, (mask & 2) != 0 ? "" : imgPath, (mask & 4) != 0 ? "" : shareKey, (mask & 8) != 0 ? "" : shareIds);
    }

    public static final String getImagePath(SharePosterDialog dialog) {
        return dialog.imagePath;
    }

    public static final String getShareIds(SharePosterDialog dialog) {
        return dialog.shareIds;
    }

    public static final String getShareKey(SharePosterDialog dialog) {
        return dialog.shareKey;
    }

    /**
     * These static accessors let code in this package read and write the private state of a given
     * dialog instance.
     */
    public static final boolean isSaving(SharePosterDialog dialog) {
        return dialog.saving;
    }

    public static final void setSaving(SharePosterDialog dialog, boolean saving) {
        dialog.saving = saving;
    }
}
