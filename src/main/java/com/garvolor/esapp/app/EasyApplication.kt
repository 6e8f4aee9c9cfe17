/*
 * Application object holding process-wide state. It keeps the logged-in user and the selected
 * industry as Gson JSON in SharedPreferences, cached in memory after the first read, and the set
 * of permitted menu routes, mirrored to the same file. It also keeps the area list, stored in its
 * own file and fetched from the server when missing or empty. Login, permission, platform and
 * mini-program checks are all derived from the stored user's info; the location and mini-program
 * helpers wrap the location and WeChat SDKs.
 */
package com.garvolor.esapp.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.alsabex.base.c.a.a.callback.ApiCallback
import com.alsabex.base.cos.CosSdkHelper
import com.alsabex.base.mvp.model.api.base.BaseObjResult
import com.blankj.utilcode.util.Utils
import com.garvolor.esapp.api.ApiClient
import com.garvolor.esapp.mvp.model.bean.AreaItem
import com.garvolor.esapp.mvp.model.bean.AreaResult
import com.garvolor.esapp.mvp.model.bean.CompanyConfigInfo
import com.garvolor.esapp.mvp.model.bean.CustomerConfig
import com.garvolor.esapp.mvp.model.bean.Industry
import com.garvolor.esapp.mvp.model.bean.User
import com.garvolor.esapp.utils.AppUtils
import com.garvolor.esapp.utils.analytics.Analytics
import com.garvolor.esapp.utils.jpush.JPushManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.Collections

/**
 * 应用入口：保存登录状态（用户及其企业信息，接口公共参数由此读取），权限路由、行业、地区等全局数据。
 * The login state lives in SharedPreferences "app_user", so it survives a restart until logout().
 */
class EasyApplication : Application() {

    companion object {
        /**
         * lateinit and assigned in onCreate, so calling getInstance before the application is
         * created throws UninitializedPropertyAccessException.
         */
        private lateinit var app: EasyApplication

        @JvmStatic
        fun getInstance(): EasyApplication = app
    }

    private val gson = Gson()
    private val prefs: SharedPreferences by lazy { getSharedPreferences("app_user", Context.MODE_PRIVATE) }
    // the area list, where the client filter drawer (ClientTagFilterPopWindow2) reads it too
    private val areaPrefs: SharedPreferences by lazy { getSharedPreferences("area_list", Context.MODE_PRIVATE) }

    /**
     * A null value means not read from prefs yet; logout stores an empty User instead, so a
     * removed user is not read back.
     */
    private var currentUser: User? = null
    private var currentIndustry: Industry? = null
    private var areas: List<AreaItem>? = null
    /**
     * Guards loadAreas against starting a second request while one is running; both callbacks
     * clear it.
     */
    private var areasLoading = false
    // the company's customer configuration ships with the app (assets/company_config.json)
    private val companyConfig: CompanyConfigInfo? by lazy {
        // Parsed once on first access; if the asset is missing or unreadable, the exception is
        // thrown from that first access, i.e. from customerConfig.
        assets.open("company_config.json").reader().use { gson.fromJson(it, CompanyConfigInfo::class.java) }
    }

