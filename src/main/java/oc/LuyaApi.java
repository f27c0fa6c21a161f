/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each abstract method stands for one
 * request, and Retrofit builds the implementation at runtime from the annotations. Almost every
 * method posts a caller-built RequestBody unchanged, so the caller who builds that body fixes its
 * encoding and content type. A few methods instead carry form fields, multipart parts, query
 * parameters or a full URL. Each method returns an RxJava 2 Observable, so nothing is sent until
 * it is subscribed, and each subscription sends its own request. Replies are decoded into the
 * ResultResponse wrapper with the named payload type, and HTTP or I/O failures reach the
 * subscriber through onError.
 */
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

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit can load these methods only if the Retrofit instance has an RxJava 2 call adapter
 * factory and a converter that can produce ResultResponse; without them, creating a method fails
 * with IllegalArgumentException. Paths that begin with a slash resolve from the host root, so any
 * path in the base URL is dropped for them. For example, with a base path of /v1/,
 * "/luya/app/update" is requested at /luya/app/update on the same host, not at
 * /v1/luya/app/update.
 */
public interface LuyaApi {

    /**
     * A bare GET of this path: the method supplies no query parameters and no body.
     */
    @GET("/luya/app/update")
    Observable<ResultResponse<AppUpdateBean>> getAppUpdate();

    @Streaming
    @GET()
    Observable<ResponseBody> downloadStream(@Url String url);


    /**
     * Like most methods below, this sends the RequestBody exactly as built. Retrofit adds no
     * fields and takes the content type from the body itself.
     */
    @POST("/luya/uc/init")
    Observable<ResultResponse<SplashResult>> initSplash(@Body RequestBody requestBody);

    @POST("/luya/uc/loginOne")
    Observable<ResultResponse<User>> loginOne(@Body RequestBody requestBody);

    /**
     * The Facebook and Google logins differ from loginOne only in path and take the same prebuilt
     * body, so any token or credential has to be inside that body already.
     */
    @POST("/api/uc/login/facebook")
    Observable<ResultResponse<User>> loginFacebook(@Body RequestBody requestBody);

    @POST("/api/uc/login/google")
    Observable<ResultResponse<User>> loginGoogle(@Body RequestBody requestBody);

    @FormUrlEncoded
    @POST("/api/uc/login/password")
    Observable<ResultResponse<User>> loginWithPassword(@Field("mobile") String mobile,
                                                @Field("password") String password);

    @POST("/api/uc/smscode/validate")
    Observable<ResultResponse<Boolean>> validateSmsCode(@Body RequestBody requestBody);

    @POST("/api/uc/login/checkMobile")
    Observable<ResultResponse<Boolean>> checkMobile(@Body RequestBody requestBody);

    /**
     * The HomeDataBean payload type is shared with getHomeVisitors, but that call sends its
     * arguments as query parameters instead of a body.
     */
    @POST("/luya/home/rec")
    Observable<ResultResponse<HomeDataBean>> getHomeRec(@Body RequestBody requestBody);

    //获取详情
    @POST("/user/other/get")
    Observable<ResultResponse<OtherUserBean>> getOtherUser(@Body RequestBody requestBody);

    //喜欢
    @POST("/luya/user/like")
    Observable<ResultResponse> likeUser(@Body RequestBody requestBody);

    /**
     * Declared with the raw ResultResponse, so the converter is given no payload type and callers
     * get no compile-time type for any payload. The same holds for every method below that is
     * declared this way.
     */
    @POST("/luya/msg/vMsg/send")
    Observable<ResultResponse> sendWechatMsg(@Body RequestBody requestBody);

    /**
     * Retrofit reads the full generic return type at runtime, so the converter knows this payload
     * is a List of AreaBean and not just a List.
     */
    @POST("/position/search")
    Observable<ResultResponse<List<AreaBean>>> searchPosition(@Body RequestBody requestBody);

    @Multipart
    @POST("/luya/cm/file/upload")
    Observable<ResultResponse<String>> uploadFile(@Part List<MultipartBody.Part> parts);

    /**
     * Follows the same multipart rules as uploadFile. The payload is a list, so a caller that
     * needs to match results to parts has to rely on the order in which the reply lists them.
     */
    @Multipart
    @POST("/common/batchUploadFile")
    Observable<ResultResponse<List<String>>> batchUploadFiles(@Part List<MultipartBody.Part> parts);

