/*
 * Shows a side drawer where the user types a search string and picks call-list filter tags grouped
 * into fixed sections. buildFilterItems rebuilds the groups from filterData and searchStr, so
 * earlier picks show again, and the adapter draws them. itemClickListener flips the state field of
 * the tag objects the adapter holds. collectSelectedTags later reads those states back into
 * filterData and searchStr and closes the drawer. Reset and refreshData replace or clear states
 * without touching the stored picks until the next collect.
 */
package com.garvolor.esapp.mvp.ui.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garvolor.esapp.R
import com.garvolor.esapp.mvp.model.bean.ClientTagItem
import com.garvolor.esapp.mvp.model.bean.ClientUnionTag
import com.garvolor.esapp.mvp.ui.adapter.ClientTagFilterItemListAdapter
import com.garvolor.esapp.mvp.ui.widget.AutoFlowLayout
import com.garvolor.esapp.mvp.ui.widget.DebouncedClickListener
import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.core.DrawerPopupView

/**
 * The confirm listener given here is attached as-is to the confirm button in init; this class does
 * not collect or dismiss on that click itself.
 */
class DialingFilterPopWindow constructor(context: Context, result: List<ClientUnionTag>, sureClickListener: View.OnClickListener) :
    DrawerPopupView(context) {

    private lateinit var adapter: ClientTagFilterItemListAdapter
    /**
     * Maps a group key such as "cstatus" to the tags whose state was 1 at the last
     * collectSelectedTags; a group with no pick has no entry at all, which buildFilterItems treats
     * as nothing selected.
     */
    var filterData: MutableMap<String, MutableList<ClientUnionTag>> = mutableMapOf()
    /**
     * Search text as of the last collectSelectedTags; buildFilterItems writes it back into the
     * box.
     */
    var searchStr = ""

    /**
     * Creates new tag objects on every call. A tag gets state 1 when filterData holds a tag with
     * the same UnionTagID under that group's key, else 0. For example, filterData["cstatus"] =
     * [tag "2"] selects 已接通 and leaves 未拨打 and 未接通 at 0. It also restores the search text with the
     * cursor at its end.
     */
    private fun buildFilterItems(list: List<ClientUnionTag>): List<ClientTagItem> {
        val et_search = findViewById<EditText>(R.id.et_search)
        et_search.setText(searchStr)
        et_search.setSelection(searchStr.length)

        val list = mutableListOf<ClientTagItem>()
        list.add(
            ClientTagItem(
                "通话状态",
                arrayOf(
                    ClientUnionTag(
                        "1",
                        "未拨打",
                        if (filterData["cstatus"]?.firstOrNull { it.UnionTagID == "1" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "2",
                        "已接通",
                        if (filterData["cstatus"]?.firstOrNull { it.UnionTagID == "2" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "3",
                        "未接通",
                        if (filterData["cstatus"]?.firstOrNull { it.UnionTagID == "3" } == null) 0 else 1,
                        -1
                    )
                ).toMutableList(),
                true,
                "cstatus"
            )
        )
        list.add(
            ClientTagItem(
                "标识状态",
                arrayOf(
                    ClientUnionTag(
                        "3",
                        "需重播",
                        if (filterData["dstatus"]?.firstOrNull { it.UnionTagID == "3" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "4",
                        "标记无效",
                        if (filterData["dstatus"]?.firstOrNull { it.UnionTagID == "4" } == null) 0 else 1,
                        -1
                    )
                ).toMutableList(),
                true,
                "dstatus"
            )
        )
        // Date ids are "0", "1", "2", "7" and "30", matched as exact strings, so a stored pick
        // only shows if its id string is identical.
        list.add(
            ClientTagItem(
                "日期",
                arrayOf(
                    ClientUnionTag(
                        "0",
                        "全部",
                        if (filterData["fstatus"]?.firstOrNull { it.UnionTagID == "0" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "1",
                        "今天",
                        if (filterData["fstatus"]?.firstOrNull { it.UnionTagID == "1" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "2",
                        "昨天",
                        if (filterData["fstatus"]?.firstOrNull { it.UnionTagID == "2" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "7",
                        "最近7天",
                        if (filterData["fstatus"]?.firstOrNull { it.UnionTagID == "7" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "30",
                        "最近30天",
                        if (filterData["fstatus"]?.firstOrNull { it.UnionTagID == "30" } == null) 0 else 1,
                        -1
                    ),
                ).toMutableList(),
                true,
                "fstatus"
            )
        )
        list.add(
            ClientTagItem(
                "来源",
                arrayOf(
                    ClientUnionTag(
                        "0",
                        "不限",
                        if (filterData["hstatus"]?.firstOrNull { it.UnionTagID == "0" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "1",
                        "系统导入",
                        if (filterData["hstatus"]?.firstOrNull { it.UnionTagID == "1" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "2",
                        "手动添加",
                        if (filterData["hstatus"]?.firstOrNull { it.UnionTagID == "2" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "4",
                        "二次分配",
                        if (filterData["hstatus"]?.firstOrNull { it.UnionTagID == "4" } == null) 0 else 1,
                        -1
                    )
                ).toMutableList(),
                true,
                "hstatus"
            )
        )
        // Display order is 正序 then 倒序, but their ids are "2" and "1", so position in the row does
        // not follow id order.
        list.add(
            ClientTagItem(
                "拨号次数",
                arrayOf(
                    ClientUnionTag(
                        "2",
                        "正序",
                        if (filterData["pstatus"]?.firstOrNull { it.UnionTagID == "2" } == null) 0 else 1,
                        -1
                    ),
                    ClientUnionTag(
                        "1",
                        "倒序",
                        if (filterData["pstatus"]?.firstOrNull { it.UnionTagID == "1" } == null) 0 else 1,
                        -1
                    ),
                ).toMutableList(),
                true,
                "pstatus"
            )
        )

        return list
    }

    /**
     * Expects each tag TextView to carry its group position under R.id.tv_tag_item and its
     * ClientUnionTag as the plain tag. Only the state fields of the objects in adapter.data
     * change, so collectSelectedTags sees the picks without any adapter refresh.
     */
    private val itemClickListener = object : OnClickListener {
        override fun onClick(v: View) {
            if (v is TextView) {
                val item = adapter.data.get(v.getTag(R.id.tv_tag_item) as Int)
                if (item != null) {
                    val unionTag = v.tag as? ClientUnionTag
                    if (unionTag != null) {
                        // Clicking a selected tag clears it in both single- and multi-choice
                        // groups, so a single-choice group can end with no pick.
                        if (unionTag.state == 1) {
                            unionTag.state = 0
                            v.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp)
                            v.setTextColor(adapter.getGrayTextColor())
                        } else {
                            // A null single flag counts as multi-choice, because only an exact
                            // true takes this branch.
                            if (item.single == true) {
                                // Single-choice group: select the clicked tag and clear its siblings
                                val flowLayout = v.parent as? AutoFlowLayout
                                   // If the parent is not an AutoFlowLayout, nothing changes and
                                   // the clicked tag stays unselected.
                                   if (flowLayout!= null) {
                                       for (i in 0 until flowLayout.childCount) {
                                           val subview = flowLayout.getChildAt(i)
                                           if (subview is TextView) {
                                               if (v == subview) {
                                                   (subview.tag as? ClientUnionTag)?.state = 1
                                                   subview.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp)
                                                   subview.setTextColor(adapter.getMainColor())
                                               }else{
                                                   (subview.tag as? ClientUnionTag)?.state = 0
                                                   subview.setBackgroundResource(R.drawable.shape_fff0f0f0_radius_6dp)
                                                   subview.setTextColor(adapter.getGrayTextColor())
                                               }
                                           }
                                       }
                                   }
                            } else {
                                // Multi-choice groups add the clicked tag and leave its siblings
                                // as they are.
                                unionTag.state = 1
                                v.setBackgroundResource(R.drawable.shape_1a3b7bfe_radius_6dp)
                                v.setTextColor(adapter.getMainColor())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Debounced, so rapid repeat taps on reset run once.
     */
    private val resetClickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(v: View?) {
            when (v?.id) {
                R.id.tv_reset -> {
                    findViewById<EditText>(R.id.et_search).setText("")
                    // Clears every tag in every group, but filterData and searchStr keep the old
                    // picks until collectSelectedTags runs.
                    adapter.data.forEach {
                        it.UnionTag?.forEach {
                            it.state = 0
                        }
                    }
                    // The tag views still show the old colours, so the whole list is rebound to
                    // redraw them as unselected.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    init {
        // The adapter has to exist before any click listener or onCreate() reads it.
        adapter = ClientTagFilterItemListAdapter(buildFilterItems(result), itemClickListener)
        // Wired here rather than in onCreate, so the confirm button works from construction on.
        findViewById<TextView>(R.id.tv_next).setOnClickListener(sureClickListener)
    }

    override fun onCreate() {
        super.onCreate()

        // Top padding equals the status bar height of the top activity, so the content starts
        // below the status bar.
        findViewById<ConstraintLayout>(R.id.ctl_item).setPadding(
            0,
            ImmersionBar.getStatusBarHeight(ActivityUtils.getTopActivity()),
            0,
            0
        )

        // Drawer width is the app screen width minus 70dp; on a 1080px screen at density 3 that is
        // 1080 − 210 = 870px.
        findViewById<ConstraintLayout>(R.id.ctl_item).layoutParams.width =
            ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f)

        findViewById<ConstraintLayout>(R.id.ctl_item).layoutParams.width =
            ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(70f)
        findViewById<EditText>(R.id.et_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0, so the clear button is hidden for both null
                // and empty text.
                findViewById<ImageButton>(R.id.ib_search_clear).visibility =
                    if (s?.length ?: 0 <= 0) View.GONE else View.VISIBLE
            }

        })

        // Any editor action, such as the keyboard's search key, only hides the keyboard and is
        // consumed; it does not apply the filter.
        findViewById<EditText>(R.id.et_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search))
                return true
            }

        })

        findViewById<ImageButton>(R.id.ib_search_clear).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                findViewById<EditText>(R.id.et_search).setText("")
            }

        })

        // Groups are stacked vertically, one row per group.
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        findViewById<TextView>(R.id.tv_reset).setOnClickListener(resetClickListener)
    }

    override fun getImplLayoutId(): Int = R.layout.layout_dialing_filter_drawer

    /**
     * Rebuilds from filterData and searchStr with fresh tag objects, so any clicks not yet
     * collected are dropped.
     */
    fun refreshData(result: List<ClientUnionTag>) = adapter.replaceData(buildFilterItems(result))

    override fun onDismiss() {
        super.onDismiss()

        // Hides the keyboard on close only when the search field can be found.
        if (findViewById<EditText>(R.id.et_search) != null) {
            KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.et_search))
        }
    }

    /**
     * Rebuilds filterData from scratch, so a group whose tags are all at state 1 = none leaves no
     * key behind. Example: picking 今天 and 系统导入 gives {"fstatus": [今天], "hstatus": [系统导入]}. The
     * stored tags are the very objects the adapter holds, until refreshData swaps them for new
     * ones.
     */
    fun collectSelectedTags() {
        filterData.clear()
        // Search text is saved here together with the tags, not as the user types.
        searchStr = findViewById<EditText>(R.id.et_search).text.toString()
        for (item in adapter.data) {
            item.UnionTag?.forEach {
                if (it.state == 1) {
                    if (filterData.containsKey(item.key).not()) {
                        filterData.put(item.key!!, mutableListOf())
                    }
                    filterData[item.key]?.add(it)
                }
            }
        }
        // Closes only after filterData and searchStr are written, so code running after this call
        // reads the new picks.
        dismiss()
    }
}
