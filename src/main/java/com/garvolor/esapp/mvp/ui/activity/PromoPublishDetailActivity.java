/*
 * Shows one promo recruitment post, fetched by id through a presenter, and lets the user edit it
 * or share it to WeChat friends or Moments. The id comes from saved state or intent extras in
 * initParams and is saved again in onSaveInstanceState under the same "param_id" key. loadData and
 * onRestart ask the presenter for the post. The presenter answers through showPromoPublish or
 * showError. showPromoPublish keeps the post in publish, which the edit button and shareToPlatform
 * then read. Views are looked up through a lazily built id-to-view cache.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.contract.PromoPublishDetailPresenter;
import com.garvolor.esapp.contract.PromoPublishDetailView;
import com.garvolor.esapp.presenter.PromoPublishPresenter;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.PromoPublish;
import com.garvolor.esapp.mvp.model.bean.PromoPublishImg;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.ImageOptions;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ShareHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.view.activity.BaseActivity;
import com.alsabex.base.widget.CommonActionBar;
import com.alsabex.base.widget.ProgressImageView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import java.util.HashMap;
import java.util.List;

public final class PromoPublishDetailActivity extends BaseActivity<PromoPublishDetailPresenter> implements PromoPublishDetailView {
    /**
     * Maps view ids to views; it is created on the first lookup in _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Empty when the bundle lacks "param_id", and null when no bundle was given; both loadData and
     * onRestart send "" in the null case.
     */
    private String promoId;
    /**
     * Null until showPromoPublish receives a post; until then the edit button passes a null id and
     * shareToPlatform does nothing.
     */
    private PromoPublish publish;

    /**
     * Appends one full-width, wrap-height image row and hides its modify and delete controls (8 is
     * View.GONE). A null imgInfo still adds the row, just without a picture.
     */
    private final void addImageItem(PromoPublishImg imgInfo) {
        View inflate = getLayoutInflater().inflate(R.layout.layout_promo_publish_img_item, null);

        TextView textView = (TextView) inflate.findViewById(R.id.tv_modify_img);
        Intrinsics.checkNotNullExpressionValue(textView, "this.tv_modify_img");
        textView.setVisibility(8);

        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_modify_txt);
        Intrinsics.checkNotNullExpressionValue(textView2, "this.tv_modify_txt");
        textView2.setVisibility(8);

        ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_del);
        Intrinsics.checkNotNullExpressionValue(imageView, "this.iv_del");
        imageView.setVisibility(8);

        ((LinearLayout) _$_findCachedViewById(R.id.ll_img_layout)).addView(inflate, new ViewGroup.LayoutParams(-1, -2));

        // The cover is loaded at the app's screen width, so the image fills the row.
        if (imgInfo != null) {
            ProgressImageView progressImageView = (ProgressImageView) inflate.findViewById(R.id.iv_cover);
            // mask 2: the second option argument falls back to its default
            ImageLoader.loadWithActivity(progressImageView, this, imgInfo.getUrl(), ImageOptions.Companion.ofSize$default(ImageOptions.Companion, ScreenUtils.getAppScreenWidth(), 0, 2, null));
            progressImageView.setCurrentState(2);
        }
    }

    /**
     * One listener serves the back button, the edit text button, the retry button and both share
     * buttons, and picks the action by the clicked view's id.
     */
    private final DebouncedClickListener clickListener = new DebouncedClickListener() {
        @SuppressLint({"SetTextI18n"})
        @Override
        public void onDebouncedClick(View v) {
            PromoPublishDetailActivity activity;
            String platform;
            String platformLabel;
            // A null view gives a null id, so no branch below matches and the click is ignored.
            Integer num = v != null ? Integer.valueOf(v.getId()) : null;
            if (num != null && num.intValue() == R.id.ib_left) {
                PromoPublishDetailActivity.this.finish();
                return;
            }
            if (num != null && num.intValue() == R.id.tx_right) {
                // Opens the editor with the current post's id under "param_id"; onRestart reloads
                // this screen when the user comes back.
                Pair[] pairs = new Pair[1];
                PromoPublish promoPublish = PromoPublishDetailActivity.this.publish;
                pairs[0] = TuplesKt.to("param_id", promoPublish != null ? promoPublish.getId() : null);
                ActivityUtils.startActivity(BundleKt.bundleOf(pairs), PromoPublishActivity.class);
            } else if (num != null && num.intValue() == R.id.btn_retry) {
                PromoPublishDetailActivity.this.loadData();
            } else if (num != null && num.intValue() == R.id.tv_share_wx_p) {
                activity = PromoPublishDetailActivity.this;
                String momentsName = WechatMoments.NAME;
                Intrinsics.checkNotNullExpressionValue(momentsName, "WechatMoments.NAME");
                activity.shareToPlatform(momentsName);
            } else if (num != null && num.intValue() == R.id.tv_share_wx) {
                activity = PromoPublishDetailActivity.this;
                platform = Wechat.NAME;
                platformLabel = "Wechat.NAME";
                Intrinsics.checkNotNullExpressionValue(platform, platformLabel);
                activity.shareToPlatform(platform);
            }
        }
    };

    /**
     * getString falls back to "" only when the key is missing; a null bundle leaves promoId as it
     * was.
     */
    private final void readPromoId(Bundle bundle) {
        if (bundle != null) {
            this.promoId = bundle.getString("param_id", "");
        }
    }

    /**
     * A non-null post is stored, the edit button is shown and the page is rebuilt; the state
     * layout is then hidden to reveal the content. A null post shows the error state instead.
     */
    @Override
    public void showPromoPublish(PromoPublish promoPublish) {
        if (promoPublish != null) {
            this.publish = promoPublish;
            ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setTxtRightBtnText("编辑", this.clickListener);
            ((LinearLayout) _$_findCachedViewById(R.id.ll_img_layout)).removeAllViews();
            // Only the first image is shown. Clearing the container first keeps reloads from
            // stacking rows, and an empty or null list still adds one blank row.
            List<PromoPublishImg> imgs = promoPublish.getImgs();
            addImageItem(imgs != null ? CollectionsKt.firstOrNull(imgs) : null);
            // Avatar, name, review icon, title and detail are filled only when the user has
            // company info; without it the page is shown with just the image row.
            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
            if (info != null) {
                // The avatar is sized to 60dp in pixels with a default head image. need_review
                // equal to 2 selects the need-check icon; any other value selects the no-check
                // icon.
                NiceImageView niceImageView = (NiceImageView) _$_findCachedViewById(R.id.iv_header);
                ImageLoader.loadWithActivity(niceImageView, this, info.getHead(), ImageOptions.Companion.of$default(ImageOptions.Companion, SizeUtils.dp2px(60.0f), 0, R.mipmap.ic_account_head_default, 2, null));
                ((ImageView) _$_findCachedViewById(R.id.iv_promo_check)).setImageResource(promoPublish.getNeed_review() == 2 ? R.mipmap.ic_promo_need_check : R.mipmap.ic_promo_no_check);

                TextView textView = (TextView) _$_findCachedViewById(R.id.tv_name);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_name");
                textView.setText(info.getNick_name());
                CommonActionBar commonActionBar = (CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar);
                String title = promoPublish.getTitle();


                // A null, empty or whitespace-only title such as "  " keeps blankTitle true, which
                // selects the fixed fallback title.
                boolean blankTitle = true;
                if (!(title == null || StringsKt.isBlank(title))) {
                    blankTitle = false;
                }
                commonActionBar.setTitle(blankTitle ? "推广大使招募" : promoPublish.getTitle());
                TextView textView2 = (TextView) _$_findCachedViewById(R.id.tv_promo_detail);
                Intrinsics.checkNotNullExpressionValue(textView2, "tv_promo_detail");
                textView2.setText(promoPublish.getDetail());
            }
            if (promoPublish == null) {
                showError("");
                Unit unit = Unit.INSTANCE;
            }
        } else {
            // Returns before hideAll so the error state stays visible.
            showError("");
            Unit unit = Unit.INSTANCE;
            return;
        }
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).hideAll();
    }

    /**
     * Shows the loading state first. If there is no presenter, the loading state stays.
     */
    @Override
    protected void loadData() {
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showLoading();
        PromoPublishDetailPresenter presenter = getPresenter();
        if (presenter != null) {
            String str = this.promoId;
            if (str == null) {
                str = "";
            }
            presenter.loadPromoPublish(str);
        }
    }

    @Override
    protected void initStatusBar() {
        // -1 is opaque white (0xFFFFFFFF); dark status bar icons keep them readable on it.
        ImmersionBar.with(this).statusBarColorInt(-1).statusBarDarkFont(true, 0.2f).keyboardEnable(true, 35).flymeOSStatusBarFontColor("#000000").init();

    }

    @Override
    protected void initListener() {
        ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setLeftBtn(this.clickListener);
        ((CommonActionBar) _$_findCachedViewById(R.id.cab_actionbar)).setTxtRightBtn(this.clickListener);
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).setOnRetryClickListener(this.clickListener);
        ((TextView) _$_findCachedViewById(R.id.tv_share_wx)).setOnClickListener(this.clickListener);
        ((TextView) _$_findCachedViewById(R.id.tv_share_wx_p)).setOnClickListener(this.clickListener);
    }

    @Override
    protected PromoPublishDetailPresenter createPresenter() {
        // The presenter receives this activity as its view, which is how it calls showPromoPublish
        // and showError.
        return new PromoPublishPresenter(this);
    }

    @Override
    protected void initParams(Bundle bundle) {
        // A saved-state bundle takes precedence, so after recreation the id comes from
        // onSaveInstanceState rather than the launching intent.
        if (bundle == null) {
            Intent intent = getIntent();
            Intrinsics.checkNotNullExpressionValue(intent, "intent");
            bundle = intent.getExtras();
        }
        readPromoId(bundle);
    }

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.activity_promo_publish_detail);
    }

    /**
     * Builds the share data from the stored post. A blank title falls back to fixed text. The link
     * is the API base plus company, user and recruit ids; for company 7, user 12 and post 3 the
     * query is "?c_company_id=7&c_user_id=12&recruit_id=3". The image is the first image's URL or
     * a fixed default.
     */
    public final void shareToPlatform(String sharePlatform) {
        Intrinsics.checkNotNullParameter(sharePlatform, "sharePlatform");
        PromoPublish promoPublish = this.publish;
        if (promoPublish != null) {
            String title = promoPublish.getTitle();
            boolean blankTitle = false;
            if (title == null || StringsKt.isBlank(title)) {
                blankTitle = true;
            }
            if (blankTitle) {
                title = "邀请您成为推广大使";
            }
            // Stays null without user info, and the method then returns without sharing.
            String shareUrl = null;
            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
            if (info != null) {
                shareUrl = ServerUrls.Companion.getApiUrl(null) + "/promo/?c_company_id=" + promoPublish.getCompany_id() + "&c_user_id=" + info.getUser_id() + "&recruit_id=" + promoPublish.getId();
            }
            List<PromoPublishImg> imgs = promoPublish.getImgs();
            PromoPublishImg firstImg = imgs != null ? CollectionsKt.firstOrNull(imgs) : null;
            String url = firstImg == null ? null : firstImg.getUrl();
            if (url == null) {
                url = "https://imgcloud.example/promo/bg_promo_default.png";
            }
            ShareHelper.Companion companion = ShareHelper.Companion;
            // Cannot fail, since a null or blank title was already replaced.
            Intrinsics.checkNotNull(title);
            if (shareUrl == null) {
                return;
            }
            // The fixed subtitle text and empty strings fill the remaining share fields.
            companion.share(this, sharePlatform, title, "名额有限，赶快加入！", shareUrl, "", url, null, "", "");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PromoPublishDetailPresenter presenter = getPresenter();
        if (presenter != null) {
            String str = this.promoId;
            if (str == null) {
                str = "";
            }
            presenter.loadPromoPublish(str);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        // Uses the same key that readPromoId reads, so the id survives recreation.
        outState.putString("param_id", this.promoId);
    }

    @Override
    public void showError(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        ((StateLayout) _$_findCachedViewById(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    /**
     * Returns the cached view when there is one; otherwise it calls findViewById and caches the
     * result.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // A missing view is stored as null, and because get then returns null, the next call
        // searches again.
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
