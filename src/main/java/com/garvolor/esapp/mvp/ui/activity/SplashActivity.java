/*
 * Splash screen that is shown for 1.5 seconds and then opens the login index screen. For a
 * logged-in user, initData loads the company logo and name. When nobody is logged in, it shows a
 * built-in logo and product name. It then posts the redirect on the root layout. The back key is
 * blocked, so the wait cannot be cut short.
 */
package com.garvolor.esapp.mvp.ui.activity;

import com.blankj.utilcode.util.ActivityUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.ui.widget.NiceImageView;
import com.garvolor.esapp.utils.ImageLoader;
import com.garvolor.esapp.utils.ImageOptions;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.activity.CommonActivity;

import java.util.HashMap;

/**
 * <h2>启动屏</h2>
 */
public final class SplashActivity extends CommonActivity {

    private HashMap viewCache;

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        // The bars are hidden before the layout is set, so the splash draws over the full screen.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initParams(Bundle param) {
    }

    @Override
    protected void initData() {
        if (EasyApplication.Companion.getInstance().isLogin()) {
            Company info = EasyApplication.Companion.getInstance().getUser().getInfo();
            // A logged-in user without company info keeps the logo and name that the layout
            // defines.
            if (info != null) {
                NiceImageView iv_logo = (NiceImageView) _$_findCachedViewById(R.id.iv_logo);
                String company_logo = info.getCompany_logo();
                // A null logo URL is passed to the image loader as an empty string.
                if (company_logo == null) {
                    company_logo = "";
                }
                ImageLoader.loadWithContext(iv_logo, this, company_logo, ImageOptions.Companion.getDefault());
                TextView tv_name = (TextView) _$_findCachedViewById(R.id.tv_name);
                tv_name.setText(info.getValidCompanyName());
            }
        } else {
            NiceImageView iv_logo2 = (NiceImageView) _$_findCachedViewById(R.id.iv_logo);
            iv_logo2.setImageResource(R.mipmap.test_logo);
            TextView tv_name2 = (TextView) _$_findCachedViewById(R.id.tv_name);
            tv_name2.setText("易小店智能销售系统");
        }
        ConstraintLayout ctl_layout = (ConstraintLayout) _$_findCachedViewById(R.id.ctl_layout);
        // After 1500 ms the login index opens with a fade, and the splash finishes so it does not
        // stay in the back stack. The task runs on the layout's message queue.
        ctl_layout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ActivityUtils.startActivity(LoginIndexActivity.class, android.R.anim.fade_in, android.R.anim.fade_out);
                SplashActivity.this.finish();
            }
        }, 1500L);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the user cannot leave the splash before the delayed
        // redirect runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same per-id view cache as the other screens: a missing map is created on first use, and a
     * null lookup is looked up again next time.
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
