/*
 * Handles taps on child views of a list row, and only the options icon has an effect: it records
 * the tapped row in the owning activity, binds that row's video to the shared options pop-up, and
 * shows the pop-up beside the icon. The pop-up's buttons pin or unpin the video, open the edit
 * screen, or ask for confirmation before deleting. Each of these actions goes back through the
 * activity's static accessors.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvolor.esapp.R;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.dialog.CommonAlertDialog;
import com.garvolor.esapp.mvp.ui.dialog.ShortVideoOptPopWindow;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;

import kotlin.TuplesKt;
final class VideoItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Activity whose selection state and pop-up window this listener reads and writes.
     */
    final ShortVideoListActivity owner;

    VideoItemChildClickListener(ShortVideoListActivity con) {
        owner = con;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int i) {
        // Position and video are stored before the view id is checked, so a tap on any child view
        // replaces the selection.
        ShortVideoListActivity.setSelectedPosition(owner, i);
        Object object = adapter.getItem(i);
        // An item that is not a ShortVideo clears the selection, and nothing else happens.
        ShortVideoListActivity.setSelectedVideo(owner, object instanceof ShortVideo ? (ShortVideo) object : null);
        ShortVideo video = ShortVideoListActivity.getSelectedVideo(owner);
        if (video != null) {
            switch (view.getId()) {
                case R.id.iv_opt:
                    if (ShortVideoListActivity.getOptPopWindow(owner) == null) {
                        ShortVideoListActivity.setOptPopWindow(owner, new ShortVideoOptPopWindow(owner));
                    }
                    ShortVideoOptPopWindow optPopWindow = ShortVideoListActivity.getOptPopWindow(owner);
                    // The listener captures this row's video for the pin toggle, while edit and
                    // delete read the selection again when clicked.
                    optPopWindow.bindVideo(ShortVideoListActivity.getSelectedVideo(owner), new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            // The window is dismissed first, whichever button was pressed.
                            PopupWindow currentWindow = ShortVideoListActivity.getOptPopWindow(owner);
                            if (currentWindow != null) {
                                currentWindow.dismiss();
                            }
                            switch (view != null ? view.getId() : View.NO_ID) {
                                case R.id.tv_goods_top:
                                    // A video whose is_top is 1 sends 2, and any other value sends
                                    // 1.
                                    ShortVideoListActivity.requestSetTop(owner, video.is_top() == 1 ? 2 : 1);
                                    break;
                                case R.id.tv_goods_edit:
                                    ShortVideo editVideo = ShortVideoListActivity.getSelectedVideo(owner);
                                    // The edit screen is the one the add button opens, here given
                                    // the video id under "param_detail"; with no selection a null
                                    // id is passed.
                                    ActivityUtils.startActivity(BundleKt.bundleOf(TuplesKt.to("param_detail", editVideo != null ? editVideo.getShort_live_id() : null)), ShortVideoInputActivity.class);
                                    break;
                                case R.id.tv_goods_up_del:
                                    CommonAlertDialog dialog = new CommonAlertDialog(owner);
                                    // The left button confirms and the right button cancels.
                                    CommonAlertDialog.setMessageWithDefaults(dialog, "确定删除此视频？", 0.0F, null, 0.0F, 0, 30, null);
                                    dialog.setLeftButton(new DebouncedClickListener() {
                                        @Override
                                        public void onDebouncedClick(View view) {
                                            dialog.dismiss();
                                            // The selection is read again when confirming, and an
                                            // empty id is used if it has been cleared.
                                            ShortVideo deleteVideo = ShortVideoListActivity.getSelectedVideo(owner);
                                            String shortLiveId = deleteVideo != null ? deleteVideo.getShort_live_id() : null;
                                            ShortVideoListActivity.requestDelete(owner, shortLiveId != null ? shortLiveId : "");
                                        }
                                    }, "确定");
                                    dialog.setRightButton(new DebouncedClickListener() {
                                        @Override
                                        public void onDebouncedClick(View view) {
                                            dialog.dismiss();
                                        }
                                    }, "取消");
                                    dialog.show();
                                    break;
                                default:
                            }
                        }
                    });
                    PopupWindow popupWindow = ShortVideoListActivity.getOptPopWindow(owner);
                    View contentView = popupWindow.getContentView();
                    // The x offset shifts the window left by its own width plus 5 dp, and the y
                    // offset lifts it by half the sum of the window and icon heights, which
                    // centers it vertically on the icon. For example, with a 200×80 px window, a
                    // 40 px icon and 5 dp equal to 15 px, x is -215 and y is -60.
                    int measuredWidth = contentView.getMeasuredWidth();
                    popupWindow.showAsDropDown(view, -measuredWidth - SizeUtils.dp2px(5.0f), -((contentView.getMeasuredHeight() + view.getHeight()) / 2));
                    break;
                default:
                    break;
            }
        }
    }
}