    //更新
    @POST("/luya/user/update")
    Observable<ResultResponse<String>> updateUserInfo(@Body RequestBody requestBody);

    /**
     * Posts to the same path as updateUserInfo with an identical signature and return type, so the
     * two calls cannot be told apart at the HTTP level.
     */
    @POST("/luya/user/update")
    Observable<ResultResponse<String>> updateUser(@Body RequestBody requestBody);

    @POST("/luya/user/loathes")
    Observable<ResultResponse<List<LoatheUserBean>>> getLoatheUsers(@Body RequestBody requestBody);

    @POST("/luya/user/unloathe")
    Observable<ResultResponse<String>> unloatheUser(@Body RequestBody requestBody);

    @POST("/user/lock/upsert")
    Observable<ResultResponse<String>> upsertLock(@Query("lightMedals") String lightMedals);

    @POST("/luya/uc/nickname/check")
    Observable<ResultResponse<Boolean>> checkNickname(@Body RequestBody requestBody);

    @POST("/luya/uc/nickname/default")
    Observable<ResultResponse<String>> getDefaultNickname(@Body RequestBody requestBody);

    @POST("/luya/cm/action/report")
    Observable<ResultResponse> reportAction(@Body RequestBody requestBody);

    @POST("/luya/visited/recent")
    Observable<ResultResponse<RecentContactBean>> getRecentVisited(@Body RequestBody requestBody);

    @POST("/user/minePropsStore")
    Observable<ResultResponse<PropsBean>> getMyPropsStore(@Body RequestBody requestBody);

    @POST("/luya/user/other/info")
    Observable<ResultResponse<UserInfoBean>> getOtherUserInfo(@Body RequestBody requestBody);

    /**
     * The payload is decoded as a plain String-to-String map. Any value the reply holds as a
     * number or an object has to be convertible to a String by the converter, or decoding fails
     * and the subscriber gets onError.
     */
    @POST("/common/activityIniConfigs")
    Observable<ResultResponse<Map<String, String>>> getActivityConfigs(@Body RequestBody requestBody);

    @POST("/luya/visited/trial/give")
    Observable<ResultResponse<SeeMePopwonBean>> giveVisitTrial(@Body RequestBody requestBody);

    @POST("/luya/visited/trial/unlock")
    Observable<ResultResponse<SeeMeSurplusBean>> unlockVisitTrial(@Body RequestBody requestBody);

    @POST("/luya/msg/retain/vip")
    Observable<ResultResponse<VipRetainBean>> getVipRetain(@Body RequestBody requestBody);

    /**
     * This has no parameters, yet Retrofit still sends a POST, with an empty body, because the
     * POST method requires one.
     */
    @POST("/home/active/notices")
    Observable<ResultResponse<List<NoticeBean>>> getActiveNotices();

    //用户反馈
    @POST("/common/feedback")
    Observable<ResultResponse<String>> submitFeedback(@Body RequestBody requestBody);

    @POST("/activity/invite/friends")
    Observable<ResultResponse<InviteFriendsBean>> getInviteFriends(@Body RequestBody requestBody);

    @POST("/luya/uc/loginMobile")
    Observable<ResultResponse<User>> loginMobile(@Body RequestBody requestBody);

    @POST("/user/checkVip")
    Observable<ResultResponse<String>> checkVip(@Body RequestBody requestBody);

    @POST("/luya/uc/checkSession")
    Observable<ResultResponse<User>> checkUserSession(@Body RequestBody requestBody);

    @POST("/contact/get")
    Observable<ResultResponse<ContactBean>> getContact(@Body RequestBody requestBody);

    /**
     * The Boolean payload is boxed, so a caller that unboxes it without checking for null relies
     * on the reply always filling it in.
     */
    @POST("/api/uc/closeAccount")
    Observable<ResultResponse<Boolean>> closeAccount(@Body RequestBody requestBody);

    @POST("/common/shortUrl")
    Observable<ResultResponse> shortenUrl(@Body RequestBody requestBody);

    @POST("/api/uc/checkInviteCodeInput")
    Observable<ResultResponse<Boolean>> checkInviteCode(@Body RequestBody requestBody);

    @POST("/product/vip/discount")
    Observable<ResultResponse<VipDiscountBean>> getVipDiscount(@Body RequestBody requestBody);

