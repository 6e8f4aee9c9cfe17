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
import com.garvolor.esapp.mvp.model.bean.ClientCompanyCertInfoResult;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatistics;
import com.garvolor.esapp.mvp.model.bean.ClientDataStatisticsInfo;
import com.garvolor.esapp.mvp.model.bean.ClientDialingInfo;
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
    void getClientCompanyCertInfo(String clientId, String companyName,
            ApiCallback<BaseObjResult<ClientCompanyCertInfoResult>> callback);

    /**
     * The callback yields LiveGoods items, while listLiveRoomGoods with the same parameters yields
     * Goods. Switching between the two calls changes the item type.
     */
    void listLiveGoods(String liveId, int page, int pageSize, ApiCallback<BaseListResult<LiveGoods>> callback);

    /**
     * remindTime is a long, like every other point in time here except the String dates of
     * listDialings and clearNotifications.
     */
    void setClientRemind(String clientId, String content, long remindTime,
            ApiCallback<BaseObjResult<Object>> callback);

    void listArticleCategories(int type, ApiCallback<BaseListResult<ArticleCategory>> callback);

    void getPromoPublishImage(ApiCallback<BaseObjResult<PromoPublishImg>> callback);

    void addGoodsShopCategory(String name, String parentId, ApiCallback<BaseObjResult<GoodsShopCategory>> callback);

    void updateClientStatus(String clientId, int status, ApiCallback<BaseObjResult<Object>> callback);

    void getArticleInputUrl(String url, ApiCallback<BaseObjResult<ArticleInputUrl>> callback);

    void deleteGoods(String goodsId, ApiCallback<BaseObjResult<Object>> callback);

    void getLiveShare(String liveId, ApiCallback<BaseObjResult<LiveShare>> callback);

    void listMessageCenterTabs(ApiCallback<BaseObjResult<MessageCenterTabInfo>> callback);

    void getDialing(String id, ApiCallback<BaseObjResult<Dialing>> callback);

    void listPromoRecruits(int page, int pageSize, ApiCallback<BaseListResult<PromoRecruitItem>> callback);

    void bindWechat(String code, ApiCallback<BaseObjResult<Object>> callback);

    void getCompanyStatus(ApiCallback<BaseObjResult<CompanyStatus>> callback);

    void listShortVideos(String keyword, int page, int pageSize, ApiCallback<BaseListResult<ShortVideo>> callback);

    void logout(String deviceId, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * Seat and employee ids are Strings here, while updateSeatStatus takes both as int. Callers
     * holding ids of one type must convert them to match the call they use.
     */
    void updateSeatBinding(String seatId, String employeeId, int status, ApiCallback<BaseObjResult<Object>> callback);

    void unbindDevice(String deviceId, ApiCallback<BaseObjResult<Object>> callback);

    void listSystemNotices(int type, int page, int pageSize,
            ApiCallback<BaseListResult<MessageNoticeSystem>> callback);

    /**
     * Goods fields go in as a Map of Strings, so nothing at compile time checks key names or value
     * types. Numbers and ids must be turned into text by the caller.
     */
    void saveGoods(Map<String, String> params, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * The industry, province, city and district ids are int here. updateCompanyInfo takes the same
     * ids as Strings, so values read from one call need converting before use in the other.
     */
    void saveCompanyInfo(String companyName, String contactName, String contactMobile, String address,
            String licenseUrl, String logoUrl, int industryId, int provinceId, int cityId, int districtId,
            String remark, ApiCallback<BaseObjResult<Object>> callback);

    void removeLiveGoods(String goodsId, ApiCallback<BaseObjResult<Object>> callback);

    void getClientProfile(String clientId, ApiCallback<BaseObjResult<ClientInfo>> callback);

    void getWorkDataOverview(long startTime, long endTime, ApiCallback<BaseObjResult<WorkDataOverviewResult>> callback);

    /**
     * password and confirmPassword are both passed through as given. changePassword follows the
     * same pattern.
     */
    void resetPassword(String mobile, String code, String password, String confirmPassword,
            ApiCallback<BaseObjResult<Object>> callback);

    /**
     * This call takes 28 positional arguments, and many neighbours share a type, such as
     * provinceId and cityId or the long run of Strings. Swapping two of them still compiles. The
     * order also differs from createClient: here gender comes before wechat, while createClient
     * puts wechat first.
     */
    void updateClient(String clientId, String name, String mobile, int gender, String wechat, String qq,
            int sourceId, int levelId, String companyName, int provinceId, int cityId, long birthday,
            String address, String remark, String tagIds, String position, String email, String industry,
            String telephone, String website, int status, int type, int followStatus, int intention,
            int isPublic, int branchId, String employeeId, String avatar,
            ApiCallback<BaseObjResult<Object>> callback);

    void getCharge(String id, int type, ApiCallback<BaseObjResult<Charge>> callback);

    /**
     * updateLivePlan has the same parameter list and the same LivePlanAddResult callback. goodsIds
     * is one String that carries several ids, so the caller decides how they are joined.
     */
    void addLivePlan(String planId, String title, String coverUrl, long startTime, int categoryId,
            String introduction, int liveType, int isRecord, String password, String goodsIds, String shareTitle,
            String shareImage, long warmUpStartTime, long warmUpEndTime, String warmUpVideo,
            ApiCallback<BaseObjResult<LivePlanAddResult>> callback);

    /**
     * branchId is a String here, while listBranchKpiSettings, getBranchKpiSetting,
     * listEmployeeKpis and createClient take branch ids as int.
     */
    void getClientDataStatistics(String branchId, long startTime, long endTime, String employeeId, int type,
            int dateType, ApiCallback<BaseObjResult<ClientDataStatisticsInfo>> callback);

    void updateProfile(String nickname, String headUrl, String sign, ApiCallback<BaseObjResult<Object>> callback);

    void bindAccount(String mobile, String code, String password, ApiCallback<BaseObjResult<Object>> callback);

    void getUserProfile(String userId, String deviceId, int deviceType, ApiCallback<BaseObjResult<User>> callback);

    void listShopCategories(ApiCallback<BaseListResult<GoodsShopCategory>> callback);

    void updateGoodsSort(String goodsId, int sort, int type, ApiCallback<BaseObjResult<Object>> callback);

    void getClientFollow(String followId, ApiCallback<BaseObjResult<ClientFollow>> callback);

    void getLiveSchoolDetail(String id, ApiCallback<BaseObjResult<LiveSchoolDetail>> callback);

    /**
     * type is a String here but an int in listPostersByFilter. getPosterById takes both a String
     * type and an int posterType, so the two must not be swapped.
     */
    void listPosterCategories(String type, int page, int pageSize,
            ApiCallback<BaseListResult<PosterCategory>> callback);

    void getShareInfoById(String id, ApiCallback<BaseObjResult<ShareInfo>> callback);

    void saveLiveSetting(String liveId, String name, ApiCallback<BaseObjResult<Object>> callback);

    void updateLiveSetting(String id, String streamName, ApiCallback<BaseObjResult<Object>> callback);

    void getShortVideo(String id, ApiCallback<BaseObjResult<ShortVideo>> callback);

    void listArticles(int type, int page, int pageSize, ApiCallback<BaseListResult<Article>> callback);

    void listGoods(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Goods>> callback);

    /**
     * This has the same parameters as listLiveGoods, but the callback yields Goods, not LiveGoods.
     */
    void listLiveRoomGoods(String liveId, int page, int pageSize, ApiCallback<BaseListResult<Goods>> callback);

    void listLiveSpaceHistory(String keyword, int type, int status, int sort, int page, int pageSize,
            ApiCallback<BaseListResult<LiveSpaceHistory>> callback);

    void listCompanies(String keyword, ApiCallback<BaseListResult<Company>> callback);

    void listPostersByFilter(int page, int pageSize, String categoryId, String keyword, int type,
            ApiCallback<BaseListResult<Poster>> callback);

    void listLivePlans(int status, int page, int pageSize, ApiCallback<BaseListResult<LivePlan>> callback);

    void getPromoStatistics(long startTime, long endTime, String promoId, String employeeId, int type,
            ApiCallback<BaseObjResult<PromoStatisticsInfo>> callback);

    void getWorkKpi(int type, int dateType, ApiCallback<BaseObjResult<WorkKpiResult>> callback);

    /**
     * The call takes page and pageSize, yet the callback holds a BaseObjResult, not a
     * BaseListResult. The page arrives inside one result object, so list-paging code written for
     * BaseListResult does not apply.
     */
    void getEmployeeFollowStatistics(int page, int pageSize, String branchId, long startTime, long endTime, int sort,
            ApiCallback<BaseObjResult<EmployeeFollowResult>> callback);

    void listDialingTasks(int page, int pageSize, ApiCallback<BaseListResult<DialingTask>> callback);

    void listBranchKpiSettings(int kpiCategoryId, int year, int month, int page, int pageSize,
            ApiCallback<BaseListResult<BranchKpiSettingInfo>> callback);

    void deleteArticle(String id, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * The signature is identical to listAllCompanyBranches; only the method name selects between
     * them.
     */
    void listCompanyBranches(ApiCallback<BaseListResult<CompanyBranch>> callback);

    void getLiveSpacePackages(ApiCallback<BaseObjResult<LiveSpacePackageResult>> callback);

    void listKpiCategories(ApiCallback<BaseListResult<KpiCategory>> callback);

    void listIndustries(ApiCallback<BaseListResult<Industry>> callback);

    void listAllCompanyBranches(ApiCallback<BaseListResult<CompanyBranch>> callback);

    /**
     * The call is paged, but the result comes back as one ScoreRankListInfo object, like
     * getScoreRankList and getScoreRankByPeriod.
     */
    void getScoreRankSummary(int page, int pageSize, ApiCallback<BaseObjResult<ScoreRankListInfo>> callback);

    void listHotArticles(int categoryId, int page, int pageSize, ApiCallback<BaseListResult<Article>> callback);

    void getClientDetail(String clientId, ApiCallback<BaseObjResult<ClientInfo>> callback);

    void createFollowRecord(String clientId, String content, String images, int followType, int followStatus,
            String contactName, long followTime, long nextFollowTime, String nextContent, int remind, int level,
            String address, ApiCallback<BaseObjResult<Object>> callback);

    void deleteClient(String clientId, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * clientIds is a single String carrying several ids. The separator is chosen by the caller,
     * and this signature does not fix it.
     */
    void transferClient(String clientIds, String employeeId, int type, ApiCallback<BaseObjResult<Object>> callback);

    void listEmployees(String branchId, int page, int pageSize, ApiCallback<BaseListResult<Employee>> callback);

    void listScoreGoods(int type, int page, int pageSize, ApiCallback<BaseListResult<ScoreGoods>> callback);

    void getWorkStatistics(ApiCallback<BaseObjResult<WorkStatisticsInfo>> callback);

    /**
     * The signature is identical to searchShopGoods, so a swapped call compiles. sort is a String,
     * not an int code.
     */
    void searchGoods(String keyword, int categoryId, int page, int pageSize, String sort,
            ApiCallback<BaseListResult<Goods>> callback);

    void searchShopGoods(String keyword, int categoryId, int page, int pageSize, String sort,
            ApiCallback<BaseListResult<Goods>> callback);

    void setPrimaryAccount(int isPrimary, String openId, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * type (String) and posterType (int) are separate arguments, so both have to be given.
     */
    void getPosterById(String posterId, String type, int posterType, ApiCallback<BaseObjResult<Poster>> callback);

    void getDialingSellStatistics(long startTime, long endTime, String branchId, int dateType,
            ApiCallback<BaseObjResult<DialingSellStatisticsInfo>> callback);

    /**
     * seatId and employeeId are int here but String in updateSeatBinding. A non-numeric id cannot
     * be passed to this call.
     */
    void updateSeatStatus(int seatId, int employeeId, int status, String remark,
            ApiCallback<BaseObjResult<Object>> callback);

    /**
     * lastReadTime is a String, while every other point in time in this interface is a long, apart
     * from the date Strings of listDialings.
     */
    void clearNotifications(String lastReadTime, int type, ApiCallback<BaseObjResult<Object>> callback);

    void deletePoster(String posterId, ApiCallback<BaseObjResult<Object>> callback);

    void listPromoManageItems(int type, int page, int pageSize, ApiCallback<BaseListResult<PromoManageItem>> callback);

    void updatePromoPublish(String id, String content, int type, String images,
            ApiCallback<BaseObjResult<PromoPublish>> callback);

    /**
     * employeeIds, clientIds and tagIds are each one String carrying several ids. startTime and
     * endTime are long, while level and status are int.
     */
    void createDialingTask(String name, String employeeIds, int type, int count, String remark, long startTime,
            long endTime, String clientIds, int status, int level, String tagIds, String source, String area,
            String industry, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * status, level, startDate and endDate are Strings here, unlike listDialingRecordsByTime,
     * which takes long times and an int status.
     */
    void listDialings(int page, int pageSize, String keyword, String status, String level, String tagIds,
            String source, String startDate, String endDate, ApiCallback<BaseListResult<Dialing>> callback);

    void markMessageRead(int category, ApiCallback<BaseObjResult<Object>> callback);

    void deleteLivePlan(String planId, ApiCallback<BaseObjResult<Object>> callback);

    void getBranchKpiSetting(int kpiCategoryId, int branchId, int year, int month,
            ApiCallback<BaseObjResult<BranchKpiSettingResult>> callback);

    void listScoreTasks(int type, int status, int page, int pageSize, ApiCallback<BaseListResult<ScoreTask>> callback);

    /**
     * The call pages by limit rather than page and pageSize. An id String is passed alongside the
     * int categoryId.
     */
    void searchArticles(int categoryId, String id, int limit, String type, int sortType, int price,
            ApiCallback<BaseListResult<Article>> callback);

    void createPosterQrCode(String posterId, String type, String landingPage, String platform, String scene,
            String shareUser, ApiCallback<BaseObjResult<PosterQrCode>> callback);

    void listClientDataStatistics(String branchId, int page, int pageSize, long startTime, long endTime,
            String employeeId, int type, int sort, ApiCallback<BaseListResult<ClientDataStatistics>> callback);

    void listPosters(int categoryId, int page, int pageSize, ApiCallback<BaseListResult<Poster>> callback);

    void getLiveManageInfo(ApiCallback<BaseObjResult<LiveManageInfo>> callback);

    void changeMobile(String mobile, String code, String password, ApiCallback<BaseObjResult<Object>> callback);

    void getLiveSpaceInfo(ApiCallback<BaseObjResult<LiveSpaceInfo>> callback);

    void updateGoodsShopCategory(String id, String name, ApiCallback<BaseObjResult<GoodsShopCategory>> callback);

    void getPromoPublish(String id, ApiCallback<BaseObjResult<PromoPublish>> callback);

    void listCoupons(int page, int pageSize, ApiCallback<BaseListResult<Coupon>> callback);

    void getScoreRankByPeriod(int period, int page, int pageSize,
            ApiCallback<BaseObjResult<ScoreRankListInfo>> callback);

    void getCurrentUser(ApiCallback<BaseObjResult<User>> callback);

    void listDialingRecords(int page, int pageSize, String clientId, int type, String keyword,
            ApiCallback<BaseListResult<DialingRecord>> callback);

    void getRealNameAuthInfo(ApiCallback<BaseObjResult<RealNameAuthInfo>> callback);

    void listGoodsLogistics(ApiCallback<BaseListResult<GoodsLogistics>> callback);

    void getEmployeeKpi(int kpiCategoryId, int employeeId, int year, int month, int dateType,
            ApiCallback<BaseObjResult<EmployeeKpi>> callback);

    void getScoreRankTabs(int type, ApiCallback<BaseObjResult<ScoreRankTabInfo>> callback);

    void getShareInfo(ApiCallback<BaseObjResult<ShareInfo>> callback);

    void listEmployeeKpis(int kpiCategoryId, int branchId, int year, int month, int dateType, int page,
            int pageSize, ApiCallback<BaseListResult<EmployeeKpi>> callback);

    void getPayResult(String orderId, ApiCallback<BaseObjResult<PayResult>> callback);

    /**
     * goodsId is an int here, while deleteGoods, getGoods and getGoodsDetail take it as a String.
     */
    void setGoodsStatus(int goodsId, int status, ApiCallback<BaseObjResult<Object>> callback);

    void createCompanyBranch(String branchName, String linkMan, String linkPhone, String branchAddress,
            String remark, int provinceId, int cityId, int districtId, int status, String parentId,
            ApiCallback<BaseObjResult<Object>> callback);

    /**
     * token and clientVersion travel as explicit arguments of this call. The caller must supply
     * them each time.
     */
    void updatePromoStatus(int userId, int status, int phoneId, String clientVersion, String token,
            ApiCallback<BaseObjResult<Object>> callback);

    void getLiveDoingInfo(String liveId, ApiCallback<BaseObjResult<LiveDoingInfo>> callback);

    void listClientFollowUps(int page, int pageSize, String clientId, String employeeId, long startTime,
            long endTime, String type, ApiCallback<BaseListResult<ClientFollow>> callback);

    void deleteShortVideo(String id, ApiCallback<BaseObjResult<Object>> callback);

    void createEmployee(String branchId, int status, String employeeName, String phone, String remark,
            ApiCallback<BaseObjResult<Object>> callback);

    void getBranchKpiResult(int businessType, int status, int isHighQuality,
            ApiCallback<BaseObjResult<BranchKpiResult>> callback);

    void listTalentCertCategories(ApiCallback<BaseListResult<ClientTalentCertCategory>> callback);

    void deleteFollowRecord(String id, ApiCallback<BaseObjResult<Object>> callback);

    void getLivePlaybackInfo(String liveId, ApiCallback<BaseObjResult<LivePlaybackInfo>> callback);

    void getClientDialingInfo(ApiCallback<BaseObjResult<ClientDialingInfo>> callback);

    void getVersionInfo(ApiCallback<BaseObjResult<VersionInfo>> callback);

    void getClientTalentCertInfo(String clientId, String categoryId,
            ApiCallback<BaseObjResult<ClientTalentCertInfoResult>> callback);

    void listLiveSchools(int page, int pageSize, ApiCallback<BaseListResult<LiveSchool>> callback);

    void getDialingSeatStatistics(long startTime, long endTime, String branchId, int dateType,
            ApiCallback<BaseObjResult<DialingSeatStatisticsInfo>> callback);

    void getScoreTaskTabs(int type, ApiCallback<BaseObjResult<ScoreTaskTabInfo>> callback);

    void getGoodsPlatBaseInfo(ApiCallback<BaseObjResult<GoodsPlatBaseInfoParam>> callback);

    /**
     * price, stock and sort are ints, so fractional values cannot be passed through this call.
     */
    void updateLiveGoods(String goodsId, int price, int stock, String name, int sort,
            ApiCallback<BaseObjResult<Object>> callback);

    void getVerifyCode(String mobilePhone, String verifyCodeType, String deviceId, String imageCode,
            ApiCallback<BaseObjResult<VerifyCode>> callback);

    void changePassword(String oldPassword, String newPassword, String confirmPassword,
            ApiCallback<BaseObjResult<Object>> callback);

    /**
     * The call takes fifteen Strings in a row, including province, city and district, which other
     * calls pass as int ids. A swapped pair compiles silently.
     */
    void submitRealNameAuth(String name, String idCardNo, String idCardFront, String idCardBack, String companyName,
            String creditCode, String licenseUrl, String legalPerson, String contactName, String contactMobile,
            String province, String city, String district, String address, String remark,
            ApiCallback<BaseObjResult<Object>> callback);

    void getPromoResult(ApiCallback<BaseObjResult<PromoResultInfo>> callback);

    void updateClientLevel(String clientId, int level, ApiCallback<BaseObjResult<Object>> callback);

    void updateEmployee(String employeeId, String name, String phone, int status,
            ApiCallback<BaseObjResult<Object>> callback);

    /**
     * This is keyed by roomId rather than liveId, and yields LiveGoods items.
     */
    void listRoomGoods(String roomId, int page, int pageSize, ApiCallback<BaseListResult<LiveGoods>> callback);

    void getClientSeat(ApiCallback<BaseObjResult<ClientSeat>> callback);

    void getAccountInfo(ApiCallback<BaseObjResult<AccountInfo>> callback);

    void createPromoPublish(String title, String content, String images, int type, String videoUrl,
            ApiCallback<BaseObjResult<PromoPublish>> callback);

    void listShortVideosByCategory(String categoryId, int type, int page, int pageSize,
            ApiCallback<BaseListResult<ShortVideo>> callback);

    void submitFeedback(String feedName, String optionId, String content, ApiCallback<BaseObjResult<Object>> callback);

    void getGoods(String goodsId, ApiCallback<BaseObjResult<Goods>> callback);

    void listLiveCategories(ApiCallback<BaseListResult<LiveCategory>> callback);

    void getDialingCallStatistics(long startTime, long endTime, String branchId, int dateType, int type,
            ApiCallback<BaseObjResult<DialingCallStatisticsInfo>> callback);

    void listClientFollowsByClient(int page, int pageSize, String clientId, String type,
            ApiCallback<BaseListResult<ClientFollow>> callback);

    void updateLiveStatus(String liveId, int status, ApiCallback<BaseObjResult<Object>> callback);

    void getClientTalentMajorInfo(ApiCallback<BaseObjResult<ClientTalentMajorInfoResult>> callback);

    void deleteEmployee(String employeeId, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * The call is paged, but the callback gets one EmployeeDialingResult object rather than a list
     * result.
     */
    void getEmployeeDialingResult(int page, int pageSize, String branchId, long startTime, long endTime,
            ApiCallback<BaseObjResult<EmployeeDialingResult>> callback);

    void getClientTags(String clientId, String type, ApiCallback<BaseObjResult<ClientTagResult2>> callback);

    void listEmployeeSeats(String branchId, String keyword, ApiCallback<BaseListResult<EmployeeSeat>> callback);

    void listFunctions(String type, int page, int pageSize, ApiCallback<BaseListResult<FunInfo>> callback);

    /**
     * The call is paged, but the callback gets one EmployeeClientResult object rather than a list
     * result.
     */
    void getEmployeeClientResult(int page, int pageSize, String branchId, long startTime, long endTime,
            ApiCallback<BaseObjResult<EmployeeClientResult>> callback);

    void saveClientTag(String clientId, String tagIds, String tagNames, ApiCallback<BaseObjResult<Object>> callback);

    void listCharges(int page, int pageSize, long startTime, long endTime, ApiCallback<BaseListResult<Charge>> callback);

    /**
     * This call takes 36 positional arguments, in an order unlike updateClient's (wechat before
     * gender, districtId after birthday). It is the only client write here whose callback carries
     * a ClientInfo; updateClient reports only an Object.
     */
    void createClient(String name, String mobile, String wechat, int gender, String qq, String email, int sourceId,
            int levelId, String companyName, int provinceId, int cityId, long birthday, int districtId,
            String address, String remark, String tagIds, String position, String industry, int intention,
            String telephone, String website, int followStatus, String avatar, String idCardNo, String education,
            String major, String certificates, int status, int type, int isPublic, int branchId, int age,
            int workYears, String employeeId, String extra, ApiCallback<BaseObjResult<ClientInfo>> callback);

    void getShareInfoByType(String type, ApiCallback<BaseObjResult<ShareInfo>> callback);

    /**
     * The filter set overlaps listClientsByFilter, but the positions differ. Here industry and
     * employeeId come before sort, and intention follows followStatus. Filters other than status
     * and sort are Strings, so an id must be turned into text first.
     */
    void searchClients(int page, int pageSize, String keyword, int status, String levelId, String sourceId,
            String tagIds, String provinceId, String cityId, String industry, String employeeId, int sort,
            String followStatus, String intention, long startTime, long endTime, String branchId, String type,
            String certCategoryId, String majorId, ApiCallback<BaseListResult<ClientInfo>> callback);

    void getBranchKpiSettingDetail(int kpiCategoryId, int year, int month,
            ApiCallback<BaseObjResult<BranchKpiSettingDetailResult>> callback);

    void listGoodsShopCategories(ApiCallback<BaseListResult<GoodsShopCategory>> callback);

    void getDialingTaskTabs(String taskId, ApiCallback<BaseObjResult<DialingTaskTabInfo>> callback);

    void listDialingRecordsByTime(int page, int pageSize, long startTime, long endTime, String employeeId, int type,
            int status, ApiCallback<BaseListResult<DialingRecord>> callback);

    void updateLiveSpace(String videoId, int isPublic, ApiCallback<BaseObjResult<Object>> callback);

    void listScoreExchangeHistory(int type, int page, int pageSize,
            ApiCallback<BaseListResult<ScoreExchangeHistory>> callback);

    void listClientTags(ApiCallback<BaseObjResult<ClientTagResult>> callback);

    void searchEmployees(String keyword, int page, int pageSize, ApiCallback<BaseListResult<Employee>> callback);

    void updateShortVideoStatus(String id, int status, ApiCallback<BaseObjResult<Object>> callback);

    void getAreas(int parentId, ApiCallback<BaseObjResult<AreaResult>> callback);

    void getCompanyKpiSetting(int kpiCategoryId, int year, ApiCallback<BaseObjResult<CompanyKpiSettingResult>> callback);

    /**
     * This shares most filters with searchClients but has no industry or intention, and sort sits
     * before employeeId. Arguments copied from one call to the other must be reordered, not just
     * pasted.
     */
    void listClientsByFilter(int page, int pageSize, String keyword, int status, String levelId, String sourceId,
            String tagIds, String provinceId, String cityId, int sort, String employeeId, String followStatus,
            long startTime, long endTime, String branchId, String type, String certCategoryId, String majorId,
            ApiCallback<BaseListResult<ClientInfo>> callback);

    void getSecretPhone(String clientId, int type, String mobile, String employeeId, String taskId, String seatId,
            ApiCallback<BaseObjResult<DialingSecretPhone>> callback);

    void getWxPayParams(String orderId, ApiCallback<BaseObjResult<WxPayParams>> callback);

    void searchLivePlans(String keyword, int status, int page, int pageSize,
            ApiCallback<BaseListResult<LivePlan>> callback);

    void listPromoBooks(String promoId, int status, int page, int pageSize,
            ApiCallback<BaseListResult<PromoBook>> callback);

    void getScoreRankList(int page, int pageSize, ApiCallback<BaseObjResult<ScoreRankListInfo>> callback);

    void getGoodsBaseInfo(ApiCallback<BaseObjResult<GoodsBaseInfoParam>> callback);

    /**
     * The signature and result type are the same as getGoods; only the method name selects between
     * them.
     */
    void getGoodsDetail(String goodsId, ApiCallback<BaseObjResult<Goods>> callback);

    void updateGoodsCategory(String goodsIds, String categoryId, ApiCallback<BaseObjResult<Object>> callback);

    void getLiveDetail(String liveId, ApiCallback<BaseObjResult<LiveDetail>> callback);

    void cancelLivePlan(String planId, ApiCallback<BaseObjResult<Object>> callback);

    void listShopGoods(String categoryId, int page, int pageSize, ApiCallback<BaseListResult<Goods>> callback);

    void deleteGoodsShopCategory(String id, ApiCallback<BaseObjResult<Object>> callback);

    void listDialingSellRanks(int page, int pageSize, long startTime, long endTime, String branchId, int dateType,
            ApiCallback<BaseListResult<DialingSellRank>> callback);

    void getScoreShopTabs(int type, ApiCallback<BaseObjResult<ScoreShopTabInfo>> callback);

    void listGoodsForShop(String keyword, int status, int page, int pageSize, String sort,
            ApiCallback<BaseListResult<Goods>> callback);

    void updateEmployeePassword(String employeeId, String password, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * The parameters match addLivePlan one for one, so a form can feed either call with the same
     * argument list. Only the method chosen tells the two apart.
     */
    void updateLivePlan(String planId, String title, String coverUrl, long startTime, int categoryId,
            String introduction, int liveType, int isRecord, String password, String goodsIds, String shareTitle,
            String shareImage, long warmUpStartTime, long warmUpEndTime, String warmUpVideo,
            ApiCallback<BaseObjResult<LivePlanAddResult>> callback);

    void listClientVisitTracks(String clientId, int page, int pageSize, String type,
            ApiCallback<BaseListResult<ClientVisitTrack>> callback);

    void sendSmsCode(String mobile, String type, ApiCallback<BaseObjResult<Object>> callback);

    /**
     * Every id is a String here, unlike the int ids of saveCompanyInfo. establishTime and
     * expireTime are the only long values in this call.
     */
    void updateCompanyInfo(String companyName, String shortName, String logoUrl, String industryId,
            String provinceId, String cityId, String districtId, String address, String contactName,
            String contactMobile, String telephone, String email, String website, String introduction,
            String licenseUrl, String creditCode, String legalPerson, String registeredCapital, String businessScope,
            String companyType, String scale, String wechatQrCode, String latitude, String longitude,
            long establishTime, long expireTime, ApiCallback<BaseObjResult<Object>> callback);

    void deleteDialingTask(String taskId, ApiCallback<BaseObjResult<Object>> callback);

    void createPoster(String title, String imageUrl, String categoryId, ApiCallback<BaseObjResult<Poster>> callback);

    void listArticlesByCategory(int categoryId, int page, int pageSize, ApiCallback<BaseListResult<Article>> callback);

    void listClientsByStatus(int status, String keyword, int page, int pageSize, String employeeId,
            ApiCallback<BaseListResult<ClientInfo>> callback);

    void listRecommendedPosters(int type, int page, int pageSize, ApiCallback<BaseListResult<Poster>> callback);

    void getPermissions(ApiCallback<BaseObjResult<PermissionResult>> callback);
}
