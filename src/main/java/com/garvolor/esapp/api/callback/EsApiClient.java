/*
 * Turns calls on the GarvoLorApi interface into asynchronous HTTP requests. The nested ApiStore
 * interface declares every endpoint with Retrofit annotations, and the constructor asks Retrofit
 * for an implementation of it. Each override builds a Call from ApiStore, wraps the caller's
 * ApiCallback in an AuthAwareCallback and enqueues it, so every method returns before any response
 * and results arrive only through the callback. The static instance field is the one piece of
 * shared state: Factory.create fills it under a lock, getInstance reads it and setInstance
 * overwrites it, so create or setInstance must run before getInstance returns a client. Client
 * creation and client editing each exist twice, once with named form fields and once with a
 * caller-built field map posting to the same path.
 */
package com.garvolor.esapp.api.callback;

import com.garvolor.esapp.api.GarvoLorApi;
import com.garvolor.esapp.mvp.model.bean.AccountInfo;
import com.garvolor.esapp.mvp.model.bean.AreaResult;
import com.garvolor.esapp.mvp.model.bean.Article;
import com.garvolor.esapp.mvp.model.bean.ArticleCategory;
import com.garvolor.esapp.mvp.model.bean.ArticleInputUrl;
import com.garvolor.esapp.mvp.model.bean.BranchKpiResult;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingDetailResult;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingInfo;
import com.garvolor.esapp.mvp.model.bean.BranchKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.Charge;
import com.garvolor.esapp.mvp.model.bean.ClientChannel;
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatistics;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.ClientDialingInfo;
import com.garvolor.esapp.mvp.model.bean.ClientFieldConfigResult;
import com.garvolor.esapp.mvp.model.bean.ClientFollow;
import com.garvolor.esapp.mvp.model.bean.ClientInfo;
import com.garvolor.esapp.mvp.model.bean.ClientSeat;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult;
import com.garvolor.esapp.mvp.model.bean.ClientTagResult2;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertCategory;
import com.garvolor.esapp.mvp.model.bean.ClientTalentCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientTalentMajorInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientVisitTrack;
import com.garvolor.esapp.mvp.model.bean.Company;
import com.garvolor.esapp.mvp.model.bean.CompanyBranch;
import com.garvolor.esapp.mvp.model.bean.CompanyKpiSettingResult;
import com.garvolor.esapp.mvp.model.bean.CompanyStatus;
import com.garvolor.esapp.mvp.model.bean.Coupon;
import com.garvolor.esapp.mvp.model.bean.Dialing;
import com.garvolor.esapp.mvp.model.bean.DialingCallStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.DialingRecord;
import com.garvolor.esapp.mvp.model.bean.DialingSeatStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.DialingSecretPhone;
import com.garvolor.esapp.mvp.model.bean.DialingSellRank;
import com.garvolor.esapp.mvp.model.bean.DialingSellStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.DialingTask;
import com.garvolor.esapp.mvp.model.bean.DialingTaskTabInfo;
import com.garvolor.esapp.mvp.model.bean.Employee;
import com.garvolor.esapp.mvp.model.bean.EmployeeClientResult;
import com.garvolor.esapp.mvp.model.bean.EmployeeDialingResult;
import com.garvolor.esapp.mvp.model.bean.EmployeeFollowResult;
import com.garvolor.esapp.mvp.model.bean.EmployeeKpi;
import com.garvolor.esapp.mvp.model.bean.EmployeeSeat;
import com.garvolor.esapp.mvp.model.bean.FunInfo;
import com.garvolor.esapp.mvp.model.bean.Goods;
import com.garvolor.esapp.mvp.model.bean.GoodsBaseInfoParam;
import com.garvolor.esapp.mvp.model.bean.GoodsLogistics;
import com.garvolor.esapp.mvp.model.bean.GoodsPlatBaseInfoParam;
import com.garvolor.esapp.mvp.model.bean.GoodsShopCategory;
import com.garvolor.esapp.mvp.model.bean.Industry;
import com.garvolor.esapp.mvp.model.bean.KpiCategory;
import com.garvolor.esapp.mvp.model.bean.LiveCategory;
import com.garvolor.esapp.mvp.model.bean.LiveDetail;
import com.garvolor.esapp.mvp.model.bean.LiveDoingInfo;
import com.garvolor.esapp.mvp.model.bean.LiveGoods;
import com.garvolor.esapp.mvp.model.bean.LiveManageInfo;
import com.garvolor.esapp.mvp.model.bean.LivePlan;
import com.garvolor.esapp.mvp.model.bean.LivePlanAddResult;
import com.garvolor.esapp.mvp.model.bean.LivePlaybackInfo;
import com.garvolor.esapp.mvp.model.bean.LiveSchool;
import com.garvolor.esapp.mvp.model.bean.LiveSchoolDetail;
import com.garvolor.esapp.mvp.model.bean.LiveShare;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceHistory;
import com.garvolor.esapp.mvp.model.bean.LiveSpaceInfo;
import com.garvolor.esapp.mvp.model.bean.LiveSpacePackageResult;
import com.garvolor.esapp.mvp.model.bean.MessageCenterTabInfo;
import com.garvolor.esapp.mvp.model.bean.MessageNoticeSystem;
import com.garvolor.esapp.mvp.model.bean.PayResult;
import com.garvolor.esapp.mvp.model.bean.PermissionResult;
import com.garvolor.esapp.mvp.model.bean.Poster;
import com.garvolor.esapp.mvp.model.bean.PosterCategory;
import com.garvolor.esapp.mvp.model.bean.PosterQrCode;
import com.garvolor.esapp.mvp.model.bean.PromoBook;
import com.garvolor.esapp.mvp.model.bean.PromoManageItem;
import com.garvolor.esapp.mvp.model.bean.PromoPublish;
import com.garvolor.esapp.mvp.model.bean.PromoPublishImg;
import com.garvolor.esapp.mvp.model.bean.PromoRecruitItem;
import com.garvolor.esapp.mvp.model.bean.PromoResultInfo;
import com.garvolor.esapp.mvp.model.bean.PromoStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.RealNameAuthInfo;
import com.garvolor.esapp.mvp.model.bean.ScoreExchangeHistory;
import com.garvolor.esapp.mvp.model.bean.ScoreGoods;
import com.garvolor.esapp.mvp.model.bean.ScoreRankListInfo;
import com.garvolor.esapp.mvp.model.bean.ScoreRankTabInfo;
import com.garvolor.esapp.mvp.model.bean.ScoreShopTabInfo;
import com.garvolor.esapp.mvp.model.bean.ScoreTask;
import com.garvolor.esapp.mvp.model.bean.ScoreTaskTabInfo;
import com.garvolor.esapp.mvp.model.bean.ShareInfo;
import com.garvolor.esapp.mvp.model.bean.ShortVideo;
import com.garvolor.esapp.mvp.model.bean.User;
import com.garvolor.esapp.mvp.model.bean.VerifyCode;
import com.garvolor.esapp.mvp.model.bean.VersionInfo;
import com.garvolor.esapp.mvp.model.bean.WorkDataOverviewResult;
import com.garvolor.esapp.mvp.model.bean.WorkKpiResult;
import com.garvolor.esapp.mvp.model.bean.WorkStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.WxPayParams;
import com.alsabex.base.mvp.model.api.base.BaseListResult;
import com.alsabex.base.mvp.model.api.base.BaseObjResult;
import com.alsabex.base.net.http.api.CommonParams;
import com.alsabex.base.c.a.a.callback.ApiCallback;
import com.alsabex.base.c.a.a.client.HttpClient;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

/**
 * Retrofit-backed implementation of GarvoLorApi. Each public method forwards its arguments, in the
 * same order, to the ApiStore method of the same name and enqueues the resulting call. One shared
 * client lives in a static field and is normally obtained through Companion.create.
 */
public final class EsApiClient extends HttpClient implements GarvoLorApi {
    /**
     * Companion is the only Factory instance that can exist, because Factory's constructor is
     * private. It is therefore the single route to the lazily built shared client.
     */
    public static final Factory Companion = new Factory();
    /**
     * Holds the shared client and is null until Factory.create or setInstance stores one. Because
     * the field is volatile, a reference written inside Factory.create's lock is visible to
     * threads that read it through getInstance without taking the lock, and the double-checked
     * creation depends on that.
     */
    private static volatile EsApiClient instance;
    /**
     * Holds the Retrofit-generated implementation of ApiStore, built once in the constructor.
     * Every override sends its request through this object, and because the field is final it
     * cannot be replaced after construction.
     */
    private final ApiStore apiStore;

    public interface ApiStore {
        /**
         * This is a single-field form POST. The picture reference is carried under the key logo,
         * so a null argument leaves the body with no fields at all.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/user/updateAvatar")
        Call<BaseObjResult<Object>> updateAvatar(@Field("logo") String logo);

        /**
         * Fetches one short video by short_live_id. This path writes video/shortVideo with
         * slashes, while the list, create, edit, top and delete paths for short videos use
         * video.shortVideo with a dot. Copy paths exactly rather than by pattern.
         */
        @GET("/yxdapi/video/shortVideo/getVideo")
        Call<BaseObjResult<ShortVideo>> getShortVideo(@Query("short_live_id") String shortLiveId);

        /**
         * Pages through live plans of one int type under pro_service, using the key page_size.
         * searchLivePlans has the same path tail under pro_enterprise, takes keyword and order
         * instead of type, and spells the size key pagesize.
         */
        @GET("/pro_service/appadmin/live/list")
        Call<BaseListResult<LivePlan>> listLivePlans(@Query("type") int type, @Query("page") int page,
                @Query("page_size") int pageSize);

        /**
         * is_getposter is sent as a String and may drop out when null. order and from_type are
         * ints and are always present in the query.
         */
        @GET("/pro_enterprise/appadmin/poster/list")
        Call<BaseListResult<PosterCategory>> listPosterCategories(@Query("is_getposter") String isGetPoster,
                @Query("order") int order, @Query("from_type") int fromType);

        /**
         * Returns call statistics for a time window. start_time and end_time are passed as raw
         * longs without conversion. user_ids is one String, so several users have to travel as a
         * single string that the caller builds.
         */
        @GET("/pro_enterprise/appadmin/seat/call/stats")
        Call<BaseObjResult<DialingCallStatisticsInfo>> getDialingCallStatistics(@Query("start_time") long startTime,
                @Query("end_time") long endTime, @Query("user_ids") String userIds, @Query("status") int status,
                @Query("call_time_type") int callTimeType);

        /**
         * Reads figures for a live in progress by live_id through the query string. It returns a
         * single LiveDoingInfo object, not a list.
         */
        @GET("/yxdapi/live.live/getLivePersonNum")
        Call<BaseObjResult<LiveDoingInfo>> getLiveDoingInfo(@Query("live_id") String liveId);

        /**
         * Lists short videos with a keyword search, paging with page and page_size.
         * searchShortVideos under pro_enterprise sends pagesize and adds an int order.
         */
        @GET("/yxdapi/video.shortVideo/videoList")
        Call<BaseListResult<ShortVideo>> listShortVideos(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize);