    @POST("/luya/user/coinInfo")
    Observable<ResultResponse<CoinInfoBean>> getCoinInfo(@Body RequestBody requestBody);

    /**
     * Each subscription sends the request again. Resubscribing this Observable, for instance
     * through a retry operator, posts the same order body once per attempt.
     */
    @POST("/luya/order/add")
    Observable<ResultResponse<AddOrderBean>> addOrder(@Body RequestBody requestBody);

    @POST("/position/timeZone")
    Observable<ResultResponse<Boolean>> uploadTimeZone(@Body RequestBody requestBody);

    @POST("/user/background/like")
    Observable<ResultResponse> likeBackground(@Body RequestBody requestBody);

    /**
     * Returns a list payload, which is typed through the generic return type in the same way as
     * searchPosition.
     */
    @POST("/luya/order/payMethods")
    Observable<ResultResponse<List<PayMethodBean>>> getPayMethods(@Body RequestBody requestBody);

    @POST("/luya/user/mineBrief")
    Observable<ResultResponse<MineBriefBean>> getMineBrief(@Body RequestBody requestBody);

    @POST("/contact/sendContactInfo")
    Observable<ResultResponse<MyCardBean>> sendContactInfo(@Body RequestBody requestBody);

    @POST("/msg/list/extra")
    Observable<ResultResponse<MessageExtraBean>> getMsgExtra(@Body RequestBody requestBody);

    @POST("/luya/order/coin/pop")
    Observable<ResultResponse<ProductCoinBean>> getCoinProductPop(@Body RequestBody requestBody);

    /**
     * A non-2xx HTTP status reaches the subscriber as an HttpException in onError, so the wrapper
     * is only decoded for successful responses; the same applies to every method here.
     */
    @POST("/msg/page")
    Observable<ResultResponse<ChatPageBean>> getChatPage(@Body RequestBody requestBody);

    @POST("/user/member/page")
    Observable<ResultResponse<MyVipBean>> getMemberPage(@Body RequestBody requestBody);

    @POST("/luya/user/coupons")
    Observable<ResultResponse<CouponBean>> getCoupons(@Body RequestBody requestBody);

    @POST("/gift/quickInfo")
    Observable<ResultResponse<QuickGiftBean>> getQuickGiftInfo(@Body RequestBody requestBody);

    /**
     * Like sendRandomMsg below, this leaves the payload untyped, so a subscriber can use it only
     * to learn whether the request completed.
     */
    @POST("/luya/msg/send/vibrate")
    Observable<ResultResponse> sendVibrate(@Body RequestBody requestBody);

    @POST("/luya/msg/send/random")
    Observable<ResultResponse> sendRandomMsg(@Body RequestBody requestBody);

    @POST("/luya/gf/unlockGiftPop")
    Observable<ResultResponse<UnLockChatBean>> getUnlockPop(@Body RequestBody requestBody);

    @POST("/home/check/card/lock")
    Observable<ResultResponse<UserLockBean>> checkCardLock(@Body RequestBody requestBody);

    @POST("/activity/invite")
    Observable<ResultResponse<RankDateBean>> getInviteRank(@Body RequestBody requestBody);

    @POST("/luya/withdraw/coin/bank")
    Observable<ResultResponse<Boolean>> bindCoinBank(@Body RequestBody requestBody);

    @POST("/msg/privilege/unlock")
    Observable<ResultResponse<Boolean>> unlockPrivilegeMsg(@Body RequestBody requestBody);

    @POST("/gift/popOneInfo")
    Observable<ResultResponse<GiftOnePopBean>> getGiftOnePop(@Body RequestBody requestBody);

    @POST("/luya/order/coin/consumePop")
    Observable<ResultResponse<CoinPopBean>> getCoinConsumePop(@Body RequestBody requestBody);

    @POST("/product/vip/pop")
    Observable<ResultResponse<VipPopDtoBean>> getVipPop(@Body RequestBody requestBody);

    @POST("/user/setUserConfig")
    Observable<ResultResponse<Boolean>> setUserConfig(@Body RequestBody requestBody);

    @POST("/gift/popSomeInfo")
    Observable<ResultResponse<GiftSomePopBean>> getGiftSomePopInfo(@Body RequestBody requestBody);

