/*
 * Shows a side drawer of grouped client tag filters. buildFilterItems turns a ClientTagResult into
 * ClientTagItem groups whose ClientUnionTag entries carry a state of 1 (selected) or 0,
 * pre-selecting those whose ids appear in filterData under the group's key. The groups feed
 * ClientTagFilterItemListAdapter. itemClickListener flips states and chip styles in place as chips
 * are tapped, and the reset button clears states. saveFilterData then rebuilds filterData from
 * every selected tag and closes the drawer, so filterData holds the confirmed selection.
 * filterType picks which set of groups is built, and both it and filterData must be set before the
 * adapter is created in init.
 */
package com.garvolor.esapp.mvp.ui.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientTagItem
import com.garvolor.esapp.mvp.model.bean.ClientTagResult
import com.garvolor.esapp.mvp.model.bean.ClientUnionTag
import com.garvolor.esapp.mvp.ui.adapter.ClientTagFilterItemListAdapter
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.core.DrawerPopupView

/**
 * The constructor's filterType and filterData only seed the like-named properties in init. result
 * is used once to build the first adapter data, and sureClickListener is bound to tv_next.
 */
class ClientTagFilterPopWindow(
    context: Context,
    result: ClientTagResult,
    sureClickListener: View.OnClickListener,
    filterType: Int = 2,
    filterData: Map<String, MutableList<ClientUnionTag>>? = null
) :
    DrawerPopupView(context) {
    /**
     * Maps a view id to the view looked up for it; findCachedView creates it on first use.
     */
    private var hashMap: HashMap<Int, View?>? = null
    private lateinit var adapter: ClientTagFilterItemListAdapter

    /**
     * Chooses the group set in buildFilterItems: 2, 3 and 4 each have a branch, and any other
     * value yields only the phone-number group. Reset also reads it, and a value of 4 narrows what
     * is cleared.
     */
    var filterType: Int = 2
        set(value) {
            field = value

        }

    /**
     * Holds the selected tags per group key. It is used to pre-select chips when groups are built
     * and is replaced wholesale by saveFilterData; stored tags are matched only by UnionTagID.
     */
    var filterData: MutableMap<String, MutableList<ClientUnionTag>> = mutableMapOf()
        set(value) {
            field = value
        }

    /**
     * Handles a tap on a tag chip. The view's R.id.tv_tag_item tag gives the group's index in
     * adapter.data, and its plain tag gives the ClientUnionTag. State is changed directly on that
     * shared data object, so saveFilterData later sees the same selection.
     */
    private val itemClickListener = View.OnClickListener {
        val tv: TextView? = it as? TextView
        tv?.run {
            val tagItem = adapter.data[it!!.getTag(R.id.tv_tag_item) as Int]
            if (tagItem == null) return@OnClickListener
            // Views whose tag is not a ClientUnionTag are ignored.
            val tag = tv?.tag as? ClientUnionTag?
            tag?.run {
                // A selected chip is always deselected first, even in a single-choice group, so a
                // single group can end with nothing selected.
                val color = if (state == 1) {
                    state = 0
                    tv?.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp)
                    adapter.getGrayTextColor()
                } else {
                    // In single-choice groups, every sibling TextView in the same AutoFlowLayout
                    // is restyled so that only the tapped one has state 1. For example, with chips
                    // 1, 2 and 100 and chip 2 selected, tapping 100 leaves 100 at 1 and both 1 and
                    // 2 at 0.
                    if (tagItem.single == true) {
                        val parentView = tv?.parent
                        if (parentView is AutoFlowLayout) {
                            for (i in 0..parentView.childCount - 1) {
                                (parentView.getChildAt(i) as? TextView)?.run {
                                    if (this == it) {
                                        (this?.tag as? ClientUnionTag)?.state = 1
                                        this.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp)
                                    } else {
                                        (this?.tag as? ClientUnionTag)?.state = 0
                                        this.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp)
                                    }

                                    setTextColor(
                                        if (this == it) {
                                            adapter.getMainColor()
                                        } else {
                                            adapter.getGrayTextColor()
                                        }
                                    )
                                }
                            }
                        }

                        // The loop already set every sibling's text color, so the shared
                        // setTextColor at the end is skipped.
                        return@OnClickListener
                    }

                    // In a multi-choice group the tapped chip joins the selection without touching
                    // its siblings.
                    state = 1
                    tv?.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp)
                    adapter.getMainColor()
                }
                tv?.setTextColor(color)
            }
        }
    }

    /**
     * Clears selections in the adapter data only. filterData is left as it was until
     * saveFilterData runs.
     */
    private val resetClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_reset -> {
                    // For filterType 4 only the tags of the rank_month group are cleared;
                    // rank_category and rank_year keep their state.
                    if (this@ClientTagFilterPopWindow.filterType == 4) {
                        adapter.data.find { it.key == "rank_month" }?.UnionTag?.forEach {
                            it?.state = 0
                        }
                    } else {
                        adapter.data.forEach {
                            it.UnionTag?.forEach {
                                it?.state = 0
                            }
                        }
                    }
                    // Rebinds every row so the views are redrawn from the cleared data.
                    adapter.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Order matters here: filterType and filterData are copied before buildFilterItems runs,
     * because it reads both to choose groups and restore selections.
     */
    init {
        this.filterType = filterType
        // Entries are put into the existing map, so the caller's lists are shared by reference
        // until saveFilterData replaces them with new lists.
        filterData?.forEach {
            this@ClientTagFilterPopWindow.filterData[it.key] = it.value
        }
        adapter = ClientTagFilterItemListAdapter(buildFilterItems(result), itemClickListener)

        // This runs before onCreate(), so tv_next must be findable at construction time. The !!
        // throws otherwise.
        findCachedView<TextView>(R.id.tv_next)!!.setOnClickListener(sureClickListener)
    }

    /**
     * Builds the groups for the current filterType and marks a tag selected when filterData[key]
     * holds one with the same UnionTagID. For example, filterData["kstatus"] holding a tag with id
     * "100" makes the renewal_num chip start at state 1. Branches 2 and 4 return early; branch 3
     * and the fallback both end by appending lastItem.
     */
    private fun buildFilterItems(result: ClientTagResult, isRefresh: Boolean = false): List<ClientTagItem> {
        val list: MutableList<ClientTagItem> = mutableListOf()
        // Assigned only in the filterType 3 branch and the final else; the other branches return
        // before it is read.
        var lastItem: ClientTagItem
        // Type 3 builds six fixed groups. The follow-up count group passes -1 rather than a count
        // from result.
        if (filterType == 3) {
            list.add(
                ClientTagItem(
                    "客户意向度",
                    mutableListOf(
                        ClientUnionTag("1", "高", if (filterData["intentstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.intentionality_height),
                        ClientUnionTag("2", "中", if (filterData["intentstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.intentionality_middle),
                        ClientUnionTag("3", "低", if (filterData["intentstatus"]?.any { it.UnionTagID == "3" } == true) 1 else 0, result.intentionality_low),
                    ), single = false, key = "intentstatus"
                )
            )
            list.add(
                ClientTagItem(
                    "客户状态", mutableListOf(
                        ClientUnionTag("1", "只看意向客户", if (filterData["cstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.nocj_count),
                        ClientUnionTag("2", "只看成交客户", if (filterData["cstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.cj_count),
                        ClientUnionTag("100", "只看续签客户", if (filterData["cstatus"]?.any { it.UnionTagID == "100" } == true) 1 else 0, result.renewal_num),
                    ), single = true, key = "cstatus"
                )
            )
            list.add(
                ClientTagItem(
                    "成交状态", mutableListOf(
                        ClientUnionTag("1", "只看成交跟进", if (filterData["dstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.cj_notes),
                        ClientUnionTag("2", "只看未成交跟进", if (filterData["dstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.nocj_notes),
                    ), single = true, key = "dstatus"
                )
            )
            list.add(
                ClientTagItem(
                    "跟进次数", mutableListOf(
                        ClientUnionTag("1", "跟进一次", if (filterData["fstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, -1),
                        ClientUnionTag("2", "跟进两次", if (filterData["fstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, -1),
                        ClientUnionTag("3", "跟进三次", if (filterData["fstatus"]?.any { it.UnionTagID == "3" } == true) 1 else 0, -1),
                        ClientUnionTag("4", "跟进三次以上", if (filterData["fstatus"]?.any { it.UnionTagID == "4" } == true) 1 else 0, -1),
                    ), single = false, key = "fstatus"
                )
            )
            list.add(
                ClientTagItem(
                    "交谈方式", mutableListOf(
                        ClientUnionTag("1", "面谈", if (filterData["hstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.interview_count),
                        ClientUnionTag("2", "微信", if (filterData["hstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.wechat_count),
                        ClientUnionTag("3", "电话", if (filterData["hstatus"]?.any { it.UnionTagID == "3" } == true) 1 else 0, result.phone_count),
                        ClientUnionTag("4", "其他", if (filterData["hstatus"]?.any { it.UnionTagID == "4" } == true) 1 else 0, result.other_count),
                    ), single = false, key = "hstatus"
                )
            )
            // Held back so it is appended after the other groups at the end of the method.
            lastItem = ClientTagItem("有无图片", mutableListOf(
                ClientUnionTag("1", "有图片", if (filterData["pstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.img_count),
                ClientUnionTag("2", "无图片", if (filterData["pstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.noimg_count),
            ), single = true, key = "pstatus")
        } else if (filterType == 4) {
            //排行榜的筛选
            val levels = result.Levels
            // Each of the three ranking groups is added only when its source list in result is
            // non-empty, so this branch can return an empty list.
            if (!levels.isNullOrEmpty()) {
                val tag = ClientTagItem("类型", mutableListOf(), single = true, key = "rank_category")
                levels.forEach { level ->
                    tag.UnionTag!!.add(
                        ClientUnionTag(
                            level.LevelsID.toString(), level.Name, if (filterData["rank_category"]?.any { it.UnionTagID == level.LevelsID.toString() } == true) 1 else 0, level.num
                        )
                    )
                }

                list.add(tag)
            }

            val unionTags = result.UnionTag
            if (!unionTags.isNullOrEmpty()) {
                // Year ids come from the id of the UnionTag entries, and month ids come from the
                // id of the UserTag entries; both pass -1 for the count.
                val tag = ClientTagItem("选择时间 (年)", mutableListOf(), single = true, key = "rank_year")
                unionTags.forEach { level ->
                    tag.UnionTag!!.add(
                        ClientUnionTag(
                            level.id.toString(), level.Name, if (filterData["rank_year"]?.any { it.UnionTagID == level.id.toString() } == true) 1 else 0, -1
                        )
                    )
                }

                list.add(tag)
            }

            val userTag = result.UserTag
            if (!userTag.isNullOrEmpty()) {

                val tag = ClientTagItem("选择时间 (月)", mutableListOf(), single = true, key = "rank_month")
                userTag.forEach { m ->
                    tag.UnionTag!!.add(
                        ClientUnionTag(
                            m.id.toString(), m.TagName, if (filterData["rank_month"]?.any { it.UnionTagID == m.id.toString() } == true) 1 else 0, -1
                        )
                    )
                }

                list.add(tag)
            }
            // Returns early, so no lastItem is appended for rankings.
            return list
        } else if (filterType == 2) {
            // Type 2 groups pass no single argument, so they take ClientTagItem's default. The
            // level and custom-tag groups are the exception: they pass false positionally.
            list.add(
                ClientTagItem(
                    "客户意向度",
                    mutableListOf(
                        ClientUnionTag("1", "高", if (filterData["intentstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.intentionality_height),
                        ClientUnionTag("2", "中", if (filterData["intentstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.intentionality_middle),
                        ClientUnionTag("3", "低", if (filterData["intentstatus"]?.any { it.UnionTagID == "3" } == true) 1 else 0, result.intentionality_low),
                    ),
                     key = "intentstatus"
                )
            )
            list.add(
                ClientTagItem(
                    "客户状态",
                    mutableListOf(
                        ClientUnionTag("3", "KP客户", if (filterData["kstatus"]?.any { it.UnionTagID == "3" } == true) 1 else 0, result.kp_card_union),
                        ClientUnionTag("2", "成交客户", if (filterData["kstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.qy_customer),
                        ClientUnionTag("100", "续签客户", if (filterData["kstatus"]?.any { it.UnionTagID == "100" } == true) 1 else 0, result.renewal_num),
                    ), key = "kstatus"
                )
            )
            list.add(
                ClientTagItem(
                    "跟进次数",
                    mutableListOf(
                        ClientUnionTag("1", "跟进一次", if (filterData["istatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.oneNotes),
                        ClientUnionTag("2", "跟进二次", if (filterData["istatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.twoNotes),
                        ClientUnionTag("3", "跟进三次", if (filterData["istatus"]?.any { it.UnionTagID == "3" } == true) 1 else 0, result.threeNotes),
                        ClientUnionTag("4", "跟进三次以上", if (filterData["istatus"]?.any { it.UnionTagID == "4" } == true) 1 else 0, result.moreNotes),
                    ), key = "istatus"
                )
            )

            val levels = result.Levels
            if (!levels.isNullOrEmpty()) {
                val tag = ClientTagItem("客户等级", mutableListOf(), false, key = "LevelsID")
                levels.forEach { level ->
                    tag.UnionTag!!.add(
                        ClientUnionTag(
                            level.LevelsID.toString(), level.Name, if (filterData["LevelsID"]?.any { it.UnionTagID == level.LevelsID.toString() } == true) 1 else 0, level.num
                        )
                    )
                }

                list.add(tag)
            }

            // The key cstatus is also used by a different group in type 3. filterData saved under
            // one type would therefore pre-select matching ids of this group under the other.
            list.add(
                ClientTagItem(
                    "客户类别", mutableListOf(
                        ClientUnionTag("1", "是同乡", if (filterData["cstatus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, result.townsman_count),
                        ClientUnionTag("2", "是校友", if (filterData["cstatus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, result.alumnus_count),
                    ), key = "cstatus"
                )
            )

            result.UserTag?.run {
                if (!isNullOrEmpty()) {
                    // Custom tags use UserTagID as their id, so ustatus restoration compares
                    // against it.
                    val tag = ClientTagItem("客户标签-自定义标签", mutableListOf(), false, key = "ustatus")
                    this.forEach { m ->
                        tag.UnionTag!!.add(
                            ClientUnionTag(
                                m.UserTagID,
                                m.TagName,
                                if (filterData["ustatus"]?.any { it.UnionTagID == m.UserTagID } == true) 1 else 0,
                                m.tagnum
                            )
                        )
                    }

                    list.add(tag)
                }
            }

            // Union tag groups are taken from result without copying. Their Name, key and tag
            // states are written onto result's own objects, and those objects become adapter rows.
            result.UnionTag?.run {
                if (!isNullOrEmpty()) {
                    result.UnionTag!!.forEach {
                        if (!it.UnionTag.isNullOrEmpty()) {
                            // refreshData passes true, which skips the prefix. A group object
                            // already renamed by an earlier build is therefore not prefixed a
                            // second time.
                            if (!isRefresh) {
                                it.Name = "客户标签-${it.Name}"
                            }
                            // Every union group shares the key UnionTags. saveFilterData merges
                            // their selections into one list, and restoration matches by
                            // UnionTagID across all of them.
                            it.key = "UnionTags"
                            list.add(it)
                            it.UnionTag!!.forEach {
                                // State is recomputed from filterData on each build, overwriting
                                // any state the object kept from earlier taps.
                                it.state = if (filterData["UnionTags"]?.any { i -> i.UnionTagID == it.UnionTagID } == true) 1 else 0
                            }
                        }
                    }
                }
            }
            return list
        } else {
            // Any filterType other than 2, 3 or 4 gets only this phone-number group.
            lastItem = ClientTagItem(
                "有没有客户手机号", mutableListOf(
                    ClientUnionTag("1", "有手机号", if (filterData["iphoneus"]?.any { it.UnionTagID == "1" } == true) 1 else 0, -1),
                    ClientUnionTag("2", "没有手机号", if (filterData["iphoneus"]?.any { it.UnionTagID == "2" } == true) 1 else 0, -1)
                ), true, key = "iphoneus"
            )
        }

        list.add(lastItem)
        return list
    }

    override fun getImplLayoutId(): Int = R.layout.layout_client_filter_drawer

    override fun onCreate() {
        super.onCreate()
        // The top padding equals the top activity's status bar height, so the drawer content
        // starts below the status bar.
        findCachedView<ConstraintLayout>(R.id.ctl_item)!!.setPadding(0, ImmersionBar.getStatusBarHeight(ActivityUtils.getTopActivity()), 0, 0)
        // Width is the app screen width minus 70dp. For example, 1080px at density 3 gives 1080 -
        // 210 = 870px.
        findCachedView<ConstraintLayout>(R.id.ctl_item)!!.layoutParams.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f)
        findCachedView<ConstraintLayout>(R.id.ctl_item)!!.layoutParams.width = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f)
        // The adapter built in init is attached only here, once the content view exists.
        findCachedView<RecyclerView>(R.id.rv_list)!!.layoutManager = LinearLayoutManager(context)
        findCachedView<RecyclerView>(R.id.rv_list)!!.adapter = adapter


        // The reset listener is bound here, unlike tv_next, which is bound in init.
        findCachedView<TextView>(R.id.tv_reset)!!.setOnClickListener(resetClickListener)
    }

    // Looks up a view by id and caches the result
    fun <T : View> findCachedView(id: Int): T? {
        // The map is created on the first lookup, which can come from init before onCreate.
        if (hashMap == null) {
            hashMap = HashMap()
        }

        var v = hashMap?.get(id)
        // A missed lookup stores null, and get returns null for it again, so findViewById is
        // retried on the next call.
        if (v == null) {
            v = findViewById(id)
            hashMap?.put(id, v)
        }
        return v as T?
    }

    /**
     * Rebuilds every group from a new result. Selections are restored from filterData rather than
     * from current taps, so unsaved taps are lost.
     */
    fun refreshData(result: ClientTagResult) {
        adapter.replaceData(buildFilterItems(result, true))
    }

    /**
     * Collects every tag with state 1 into lists keyed by its group's key. For example,
     * intentstatus tags 1 and 3 selected gives filterData["intentstatus"] = [tag 1, tag 3]; groups
     * with nothing selected get no entry.
     */
    fun saveFilterData() {
        // Cleared first so that deselected groups drop out instead of keeping old entries.
        filterData.clear()
        adapter.data.forEach {
            it.UnionTag?.forEach { tag ->
                if (tag.state == 1) {
                    val key = it.key
                    if (!filterData.containsKey(key)) {
                        filterData[key!!] = mutableListOf()
                    }
                    filterData[key]?.add(tag)
                }
            }

        }

        // Closes the drawer after saving, so this single call both records the selection and hides
        // the popup.
        dismiss()
    }
}
