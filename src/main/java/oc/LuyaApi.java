package oc;

import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.AccostChatBean;
import com.galbelix.luya.model.AccostChatConfirmBean;
import com.galbelix.luya.model.ActivatePopBean;
import com.galbelix.luya.model.AddOrderBean;
import com.galbelix.luya.model.AddWeChatBean;
import com.galbelix.luya.model.AppUpdateBean;
import com.galbelix.luya.model.AreaBean;
import com.galbelix.luya.model.BagPopBean;
import com.galbelix.luya.model.BankCardBean;
import com.galbelix.luya.model.BasicDataBean;
import com.galbelix.luya.model.BoostInfoBean;
import com.galbelix.luya.model.BuyBoomBean;
import com.galbelix.luya.model.BuySuperRecBean;
import com.galbelix.luya.model.ChatLockBean;
import com.galbelix.luya.model.ChatPageBean;
import com.galbelix.luya.model.ChatsBean;
import com.galbelix.luya.model.CheckLockResBean;
import com.galbelix.luya.model.CheckMsgResBean;
import com.galbelix.luya.model.CheckWechatBean;
import com.galbelix.luya.model.CoinInfoBean;
import com.galbelix.luya.model.CoinPopBean;
import com.galbelix.luya.model.ConFirmationBean;
import com.galbelix.luya.model.ContactBean;
import com.galbelix.luya.model.CouponBean;
import com.galbelix.luya.model.DynamicBean;
import com.galbelix.luya.model.EditDetailBean;
import com.galbelix.luya.model.FilterBean;
import com.galbelix.luya.model.ForceLockBean;
import com.galbelix.luya.model.GiftOnePopBean;
import com.galbelix.luya.model.GiftPopBean;
import com.galbelix.luya.model.GiftReceivedBean;
import com.galbelix.luya.model.GiftSomePopBean;
import com.galbelix.luya.model.HomeDataBean;
import com.galbelix.luya.model.InviteFriendsBean;
import com.galbelix.luya.model.LoatheUserBean;
import com.galbelix.luya.model.MedalBean;
import com.galbelix.luya.model.MessageBombPopBean;
import com.galbelix.luya.model.MessageExtraBean;
import com.galbelix.luya.model.MessageStateBean;
import com.galbelix.luya.model.MineBriefBean;
import com.galbelix.luya.model.MovingBannerBean;
import com.galbelix.luya.model.MsgStatisticsBean;
import com.galbelix.luya.model.MsgUserTopBean;
import com.galbelix.luya.model.MyCardBean;
import com.galbelix.luya.model.MyVipBean;
import com.galbelix.luya.model.NearByDateBean;
import com.galbelix.luya.model.NearbyBannerBean;
import com.galbelix.luya.model.NoticeBean;
import com.galbelix.luya.model.OtherUserBean;
import com.galbelix.luya.model.OtherViewDtoBean;
import com.galbelix.luya.model.PayMethodBean;
import com.galbelix.luya.model.PrivatePhotoListBean;
import com.galbelix.luya.model.ProductCoinBean;
import com.galbelix.luya.model.PropsBean;
import com.galbelix.luya.model.QuickGiftBean;
import com.galbelix.luya.model.QuickMatchBean;
import com.galbelix.luya.model.QuickRecBean;
import com.galbelix.luya.model.RankDateBean;
import com.galbelix.luya.model.RecReasonBean;
import com.galbelix.luya.model.RecentContactBean;
import com.galbelix.luya.model.RecentVisitorBean;
import com.galbelix.luya.model.RedPacketInfoBean;
import com.galbelix.luya.model.RedPacketReceiveBean;
import com.galbelix.luya.model.RedPacketRollBean;
import com.galbelix.luya.model.RedPacketUserBean;
import com.galbelix.luya.model.RestrainPopBean;
import com.galbelix.luya.model.RoamProductBean;
import com.galbelix.luya.model.SaveBean;
import com.galbelix.luya.model.SeeMeChatsBean;
import com.galbelix.luya.model.SeeMePopwonBean;
import com.galbelix.luya.model.SeeMeSurplusBean;
import com.galbelix.luya.model.SemBean;
import com.galbelix.luya.model.SendCardBean;
import com.galbelix.luya.model.ShareConfigBean;
import com.galbelix.luya.model.ShowInterestBean;
import com.galbelix.luya.model.SplashResult;
import com.galbelix.luya.model.TopicDtoBean;
import com.galbelix.luya.model.TopicWallBean;
import com.galbelix.luya.model.UnLockChatBean;
import com.galbelix.luya.model.UnLockContactBean;
import com.galbelix.luya.model.UseCheckWechatBean;
import com.galbelix.luya.model.User;
import com.galbelix.luya.model.UserInfoBean;
import com.galbelix.luya.model.UserLockBean;
import com.galbelix.luya.model.UserPocketBean;
import com.galbelix.luya.model.UserTagsBean;
import com.galbelix.luya.model.UserVideoVerifyBean;
import com.galbelix.luya.model.VideoMatchInfoVo;
import com.galbelix.luya.model.VideoVoBean;
import com.galbelix.luya.model.VipDiscountBean;
import com.galbelix.luya.model.VipPageInfoBean;
import com.galbelix.luya.model.VipPopDtoBean;
import com.galbelix.luya.model.VipRetainBean;
import com.galbelix.luya.model.VisitPopBean;
import com.galbelix.luya.model.VisitiedRetainBean;
import com.galbelix.luya.model.VisitorBean;
import com.galbelix.luya.model.VxProductPopInfoBean;
import com.galbelix.luya.model.WithdrawBean;
import com.galbelix.luya.model.WithdrawCheckBean;
import com.galbelix.luya.model.WxInfoBean;
import com.galbelix.luya.model.WxPageInfoBean;
import com.galbelix.luya.widget.popup.QuickRepalyBean;