    @POST("/redpacket/receive")
    Observable<ResultResponse<RedPacketReceiveBean>> receiveRedpacket(@Body RequestBody requestBody);

    @POST("/gift/popInfo")
    Observable<ResultResponse<GiftPopBean>> getGiftPopInfo(@Body RequestBody requestBody);

    @POST("/luya/tp/like")
    Observable<ResultResponse<Boolean>> likeTopic(@Body RequestBody requestBody);

    @POST("/luya/tp/loathe")
    Observable<ResultResponse<String>> loatheTopic(@Body RequestBody requestBody);

    @POST("/contact/unlockContactInfo")
    Observable<ResultResponse<UnLockContactBean>> unlockContactInfo(@Body RequestBody requestBody);

    @POST("/luya/uc/sendMsg")
    Observable<ResultResponse<Boolean>> sendUcMsg(@Body RequestBody requestBody);

    @POST("/msg/recent")
    Observable<ResultResponse<List<RecentVisitorBean>>> getRecentMsgVisitors(@Body RequestBody requestBody);

    @POST("/luya/msg/getHeadInfo")
    Observable<ResultResponse<MsgStatisticsBean>> getMsgHeadInfo(@Body RequestBody requestBody);

    @POST("/luya/home/vstors")
    Observable<ResultResponse<HomeDataBean>> getHomeVisitors(@QueryMap Map<String, String> map);

    @POST("/visited/visitors")
    Observable<ResultResponse<VisitorBean>> getVisitors(@Body RequestBody requestBody);

    //获取推荐原因
    @POST("/boost/pop")
    Observable<ResultResponse<RecReasonBean>> getBoostPop(@Body RequestBody requestBody);

    /**
     * Shares the /boost prefix with the boost info calls further down, but leaves the payload
     * untyped.
     */
    @POST("/boost/save")
    Observable<ResultResponse> saveBoost(@Body RequestBody requestBody);

    @POST("/topic/auto/photo")
    Observable<ResultResponse<Boolean>> autoTopicPhoto(@Body RequestBody requestBody);

    /**
     * Takes no arguments and sends an empty POST body, as getActiveNotices does.
     */
    @POST("/user/getVMessagePageInfo")
    Observable<ResultResponse<WxPageInfoBean>> getVMessagePageInfo();

    @POST("/luya/user/authPage")
    Observable<ResultResponse<UserVideoVerifyBean>> getAuthPage(@Body RequestBody requestBody);

    @POST("/activity/share/out")
    Observable<ResultResponse<Boolean>> reportShareOut(@Body RequestBody requestBody);

    @POST("/luya/gf/received")
    Observable<ResultResponse<List<GiftReceivedBean>>> getReceivedGifts(@Body RequestBody requestBody);

