/*
 * Declares the app's remote operations as one interface of void methods: each method takes its
 * request values as plain parameters and ends with an ApiCallback, through which the outcome comes
 * back. Single results arrive wrapped in BaseObjResult of a bean type, lists arrive in
 * BaseListResult, and operations with no typed payload use BaseObjResult of Object. The interface
 * has no fields and no shared state, and its signatures impose no call order, so any order a
 * feature needs is kept by callers and the implementation. Most parameters are positional Strings
 * and ints, and the compiler cannot catch two same-typed arguments passed in swapped order.
 */
package com.garvolor.esapp.api;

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
import com.alsabex.base.c.a.a.callback.ApiCallback;

import java.util.Map;

// Remote calls of the app; every result is delivered asynchronously through the callback.
public interface GarvoLorApi {
    /**
     * Both inputs are Strings, client id first and company name second; swapping them still
     * compiles, so keep this order at every call site.
     */
    void getClientCompanyCertInfo(String clientId, String companyName,
            ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>> callback);

    /**
     * Paged list calls take page and pageSize as ints, and in every method of this interface that
     * takes both, page comes before pageSize. That lets the same pager code feed any of them.
     */
    void listLiveGoods(String liveId, int page, int pageSize, ApiCallback<BaseListResult<LiveGoods>> callback);

    /**
     * No paging arguments here, so the whole category list for the given type arrives in one
     * BaseListResult.
     */
    void listArticleCategories(int type, ApiCallback<BaseListResult<ArticleCategory>> callback);

    /**
     * Takes the URL itself rather than an id and returns an ArticleInputUrl object, not a list.
     */
    void getArticleInputUrl(String url, ApiCallback<BaseObjResult<ArticleInputUrl>> callback);

    void getLiveShare(String liveId, ApiCallback<BaseObjResult<LiveShare>> callback);

    /**
     * The dialing id is a String here, while several KPI calls below take their ids as ints, so
     * ids cannot be passed between those families without conversion.
     */
    void getDialing(String id, ApiCallback<BaseObjResult<Dialing>> callback);

    void listPromoRecruits(int page, int pageSize, ApiCallback<BaseListResult<PromoRecruitItem>> callback);

    /**
     * Takes no argument that selects a company, so nothing in this signature says whose status is
     * returned. The same holds for the other callback-only getters in this interface.
     */
    void getCompanyStatus(ApiCallback<BaseObjResult<CompanyStatus>> callback);

    void listShortVideos(String keyword, int page, int pageSize, ApiCallback<BaseListResult<ShortVideo>> callback);

    /**
     * Notice type comes before the paging pair, so type, page and pageSize are three adjacent ints
     * that compile in any order.
     */
    void listSystemNotices(int type, int page, int pageSize,
            ApiCallback<BaseListResult<MessageNoticeSystem>> callback);

    /**
     * Start and end are longs and start comes first. The signature does not fix a time unit, so
     * use the same unit as the other long time ranges in this interface.
     */
    void getWorkDataOverview(long startTime, long endTime, ApiCallback<BaseObjResult<WorkDataOverviewResult>> callback);

    /**
     * The charge is looked up by a String id plus an int type. The paged counterpart is
     * listCharges further down.
     */
    void getCharge(String id, int type, ApiCallback<BaseObjResult<Charge>> callback);

    /**
     * Fifteen positional values precede the callback; title, coverUrl, introduction, password,
     * shareTitle and shareImage are all Strings, so reordering them compiles silently. goodsIds is
     * a single String, so several goods ids have to be packed into one value, and isRecord is an
     * int flag rather than a boolean. The warm-up window is a pair of longs, start before end.
     */
    void addLivePlan(String planId, String title, String coverUrl, long startTime, int categoryId,
            String introduction, int liveType, int isRecord, String password, String goodsIds, String shareTitle,
            String shareImage, long warmUpStartTime, long warmUpEndTime, String warmUpVideo,
            ApiCallback<BaseObjResult<LivePlanAddResult>> callback);

    /**
     * Same signature and result type as listGoodsShopCategories; only the method name tells the
     * two calls apart, so check the name when wiring a screen.
     */
    void listShopCategories(ApiCallback<BaseListResult<GoodsShopCategory>> callback);

    void getClientFollow(String followId, ApiCallback<BaseObjResult<ClientFollow>> callback);

    void getLiveSchoolDetail(String id, ApiCallback<BaseObjResult<LiveSchoolDetail>> callback);

    /**
     * The type filter is a String here, while most other type filters in this interface are ints.
     */
    void listPosterCategories(String type, int page, int pageSize,
            ApiCallback<BaseListResult<PosterCategory>> callback);