import io.reactivex.z_2;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * This is a Retrofit service interface. Each method's annotations fix the HTTP verb, the path and
 * how the arguments are encoded, and its return type fixes how the response is parsed. A path with
 * a leading slash resolves from the host root and drops any path segment of the base URL, so the
 * /luya/, /api/ and bare prefixes all sit directly under the same host.
 */
public interface LuyaApi {

    /**
     * There are no parameters, so the request carries only what client-wide interceptors add.
     */
    @GET("/luya/app/update")
    z_2<ResultResponse<AppUpdateBean>> getAppUpdate();

    @Streaming
    @GET()
    z_2<ResponseBody> downloadStream(@Url String url);


    @POST("/luya/uc/init")
    z_2<ResultResponse<SplashResult>> initSplash(@Body RequestBody requestBody);

    @POST("/luya/uc/loginOne")
    z_2<ResultResponse<User>> loginOne(@Body RequestBody requestBody);

    /**
     * Login endpoints under /api/ and /luya/ differ only in path. All of them return the same User
     * type.
     */
    @POST("/api/uc/login/facebook")
    z_2<ResultResponse<User>> loginFacebook(@Body RequestBody requestBody);

    @POST("/api/uc/login/google")
    z_2<ResultResponse<User>> loginGoogle(@Body RequestBody requestBody);

    @POST("/api/uc/login/password")
    z_2<ResultResponse<User>> loginWithPassword(@Query("mobile") String mobile,
                                                @Query("password") String password);

    @POST("/api/uc/smscode/validate")
    z_2<ResultResponse<Boolean>> validateSmsCode(@Body RequestBody requestBody);

    @POST("/api/uc/login/checkMobile")
    z_2<ResultResponse<Boolean>> checkMobile(@Body RequestBody requestBody);

    /**
     * getHomeVisitors returns the same HomeDataBean, but it sends its arguments as query
     * parameters instead of a JSON body.
     */
    @POST("/luya/home/rec")
    z_2<ResultResponse<HomeDataBean>> getHomeRec(@Body RequestBody requestBody);

    //获取详情
    @POST("/user/other/get")
    z_2<ResultResponse<OtherUserBean>> getOtherUser(@Body RequestBody requestBody);

