/*
 * Shows a folder-style document browser with a breadcrumb row of category levels above a list of
 * folders and documents. categoryList and the TextViews in ll_category are kept in step, one entry
 * per level, and the last entry picks the class id passed to the presenter. Tapping a folder calls
 * addCategory to push a level, and a CategoryClickListener trims levels off again; both then call
 * loadDocuments. The presenter answers through showDocuments or showError, which update the state
 * layout and adapter. Tapping a document opens it in WebActivity, and its share button passes a
 * link to ShareHelper.
 */
package com.garvolor.esapp.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garvolor.esapp.R;
import com.garvolor.esapp.app.EasyApplication;
import com.garvolor.esapp.contract.DocumentCenterPresenter;
import com.garvolor.esapp.contract.DocumentCenterView;
import com.garvolor.esapp.api.ServerUrls;
import com.garvolor.esapp.presenter.DocumentCenterPresenterImpl;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.Document;
import com.garvolor.esapp.mvp.model.bean.DocumentCenterResult;
import com.garvolor.esapp.mvp.ui.adapter.DocumentCenterAdapter;
import com.garvolor.esapp.mvp.ui.widget.StateLayout;
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener;
import com.garvolor.esapp.utils.ShareHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.alsabex.base.widget.CommonActionBar;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alsabex.base.view.activity.BaseActivity;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class DocumentCenterActivity extends BaseActivity<DocumentCenterPresenter> implements DocumentCenterView, CoroutineScope {
    /**
     * Maps view ids to views; findCachedView fills it lazily on first lookup.
     */
    private HashMap viewCache;

    /**
     * A SupervisorJob on the main dispatcher, exposed through getCoroutineContext so the activity
     * can serve as a CoroutineScope.
     */
    private final CoroutineScope coroutineScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));

    /**
     * Read once from application resources when the activity is built; used for breadcrumb levels
     * that are no longer the last one.
     */
    private final int inactiveColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.es_item_text);

    /**
     * Color of the last breadcrumb level; CategoryClickListener also reads it through
     * getActiveColor.
     */
    private final int activeColor = EasyApplication.Companion.getInstance().getResources().getColor(R.color.es_orange);

    /**
     * Starts empty; showDocuments replaces its data on each result.
     */
    private DocumentCenterAdapter adapter = new DocumentCenterAdapter(new ArrayList<>());

    /**
     * Breadcrumb path from the root level to the current folder. Element i matches child i of
     * ll_category, and the last element chooses the class id that loadDocuments requests.
     */
    private List<Document> categoryList = new ArrayList<>();

    /**
     * 左右导航栏按钮点击监听
     */
    private final DebouncedClickListener toolbarClickListener = new DebouncedClickListener() {
        // ib_left closes the activity and ib_right opens DocumentSearchActivity; a null view or
        // any other id does nothing.
        @Override
        public void onViewClick(View view) {
            Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
            if (viewId == null || viewId != R.id.ib_left) {
                if (viewId != null && viewId == R.id.ib_right) {
                    ActivityUtils.startActivity(DocumentSearchActivity.class);
                }
            } else {
                DocumentCenterActivity.this.finish();
            }
        }
    };

    /**
     * Static accessors let CategoryClickListener read and replace the private list.
     */
    public static final List<Document> getCategoryList(DocumentCenterActivity activity) {
        return activity.categoryList;
    }

    public static final void setCategoryList(DocumentCenterActivity activity, List<Document> list) {
        activity.categoryList = list;
    }

    /**
     * 重试按钮点击
     */
    protected void onRetry() {

    }

    /**
     * 初始化状态栏颜色
     */
    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true, 51)
                .flymeOSStatusBarFontColor("#000000")
                .init();
    }

    @SuppressLint("SetTextI18n")
    private final void addCategory(final Document data) {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.ll_category);
        int index = 0;
        // 之前的分类改为未选中样式并加上分隔符
        for (Object item : categoryList) {
            // The counter only goes negative after int overflow, where throwIndexOverflow throws.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Document doc = (Document) item;
            // The index is advanced even when the child is not a TextView, so list positions stay
            // matched to child positions.
            View view = linearLayout.getChildAt(index);
            ++index;
            if (!(view instanceof TextView)) {
                view = null;
            }

            TextView tv = (TextView) view;
            if (tv != null) {
                tv.setTextColor(inactiveColor);
                tv.setText(doc.getName() + " ＞ ");
            }
        }

        final TextView item = new TextView(this);
        item.setIncludeFontPadding(false);
        item.setPadding(0, 0, 0, SizeUtils.dp2px(5.0F));
        item.setTextSize(12.0F);


        categoryList.add(data);
        // The index is stored in the listener and decides how many later levels a tap on this
        // entry removes.
        final int itemIndex = categoryList.indexOf(data);
        item.setOnClickListener(new CategoryClickListener(item, itemIndex, this, data));

        item.setTextColor(activeColor);
        item.setText(data.getName());

        linearLayout.addView(item);

        // Deferred with post so fullScroll runs after the new child has been added to the row,
        // reaching the new right end.
        linearLayout.post(new Runnable() {
            @Override
            public final void run() {
                ((HorizontalScrollView) DocumentCenterActivity.this.findCachedView(R.id.hsl_category)).fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        this.loadDocuments();
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        // Wires the action bar, retry, list clicks and the RecyclerView, then pushes the root
        // level, which triggers the first load.
        CommonActionBar cabActionbar = (CommonActionBar) findCachedView(R.id.cab_actionbar);
        cabActionbar.setLeftBtn(toolbarClickListener);
        cabActionbar.setRightBtn(toolbarClickListener);
        ((StateLayout) findCachedView(R.id.state_layout)).setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                DocumentCenterActivity.this.onRetry();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A non-blank document id opens the document in WebActivity. Otherwise a non-blank
                // folder class id drills into that folder. An item with neither is ignored.
                Object item = adapter.getItem(position);
                if (!(item instanceof Document)) {
                    item = null;
                }

                Document doc = (Document) item;
                if (doc != null) {
                    String docId = doc.getWechat_doc_id();
                    if (docId == null || StringsKt.isBlank(docId)) {
                        String classDocId = doc.getWechat_doc_class_id();
                        if (classDocId != null && !StringsKt.isBlank(classDocId)) {
                            DocumentCenterActivity.this.addCategory(doc);
                        }
                    } else {
                        Company companyInfo = EasyApplication.Companion.getInstance().getUser().getInfo();
                        // With no company info, string concatenation writes "company_id=null" into
                        // the URL.
                        String corpId = companyInfo != null ? companyInfo.getMcid() : null;
                        String urlSchema = ServerUrls.Companion.getApiUrl(null)
                                + "/work/#/docView?wechat_doc_id=" + doc.getWechat_doc_id() + "&type=app&company_id=" + corpId;
                        // WebActivity gets the URL under "web_url" and the name, or "" when it is
                        // null, under "web_title".
                        Bundle bundle = BundleKt.bundleOf(
                                TuplesKt.to("web_url", urlSchema),
                                TuplesKt.to("web_title", doc.getName() == null ? "" : doc.getName()));
                        ActivityUtils.startActivity(bundle, WebActivity.class);
                    }
                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_share child reacts; a click on any other child does nothing.
                if (view.getId() == R.id.tv_share) {
                    Object item = adapter.getItem(position);
                    if (!(item instanceof Document)) {
                        item = null;
                    }

                    Document data = (Document) item;
                    if (data != null) {
                        // No share is started once the activity is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        String docName = data.getName();
                        if (docName == null) {
                            docName = "";
                        }
                        String docUrl;
                        // The share description uses the document name as well.
                        String docDesc = data.getName();
                        if (docDesc == null) {
                            docDesc ="";
                        }

                        Company companyInfo = EasyApplication.Companion.getInstance().getUser().getInfo();

                        // The link needs company info for c_center_uid and company_id; without it
                        // an empty URL is shared.
                        if(companyInfo != null) {
                            docUrl = ServerUrls.Companion.getApiUrl(null)
                                    + "/article/seeLook?wechat_doc_id=" +
                                    data.getWechat_doc_id()+
                                    "&c_center_uid="+
                                    companyInfo.getCenter_uid() +
                                    "&company_id="+
                                    companyInfo.getMcid();
                        }
                        else{
                            docUrl = "";
                        }

                        String docIcon = "https://cdn.example/images/ic_document.png?imageView2/2/w/100/h/100";
                        String docId = data.getWechat_doc_id();
                        if (docId == null) {
                            docId ="";
                        }

                        // Null fields were turned into "" above, so ShareHelper gets no null name,
                        // description or id.
                        ShareHelper.Companion.shareLink(DocumentCenterActivity.this, docName, docDesc, docUrl, docIcon, null, "document_share_app", docId);
                    }
                }
            }
        });

        RecyclerView rvList = (RecyclerView) findCachedView(R.id.rv_list);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        //全部文档: 只传分类ID和名称，其余参数取 Document 的默认值（is_allow_forward 默认 2）
        addCategory(new Document(null, "0", "全部", 0L, null, null, 0, 2, null));
    }

    /**
     * showDocuments calls this with "" when the result is null.
     */
    @Override
    public void showError(String msg) {
        ((StateLayout) this.findCachedView(R.id.state_layout)).showError();
        ToastUtils.showShort(msg);
    }

    /**
     * 初始化数据，如果savedInstanceState不为空，则可以从此对象中读取数据
     */
    @Override
    protected void initParams(Bundle savedInstanceState) {
        // With no saved state, the launching intent's extras are parsed instead.
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            savedInstanceState = intent.getExtras();
        }

        this.parseArguments(savedInstanceState);
    }

    /**
     * 文档列表返回
     */
    @Override
    public void showDocuments(final DocumentCenterResult data) {
        // Folders are listed before documents; a missing or empty list adds nothing, so an empty
        // result shows the empty view.
        if (data != null) {
            ((StateLayout) this.findCachedView(R.id.state_layout)).hideAll();
            List<Document> documentList = new ArrayList<>();
            //文件夹
            if (data.getClass_doc_list() != null && !data.getClass_doc_list().isEmpty()) {
                List<Document> classDocList = data.getClass_doc_list();
                documentList.addAll(classDocList);
            }

            //文档
            if (data.getDoc_list() != null && !data.getDoc_list().isEmpty()) {
                List<Document> docList = data.getDoc_list();
                documentList.addAll(docList);
            }

            // The empty view is inflated and attached only once, on the first result.
            if (adapter.getEmptyView() == null) {
                BaseQuickAdapter adapter = DocumentCenterActivity.this.adapter;

                View emptyView = LayoutInflater.from(findCachedView(R.id.rv_list).getContext()).inflate(R.layout.layout_list_empty, (RecyclerView) findCachedView(R.id.rv_list), false);
                TextView tvEmptyText = emptyView.findViewById(R.id.tv_empty);
                tvEmptyText.setText("暂无文档信息");
                adapter.setEmptyView(emptyView);
            }

            // Scrolling to the top means a new level always starts at its first item.
            adapter.replaceData(documentList);
            ((RecyclerView) this.findCachedView(R.id.rv_list)).scrollToPosition(0);

        } else {
            this.showError("");
        }

    }



    /**
     * 初始化布局
     */
    @Override
    protected void initContentView(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_document_center);
    }

    private final void parseArguments(Bundle bundle) {
    }

    /**
     * A lookup that returns null is stored as null, which reads the same as absent, so
     * findViewById runs again on the next call for that id.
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


    public final int getActiveColor() {
        return this.activeColor;
    }

    @Override
    protected DocumentCenterPresenter createPresenter() {
        return new DocumentCenterPresenterImpl((DocumentCenterView) this);
    }


    public final void loadDocuments() {
        ((StateLayout) this.findCachedView(R.id.state_layout)).showLoading();
        DocumentCenterPresenter presenter = this.getPresenter();
        if (presenter != null) {
            // 按当前（最后一级）分类加载
            Document current = CollectionsKt.lastOrNull(categoryList);
            String classId;
            // "0" is used when the list is empty or the last level has a null class id; the root
            // level also uses "0".
            if (current == null || (classId = current.getWechat_doc_class_id()) == null) {
                classId = "0";
            }
            presenter.loadDocumentsByClassId(classId);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public CoroutineContext getCoroutineContext() {
        // Delegates to the scope built in the field initializer.
        return this.coroutineScope.getCoroutineContext();
    }
}