    void getShortVideo(String id, ApiCallback<BaseObjResult<ShortVideo>> callback);

    void listArticles(int type, int page, int pageSize, ApiCallback<BaseListResult<Article>> callback);

    void listGoods(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Goods>> callback);

    /**
     * type, status, sort, page and pageSize form five adjacent ints after the keyword, and none of
     * them is checked by type against its neighbours.
     */
    void listLiveSpaceHistory(String keyword, int type, int status, int sort, int page, int pageSize,
            ApiCallback<BaseListResult<LiveSpaceHistory>> callback);

    /**
     * Filters only by keyword and takes no paging pair, so every match comes back in one list.
     */
    void listCompanies(String keyword, ApiCallback<BaseListResult<Company>> callback);

    void listLivePlans(int status, int page, int pageSize, ApiCallback<BaseListResult<LivePlan>> callback);

    /**
     * The time range comes first, then promoId and employeeId as Strings, then an int type. Note
     * that getEmployeeKpi takes employeeId as an int.
     */
    void getPromoStatistics(long startTime, long endTime, String promoId, String employeeId, int type,
            ApiCallback<BaseObjResult<PromoStatisticsInfo>> callback);

    /**
     * Two int selectors with no range or id, so the result depends only on type and dateType and
     * on whatever context the implementation holds.
     */
    void getWorkKpi(int type, int dateType, ApiCallback<BaseObjResult<WorkKpiResult>> callback);

    void listDialingTasks(int page, int pageSize, ApiCallback<BaseListResult<DialingTask>> callback);

    /**
     * kpiCategoryId, year, month, page and pageSize are five consecutive ints; passing month where
     * year belongs compiles without complaint.
     */
    void listBranchKpiSettings(int kpiCategoryId, int year, int month, int page, int pageSize,
            ApiCallback<BaseListResult<BranchKpiSettingInfo>> callback);

    void listCompanyBranches(ApiCallback<BaseListResult<CompanyBranch>> callback);

    void getLiveSpacePackages(ApiCallback<BaseObjResult<LiveSpacePackageResult>> callback);

    void listKpiCategories(ApiCallback<BaseListResult<KpiCategory>> callback);

    void listIndustries(ApiCallback<BaseListResult<Industry>> callback);

    void listScoreGoods(int type, int page, int pageSize, ApiCallback<BaseListResult<ScoreGoods>> callback);

    void getWorkStatistics(ApiCallback<BaseObjResult<WorkStatisticsInfo>> callback);

    void searchGoods(String keyword, int categoryId, int page, int pageSize, String sort,
            ApiCallback<BaseListResult<Goods>> callback);

    /**
     * branchId is a String here, but getBranchKpiSetting and listEmployeeKpis take it as an int,
     * so the value may need conversion between these call families.
     */
    void getDialingSellStatistics(long startTime, long endTime, String branchId, int dateType,
            ApiCallback<BaseObjResult<DialingSellStatisticsInfo>> callback);

    void listPromoManageItems(int type, int page, int pageSize, ApiCallback<BaseListResult<PromoManageItem>> callback);

    /**
     * Unlike most list calls, the date range is passed as startDate and endDate Strings, not
     * longs, and status, level, tagIds and source are Strings too. Paging comes first here instead
     * of last.
     */
    void listDialings(int page, int pageSize, String keyword, String status, String level, String tagIds,
            String source, String startDate, String endDate, ApiCallback<BaseListResult<Dialing>> callback);

    /**
     * kpiCategoryId, branchId, year and month are four adjacent ints that select a single setting;
     * their order must match the declaration exactly.
     */
    void getBranchKpiSetting(int kpiCategoryId, int branchId, int year, int month,
            ApiCallback<BaseObjResult<BranchKpiSettingResult>> callback);

    void listScoreTasks(int type, int status, int page, int pageSize, ApiCallback<BaseListResult<ScoreTask>> callback);

    /**
     * The paging pair sits between branchId and the time range instead of at the end. employeeId
     * is a String, and the trailing type and sort are ints.
     */
    void listClientDataStatistics(String branchId, int page, int pageSize, long startTime, long endTime,
            String employeeId, int type, int sort, ApiCallback<BaseListResult<ClientDataStatistics>> callback);

    void getLiveManageInfo(ApiCallback<BaseObjResult<LiveManageInfo>> callback);

    void getLiveSpaceInfo(ApiCallback<BaseObjResult<LiveSpaceInfo>> callback);

    void getPromoPublish(String id, ApiCallback<BaseObjResult<PromoPublish>> callback);

    void listCoupons(int page, int pageSize, ApiCallback<BaseListResult<Coupon>> callback);