    //喜欢
    @POST("/luya/user/like")
    z_2<ResultResponse> likeUser(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/send")
    z_2<ResultResponse> sendWechatMsg(@Body RequestBody requestBody);

    @POST("/position/search")
    z_2<ResultResponse<List<AreaBean>>> searchPosition(@Body RequestBody requestBody);

    @Multipart
    @POST("/luya/cm/file/upload")
    z_2<ResultResponse<String>> uploadFile(@Part List<MultipartBody.Part> filePath);

    /**
     * The part rules of uploadFile apply here too, including the failure on an empty list. The
     * result is a list of strings, not a single string.
     */
    @Multipart
    @POST("/common/batchUploadFile")
    z_2<ResultResponse<List<String>>> batchUploadFiles(@Part List<MultipartBody.Part> filePath);

    //更新
    @POST("/luya/user/update")
    z_2<ResultResponse<String>> updateUserInfo(@Body RequestBody requestBody);

    /**
     * Same path, body type and result type as updateUserInfo. Changing the path of one method
     * leaves the other on the old endpoint.
     */
    @POST("/luya/user/update")
    z_2<ResultResponse<String>> updateUser(@Body RequestBody requestBody);

    @POST("/luya/user/loathes")
    z_2<ResultResponse<List<LoatheUserBean>>> getLoatheUsers(@Body RequestBody requestBody);

    @POST("/luya/user/unloathe")
    z_2<ResultResponse<String>> unloatheUser(@Body RequestBody requestBody);

    /**
     * lightMedals goes into the query string with an empty body. A null argument omits the
     * parameter entirely rather than sending the text "null".
     */
    @POST("/user/lock/upsert")
    z_2<ResultResponse<String>> upsertLock(@Query("lightMedals") String lightMedals);

    @POST("/luya/uc/nickname/check")
    z_2<ResultResponse<Boolean>> checkNickname(@Body RequestBody requestBody);

    @POST("/luya/uc/nickname/default")
    z_2<ResultResponse<String>> getDefaultNickname(@Body RequestBody requestBody);

    @POST("/luya/cm/action/report")
    z_2<ResultResponse> reportAction(@Body RequestBody requestBody);

    @POST("/luya/visited/recent")
    z_2<ResultResponse<RecentContactBean>> getRecentVisited(@Body RequestBody requestBody);

    @POST("/user/minePropsStore")
    z_2<ResultResponse<PropsBean>> getMyPropsStore(@Body RequestBody requestBody);

    /**
     * getUserInfo returns the same UserInfoBean from a different path. Keep both in step with that
     * bean's fields.
     */
    @POST("/luya/user/other/info")
    z_2<ResultResponse<UserInfoBean>> getOtherUserInfo(@Body RequestBody requestBody);

    @POST("/common/activityIniConfigs")
    z_2<ResultResponse<Map<String, String>>> getActivityConfigs(@Body RequestBody requestBody);

    @POST("/luya/visited/trial/give")
    z_2<ResultResponse<SeeMePopwonBean>> giveVisitTrial(@Body RequestBody requestBody);

    @POST("/luya/visited/trial/unlock")
    z_2<ResultResponse<SeeMeSurplusBean>> unlockVisitTrial(@Body RequestBody requestBody);

    @POST("/luya/msg/retain/vip")
    z_2<ResultResponse<VipRetainBean>> getVipRetain(@Body RequestBody requestBob);

    @POST("/home/active/notices")
    z_2<ResultResponse<List<NoticeBean>>> getActiveNotices();

    //用户反馈
    @POST("/common/feedback")
    z_2<ResultResponse<String>> submitFeedback(@Body RequestBody requestBody);

    @POST("/activity/invite/friends")
    z_2<ResultResponse<InviteFriendsBean>> getInviteFriends(@Body RequestBody requestBody);

    @POST("/luya/uc/loginMobile")
    z_2<ResultResponse<User>> loginMobile(@Body RequestBody requestBody);

    @POST("/user/checkVip")
    z_2<ResultResponse<String>> checkVip(@Body RequestBody requestBody);

    @POST("/luya/uc/checkSession")
    z_2<ResultResponse<User>> checkUserSession(@Body RequestBody requestBody);

    @POST("/contact/get")
    z_2<ResultResponse<ContactBean>> getContact(@Body RequestBody requestBody);

    @POST("/api/uc/closeAccount")
    z_2<ResultResponse<Boolean>> closeAccount(@Body RequestBody requestBody);

    /**
     * The raw ResultResponse gives no payload type, so callers get nothing typed back beyond the
     * wrapper itself.
     */
    @POST("/common/shortUrl")
    z_2<ResultResponse> shortenUrl(@Body RequestBody requestBody);

    @POST("/api/uc/checkInviteCodeInput")
    z_2<ResultResponse<Boolean>> checkInviteCode(@Body RequestBody requestBody);

    @POST("/product/vip/discount")
    z_2<ResultResponse<VipDiscountBean>> getVipDiscount(@Body RequestBody requestBody);

    @POST("/luya/user/coinInfo")
    z_2<ResultResponse<CoinInfoBean>> getCoinInfo(@Body RequestBody requestBody);

    @POST("/luya/order/add")
    z_2<ResultResponse<AddOrderBean>> addOrder(@Body RequestBody requestBody);

    @POST("/position/timeZone")
    z_2<ResultResponse<Boolean>> uploadTimeZone(@Body RequestBody requestBody);

    /**
     * Raw ResultResponse, so no payload type is declared for this call.
     */
    @POST("/user/background/like")
    z_2<ResultResponse> likeBackground(@Body RequestBody requestBody);

    @POST("/luya/order/payMethods")
    z_2<ResultResponse<List<PayMethodBean>>> getPayMethods(@Body RequestBody requestBody);

    @POST("/luya/user/mineBrief")
    z_2<ResultResponse<MineBriefBean>> getMineBrief(@Body RequestBody requestBody);

    @POST("/contact/sendContactInfo")
    z_2<ResultResponse<MyCardBean>> sendContactInfo(@Body RequestBody requestBody);

    @POST("/msg/list/extra")
    z_2<ResultResponse<MessageExtraBean>> getMsgExtra(@Body RequestBody requestBody);

    @POST("/luya/order/coin/pop")
    z_2<ResultResponse<ProductCoinBean>> getCoinProductPop(@Body RequestBody requestBody);

    @POST("/msg/page")
    z_2<ResultResponse<ChatPageBean>> getChatPage(@Body RequestBody requestBody);

    @POST("/user/member/page")
    z_2<ResultResponse<MyVipBean>> getMemberPage(@Body RequestBody requestBody);

    @POST("/luya/user/coupons")
    z_2<ResultResponse<CouponBean>> getCoupons(@Body RequestBody requestBody);

    @POST("/gift/quickInfo")
    z_2<ResultResponse<QuickGiftBean>> getQuickGiftInfo(@Body RequestBody requestBody);

    /**
     * Raw ResultResponse, so the payload is untyped.
     */
    @POST("/luya/msg/send/vibrate")
    z_2<ResultResponse> sendVibrate(@Body RequestBody requestBody);

    @POST("/luya/msg/send/random")
    z_2<ResultResponse> sendRandomMsg(@Body RequestBody requestBody);

    @POST("/luya/gf/unlockGiftPop")
    z_2<ResultResponse<UnLockChatBean>> getUnlockPop(@Body RequestBody requestBody);

    @POST("/home/check/card/lock")
    z_2<ResultResponse<UserLockBean>> checkCardLock(@Body RequestBody requestBody);

    @POST("/activity/invite")
    z_2<ResultResponse<RankDateBean>> getInviteRank(@Body RequestBody requestBody);

    @POST("/luya/withdraw/coin/bank")
    z_2<ResultResponse<Boolean>> bindCoinBank(@Body RequestBody requestBody);

    @POST("/msg/privilege/unlock")
    z_2<ResultResponse<Boolean>> unlockPrivilegeMsg(@Body RequestBody requestBody);

    @POST("/gift/popOneInfo")
    z_2<ResultResponse<GiftOnePopBean>> getGiftOnePop(@Body RequestBody requestBody);

    @POST("/luya/order/coin/consumePop")
    z_2<ResultResponse<CoinPopBean>> getCoinConsumePop(@Body RequestBody requestBody);

    @POST("/product/vip/pop")
    z_2<ResultResponse<VipPopDtoBean>> getVipPop(@Body RequestBody requestBody);

    @POST("/user/setUserConfig")
    z_2<ResultResponse<Boolean>> setUserConfig(@Body RequestBody requestBody);

    @POST("/gift/popSomeInfo")
    z_2<ResultResponse<GiftSomePopBean>> getGiftSomePopInfo(@Body RequestBody requestBody);

    @POST("/redpacket/receive")
    z_2<ResultResponse<RedPacketReceiveBean>> receiveRedpacket(@Body RequestBody requestBody);

    @POST("/gift/popInfo")
    z_2<ResultResponse<GiftPopBean>> getGiftPopInfo(@Body RequestBody requestBody);

    @POST("/luya/tp/like")
    z_2<ResultResponse<Boolean>> likeTopic(@Body RequestBody requestBody);

    @POST("/luya/tp/loathe")
    z_2<ResultResponse<String>> loatheTopic(@Body RequestBody requestBody);

    @POST("/contact/unlockContactInfo")
    z_2<ResultResponse<UnLockContactBean>> unlockContactInfo(@Body RequestBody requestBody);

    @POST("/luya/uc/sendMsg")
    z_2<ResultResponse<Boolean>> sendUcMsg(@Body RequestBody requestBody);

    @POST("/msg/recent")
    z_2<ResultResponse<List<RecentVisitorBean>>> getRecentMsgVisitors(@Body RequestBody requestBody);

    @POST("/luya/msg/getHeadInfo")
    z_2<ResultResponse<MsgStatisticsBean>> getMsgHeadInfo(@Body RequestBody requestBody);

    @POST("/luya/home/vstors")
    z_2<ResultResponse<HomeDataBean>> getHomeVisitors(@QueryMap Map<String, String> map);

    @POST("/visited/visitors")
    z_2<ResultResponse<VisitorBean>> getVisitors(@Body RequestBody requestBody);

    //获取推荐原因
    @POST("/boost/pop")
    z_2<ResultResponse<RecReasonBean>> getBoostPop(@Body RequestBody requestBody);

    /**
     * Raw ResultResponse, so the result carries no declared data type.
     */
    @POST("/boost/save")
    z_2<ResultResponse> saveBoost(@Body RequestBody requestBody);

    @POST("/topic/auto/photo")
    z_2<ResultResponse<Boolean>> autoTopicPhoto(@Body RequestBody requestBody);

    @POST("/user/getVMessagePageInfo")
    z_2<ResultResponse<WxPageInfoBean>> getVMessagePageInfo();

    @POST("/luya/user/authPage")
    z_2<ResultResponse<UserVideoVerifyBean>> getAuthPage(@Body RequestBody requestBody);

    @POST("/activity/share/out")
    z_2<ResultResponse<Boolean>> reportShareOut(@Body RequestBody requestBody);

    @POST("/luya/gf/received")
    z_2<ResultResponse<List<GiftReceivedBean>>> getReceivedGifts(@Body RequestBody requestBody);

    @POST("/test/wait2")
    z_2<ResultResponse<Boolean>> testWait(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/viewVMsgPop")
    z_2<ResultResponse<CheckWechatBean>> getViewVMsgPop(@Body RequestBody requestBody);

    /**
     * As with getHomeVisitors, the map entries go into the query string, and null keys or values
     * are rejected before the call.
     */
    @POST("/home/video/operate")
    z_2<ResultResponse<Boolean>> operateVideo(@QueryMap Map<String, String> map);

    @POST("/luya/withdraw/bankcard/list")
    z_2<ResultResponse<BankCardBean>> getBankCards(@Body RequestBody requestBody);

    @POST("/contact/add")
    z_2<ResultResponse<Boolean>> addContact(@Body RequestBody requestBody);

    @POST("/luya/msg/quickMatch")
    z_2<ResultResponse<QuickMatchBean>> quickMatch(@Body RequestBody requestBody);

    @POST("/luya/user/view")
    z_2<ResultResponse<OtherViewDtoBean>> viewUser(@Body RequestBody requestBody);

    @POST("/luya/order/accostchat/use")
    z_2<ResultResponse<Boolean>> useAccostChat(@Body RequestBody requestBody);

    @POST("/notify/google/client")
    z_2<ResultResponse<Boolean>> notifyGoogleClient(@Body RequestBody requestBody);

    @POST("/luya/tp/list")
    z_2<ResultResponse<TopicWallBean>> getTopicList(@Body RequestBody requestBody);

    /**
     * Raw ResultResponse, so the payload is untyped.
     */
    @POST("/luya/gf/bag/give")
    z_2<ResultResponse> giveBagGift(@Body RequestBody requestBody);

    /**
     * authUser posts to the same /luya/user/auth path. This method declares a raw ResultResponse,
     * so its payload has no declared type, while authUser reads the payload as a String.
     */
    @POST("/luya/user/auth")
    z_2<ResultResponse> submitAuth(@Body RequestBody requestBody);

    /**
     * Same endpoint as submitAuth, with the payload typed as String.
     */
    @POST("/luya/user/auth")
    z_2<ResultResponse<String>> authUser(@Body RequestBody requestBody);

    @POST("/home/video/info")
    z_2<ResultResponse<VideoVoBean>> getVideoInfo();

    @POST("/luya/cm/load/files")
    z_2<ResultResponse<SaveBean>> loadFiles(@Body RequestBody requestBody);

    @POST("/luya/tp/impeach")
    z_2<ResultResponse<String>> reportTopic(@Body RequestBody requestBody);

    @POST("/product/liked/pop")
    z_2<ResultResponse<VisitPopBean>> getLikedPop(@Body RequestBody requestBody);

    @POST("/luya/msg/otherInfo")
    z_2<ResultResponse<MsgUserTopBean>> getMsgOtherInfo(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/use")
    z_2<ResultResponse<UseCheckWechatBean>> useVMsg(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/req")
    z_2<ResultResponse<Boolean>> requestVMsg(@Body RequestBody requestBody);

    @POST("/withdraw/withdraw")
    z_2<ResultResponse<String>> withdraw(@QueryMap Map<String, String> map);

    @POST("/luya/user/loathe")
    z_2<ResultResponse<String>> loatheUser(@Body RequestBody requestBody);

    @POST("/topic/tags")
    z_2<ResultResponse<List<MedalBean>>> getTopicTags(@Body RequestBody requestBody);

    @POST("/bomb/save")
    z_2<ResultResponse<Boolean>> saveBomb(@Body RequestBody requestBody);

    @POST("/luya/order/accostchat/pop")
    z_2<ResultResponse<AccostChatBean>> getAccostChatPop(@Body RequestBody requestBody);

    @POST("/redpacket/confirmation")
    z_2<ResultResponse<ConFirmationBean>> getRedPacketConfirmation(@Body RequestBody requestBody);

    @POST("/luya/pt/report")
    z_2<ResultResponse<String>> reportPt(@Body RequestBody requestBody);

    @POST("/visited/likes")
    z_2<ResultResponse<SeeMeChatsBean>> getVisitedLikes(@Body RequestBody requestBody);

    @POST("/user/getBasicInfo")
    z_2<ResultResponse<BasicDataBean>> getBasicInfo(@Body RequestBody requestBody);

    @POST("/medal/lock/list")
    z_2<ResultResponse<List<ChatLockBean>>> getMedalLockList();

    @POST("/luya/withdraw/bankcard/delete")
    z_2<ResultResponse<Boolean>> deleteBankCard(@Body RequestBody requestBody);

    @POST("/luya/tp/delete")
    z_2<ResultResponse<String>> deleteTopic(@Body RequestBody requestBody);

    @POST("/luya/tp/unloathe")
    z_2<ResultResponse<String>> unloatheTopic(@Body RequestBody requestBody);

    @POST("/luya/tp/loathes")
    z_2<ResultResponse<List<TopicDtoBean>>> getLoatheTopics(@Body RequestBody requestBody);

    @POST("/activity/banner/topic")
    z_2<ResultResponse<MovingBannerBean>> getTopicBanner(@Body RequestBody requestBody);

    @POST("/luya/cm/share/code")
    z_2<ResultResponse<String>> getShareCode(@Body RequestBody requestBody);

    @POST("/bomb/info")
    z_2<ResultResponse<MessageStateBean>> getBombInfo(@Body RequestBody requestBody);

    @POST("/luya/user/impeach")
    z_2<ResultResponse<String>> reportUser(@Body RequestBody requestBody);

    @POST("/order/product/roaming")
    z_2<ResultResponse<RoamProductBean>> getRoamingProduct();

    @POST("/api/uc/showInterest")
    z_2<ResultResponse<ShowInterestBean>> showInterest(@Body RequestBody requestBody);

    @POST("/contact/sendCard")
    z_2<ResultResponse<SendCardBean>> sendCard(@Body RequestBody requestBody);

    @POST("/topic/quick/reply")
    z_2<ResultResponse<List<QuickRepalyBean>>> getQuickReplies(@Body RequestBody requestBody);

    @POST("/activity/banner/nearby")
    z_2<ResultResponse<NearbyBannerBean>> getNearbyBanner(@Body RequestBody requestBody);

    @POST("/product/club/pop")
    z_2<ResultResponse<ActivatePopBean>> getClubPop(@Body RequestBody requestBody);

    @POST("/redpacket/redPacketRoll")
    z_2<ResultResponse<RedPacketRollBean>> getRedPacketRoll(@Body RequestBody requestBody);

    @POST("/luya/user/topics")
    z_2<ResultResponse<List<DynamicBean>>> getUserTopics(@Body RequestBody requestBody);

    @POST("/luya/order/accostchat/confirm")
    z_2<ResultResponse<AccostChatConfirmBean>> confirmAccostChat(@Body RequestBody requestBody);

    @POST("/luya/msg/marketing")
    z_2<ResultResponse<SemBean>> getMarketing(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/editPop")
    z_2<ResultResponse<AddWeChatBean>> getVMsgEditPop(@Body RequestBody requestBody);

    @POST("/withdraw/redpacketwithdraw")
    z_2<ResultResponse<WithdrawBean>> withdrawRedPacket(@Body RequestBody requestBody);

    @POST("/order/product/forceLock")
    z_2<ResultResponse<List<ForceLockBean>>> getForceLockProducts();

    @POST("/redpacket/redPacketInfo")
    z_2<ResultResponse<RedPacketInfoBean>> getRedPacketInfo(@Body RequestBody requestBody);

    @POST("/home/video/matchinfo")
    z_2<ResultResponse<VideoMatchInfoVo>> getVideoMatchInfo();

    @POST("/luya/tp/publish")
    z_2<ResultResponse<Boolean>> publishTopic(@Body RequestBody requestBody);

    @POST("/order/product/boostPop")
    z_2<ResultResponse<BuySuperRecBean>> getBoostProductPop(@Body RequestBody requestBody);

    @POST("/luya/user/vipPage")
    z_2<ResultResponse<VipPageInfoBean>> getVipPage(@Body RequestBody requestBody);

    @POST("/luya/msg/retain/visited")
    z_2<ResultResponse<VisitiedRetainBean>> getVisitedRetain(@Body RequestBody requestBody);

    @POST("/contact/viewPrivatePhoto")
    z_2<ResultResponse<PrivatePhotoListBean>> viewPrivatePhotos(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/refuse")
    z_2<ResultResponse<Boolean>> refuseVMsg(@Body RequestBody requestBody);

    @POST("/luya/user/pocketLog")
    z_2<ResultResponse<UserPocketBean>> getPocketLog(@Body RequestBody requestBody);

    @POST("/home/filter/get")
    z_2<ResultResponse<FilterBean>> getFilter(@Body RequestBody requestBody);

    @POST("/luya/withdraw/identity/save")
    z_2<ResultResponse<Boolean>> saveWithdrawIdentity(@Body RequestBody requestBody);

    @POST("/luya/home/nearby")
    z_2<ResultResponse<NearByDateBean>> getHomeNearby(@Body RequestBody requestBody);

    /**
     * This shares UserInfoBean with getOtherUserInfo, so a field change in the bean affects both
     * calls.
     */
    @POST("/luya/user/info")
    z_2<ResultResponse<UserInfoBean>> getUserInfo(@Body RequestBody requestBody);

    @POST("/luya/order/coin/consume")
    z_2<ResultResponse<Boolean>> consumeCoin(@Body RequestBody requestBody);

    /**
     * Query-map request. A null map, key or value throws before anything is sent.
     */
    @POST("/user/getTargetVMessageInfo")
    z_2<ResultResponse<WxInfoBean>> getTargetVMessageInfo(@QueryMap Map<String, String> map);

    @POST("/luya/user/editDetail")
    z_2<ResultResponse<EditDetailBean>> getEditDetail(@Body RequestBody requestBody);

    @POST("/luya/order/vmsgPop")
    z_2<ResultResponse<VxProductPopInfoBean>> getVMsgProductPop(@Body RequestBody requestBody);

    @POST("/order/product/bombMsg")
    z_2<ResultResponse<BuyBoomBean>> getBombMsgProduct(@Body RequestBody requestBody);

    /**
     * getQuickRecInfo posts to the same /boost/info path. One response is read as BoostInfoBean
     * here and as QuickRecBean there, so a change to the path or to the response shape touches
     * both methods.
     */
    @POST("/boost/info")
    z_2<ResultResponse<BoostInfoBean>> getBoostInfo(@Body RequestBody requestBody);

    /**
     * Same endpoint as getBoostInfo, parsed into a different bean.
     */
    @POST("/boost/info")
    z_2<ResultResponse<QuickRecBean>> getQuickRecInfo(@Body RequestBody requestBody);

    @POST("/topic/auto/position")
    z_2<ResultResponse<Boolean>> autoTopicPosition(@Body RequestBody requestBody);

    @POST("/luya/withdraw/coin/check")
    z_2<ResultResponse<WithdrawCheckBean>> checkCoinWithdraw(@Body RequestBody requestBody);

    // no leading slash: resolved relative to the base URL's path
    @POST("redpacket/redPacketList")
    z_2<ResultResponse<RedPacketUserBean>> getRedPacketList(@Body RequestBody requestBody);

    @POST("/luya/msg/limitCheck")
    z_2<ResultResponse<CheckMsgResBean>> checkMsgLimit(@Body RequestBody requestBody);

    @POST("/luya/withdraw/bankcard/save")
    z_2<ResultResponse<Boolean>> saveBankCard(@Body RequestBody requestBody);

    @POST("/luya/user/clubCheck")
    z_2<ResultResponse<String>> checkClub(@Body RequestBody requestBody);

    /**
     * targetAccountId is a query parameter, so it is URL-encoded, and a null value drops it from
     * the request.
     */
    @POST("/user/checkLock")
    z_2<ResultResponse<CheckLockResBean>> checkLock(@Query("targetAccountId") String targetAccountId);

    @POST("/luya/cm/share/config")
    z_2<ResultResponse<ShareConfigBean>> getShareConfig(@Body RequestBody requestBody);

    @POST("/luya/gf/bag/info")
    z_2<ResultResponse<BagPopBean>> getBagInfo(@Body RequestBody requestBody);

    @POST("/luya/msg/lock/update")
    z_2<ResultResponse<Boolean>> updateMsgLock(@Body RequestBody requestBody);

    @POST("/luya/msg/list")
    z_2<ResultResponse<List<ChatsBean>>> getMsgList(@Body RequestBody requestBody);

    @POST("/home/filter/update")
    z_2<ResultResponse<Boolean>> updateFilter(@Body RequestBody requestBody);

    @POST("/contact/unlockCard")
    z_2<ResultResponse<MyCardBean>> unlockCard(@Body RequestBody requestBody);

    @POST("/bomb/pop")
    z_2<ResultResponse<MessageBombPopBean>> getBombPop(@Body RequestBody requestBody);

    @POST("/gift/accostPop")
    z_2<ResultResponse<RestrainPopBean>> getAccostGiftPop(@Body RequestBody requestBody);

    @POST("/user/tags")
    z_2<ResultResponse<List<UserTagsBean>>> getUserTags(@Body RequestBody requestBody);
}