    @POST("/test/wait2")
    Observable<ResultResponse<Boolean>> testWait(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/viewVMsgPop")
    Observable<ResultResponse<CheckWechatBean>> getViewVMsgPop(@Body RequestBody requestBody);

    @POST("/home/video/operate")
    Observable<ResultResponse<Boolean>> operateVideo(@QueryMap Map<String, String> map);

    @POST("/luya/withdraw/bankcard/list")
    Observable<ResultResponse<BankCardBean>> getBankCards(@Body RequestBody requestBody);

    @POST("/contact/add")
    Observable<ResultResponse<Boolean>> addContact(@Body RequestBody requestBody);

    @POST("/luya/msg/quickMatch")
    Observable<ResultResponse<QuickMatchBean>> quickMatch(@Body RequestBody requestBody);

    @POST("/luya/user/view")
    Observable<ResultResponse<OtherViewDtoBean>> viewUser(@Body RequestBody requestBody);

    @POST("/luya/order/accostchat/use")
    Observable<ResultResponse<Boolean>> useAccostChat(@Body RequestBody requestBody);

    @POST("/notify/google/client")
    Observable<ResultResponse<Boolean>> notifyGoogleClient(@Body RequestBody requestBody);

    @POST("/luya/tp/list")
    Observable<ResultResponse<TopicWallBean>> getTopicList(@Body RequestBody requestBody);

    @POST("/luya/gf/bag/give")
    Observable<ResultResponse> giveBagGift(@Body RequestBody requestBody);

    /**
     * submitAuth and authUser post to the same path with the same argument. The first leaves the
     * payload untyped and the second decodes it as a String, so the choice depends only on whether
     * the caller reads the payload.
     */
    @POST("/luya/user/auth")
    Observable<ResultResponse> submitAuth(@Body RequestBody requestBody);

    @POST("/luya/user/auth")
    Observable<ResultResponse<String>> authUser(@Body RequestBody requestBody);

    /**
     * Takes no arguments and sends an empty body; getVideoMatchInfo further down follows the same
     * pattern.
     */
    @POST("/home/video/info")
    Observable<ResultResponse<VideoVoBean>> getVideoInfo();

    @POST("/luya/cm/load/files")
    Observable<ResultResponse<SaveBean>> loadFiles(@Body RequestBody requestBody);

    @POST("/luya/tp/impeach")
    Observable<ResultResponse<String>> reportTopic(@Body RequestBody requestBody);

    @POST("/product/liked/pop")
    Observable<ResultResponse<VisitPopBean>> getLikedPop(@Body RequestBody requestBody);

    @POST("/luya/msg/otherInfo")
    Observable<ResultResponse<MsgUserTopBean>> getMsgOtherInfo(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/use")
    Observable<ResultResponse<UseCheckWechatBean>> useVMsg(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/req")
    Observable<ResultResponse<Boolean>> requestVMsg(@Body RequestBody requestBody);

    @POST("/withdraw/withdraw")
    Observable<ResultResponse<String>> withdraw(@QueryMap Map<String, String> map);

    @POST("/luya/user/loathe")
    Observable<ResultResponse<String>> loatheUser(@Body RequestBody requestBody);

    @POST("/topic/tags")
    Observable<ResultResponse<List<MedalBean>>> getTopicTags(@Body RequestBody requestBody);

    @POST("/bomb/save")
    Observable<ResultResponse<Boolean>> saveBomb(@Body RequestBody requestBody);

    @POST("/luya/order/accostchat/pop")
    Observable<ResultResponse<AccostChatBean>> getAccostChatPop(@Body RequestBody requestBody);

    @POST("/redpacket/confirmation")
    Observable<ResultResponse<ConFirmationBean>> getRedPacketConfirmation(@Body RequestBody requestBody);

    @POST("/luya/pt/report")
    Observable<ResultResponse<String>> reportPt(@Body RequestBody requestBody);

    @POST("/visited/likes")
    Observable<ResultResponse<SeeMeChatsBean>> getVisitedLikes(@Body RequestBody requestBody);

    @POST("/user/getBasicInfo")
    Observable<ResultResponse<BasicDataBean>> getBasicInfo(@Body RequestBody requestBody);

    /**
     * Takes no arguments and sends an empty body; the element type of the returned list reaches
     * the converter through the generic return type.
     */
    @POST("/medal/lock/list")
    Observable<ResultResponse<List<ChatLockBean>>> getMedalLockList();

    @POST("/luya/withdraw/bankcard/delete")
    Observable<ResultResponse<Boolean>> deleteBankCard(@Body RequestBody requestBody);

    @POST("/luya/tp/delete")
    Observable<ResultResponse<String>> deleteTopic(@Body RequestBody requestBody);

    @POST("/luya/tp/unloathe")
    Observable<ResultResponse<String>> unloatheTopic(@Body RequestBody requestBody);

    @POST("/luya/tp/loathes")
    Observable<ResultResponse<List<TopicDtoBean>>> getLoatheTopics(@Body RequestBody requestBody);

    @POST("/activity/banner/topic")
    Observable<ResultResponse<MovingBannerBean>> getTopicBanner(@Body RequestBody requestBody);

    @POST("/luya/cm/share/code")
    Observable<ResultResponse<String>> getShareCode(@Body RequestBody requestBody);

    @POST("/bomb/info")
    Observable<ResultResponse<MessageStateBean>> getBombInfo(@Body RequestBody requestBody);

    @POST("/luya/user/impeach")
    Observable<ResultResponse<String>> reportUser(@Body RequestBody requestBody);

    /**
     * Like getForceLockProducts and getVideoMatchInfo, this takes nothing from the caller, so the
     * request is the same on every subscription apart from whatever the shared client adds.
     */
    @POST("/order/product/roaming")
    Observable<ResultResponse<RoamProductBean>> getRoamingProduct();

    @POST("/api/uc/showInterest")
    Observable<ResultResponse<ShowInterestBean>> showInterest(@Body RequestBody requestBody);

    @POST("/contact/sendCard")
    Observable<ResultResponse<SendCardBean>> sendCard(@Body RequestBody requestBody);

    /**
     * The element type QuickRepalyBean is imported from a widget package rather than from the
     * model package, but the converter handles it the same way.
     */
    @POST("/topic/quick/reply")
    Observable<ResultResponse<List<QuickRepalyBean>>> getQuickReplies(@Body RequestBody requestBody);

    @POST("/activity/banner/nearby")
    Observable<ResultResponse<NearbyBannerBean>> getNearbyBanner(@Body RequestBody requestBody);

    @POST("/product/club/pop")
    Observable<ResultResponse<ActivatePopBean>> getClubPop(@Body RequestBody requestBody);

    @POST("/redpacket/redPacketRoll")
    Observable<ResultResponse<RedPacketRollBean>> getRedPacketRoll(@Body RequestBody requestBody);

    @POST("/luya/user/topics")
    Observable<ResultResponse<List<DynamicBean>>> getUserTopics(@Body RequestBody requestBody);

    @POST("/luya/order/accostchat/confirm")
    Observable<ResultResponse<AccostChatConfirmBean>> confirmAccostChat(@Body RequestBody requestBody);

    @POST("/luya/msg/marketing")
    Observable<ResultResponse<SemBean>> getMarketing(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/editPop")
    Observable<ResultResponse<AddWeChatBean>> getVMsgEditPop(@Body RequestBody requestBody);

    @POST("/withdraw/redpacketwithdraw")
    Observable<ResultResponse<WithdrawBean>> withdrawRedPacket(@Body RequestBody requestBody);

    /**
     * Takes no arguments and sends an empty body; the reply is decoded as a list of ForceLockBean.
     */
    @POST("/order/product/forceLock")
    Observable<ResultResponse<List<ForceLockBean>>> getForceLockProducts();

    @POST("/redpacket/redPacketInfo")
    Observable<ResultResponse<RedPacketInfoBean>> getRedPacketInfo(@Body RequestBody requestBody);

    /**
     * Takes no arguments and sends an empty body, like getVideoInfo.
     */
    @POST("/home/video/matchinfo")
    Observable<ResultResponse<VideoMatchInfoVo>> getVideoMatchInfo();

    @POST("/luya/tp/publish")
    Observable<ResultResponse<Boolean>> publishTopic(@Body RequestBody requestBody);

    @POST("/order/product/boostPop")
    Observable<ResultResponse<BuySuperRecBean>> getBoostProductPop(@Body RequestBody requestBody);

    @POST("/luya/user/vipPage")
    Observable<ResultResponse<VipPageInfoBean>> getVipPage(@Body RequestBody requestBody);

    @POST("/luya/msg/retain/visited")
    Observable<ResultResponse<VisitiedRetainBean>> getVisitedRetain(@Body RequestBody requestBody);

    @POST("/contact/viewPrivatePhoto")
    Observable<ResultResponse<PrivatePhotoListBean>> viewPrivatePhotos(@Body RequestBody requestBody);

    @POST("/luya/msg/vMsg/refuse")
    Observable<ResultResponse<Boolean>> refuseVMsg(@Body RequestBody requestBody);

    @POST("/luya/user/pocketLog")
    Observable<ResultResponse<UserPocketBean>> getPocketLog(@Body RequestBody requestBody);

    @POST("/home/filter/get")
    Observable<ResultResponse<FilterBean>> getFilter(@Body RequestBody requestBody);

    @POST("/luya/withdraw/identity/save")
    Observable<ResultResponse<Boolean>> saveWithdrawIdentity(@Body RequestBody requestBody);

    @POST("/luya/home/nearby")
    Observable<ResultResponse<NearByDateBean>> getHomeNearby(@Body RequestBody requestBody);

    @POST("/luya/user/info")
    Observable<ResultResponse<UserInfoBean>> getUserInfo(@Body RequestBody requestBody);

    @POST("/luya/order/coin/consume")
    Observable<ResultResponse<Boolean>> consumeCoin(@Body RequestBody requestBody);

    @POST("/user/getTargetVMessageInfo")
    Observable<ResultResponse<WxInfoBean>> getTargetVMessageInfo(@QueryMap Map<String, String> map);

    @POST("/luya/user/editDetail")
    Observable<ResultResponse<EditDetailBean>> getEditDetail(@Body RequestBody requestBody);

    @POST("/luya/order/vmsgPop")
    Observable<ResultResponse<VxProductPopInfoBean>> getVMsgProductPop(@Body RequestBody requestBody);

    @POST("/order/product/bombMsg")
    Observable<ResultResponse<BuyBoomBean>> getBombMsgProduct(@Body RequestBody requestBody);

    /**
     * Posts to the same path as getQuickRecInfo below and takes the same kind of argument. The two
     * calls decode the same reply into different classes, so a caller that needs a field has to
     * use the method whose bean declares it.
     */
    @POST("/boost/info")
    Observable<ResultResponse<BoostInfoBean>> getBoostInfo(@Body RequestBody requestBody);

    @POST("/boost/info")
    Observable<ResultResponse<QuickRecBean>> getQuickRecInfo(@Body RequestBody requestBody);

    @POST("/topic/auto/position")
    Observable<ResultResponse<Boolean>> autoTopicPosition(@Body RequestBody requestBody);

    /**
     * Like the other withdraw calls under /luya/withdraw, this takes a prebuilt body, unlike
     * withdraw above, which sends its data as query parameters.
     */
    @POST("/luya/withdraw/coin/check")
    Observable<ResultResponse<WithdrawCheckBean>> checkCoinWithdraw(@Body RequestBody requestBody);

    // no leading slash: resolved relative to the base URL's path
    @POST("redpacket/redPacketList")
    Observable<ResultResponse<RedPacketUserBean>> getRedPacketList(@Body RequestBody requestBody);

    /**
     * Returns a CheckMsgResBean and not a Boolean, so the reply can carry more than a yes-or-no
     * answer.
     */
    @POST("/luya/msg/limitCheck")
    Observable<ResultResponse<CheckMsgResBean>> checkMsgLimit(@Body RequestBody requestBody);

    @POST("/luya/withdraw/bankcard/save")
    Observable<ResultResponse<Boolean>> saveBankCard(@Body RequestBody requestBody);

    @POST("/luya/user/clubCheck")
    Observable<ResultResponse<String>> checkClub(@Body RequestBody requestBody);

    /**
     * Like upsertLock, the only argument goes into the query string and the body is empty. A null
     * targetAccountId drops the parameter rather than sending an empty one.
     */
    @POST("/user/checkLock")
    Observable<ResultResponse<CheckLockResBean>> checkLock(@Query("targetAccountId") String targetAccountId);

    @POST("/luya/cm/share/config")
    Observable<ResultResponse<ShareConfigBean>> getShareConfig(@Body RequestBody requestBody);

    @POST("/luya/gf/bag/info")
    Observable<ResultResponse<BagPopBean>> getBagInfo(@Body RequestBody requestBody);

    @POST("/luya/msg/lock/update")
    Observable<ResultResponse<Boolean>> updateMsgLock(@Body RequestBody requestBody);

    /**
     * Returns a list of ChatsBean, which is typed through the generic return type; an error status
     * or a decoding failure ends the stream with onError instead of emitting an empty list.
     */
    @POST("/luya/msg/list")
    Observable<ResultResponse<List<ChatsBean>>> getMsgList(@Body RequestBody requestBody);

    /**
     * Pairs with getFilter above: that call reads the filter and this one writes it. The two are
     * independent requests, so nothing here orders them.
     */
    @POST("/home/filter/update")
    Observable<ResultResponse<Boolean>> updateFilter(@Body RequestBody requestBody);

    @POST("/contact/unlockCard")
    Observable<ResultResponse<MyCardBean>> unlockCard(@Body RequestBody requestBody);

    @POST("/bomb/pop")
    Observable<ResultResponse<MessageBombPopBean>> getBombPop(@Body RequestBody requestBody);

    @POST("/gift/accostPop")
    Observable<ResultResponse<RestrainPopBean>> getAccostGiftPop(@Body RequestBody requestBody);

    /**
     * Returns a list payload typed through the generic return type; a reply with no list simply
     * leaves the payload without any elements to read.
     */
    @POST("/user/tags")
    Observable<ResultResponse<List<UserTagsBean>>> getUserTags(@Body RequestBody requestBody);
}
