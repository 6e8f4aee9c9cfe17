/*
 * Opens a tapped document list item in WebActivity. The URL is built from the API base URL, the
 * document's wechat_doc_id and the logged-in user's company mcid, and the document name becomes
 * the page title. Both are passed as bundle extras. The listener holds no state, so one shared
 * instance serves every adapter.
 */
package com.garvolor.esapp.mvp.ui.fragment;

import android.view.View;

import androidx.core.os.BundleKt;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Document;
import com.garvolor.esapp.mvp.ui.activity.WebActivity;

import kotlin.Pair;
import kotlin.TuplesKt;

final class DocumentClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Stateless, so a single instance is shared, for example by DocumentListFragment's adapter.
     */
    public static final DocumentClickListener INSTANCE = new DocumentClickListener();

    @Override
    public final void onItemClick(
            BaseQuickAdapter adapter,
            View view,
            int position) {
        Object item = adapter.getItem(position);
        // Items that are not a Document are ignored.
        Document bean = item instanceof Document ? (Document) item : null;
        if (bean != null) {
            String url = ServerUrls.Companion.getApiUrl(null) + "/work/#/docView?wechat_doc_id=" + bean.getWechat_doc_id() +
                                   "&type=app&company_id=";
            Company company = EasyApplication.Companion.getInstance().getUser().getInfo();
            String title = bean.getName();
            // When the user has no company info, Java string concatenation appends the text "null"
            // as company_id. A null document name becomes an empty title.
            Pair[] info = new Pair[] {TuplesKt.to("web_url", url + (company != null ? company.getMcid() : null)), TuplesKt.to("web_title", title == null ? "" : title)};
            ActivityUtils.startActivity(BundleKt.bundleOf(info), WebActivity.class);
        }
    }
}
