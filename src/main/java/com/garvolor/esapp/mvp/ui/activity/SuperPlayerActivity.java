/*
 * Full-screen playback page for one short video, with a share action. The launching intent, or the
 * saved state after recreation, supplies a playback URL and a video id. initContentView binds the
 * player's view callback, writes global player settings and moves the top controls below the
 * status bar; initData then starts playback. The share button fetches share info for the id,
 * renders a poster image and opens a share dialog, reusing one loading dialog for both steps.
 * Lifecycle and full-screen callbacks pause, resume, reset or release the player depending on its
 * play mode, and switch bar and share-button visibility.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.api.ApiClient;
import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.ui.dialog.LoadingDialog;
import com.garvolor.esapp.mvp.ui.dialog.SharePosterDialog;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.ShareImageUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;
import com.tencent.liteav.demo.play.controller.IControllerCallback;
import com.alsabex.base.activity.CommonActivity;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;

import kotlin.coroutines.CoroutineContext;
import java.util.HashMap;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
/**
 * 短视频全屏播放详情页面
 */
public final class SuperPlayerActivity extends CommonActivity implements SuperPlayerView.OnSuperPlayerViewCallback, CoroutineScope {

	/**
	 * Maps a view id to its looked-up view; created lazily by _$_findCachedViewById.
	 */
	private HashMap viewCache;


	/**
	 * This scope is returned by getCoroutineContext() and cancelled in onDestroy before super.onDestroy runs.
	 */
	private final CoroutineScope scope = CoroutineScopeKt.MainScope();
	/**
	 * Playback URL read under "param_detail" and saved back under the same key.
	 */
	private String detailParam;
	/**
	 * Created on the first showLoading call and reused after that; it is null until then, so every
	 * dismiss checks it first.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Video id read under "param_id". The share button is shown only when it is non-blank, and it
	 * is sent to the share API as an empty string when null.
	 */
	private String videoId;
	private final DebouncedClickListener shareClickListener = new DebouncedClickListener() {
		@Override
		public void onDebouncedClick(View view) {
			Integer viewId;
			if (view != null) {
				viewId = view.getId();
			} else {
				viewId = null;
			}
			// The loading dialog opens before the request. Each failure path dismisses it. On
			// success it stays open while the poster is generated, and shareVideoImage's callbacks
			// close it.
			if (viewId != null && viewId.intValue() == R.id.iv_share) {
				SuperPlayerActivity.this.showLoading("获取中");
				GarvoLorApi api = ApiClient.Companion.getInstance().getService();
				String id = SuperPlayerActivity.this.videoId;
				api.getShortVideoShareInfo(id == null ? "" : id, new ApiCallback<BaseObjResult<ShareInfo>>() {
					@Override
					public void onSucceed(BaseObjResult<ShareInfo> result) {
						ShareInfo data = result != null ? result.getData() : null;
						// A null result, null data or missing short video info all count as a
						// failure: the dialog closes and a fixed error toast is shown.
						if (data != null && data.getShort_live_info() != null) {
							SuperPlayerActivity.this.shareVideoImage(data.getShort_live_info(), data);
							return;
						}
						LoadingDialog loadingDialog = SuperPlayerActivity.this.loadingDialog;
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						ToastUtils.showShort((CharSequence) "分享信息异常");
					}

					@Override
					public void onFail(int code, String notice, String msg) {
						LoadingDialog loadingDialog = SuperPlayerActivity.this.loadingDialog;
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						// The server's notice text is shown as the toast on failure.
						ToastUtils.showShort((CharSequence) notice);
					}
				});
			}
		}
	};

	@Override
	protected void initContentView(Bundle savedInstanceState) {
		// The screen stays awake while this page is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_super_player);
		((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).setPlayerViewCallback(this);
		// configurePlayer and adjustTopMargins run after setContentView, because the margin step
		// needs the inflated player and share views.
		configurePlayer();
		adjustTopMargins();
	}

	@Override
	protected void initStatusBar() {
		ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(false).statusBarDarkFont(false).transparentBar().init();
	}

	@Override
	protected void initParams(Bundle param) {
		Bundle param2;
		if (param == null) {
			Intent intent = getIntent();
			param2 = intent.getExtras();
		} else {
			param2 = param;
		}
		readParams(param2);
	}

	@Override
	protected void initListener() {
		((ImageView) _$_findCachedViewById(R.id.iv_share)).setOnClickListener(this.shareClickListener);
	}

	@Override
	protected void initData() {
		playVideo(this.detailParam);
	}

	@Override
	public void onClickFloatCloseBtn() {
	}

	@Override
	public void onStopFullScreenPlay() {
		// Leaving full screen hides the navigation bar again, and the share button comes back when
		// there is a video id.
		ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).fitsSystemWindows(false).statusBarDarkFont(false).transparentBar().init();
		if (!isNullOrBlank(this.videoId)) {
			ImageView iv_share = (ImageView) _$_findCachedViewById(R.id.iv_share);
			iv_share.setVisibility(0);
		}
	}

