/*
 * Shows a non-cancelable summary dialog after a live broadcast ends. The signed-in user's avatar
 * and name are filled in when the dialog is built. The broadcast's duration and viewer count
 * arrive later from the API, using the "liveId" argument. Status bar styling from ImmersionBar is
 * set up once the activity exists and released in onDestroy.
 */
package com.garvolor.esapp.mvp.ui.livepush

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.app.EasyApplication
import com.garvolor.esapp.api.ApiClient
import com.garvolor.esapp.mvp.model.bean.LiveDoingInfo
import com.garvolor.esapp.mvp.ui.widget.SpanTextView
import com.garvolor.esapp.utils.ImageLoader
import com.garvolor.esapp.utils.ImageOptions
import com.gyf.barlibrary.ImmersionBar
import com.alsabex.base.c.a.a.callback.ApiCallback
import com.alsabex.base.mvp.model.api.base.BaseObjResult

class FinishDetailDialogFragment : DialogFragment() {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        ImmersionBar.with(this).transparentStatusBar().init()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = this.activity!!
        val dialog = Dialog(activity, R.style.dialog)
        dialog.setContentView(R.layout.dialog_publish_detail)
        // Back presses and outside taps cannot close it, so leaving goes through the close button,
        // which also finishes the host activity.
        dialog.setCancelable(false)
        val imgAvatar = dialog.findViewById<ImageView>(R.id.imgAvatar)
        val tvAccountName = dialog.findViewById<View>(R.id.tvAccountName) as TextView
        (dialog.findViewById<View>(R.id.tv_close) as TextView).setOnClickListener {
            dialog.dismiss()
            getActivity()?.finish()
        }
        val tvTimeLength = dialog.findViewById<View>(R.id.tvTimeLength) as SpanTextView
        val tvPersonTimes = dialog.findViewById<View>(R.id.tvPersonTimes) as SpanTextView

        // When user info is null, this block is skipped and the avatar and name keep what the
        // layout defines.
        EasyApplication.getInstance().user.info?.run {

            // A card_logo that is null, empty or whitespace falls back to head.
            val showIcon = if (card_logo.isNullOrBlank()) head else card_logo
            ImageLoader.loadWithView(
                imgAvatar,
                imgAvatar,
                showIcon,
                ImageOptions.Builder().setImageWidth(SizeUtils.dp2px(75f)).setPlaceholderRes(R.mipmap.ic_account_head_default).build()
            )
            tvAccountName.text = getValidCompanyName()
        }
        // Without arguments no request is made and both stat fields keep their layout text; a
        // bundle lacking liveId sends "0".
        arguments?.let { bundle ->
            ApiClient.getInstance().getService().getLiveDoingInfo(
                bundle.getString("liveId", "0"),
                object : ApiCallback<BaseObjResult<LiveDoingInfo>?> {
                    override fun onSucceed(liveDoingInfo: BaseObjResult<LiveDoingInfo>?) {
                        // The reply can come after the fragment has left its activity, and its
                        // views are then left untouched.
                        if (isDetached) return
                        if (liveDoingInfo == null || liveDoingInfo.data == null) return
                        // The value is wrapped in '#' for SpanTextView and followed by a newline
                        // and the label; TCUtils.formattedTime turns the second count into display
                        // text.
                        tvTimeLength.setSpanText(
                            String.format(
                                "#%s#\n直播时长",
                                TCUtils.formattedTime(liveDoingInfo.data!!.time_second_length)
                            )
                        )
                        tvPersonTimes.setSpanText(
                            String.format(
                                "#%s#\n观看人次",
                                liveDoingInfo.data!!.person_times
                            )
                        )
                    }

                    override fun onFail(code: Int, notice: String, msg: String) {
                        // Only the notice text is shown, and code and msg are ignored.
                        ToastUtils.showShort(notice)
                    }
                })
        }
        return dialog
    }

    override fun onDestroy() {
        ImmersionBar.with(this).destroy()
        super.onDestroy()
    }
}