        /**
         * Lists the user's promoted articles. Sorting goes out as orderby and the page size as
         * pagesize, the spelling used by the pro_enterprise article list endpoints.
         */
        @GET("/pro_enterprise/appadmin/article/my/popularize")
        Call<BaseListResult<Article>> listArticles(@Query("orderby") int orderBy, @Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * Takes no parameters. The company status comes back as a single CompanyStatus object.
         */
        @GET("/pro_service/appadmin/weixin/getCompanyType")
        Call<BaseObjResult<CompanyStatus>> getCompanyStatus();

        /**
         * Fetches goods under pro_service by goods_id. getGoodsDetail uses the same key against
         * the yxdapi goods path and decodes into the same Goods type.
         */
        @GET("/pro_service/appadmin/goods/info")
        Call<BaseObjResult<Goods>> getGoodsById(@Query("goods_id") String goodsId);

        /**
         * Edits shop categories in one request. up_list carries the entries to change and del_list
         * the ones to remove, each as one ready-made string. modifyGoodsCategory posts the same
         * two keys to a yxdapi path.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/shopcategory/edit")
        Call<BaseObjResult<Object>> editShopCategories(@Field("up_list") String updateList,
                @Field("del_list") String deleteList);

        /**
         * This goods picker list decodes into Goods items, as do listGoods, searchGoodsForVideo,
         * getCompanyGoods, listGoodsForShop and searchGoods. Each of those hits a different path,
         * so the element type alone does not say which endpoint produced a list.
         */
        @GET("/pro_service/appadmin/goods/getSelectGoods")
        Call<BaseListResult<Goods>> listGoodsForSelect(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize);

        /**
         * Edits a recruit post identified by recruit_id. createPromoPublish posts the same title,
         * detail, need_review and imgs keys without the id. need_review is an int and always sent,
         * and imgs travels as one string.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/promote/recruit/edit")
        Call<BaseObjResult<PromoPublish>> updatePromoPublish(@Field("recruit_id") String id,
                @Field("title") String title, @Field("detail") String detail, @Field("need_review") int needReview,
                @Field("imgs") String imgs);

        /**
         * Starting, ending, cancelling and deleting a live are each a form POST carrying only
         * live_id. Each is answered with an untyped Object payload.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/startLive")
        Call<BaseObjResult<Object>> startLive(@Field("live_id") String liveId);

        /**
         * Rejects an applicant with a free-text reason. A null reason is left out of the body,
         * while applicant_id is still sent.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/promote/applicant/reject")
        Call<BaseObjResult<Object>> rejectApplicant(@Field("applicant_id") String applicantId,
                @Field("reason") String reason);

        /**
         * The approving counterpart of rejectApplicant. It posts applicant_id alone.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/promote/applicant/pass")
        Call<BaseObjResult<Object>> passApplicant(@Field("applicant_id") String applicantId);

        /**
         * Edits an existing follow-up note identified by interview_notes_id. It sends
         * insertInterview's keys apart from lon, lat and address. interview_type, is_wait and both
         * status values are ints and always sent, so 0 reaches the server as 0 rather than being
         * left out.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/interview/edit")
        Call<BaseObjResult<Object>> editInterview(@Field("interview_notes_id") String interviewNotesId,
                @Field("note") String note, @Field("imgs") String imgs,
                @Field("transaction_status") int transactionStatus, @Field("interview_type") int interviewType,
                @Field("customer_contacts_id") String customerId, @Field("interview_time") long interviewTime,
                @Field("wait_interview_time") long waitInterviewTime, @Field("wait_content") String waitContent,
                @Field("is_wait") int isWait, @Field("intentionality_status") int intentionalityStatus,
                @Field("target_para") String targetPara);

        /**
         * Unlike the edit call, this create call carries no recruit_id. The server's response
         * decodes as a PromoPublish.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/promote/recruit/add")
        Call<BaseObjResult<PromoPublish>> createPromoPublish(@Field("title") String title,
                @Field("detail") String detail, @Field("need_review") int needReview, @Field("imgs") String imgs);

        /**
         * Takes the same rank_type and sort_type pair as getScoreRank but reads from the kpi ranks
         * path. Both decode into ScoreRankListInfo, as does getScoreRankDetail, which adds
         * stats_type.
         */
        @GET("/pro_service/appadmin/points/kpi/ranks")
        Call<BaseObjResult<ScoreRankListInfo>> getKpiScoreRank(@Query("rank_type") int rankType,
                @Query("sort_type") int sortType);

        /**
         * Filtered client search with twenty query keys. Most filters are Strings, so a null
         * filter disappears from the URL. industry_tpl and the two certificate times are
         * primitives and always present, so a caller wanting no certificate window still sends a
         * number, such as 0. Many neighbouring parameters are Strings, so a swapped argument still
         * compiles.
         */
        @GET("/ucenter/b/customer/list")
        Call<BaseListResult<ClientInfo>> searchClientsPage(@Query("page") int page, @Query("pagesize") int pageSize,
                @Query("keyword") String keyword, @Query("orderby") int orderBy, @Query("tags") String tags,
                @Query("is_kp") String isKp, @Query("transaction_status") String transactionStatus,
                @Query("intentionality_status") String intentionalityStatus, @Query("is_renewalt") String isRenewalt,
                @Query("back_status") String backStatus, @Query("industry_id") String industryId,
                @Query("industry_tpl") int industryTpl, @Query("major_class_id") String majorClassId,
                @Query("major_id") String majorId, @Query("certificate_start_time") long certificateStartTime,
                @Query("certificate_end_time") long certificateEndTime, @Query("province") String province,
                @Query("city") String city, @Query("area") String area,
                @Query("certificate_ids") String certificateIds);

        /**
         * Submits identity details. card_code and card_name are text, and the front and back
         * images travel as the strings card_obverse and card_reverse.
         */
        @FormUrlEncoded
        @POST("/yxdapi/account.account/addAuthentication")
        Call<BaseObjResult<Object>> addRealNameAuth(@Field("card_code") String cardCode,
                @Field("card_name") String cardName, @Field("card_obverse") String cardFront,
                @Field("card_reverse") String cardBack);

        /**
         * Requests WeChat pay parameters for one recharge item by system_recharge_id. A separate
         * call, getPayResult, looks an order up by order_code.
         */
        @GET("/yxdapi/app/system/recharge/unifiedOrder")
        Call<BaseObjResult<WxPayParams>> getWxPayParams(@Query("system_recharge_id") String systemRechargeId);

        /**
         * Sends the same fifteen form keys, in the same order, as addLivePlan; only the final path
         * segment differs. Changes to one key list usually need the mirror change in the other.
         * plan_start_time and both coupon times are longs and always sent.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/addLivePlat")
        Call<BaseObjResult<LivePlanAddResult>> addLivePlatPlan(@Field("name") String name,
                @Field("introduction") String introduction, @Field("img") String img,
                @Field("plan_start_time") long planStartTime, @Field("live_type") int liveType,
                @Field("live_pwd") String livePassword, @Field("definition") int definition,
                @Field("is_begin_remind") int isBeginRemind, @Field("admin_user_id") String adminUserId,
                @Field("main_goods") String mainGoods, @Field("live_goods") String liveGoods,
                @Field("coupon") String coupon, @Field("coupon_start_time") long couponStartTime,
                @Field("coupon_end_time") long couponEndTime, @Field("live_class_id") String liveCategoryId);

        /**
         * The public-pool counterpart of searchClientsPage. It lacks tags and back_status, so
         * compared with that method is_kp onward sits one position earlier and industry_id onward
         * two positions earlier.
         */
        @GET("/ucenter/b/customer/public/list")
        Call<BaseListResult<ClientInfo>> listPublicClients(@Query("page") int page, @Query("pagesize") int pageSize,
                @Query("keyword") String keyword, @Query("orderby") int orderBy, @Query("is_kp") String isKp,
                @Query("transaction_status") String transactionStatus,
                @Query("intentionality_status") String intentionalityStatus, @Query("is_renewalt") String isRenewalt,
                @Query("industry_id") String industryId, @Query("industry_tpl") int industryTpl,
                @Query("major_class_id") String majorClassId, @Query("major_id") String majorId,
                @Query("certificate_start_time") long certificateStartTime,
                @Query("certificate_end_time") long certificateEndTime, @Query("province") String province,
                @Query("city") String city, @Query("area") String area,
                @Query("certificate_ids") String certificateIds);

        /**
         * Takes no parameters. It returns the ShareInfo for the user's card, decoded like the
         * goods and short-video share calls.
         */
        @GET("/pro_enterprise/common/qrcode/card")
        Call<BaseObjResult<ShareInfo>> getCardShareInfo();

        /**
         * Lists every talent certificate category in one response, with no paging keys.
         */
        @GET("/ucenter/b/customer/certificate/list/all")
        Call<BaseListResult<ClientTalentCertCategory>> listTalentCertCategories();

        /**
         * Fetches the pro_service goods attribute data as a GoodsPlatBaseInfoParam.
         * getGoodsBaseInfo reads a different yxdapi path into GoodsBaseInfoParam.
         */
        @GET("/pro_service/appadmin/goods/attribute")
        Call<BaseObjResult<GoodsPlatBaseInfoParam>> getGoodsPlatBaseInfo();

        /**
         * Lists applicants to promotion recruits, paged with page and pagesize.
         */
        @GET("/pro_enterprise/appadmin/promote/applicants")
        Call<BaseListResult<PromoRecruitItem>> listPromoRecruits(@Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * Marks every message of one int group_type as read in a single request. markPushRead
         * clears one message by message_push_detail_id.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/msg/jpush/all/read")
        Call<BaseObjResult<Object>> markAllMessagesRead(@Field("group_type") int groupType);

        /**
         * Loads one follow-up note by interview_notes_id, the same key editInterview posts back
         * when saving.
         */
        @GET("/ucenter/b/customer/interview/info")
        Call<BaseObjResult<ClientFollow>> getClientFollow(@Query("interview_notes_id") String interviewNotesId);

        /**
         * Takes no parameters. The yxdapi goods parameter data comes back as one
         * GoodsBaseInfoParam object.
         */
        @GET("/yxdapi/goods/GoodsParameter/getGoodsSelectList")
        Call<BaseObjResult<GoodsBaseInfoParam>> getGoodsBaseInfo();

        /**
         * Creates a short video. time_length and the three is_open_* flags are ints and always
         * sent, while goods_id is a String and is dropped when null. updateShortVideo posts these
         * same keys, plus short_live_id, to editVideo.
         */
        @FormUrlEncoded
        @POST("/yxdapi/video.shortVideo/createVideo")
        Call<BaseObjResult<Object>> createVideo(@Field("name") String name,
                @Field("introduction") String introduction, @Field("img") String img,
                @Field("share_img") String shareImg, @Field("live_url") String liveUrl,
                @Field("is_open_likes") int isOpenLikes, @Field("time_length") int timeLength,
                @Field("is_open_share") int isOpenShare, @Field("is_open_browse") int isOpenBrowse,
                @Field("goods_id") String goodsId);

        /**
         * Changes a call's status with a GET, so company_tel_id and status travel in the query
         * string, not in a body.
         */
        @GET("/pro_enterprise/appadmin/oio/call/status")
        Call<BaseObjResult<Object>> setCallStatus(@Query("company_tel_id") String companyTelId,
                @Query("status") int status);

        /**
         * Reads branch KPI settings for one year, month, kpi_id and organization_id. All four are
         * ints and always sent.
         */
        @GET("/ucenter/b/kpi/dep/list")
        Call<BaseObjResult<BranchKpiSettingResult>> getBranchKpiSetting(@Query("year") int year,
                @Query("month") int month, @Query("kpi_id") int kpiId, @Query("organization_id") int organizationId);

        /**
         * A read that uses a form POST. live_id and the paging keys go in the body, and the reply
         * decodes as a BaseListResult. listLiveCompanyGoods does the same against a company goods
         * path.
         */
        @FormUrlEncoded
        @POST("/yxdapi/app/live/live/getLiveGoodsList")
        Call<BaseListResult<LiveGoods>> listLiveGoods(@Field("live_id") String liveId, @Field("page") int page,
                @Field("page_size") int pageSize);

        /**
         * Same key pair as getKpiScoreRank, read from the general points ranks path.
         */
        @GET("/pro_service/appadmin/points/ranks")
        Call<BaseObjResult<ScoreRankListInfo>> getScoreRank(@Query("rank_type") int rankType,
                @Query("sort_type") int sortType);

        /**
         * Takes no parameters. The seat's dialing information comes back as one ClientDialingInfo.
         */
        @GET("/pro_enterprise/appadmin/oio/seats/info")
        Call<BaseObjResult<ClientDialingInfo>> getClientDialingInfo();

        /**
         * Lists pending follow-ups from the wait list. addWaitInterview creates such an entry and
         * deleteWaitInterview removes one by interview_notes_wait_id.
         */
        @GET("/ucenter/b/customer/interview/wait/list")
        Call<BaseListResult<ClientFollow>> listClientFollowUps(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("keyword") String keyword,
                @Query("industry_id") String industryId);

        /**
         * Takes no parameters. The simple live category list comes back with no paging.
         */
        @GET("/yxdapi/app/live/live/getSimpleLiveClassList")
        Call<BaseListResult<LiveCategory>> listLiveCategories();

        /**
         * Saves an edited goods item with twenty-six form keys, all Strings except the two
         * trailing longs. The keys differ from addGoods: the kind goes out as type, the stock as
         * store_count, the SKU data as both sku_goods and sku, and the body as content_id. The two
         * key lists cannot be shared.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/goods/save")
        Call<BaseObjResult<Object>> updateGoodsDetail(@Field("goods_id") String goodsId,
                @Field("category_id") String categoryId, @Field("shop_category_id") String shopCategoryId,
                @Field("type") String goodsType, @Field("style_type") String styleType, @Field("name") String name,
                @Field("code") String code, @Field("market_price") String marketPrice, @Field("price") String price,
                @Field("store_count") String stockCount, @Field("img") String img,
                @Field("sku_goods") String skuGoods, @Field("img_list") String imgList,
                @Field("content_id") String contentId, @Field("logistics_template_id") String logisticsTemplateId,
                @Field("is_multi_sku") String isMultiSku, @Field("sku") String sku,
                @Field("business_hours") String businessHours, @Field("unuse_type") String unuseType,
                @Field("use_rule") String useRule, @Field("is_refund") String isRefund,
                @Field("is_due_refund") String isDueRefund, @Field("use_type") String useType,
                @Field("use_day") String useDay, @Field("use_star_time") long useStartTime,
                @Field("use_end_time") long useEndTime);

        /**
         * Returns summary figures for client statistics. listClientDataStatistics sends the same
         * filter keys, adds page and pagesize, and returns the rows.
         */
        @GET("/ucenter/b/report/customer/stats")
        Call<BaseObjResult<ClientDataStatisticsInfo>> getClientDataStatisticsInfo(@Query("keyword") String keyword,
                @Query("start_deal_time") long startDealTime, @Query("end_deal_time") long endDealTime,
                @Query("user_ids") String userIds, @Query("status_type") int statusType,
                @Query("intentionality_status") int intentionalityStatus);

        /**
         * Lists live school entries, paged with page and page_size. getLiveSchoolDetail opens one
         * entry by article_id.
         */
        @GET("/yxdapi/live.live/getLiveLearnLists")
        Call<BaseListResult<LiveSchool>> listLiveSchools(@Query("page") int page, @Query("page_size") int pageSize);

        /**
         * Takes no parameters. The company's live storage information comes back as one
         * LiveSpaceInfo.
         */
        @GET("/yxdapi/live.live/getCompanyLiveSpace")
        Call<BaseObjResult<LiveSpaceInfo>> getLiveSpaceInfo();

        /**
         * Passes an external url as a query value. Retrofit percent-encodes query values by
         * default, so the caller passes the raw URL.
         */
        @GET("/pro_enterprise/appadmin/article/quote")
        Call<BaseObjResult<ArticleInputUrl>> getArticleInputUrl(@Query("url") String url);

        /**
         * Adds one shop category under parent_id and returns the created GoodsShopCategory.
         * addGoodsCategory posts the same two keys to the yxdapi goods parameter path.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/shopcategory/add")
        Call<BaseObjResult<GoodsShopCategory>> addShopCategory(@Field("parent_id") String parentId,
                @Field("name") String name);

        /**
         * Returns selling statistics for a window and a set of users. The int type chooses the
         * variant, and listDialingSellRanks takes the same four values plus paging.
         */
        @GET("/pro_enterprise/appadmin/company/sell/report/collect")
        Call<BaseObjResult<DialingSellStatisticsInfo>> getDialingSellStatistics(@Query("start_time") long startTime,
                @Query("end_time") long endTime, @Query("user_ids") String userIds, @Query("type") int type);

        /**
         * Adds a number to the dialing list. The caller's phone goes out as tel and from_type is
         * an int that is always sent.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/oio/call/add")
        Call<BaseObjResult<Object>> addDialing(@Field("tel") String phone, @Field("from_type") int fromType,
                @Field("name") String name, @Field("company_name") String companyName,
                @Field("industry_id") String industryId);

        /**
         * Lists call records, with paging first and then the same window, user, status and
         * call_time_type keys that getDialingCallStatistics uses.
         */
        @GET("/pro_enterprise/appadmin/seat/call/list")
        Call<BaseListResult<DialingRecord>> listDialingRecords(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("start_time") long startTime, @Query("end_time") long endTime,
                @Query("user_ids") String userIds, @Query("status") int status,
                @Query("call_time_type") int callTimeType);

        /**
         * Sends year and month as plain ints and returns company KPI figures. No conversion of
         * either value happens here.
         */
        @GET("/ucenter/b/kpi/company/stats")
        Call<BaseObjResult<WorkKpiResult>> getWorkKpi(@Query("year") int year, @Query("month") int month);

        /**
         * Pins or unpins goods through the yxdapi path using both goods_id and agent_goods_id.
         * setGoodsTop does the same under pro_service with goods_id alone.
         */
        @FormUrlEncoded
        @POST("/yxdapi/goods/Goods/setGoodsTop")
        Call<BaseObjResult<Object>> setAgentGoodsTop(@Field("goods_id") String goodsId,
                @Field("agent_goods_id") String agentGoodsId, @Field("is_top") int isTop);

        /**
         * Lists dialing tasks, paged with page and pagesize. getDialingTaskTabs opens one task by
         * user_oio_task_id.
         */
        @GET("/pro_enterprise/appadmin/task/list")
        Call<BaseListResult<DialingTask>> listDialingTasks(@Query("page") int page, @Query("pagesize") int pageSize);

        /**
         * Returns the score task tabs for one int group_type. listScoreTasks then pages through
         * one tab's tasks.
         */
        @GET("/pro_service/appadmin/points/task/tab")
        Call<BaseObjResult<ScoreTaskTabInfo>> getScoreTaskTabs(@Query("group_type") int groupType);

        /**
         * Posts only visitor_id. The untyped Object reply carries no visitor data.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/visitor/ignore")
        Call<BaseObjResult<Object>> ignoreVisitor(@Field("visitor_id") String visitorId);

        /**
         * Lists posters the user forwarded. listPosterCollection uses the identical three keys
         * against the collection path.
         */
        @GET("/pro_enterprise/appadmin/poster/my/forward")
        Call<BaseListResult<Poster>> listPosterForward(@Query("page") int page, @Query("pagesize") int pageSize,
                @Query("order") int order);

        /**
         * Fetches the share information for one live by live_id.
         */
        @GET("/yxdapi/live.live/shareLiveInfo")
        Call<BaseObjResult<LiveShare>> getLiveShare(@Query("live_id") String liveId);

        /**
         * Pins a short video with a form POST. short_live_id identifies the video and the int type
         * is always sent.
         */
        @FormUrlEncoded
        @POST("/yxdapi/video.shortVideo/setTop")
        Call<BaseObjResult<Object>> setShortVideoTop(@Field("short_live_id") String shortLiveId,
                @Field("type") int type);

        /**
         * Returns branch KPI results for one year, month and kpi_id. Unlike the settings calls, it
         * has no organization key.
         */
        @GET("/ucenter/b/kpi/dep/rank")
        Call<BaseObjResult<BranchKpiResult>> getBranchKpiResult(@Query("year") int year, @Query("month") int month,
                @Query("kpi_id") int kpiId);

        /**
         * Lists the visit track of one visitor_id. show_user_id is a String, so null leaves it
         * out, while page and pagesize are always sent.
         */
        @GET("/ucenter/b/visitor/biz/list")
        Call<BaseListResult<ClientVisitTrack>> listClientVisitTracks(@Query("visitor_id") String visitorId,
                @Query("page") int page, @Query("pagesize") int pageSize, @Query("show_user_id") String showUserId);

        /**
         * Spends points on num units of goods. points is sent exactly as given; nothing in this
         * layer multiplies num by a price.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/points/exchange")
        Call<BaseObjResult<Object>> exchangeScoreGoods(@Field("goods_id") String goodsId, @Field("num") int num,
                @Field("points") int points);

        /**
         * A paged per-employee result that decodes as a single BaseObjResult object, not a
         * BaseListResult. getEmployeeClientResult and getEmployeeFollowResult follow the same
         * pattern.
         */
        @GET("/pro_enterprise/appadmin/user/dialog/list")
        Call<BaseObjResult<EmployeeDialingResult>> getEmployeeDialingResult(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("show_user_id") String showUserId,
                @Query("start_time") long startTime, @Query("end_time") long endTime);

        /**
         * Lists article categories for one int from_type. listArticlesByCategory takes the same
         * from_type together with an article_category_id.
         */
        @GET("/pro_enterprise/appadmin/article/category/list")
        Call<BaseListResult<ArticleCategory>> listArticleCategories(@Query("from_type") int fromType);

        /**
         * Returns a visitor as a ClientInfo, the same type that getClientInfo returns for a
         * customer.
         */
        @GET("/ucenter/b/visitor/info")
        Call<BaseObjResult<ClientInfo>> getVisitorInfo(@Query("visitor_id") String visitorId);

        /**
         * Lists the user's poster collection with the same page, pagesize and order keys as
         * listPosterForward.
         */
        @GET("/pro_enterprise/appadmin/poster/my/collection")
        Call<BaseListResult<Poster>> listPosterCollection(@Query("page") int page, @Query("pagesize") int pageSize,
                @Query("order") int order);

        /**
         * Adds a goods category under parent_id on the yxdapi side and returns the created
         * GoodsShopCategory.
         */
        @FormUrlEncoded
        @POST("/yxdapi/goods/GoodsParameter/addGoodsCategory")
        Call<BaseObjResult<GoodsShopCategory>> addGoodsCategory(@Field("parent_id") String parentId,
                @Field("name") String name);

        /**
         * Saves a quoted article with a GET, so url, img and source all ride in the query string
         * and are percent-encoded by Retrofit. A long url therefore makes a long request line.
         */
        @GET("/pro_enterprise/appadmin/article/quote/save")
        Call<BaseObjResult<Object>> saveArticleQuote(@Query("url") String url, @Query("img") String img,
                @Query("source") String source);

        /**
         * Replaces the goods lists of a platform live. main_goods and live_goods are each one
         * string, and updateLiveGoods posts the same keys to a different path.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/updateLivePlatGoods")
        Call<BaseObjResult<Object>> updateLivePlatGoods(@Field("live_id") String liveId,
                @Field("main_goods") String mainGoods, @Field("live_goods") String liveGoods);

        /**
         * Lists companies for one account. The value goes out under c_account_id, whatever the
         * caller names it.
         */
        @GET("/ucenter/b/company/list")
        Call<BaseListResult<Company>> listCompanies(@Query("c_account_id") String accountId);

        /**
         * Takes no parameters. The seat information comes back as one ClientSeat.
         */
        @GET("/pro_enterprise/appadmin/oio/user/info")
        Call<BaseObjResult<ClientSeat>> getClientSeat();

        /**
         * A paged per-employee client result with show_user_id and a time window. Like the other
         * employee results, it decodes as one object.
         */
        @GET("/ucenter/b/customer/user/customer/list")
        Call<BaseObjResult<EmployeeClientResult>> getEmployeeClientResult(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("show_user_id") String showUserId,
                @Query("start_time") long startTime, @Query("end_time") long endTime);

        /**
         * Ends a live by posting live_id. It pairs with startLive, which uses the same single key.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/endLive")
        Call<BaseObjResult<Object>> endLive(@Field("live_id") String liveId);

        /**
         * Reloads the signed-in User without parameters. login decodes into the same User type.
         */
        @GET("/ucenter/b/account/refresh")
        Call<BaseObjResult<User>> refreshUser();

        /**
         * Searches goods for attaching to a short video, paged with page and page_size.
         */
        @GET("/yxdapi/video/shortVideo/selectGoods")
        Call<BaseListResult<Goods>> searchGoodsForVideo(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize);

        /**
         * The named-field form of client creation, with thirty-five keys. Every count and type is
         * a primitive int, so all are sent, with 0 where the caller has nothing. The map-based
         * createClient later in this interface posts to the same path.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/add")
        Call<BaseObjResult<ClientInfo>> createClient(@Field("company_tel_id") String companyTelId,
                @Field("contacts_name") String contactsName, @Field("contacts_phone") String contactsPhone,
                @Field("customer_type") int customerType, @Field("name") String name,
                @Field("position_name") String positionName, @Field("role_type") int roleType,
                @Field("from_type") int fromType, @Field("address") String address, @Field("sex") int sex,
                @Field("is_kp") int isKp, @Field("birthday") long birthday,
                @Field("transaction_status") int transactionStatus, @Field("custom_tag") String customTag,
                @Field("tag_ids") String tagIds, @Field("province") String province, @Field("city") String city,
                @Field("area") String area, @Field("intentionality_status") int intentionalityStatus,
                @Field("is_renewalt") String isRenewalt, @Field("area_code") String areaCode,
                @Field("create_type") int createType, @Field("visitor_id") String visitorId,
                @Field("industry_id") String industryId,
                @Field("customer_personnel_class_id") String personnelClassId,
                @Field("customer_personnel_major_id") String personnelMajorId,
                @Field("personnel_company") String personnelCompany, @Field("personnel_num") int personnelNum,
                @Field("one_engineer_num") int oneEngineerNum, @Field("two_engineer_num") int twoEngineerNum,
                @Field("cost_engineer_num") int costEngineerNum,
                @Field("supervision_engineer_num") int supervisionEngineerNum,
                @Field("construction_engineer_num") int constructionEngineerNum,
                @Field("company_certificate") String companyCertificate, @Field("note") String note);

        /**
         * Takes no parameters. The live workbench data comes back as one LiveManageInfo.
         */
        @GET("/yxdapi/live/Live/getLiveWorkTable")
        Call<BaseObjResult<LiveManageInfo>> getLiveManageInfo();

        /**
         * Returns the work data overview for a window given as two longs that are always sent.
         */
        @GET("/pro_enterprise/appadmin/company/stats/data")
        Call<BaseObjResult<WorkDataOverviewResult>> getWorkDataOverview(@Query("start_time") long startTime,
                @Query("end_time") long endTime);

        /**
         * Creates a poster from an image and a title. is_allowed is an int flag that is always
         * sent, and the reply decodes into the new Poster.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/poster/my/add")
        Call<BaseObjResult<Poster>> createPoster(@Field("img") String img, @Field("title") String title,
                @Field("is_allowed") int isAllowed);

        /**
         * Takes no parameters. The yxdapi account information comes back as one AccountInfo.
         */
        @GET("/yxdapi/account.account/getUserInfo")
        Call<BaseObjResult<AccountInfo>> getAccountInfo();

        /**
         * Lists fans with a keyword search, paged with page and page_size, decoding each into
         * FunInfo.
         */
        @GET("/yxdapi/account.account/getFansList")
        Call<BaseListResult<FunInfo>> listFans(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize);

        /**
         * Takes two user filters, user_ids and new_user_ids, each a plain string. data_type is an
         * int that is always sent.
         */
        @GET("/pro_enterprise/appadmin/company/customer/report/list")
        Call<BaseObjResult<PromoStatisticsInfo>> getPromoStatistics(@Query("start_time") long startTime,
                @Query("end_time") long endTime, @Query("user_ids") String userIds,
                @Query("new_user_ids") String newUserIds, @Query("data_type") int dataType);

        /**
         * Takes no parameters. The default promotion image comes back as one PromoPublishImg.
         */
        @GET("/pro_service/appadmin/points/default/img")
        Call<BaseObjResult<PromoPublishImg>> getDefaultPromoImage();

        /**
         * The search text goes out as keyword. listEmployeesByLiveNum uses the same three keys
         * against another account path.
         */
        @GET("/yxdapi/account.account/getUserByPhone")
        Call<BaseListResult<Employee>> listEmployeesByPhone(@Query("keyword") String keyword,
                @Query("page") int page, @Query("page_size") int pageSize);

        /**
         * Records a poster share with a GET. The three values are poster_id, manager_poster_id and
         * ismanager, and any of them may be null and is then left out.
         */
        @GET("/pro_enterprise/appadmin/poster/share")
        Call<BaseObjResult<Object>> sharePoster(@Query("poster_id") String posterId,
                @Query("manager_poster_id") String managerPosterId, @Query("ismanager") String isManager);

        /**
         * Fetches playback information for one live by live_id.
         */
        @GET("/yxdapi/live.live/getLivePlayBack")
        Call<BaseObjResult<LivePlaybackInfo>> getLivePlaybackInfo(@Query("live_id") String liveId);

        /**
         * Lists per-user KPI settings for one organization and month, paged with page and
         * pagesize. organization_id is an int here, while listEmployeeSeats sends OrganizationID
         * as a String.
         */
        @GET("/ucenter/b/kpi/user/list")
        Call<BaseListResult<BranchKpiSettingInfo>> listBranchKpiSettings(@Query("year") int year,
                @Query("month") int month, @Query("organization_id") int organizationId, @Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * Collects a poster using ismanager, poster_id and manager_poster_id, the same id trio as
         * getPosterDetail and getPosterQrCode, plus an int type.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/poster/collection")
        Call<BaseObjResult<Object>> collectPoster(@Field("ismanager") String isManager,
                @Field("poster_id") String posterId, @Field("manager_poster_id") String managerPosterId,
                @Field("type") int type);

        /**
         * Lists yxdapi goods with keyword and paging, using page and page_size.
         */
        @GET("/yxdapi/goods.goods/getGoodsList")
        Call<BaseListResult<Goods>> listGoods(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize);

        /**
         * Takes no parameters. The app version check result comes back as one VersionInfo.
         */
        @GET("/pro_enterprise/common/check/version")
        Call<BaseObjResult<VersionInfo>> getVersionInfo();

        /**
         * Takes no parameters. The yxdapi goods category list comes back without paging.
         */
        @GET("/yxdapi/goods/GoodsParameter/getGoodsCategoryList")
        Call<BaseListResult<GoodsShopCategory>> listGoodsShopCategories();

        /**
         * Returns the score shop tabs for one int group_type. listScoreGoods then pages through
         * one config_id.
         */
        @GET("/pro_service/appadmin/points/goods/type")
        Call<BaseObjResult<ScoreShopTabInfo>> getScoreShopTabs(@Query("group_type") int groupType);

        /**
         * Opens one dialing task by user_oio_task_id and returns its tab data.
         */
        @GET("/pro_enterprise/appadmin/task/info")
        Call<BaseObjResult<DialingTaskTabInfo>> getDialingTaskTabs(@Query("user_oio_task_id") String taskId);

        /**
         * Lists system notices for one int group_type, paged with page and pagesize.
         */
        @GET("/pro_enterprise/appadmin/msg/jpush/list")
        Call<BaseListResult<MessageNoticeSystem>> listSystemNotices(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("group_type") int groupType);

        /**
         * Company certificate details use both customer_enterprise_id and customer_id. Either may
         * be null and is then left out of the query.
         */
        @GET("/ucenter/b/customer/enterprise/info")
        Call<BaseObjResult<ClientCompanyCertInfoResult>> getClientCompanyCertInfo(
                @Query("customer_enterprise_id") String customerEnterpriseId,
                @Query("customer_id") String customerId);

        /**
         * Deletes a short video by posting short_live_id alone.
         */
        @FormUrlEncoded
        @POST("/yxdapi/video.shortVideo/delete")
        Call<BaseObjResult<Object>> deleteShortVideo(@Field("short_live_id") String shortLiveId);

        /**
         * Returns area data for one int type as a single AreaResult, not a list.
         */
        @GET("/pro_enterprise/appadmin/customer/area")
        Call<BaseObjResult<AreaResult>> listAreas(@Query("type") int type);

        /**
         * Lists a customer's calls. The number filter goes out as tel, status is an int that is
         * always sent, and industry_id is dropped when null.
         */
        @GET("/pro_enterprise/appadmin/customer/call/list")
        Call<BaseListResult<DialingRecord>> listCustomerCalls(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("tel") String phone, @Query("status") int status,
                @Query("industry_id") String industryId);

        /**
         * Takes no parameters. The KPI categories come back as a list.
         */
        @GET("/ucenter/b/kpi/type")
        Call<BaseListResult<KpiCategory>> listKpiCategories();

        /**
         * Takes no parameters. The app menu permissions come back as one PermissionResult.
         */
        @GET("/ucenter/b/account/menu/app")
        Call<BaseObjResult<PermissionResult>> getPermissions();

        /**
         * Lists visitors. The sort key orderby comes first, and the last key is phone_type.
         */
        @GET("/ucenter/b/visitor/list")
        Call<BaseListResult<ClientInfo>> listVisitors(@Query("orderby") int orderBy,
                @Query("keyword") String keyword, @Query("page") int page, @Query("pagesize") int pageSize,
                @Query("phone_type") String phoneType);

        /**
         * Lists promotion books. The search text is sent under name, and sort_type is an int that
         * is always present.
         */
        @GET("/pro_enterprise/appadmin/company/dm/list")
        Call<BaseListResult<PromoBook>> listPromoBooks(@Query("name") String name, @Query("page") int page,
                @Query("pagesize") int pageSize, @Query("sort_type") int sortType);

        /**
         * Talent certificate details use both customer_personnel_id and customer_id, each dropped
         * when null.
         */
        @GET("/ucenter/b/customer/personnel/info")
        Call<BaseObjResult<ClientTalentCertInfoResult>> getClientTalentCertInfo(
                @Query("customer_personnel_id") String customerPersonnelId,
                @Query("customer_id") String customerId);

        /**
         * Saves a client's tags. tag_ids holds the chosen ids and custom_tag the free-text tags,
         * each as one string.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/tag/save")
        Call<BaseObjResult<Object>> saveClientTags(@Field("customer_id") String customerId,
                @Field("tag_ids") String tagIds, @Field("custom_tag") String customTag);

        /**
         * Creates a follow-up note. Unlike editInterview, it also sends location as the lon, lat
         * and address strings, so a null location drops those three keys.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/interview/insert")
        Call<BaseObjResult<Object>> insertInterview(@Field("note") String note, @Field("imgs") String imgs,
                @Field("transaction_status") int transactionStatus, @Field("interview_type") int interviewType,
                @Field("customer_contacts_id") String customerId, @Field("interview_time") long interviewTime,
                @Field("wait_interview_time") long waitInterviewTime, @Field("wait_content") String waitContent,
                @Field("is_wait") int isWait, @Field("intentionality_status") int intentionalityStatus,
                @Field("lon") String lon, @Field("lat") String lat, @Field("address") String address,
                @Field("target_para") String targetPara);

        /**
         * Marks a live goods entry using live_id, live_goods_id and is_explain. All three are
         * Strings, so each is left out when null.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/live/setPlainGoodsNew")
        Call<BaseObjResult<Object>> setPlainGoods(@Field("live_id") String liveId,
                @Field("live_goods_id") String liveGoodsId, @Field("is_explain") String isExplain);

        /**
         * Takes no parameters. The industry list comes back without paging.
         */
        @GET("/ucenter/b/account/industry")
        Call<BaseListResult<Industry>> listIndustries();

        /**
         * Takes no parameters. The live storage packages come back as one LiveSpacePackageResult.
         */
        @GET("/yxdapi/app/system/recharge/getFlowRechargeList")
        Call<BaseObjResult<LiveSpacePackageResult>> getLiveSpacePackages();

        /**
         * Lists live storage history. The three int filters check_type, time_type and space_type
         * are always present alongside the keyword and paging.
         */
        @GET("/yxdapi/live.live/getLiveHistorySpaceList")
        Call<BaseListResult<LiveSpaceHistory>> listLiveSpaceHistory(@Query("keyword") String keyword,
                @Query("page") int page, @Query("page_size") int pageSize, @Query("check_type") int checkType,
                @Query("time_type") int timeType, @Query("space_type") int spaceType);

        /**
         * Fetches the share information for one short video by short_live_id.
         */
        @GET("/pro_enterprise/appadmin/shortlive/share")
        Call<BaseObjResult<ShareInfo>> getShortVideoShareInfo(@Query("short_live_id") String shortLiveId);

        /**
         * Takes no parameters. The logistics templates come back as a list.
         */
        @GET("/yxdapi/goods/Logistics/logisticsList")
        Call<BaseListResult<GoodsLogistics>> listGoodsLogistics();

        /**
         * Takes no parameters. The workbench statistics come back as one WorkStatisticsInfo.
         */
        @GET("/pro_enterprise/appadmin/company/workbench")
        Call<BaseObjResult<WorkStatisticsInfo>> getWorkStatistics();

        /**
         * The search text here goes out as keywords, with a trailing s, unlike the keyword key the
         * other list calls use.
         */
        @GET("/pro_enterprise/appadmin/article/list")
        Call<BaseListResult<Article>> listArticlesByCategory(@Query("from_type") int fromType,
                @Query("article_category_id") String articleCategoryId, @Query("orderby") int orderBy,
                @Query("keywords") String keywords, @Query("page") int page, @Query("pagesize") int pageSize);

        /**
         * Deletes a live by posting live_id alone.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/deleteLive")
        Call<BaseObjResult<Object>> deleteLive(@Field("live_id") String liveId);

        /**
         * Looks an order up by order_code and decodes the reply as a PayResult.
         */
        @GET("/yxdapi/app/system/recharge/getOrderInfo")
        Call<BaseObjResult<PayResult>> getPayResult(@Query("order_code") String orderCode);

        /**
         * Takes no parameters. The promotion overview comes back as one PromoResultInfo.
         */
        @GET("/pro_enterprise/appadmin/generalize/index")
        Call<BaseObjResult<PromoResultInfo>> getPromoResult();

        /**
         * Sets the status of pro_service goods. setAgentGoodsStatus does the same on the yxdapi
         * side with an added agent_goods_id.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/goods/setGoodsStatus")
        Call<BaseObjResult<Object>> setGoodsStatus(@Field("goods_id") String goodsId, @Field("status") int status);

        /**
         * Sends ismanager and frommanagertype as ints, whereas the poster calls send ismanager as
         * a String. collect_type is an int that is always present.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/article/collect")
        Call<BaseObjResult<Object>> collectArticle(@Field("article_id") String articleId,
                @Field("ismanager") int isManager, @Field("frommanagertype") int fromManagerType,
                @Field("manager_article_id") String managerArticleId, @Field("collect_type") int collectType);

        /**
         * Checks a live password by posting live_id and live_pwd.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/live/checkLivePwd")
        Call<BaseObjResult<Object>> checkLivePassword(@Field("live_id") String liveId,
                @Field("live_pwd") String livePassword);

        /**
         * Takes no parameters. The stored identity details come back as one RealNameAuthInfo.
         */
        @GET("/yxdapi/account.account/getAuthentication")
        Call<BaseObjResult<RealNameAuthInfo>> getRealNameAuthInfo();

        /**
         * Lists company goods. tag_type is an int that is always sent, and shop_category_id is
         * dropped when null.
         */
        @GET("/yxdapi/goods/Goods/getCompanyGoods")
        Call<BaseListResult<Goods>> getCompanyGoods(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize, @Query("tag_type") int tagType,
                @Query("shop_category_id") String shopCategoryId);

        /**
         * Lists collected articles with the orderby, page and pagesize keys.
         */
        @GET("/pro_enterprise/appadmin/article/my/collect")
        Call<BaseListResult<Article>> listMyCollectArticles(@Query("orderby") int orderBy, @Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * Looks up a coupon charge by coupon_code with an int type. writeOffCoupon posts the same
         * coupon_code key.
         */
        @GET("/pro_service/appadmin/order/coupon/info")
        Call<BaseObjResult<Charge>> getCharge(@Query("coupon_code") String couponCode, @Query("type") int type);

        /**
         * Edits goods categories on the yxdapi side with the up_list and del_list keys, matching
         * editShopCategories.
         */
        @FormUrlEncoded
        @POST("/yxdapi/goods/GoodsParameter/modifyGoodsCategory")
        Call<BaseObjResult<Object>> modifyGoodsCategory(@Field("up_list") String updateList,
                @Field("del_list") String deleteList);

        /**
         * The score endpoints page with pageno instead of page; listScoreTasks, listScoreGoods and
         * listCharges do the same.
         */
        @GET("/pro_service/appadmin/points/payments")
        Call<BaseListResult<ScoreExchangeHistory>> listScoreExchangeHistory(@Query("type") int type,
                @Query("pageno") int pageNo, @Query("pagesize") int pageSize);

        /**
         * Lists shop goods with keyword, paging and an int order. shop_category_id is dropped when
         * null.
         */
        @GET("/pro_enterprise/appadmin/goods/list")
        Call<BaseListResult<Goods>> listGoodsForShop(@Query("keyword") String keyword, @Query("page") int page,
                @Query("pagesize") int pageSize, @Query("order") int order,
                @Query("shop_category_id") String shopCategoryId);

        /**
         * Fetches goods by goods_id from the yxdapi path. getGoodsById reads pro_service with the
         * same key.
         */
        @GET("/yxdapi/goods/Goods/getGoodsInfo")
        Call<BaseObjResult<Goods>> getGoodsDetail(@Query("goods_id") String goodsId);

        /**
         * The named-field client edit. role_type and the six personnel counts are Integer, so a
         * null omits those keys, while customer_type, from_type, sex, is_kp and birthday are
         * primitives and always sent. It has none of createClient's status, tag, visitor or
         * renewal keys.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/edit")
        Call<BaseObjResult<Object>> updateClientInfo(@Field("customer_id") String customerId,
                @Field("contacts_name") String contactsName, @Field("contacts_phone") String contactsPhone,
                @Field("customer_type") int customerType, @Field("name") String name,
                @Field("position_name") String positionName, @Field("role_type") Integer roleType,
                @Field("from_type") int fromType, @Field("address") String address, @Field("sex") int sex,
                @Field("is_kp") int isKp, @Field("birthday") long birthday, @Field("province") String province,
                @Field("city") String city, @Field("area") String area, @Field("area_code") String areaCode,
                @Field("industry_id") String industryId,
                @Field("customer_personnel_class_id") String personnelClassId,
                @Field("customer_personnel_major_id") String personnelMajorId,
                @Field("personnel_company") String personnelCompany, @Field("personnel_num") Integer personnelNum,
                @Field("one_engineer_num") Integer oneEngineerNum, @Field("two_engineer_num") Integer twoEngineerNum,
                @Field("cost_engineer_num") Integer costEngineerNum,
                @Field("supervision_engineer_num") Integer supervisionEngineerNum,
                @Field("construction_engineer_num") Integer constructionEngineerNum,
                @Field("company_certificate") String companyCertificate, @Field("note") String note);

        /**
         * Searches live plans under pro_enterprise. The sort goes out as an int order and paging
         * uses page and pagesize.
         */
        @GET("/pro_enterprise/appadmin/live/list")
        Call<BaseListResult<LivePlan>> searchLivePlans(@Query("keyword") String keyword, @Query("page") int page,
                @Query("pagesize") int pageSize, @Query("order") int order);

        /**
         * Lists score tasks for one group_type and task_type, paged with pageno and pagesize.
         */
        @GET("/pro_service/appadmin/points/tasks")
        Call<BaseListResult<ScoreTask>> listScoreTasks(@Query("group_type") int groupType,
                @Query("task_type") int taskType, @Query("pageno") int pageNo, @Query("pagesize") int pageSize);

        /**
         * Takes no parameters. The talent majors come back as one ClientTalentMajorInfoResult.
         */
        @GET("/ucenter/b/customer/personnel/major")
        Call<BaseObjResult<ClientTalentMajorInfoResult>> getClientTalentMajorInfo();

        /**
         * Takes no parameters. The message centre counts come back as one MessageCenterTabInfo.
         */
        @GET("/pro_enterprise/appadmin/msg/num")
        Call<BaseObjResult<MessageCenterTabInfo>> getMessageCenterTabs();

        /**
         * Sets call tips with an int type. The number goes out as call_phone.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/oio/set/tips")
        Call<BaseObjResult<Object>> setCallTips(@Field("type") int type, @Field("call_phone") String phone);

        /**
         * Lists posters in one category. poster_category_id selects the category, and the
         * ismanager_class key is a String that is dropped when null.
         */
        @GET("/pro_enterprise/appadmin/poster/list/class")
        Call<BaseListResult<Poster>> listPosterByCategory(@Query("page") int page, @Query("pagesize") int pageSize,
                @Query("poster_category_id") String posterCategoryId,
                @Query("ismanager_class") String isCompanyPoster, @Query("order") int order);

        /**
         * Posts customer_id to the public pick path and gets an untyped Object reply.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/public/pick")
        Call<BaseObjResult<Object>> pickPublicClient(@Field("customer_id") String customerId);

        /**
         * Fetches live details by live_id from the pro_service path.
         */
        @GET("/pro_service/appadmin/live/info")
        Call<BaseObjResult<LiveDetail>> getLiveDetail(@Query("live_id") String liveId);

        /**
         * Marks one pushed message as read by message_push_detail_id.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/msg/jpush/read")
        Call<BaseObjResult<Object>> markPushRead(@Field("message_push_detail_id") String pushDetailId);

        /**
         * Lists quoted articles with the orderby, page and pagesize keys.
         */
        @GET("/pro_enterprise/appadmin/article/quote/list")
        Call<BaseListResult<Article>> listArticleQuotes(@Query("orderby") int orderBy, @Query("page") int page,
                @Query("pagesize") int pageSize);

        /**
         * Reads a recruit post using the key id, while updatePromoPublish posts its id as
         * recruit_id.
         */
        @GET("/pro_enterprise/appadmin/promote/recruit/info")
        Call<BaseObjResult<PromoPublish>> getPromoPublish(@Query("id") String id);

        /**
         * Posts the new number under the key tel_a.
         */
        @FormUrlEncoded
        @POST("/pro_enterprise/appadmin/oio/edit/tel")
        Call<BaseObjResult<Object>> editTel(@Field("tel_a") String phone);

        /**
         * Every filter after paging is a String, so null filters drop out of the URL. page and
         * page_size are always sent.
         */
        @GET("/pro_enterprise/appadmin/oio/call/list")
        Call<BaseListResult<Dialing>> listDialings(@Query("page") int page, @Query("page_size") int pageSize,
                @Query("date_num") String dateNum, @Query("is_call_on") String isCallOn,
                @Query("from_type") String fromType, @Query("keyword") String keyword,
                @Query("call_tag") String callTag, @Query("call_count_orderby") String callCountOrderBy,
                @Query("industry_id") String industryId);

        /**
         * Pins pro_service goods with goods_id and an int is_top that is always sent.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/goods/setGoodsTop")
        Call<BaseObjResult<Object>> setGoodsTop(@Field("goods_id") String goodsId, @Field("is_top") int isTop);

        /**
         * Replaces the goods of a live with main_goods and live_goods, each one string, as in
         * updateLivePlatGoods and both plan-creation calls.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/updateLiveGoods")
        Call<BaseObjResult<Object>> updateLiveGoods(@Field("live_id") String liveId,
                @Field("main_goods") String mainGoods, @Field("live_goods") String liveGoods);

        /**
         * Posts department and user KPI assignments together for one organization and month.
         * dep_kpi_data and user_kpi_data are each one ready-made string, while setBranchKpi sends
         * a single kpi_data.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/kpi/assign")
        Call<BaseObjResult<Object>> assignKpi(@Field("year") int year, @Field("month") int month,
                @Field("organization_id") int organizationId, @Field("dep_kpi_data") String depKpiData,
                @Field("user_kpi_data") String userKpiData);

        /**
         * Takes no parameters and decodes into ClientTagResult, a different type from the
         * ClientTagResult2 that getClientTagTree returns.
         */
        @GET("/pro_enterprise/appadmin/customer/follow/tag")
        Call<BaseObjResult<ClientTagResult>> getClientTags();

        /**
         * Lists charges filtered by use time. start_use_time and end_use_time are longs that are
         * always sent, so a 0 is sent as 0.
         */
        @GET("/pro_service/appadmin/order/coupons")
        Call<BaseListResult<Charge>> listCharges(@Query("pageno") int pageNo, @Query("pagesize") int pageSize,
                @Query("start_use_time") long startUseTime, @Query("end_use_time") long endUseTime);

        /**
         * Fetches one dialing entry by company_tel_id.
         */
        @GET("/pro_enterprise/appadmin/oio/call/detail")
        Call<BaseObjResult<Dialing>> getDialing(@Query("company_tel_id") String companyTelId);

        /**
         * The key casing is exact: the user goes out as UserID, not user_id. num is an int that is
         * always sent.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/setLiveSpaceNum")
        Call<BaseObjResult<Object>> setLiveSpaceNum(@Field("UserID") String userId, @Field("num") int num);

        /**
         * Logs in with phone and code. login_type is an int that is always sent, and the reply
         * decodes into a User.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/app/login")
        Call<BaseObjResult<User>> login(@Field("phone") String phone, @Field("code") String code,
                @Field("login_type") int loginType);

        /**
         * Lists employees with the keyword, page and page_size keys on the live-number account
         * path.
         */
        @GET("/yxdapi/account.account/getLiveNumList")
        Call<BaseListResult<Employee>> listEmployeesByLiveNum(@Query("keyword") String keyword,
                @Query("page") int page, @Query("page_size") int pageSize);

        /**
         * Posts customer_id together with an int discard_reason to the public shift path.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/public/shift")
        Call<BaseObjResult<Object>> shiftPublicClient(@Field("customer_id") String customerId,
                @Field("discard_reason") int discardReason);

        /**
         * Claims a score box by posting target_points and award_points, both ints.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/points/box/receive")
        Call<BaseObjResult<Object>> receiveScoreBox(@Field("target_points") int targetPoints,
                @Field("award_points") int awardPoints);

        /**
         * Sends six query keys. type is the only primitive, so when every String is null it is the
         * only key left in the URL.
         */
        @GET("/pro_enterprise/appadmin/oio/call")
        Call<BaseObjResult<DialingSecretPhone>> getDialingSecretPhone(@Query("tel") String phone,
                @Query("type") int type, @Query("union_id") String unionId,
                @Query("company_tel_id") String companyTelId, @Query("industry_id") String industryId,
                @Query("customer_id") String customerId);

        /**
         * Takes getScoreRank's keys plus an int stats_type, against the rank detail path.
         */
        @GET("/pro_service/appadmin/points/rank/detail")
        Call<BaseObjResult<ScoreRankListInfo>> getScoreRankDetail(@Query("rank_type") int rankType,
                @Query("sort_type") int sortType, @Query("stats_type") int statsType);

        /**
         * Posts fifteen String keys. Any null argument simply drops its key, so this layer sends a
         * shorter body instead of raising an error.
         */
        @FormUrlEncoded
        @POST("/yxdapi/goods/Goods/addGoods")
        Call<BaseObjResult<Object>> addGoods(@Field("goods_id") String goodsId,
                @Field("category_id") String categoryId, @Field("shop_category_id") String shopCategoryId,
                @Field("goods_type") String goodsType, @Field("style_type") String styleType,
                @Field("name") String name, @Field("code") String code, @Field("market_price") String marketPrice,
                @Field("price") String price, @Field("stock_count") String stockCount, @Field("img") String img,
                @Field("sku") String sku, @Field("img_list") String imgList, @Field("content") String content,
                @Field("logistics_template_id") String logisticsTemplateId);

        /**
         * Lists employee seats by keyword, with the organization sent as the String key
         * OrganizationID.
         */
        @GET("/pro_enterprise/appadmin/user/list")
        Call<BaseListResult<EmployeeSeat>> listEmployeeSeats(@Query("keyword") String keyword,
                @Query("OrganizationID") String organizationId);

        /**
         * Lists client statistics rows with the same filters as getClientDataStatisticsInfo, plus
         * page and pagesize after keyword.
         */
        @GET("/ucenter/b/report/customer/list")
        Call<BaseListResult<ClientDataStatistics>> listClientDataStatistics(@Query("keyword") String keyword,
                @Query("page") int page, @Query("pagesize") int pageSize,
                @Query("start_deal_time") long startDealTime, @Query("end_deal_time") long endDealTime,
                @Query("user_ids") String userIds, @Query("status_type") int statusType,
                @Query("intentionality_status") int intentionalityStatus);

        /**
         * Searches short videos with keyword and paging using page and pagesize, plus an int
         * order.
         */
        @GET("/pro_enterprise/appadmin/shortlive/list")
        Call<BaseListResult<ShortVideo>> searchShortVideos(@Query("keyword") String keyword,
                @Query("page") int page, @Query("pagesize") int pageSize, @Query("order") int order);

        /**
         * Fetches one poster using the ismanager, poster_id and manager_poster_id trio.
         */
        @GET("/pro_enterprise/appadmin/poster/detail")
        Call<BaseObjResult<Poster>> getPosterDetail(@Query("ismanager") String isManager,
                @Query("poster_id") String posterId, @Query("manager_poster_id") String managerPosterId);

        /**
         * Sends every logistics setting in one logistics string.
         */
        @FormUrlEncoded
        @POST("/yxdapi/goods/Logistics/setLogistics")
        Call<BaseObjResult<Object>> setLogistics(@Field("logistics") String logistics);

        /**
         * Returns the tag tree for one customer_id and industry_id, decoded as ClientTagResult2.
         */
        @GET("/ucenter/b/customer/tag/tree/list")
        Call<BaseObjResult<ClientTagResult2>> getClientTagTree(@Query("customer_id") String customerId,
                @Query("industry_id") String industryId);

        /**
         * Claims a score task by posting task_id alone.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/points/task/receive")
        Call<BaseObjResult<Object>> receiveScoreTask(@Field("task_id") String taskId);

        /**
         * Writes a coupon off by posting coupon_code alone.
         */
        @FormUrlEncoded
        @POST("/pro_service/appadmin/order/coupon/writeoff")
        Call<BaseObjResult<Object>> writeOffCoupon(@Field("coupon_code") String couponCode);

        /**
         * Fetches one client by customer_id and decodes the reply as a ClientInfo.
         */
        @GET("/ucenter/b/customer/info")
        Call<BaseObjResult<ClientInfo>> getClientInfo(@Query("customer_id") String customerId);

        /**
         * Fetches the share information for one goods item by goods_id.
         */
        @GET("/pro_enterprise/appadmin/goods/share")
        Call<BaseObjResult<ShareInfo>> getGoodsShareInfo(@Query("goods_id") String goodsId);

        /**
         * Lists coupons, paged with page and page_size.
         */
        @GET("/yxdapi/live.live/getCouponList")
        Call<BaseListResult<Coupon>> listCoupons(@Query("page") int page, @Query("page_size") int pageSize);

        /**
         * Returns seat statistics for a window and a set of users with an int type. It takes the
         * same four values as getDialingSellStatistics.
         */
        @GET("/pro_enterprise/appadmin/seat/statistics")
        Call<BaseObjResult<DialingSeatStatisticsInfo>> getDialingSeatStatistics(@Query("start_time") long startTime,
                @Query("end_time") long endTime, @Query("user_ids") String userIds, @Query("type") int type);

        /**
         * The twin of addLivePlatPlan. The password goes as live_pwd, definition and
         * is_begin_remind are ints, and the reply decodes as a LivePlanAddResult.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/addLive")
        Call<BaseObjResult<LivePlanAddResult>> addLivePlan(@Field("name") String name,
                @Field("introduction") String introduction, @Field("img") String img,
                @Field("plan_start_time") long planStartTime, @Field("live_type") int liveType,
                @Field("live_pwd") String livePassword, @Field("definition") int definition,
                @Field("is_begin_remind") int isBeginRemind, @Field("admin_user_id") String adminUserId,
                @Field("main_goods") String mainGoods, @Field("live_goods") String liveGoods,
                @Field("coupon") String coupon, @Field("coupon_start_time") long couponStartTime,
                @Field("coupon_end_time") long couponEndTime, @Field("live_class_id") String liveCategoryId);

        /**
         * Cancels a live by posting live_id alone.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/cancelLive")
        Call<BaseObjResult<Object>> cancelLive(@Field("live_id") String liveId);

        /**
         * Lists follow-up notes. customer_id narrows the list to one client and is dropped when
         * null, while start_time and end_time are always sent.
         */
        @GET("/ucenter/b/customer/interview/list")
        Call<BaseListResult<ClientFollow>> listClientFollows(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("customer_id") String customerId,
                @Query("keyword") String keyword, @Query("start_time") long startTime,
                @Query("end_time") long endTime, @Query("industry_id") String industryId);

        /**
         * Lists promotion management items using three ints, time_type, tab_type and sort_type,
         * with no paging keys.
         */
        @GET("/pro_service/appadmin/points/boss/ranks")
        Call<BaseListResult<PromoManageItem>> listPromoManageItems(@Query("time_type") int timeType,
                @Query("tab_type") int tabType, @Query("sort_type") int sortType);

        /**
         * Returns the score rank tabs for one int kpi_rank.
         */
        @GET("/pro_service/appadmin/points/rank/tab")
        Call<BaseObjResult<ScoreRankTabInfo>> getScoreRankTabs(@Query("kpi_rank") int kpiRank);

        /**
         * Searches pro_service goods. status is an int that is always present, and
         * shop_category_id is dropped when null.
         */
        @GET("/pro_service/appadmin/goods/list")
        Call<BaseListResult<Goods>> searchGoods(@Query("keyword") String keyword, @Query("page") int page,
                @Query("page_size") int pageSize, @Query("status") int status,
                @Query("shop_category_id") String shopCategoryId);

        /**
         * The map becomes the form body key by key. Retrofit refuses a null map, key or value
         * while building the request; through enqueue that shows up as a failure passed to the
         * callback, not as a thrown exception.
         */
        @FormUrlEncoded
        @POST("/pro_service/company/points/pushQueueV2")
        Call<BaseObjResult<Object>> pushScoreQueue(@FieldMap Map<String, String> params);

        /** The client form's fields as it holds them (contacts_list as JSON, helpers, pictures, fields it configures). */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/add")
        Call<BaseObjResult<ClientInfo>> createClient(@FieldMap Map<String, String> params);

        /**
         * The map form of the client edit, posting to the same path as the named-field
         * updateClientInfo. The same no-null rule as pushScoreQueue applies to its entries.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/edit")
        Call<BaseObjResult<Object>> updateClientInfo(@FieldMap Map<String, String> params);

        /** The company's client field configuration: 所属行业 (the first fixed field) and its own fields. */
        @GET("/ucenter/b/customer/field/config")
        Call<BaseObjResult<ClientFieldConfigResult>> getClientFieldConfig(@Query("template_type") int templateType);

        /** The company's client sources of one type (1 渠道/代理, 2 转介绍人, 3 业主), searched by name, company or phone. */
        @GET("/ucenter/b/customer/source/list")
        Call<BaseListResult<ClientChannel>> listClientChannels(@Query("type") int type, @Query("page") int page,
                @Query("pagesize") int pageSize, @Query("keyword") String keyword);

        /**
         * Adds a client source of the given int type with name, company_name and phone, and
         * returns the stored ClientChannel. listClientChannels reads sources back by type.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/source/add")
        Call<BaseObjResult<ClientChannel>> saveClientChannel(@Field("type") int type, @Field("name") String name,
                @Field("company_name") String companyName, @Field("phone") String phone);

        /**
         * Edits a short video. short_live_id comes first, followed by exactly the ten keys
         * createVideo posts.
         */
        @FormUrlEncoded
        @POST("/yxdapi/video.shortVideo/editVideo")
        Call<BaseObjResult<Object>> updateShortVideo(@Field("short_live_id") String shortLiveId,
                @Field("name") String name, @Field("introduction") String introduction, @Field("img") String img,
                @Field("share_img") String shareImg, @Field("live_url") String liveUrl,
                @Field("is_open_likes") int isOpenLikes, @Field("time_length") int timeLength,
                @Field("is_open_share") int isOpenShare, @Field("is_open_browse") int isOpenBrowse,
                @Field("goods_id") String goodsId);

        /**
         * Deletes a wait-list entry by posting interview_notes_wait_id alone.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/interview/wait/del")
        Call<BaseObjResult<Object>> deleteWaitInterview(@Field("interview_notes_wait_id") String notesId);

        /**
         * Lists score goods. config_id picks the goods set, and paging uses pageno and pagesize.
         */
        @GET("/pro_service/appadmin/points/goods")
        Call<BaseListResult<ScoreGoods>> listScoreGoods(@Query("config_id") int configId,
                @Query("pageno") int pageNo, @Query("pagesize") int pageSize);

        /**
         * Sends seven query keys. The last one, is_hyline, is not a parameter of the override,
         * which supplies the value itself.
         */
        @GET("/pro_enterprise/appadmin/poster/qrcode")
        Call<BaseObjResult<PosterQrCode>> getPosterQrCode(@Query("ismanager") String isManager,
                @Query("poster_id") String posterId, @Query("manager_poster_id") String managerPosterId,
                @Query("qrcode_type") String qrCodeType, @Query("goods_id") String goodsId,
                @Query("coupon_id") String couponId, @Query("is_hyline") String isHyLine);

        /**
         * Reads company-level KPI settings for a year and a kpi_id. Unlike the branch calls, it
         * has no month key.
         */
        @GET("/ucenter/b/kpi/company/list")
        Call<BaseObjResult<CompanyKpiSettingResult>> getCompanyKpiSetting(@Query("year") int year,
                @Query("kpi_id") int kpiId);

        /**
         * Reads branch KPI setting details for one organization and month.
         */
        @GET("/ucenter/b/kpi/dep/info")
        Call<BaseObjResult<BranchKpiSettingDetailResult>> getBranchKpiSettingDetail(@Query("year") int year,
                @Query("month") int month, @Query("organization_id") int organizationId);

        /**
         * Returns one employee's KPI figures. module_type is an int that is always sent, and
         * listEmployeeKpis adds paging to the same keys.
         */
        @GET("/ucenter/b/kpi/user/stats")
        Call<BaseObjResult<EmployeeKpi>> getEmployeeKpi(@Query("year") int year, @Query("month") int month,
                @Query("organization_id") int organizationId, @Query("kpi_id") int kpiId,
                @Query("module_type") int moduleType);

        /**
         * type is a String here, not an int as in most calls. ticket and randstr are sent along
         * with the phone.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/send/sms")
        Call<BaseObjResult<VerifyCode>> sendVerifyCode(@Field("phone") String phone, @Field("type") String type,
                @Field("ticket") String ticket, @Field("randstr") String randStr);

        /**
         * Replaces a live's coupons, sent together in the single coupon key.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live.live/updateLiveCoupon")
        Call<BaseObjResult<Object>> updateLiveCoupon(@Field("live_id") String liveId,
                @Field("coupon") String coupon);

        /**
         * Takes no parameters. The pro_service shop categories come back as a list.
         */
        @GET("/pro_service/appadmin/shopcategory/list")
        Call<BaseListResult<GoodsShopCategory>> listShopCategories();

        /**
         * Lists company branches from the dep path. listOrgBranches returns the same CompanyBranch
         * type from a user org path.
         */
        @GET("/ucenter/b/dep/list")
        Call<BaseListResult<CompanyBranch>> listCompanyBranches();

        /**
         * Takes the same keys as the other per-employee results plus an int transaction_status
         * that is always sent.
         */
        @GET("/ucenter/b/customer/user/follow/list")
        Call<BaseObjResult<EmployeeFollowResult>> getEmployeeFollowResult(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("show_user_id") String showUserId,
                @Query("start_time") long startTime, @Query("end_time") long endTime,
                @Query("transaction_status") int transactionStatus);

        /**
         * Uses the keys next_content and next_time. The interview calls use wait_content and
         * wait_interview_time instead.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/customer/interview/wait/add")
        Call<BaseObjResult<Object>> addWaitInterview(@Field("customer_contacts_id") String customerId,
                @Field("next_content") String nextContent, @Field("next_time") long nextTime);

        /**
         * Sets branch KPIs for one organization and month, with every KPI value packed into the
         * single kpi_data string.
         */
        @FormUrlEncoded
        @POST("/ucenter/b/kpi/dep/conf")
        Call<BaseObjResult<Object>> setBranchKpi(@Field("year") int year, @Field("month") int month,
                @Field("organization_id") int organizationId, @Field("kpi_data") String kpiData);

        /**
         * Lists employee KPIs with getEmployeeKpi's keys plus page and pagesize between kpi_id and
         * module_type.
         */
        @GET("/ucenter/b/kpi/user/rank")
        Call<BaseListResult<EmployeeKpi>> listEmployeeKpis(@Query("year") int year, @Query("month") int month,
                @Query("organization_id") int organizationId, @Query("kpi_id") int kpiId, @Query("page") int page,
                @Query("pagesize") int pageSize, @Query("module_type") int moduleType);

        /**
         * A read sent as a form POST, like listLiveGoods, but aimed at the company goods list for
         * a live.
         */
        @FormUrlEncoded
        @POST("/yxdapi/live/live/getLiveCompanyGoodsList")
        Call<BaseListResult<LiveGoods>> listLiveCompanyGoods(@Field("live_id") String liveId,
                @Field("page") int page, @Field("page_size") int pageSize);

        /**
         * Sets goods status on the yxdapi side, using both goods_id and agent_goods_id.
         */
        @FormUrlEncoded
        @POST("/yxdapi/goods/Goods/setGoodsStatus")
        Call<BaseObjResult<Object>> setAgentGoodsStatus(@Field("goods_id") String goodsId,
                @Field("agent_goods_id") String agentGoodsId, @Field("status") int status);

        /**
         * Fetches one live school entry by article_id.
         */
        @GET("/yxdapi/live.live/getLiveLearnInfo")
        Call<BaseObjResult<LiveSchoolDetail>> getLiveSchoolDetail(@Query("article_id") String articleId);

        /**
         * Lists selling ranks, with paging first and then the window, users and type used by
         * getDialingSellStatistics.
         */
        @GET("/pro_enterprise/appadmin/company/sell/report/list")
        Call<BaseListResult<DialingSellRank>> listDialingSellRanks(@Query("page") int page,
                @Query("pagesize") int pageSize, @Query("start_time") long startTime,
                @Query("end_time") long endTime, @Query("user_ids") String userIds, @Query("type") int type);

        /**
         * Lists branches from the user org path. It takes no parameters and returns CompanyBranch
         * items.
         */
        @GET("/pro_enterprise/appadmin/user/org/list")
        Call<BaseListResult<CompanyBranch>> listOrgBranches();
    }

    /**
     * Java runs the HttpClient constructor first, so getRetrofit is only called once the
     * superclass has set up its state from the base URL, common parameters and debug flag.
     */
    public EsApiClient(String baseUrl, CommonParams doBasicParams, boolean debug) {
        super(baseUrl, doBasicParams, debug);
        // Retrofit parses each ApiStore method's annotations the first time that method is called,
        // unless eager validation was switched on. A bad annotation therefore shows up when its
        // endpoint is first used, not here.
        apiStore = getRetrofit().create(ApiStore.class);
    }

    /**
     * Returns the last stored client, which is null until Factory.create or setInstance has run.
     * Factory.create uses this getter both for its checks and for its result.
     */
    public static final EsApiClient getInstance() {
        return instance;
    }

    /**
     * Overwrites the shared client without taking the lock that Factory.create uses. Passing null
     * makes the next create call build a fresh client from its own arguments.
     */
    public static final void setInstance(EsApiClient esApiClient) {
        instance = esApiClient;
    }

    /**
     * Each override builds a new Call and enqueues it at once. Because a fresh Call is made on
     * every invocation, calling a method repeatedly is fine, whereas one Call object cannot be
     * enqueued twice.
     */
    @Override
    public void getClientCompanyCertInfo(String customer_enterprise_id, String customer_id,
            ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>> apiCallback) {
        apiStore.getClientCompanyCertInfo(customer_enterprise_id, customer_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * A list read sent as a form POST. page and pageSize go into the body, not the URL.
     */
    @Override
    public void listLiveCompanyGoods(String live_id, int page, int pageSize,
            ApiCallback<BaseListResult<LiveGoods>> apiCallback) {
        apiStore.listLiveCompanyGoods(live_id, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The first argument, named union_id, is posted as customer_contacts_id.
     */
    @Override
    public void addWaitInterview(String union_id, String next_content, long nextTime,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.addWaitInterview(union_id, next_content, nextTime).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * from_type selects which article categories come back.
     */
    @Override
    public void listArticleCategories(int fromType, ApiCallback<BaseListResult<ArticleCategory>> apiCallback) {
        apiStore.listArticleCategories(fromType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getDefaultPromoImage(ApiCallback<BaseObjResult<PromoPublishImg>> apiCallback) {
        apiStore.getDefaultPromoImage().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The created category comes back inside the BaseObjResult given to the callback.
     */
    @Override
    public void addShopCategory(String parent_id, String name,
            ApiCallback<BaseObjResult<GoodsShopCategory>> apiCallback) {
        apiStore.addShopCategory(parent_id, name).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * company_tel_id and status end up in the URL, because the endpoint uses GET.
     */
    @Override
    public void setCallStatus(String company_tel_id, int status, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setCallStatus(company_tel_id, status).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The url argument is percent-encoded into the query by Retrofit, so callers pass it
     * unencoded.
     */
    @Override
    public void getArticleInputUrl(String url, ApiCallback<BaseObjResult<ArticleInputUrl>> apiCallback) {
        apiStore.getArticleInputUrl(url).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Sends only the code. Any lookup of the coupon's details is the separate getCharge call.
     */
    @Override
    public void writeOffCoupon(String coupon_code, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.writeOffCoupon(coupon_code).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLiveShare(String live_id, ApiCallback<BaseObjResult<LiveShare>> apiCallback) {
        apiStore.getLiveShare(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getMessageCenterTabs(ApiCallback<BaseObjResult<MessageCenterTabInfo>> apiCallback) {
        apiStore.getMessageCenterTabs().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Returns one Dialing for a company_tel_id; listDialings returns many of the same type.
     */
    @Override
    public void getDialing(String company_tel_id, ApiCallback<BaseObjResult<Dialing>> apiCallback) {
        apiStore.getDialing(company_tel_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listPromoRecruits(int page, int pageSize, ApiCallback<BaseListResult<PromoRecruitItem>> apiCallback) {
        apiStore.listPromoRecruits(page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The new number is posted under tel_a.
     */
    @Override
    public void editTel(String phone, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.editTel(phone).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getCompanyStatus(ApiCallback<BaseObjResult<CompanyStatus>> apiCallback) {
        apiStore.getCompanyStatus().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Paging values pass straight through, so whatever the caller uses as the first page number is
     * what the server receives.
     */
    @Override
    public void listShortVideos(String keyword, int page, int pageSize,
            ApiCallback<BaseListResult<ShortVideo>> apiCallback) {
        apiStore.listShortVideos(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The reply payload is untyped, so the callback learns only success or failure from
     * BaseObjResult.
     */
    @Override
    public void startLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.startLive(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void setAgentGoodsStatus(String goods_id, String agent_goods_id, int status,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setAgentGoodsStatus(goods_id, agent_goods_id, status).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The head argument is posted under the key logo.
     */
    @Override
    public void updateAvatar(String head, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateAvatar(head).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listSystemNotices(int page, int pageSize, int groupType,
            ApiCallback<BaseListResult<MessageNoticeSystem>> apiCallback) {
        apiStore.listSystemNotices(page, pageSize, groupType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * params is handed over without checks or filtering, so null keys or values must be removed
     * before this call.
     */
    @Override
    public void pushScoreQueue(Map<String, String> params, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.pushScoreQueue(params).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Posts to the same endpoint as the named-field createClient, but which keys are sent depends
     * entirely on the map.
     */
    @Override
    public void createClient(Map<String, String> params, ApiCallback<BaseObjResult<ClientInfo>> apiCallback) {
        apiStore.createClient(params).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The map form of the edit. Keys the caller leaves out of the map are simply not sent.
     */
    @Override
    public void updateClientInfo(Map<String, String> params, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateClientInfo(params).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * template_type is an int and always present in the query.
     */
    @Override
    public void getClientFieldConfig(int templateType, ApiCallback<BaseObjResult<ClientFieldConfigResult>> apiCallback) {
        apiStore.getClientFieldConfig(templateType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The argument order is type, page, pageSize and then keyword, unlike most list calls where
     * the keyword comes first.
     */
    @Override
    public void listClientChannels(int type, int page, int pageSize, String keyword, ApiCallback<BaseListResult<ClientChannel>> apiCallback) {
        apiStore.listClientChannels(type, page, pageSize, keyword).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The type passed here should match the type later used with listClientChannels to find the
     * saved source again.
     */
    @Override
    public void saveClientChannel(int type, String name, String companyName, String phone, ApiCallback<BaseObjResult<ClientChannel>> apiCallback) {
        apiStore.saveClientChannel(type, name, companyName, phone).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * short_live_id comes first, then the remaining ten values in createVideo's order.
     */
    @Override
    public void updateShortVideo(String short_live_id, String name, String introduction, String img, String share_img,
            String live_url, int isOpenLikes, int timeLength, int isOpenShare, int isOpenBrowse, String goods_id,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateShortVideo(short_live_id, name, introduction, img, share_img, live_url, isOpenLikes,
                timeLength, isOpenShare, isOpenBrowse, goods_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id is posted as message_push_detail_id.
     */
    @Override
    public void markPushRead(String id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.markPushRead(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id goes out as visitor_id, and the reply is a ClientInfo.
     */
    @Override
    public void getVisitorInfo(String id, ApiCallback<BaseObjResult<ClientInfo>> apiCallback) {
        apiStore.getVisitorInfo(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * startTime and endTime are longs sent unchanged, so 0 is sent as 0.
     */
    @Override
    public void getWorkDataOverview(long startTime, long endTime,
            ApiCallback<BaseObjResult<WorkDataOverviewResult>> apiCallback) {
        apiStore.getWorkDataOverview(startTime, endTime).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The four strings are posted as card_code, card_name, card_obverse and card_reverse, in that
     * order.
     */
    @Override
    public void addRealNameAuth(String card_code, String card_name, String card_obverse, String card_reverse,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.addRealNameAuth(card_code, card_name, card_obverse, card_reverse)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Passes twenty-eight values by position. The Integer parameters stay boxed the whole way, so
     * a null from the caller becomes a left-out key rather than a NullPointerException from
     * unboxing.
     */
    @Override
    public void updateClientInfo(String customer_id, String contacts_name, String contacts_phone, int customerType,
            String name, String position_name, Integer roleType, int fromType, String address, int sex, int isKp,
            long birthday, String province, String city, String area, String area_code, String industry_id,
            String customer_personnel_class_id, String customer_personnel_major_id, String personnel_company,
            Integer personnelNum, Integer oneEngineerNum, Integer twoEngineerNum, Integer costEngineerNum, Integer supervisionEngineerNum,
            Integer constructionEngineerNum, String company_certificate, String note,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateClientInfo(customer_id, contacts_name, contacts_phone, customerType, name, position_name,
                roleType, fromType, address, sex, isKp, birthday, province, city, area, area_code, industry_id,
                customer_personnel_class_id, customer_personnel_major_id, personnel_company, personnelNum,
                oneEngineerNum, twoEngineerNum, costEngineerNum, supervisionEngineerNum, constructionEngineerNum,
                company_certificate, note).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * coupon_code and type go into the query string of a GET.
     */
    @Override
    public void getCharge(String coupon_code, int type, ApiCallback<BaseObjResult<Charge>> apiCallback) {
        apiStore.getCharge(coupon_code, type).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Forwards fifteen values by position, with live_category_id posted as live_class_id.
     */
    @Override
    public void addLivePlan(String name, String introduction, String img, long planStartTime, int liveType,
            String live_pwd, int definition, int isBeginRemind, String admin_user_id, String main_goods,
            String live_goods, String coupon, long couponStartTime, long couponEndTime, String live_category_id,
            ApiCallback<BaseObjResult<LivePlanAddResult>> apiCallback) {
        apiStore.addLivePlan(name, introduction, img, planStartTime, liveType, live_pwd, definition, isBeginRemind,
                admin_user_id, main_goods, live_goods, coupon, couponStartTime, couponEndTime, live_category_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * intentionalityStatus and statusType are ints and are always sent, so the caller must pass a
     * real value.
     */
    @Override
    public void getClientDataStatisticsInfo(String keyword, long startDealTime, long endDealTime, String user_ids,
            int statusType, int intentionalityStatus,
            ApiCallback<BaseObjResult<ClientDataStatisticsInfo>> apiCallback) {
        apiStore.getClientDataStatisticsInfo(keyword, startDealTime, endDealTime, user_ids, statusType,
                intentionalityStatus).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The third argument, named from, is sent under the key source.
     */
    @Override
    public void saveArticleQuote(String url, String img, String from, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.saveArticleQuote(url, img, from).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Both goods lists go as single strings, one per key.
     */
    @Override
    public void updateLivePlatGoods(String live_id, String main_goods, String live_goods,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateLivePlatGoods(live_id, main_goods, live_goods).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The mobile argument is posted under the key phone.
     */
    @Override
    public void login(String mobile, String code, int loginType, ApiCallback<BaseObjResult<User>> apiCallback) {
        apiStore.login(mobile, code, loginType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listGoodsShopCategories(ApiCallback<BaseListResult<GoodsShopCategory>> apiCallback) {
        apiStore.listGoodsShopCategories().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * num and points are both sent exactly as passed.
     */
    @Override
    public void exchangeScoreGoods(String goods_id, int num, int points,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.exchangeScoreGoods(goods_id, num, points).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id becomes interview_notes_id.
     */
    @Override
    public void getClientFollow(String id, ApiCallback<BaseObjResult<ClientFollow>> apiCallback) {
        apiStore.getClientFollow(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * article_id is the only key for a live school detail.
     */
    @Override
    public void getLiveSchoolDetail(String article_id, ApiCallback<BaseObjResult<LiveSchoolDetail>> apiCallback) {
        apiStore.getLiveSchoolDetail(article_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * is_getposter is a String, so a null leaves only order and from_type in the query.
     */
    @Override
    public void listPosterCategories(String is_getposter, int order, int fromType,
            ApiCallback<BaseListResult<PosterCategory>> apiCallback) {
        apiStore.listPosterCategories(is_getposter, order, fromType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * short_live_id identifies the video whose share information is returned.
     */
    @Override
    public void getShortVideoShareInfo(String short_live_id, ApiCallback<BaseObjResult<ShareInfo>> apiCallback) {
        apiStore.getShortVideoShareInfo(short_live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Sends the password as a form field in the body, not in the URL.
     */
    @Override
    public void checkLivePassword(String live_id, String live_pwd, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.checkLivePassword(live_id, live_pwd).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * update and del become up_list and del_list.
     */
    @Override
    public void modifyGoodsCategory(String update, String del, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.modifyGoodsCategory(update, del).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The video_id argument is sent as short_live_id.
     */
    @Override
    public void getShortVideo(String video_id, ApiCallback<BaseObjResult<ShortVideo>> apiCallback) {
        apiStore.getShortVideo(video_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * orderBy, page and pageSize are all ints and always present.
     */
    @Override
    public void listArticles(int orderBy, int page, int pageSize, ApiCallback<BaseListResult<Article>> apiCallback) {
        apiStore.listArticles(orderBy, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Pages with page and page_size, matching the yxdapi goods lists.
     */
    @Override
    public void searchGoodsForVideo(String keyword, int page, int pageSize,
            ApiCallback<BaseListResult<Goods>> apiCallback) {
        apiStore.searchGoodsForVideo(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listGoods(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Goods>> apiCallback) {
        apiStore.listGoods(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Six values by position; checkType, timeType and spaceType are adjacent ints, so a swap would
     * still compile.
     */
    @Override
    public void listLiveSpaceHistory(String keyword, int page, int pageSize, int checkType, int timeType,
            int spaceType, ApiCallback<BaseListResult<LiveSpaceHistory>> apiCallback) {
        apiStore.listLiveSpaceHistory(keyword, page, pageSize, checkType, timeType, spaceType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The phone argument is sent as c_account_id.
     */
    @Override
    public void listCompanies(String phone, ApiCallback<BaseListResult<Company>> apiCallback) {
        apiStore.listCompanies(phone).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * poster_category_id and ismanager_class are adjacent Strings, so their order must match the
     * ApiStore method.
     */
    @Override
    public void listPosterByCategory(int page, int pageSize, String poster_category_id, String ismanager_class,
            int order, ApiCallback<BaseListResult<Poster>> apiCallback) {
        apiStore.listPosterByCategory(page, pageSize, poster_category_id, ismanager_class, order)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * type selects the live plan set and is always sent.
     */
    @Override
    public void listLivePlans(int type, int page, int pageSize, ApiCallback<BaseListResult<LivePlan>> apiCallback) {
        apiStore.listLivePlans(type, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * user_ids and new_user_ids are adjacent Strings, so swapping them compiles but filters on the
     * wrong set.
     */
    @Override
    public void getPromoStatistics(long startTime, long endTime, String user_ids, String new_user_ids, int dataType,
            ApiCallback<BaseObjResult<PromoStatisticsInfo>> apiCallback) {
        apiStore.getPromoStatistics(startTime, endTime, user_ids, new_user_ids, dataType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Only year and month are sent, with no organization key.
     */
    @Override
    public void getWorkKpi(int year, int month, ApiCallback<BaseObjResult<WorkKpiResult>> apiCallback) {
        apiStore.getWorkKpi(year, month).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Sends transactionStatus as an int, always present.
     */
    @Override
    public void getEmployeeFollowResult(int page, int pageSize, String show_user_id, long startTime, long endTime,
            int transactionStatus, ApiCallback<BaseObjResult<EmployeeFollowResult>> apiCallback) {
        apiStore.getEmployeeFollowResult(page, pageSize, show_user_id, startTime, endTime, transactionStatus)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Pages the task list with page and pagesize.
     */
    @Override
    public void listDialingTasks(int page, int pageSize, ApiCallback<BaseListResult<DialingTask>> apiCallback) {
        apiStore.listDialingTasks(page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Five ints in a row; a swapped argument compiles but sends the values under the wrong keys.
     */
    @Override
    public void listBranchKpiSettings(int year, int month, int organizationId, int page, int pageSize,
            ApiCallback<BaseListResult<BranchKpiSettingInfo>> apiCallback) {
        apiStore.listBranchKpiSettings(year, month, organizationId, page, pageSize)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The waitid argument is posted as interview_notes_wait_id.
     */
    @Override
    public void deleteWaitInterview(String waitid, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.deleteWaitInterview(waitid).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Reads from the user org path; listCompanyBranches reads the dep path.
     */
    @Override
    public void listOrgBranches(ApiCallback<BaseListResult<CompanyBranch>> apiCallback) {
        apiStore.listOrgBranches().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLiveSpacePackages(ApiCallback<BaseObjResult<LiveSpacePackageResult>> apiCallback) {
        apiStore.getLiveSpacePackages().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listKpiCategories(ApiCallback<BaseListResult<KpiCategory>> apiCallback) {
        apiStore.listKpiCategories().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Takes no arguments and returns the whole industry list in one response.
     */
    @Override
    public void listIndustries(ApiCallback<BaseListResult<Industry>> apiCallback) {
        apiStore.listIndustries().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listCompanyBranches(ApiCallback<BaseListResult<CompanyBranch>> apiCallback) {
        apiStore.listCompanyBranches().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * rankType and sortType are ints, so both always reach the server.
     */
    @Override
    public void getScoreRank(int rankType, int sortType, ApiCallback<BaseObjResult<ScoreRankListInfo>> apiCallback) {
        apiStore.getScoreRank(rankType, sortType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listArticleQuotes(int orderBy, int page, int pageSize,
            ApiCallback<BaseListResult<Article>> apiCallback) {
        apiStore.listArticleQuotes(orderBy, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * customer_id is the only key sent.
     */
    @Override
    public void getClientInfo(String customer_id, ApiCallback<BaseObjResult<ClientInfo>> apiCallback) {
        apiStore.getClientInfo(customer_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Passes twelve values in the ApiStore order. uid fills customer_contacts_id and next_content
     * fills wait_content. interviewTime and waitInterviewTime are both long, so swapping them
     * compiles but sends each time under the other's key.
     */
    @Override
    public void editInterview(String interview_notes_id, String note, String imgs, int transactionStatus,
            int interviewType, String uid, long interviewTime, long waitInterviewTime, String next_content,
            int isWait, int intentionalityStatus, String target_para,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.editInterview(interview_notes_id, note, imgs, transactionStatus, interviewType, uid, interviewTime,
                waitInterviewTime, next_content, isWait, intentionalityStatus, target_para)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The video_id argument is posted as short_live_id.
     */
    @Override
    public void deleteShortVideo(String video_id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.deleteShortVideo(video_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Both ids are sent when non-null, and isTop is an int that is always present.
     */
    @Override
    public void setAgentGoodsTop(String goods_id, String agent_goods_id, int isTop,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setAgentGoodsTop(goods_id, agent_goods_id, isTop).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The keyword carries the search text for employees by phone.
     */
    @Override
    public void listEmployeesByPhone(String keyword, int page, int pageSize,
            ApiCallback<BaseListResult<Employee>> apiCallback) {
        apiStore.listEmployeesByPhone(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * configId picks the goods set; pageNo is sent under pageno.
     */
    @Override
    public void listScoreGoods(int configId, int pageNo, int pageSize,
            ApiCallback<BaseListResult<ScoreGoods>> apiCallback) {
        apiStore.listScoreGoods(configId, pageNo, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getWorkStatistics(ApiCallback<BaseObjResult<WorkStatisticsInfo>> apiCallback) {
        apiStore.getWorkStatistics().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * status is always sent, so the caller needs a value the server accepts even when no status
     * filter is wanted.
     */
    @Override
    public void searchGoods(String keyword, int page, int pageSize, int status, String shop_category_id,
            ApiCallback<BaseListResult<Goods>> apiCallback) {
        apiStore.searchGoods(keyword, page, pageSize, status, shop_category_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * tagType is an int and always present; shop_category_id may be null.
     */
    @Override
    public void getCompanyGoods(String keyword, int page, int pageSize, int tagType, String shop_category_id,
            ApiCallback<BaseListResult<Goods>> apiCallback) {
        apiStore.getCompanyGoods(keyword, page, pageSize, tagType, shop_category_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * phone is posted as call_phone.
     */
    @Override
    public void setCallTips(int type, String phone, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setCallTips(type, phone).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * isAllowed is posted as is_allowed and always present.
     */
    @Override
    public void createPoster(String img, String title, int isAllowed, ApiCallback<BaseObjResult<Poster>> apiCallback) {
        apiStore.createPoster(img, title, isAllowed).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * type is an int and always sent along with the window.
     */
    @Override
    public void getDialingSellStatistics(long startTime, long endTime, String user_ids, int type,
            ApiCallback<BaseObjResult<DialingSellStatisticsInfo>> apiCallback) {
        apiStore.getDialingSellStatistics(startTime, endTime, user_ids, type)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * kpi_data carries all KPI values as one string.
     */
    @Override
    public void setBranchKpi(int year, int month, int organizationId, String kpi_data,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setBranchKpi(year, month, organizationId, kpi_data).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Sends the status int for one goods_id.
     */
    @Override
    public void setGoodsStatus(String goods_id, int status, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setGoodsStatus(goods_id, status).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void endLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.endLive(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Three ints in a row with no paging keys.
     */
    @Override
    public void listPromoManageItems(int timeType, int tabType, int sortType,
            ApiCallback<BaseListResult<PromoManageItem>> apiCallback) {
        apiStore.listPromoManageItems(timeType, tabType, sortType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * needReview is an int, so it is always present.
     */
    @Override
    public void createPromoPublish(String title, String detail, int needReview, String imgs,
            ApiCallback<BaseObjResult<PromoPublish>> apiCallback) {
        apiStore.createPromoPublish(title, detail, needReview, imgs).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Handles uid and next_content the same way as editInterview. lon, lat and address are
     * Strings, so a null location drops those three keys.
     */
    @Override
    public void insertInterview(String note, String imgs, int transactionStatus, int interviewType, String uid,
            long interviewTime, long waitInterviewTime, String next_content, int isWait, int intentionalityStatus,
            String lon, String lat, String address, String target_para,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.insertInterview(note, imgs, transactionStatus, interviewType, uid, interviewTime, waitInterviewTime,
                next_content, isWait, intentionalityStatus, lon, lat, address, target_para)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Nine values in order, with seven adjacent Strings, so a positional mistake here is invisible
     * to the compiler.
     */
    @Override
    public void listDialings(int page, int pageSize, String date_num, String is_call_on, String from_type,
            String keyword, String call_tag, String call_count_orderby, String industry_id,
            ApiCallback<BaseListResult<Dialing>> apiCallback) {
        apiStore.listDialings(page, pageSize, date_num, is_call_on, from_type, keyword, call_tag, call_count_orderby,
                industry_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * groupType is always sent, because it is an int.
     */
    @Override
    public void markAllMessagesRead(int groupType, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.markAllMessagesRead(groupType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * One logistics string carries every setting.
     */
    @Override
    public void setLogistics(String logistics, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setLogistics(logistics).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * kpiId comes before organizationId, matching the ApiStore order.
     */
    @Override
    public void getBranchKpiSetting(int year, int month, int kpiId, int organizationId,
            ApiCallback<BaseObjResult<BranchKpiSettingResult>> apiCallback) {
        apiStore.getBranchKpiSetting(year, month, kpiId, organizationId).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Four ints, with pageNo sent as pageno.
     */
    @Override
    public void listScoreTasks(int groupType, int taskType, int pageNo, int pageSize,
            ApiCallback<BaseListResult<ScoreTask>> apiCallback) {
        apiStore.listScoreTasks(groupType, taskType, pageNo, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The keyword argument is sent as keywords and category_id as article_category_id.
     */
    @Override
    public void listArticlesByCategory(int fromType, String category_id, int orderBy, String keyword, int page,
            int pageSize, ApiCallback<BaseListResult<Article>> apiCallback) {
        apiStore.listArticlesByCategory(fromType, category_id, orderBy, keyword, page, pageSize)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Callers cannot choose is_hyline; sending another value would need a new parameter here and
     * in GarvoLorApi.
     */
    @Override
    public void getPosterQrCode(String ismanager, String poster_id, String manager_poster_id, String qrcode_type,
            String goods_id, String coupon_id, ApiCallback<BaseObjResult<PosterQrCode>> apiCallback) {
        // is_hyline is always sent as "0" here
        apiStore.getPosterQrCode(ismanager, poster_id, manager_poster_id, qrcode_type, goods_id, coupon_id, "0")
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Eight values by position; the window longs sit between paging and user_ids.
     */
    @Override
    public void listClientDataStatistics(String keyword, int page, int pageSize, long startDealTime,
            long endDealTime, String user_ids, int statusType, int intentionalityStatus,
            ApiCallback<BaseListResult<ClientDataStatistics>> apiCallback) {
        apiStore.listClientDataStatistics(keyword, page, pageSize, startDealTime, endDealTime, user_ids, statusType,
                intentionalityStatus).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * order is always sent, so every request carries a sort choice.
     */
    @Override
    public void listPosterForward(int page, int pageSize, int order, ApiCallback<BaseListResult<Poster>> apiCallback) {
        apiStore.listPosterForward(page, pageSize, order).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLiveManageInfo(ApiCallback<BaseObjResult<LiveManageInfo>> apiCallback) {
        apiStore.getLiveManageInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The argument order is poster_id, manager_poster_id, ismanager, unlike getPosterDetail and
     * collectPoster, which take ismanager first.
     */
    @Override
    public void sharePoster(String poster_id, String manager_poster_id, String ismanager,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.sharePoster(poster_id, manager_poster_id, ismanager).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLiveSpaceInfo(ApiCallback<BaseObjResult<LiveSpaceInfo>> apiCallback) {
        apiStore.getLiveSpaceInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The created category comes back through the callback.
     */
    @Override
    public void addGoodsCategory(String parent_id, String name,
            ApiCallback<BaseObjResult<GoodsShopCategory>> apiCallback) {
        apiStore.addGoodsCategory(parent_id, name).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id is sent under the plain key id.
     */
    @Override
    public void getPromoPublish(String id, ApiCallback<BaseObjResult<PromoPublish>> apiCallback) {
        apiStore.getPromoPublish(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listCoupons(int page, int pageSize, ApiCallback<BaseListResult<Coupon>> apiCallback) {
        apiStore.listCoupons(page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * statsType is the only value beyond getScoreRank's two ints.
     */
    @Override
    public void getScoreRankDetail(int rankType, int sortType, int statsType,
            ApiCallback<BaseObjResult<ScoreRankListInfo>> apiCallback) {
        apiStore.getScoreRankDetail(rankType, sortType, statsType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Takes no parameters. The reply carries a fresh User.
     */
    @Override
    public void refreshUser(ApiCallback<BaseObjResult<User>> apiCallback) {
        apiStore.refreshUser().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The tel argument is the number filter, and status is always sent.
     */
    @Override
    public void listCustomerCalls(int page, int pageSize, String tel, int status, String industry_id,
            ApiCallback<BaseListResult<DialingRecord>> apiCallback) {
        apiStore.listCustomerCalls(page, pageSize, tel, status, industry_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getRealNameAuthInfo(ApiCallback<BaseObjResult<RealNameAuthInfo>> apiCallback) {
        apiStore.getRealNameAuthInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listGoodsLogistics(ApiCallback<BaseListResult<GoodsLogistics>> apiCallback) {
        apiStore.listGoodsLogistics().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Five ints in a row, sent with the keys year, month, organization_id, kpi_id and module_type.
     */
    @Override
    public void getEmployeeKpi(int year, int month, int organizationId, int kpiId, int moduleType,
            ApiCallback<BaseObjResult<EmployeeKpi>> apiCallback) {
        apiStore.getEmployeeKpi(year, month, organizationId, kpiId, moduleType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getScoreRankTabs(int kpiRank, ApiCallback<BaseObjResult<ScoreRankTabInfo>> apiCallback) {
        apiStore.getScoreRankTabs(kpiRank).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getCardShareInfo(ApiCallback<BaseObjResult<ShareInfo>> apiCallback) {
        apiStore.getCardShareInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Seven ints by position, with paging between kpiId and moduleType.
     */
    @Override
    public void listEmployeeKpis(int year, int month, int organizationId, int kpiId, int page, int pageSize,
            int moduleType, ApiCallback<BaseListResult<EmployeeKpi>> apiCallback) {
        apiStore.listEmployeeKpis(year, month, organizationId, kpiId, page, pageSize, moduleType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The pay_id argument is sent as order_code.
     */
    @Override
    public void getPayResult(String pay_id, ApiCallback<BaseObjResult<PayResult>> apiCallback) {
        apiStore.getPayResult(pay_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * targetPoints and awardPoints are posted as target_points and award_points.
     */
    @Override
    public void receiveScoreBox(int targetPoints, int awardPoints, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.receiveScoreBox(targetPoints, awardPoints).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Ten values in ApiStore order; the four int flags sit between the URL and goods_id.
     */
    @Override
    public void createVideo(String name, String introduction, String img, String share_img, String live_url,
            int isOpenLikes, int timeLength, int isOpenShare, int isOpenBrowse, String goods_id,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.createVideo(name, introduction, img, share_img, live_url, isOpenLikes, timeLength, isOpenShare,
                isOpenBrowse, goods_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * dep_kpi_data and user_kpi_data are adjacent Strings, so their order matters.
     */
    @Override
    public void assignKpi(int year, int month, int organizationId, String dep_kpi_data, String user_kpi_data,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.assignKpi(year, month, organizationId, dep_kpi_data, user_kpi_data)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLiveDoingInfo(String live_id, ApiCallback<BaseObjResult<LiveDoingInfo>> apiCallback) {
        apiStore.getLiveDoingInfo(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Seven values by position; customer_id comes right after paging.
     */
    @Override
    public void listClientFollows(int page, int pageSize, String customer_id, String keyword, long startTime,
            long endTime, String industry_id, ApiCallback<BaseListResult<ClientFollow>> apiCallback) {
        apiStore.listClientFollows(page, pageSize, customer_id, keyword, startTime, endTime, industry_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void deleteLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.deleteLive(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * tel and fromType lead, followed by three Strings that are dropped when null.
     */
    @Override
    public void addDialing(String tel, int fromType, String name, String company_name, String industry_id,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.addDialing(tel, fromType, name, company_name, industry_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Sends year, month and kpiId, with no organization key.
     */
    @Override
    public void getBranchKpiResult(int year, int month, int kpiId,
            ApiCallback<BaseObjResult<BranchKpiResult>> apiCallback) {
        apiStore.getBranchKpiResult(year, month, kpiId).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listTalentCertCategories(ApiCallback<BaseListResult<ClientTalentCertCategory>> apiCallback) {
        apiStore.listTalentCertCategories().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id argument is posted as customer_id.
     */
    @Override
    public void pickPublicClient(String id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.pickPublicClient(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLivePlaybackInfo(String live_id, ApiCallback<BaseObjResult<LivePlaybackInfo>> apiCallback) {
        apiStore.getLivePlaybackInfo(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getClientDialingInfo(ApiCallback<BaseObjResult<ClientDialingInfo>> apiCallback) {
        apiStore.getClientDialingInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getVersionInfo(ApiCallback<BaseObjResult<VersionInfo>> apiCallback) {
        apiStore.getVersionInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The personnel id comes first, then customer_id.
     */
    @Override
    public void getClientTalentCertInfo(String customer_personnel_id, String customer_id,
            ApiCallback<BaseObjResult<ClientTalentCertInfoResult>> apiCallback) {
        apiStore.getClientTalentCertInfo(customer_personnel_id, customer_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listLiveSchools(int page, int pageSize, ApiCallback<BaseListResult<LiveSchool>> apiCallback) {
        apiStore.listLiveSchools(page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Same argument shape as getDialingSellStatistics.
     */
    @Override
    public void getDialingSeatStatistics(long startTime, long endTime, String user_ids, int type,
            ApiCallback<BaseObjResult<DialingSeatStatisticsInfo>> apiCallback) {
        apiStore.getDialingSeatStatistics(startTime, endTime, user_ids, type)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getScoreTaskTabs(int groupType, ApiCallback<BaseObjResult<ScoreTaskTabInfo>> apiCallback) {
        apiStore.getScoreTaskTabs(groupType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getGoodsPlatBaseInfo(ApiCallback<BaseObjResult<GoodsPlatBaseInfoParam>> apiCallback) {
        apiStore.getGoodsPlatBaseInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * isManager and fromManagerType are ints here and are always sent.
     */
    @Override
    public void collectArticle(String article_id, int isManager, int fromManagerType, String manager_article_id,
            int collectType, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.collectArticle(article_id, isManager, fromManagerType, manager_article_id, collectType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * mobile is posted as phone, and randstr keeps its key name.
     */
    @Override
    public void sendVerifyCode(String mobile, String type, String ticket, String randstr,
            ApiCallback<BaseObjResult<VerifyCode>> apiCallback) {
        apiStore.sendVerifyCode(mobile, type, ticket, randstr).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Posts to updateLiveGoods, whereas updateLivePlatGoods targets the platform path.
     */
    @Override
    public void updateLiveGoods(String live_id, String main_goods, String live_goods,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateLiveGoods(live_id, main_goods, live_goods).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Fifteen Strings in order. content fills the content key, whereas updateGoodsDetail sends
     * content_id.
     */
    @Override
    public void addGoods(String goods_id, String category_id, String shop_category_id, String goods_type,
            String style_type, String name, String code, String market_price, String price, String stock_count,
            String img, String sku, String img_list, String content, String logistics_template_id,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.addGoods(goods_id, category_id, shop_category_id, goods_type, style_type, name, code, market_price,
                price, stock_count, img, sku, img_list, content, logistics_template_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getPromoResult(ApiCallback<BaseObjResult<PromoResultInfo>> apiCallback) {
        apiStore.getPromoResult().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The user_id argument fills the UserID key.
     */
    @Override
    public void setLiveSpaceNum(String user_id, int num, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setLiveSpaceNum(user_id, num).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * ismanager leads, then the two poster ids, then the int type.
     */
    @Override
    public void collectPoster(String ismanager, String poster_id, String manager_poster_id, int type,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.collectPoster(ismanager, poster_id, manager_poster_id, type)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Paging goes in the form body for this list.
     */
    @Override
    public void listLiveGoods(String live_id, int page, int pageSize,
            ApiCallback<BaseListResult<LiveGoods>> apiCallback) {
        apiStore.listLiveGoods(live_id, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getClientSeat(ApiCallback<BaseObjResult<ClientSeat>> apiCallback) {
        apiStore.getClientSeat().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getAccountInfo(ApiCallback<BaseObjResult<AccountInfo>> apiCallback) {
        apiStore.getAccountInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id is posted as recruit_id.
     */
    @Override
    public void updatePromoPublish(String id, String title, String detail, int needReview, String imgs,
            ApiCallback<BaseObjResult<PromoPublish>> apiCallback) {
        apiStore.updatePromoPublish(id, title, detail, needReview, imgs).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * order is an int and always sent.
     */
    @Override
    public void searchShortVideos(String keyword, int page, int pageSize, int order,
            ApiCallback<BaseListResult<ShortVideo>> apiCallback) {
        apiStore.searchShortVideos(keyword, page, pageSize, order).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * All three values are Strings and dropped when null.
     */
    @Override
    public void setPlainGoods(String live_id, String live_goods_id, String is_explain,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setPlainGoods(live_id, live_goods_id, is_explain).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Fetches from the yxdapi path; getGoodsById uses pro_service.
     */
    @Override
    public void getGoodsDetail(String goods_id, ApiCallback<BaseObjResult<Goods>> apiCallback) {
        apiStore.getGoodsDetail(goods_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listLiveCategories(ApiCallback<BaseListResult<LiveCategory>> apiCallback) {
        apiStore.listLiveCategories().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Five values, with status and callTimeType as trailing ints.
     */
    @Override
    public void getDialingCallStatistics(long startTime, long endTime, String user_ids, int status,
            int callTimeType, ApiCallback<BaseObjResult<DialingCallStatisticsInfo>> apiCallback) {
        apiStore.getDialingCallStatistics(startTime, endTime, user_ids, status, callTimeType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * keyword and industry_id may be null and are then left out.
     */
    @Override
    public void listClientFollowUps(int page, int pageSize, String keyword, String industry_id,
            ApiCallback<BaseListResult<ClientFollow>> apiCallback) {
        apiStore.listClientFollowUps(page, pageSize, keyword, industry_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The video_id argument is posted as short_live_id.
     */
    @Override
    public void setShortVideoTop(String video_id, int type, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setShortVideoTop(video_id, type).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getClientTalentMajorInfo(ApiCallback<BaseObjResult<ClientTalentMajorInfoResult>> apiCallback) {
        apiStore.getClientTalentMajorInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id argument is posted as visitor_id.
     */
    @Override
    public void ignoreVisitor(String id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.ignoreVisitor(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The time window follows show_user_id.
     */
    @Override
    public void getEmployeeDialingResult(int page, int pageSize, String show_user_id, long startTime, long endTime,
            ApiCallback<BaseObjResult<EmployeeDialingResult>> apiCallback) {
        apiStore.getEmployeeDialingResult(page, pageSize, show_user_id, startTime, endTime)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Both ids are Strings and dropped when null.
     */
    @Override
    public void getClientTagTree(String customer_id, String industry_id,
            ApiCallback<BaseObjResult<ClientTagResult2>> apiCallback) {
        apiStore.getClientTagTree(customer_id, industry_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * organizationId is sent as the String key OrganizationID.
     */
    @Override
    public void listEmployeeSeats(String keyword, String organizationId,
            ApiCallback<BaseListResult<EmployeeSeat>> apiCallback) {
        apiStore.listEmployeeSeats(keyword, organizationId).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listFans(String keyword, int page, int pageSize, ApiCallback<BaseListResult<FunInfo>> apiCallback) {
        apiStore.listFans(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getEmployeeClientResult(int page, int pageSize, String show_user_id, long startTime, long endTime,
            ApiCallback<BaseObjResult<EmployeeClientResult>> apiCallback) {
        apiStore.getEmployeeClientResult(page, pageSize, show_user_id, startTime, endTime)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * uid, unionTagId and newunionTag become customer_id, tag_ids and custom_tag.
     */
    @Override
    public void saveClientTags(String uid, String unionTagId, String newunionTag,
            ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.saveClientTags(uid, unionTagId, newunionTag).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * pageNo is sent under pageno, and both use-time longs are always present.
     */
    @Override
    public void listCharges(int pageNo, int pageSize, long startUseTime, long endUseTime,
            ApiCallback<BaseListResult<Charge>> apiCallback) {
        apiStore.listCharges(pageNo, pageSize, startUseTime, endUseTime).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Thirty-five values forwarded by position. Every count here is an int, so the caller cannot
     * leave one out and must pass a number such as 0, which the server receives as 0.
     */
    @Override
    public void createClient(String company_tel_id, String contacts_name, String contacts_phone, int customerType,
            String name, String position_name, int roleType, int fromType, String address, int sex, int isKp,
            long birthday, int transactionStatus, String custom_tag, String tag_ids, String province, String city,
            String area, int intentionalityStatus, String is_renewal, String area_code, int createType,
            String visitor_id, String industry_id, String customer_personnel_class_id,
            String customer_personnel_major_id, String personnel_company, int personnelNum, int oneEngineerNum,
            int twoEngineerNum, int costEngineerNum, int supervisionEngineerNum, int constructionEngineerNum,
            String company_certificate, String note, ApiCallback<BaseObjResult<ClientInfo>> apiCallback) {
        apiStore.createClient(company_tel_id, contacts_name, contacts_phone, customerType, name, position_name,
                roleType, fromType, address, sex, isKp, birthday, transactionStatus, custom_tag, tag_ids, province,
                city, area, intentionalityStatus, is_renewal, area_code, createType, visitor_id, industry_id,
                customer_personnel_class_id, customer_personnel_major_id, personnel_company, personnelNum,
                oneEngineerNum, twoEngineerNum, costEngineerNum, supervisionEngineerNum, constructionEngineerNum,
                company_certificate, note).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getGoodsShareInfo(String goods_id, ApiCallback<BaseObjResult<ShareInfo>> apiCallback) {
        apiStore.getGoodsShareInfo(goods_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * lose_day is sent as back_status, intentstatus as intentionality_status and kp as is_kp.
     */
    @Override
    public void searchClientsPage(int page, int pageSize, String keyword, int orderBy, String tags, String kp,
            String transaction_status, String intentstatus, String is_renewal, String lose_day, String industry_id,
            int industryTpl, String major_class_id, String major_id, long certificateStartTime,
            long certificateEndTime, String province, String city, String area, String certificate_ids,
            ApiCallback<BaseListResult<ClientInfo>> apiCallback) {
        apiStore.searchClientsPage(page, pageSize, keyword, orderBy, tags, kp, transaction_status, intentstatus,
                is_renewal, lose_day, industry_id, industryTpl, major_class_id, major_id, certificateStartTime,
                certificateEndTime, province, city, area, certificate_ids)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Three ints: year, month and organization.
     */
    @Override
    public void getBranchKpiSettingDetail(int year, int month, int organizationId,
            ApiCallback<BaseObjResult<BranchKpiSettingDetailResult>> apiCallback) {
        apiStore.getBranchKpiSettingDetail(year, month, organizationId).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listShopCategories(ApiCallback<BaseListResult<GoodsShopCategory>> apiCallback) {
        apiStore.listShopCategories().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id argument becomes user_oio_task_id.
     */
    @Override
    public void getDialingTaskTabs(String id, ApiCallback<BaseObjResult<DialingTaskTabInfo>> apiCallback) {
        apiStore.getDialingTaskTabs(id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Seven values by position; status and callTimeType trail the user_ids string.
     */
    @Override
    public void listDialingRecords(int page, int pageSize, long startTime, long endTime, String user_ids, int status,
            int callTimeType, ApiCallback<BaseListResult<DialingRecord>> apiCallback) {
        apiStore.listDialingRecords(page, pageSize, startTime, endTime, user_ids, status, callTimeType)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * isTop is always sent.
     */
    @Override
    public void setGoodsTop(String goods_id, int isTop, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.setGoodsTop(goods_id, isTop).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * pageNo is sent as pageno.
     */
    @Override
    public void listScoreExchangeHistory(int type, int pageNo, int pageSize,
            ApiCallback<BaseListResult<ScoreExchangeHistory>> apiCallback) {
        apiStore.listScoreExchangeHistory(type, pageNo, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getClientTags(ApiCallback<BaseObjResult<ClientTagResult>> apiCallback) {
        apiStore.getClientTags().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listEmployeesByLiveNum(String keyword, int page, int pageSize,
            ApiCallback<BaseListResult<Employee>> apiCallback) {
        apiStore.listEmployeesByLiveNum(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id argument is posted as customer_id, next to the int discard_reason.
     */
    @Override
    public void shiftPublicClient(String id, int discardReason, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.shiftPublicClient(id, discardReason).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * type is the only key sent.
     */
    @Override
    public void listAreas(int type, ApiCallback<BaseObjResult<AreaResult>> apiCallback) {
        apiStore.listAreas(type).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Sends only year and kpiId, with no month.
     */
    @Override
    public void getCompanyKpiSetting(int year, int kpiId,
            ApiCallback<BaseObjResult<CompanyKpiSettingResult>> apiCallback) {
        apiStore.getCompanyKpiSetting(year, kpiId).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Eighteen values by position, with the shifted layout noted on the ApiStore method.
     */
    @Override
    public void listPublicClients(int page, int pageSize, String keyword, int orderBy, String kp,
            String transaction_status, String intentstatus, String is_renewal, String industry_id, int industryTpl,
            String major_class_id, String major_id, long certificateStartTime, long certificateEndTime,
            String province, String city, String area, String certificate_ids,
            ApiCallback<BaseListResult<ClientInfo>> apiCallback) {
        apiStore.listPublicClients(page, pageSize, keyword, orderBy, kp, transaction_status, intentstatus, is_renewal,
                industry_id, industryTpl, major_class_id, major_id, certificateStartTime, certificateEndTime,
                province, city, area, certificate_ids).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * phone is sent as tel. type is the only primitive among the six.
     */
    @Override
    public void getDialingSecretPhone(String phone, int type, String union_id, String company_tel_id,
            String industry_id, String customer_id, ApiCallback<BaseObjResult<DialingSecretPhone>> apiCallback) {
        apiStore.getDialingSecretPhone(phone, type, union_id, company_tel_id, industry_id, customer_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * system_recharge_id is the only key sent.
     */
    @Override
    public void getWxPayParams(String system_recharge_id, ApiCallback<BaseObjResult<WxPayParams>> apiCallback) {
        apiStore.getWxPayParams(system_recharge_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * keyword may be null, and order is always sent.
     */
    @Override
    public void searchLivePlans(String keyword, int page, int pageSize, int order,
            ApiCallback<BaseListResult<LivePlan>> apiCallback) {
        apiStore.searchLivePlans(keyword, page, pageSize, order).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The keyword argument lands in the name key.
     */
    @Override
    public void listPromoBooks(String keyword, int page, int pageSize, int sortType,
            ApiCallback<BaseListResult<PromoBook>> apiCallback) {
        apiStore.listPromoBooks(keyword, page, pageSize, sortType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Uses the kpi ranks path, unlike getScoreRank.
     */
    @Override
    public void getKpiScoreRank(int rankType, int sortType,
            ApiCallback<BaseObjResult<ScoreRankListInfo>> apiCallback) {
        apiStore.getKpiScoreRank(rankType, sortType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getGoodsBaseInfo(ApiCallback<BaseObjResult<GoodsBaseInfoParam>> apiCallback) {
        apiStore.getGoodsBaseInfo().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getGoodsById(String goods_id, ApiCallback<BaseObjResult<Goods>> apiCallback) {
        apiStore.getGoodsById(goods_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * A null reason is left out, while applicant_id is still sent.
     */
    @Override
    public void rejectApplicant(String applicant_id, String reason, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.rejectApplicant(applicant_id, reason).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getLiveDetail(String live_id, ApiCallback<BaseObjResult<LiveDetail>> apiCallback) {
        apiStore.getLiveDetail(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void passApplicant(String applicant_id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.passApplicant(applicant_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Pages with page and page_size.
     */
    @Override
    public void listGoodsForSelect(String keyword, int page, int pageSize,
            ApiCallback<BaseListResult<Goods>> apiCallback) {
        apiStore.listGoodsForSelect(keyword, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void cancelLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.cancelLive(live_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Six values, with paging first.
     */
    @Override
    public void listDialingSellRanks(int page, int pageSize, long startTime, long endTime, String user_ids, int type,
            ApiCallback<BaseListResult<DialingSellRank>> apiCallback) {
        apiStore.listDialingSellRanks(page, pageSize, startTime, endTime, user_ids, type)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void getScoreShopTabs(int groupType, ApiCallback<BaseObjResult<ScoreShopTabInfo>> apiCallback) {
        apiStore.getScoreShopTabs(groupType).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * order is an int and shop_category_id a String that may be null.
     */
    @Override
    public void listGoodsForShop(String keyword, int page, int pageSize, int order, String shop_category_id,
            ApiCallback<BaseListResult<Goods>> apiCallback) {
        apiStore.listGoodsForShop(keyword, page, pageSize, order, shop_category_id)
                .enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * update and del become up_list and del_list.
     */
    @Override
    public void editShopCategories(String update, String del, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.editShopCategories(update, del).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Same fifteen values as addLivePlan, posted to the platform path.
     */
    @Override
    public void addLivePlatPlan(String name, String introduction, String img, long planStartTime, int liveType,
            String live_pwd, int definition, int isBeginRemind, String admin_user_id, String main_goods,
            String live_goods, String coupon, long couponStartTime, long couponEndTime, String live_category_id,
            ApiCallback<BaseObjResult<LivePlanAddResult>> apiCallback) {
        apiStore.addLivePlatPlan(name, introduction, img, planStartTime, liveType, live_pwd, definition,
                isBeginRemind, admin_user_id, main_goods, live_goods, coupon, couponStartTime, couponEndTime,
                live_category_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The id argument becomes visitor_id.
     */
    @Override
    public void listClientVisitTracks(String id, int page, int pageSize, String show_user_id,
            ApiCallback<BaseListResult<ClientVisitTrack>> apiCallback) {
        apiStore.listClientVisitTracks(id, page, pageSize, show_user_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * coupon_ids fills the single coupon key.
     */
    @Override
    public void updateLiveCoupon(String live_id, String coupon_ids, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateLiveCoupon(live_id, coupon_ids).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Twenty-six values by position. goods_type fills type, stock_count fills store_count, and the
     * two use times are the only longs.
     */
    @Override
    public void updateGoodsDetail(String goods_id, String category_id, String shop_category_id, String goods_type,
            String style_type, String name, String code, String market_price, String price, String stock_count,
            String img, String sku_goods, String img_list, String content_id, String logistics_template_id,
            String is_multi_sku, String sku, String business_hours, String unuse_type, String use_rule,
            String is_refund, String is_due_refund, String use_type, String use_day, long useStartTime,
            long useEndTime, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.updateGoodsDetail(goods_id, category_id, shop_category_id, goods_type, style_type, name, code,
                market_price, price, stock_count, img, sku_goods, img_list, content_id, logistics_template_id,
                is_multi_sku, sku, business_hours, unuse_type, use_rule, is_refund, is_due_refund, use_type, use_day,
                useStartTime, useEndTime).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void receiveScoreTask(String taskId, ApiCallback<BaseObjResult<Object>> apiCallback) {
        apiStore.receiveScoreTask(taskId).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * ismanager leads, then poster_id and manager_poster_id.
     */
    @Override
    public void getPosterDetail(String ismanager, String poster_id, String manager_poster_id,
            ApiCallback<BaseObjResult<Poster>> apiCallback) {
        apiStore.getPosterDetail(ismanager, poster_id, manager_poster_id).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listMyCollectArticles(int orderBy, int page, int pageSize,
            ApiCallback<BaseListResult<Article>> apiCallback) {
        apiStore.listMyCollectArticles(orderBy, page, pageSize).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * The iphoneus argument fills phone_type.
     */
    @Override
    public void listVisitors(int orderBy, String keyword, int page, int pageSize, String iphoneus,
            ApiCallback<BaseListResult<ClientInfo>> apiCallback) {
        apiStore.listVisitors(orderBy, keyword, page, pageSize, iphoneus).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    @Override
    public void listPosterCollection(int page, int pageSize, int order,
            ApiCallback<BaseListResult<Poster>> apiCallback) {
        apiStore.listPosterCollection(page, pageSize, order).enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Takes no parameters. The callback receives the permission menu.
     */
    @Override
    public void getPermissions(ApiCallback<BaseObjResult<PermissionResult>> apiCallback) {
        apiStore.getPermissions().enqueue(new AuthAwareCallback<>(apiCallback));
    }

    /**
     * Holds the creation method. Its private constructor makes Companion the only instance.
     */
    public static final class Factory {
        private Factory() {}

        // Lazily creates the shared client, double-checked under a class-level lock
        public final EsApiClient create(String baseUrl, CommonParams doBasicParams) {
            // A lock-free first check. Once a client exists, later calls return it without
            // synchronising and ignore their baseUrl and doBasicParams, so a second call with a
            // different base URL still gets the first client.
            if (EsApiClient.getInstance() == null) {
                // Locks on the class object. getInstance and setInstance do not take this lock, so
                // only concurrent create calls are serialised here.
                synchronized (EsApiClient.class) {
                    // A second check inside the lock. Two threads that both saw null above pass
                    // through one at a time, and the later one finds the client the earlier one
                    // stored, so only one is built.
                    if (EsApiClient.getInstance() == null) {
                        // The third argument compares the literal online with itself, which is
                        // equal, so the negation makes the debug flag false.
                        EsApiClient.setInstance(new EsApiClient(baseUrl, doBasicParams,
                                !Intrinsics.areEqual("online", "online")));
                    }
                    Unit unit = Unit.INSTANCE;
                }
            }
            // Reads the field after the lock, or without any lock on the fast path. The volatile
            // field makes a reference stored by another thread visible here.
            EsApiClient esApiClient = EsApiClient.getInstance();
            // checkNotNull throws a NullPointerException if the field is null at this read, for
            // example after a concurrent setInstance(null).
            Intrinsics.checkNotNull(esApiClient);
            return esApiClient;
        }
    }
}