	@Override
	public void onStartFloatWindowPlay() {
	}

	@Override
	public void onClickSmallReturnBtn() {
		((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).resetPlayer();
		// The small-mode return button resets the player before closing the page.
		finish();
	}

	@Override
	public void onStartFullScreenPlay() {
		// Entering full screen hides all bars, and it also hides the share button.
		ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).transparentBar().hideBar(BarHide.FLAG_HIDE_BAR).init();
		if (!isNullOrBlank(this.videoId)) {
			ImageView iv_share = (ImageView) _$_findCachedViewById(R.id.iv_share);
			iv_share.setVisibility(8);
		}
	}

	@Override
	protected void onDestroy() {
		((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).release();
		// The player is released first, then also reset unless its play mode is 3.
		SuperPlayerView superVodPlayerView = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		if (superVodPlayerView.getPlayMode() != 3) {
			((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).resetPlayer();
		}
		// Cancelling the scope stops any coroutines launched in it, so none outlive the page.
		CoroutineScopeKt.cancel(this, (java.util.concurrent.CancellationException) null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Object[] objArr = new Object[1];
		StringBuilder sb = new StringBuilder();
		sb.append("onPause state :");
		SuperPlayerView superVodPlayerView2 = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		sb.append(superVodPlayerView2.getPlayState());
		objArr[0] = sb.toString();
		LogUtils.d(objArr);
		SuperPlayerView superVodPlayerView3 = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		// The player is paused on pause unless its play mode is 3.
		if (superVodPlayerView3.getPlayMode() != 3) {
			((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SuperPlayerView superVodPlayerView = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		// The player is resumed only when its play state is 1; if its mode is 3 at that point, it
		// is asked to switch to mode 1.
		if (superVodPlayerView.getPlayState() == 1) {
			Object[] objArr = new Object[1];
			StringBuilder sb = new StringBuilder();
			sb.append("onResume state :");
			SuperPlayerView superVodPlayerView3 = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
			sb.append(superVodPlayerView3.getPlayState());
			objArr[0] = sb.toString();
			LogUtils.d(objArr);
			((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).onResume();
			SuperPlayerView superVodPlayerView4 = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
			if (superVodPlayerView4.getPlayMode() == 3) {
				((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).requestPlayMode(1);
			}
		}
		SuperPlayerView superVodPlayerView5 = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		// In play mode 2, every resume hides all bars again, with the same settings as
		// onStartFullScreenPlay.
		if (superVodPlayerView5.getPlayMode() == 2) {
			ImmersionBar.with(this).fitsSystemWindows(false).transparentBar().statusBarDarkFont(false).hideBar(BarHide.FLAG_HIDE_BAR).init();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Back in play mode 2 is passed to the player's controller
		// callback with the current mode and consumed; other keys and modes use the default
		// handling.
		if (keyCode != 4) {
			return super.onKeyDown(keyCode, event);
		}
		SuperPlayerView superVodPlayerView = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		if (superVodPlayerView.getPlayMode() != 2) {
			return super.onKeyDown(keyCode, event);
		}
		IControllerCallback iControllerCallback = ((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).mControllerCallback;
		SuperPlayerView superVodPlayerView2 = (SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView);
		iControllerCallback.onBackPressed(superVodPlayerView2.getPlayMode());
		return true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the keys readParams reads, so a recreated page restores both the URL and the
		// id.
		outState.putString("param_detail", this.detailParam);
		outState.putString("param_id", this.videoId);
	}

	@Override
	public CoroutineContext getCoroutineContext() {
		// The activity's coroutine context is the one from its main scope.
		return this.scope.getCoroutineContext();
	}

	public final void showLoading(String msg) {
		// Creates the dialog once and only updates the message on later calls, e.g. "获取中" first,
		// then "图片生成中" on the same dialog.
		if (this.loadingDialog == null) {
			this.loadingDialog = new LoadingDialog(this);
		}
		LoadingDialog loadingDialog2 = this.loadingDialog;
		loadingDialog2.setMessage(msg);
		LoadingDialog loadingDialog3 = this.loadingDialog;
		loadingDialog3.show();
	}

	private final void readParams(Bundle arguments) {
		// A null bundle leaves both fields null, so playVideo shows an error toast and the share
		// button stays hidden.
		if (arguments != null) {
			this.detailParam = arguments.getString("param_detail");
			this.videoId = arguments.getString("param_id");
		}
	}

	/**
	 * Writes to the shared SuperPlayerGlobalConfig instance: float window off, a floating
	 * rectangle of 810 by 540 at the origin, a cache of 5 items, hardware acceleration on and
	 * render mode 1.
	 */
	private final void configurePlayer() {
		SuperPlayerGlobalConfig instance = SuperPlayerGlobalConfig.getInstance();
		instance.enableFloatWindow = false;
		SuperPlayerGlobalConfig.TXRect tXRect = new SuperPlayerGlobalConfig.TXRect();
		tXRect.x = 0;
		tXRect.y = 0;
		tXRect.width = 810;
		tXRect.height = 540;
		instance.floatViewRect = tXRect;
		instance.maxCacheItem = 5;
		instance.enableHWAcceleration = true;
		instance.renderMode = 1;
	}

	private final void playVideo(String detail) {
		// The field is checked rather than the parameter; initData passes the field, so both are
		// the same. An empty string passes this check but leaves the model's url unset.
		if (this.detailParam == null) {
			ToastUtils.showShort((CharSequence) "数据信息异常");
			return;
		}
		SuperPlayerModel superPlayerModel = new SuperPlayerModel();
		if (!TextUtils.isEmpty(detail)) {
			superPlayerModel.url = detail;
		}
		((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).playWithModel(superPlayerModel);
	}

	private final void adjustTopMargins() {
		ViewGroup viewGroup;
		// The status bar height becomes the top margin of both the small controller's top bar and
		// the share button, so they sit below the transparent status bar.
		int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
		ViewGroup viewGroup2 = (ViewGroup) ((SuperPlayerView) _$_findCachedViewById(R.id.superVodPlayerView)).findViewById(R.id.controller_small);
		ViewGroup.LayoutParams layoutParams = null;
		// If the controller, its top bar or a layout-params type is missing, that margin is left
		// unchanged.
		if (viewGroup2 == null || (viewGroup = (ViewGroup) viewGroup2.findViewById(R.id.layout_top)) == null) {
			viewGroup = null;
		}
		ViewGroup.LayoutParams layoutParams2 = viewGroup != null ? viewGroup.getLayoutParams() : null;
		if (!(layoutParams2 instanceof RelativeLayout.LayoutParams)) {
			layoutParams2 = null;
		}
		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) layoutParams2;
		if (layoutParams3 != null) {
			layoutParams3.topMargin = statusBarHeight;
		}
		ImageView iv_share = (ImageView) _$_findCachedViewById(R.id.iv_share);
		ViewGroup.LayoutParams layoutParams4 = iv_share != null ? iv_share.getLayoutParams() : null;
		if (layoutParams4 instanceof ConstraintLayout.LayoutParams) {
			layoutParams = layoutParams4;
		}
		ViewGroup.MarginLayoutParams marginParams = (ConstraintLayout.LayoutParams) layoutParams;
		if (marginParams != null) {
			marginParams.topMargin = statusBarHeight;
		}
		// The share button is shown only for a non-blank video id; a null or whitespace-only id
		// keeps the layout's default visibility.
		if (!isNullOrBlank(this.videoId)) {
			ImageView iv_share2 = (ImageView) _$_findCachedViewById(R.id.iv_share);
			iv_share2.setVisibility(0);
		}
	}

	private final void shareVideoImage(ShortVideo videoInfo, ShareInfo shareInfo) {
		// The dialog stays up with a new message while the poster renders; a null share image is
		// passed as an empty string.
		showLoading("图片生成中");
		ShareImageUtils.Companion.shareShortVideo(this, videoInfo, 
				shareInfo.getShare_img() == null ? "" : shareInfo.getShare_img(), "", new ShareImageUtils.ShareCallback() {
			@Override
			public void onSuccess(String path, String sharePlatform) {
				LoadingDialog loadingDialog = SuperPlayerActivity.this.loadingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				SuperPlayerActivity superPlayerActivity = SuperPlayerActivity.this;
				// The share dialog gets the generated image path, a fixed tag, and the video's
				// short-live id, or an empty string when it is null.
				SharePosterDialog sharePosterDialog = new SharePosterDialog(superPlayerActivity, path, "video_share_app", videoInfo.getShort_live_id() == null ? "" : videoInfo.getShort_live_id());
				sharePosterDialog.show();
			}

			@Override
			public void onError(String msg) {
				LoadingDialog loadingDialog = SuperPlayerActivity.this.loadingDialog;
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				ToastUtils.showShort((CharSequence) msg);
			}
		});
	}

	/**
	 * 判断字符串是否为 null 或只包含空白字符
	 */
	private static boolean isNullOrBlank(String text) {
		if (text == null) {
			return true;
		}
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Same lazy per-id cache; a null lookup result is looked up again on the next call.
	 */
	public View _$_findCachedViewById(int i) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View) this.viewCache.get(Integer.valueOf(i));
		if (view == null) {
			view = findViewById(i);
			this.viewCache.put(Integer.valueOf(i), view);
		}
		return view;
	}

}