    // route_url of every menu the server allows (WorkFragment fills them off the main thread)
    private val routes: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())

    override fun onCreate() {
        super.onCreate()
        app = this
        Utils.init(this)
        // Restores the routes written by saveRoutes; getStringSet returns null when nothing was
        // saved, which becomes an empty set.
        routes.addAll(prefs.getStringSet("routes", null) ?: emptySet())
        // 友盟预初始化（正式初始化在用户同意协议后，见 LoginIndexActivity）
        Analytics.tracker.preInit(this, AppUtils.Companion.getChannelName())
        JPushManager.operator.init()
        (CosSdkHelper.Companion).init(this, "YOUR_COS_APP_ID", "YOUR_COS_REGION", "YOUR_COS_SECRET_ID", "YOUR_COS_SECRET_KEY", false)
    }

    /**
     * 当前登录用户；未登录时是一个空的 User，不为 null。
     * The same object is returned until saveUser or logout, so changes made on it are kept by saveUser.
     */
    val user: User
        get() {
            var u = currentUser
            if (u == null) {
                // When nothing is saved, a fresh User is created and cached but not written back
                // until saveUser runs.
                u = prefs.getString("user", null)?.let { gson.fromJson(it, User::class.java) } ?: User()
                currentUser = u
            }
            return u
        }

    /**
     * Keeps the user (with its company info) for this and later starts; null leaves an empty user.
     */
    fun saveUser(user: User?) {
        val u = user ?: User()
        currentUser = u
        // apply writes in the background, while the in-memory copy is already updated, so reads in
        // this process see the new user at once.
        prefs.edit().putString("user", gson.toJson(u)).apply()
    }

    /** 已登录：保存的用户带有企业信息 */
    fun isLogin(): Boolean = user.info != null

    /** 退出登录：清除用户、权限路由和行业，并删除推送别名 */
    fun logout() {
        // An empty User rather than null stops the user getter from reading the preference again
        // while the removal is still pending.
        currentUser = User()
        currentIndustry = null
        routes.clear()
        // Removing the persisted copies means the next start also begins logged out; the area
        // list, in its own file, is kept.
        prefs.edit().remove("user").remove("routes").remove("industry").apply()
        JPushManager.operator.deleteAlias(this)
    }

    /** 是否有该菜单权限（接口 PermissionResult 的 route_url） */
    fun hasPermission(code: String): Boolean = routes.contains(code)

    fun addRoute(route: String) {
        routes.add(route)
        saveRoutes()
    }

    fun resetRoutes() {
        routes.clear()
        saveRoutes()
    }

    private fun saveRoutes() {
        // Iterating a synchronizedSet needs its lock, and putStringSet iterates, so the set is
        // copied under the lock; the copy also keeps later changes out of the stored value.
        val copy = synchronized(routes) { HashSet(routes) }
        prefs.edit().putStringSet("routes", copy).apply()
    }

    /** 直播空间（zbkj）：自有直播间（live_id），可用优惠券，不限直播次数 */
    val isAuthorityEnable: Boolean
        get() = hasPermission("zbkj")

    // plat_id 为空或 "0" 视为没有平台（与 WorkFragment、PromoFragment 的判断相同）
    private fun hasPlat(): Boolean {
        val platId = user.info?.plat_id
        // For example, plat_id "12" counts as a platform, while null, "", "  " and "0" do not.
        return !platId.isNullOrBlank() && platId != "0"
    }

    /** 没有平台的店铺：商品与分类走 yxdapi 接口，商品以 GoodsID / StockNum 表示 */
    fun isAgent(): Boolean = !hasPlat()

    /** 平台店铺：分类管理走平台（pro_service）接口 */
    fun isManager(): Boolean = hasPlat()

    /** 已授权小程序：企业 union_id 不为空且不为 "0"（同 WxAuthDialog.AuthChecker） */
    fun isMiniProgramAuthorized(): Boolean {
        val unionId = user.info?.union_id
        return !unionId.isNullOrBlank() && unionId != "0"
    }

    /** 打开微信小程序（正式版） */
    fun openWxMiniProgram(appId: String?, originalId: String?, path: String?) {
        val api = WXAPIFactory.createWXAPI(this, appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = originalId
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }

    /** 当前选择的行业（跨启动保存） */
    fun getIndustry(): Industry? {
        // Null both before the first read and when no industry was saved, so with none saved each
        // call reads the preference again.
        if (currentIndustry == null) {
            currentIndustry = prefs.getString("industry", null)?.let { gson.fromJson(it, Industry::class.java) }
        }
        return currentIndustry
    }

    fun saveIndustry(industry: Industry?) {
        currentIndustry = industry
        // putString with a null value removes the key, so saving null clears the stored industry.
        prefs.edit().putString("industry", if (industry == null) null else gson.toJson(industry)).apply()
    }

    /**
     * 省市区列表。An empty list starts loading it, so a caller that finds it empty asks again later.
     */
    fun getAreaList(): List<AreaItem> {
        var list = areas
        if (list == null) {
            list = areaPrefs.getString("area_list", null)?.let {
                gson.fromJson<List<AreaItem>>(it, object : TypeToken<List<AreaItem>>() {}.type)
            }
            areas = list
        }
        // A stored list that parses to empty is handled like a missing one: a load starts and the
        // caller gets a new empty list.
        if (list.isNullOrEmpty()) {
            loadAreas()
            return emptyList()
        }
        return list
    }

    /** 刷新全局配置（地区列表） */
    fun refreshConfig() {
        loadAreas()
    }

    private fun loadAreas() {
        // A call while a request is running does nothing; the running request's result fills areas
        // for later callers.
        if (areasLoading) return
        areasLoading = true
        ApiClient.getInstance().getService().listAreas(1, object : ApiCallback<BaseObjResult<AreaResult>> {
            override fun onSucceed(result: BaseObjResult<AreaResult>?) {
                areasLoading = false
                val list = result?.data?.list
                // An empty or missing list from the server leaves the previous areas and their
                // stored copy in place.
                if (!list.isNullOrEmpty()) {
                    areas = list
                    areaPrefs.edit().putString("area_list", gson.toJson(list)).apply()
                }
            }

            override fun onFail(code: Int, msg: String?, detailMessage: String?) {
                areasLoading = false
            }
        })
    }

    /** 企业的客户配置（客户来源等） */
    fun customerConfig(): CustomerConfig? = companyConfig?.customer_config

    /**
     * 开始定位（腾讯定位 SDK），结果交给 listener；不传 listener 时只刷新 SDK 的最近位置。
     */
    @JvmOverloads
    fun startLocation(listener: TencentLocationListener? = null) {
        val request = TencentLocationRequest.create()
            .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA)
            .setAllowGPS(true)
        // Without a listener, a no-op one is passed; callbacks are delivered on the main looper.
        TencentLocationManager.getInstance(this).requestSingleFreshLocation(request, listener ?: object : TencentLocationListener {
            override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {}

            override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}
        }, Looper.getMainLooper())
    }
}