    void getRealNameAuthInfo(ApiCallback<BaseObjResult<RealNameAuthInfo>> callback);

    void listGoodsLogistics(ApiCallback<BaseListResult<GoodsLogistics>> callback);

    /**
     * employeeId is an int here, while getPromoStatistics takes an employee id as a String.
     * dateType follows year and month.
     */
    void getEmployeeKpi(int kpiCategoryId, int employeeId, int year, int month, int dateType,
            ApiCallback<BaseObjResult<EmployeeKpi>> callback);

    void getScoreRankTabs(int type, ApiCallback<BaseObjResult<ScoreRankTabInfo>> callback);

    /**
     * Seven ints in a row, category, branch, year, month, dateType, page and pageSize, so argument
     * order is the only guard against mixing them up.
     */
    void listEmployeeKpis(int kpiCategoryId, int branchId, int year, int month, int dateType, int page,
            int pageSize, ApiCallback<BaseListResult<EmployeeKpi>> callback);

    /**
     * Looked up by order id, the same key that getWxPayParams takes.
     */
    void getPayResult(String orderId, ApiCallback<BaseObjResult<PayResult>> callback);

    void getLiveDoingInfo(String liveId, ApiCallback<BaseObjResult<LiveDoingInfo>> callback);

    /**
     * Typed BaseObjResult of Object: no bean payload is declared, so callers can only act on the
     * wrapper itself, not on returned data.
     */
    void deleteShortVideo(String id, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * isHighQuality is an int flag placed after businessType and status, so three ints select the
     * result.
     */
    void getBranchKpiResult(int businessType, int status, int isHighQuality,
            ApiCallback<BaseObjResult<BranchKpiResult>> callback);

    void listTalentCertCategories(ApiCallback<BaseListResult<ClientTalentCertCategory>> callback);

    void getLivePlaybackInfo(String liveId, ApiCallback<BaseObjResult<LivePlaybackInfo>> callback);

    /**
     * Callback-only getter: the client whose dialing info is meant is not passed in.
     */
    void getClientDialingInfo(ApiCallback<BaseObjResult<ClientDialingInfo>> callback);

    void getVersionInfo(ApiCallback<BaseObjResult<VersionInfo>> callback);

    /**
     * clientId and categoryId are both Strings, while listTalentCertCategories returns the
     * categories whose ids would be passed here.
     */
    void getClientTalentCertInfo(String clientId, String categoryId,
            ApiCallback<BaseObjResult<ClientTalentCertInfoResult>> callback);

    void listLiveSchools(int page, int pageSize, ApiCallback<BaseListResult<LiveSchool>> callback);

    /**
     * Same argument shape as getDialingSellStatistics, time range, String branchId, int dateType,
     * with a different result bean.
     */
    void getDialingSeatStatistics(long startTime, long endTime, String branchId, int dateType,
            ApiCallback<BaseObjResult<DialingSeatStatisticsInfo>> callback);

    void getScoreTaskTabs(int type, ApiCallback<BaseObjResult<ScoreTaskTabInfo>> callback);

    void getGoodsPlatBaseInfo(ApiCallback<BaseObjResult<GoodsPlatBaseInfoParam>> callback);

    void getPromoResult(ApiCallback<BaseObjResult<PromoResultInfo>> callback);

    void getClientSeat(ApiCallback<BaseObjResult<ClientSeat>> callback);

    void getAccountInfo(ApiCallback<BaseObjResult<AccountInfo>> callback);

    void listLiveCategories(ApiCallback<BaseListResult<LiveCategory>> callback);

    /**
     * Adds a trailing int type to the dialing statistics argument shape, so dateType and type are
     * adjacent ints.
     */
    void getDialingCallStatistics(long startTime, long endTime, String branchId, int dateType, int type,
            ApiCallback<BaseObjResult<DialingCallStatisticsInfo>> callback);

    void getClientTalentMajorInfo(ApiCallback<BaseObjResult<ClientTalentMajorInfoResult>> callback);

    /**
     * Takes paging arguments but returns BaseObjResult rather than BaseListResult, so the page of
     * rows sits inside the EmployeeDialingResult bean instead of the list wrapper.
     */
    void getEmployeeDialingResult(int page, int pageSize, String branchId, long startTime, long endTime,
            ApiCallback<BaseObjResult<EmployeeDialingResult>> callback);

    /**
     * Filters seats by branch and keyword with no paging pair, so every match comes back in one
     * list.
     */
    void listEmployeeSeats(String branchId, String keyword, ApiCallback<BaseListResult<EmployeeSeat>> callback);

    /**
     * Paged like getEmployeeDialingResult and also wrapped as a single object, so its rows live
     * inside EmployeeClientResult.
     */
    void getEmployeeClientResult(int page, int pageSize, String branchId, long startTime, long endTime,
            ApiCallback<BaseObjResult<EmployeeClientResult>> callback);

    /**
     * Paging comes before the time range here, the reverse of getPromoStatistics.
     */
    void listCharges(int page, int pageSize, long startTime, long endTime, ApiCallback<BaseListResult<Charge>> callback);

    /**
     * Thirty-five positional values precede the callback, and the String fields sit next to each
     * other in long runs. birthday, a long, sits between cityId and districtId, so the location
     * ids are not contiguous. A Map-based overload of createClient further down returns the same
     * ClientInfo; Java picks between them by argument types, so passing a Map selects that one.
     */
    void createClient(String name, String mobile, String wechat, int gender, String qq, String email, int sourceId,
            int levelId, String companyName, int provinceId, int cityId, long birthday, int districtId,
            String address, String remark, String tagIds, String position, String industry, int intention,
            String telephone, String website, int followStatus, String avatar, String idCardNo, String education,
            String major, String certificates, int status, int type, int isPublic, int branchId, int age,
            int workYears, String employeeId, String extra, ApiCallback<BaseObjResult<ClientInfo>> callback);

    /**
     * Shares kpiCategoryId, year and month with getBranchKpiSetting but takes no branch, so the
     * detail covers whatever the implementation returns without a branch filter.
     */
    void getBranchKpiSettingDetail(int kpiCategoryId, int year, int month,
            ApiCallback<BaseObjResult<BranchKpiSettingDetailResult>> callback);

    /**
     * Signature identical to listShopCategories; two names with one shape, so choose by name
     * deliberately.
     */
    void listGoodsShopCategories(ApiCallback<BaseListResult<GoodsShopCategory>> callback);

    void getDialingTaskTabs(String taskId, ApiCallback<BaseObjResult<DialingTaskTabInfo>> callback);

    void listScoreExchangeHistory(int type, int page, int pageSize,
            ApiCallback<BaseListResult<ScoreExchangeHistory>> callback);

    /**
     * Selects by category and year only, with no month, unlike the branch-level KPI calls.
     */
    void getCompanyKpiSetting(int kpiCategoryId, int year, ApiCallback<BaseObjResult<CompanyKpiSettingResult>> callback);

    void getWxPayParams(String orderId, ApiCallback<BaseObjResult<WxPayParams>> callback);

    /**
     * Like listLivePlans with an extra leading keyword; status, page and pageSize stay in the same
     * order.
     */
    void searchLivePlans(String keyword, int status, int page, int pageSize,
            ApiCallback<BaseListResult<LivePlan>> callback);

    /**
     * promoId is a String and the status filter is an int placed before the paging pair.
     */
    void listPromoBooks(String promoId, int status, int page, int pageSize,
            ApiCallback<BaseListResult<PromoBook>> callback);

    void getGoodsBaseInfo(ApiCallback<BaseObjResult<GoodsBaseInfoParam>> callback);

    void getGoodsDetail(String goodsId, ApiCallback<BaseObjResult<Goods>> callback);

    void getLiveDetail(String liveId, ApiCallback<BaseObjResult<LiveDetail>> callback);

    /**
     * The paging pair comes first, followed by the same time range, branchId and dateType that the
     * dialing statistics calls use.
     */
    void listDialingSellRanks(int page, int pageSize, long startTime, long endTime, String branchId, int dateType,
            ApiCallback<BaseListResult<DialingSellRank>> callback);

    void getScoreShopTabs(int type, ApiCallback<BaseObjResult<ScoreShopTabInfo>> callback);

    /**
     * Same arguments as searchGoods except that an int status replaces the int categoryId, and
     * sort stays a String.
     */
    void listGoodsForShop(String keyword, int status, int page, int pageSize, String sort,
            ApiCallback<BaseListResult<Goods>> callback);

    /**
     * The type filter is a String placed after paging, whereas most type filters are ints placed
     * before it.
     */
    void listClientVisitTracks(String clientId, int page, int pageSize, String type,
            ApiCallback<BaseListResult<ClientVisitTrack>> callback);

    void getPermissions(ApiCallback<BaseObjResult<PermissionResult>> callback);

    /**
     * Same argument shape and result type as listLiveGoods.
     */
    void listLiveCompanyGoods(String live_id, int page, int pageSize, ApiCallback<BaseListResult<LiveGoods>> apiCallback);

    /**
     * nextTime is a long, and union_id and next_content are Strings; passing next_content first
     * would still compile.
     */
    void addWaitInterview(String union_id, String next_content, long nextTime, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getDefaultPromoImage(ApiCallback<BaseObjResult<PromoPublishImg>> apiCallback);

    /**
     * Same parameters and result type as addGoodsCategory, both returning the created
     * GoodsShopCategory.
     */
    void addShopCategory(String parent_id, String name, ApiCallback<BaseObjResult<GoodsShopCategory>> apiCallback);

    /**
     * The int status goes with a String company_tel_id; there is no result payload beyond the
     * wrapper.
     */
    void setCallStatus(String company_tel_id, int status, ApiCallback<BaseObjResult<Object>> apiCallback);

    void writeOffCoupon(String coupon_code, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getMessageCenterTabs(ApiCallback<BaseObjResult<MessageCenterTabInfo>> apiCallback);

    void editTel(String phone, ApiCallback<BaseObjResult<Object>> apiCallback);

    void startLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void setAgentGoodsStatus(String goods_id, String agent_goods_id, int status, ApiCallback<BaseObjResult<Object>> apiCallback);

    void updateAvatar(String head, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * All request values travel in one Map of Strings, so the signature does not name the keys;
     * callers and implementation must agree on them outside the type system.
     */
    void pushScoreQueue(Map<String, String> params, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Map form of createClient: adding a field needs no signature change here, unlike the
     * positional overload, but key names are not checked by the compiler.
     */
    void createClient(Map<String, String> params, ApiCallback<BaseObjResult<ClientInfo>> apiCallback);

    /**
     * Map form of updateClientInfo, resolved against the positional overload by argument types,
     * and unlike it declaring no payload beyond Object.
     */
    void updateClientInfo(Map<String, String> params, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getClientFieldConfig(int templateType, ApiCallback<BaseObjResult<ClientFieldConfigResult>> apiCallback);

    void listClientChannels(int type, int page, int pageSize, String keyword, ApiCallback<BaseListResult<ClientChannel>> apiCallback);

    void saveClientChannel(int type, String name, String companyName, String phone, ApiCallback<BaseObjResult<ClientChannel>> apiCallback);

    /**
     * Takes the same parameters as createVideo plus a leading short_live_id, in the same order.
     * timeLength is an int wedged between the isOpen flag ints, so a swap there goes unnoticed.
     */
    void updateShortVideo(String short_live_id, String name, String introduction, String img, String share_img, String live_url, int isOpenLikes, int timeLength, int isOpenShare, int isOpenBrowse, String goods_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void markPushRead(String id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getVisitorInfo(String id, ApiCallback<BaseObjResult<ClientInfo>> apiCallback);

    /**
     * card_code, card_name, card_obverse and card_reverse are four consecutive Strings;
     * getRealNameAuthInfo is the matching read call.
     */
    void addRealNameAuth(String card_code, String card_name, String card_obverse, String card_reverse, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * The positional update takes seven boxed Integer parameters, roleType and the personnel and
     * engineer counts, which may be null, next to plain ints that cannot. An implementation that
     * unboxes one of the Integer values without a null check throws NullPointerException.
     */
    void updateClientInfo(String customer_id, String contacts_name, String contacts_phone, int customerType, String name, String position_name, Integer roleType, int fromType, String address, int sex, int isKp, long birthday, String province, String city, String area, String area_code, String industry_id, String customer_personnel_class_id, String customer_personnel_major_id, String personnel_company, Integer personnelNum, Integer oneEngineerNum, Integer twoEngineerNum, Integer costEngineerNum, Integer supervisionEngineerNum, Integer constructionEngineerNum, String company_certificate, String note, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * user_ids is one String, so several user ids must be packed into it. statusType and
     * intentionalityStatus are adjacent ints.
     */
    void getClientDataStatisticsInfo(String keyword, long startDealTime, long endDealTime, String user_ids, int statusType, int intentionalityStatus, ApiCallback<BaseObjResult<ClientDataStatisticsInfo>> apiCallback);

    void saveArticleQuote(String url, String img, String from, ApiCallback<BaseObjResult<Object>> apiCallback);

    void updateLivePlatGoods(String live_id, String main_goods, String live_goods, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * The code argument is a String and loginType an int; the result is a User, the same bean
     * refreshUser returns.
     */
    void login(String mobile, String code, int loginType, ApiCallback<BaseObjResult<User>> apiCallback);

    /**
     * num and points are both ints and adjacent, so exchanging them compiles.
     */
    void exchangeScoreGoods(String goods_id, int num, int points, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getShortVideoShareInfo(String short_live_id, ApiCallback<BaseObjResult<ShareInfo>> apiCallback);

    void checkLivePassword(String live_id, String live_pwd, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * update and del are each a single String, so several entries have to be packed into each;
     * editShopCategories has the same shape.
     */
    void modifyGoodsCategory(String update, String del, ApiCallback<BaseObjResult<Object>> apiCallback);

    void searchGoodsForVideo(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Goods>> apiCallback);

    /**
     * ismanager_class is a String, while the ordering selector is an int after it.
     */
    void listPosterByCategory(int page, int pageSize, String poster_category_id, String ismanager_class, int order, ApiCallback<BaseListResult<Poster>> apiCallback);

    /**
     * transactionStatus is the only int filter after the time range; the result is one object
     * holding the page.
     */
    void getEmployeeFollowResult(int page, int pageSize, String show_user_id, long startTime, long endTime, int transactionStatus, ApiCallback<BaseObjResult<EmployeeFollowResult>> apiCallback);

    void deleteWaitInterview(String waitid, ApiCallback<BaseObjResult<Object>> apiCallback);

    void listOrgBranches(ApiCallback<BaseListResult<CompanyBranch>> apiCallback);

    /**
     * rankType and sortType are adjacent ints; getKpiScoreRank has the identical signature and
     * result type.
     */
    void getScoreRank(int rankType, int sortType, ApiCallback<BaseObjResult<ScoreRankListInfo>> apiCallback);

    void listArticleQuotes(int orderBy, int page, int pageSize, ApiCallback<BaseListResult<Article>> apiCallback);

    void getClientInfo(String customer_id, ApiCallback<BaseObjResult<ClientInfo>> apiCallback);

    /**
     * Takes everything insertInterview takes except the location fields, plus a leading
     * interview_notes_id, with two long times, interviewTime then waitInterviewTime.
     */
    void editInterview(String interview_notes_id, String note, String imgs, int transactionStatus, int interviewType, String uid, long interviewTime, long waitInterviewTime, String next_content, int isWait, int intentionalityStatus, String target_para, ApiCallback<BaseObjResult<Object>> apiCallback);

    void setAgentGoodsTop(String goods_id, String agent_goods_id, int isTop, ApiCallback<BaseObjResult<Object>> apiCallback);

    void listEmployeesByPhone(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Employee>> apiCallback);

    /**
     * tagType is an int and shop_category_id a String placed after the paging pair.
     */
    void getCompanyGoods(String keyword, int page, int pageSize, int tagType, String shop_category_id, ApiCallback<BaseListResult<Goods>> apiCallback);

    void setCallTips(int type, String phone, ApiCallback<BaseObjResult<Object>> apiCallback);

    void createPoster(String img, String title, int isAllowed, ApiCallback<BaseObjResult<Poster>> apiCallback);

    /**
     * The per-item data travels as one kpi_data String; year, month and organizationId are three
     * adjacent ints.
     */
    void setBranchKpi(int year, int month, int organizationId, String kpi_data, ApiCallback<BaseObjResult<Object>> apiCallback);

    void setGoodsStatus(String goods_id, int status, ApiCallback<BaseObjResult<Object>> apiCallback);

    void endLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void createPromoPublish(String title, String detail, int needReview, String imgs, ApiCallback<BaseObjResult<PromoPublish>> apiCallback);

    /**
     * lon and lat are Strings, not numbers, and sit just before address. The two long times keep
     * the order interviewTime then waitInterviewTime, as in editInterview.
     */
    void insertInterview(String note, String imgs, int transactionStatus, int interviewType, String uid, long interviewTime, long waitInterviewTime, String next_content, int isWait, int intentionalityStatus, String lon, String lat, String address, String target_para, ApiCallback<BaseObjResult<Object>> apiCallback);

    void markAllMessagesRead(int groupType, ApiCallback<BaseObjResult<Object>> apiCallback);

    void setLogistics(String logistics, ApiCallback<BaseObjResult<Object>> apiCallback);

    void listArticlesByCategory(int fromType, String category_id, int orderBy, String keyword, int page, int pageSize, ApiCallback<BaseListResult<Article>> apiCallback);

    /**
     * Six Strings in a row, including goods_id and coupon_id, so every argument must be placed by
     * position.
     */
    void getPosterQrCode(String ismanager, String poster_id, String manager_poster_id, String qrcode_type, String goods_id, String coupon_id, ApiCallback<BaseObjResult<PosterQrCode>> apiCallback);

    void listPosterForward(int page, int pageSize, int order, ApiCallback<BaseListResult<Poster>> apiCallback);

    /**
     * The poster trio is ordered poster_id, manager_poster_id, ismanager here, but ismanager comes
     * first in getPosterDetail, collectPoster and getPosterQrCode. Copying an argument list from
     * one of those calls into this one compiles and passes the values wrongly.
     */
    void sharePoster(String poster_id, String manager_poster_id, String ismanager, ApiCallback<BaseObjResult<Object>> apiCallback);

    void addGoodsCategory(String parent_id, String name, ApiCallback<BaseObjResult<GoodsShopCategory>> apiCallback);

    /**
     * Same as getScoreRank with an extra statsType, giving three adjacent ints.
     */
    void getScoreRankDetail(int rankType, int sortType, int statsType, ApiCallback<BaseObjResult<ScoreRankListInfo>> apiCallback);

    void refreshUser(ApiCallback<BaseObjResult<User>> apiCallback);

    void listCustomerCalls(int page, int pageSize, String tel, int status, String industry_id, ApiCallback<BaseListResult<DialingRecord>> apiCallback);

    void getCardShareInfo(ApiCallback<BaseObjResult<ShareInfo>> apiCallback);

    /**
     * targetPoints and awardPoints are adjacent ints of the same meaning class and easy to swap.
     */
    void receiveScoreBox(int targetPoints, int awardPoints, ApiCallback<BaseObjResult<Object>> apiCallback);

    void createVideo(String name, String introduction, String img, String share_img, String live_url, int isOpenLikes, int timeLength, int isOpenShare, int isOpenBrowse, String goods_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Unlike setBranchKpi, splits the data into dep_kpi_data and user_kpi_data Strings after the
     * same year, month and organizationId ints.
     */
    void assignKpi(int year, int month, int organizationId, String dep_kpi_data, String user_kpi_data, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Paging first, then customer_id and keyword Strings, a long time range and industry_id.
     */
    void listClientFollows(int page, int pageSize, String customer_id, String keyword, long startTime, long endTime, String industry_id, ApiCallback<BaseListResult<ClientFollow>> apiCallback);

    void deleteLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * tel, then an int fromType, then three Strings: name, company_name and industry_id.
     */
    void addDialing(String tel, int fromType, String name, String company_name, String industry_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void pickPublicClient(String id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void collectArticle(String article_id, int isManager, int fromManagerType, String manager_article_id, int collectType, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * ticket and randstr are extra Strings after mobile and type; the result is a VerifyCode bean
     * rather than Object.
     */
    void sendVerifyCode(String mobile, String type, String ticket, String randstr, ApiCallback<BaseObjResult<VerifyCode>> apiCallback);

    /**
     * Same signature as updateLivePlatGoods; main_goods and live_goods are adjacent Strings.
     */
    void updateLiveGoods(String live_id, String main_goods, String live_goods, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Prices and stock count are Strings, not numbers, among fifteen consecutive Strings, so the
     * compiler offers no help with ordering.
     */
    void addGoods(String goods_id, String category_id, String shop_category_id, String goods_type, String style_type, String name, String code, String market_price, String price, String stock_count, String img, String sku, String img_list, String content, String logistics_template_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void setLiveSpaceNum(String user_id, int num, ApiCallback<BaseObjResult<Object>> apiCallback);

    void collectPoster(String ismanager, String poster_id, String manager_poster_id, int type, ApiCallback<BaseObjResult<Object>> apiCallback);

    void updatePromoPublish(String id, String title, String detail, int needReview, String imgs, ApiCallback<BaseObjResult<PromoPublish>> apiCallback);

    void searchShortVideos(String keyword, int page, int pageSize, int order, ApiCallback<BaseListResult<ShortVideo>> apiCallback);

    /**
     * is_explain is a String, unlike the int flags used elsewhere in this interface.
     */
    void setPlainGoods(String live_id, String live_goods_id, String is_explain, ApiCallback<BaseObjResult<Object>> apiCallback);

    void listClientFollowUps(int page, int pageSize, String keyword, String industry_id, ApiCallback<BaseListResult<ClientFollow>> apiCallback);

    void setShortVideoTop(String video_id, int type, ApiCallback<BaseObjResult<Object>> apiCallback);

    void ignoreVisitor(String id, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Returns ClientTagResult2, a different bean from the ClientTagResult of getClientTags.
     */
    void getClientTagTree(String customer_id, String industry_id, ApiCallback<BaseObjResult<ClientTagResult2>> apiCallback);

    void listFans(String keyword, int page, int pageSize, ApiCallback<BaseListResult<FunInfo>> apiCallback);

    void saveClientTags(String uid, String unionTagId, String newunionTag, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getGoodsShareInfo(String goods_id, ApiCallback<BaseObjResult<ShareInfo>> apiCallback);

    /**
     * Twenty positional filters; listPublicClients takes the same list without tags and lose_day,
     * so copying a call between the two shifts every later argument.
     */
    void searchClientsPage(int page, int pageSize, String keyword, int orderBy, String tags, String kp, String transaction_status, String intentstatus, String is_renewal, String lose_day, String industry_id, int industryTpl, String major_class_id, String major_id, long certificateStartTime, long certificateEndTime, String province, String city, String area, String certificate_ids, ApiCallback<BaseListResult<ClientInfo>> apiCallback);

    /**
     * callTimeType follows status as another int; user_ids is one String for several ids.
     */
    void listDialingRecords(int page, int pageSize, long startTime, long endTime, String user_ids, int status, int callTimeType, ApiCallback<BaseListResult<DialingRecord>> apiCallback);

    void setGoodsTop(String goods_id, int isTop, ApiCallback<BaseObjResult<Object>> apiCallback);

    void getClientTags(ApiCallback<BaseObjResult<ClientTagResult>> apiCallback);

    void listEmployeesByLiveNum(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Employee>> apiCallback);

    /**
     * discardReason is an int code; pickPublicClient takes only the id.
     */
    void shiftPublicClient(String id, int discardReason, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Named as a list call but wrapped in BaseObjResult, so the areas come inside the AreaResult
     * bean.
     */
    void listAreas(int type, ApiCallback<BaseObjResult<AreaResult>> apiCallback);

    void listPublicClients(int page, int pageSize, String keyword, int orderBy, String kp, String transaction_status, String intentstatus, String is_renewal, String industry_id, int industryTpl, String major_class_id, String major_id, long certificateStartTime, long certificateEndTime, String province, String city, String area, String certificate_ids, ApiCallback<BaseListResult<ClientInfo>> apiCallback);

    /**
     * The int type sits second among five Strings; union_id, company_tel_id, industry_id and
     * customer_id follow in that order.
     */
    void getDialingSecretPhone(String phone, int type, String union_id, String company_tel_id, String industry_id, String customer_id, ApiCallback<BaseObjResult<DialingSecretPhone>> apiCallback);

    void getKpiScoreRank(int rankType, int sortType, ApiCallback<BaseObjResult<ScoreRankListInfo>> apiCallback);

    void getGoodsById(String goods_id, ApiCallback<BaseObjResult<Goods>> apiCallback);

    /**
     * Takes a reason String that passApplicant does not.
     */
    void rejectApplicant(String applicant_id, String reason, ApiCallback<BaseObjResult<Object>> apiCallback);

    void passApplicant(String applicant_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void listGoodsForSelect(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Goods>> apiCallback);

    void cancelLive(String live_id, ApiCallback<BaseObjResult<Object>> apiCallback);

    void editShopCategories(String update, String del, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Returns the same LivePlanAddResult as addLivePlan with a different parameter list. The
     * coupon window is couponStartTime then couponEndTime, both longs.
     */
    void addLivePlatPlan(String name, String introduction, String img, long planStartTime, int liveType, String live_pwd, int definition, int isBeginRemind, String admin_user_id, String main_goods, String live_goods, String coupon, long couponStartTime, long couponEndTime, String live_category_id, ApiCallback<BaseObjResult<LivePlanAddResult>> apiCallback);

    void updateLiveCoupon(String live_id, String coupon_ids, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * Twenty-four Strings followed by two longs, useStartTime then useEndTime. sku_goods and sku
     * are separate Strings, so check which one a value belongs in.
     */
    void updateGoodsDetail(String goods_id, String category_id, String shop_category_id, String goods_type, String style_type, String name, String code, String market_price, String price, String stock_count, String img, String sku_goods, String img_list, String content_id, String logistics_template_id, String is_multi_sku, String sku, String business_hours, String unuse_type, String use_rule, String is_refund, String is_due_refund, String use_type, String use_day, long useStartTime, long useEndTime, ApiCallback<BaseObjResult<Object>> apiCallback);

    void receiveScoreTask(String taskId, ApiCallback<BaseObjResult<Object>> apiCallback);

    /**
     * The poster trio is ordered ismanager, poster_id, manager_poster_id.
     */
    void getPosterDetail(String ismanager, String poster_id, String manager_poster_id, ApiCallback<BaseObjResult<Poster>> apiCallback);

    void listMyCollectArticles(int orderBy, int page, int pageSize, ApiCallback<BaseListResult<Article>> apiCallback);

    /**
     * iphoneus is a trailing String after paging; orderBy comes first.
     */
    void listVisitors(int orderBy, String keyword, int page, int pageSize, String iphoneus, ApiCallback<BaseListResult<ClientInfo>> apiCallback);

    /**
     * Same shape as listPosterForward: page, pageSize, order.
     */
    void listPosterCollection(int page, int pageSize, int order, ApiCallback<BaseListResult<Poster>> apiCallback);
}
