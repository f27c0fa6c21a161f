/*
 * Runs the app's main screen: a bottom navigation bar of four or five fragment tabs, plus the
 * badges, popups and uploads that sit on top of it. The showTopic preference decides how many tabs
 * there are, and the fragments list, the icon and title arrays and every tab index below must
 * agree with it. With showTopic the tabs are home, topic, like, message and mine at 0–4; without
 * it, topic is dropped and the rest shift down to 0–3. Intents, deep links, tab clicks and
 * SharedViewModel events all end in selectTab, which keeps currentTab up to date. Custom
 * notifications from the IM SDK are parsed as JSON and turned into popups, badges or web pages,
 * and two-step media uploads end in an auth submission.
 */
package com.galbelix.luya.ui.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;

import butterknife.BindView;

import common.AppLogger;
import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.bumptech.glide.request.target.CustomTarget;

import upload.UploadContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.generator.NotificationBean;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.ActivatePopBean;
import com.galbelix.luya.model.ActivityAlertBean;
import com.galbelix.luya.model.ActivityAlertNewBean;
import com.galbelix.luya.model.CustomAlertBean;
import com.galbelix.luya.model.MessageBombPopBean;
import com.galbelix.luya.model.NotifyPopMsgBean;
import com.galbelix.luya.model.PushContentBean;
import com.galbelix.luya.model.SeeMePopwonBean;
import com.galbelix.luya.model.UserVideoVerifyBean;
import com.galbelix.luya.model.VipPopDtoBean;
import com.galbelix.luya.model.VipVisitorAvatarBean;
import com.galbelix.luya.model.VisitPopBean;
import com.galbelix.luya.mixpush.MixPushHelper;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.galbelix.luya.ui.chats.fragment.SeeMeChatsFragment;
import com.galbelix.luya.ui.medal.fragment.MedalFragment2;
import com.galbelix.luya.ui.mine.fragment.MineFragment3;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.mvvm.page.ChatFragmentMvvm;
import com.galbelix.luya.ui.mvvm.page.MainFragmentMvvm;
import com.galbelix.luya.ui.mvvm.page.UserHomeOtherMvvmActivity;
import com.galbelix.luya.ui.splash.activity.SplashActivity;
import com.galbelix.luya.ui.vip.popup.BombGiveBean;
import com.galbelix.luya.ui.vip.popup.BuyClubSuccessPopup4;
import com.galbelix.luya.ui.vip.popup.BuyVipPopupWindow;
import com.galbelix.luya.ui.vip.popup.BuyVisitPGPopup;
import com.galbelix.luya.ui.vip.popup.ClubPopupWindowNew;
import com.galbelix.luya.ui.vip.popup.SeeMeSurplusPop;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.widget.easynavigation.view.EasyNavigationBar;
import com.galbelix.luya.widget.popup.ActivityAlertPop;
import com.galbelix.luya.widget.popup.ActivityAlertPopNew;
import com.galbelix.luya.widget.popup.MessageBoomUseingPop;
import com.galbelix.luya.widget.popup.MessageNewPopup;
import com.galbelix.luya.widget.popup.SystemImagePopup;
import com.galbelix.luya.widget.popup.SystemNotifyPop;
import com.galbelix.luya.widget.popup.VipVisitorAvatarPop;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import com.bumptech.glide.request.transition.Transition;

import com.galbelix.luya.library.base.glide.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import setup.SessionInitializer;
import com.blankj.utilcode.util.BarUtils;

import com.blankj.utilcode.util.ActivityUtils;

import observer.ResponseObserver;

import popupqueue.PopupListener;
import popupqueue.PopupRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.util.VersionChecker;

import app.config.AppConstants;

import contract.VideoVerifyContract;

import io.reactivex.schedulers.Schedulers;

import user.profile.presenter.VideoVerifyPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import oc.ApiClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import util.BoolParser;
import display.DensityUtils;
import util.JsonHelper;
import dialog.LoadingDialog;

import media.FileUriHelper;
import media.PathResolver;
import media.UriResolver;

import io.reactivex.disposables.Disposable;

import setup.SdkInitializer;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Activity - 主页面
 */
public class MainActivity extends BaseCustomActivity implements UploadContract.UploadView, VideoVerifyContract.View {

    /**主界面底部默认Tab位置*/
    public static final String KEY_DEFAULT_POSITION = "MainActivity.Tag.Default.Position";

    /**消息界面的Tab位置*/
    public static final String KEY_MESSAGE_TAB_POSITION = "MainActivity.Message.Tab.Tag.Position";

    /**访客权益即将到期提醒*/
    public static final String KEY_POPUP_VISITOR_RIGHT_SOON = "MainActivity.popUp.VisitorRight.Soon";

    /**
     * Hosts the tab fragments and their icons. It is built in initNavigationBar, and handleIntent
     * selects a tab on it only once it has a fragment list.
     */
    @BindView(R.id.navigation_bar)
    public EasyNavigationBar navigationBar;

    /**
     * With this flag the topic tab sits at index 1 and like, message and mine move to 2, 3 and 4;
     * without it they are 1, 2 and 3. initView reads it from preferences, and initFragments,
     * initNavigationBar, the click listener and the badge layout in onCreate all depend on it.
     */
    public boolean showTopic;

    @BindView(R.id.view_act_main_line)
    public View viewLine;

    @BindView(R.id.view_act_main_statusbar_proxy)
    public View viewStatusBarProxy;

    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares the current time
     * against it.
     */
    private long lastBackPressTime;
    /**
     * Numeric unread-message badge; setMessageBadgeCount switches it between a 16dp circle and a
     * wrap-content "99+" pill.
     */
    @BindView(R.id.tv_act_main_msg_count_show)
    public TextView tvMsgCountShow;

    /**
     * Plain dot on the message tab, shown for a negative count or through setMessageRedVisible; it
     * is always hidden while a numeric count is shown.
     */
    @BindView(R.id.tv_act_main_msg_red)
    public TextView tvRed;

    /**
     * Badge over the like tab, filled by setLikeBadgeCount from preferences and from incoming like
     * notifications.
     */
    @BindView(R.id.tv_act_main_like_red)
    public TextView tvLikeNum;

    @BindView(R.id.tv_act_main_mine_red)
    public TextView tvActMainMineRed;

    /**
     * Image over the message tab that shows either another user's avatar (showHeadImage) or the
     * message-bomb icon (showMessageHeadIcon); whichever was called last wins.
     */
    @BindView(R.id.iv_act_main_msg_head)
    public CircleImageView ivHead;

    /**
     * Index last chosen through selectTab or a tab click. selectMessageTab compares it with 3 when
     * showTopic is set and 2 otherwise, and selectHomeTabIfNeeded compares it with 0, so a switch
     * is skipped when that tab is already shown.
     */
    private int currentTab;

    /** The criteria the user's message bomb is offered with, once the server has sent them. */
    private MessageBombPopBean bombPop;

    /** 底部导航栏标题*/
    public String[] tabTitles;

    /** 底部导航栏Fragment*/
    private List<Fragment> fragments;

    /**
     * Fed by the SharedViewModel photoVisible LiveData; when true, an incoming like notification
     * also tells the fragments to show their like marker.
     */
    public boolean messageTabActive = false;

    /**
     * Shared with the tab fragments; this activity both observes it in onCreate and pushes values
     * (tip, unread count, dialog, like and network flags) into it.
     */
    private SharedViewModel sharedViewModel;

    /**
     * Receives a boxed Boolean from LiveData, so the posted value must not be null or the unboxing
     * throws.
     */
    private void setMessageTabActive(Boolean isActive) {
        messageTabActive = isActive;
    }

    /**
     * Path from the last uploadSelectedMedia call, with the video marker suffix still attached
     * when it is a video; onImageUploaded reads it back to find the local video file.
     */
    private String pendingVideoPath;

    /**
     * Constraint layout holding the badges and the head icon; onCreate rewrites their horizontal
     * biases to sit over the right tabs.
     */
    @BindView(R.id.ct_act_main_cantianer)
    public ConstraintLayout ctContianer;

    /**
     * Registers or unregisters the same customNotificationObserver instance; onCreate passes true
     * and onDestroy false, so the field must not be reassigned in between or the unregister would
     * miss the registered observer.
     */
    private void observeCustomNotifications(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
    }

    /**
     * Each preference goes 1 (default) → 2 (set elsewhere) → 3 (here), which marks the
     * first-purchase state as seen. The club key is checked first, so if both read 2, only the
     * club key moves to 3 on this call and the VIP key moves on the next message/mine tab click.
     */
    private void checkFirstPaySuccess() {
        int paySuccessClub = AppPreferences.getInstance().getInt("key_first_pay_club_successful", 1);
        int paySuccessVip = AppPreferences.getInstance().getInt("key_first_pay_vip_successful", 1);
        if (paySuccessClub == 2) {
            AppPreferences.getInstance().putInt("key_first_pay_club_successful", 3);
        } else if (paySuccessVip == 2) {
            AppPreferences.getInstance().putInt("key_first_pay_vip_successful", 3);
        }

    }

    /**
     * The status bar is made transparent, and a 44dp proxy view fills its place (44dp is 132px at
     * density 3). Light status-bar icons are only available from API 23 (M), so older devices get
     * a tinted background instead of plain white, which keeps the light icons readable.
     */
    private void initStatusBar() {
        setTransparentStatusBar();
        int documentHeight = DensityUtils.dp2px(this, 44.0);
        ViewGroup.LayoutParams layoutParams = viewStatusBarProxy.getLayoutParams();
        layoutParams.height = documentHeight;
        viewStatusBarProxy.setLayoutParams(layoutParams);
        BarUtils.setStatusBarLightMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewStatusBarProxy.setBackgroundColor(ContextCompat.getColor(this, R.color.colorWhite));
        } else {
            viewStatusBarProxy.setBackgroundColor(ContextCompat.getColor(this, R.color.color_7de4e7ec));
        }
    }

    /**
     * Sends the device's current UTC offset in seconds, including daylight saving at this moment.
     * For example, UTC+8 gives 28,800,000 ms, which becomes "28800"; UTC−3 gives "-10800".
     */
    private void reportTimeZoneOffset() {
        String tz = TimeZone.getDefault().getID();
        TimeZone timeZone = TimeZone.getTimeZone(tz);
        int ms = timeZone.getOffset(System.currentTimeMillis());
        long seconds = (long)ms / 1000L; // offset from UTC
        HashMap<String, String> params = new HashMap<>();
        // The account and session ids are added only when non-empty, so a logged-out user still
        // sends diffSeconds alone.
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        params.put("diffSeconds", seconds + "");
        RequestBody stringBody = ApiClient.createBody(params);

        // Fire-and-forget: the Boolean result is ignored, and only errors are passed to
        // ExceptionUtils on the main thread.
        ApiClient.getService().uploadTimeZone(stringBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.Observer<ResultResponse<Boolean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(ResultResponse<Boolean> response) {
                }

                @Override
                public void onError(Throwable e) {
                    ExceptionUtils.handleException(e);
                }

                @Override
                public void onComplete() {
                }
            });
    }

    /** 上传文件  */
    private void uploadMedia(String path) {
        // An empty or null path leaves hasPath false, so nothing is sent and no loading dialog
        // appears.
        boolean hasPath = false;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if(!TextUtils.isEmpty(path)){
            // A video path carries the marker suffix added in onActivityResult. Splitting on the
            // marker recovers the real file path, and the upload type becomes "8" instead of "3".
            // For example, "/dcim/a.mp4" plus the marker becomes "/dcim/a.mp4" with type 8, while
            // "/dcim/b.jpg" is sent as is with type 3.
            if (path.endsWith("woshishipin")) {
                String videoPath = path.split("woshishipin")[0];
                builder.addFormDataPart("type", "8");
                File file = new File(videoPath);
                // The body wraps the file itself, so the file must still exist when the request is
                // written, not just when this line runs.
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // 添加表单数据
                builder.addFormDataPart("imageFile", file.getName(), body);

                Log.e("TAG", "videoUrl==" + path + "准备上传视频file" + file.getName());
            } else {
                builder.addFormDataPart("type", "3");
                File file = new File(path);
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // 添加表单数据
                builder.addFormDataPart("imageFile", file.getName(), body);
            }

            hasPath = true;
        }
        // Each successful branch adds exactly two parts, "type" first and then "imageFile", so
        // parts.get(0) in the log is the type field.
        if(hasPath){
            List<MultipartBody.Part> parts = builder.build().parts();
            AppLogger.debug("upload===" + parts.get(0).toString() + "size===" + parts.size());
            imageUploader.uploadVerifyImages(parts);
            // The presenter receives the parts before the dialog is shown; the dialog is dismissed
            // in the callbacks of the follow-up upload made in onImageUploaded.
            LoadingDialog.show(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Handles a deep link in the launch intent. If its scheme equals the app's scheme string, the
     * scheme-specific part goes to WebLauncher.openScheme. handleIntent, called later from
     * initListener, reads the same Uri again only to choose a tab.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Log.d("TAGG", "splash.uri=" + uri.toString());
                String scheme = uri.getScheme();
                if (TextUtils.equals(getString(R.string.scheme_fdj), scheme)) {
                    String schemeSpecificPart = uri.getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(schemeSpecificPart)) {
                        WebLauncher.openScheme(this, uri, schemeSpecificPart, false);
                    }
                }
            }
        }
    }

    /**
     * Result of resolving the picked video's content Uri. It is kept as a field because the upload
     * callback in onImageUploaded resolves its path a second time to delete the generated image.
     */
    private FileUriHelper fileUriHelper;
    private UriResolver uriResolver;

    private PathResolver pathResolver;

    /**
     *  提交image地址
     */
    private void submitImageUrls(String imgUrls) {
        // Submits the uploaded URL(s) as an auth record with type "5". For a video, imgUrls is the
        // video URL followed by "?p=" and the image result, for example "v.mp4?p=img1".
        HashMap<String, String> params = new HashMap<>();
        params.put("imgUrls", imgUrls);
        params.put("type", "5");
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        if (!StringUtils.isEmpty(accountId)) {
            params.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        RequestBody stringBody = ApiClient.createBody(params);

        ApiClient.getService().submitAuth(stringBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new io.reactivex.Observer<ResultResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResultResponse resultResponse) {
                // Any non-success code shows the second toast; this handler does not call
                // ExceptionUtils.serviceException for it.
                if (resultResponse.code == ExceptionUtils.CODE_SUCCESS) {
                    Toast.makeText(MainActivity.this, R.string.submitted_successfully, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, R.string.review_submitted, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                ExceptionUtils.handleException(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }
    /**
     * 是否开启通知权限
     */
    private boolean isNotificationEnabled() {
        // Queried once in onCreate to report the notification switch state as "ON" or "OFF".
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Chooses a tab for a launch or re-delivered intent. If the intent carries a Uri, the tab
     * comes only from a "tab" query parameter on a main.home.html link of the app scheme; a Uri
     * that does not match leaves tab 0, and the KEY_DEFAULT_POSITION extra is then not read.
     */
    private void handleIntent(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }
        int tabPos = 0;
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if (TextUtils.equals(getString(R.string.scheme_fdj), scheme)) {
                String host = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(host) && host.contains("main.home.html")) {
                    String tab = uri.getQueryParameter("tab");
                    // A missing or non-numeric "tab" value parses to the default 0.
                    tabPos = BoolParser.parseInt(tab, 0);
                }
            }

        } else {
            tabPos = intent.getIntExtra(KEY_DEFAULT_POSITION, 0);
        }
        // Limits the tab to 0..3; for example, tab=7 or tab=-2 becomes 0.
        if (tabPos < 0 || tabPos > 3) {
            tabPos = 0;
        }
        // Before initNavigationBar has supplied fragments, selecting a tab would have nothing to
        // switch to, so it is skipped.
        if (navigationBar.getFragmentList().size() != 0) {
            selectTab(tabPos);
        }
        // A message sub-tab is honoured only for intents delivered through onNewIntent, only when
        // the chosen tab is 2, and only for a value in 0..2; the default -1 never passes.
        int msgTabTag = intent.getIntExtra(KEY_MESSAGE_TAB_POSITION, -1);
        if (tabPos == 2 && isNewIntent && msgTabTag >= 0 && msgTabTag < 3) {
            selectMessageTab(msgTabTag, false);

        }
        // The visitor-rights popup needs tab 2, message sub-tab 1 and the flag all together. It is
        // posted 150 ms later through a view so it runs on the UI thread after the tab switch.
        boolean visitorSoon = intent.getBooleanExtra(KEY_POPUP_VISITOR_RIGHT_SOON, false);
        if (tabPos == 2 && msgTabTag == 1 && visitorSoon) {
            viewLine.postDelayed(() -> showVisitPopup(), 150);
        }


        // An external "gotoUrl" extra is opened after a 2000 ms delay, posted on viewLine so it
        // runs on the main thread once the screen is up.
        String gotoUrl = intent.getStringExtra("gotoUrl");
        Log.d("TAGG", "外部点击跳转gotoUrl = " + gotoUrl);
        if (!TextUtils.isEmpty(gotoUrl)) {
            viewLine.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebLauncher.open(MainActivity.this, gotoUrl, false);
                }
            }, 2000L);
        }
    }

    /**
     * Looks up a fragment restored by a pager adapter under the
     * "android:switcher:<containerId>:<index>" tag. If none is found, the fallback is returned;
     * that fallback is built by the caller even when it ends up unused.
     */
    private Fragment getExistingFragment(int containerId, int tabIndex, Fragment fallback) {
        String tag = "android:switcher:" + containerId + ":" + tabIndex;
        Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
        return existing != null ? existing : fallback;
    }

    /**
     * Like/message notifications waiting for the 2-second batching timer. The handler adds to it,
     * and the timer task shows popups from it on the UI thread and then clears it.
     */
    private List<PushContentBean> pendingPushList = new ArrayList<>();

    /**
     * Restores badge and popup state saved in preferences. Among other things it sets showTopic,
     * which initFragments, initNavigationBar and the badge layout in onCreate all read.
     */
    @Override
    public void initView() {
        tvMsgCountShow.setVisibility(View.GONE);
        initStatusBar();
        showTopic = AppPreferences.getInstance().getBoolean("key_is_show_topic", false);
        setMineRedVisible(AppPreferences.getInstance().getBoolean("key_is_show_mine_red", false));
        setMessageRedVisible(AppPreferences.getInstance().getBoolean("key_is_show_message_red", false));
        // The VIP popup is built only after Glide delivers the background image into the
        // CustomTarget, so a failed image load shows no popup. The CoinUseType and VipForm arrays
        // must have at least 4 and 13 entries for the indexes used.
        if(AppPreferences.getInstance().getBoolean("key_is_show_vip_pop", false)) {
            String type = getResources().getStringArray(R.array.CoinUseType)[3];
            String[] prePopTitles = getResources().getStringArray(R.array.VipForm);
            /** 请求弹框背景图 */
            String imgUrl = MyApplication.getPopupImageUrl();
            GlideApp.with(this)
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            new BuyVipPopupWindow(MainActivity.this, type, prePopTitles[12]);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        }
        if(AppPreferences.getInstance().getBoolean("key_is_show_club_pop", false)) {
            new ClubPopupWindowNew(this);
        }

        // The stored visited count must be a decimal integer, since Integer.parseInt throws on
        // anything else. A value of 0 or less hides the like badge.
        String visitedNumberStr = AppPreferences.getInstance().getString("key_visited_number");
        if (!TextUtils.isEmpty(visitedNumberStr)) {
            setLikeBadgeCount(Integer.parseInt(visitedNumberStr));
        }
        SessionInitializer.init(this);
        // Removes every notification this app has posted, because opening the main screen counts
        // as having seen them.
        NotificationManagerCompat.from(this).cancelAll();

        // Sent on every initView, so the server receives a fresh offset each time this screen is
        // built.
        reportTimeZoneOffset();

    }
    @Override
    public boolean needEventBus() {
        return false;
    }



    /**
     * 切换到消息列表界面
     */
    public boolean selectMessageTab(int newMessageTabIndex, boolean shouldRefresh) {
        // The message tab is at index 3 with the topic tab and 2 without it; the switch happens
        // only when another tab is current. The method always returns false.
        if (currentTab != (showTopic ? 3 : 2)) {
            if(showTopic) {
                selectTab(3);
            } else {
                selectTab(2);
            }
        }
        return false;
    }

    @Override
    public void onImageUploaded(String imageUrl) {
        // Receives the URL of the first upload. A URL containing ".mp4" starts a second upload, an
        // image derived from the local video, and only that upload's success submits both
        // together. Any other URL is submitted directly.
        lastImageUrl = imageUrl;
        Log.e("insert", "imageUrls" +  imageUrl);
        if (imageUrl.contains(".mp4")) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            boolean hasPath = false;
            if (!TextUtils.isEmpty(lastImageUrl)) {

                // pendingVideoPath must already be set by uploadSelectedMedia. Only a path ending
                // in the marker adds the image part, stripping the marker the same way uploadMedia
                // does.
                if (pendingVideoPath.endsWith("woshishipin")) {
                    String videoPath = pendingVideoPath.split("woshishipin")[0];
                    // The authority is the package name plus ".fileprovider", so a FileProvider
                    // with that authority must be declared. getUriForFile throws
                    // IllegalArgumentException for a file outside its configured paths.
                    Uri videoUri = FileProvider.getUriForFile(this,
                            AppUtils.getAppPackageName() + ".fileprovider", new File(videoPath));
                    // The resolver's result is stored in fileUriHelper, and its Uri is converted
                    // to a filesystem path. That file is uploaded as type "3".
                    fileUriHelper = uriResolver.resolve(this, videoUri);
                    Uri imageUri = fileUriHelper.getUri();
                    Log.e("TAG", "videoUrl==" + lastImageUrl + "准备上传图片videoUri" + videoUri.toString());
                    String imagePath = pathResolver.getPath(imageUri);
                    builder.addFormDataPart("type", "3");
                    File file = new File(imagePath);
                    RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    // 添加表单数据
                    builder.addFormDataPart("imageFile", imagePath, body);
                }
                hasPath = true;
            }

            if (hasPath) {
                List<MultipartBody.Part> parts = builder.build().parts();
                LoadingDialog.show(this);
                // The second upload. On success the generated image is removed from MediaStore and
                // from disk, and the combined "url?p=data" string is submitted. On a failure code
                // or an error the dialog is dismissed and the error is reported, with nothing
                // submitted.
                ApiClient.getService().uploadFile(parts)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.Observer<ResultResponse<String>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResultResponse<String> response) {
                                if (response.code == ExceptionUtils.CODE_SUCCESS) {
                                    Log.e("TAG", "上传图片成功");
                                    LoadingDialog.dismiss();
                                    File file = new File(pathResolver.getPath(fileUriHelper.getUri()));
                                    // The MediaStore row is deleted by matching its _data column
                                    // to the same path before the file itself is removed, so the
                                    // gallery does not keep an entry for a missing file.
                                    MainActivity.this.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?",
                                            new String[]{pathResolver.getPath(fileUriHelper.getUri())});
                                    file.delete();
                                    submitImageUrls(imageUrl + "?p=" + response.data);
                                } else {
                                    LoadingDialog.dismiss();
                                    ExceptionUtils.serviceException(response.code, response.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LoadingDialog.dismiss();
                                ExceptionUtils.handleException(e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        } else {
            submitImageUrls(imageUrl);
        }
    }

    @Override
    public void onVerifyFailure(Throwable e) {
    }

    @Override
    public void onVerifyResult(int code, String errorMsg) {
    }

    @Override
    public void onUploadSuccess(List<String> imageUrls, List<MultipartBody.Part> files) {
    }

    @Override
    public void onUploadFailed(Throwable throwable, List<MultipartBody.Part> files) {
    }

    @Override
    public void onVideoVerifyInfo(UserVideoVerifyBean verifyInfo) {
    }

    /**
     * Hides the like badge without touching its size or text, so a later setLikeBadgeCount
     * restores it.
     */
    public void hideLikeBadge() {
        tvLikeNum.setVisibility(View.GONE);
    }

    /**
     * Switches to the home tab if needed, then sets the shared unread count to 1, but only when
     * the home fragment is a MainFragmentMvvm that is currently attached.
     */
    public void selectHomeTabIfNeeded(int position, boolean fromVisitorSoon) {
        if (currentTab != 0) {
            selectTab(0);
        }
        Fragment mHomeFragment = fragments.get(0);
        if (mHomeFragment instanceof MainFragmentMvvm && mHomeFragment.isAdded()) {
            sharedViewModel.setUnreadCount(1);
        }
    }

    /**
     * Same switch as selectMessageTab: index 3 with the topic tab and 2 without it, skipped when
     * already current.
     */
    public void selectMessageTabIfNeeded(int position, boolean fromVisitorSoon, String unreadBadgeCount) {
        if (currentTab != (showTopic ? 3 : 2)) {
            if(showTopic) {
                selectTab(3);
            } else {
                selectTab(2);
            }

        }
    }

    /**
     * Result code for the album pick made from the home tab; onActivityResult forwards a
     * successful result to that fragment.
     */
    private static final int REQUEST_CODE_ALBUM_HEAD = 104;

    private String lastImageUrl;
    /**
     * Presenter that receives the parts built by uploadMedia.
     */
    private VideoVerifyPresenter imageUploader;

    /**
     * Double press to exit: the back key is always consumed here, so the default back handling
     * never runs. The first press, or any press more than 1000 ms after the last toast, shows the
     * toast and records the time; a press within 1000 ms finishes every activity. For example,
     * presses at 5000 and 5600 ms exit, while presses at 5000 and 6200 ms show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppLogger.print(currentTab);
            if (System.currentTimeMillis() - lastBackPressTime > 1000) {
                Toast.makeText(this, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityUtils.finishAllActivities();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes results. Album picks (104) go to the home fragment. PictureSelector results are
     * uploaded one by one. Codes 6, 887 and 9991 go to the matching tab fragment, and any other
     * code is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ALBUM_HEAD && resultCode == RESULT_OK) {
            Fragment homeFragment = fragments.get(0);
            if (homeFragment instanceof MainFragmentMvvm && homeFragment.isAdded()) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            // Each picked item is uploaded on its own. Video paths get the marker suffix so
            // uploadMedia can tell them from images.
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                int mediaType = PictureMimeType.getMimeType(media.getMimeType());
                // On Android Q and above the sandboxed copy path from getAndroidQToPath is used
                // instead of getPath.
                boolean isAndroidQ = VersionChecker.isAndroidQ();
                String path;
                if (mediaType == PictureConfig.TYPE_VIDEO) {
                    String filePath;
                    if (isAndroidQ) {
                        filePath = media.getAndroidQToPath();
                    } else {
                        Log.e("insert", "media==" + media + "  path==" + media.getPath());
                        filePath = media.getPath();
                    }
                    // 视频路径加标记，上传时区分类型
                    path = filePath + "woshishipin";
                } else {
                    path = isAndroidQ ? media.getAndroidQToPath() : media.getPath();
                }
                uploadSelectedMedia(path);
            }
        } else {
            Fragment fragment;
            // Code 6 needs RESULT_OK and an attached home fragment. Codes 9991 and 887 are
            // forwarded whatever the result code. 9991 goes to index 1 only when showTopic is set,
            // because only then is the topic fragment there.
            if (requestCode == 6 && resultCode == RESULT_OK) {
                fragment = fragments.get(0);
                if (!(fragment instanceof MainFragmentMvvm) || !fragment.isAdded()) {
                    return;
                }
            } else if (requestCode == 9991) {
                if (!showTopic) {
                    return;
                }
                fragment = fragments.get(1);
                if (!(fragment instanceof MedalFragment2) || !fragment.isAdded()) {
                    return;
                }
            } else {
                if (requestCode != 887) {
                    return;
                }
                fragment = fragments.get(0);
                if (!(fragment instanceof MainFragmentMvvm) || !fragment.isAdded()) {
                    return;
                }
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds the fragment list in tab order: home, topic (only with showTopic), like, message,
     * mine. After a restore, fragments already held by the fragment manager are reused by their
     * pager tags, so the old and new instances do not pile up; otherwise fresh instances are
     * created.
     */
    private void initFragments(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getFragments().size() > 0) {
                // 如果存在实例则不用重实例化
                int parentContainerId = fragmentManager.getFragments().get(0).getId();

                Fragment homeFragment = getExistingFragment(parentContainerId, 0, new MainFragmentMvvm());
                fragments.add(homeFragment);

                if (showTopic) {
                    Fragment topicFragment = getExistingFragment(parentContainerId, 1, new MedalFragment2());
                    fragments.add(topicFragment);
                }

                // Later indexes depend on showTopic so the tags match the restored positions. For
                // example, the message fragment is looked up at 3 with the topic tab and at 2
                // without it.
                int likeIndex = showTopic ? 2 : 1;
                Fragment likeFragment = getExistingFragment(parentContainerId, likeIndex, new SeeMeChatsFragment());
                fragments.add(likeFragment);

                int messageIndex = showTopic ? 3 : 2;
                Fragment messageFragment = getExistingFragment(parentContainerId, messageIndex, new ChatFragmentMvvm());
                fragments.add(messageFragment);

                int mineIndex = showTopic ? 4 : 3;
                Fragment mineFragment = getExistingFragment(parentContainerId, mineIndex, new MineFragment3());
                fragments.add(mineFragment);
            } else {
                fragments.add(new MainFragmentMvvm());
                if (showTopic) {
                    fragments.add(new MedalFragment2());
                }
                fragments.add(new SeeMeChatsFragment());
                fragments.add(new ChatFragmentMvvm());
                fragments.add(new MineFragment3());
            }
        } else {
            fragments.add(new MainFragmentMvvm());
            if (showTopic) {
                fragments.add(new MedalFragment2());
            }
            fragments.add(new SeeMeChatsFragment());
            fragments.add(new ChatFragmentMvvm());
            fragments.add(new MineFragment3());
        }
    }

    /**
     * Builds the bar from arrays that branch on showTopic just as initFragments does, so icons,
     * selected icons, titles and fragments have equal lengths: 5 with the topic tab, 4 without it.
     */
    private void initNavigationBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.main_add_view,null);

        int[] tabIcons;
        int[] tabSelects;
        if(showTopic) {
            tabIcons = new int[]{
                    R.mipmap.icon_main_home_unselected,
                    R.mipmap.icon_main_dynamic_unselected,
                    R.mipmap.icon_main_like_unselected,
                    R.mipmap.icon_main_chats_unselected,
                    R.mipmap.icon_main_mine_unselected
            };

            tabSelects = new int[]{
                    R.mipmap.icon_main_home_selected,
                    R.mipmap.icon_main_dynamic_selected,
                    R.mipmap.icon_main_like_selected,
                    R.mipmap.icon_main_chats_selected,
                    R.mipmap.icon_main_mine_selected
            };

            tabTitles = new String[]{"Luya", "Topic", "Like", "Message", "Me"};

        } else {
            tabIcons = new int[]{
                    R.mipmap.icon_main_home_unselected,
                    R.mipmap.icon_main_like_unselected,
                    R.mipmap.icon_main_chats_unselected,
                    R.mipmap.icon_main_mine_unselected
            };

            tabSelects = new int[]{
                    R.mipmap.icon_main_home_selected,
                    R.mipmap.icon_main_like_selected,
                    R.mipmap.icon_main_chats_selected,
                    R.mipmap.icon_main_mine_selected
            };

            tabTitles = new String[]{"Luya", "Like", "Message", "Me"};
        }


        // Tab swiping is disabled, and clicks go to tabClickListener, which updates currentTab.
        navigationBar
                .titleItems(tabTitles)
                .textTopMargin(-5)
                .normalIconItems(tabIcons)
                .selectIconItems(tabSelects)
                .normalTextColor(ContextCompat.getColor(this, R.color.color_aaaa))
                .selectTextColor(ContextCompat.getColor(this, R.color.black33))
                .tabTextSize(10)
                .fragmentList(fragments)
                .showLine(false)
                .navigationBackground(ContextCompat.getColor(this, R.color.colorWhite))
                .canScroll(false)
                .setMode(0)
                .fragmentManager(getSupportFragmentManager())
                .setOnTabClickListener(tabClickListener)
                .build();


        // Starts on the home tab; currentTab keeps its default 0, which matches.
        navigationBar.selectTab(0, false);
    }


    /**
     * 看我弹窗
     */
    private void showSeeMePopup() {

        // Runs only for a logged-in user and when the visit popup is enabled in AppConstants.
        // Success with data stores the remaining visit times and shows the popup. Any other code
        // resets the stored times to 0, and errors are ignored.
        if (MyApplication.isLoggedIn() && AppConstants.VISIT_POPUP_ENABLED) {

            HashMap<String, String> params = new HashMap<>();
            String accountId = AppPreferences.getInstance().getString("key_login_accountId");
            String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
            if (!StringUtils.isEmpty(accountId)) {
                params.put("accountId", accountId);
            }
            if (!StringUtils.isEmpty(sessionId)) {
                params.put("sessionId", sessionId);
            }
            RequestBody stringBody = ApiClient.createBody(params);

            ApiClient.getService().giveVisitTrial(stringBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<SeeMePopwonBean>> () {

                    @Override
                    public void onNext(ResultResponse<SeeMePopwonBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            if (response.data != null) {
                                AppPreferences.getInstance().putInt("key_visit_times", response.data.getTimes());
                                SeeMeSurplusPop seeMeSurplusPop = new SeeMeSurplusPop(MainActivity.this, response.data);
                                seeMeSurplusPop.showPopupWindow();
                            }
                        } else {
                            AppPreferences.getInstance().putInt("key_visit_times", 0);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        }
    }


    /**
     * Stores the path before uploading so onImageUploaded can find the video again. Each call
     * overwrites it, so a callback reads whichever path was stored last.
     */
    private void uploadSelectedMedia(String videoUrl) {
        this.pendingVideoPath = videoUrl;
        uploadMedia(videoUrl);
    }

    private boolean isVisitOtherRightEnabled() {
        return AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
    }

    /**
     * Skipped when the user already has the visit right or the activity is no longer alive, since
     * the delayed post from handleIntent may run after it has closed. VisitForm must have at least
     * 11 entries.
     */
    private void showVisitPopup() {
        if (isVisitOtherRightEnabled()) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        String[] visitTypes = getResources().getStringArray(R.array.VisitForm);
        new BuyVisitPGPopup(this, visitTypes[10], "");
    }


    /**
     * Bound once to handleCustomNotification so the same instance is passed to both the register
     * and unregister calls.
     */
    public Observer<CustomNotification> customNotificationObserver = this::handleCustomNotification;
    /**
     * 自定义系统通知
     */
    private void handleCustomNotification(CustomNotification message) {
        if (message.getConfig() != null) {
            LogUtil.d("TAGG", "receive custom notification: " + message.getContent() + " from :"
                    + message.getSessionId() + "=" + message.getSessionType() + message.getPushPayload() + "=" + message.getPushPayload()
                    + "/unread=" + message.getConfig().enableUnreadCount + " push=" + message.getConfig().enablePush
                    + " nick=" + message.getConfig().enablePushNick);
        }

        // Content is JSON. When an "id" field is present and not 2 the notification is ignored;
        // when it is absent the notification is processed. The type checks below are separate ifs,
        // so one notification can trigger several of them.
        try {
            JSONObject notification_obj = JSON.parseObject(message.getContent());
            if (notification_obj != null) {
                Integer client = notification_obj.getInteger("id");
                if (client != null && client != 2) {
                    return;
                }
                String type = notification_obj.getString("type");
                // Shown over whatever activity is on top. A bean of type 1 uses the image popup;
                // every other case, including a bean that failed to parse, uses the text popup.
                if (TextUtils.equals(type, "CUSTOM_ALERT")) {
                    MixPushHelper.parseNotification(message);
                    String systemNotifyBean = notification_obj.getString("data");
                    Activity activity = ActivityUtils.getTopActivity();
                    CustomAlertBean customAlertBean = JsonHelper.getInstance().fromJson(systemNotifyBean, CustomAlertBean.class);
                    if (customAlertBean != null && customAlertBean.getType() == 1) {
                        new SystemImagePopup(activity, customAlertBean).showPopupWindow();
                    } else {
                        new SystemNotifyPop(activity, customAlertBean).showPopupWindow();
                    }
                }

                if (TextUtils.equals(type, "BOMB_GIVE_POP")) {
                    String webInfo = notification_obj.getString("data");
                    BombGiveBean bombGiveBean = JsonHelper.getInstance().fromJson(webInfo, BombGiveBean.class);
                    if (bombGiveBean != null) {
                        BuyClubSuccessPopup4 bombGivePopup = new BuyClubSuccessPopup4(this, bombGiveBean);
                        bombGivePopup.showPopupWindow();
                    }
                }

                // ACTIVITY_ALERT and INVITE_ALERT read their payload from the parsed
                // NotificationBean content, not from the "data" field the other types use.
                if (TextUtils.equals(type, "ACTIVITY_ALERT")) {
                    NotificationBean imPushResBean = MixPushHelper.parseNotification(message);
                    String systemNotifyBean = imPushResBean.getContent();
                    ActivityAlertBean activityAlertBean = JsonHelper.getInstance().fromJson(systemNotifyBean, ActivityAlertBean.class);
                    new ActivityAlertPop(ActivityUtils.getTopActivity(), activityAlertBean).showPopupWindow();
                }

                if (TextUtils.equals(type, "GOTO_URL")) {
                    String dataUrl = notification_obj.getString("data");
                    WebLauncher.open(this, dataUrl, false);
                }

                if (TextUtils.equals(type, "CHAT_GUIDE")) {
                    sharedViewModel.setDialogVisible(true);
                }
                if (TextUtils.equals(type, "INVITE_ALERT")) {
                    NotificationBean imPushResBean = MixPushHelper.parseNotification(message);
                    String systemNotifyBean = imPushResBean.getContent();
                    ActivityAlertNewBean activityAlertBean = JsonHelper.getInstance().fromJson(systemNotifyBean, ActivityAlertNewBean.class);
                    new ActivityAlertPopNew(ActivityUtils.getTopActivity(), activityAlertBean).showPopupWindow();
                }

                // A new VIP popup is created only when none is already active, so repeated POP_VIP
                // pushes do not stack.
                if (TextUtils.equals(type, "POP_VIP")) {
                    MixPushHelper.parseNotification(message);
                    String systemNotifyBean = notification_obj.getString("data");
                    VipPopDtoBean vipPopDtoBean = JsonHelper.getInstance().fromJson(systemNotifyBean, VipPopDtoBean.class);
                    if (!BuyVipPopupWindow.hasActivePopup()) {
                        new BuyVipPopupWindow(ActivityUtils.getTopActivity(), null, "POP_VIP", vipPopDtoBean);
                    }
                }

                if (TextUtils.equals(type, "POP_LIKED")) {
                    MixPushHelper.parseNotification(message);
                    String systemNotifyBean = notification_obj.getString("data");
                    VisitPopBean vipPopDtoBean = JsonHelper.getInstance().fromJson(systemNotifyBean, VisitPopBean.class);
                    new BuyVisitPGPopup(ActivityUtils.getTopActivity(), "POP_LIKED", vipPopDtoBean);
                }

                if (TextUtils.equals(type, "POP_VIP_VISITED_AVATARS")) {

                    NotificationBean imPushResBean = MixPushHelper.parseNotification(message);
                    String systemNotifyBean = imPushResBean.getContent();
                    VipVisitorAvatarBean visitorAvatarBean = JsonHelper.getInstance().fromJson(systemNotifyBean, VipVisitorAvatarBean.class);
                    if (visitorAvatarBean != null) {
                        VipVisitorAvatarPop visitorAvatarPop = new VipVisitorAvatarPop(this, visitorAvatarBean);
                        visitorAvatarPop.showPopupWindow();
                    }
                }

                if (TextUtils.equals(type, "POP_DISTINCT_VIP")) {
                    WebLauncher.open(this, "sjapp:/vip.discount.pop.html", false);
                }
                // Records the arrival time under "club_time" before showing the club popup, and
                // shows it only if no club popup is already showing.
                if (TextUtils.equals(type, "POP_CLUB")) {
                    long currentTime = System.currentTimeMillis();
                    AppPreferences.getInstance().putLong("club_time", currentTime);
                    MixPushHelper.parseNotification(message);
                    String webInfo = notification_obj.getString("data");
                    ActivatePopBean activatePopBean = JsonHelper.getInstance().fromJson(webInfo, ActivatePopBean.class);
                    Activity activity = ActivityUtils.getTopActivity();
                    if (!ClubPopupWindowNew.isClubPopupShowing()) {
                        new ClubPopupWindowNew(activity, activatePopBean);
                    }
                }
                // Iterates a copy of the registry, so dismissing a popup that changes the registry
                // does not disturb the loop.
                if (TextUtils.equals(type, "CLOSE_CLUB") && ClubPopupWindowNew.isClubPopupShowing()) {
                    for (PopupListener popupListener : new ArrayList<>(PopupRegistry.getAll())) {
                        if (popupListener instanceof ClubPopupWindowNew) {
                            ((ClubPopupWindowNew) popupListener).dismiss();
                        }
                    }
                }

                // The indexes 0, 1, 2, 4, 5, 18 and 30 are used below, so this array needs at
                // least 31 entries.
                String[] arrTypes = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
                // Matching is by substring, so it overlaps with the exact checks above.
                // "CHAT_GUIDE" both sets the dialog flag and opens a guide, and
                // "POP_VIP_VISITED_AVATARS" both shows the avatar popup and opens a guide. No
                // guide opens while the loading dialog is up.
                if (type != null && (type.contains("_GUIDE") || type.contains("VISITED_"))) {
                    if (!LoadingDialog.isShowing()) {
                        WebLauncher.showGuide(this, type, message);
                    }
                }

                // For the like/message types, the content is marked unread and saved before
                // anything is shown. Only when MixPushHelper.saveNotification returns true do
                // badges and popups follow.
                boolean codition = (TextUtils.equals(arrTypes[0], type) || TextUtils.equals(arrTypes[1], type) || TextUtils.equals(arrTypes[2], type) || TextUtils.equals(arrTypes[30], type));
                boolean activationCodition = TextUtils.equals(type, arrTypes[18]); //激活码
                if (codition) {
                    NotificationBean imPushResBean = MixPushHelper.parseNotification(message);
                    String systemNotifyBean = imPushResBean.getContent();
                    PushContentBean likeMessageBean = JsonHelper.getInstance().fromJson(systemNotifyBean, PushContentBean.class);
                    likeMessageBean.setRead(false);
                    systemNotifyBean = JsonHelper.getInstance().toJson(likeMessageBean);
                    imPushResBean.setContent(systemNotifyBean);
                    if (MixPushHelper.saveNotification(imPushResBean)) {
                        imPushResBean.getContent();
                        // The like badge is updated when the bean's type is the index-1 type, or
                        // when the incoming type is not the index-30 type. For example, an
                        // index-30 notification whose bean type is index 0 leaves the badge alone.
                        if (TextUtils.equals(arrTypes[1], likeMessageBean.getType())
                                || !TextUtils.equals(arrTypes[30], type)) {
                            String likedNewNum = likeMessageBean.getLikedNewNum();
                            if (!TextUtils.isEmpty(likedNewNum)) {
                                // likedNewNum must be a decimal integer, since parseInt throws
                                // otherwise, and only a positive count changes the badge.
                                int num = Integer.parseInt(likedNewNum);
                                if (num > 0) {
                                    setLikeBadgeCount(num);
                                    if (messageTabActive) {
                                        sharedViewModel.setLikeVisible(true);
                                    }
                                }
                            }
                        }
                        boolean minePushCondition = likeMessageBean.isMyRedFlag();
                        setMineRedVisible(minePushCondition);
                        if (TextUtils.equals(arrTypes[1], likeMessageBean.getType()) ||
                                TextUtils.equals(arrTypes[2], likeMessageBean.getType()) ||
                                TextUtils.equals(arrTypes[30], type)) {
                            if (fragments != null && fragments.size() > 3) {
                                if (fragments.get(2) != null) {
                                    Fragment fragment = fragments.get(2);
                                    if (fragment instanceof ChatFragmentMvvm) {
                                    }
                                }
                            }

                        } else {
                            if (fragments != null && fragments.size() > 3) {
                                if (fragments.get(2) != null) {
                                    Fragment fragment = fragments.get(2);
                                    if (fragment instanceof ChatFragmentMvvm) {
                                    }
                                }
                            }
                        }
                        // Beans of the index-1, 2 or 30 types are batched. Each arrival cancels
                        // the pending timer and schedules a new one 2000 ms later, so a burst is
                        // shown once, 2 s after its last item. For example, arrivals at 0 s, 1.5 s
                        // and 3 s are all shown at 5 s.
                        if (TextUtils.equals(arrTypes[1], likeMessageBean.getType()) ||
                                TextUtils.equals(arrTypes[2], likeMessageBean.getType()) ||
                                TextUtils.equals(arrTypes[30], likeMessageBean.getType())) {
                            pendingPushList.add(likeMessageBean);
                            // 2 秒内连续到达的推送合并后再弹出
                            TimerTask task = new TimerTask() {
                                // Timer tasks run on the Timer's own background thread, so popup
                                // creation is moved to the UI thread.
                                public void run() {
                                    runOnUiThread(new Runnable(){
                                        public void run(){
                                            // More than 5 batched items give one popup that shows
                                            // the last item and carries the whole list; 5 or fewer
                                            // give one popup each. For example, 6 items give one
                                            // popup and 5 items give five.
                                            if (pendingPushList != null && pendingPushList.size() > 5) {
                                                Activity activity = ActivityUtils.getTopActivity();
                                                // While the club popup shows, popups appear even
                                                // over a chat screen. Otherwise a chat screen gets
                                                // none, and the other user's home screen gets one
                                                // anchored to this activity.
                                                if (ClubPopupWindowNew.isClubPopupShowing()) {
                                                    MessageNewPopup messagePopupWindow = new MessageNewPopup(activity);
                                                    messagePopupWindow.showNotification("", pendingPushList.get(pendingPushList.size() - 1), pendingPushList);
                                                    messagePopupWindow.showPopupWindow();
                                                } else if (!(activity instanceof NimP2PMessageActivity)) {
                                                    MessageNewPopup messagePopupWindow = new MessageNewPopup(activity);
                                                    messagePopupWindow.showNotification("", pendingPushList.get(pendingPushList.size() - 1), pendingPushList);
                                                    messagePopupWindow.showPopupWindow();
                                                }
                                            } else {
                                                for (PushContentBean bean : pendingPushList) {
                                                    Activity activity = ActivityUtils.getTopActivity();
                                                    if (ClubPopupWindowNew.isClubPopupShowing()) {
                                                        MessageNewPopup messagePopupWindow = new MessageNewPopup(activity);
                                                        messagePopupWindow.showNotification("", bean, null);
                                                        messagePopupWindow.showPopupWindow();
                                                    } else {
                                                        Log.e("TAG", "activity==" + activity);
                                                        if (activity instanceof NimP2PMessageActivity) {
                                                        } else if (activity instanceof UserHomeOtherMvvmActivity) {
                                                            MessageNewPopup messagePopupWindow = new MessageNewPopup(MainActivity.this);
                                                            messagePopupWindow.showNotification("", bean, null);
                                                            messagePopupWindow.showPopupWindow();
                                                        } else {
                                                            MessageNewPopup messagePopupWindow = new MessageNewPopup(activity);
                                                            messagePopupWindow.showNotification("", bean, null);
                                                            messagePopupWindow.showPopupWindow();
                                                        }
                                                    }
                                                }
                                            }
                                            // Cleared after every flush, so the next burst starts
                                            // empty.
                                            pendingPushList.clear();
                                        }
                                    });
                                }
                            };
                            // Cancelling discards the scheduled flush and ends that Timer's
                            // thread; only the newest Timer stays referenced, so onDestroy can
                            // cancel it.
                            if (pushTimer != null) {
                                pushTimer.cancel();
                                pushTimer = null;
                            }
                            pushTimer = new Timer();
                            pushTimer.schedule(task, 2000);
                        } else if (likeMessageBean.isTopNotify()) {
                            Activity activity = ActivityUtils.getTopActivity();
                            if (ClubPopupWindowNew.isClubPopupShowing()) {
                                MessageNewPopup messagePopupWindow = new MessageNewPopup(activity);
                                messagePopupWindow.showNotification(imPushResBean.getFromAccount(), likeMessageBean, null);
                                messagePopupWindow.showPopupWindow();
                            } else if (activity instanceof NimP2PMessageActivity) {
                                return;
                            } else {
                                MessageNewPopup messagePopupWindow = new MessageNewPopup(activity);
                                messagePopupWindow.showNotification(imPushResBean.getFromAccount(), likeMessageBean, null);
                                messagePopupWindow.showPopupWindow();
                            }
                        }
                    }
                } else if (TextUtils.equals(type, arrTypes[4])) {
                } else if (TextUtils.equals(type, arrTypes[5])) {
                    // Hands the club notification to MixPushHelper and records the same
                    // "club_time" stamp as POP_CLUB.
                    MixPushHelper.handleClubNotify();
                    long currentTime = System.currentTimeMillis();
                    AppPreferences.getInstance().putLong("club_time", currentTime);
                } else if (activationCodition) {
                    // The activation type reads its message from the whole notification content,
                    // not from a "data" field.
                    NotifyPopMsgBean notifyPopMsgBean = JsonHelper.getInstance().fromJson(message.getContent(), NotifyPopMsgBean.class);
                    if (notifyPopMsgBean != null) {
                        MixPushHelper.showPopMessage(notifyPopMsgBean.getPopMsg());
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e("TAGG", e.getMessage());
        }
    }

    /**
     * Batching timer for pendingPushList; replaced on each batched arrival and cancelled in
     * onDestroy.
     */
    public Timer pushTimer = null;

    /**
     * Click handling for the bar; onTabClick returns false on every path.
     */
    public EasyNavigationBar.OnTabClickListener tabClickListener = new EasyNavigationBar.OnTabClickListener() {
        @Override
        public boolean onTabSelect(View view, int position) {
            return false;
        }

        @Override
        public boolean onTabClick(View view, int position, EasyNavigationBar bar) {
            // currentTab is updated before any check, so it changes even when the method returns
            // early. What each position means depends on showTopic: with it, 2 is like and 3 is
            // message; without it, 2 is message and 3 is mine. Every branch that passes its
            // fragment type check ends by asking for the see-me popup.
            currentTab = position;
            if (position == 0) {
                if (!(fragments.get(0) instanceof MainFragmentMvvm)) {
                    return false;
                }
                sharedViewModel.setTipVisible(false);
            } else if (position == 1) {
                Fragment fragment = fragments.get(1);
                if (!showTopic) {
                    sharedViewModel.setTipVisible(false);
                    return false;
                }
                if (!(fragment instanceof MedalFragment2)) {
                    return false;
                }
                sharedViewModel.setTipVisible(false);
                ((MedalFragment2) fragment).refreshData();
            } else if (position == 2) {
                // With the topic tab, position 2 is the like tab; its tip is hidden and it returns
                // before the see-me popup.
                if (showTopic) {
                    sharedViewModel.setTipVisible(false);
                    return false;
                }
                if (!(fragments.get(2) instanceof ChatFragmentMvvm)) {
                    return false;
                }
                // Opening the message tab advances the first-purchase flags and hides the avatar;
                // the bomb icon stays if bombPop is set.
                checkFirstPaySuccess();
                showHeadImage(false, null);
            } else if (position == 3) {
                if (showTopic) {
                    if (!(fragments.get(3) instanceof ChatFragmentMvvm)) {
                        return false;
                    }
                    checkFirstPaySuccess();
                    showHeadImage(false, null);
                } else {
                    sharedViewModel.setTipVisible(false);
                    if (!(fragments.get(3) instanceof MineFragment3)) {
                        return false;
                    }
                    checkFirstPaySuccess();
                }
            } else if (position == 4) {
                Fragment fragment = fragments.get(4);
                sharedViewModel.setTipVisible(false);
                if (!(fragment instanceof MineFragment3)) {
                    return false;
                }
                checkFirstPaySuccess();
            } else {
                return false;
            }
            showSeeMePopup();
            return false;
        }
    };

    /**
     * Marks the first splash as done in the "magnify_class" preferences, then applies the launch
     * intent with isNewIntent false, so no message sub-tab is chosen.
     */
    @Override
    public void initListener() {
        AppPreferences.getInstance("magnify_class").putBoolean("key_first_splash", false);
        handleIntent(getIntent(), false);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-delivered intents pass true, which lets handleIntent also pick a message sub-tab.
        handleIntent(intent, true);
    }

    public int getCurrentTab() {
        return currentTab;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The notification observer is registered right after the base setup and stays active
        // until onDestroy unregisters it.
        super.onCreate(savedInstanceState);
        observeCustomNotifications(true);//自定义通知
        SdkInitializer.init(this);
        // A non-null saved state means the activity is being recreated; the splash screen is
        // started in a fresh task, and the clear-task flag removes the existing task's activities.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        sharedViewModel = (SharedViewModel) getViewModel(SharedViewModel.class);//fragment共享的viewModel

        uriResolver = new UriResolver();
        pathResolver = new PathResolver(this);
        imageUploader = new VideoVerifyPresenter(this);
        // initNavigationBar runs only after initFragments has produced a non-empty list, because
        // the bar takes its fragment list from it.
        initFragments(savedInstanceState);
        if (fragments != null && fragments.size() != 0) {
            initNavigationBar();
        }

        // Ties the billing repository's observer to this activity's lifecycle.
        LifecycleObserver billingObserver = ((MyApplication) getApplication()).billingHolder.purchaseRepository.getLifecycleObserver();
        getLifecycle().addObserver(billingObserver);

        WebLauncher.track("NOTIFY_SWITCH", isNotificationEnabled() ? "ON" : "OFF", "","");

        // Routes shared LiveData into this activity. A true refreshing value triggers the
        // visit-popup check, a badge-number value is used as a tab index, a network-error value
        // drives the bomb icon, and a photo-visible value sets messageTabActive.
        sharedViewModel.getRefreshing().observe(this, this::setMessageBadgeCountCheck);
        sharedViewModel.getBadgeNumber().observe(this, this::selectTab);
        sharedViewModel.getNetworkError().observe(this, this::showMessageHeadIcon);
        sharedViewModel.getPhotoVisible().observe(this, this::setMessageTabActive);

        // The horizontal biases place each badge and the head icon over its tab as a fraction of
        // the layout width. They move right in the five-tab layout, where the message tab is
        // fourth rather than third.
        if(showTopic) {
            // 1. 创建 ConstraintSet 对象
            ConstraintSet constraintSet = new ConstraintSet();
            // 2. 将 ConstraintLayout 的布局信息克隆到 ConstraintSet
            constraintSet.clone(ctContianer);
            // 3. 修改目标 View 的 Bias

            constraintSet.setHorizontalBias(tvMsgCountShow.getId(), 0.74f);
            constraintSet.setHorizontalBias(tvRed.getId(), 0.765f);
            constraintSet.setHorizontalBias(tvLikeNum.getId(), 0.54f);
            constraintSet.setHorizontalBias(ivHead.getId(), 0.72f);
            // 4. 将修改后的 ConstraintSet 应用到 ConstraintLayout
            constraintSet.applyTo(ctContianer);
        } else {
            // 1. 创建 ConstraintSet 对象
            ConstraintSet constraintSet = new ConstraintSet();
            // 2. 将 ConstraintLayout 的布局信息克隆到 ConstraintSet
            constraintSet.clone(ctContianer);
            // 3. 修改目标 View 的 Bias

            constraintSet.setHorizontalBias(tvMsgCountShow.getId(), 0.665f);
            constraintSet.setHorizontalBias(tvRed.getId(), 0.665f);
            constraintSet.setHorizontalBias(tvLikeNum.getId(), 0.42f);
            constraintSet.setHorizontalBias(ivHead.getId(), 0.64f);
            // 4. 将修改后的 ConstraintSet 应用到 ConstraintLayout
            constraintSet.applyTo(ctContianer);
        }


        // Preloads the popup background image into Glide's caches, ahead of the VIP popup's load
        // of the same image.
        Glide.with(this)
                .load(MyApplication.getPopupImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload()
        ;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video player while the screen is in the background.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the club popup is showing, its recent messages are refreshed on every resume.
        if (ClubPopupWindowNew.isClubPopupShowing()) {
            ClubPopupWindowNew.queryRecentMessages();
        }
        // Runs on every resume, so the bomb icon follows the server each time the screen returns.
        requestBombPop();
    }

    @Override
    public void onDestroy() {
        // Releases video and image memory, and unregisters the same observer instance registered
        // in onCreate.
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        Glide.get(this).clearMemory();
        observeCustomNotifications(false);
        ClubPopupWindowNew.removeFromStack();
        // Cancelling the timer keeps a pending batch from creating popups after the activity is
        // gone.
        if (pushTimer != null) {
            pushTimer.cancel();
            pushTimer = null;
        }
        if (worker != null) {
            worker.interrupt();
        }
    }

    /**
     * Interrupted in onDestroy when set.
     */
    public Thread worker;

    /**
     * 选中 Tab
     */
    public void selectTab(int position) {
        // Index 4 is folded to 3, and anything else outside 0..3 is ignored. For example, 4
        // becomes 3, while 5 or -1 does nothing.
        if (position == 4) {
            position = position - 1;
        }
        if (position < 0 || position > 3) {
            return;
        }

        currentTab = position;
        navigationBar.selectTab(position, false);
        Log.e("TAGG", "position:  " + position);

    }

    /**
     * true shows the given avatar with no click action. false shows the bomb icon again when
     * bombPop is set, and otherwise hides the icon.
     */
    public void showHeadImage(boolean isShow, String avatar) {
        if (isShow) {
            ivHead.setVisibility(View.VISIBLE);
            ivHead.setOnClickListener(null);
            ivHead.setClickable(false);
            AppPreferences.getInstance().getBoolean("key_login_visit_other_right", false);
            // The avatar is loaded from disk cache when possible and without a fade animation.
            GlideApp.with(this)
                    .load(avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .into(ivHead);
        } else if (bombPop != null) {
            showMessageHeadIcon(true);
        } else {
            ivHead.setVisibility(View.GONE);
        }
    }


    /**
     * Counts over 99 show "99+" in a wrap-content pill with 4dp horizontal and 2dp vertical
     * padding; 1..99 use a fixed 16dp circle; 0 or less hides the badge. The layout is changed
     * only when its size differs. For example, 150 shows "99+", 7 shows "7" in the circle, and 0
     * hides it.
     */
    public void setLikeBadgeCount(int count) {
        if (count > 99) {
            ViewGroup.LayoutParams layoutParams = tvLikeNum.getLayoutParams();
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int padding = DensityUtils.dp2px(this, 4.0);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvLikeNum.setPadding(padding, DensityUtils.dp2px(this, 2.0), padding, DensityUtils.dp2px(this, 2.0));
                tvLikeNum.setBackgroundResource(R.drawable.round_bg_unread_badge);
                tvLikeNum.setLayoutParams(layoutParams);
            }
            tvLikeNum.setText("99+");
            tvLikeNum.setVisibility(View.VISIBLE);

        } else if (count > 0) {
            int size = getResources().getDimensionPixelSize(R.dimen.dp_16);
            ViewGroup.LayoutParams layoutParams = tvLikeNum.getLayoutParams();
            if (layoutParams.width != size || layoutParams.height != size) {
                layoutParams.width = size;
                layoutParams.height = size;
                tvLikeNum.setPadding(0, 0, 0, 0);
                tvLikeNum.setBackgroundResource(R.drawable.circle_bg_unread_badge);
                tvLikeNum.setLayoutParams(layoutParams);
            }
            tvLikeNum.setText(String.valueOf(count));
            tvLikeNum.setVisibility(View.VISIBLE);
        } else {
            tvLikeNum.setVisibility(View.GONE);
        }
    }

    /**
     * Same sizing as the like badge, with a negative count showing only the 7dp dot. For example,
     * 120 shows "99+", 3 shows "3", 0 hides both views, and -1 shows the dot alone.
     */
    public void setMessageBadgeCount(int count) {
        if (count > 99) {
            ViewGroup.LayoutParams layoutParams = tvMsgCountShow.getLayoutParams();
            if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                int padding = DensityUtils.dp2px(this, 4.0);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tvMsgCountShow.setPadding(padding, DensityUtils.dp2px(this, 2.0), padding, DensityUtils.dp2px(this, 2.0));
                tvMsgCountShow.setBackgroundResource(R.drawable.round_bg_unread_badge);
                tvMsgCountShow.setLayoutParams(layoutParams);
            }
            tvMsgCountShow.setText("99+");
            tvMsgCountShow.setVisibility(View.VISIBLE);
            tvRed.setVisibility(View.GONE);
        } else if (count > 0) {
            int size = getResources().getDimensionPixelSize(R.dimen.dp_16);
            ViewGroup.LayoutParams layoutParams = tvMsgCountShow.getLayoutParams();
            if (layoutParams.width != size || layoutParams.height != size) {
                layoutParams.width = size;
                layoutParams.height = size;
                tvMsgCountShow.setPadding(0, 0, 0, 0);
                tvMsgCountShow.setBackgroundResource(R.drawable.circle_bg_unread_badge);
                tvMsgCountShow.setLayoutParams(layoutParams);
            }
            tvMsgCountShow.setText(String.valueOf(count));
            tvMsgCountShow.setVisibility(View.VISIBLE);
            tvRed.setVisibility(View.GONE);
        } else if (count >= 0) {
            tvMsgCountShow.setVisibility(View.GONE);
            tvRed.setVisibility(View.GONE);
        } else {
            // 负数只显示小红点
            int size = getResources().getDimensionPixelSize(R.dimen.dp_size_7);
            ViewGroup.LayoutParams layoutParams = tvRed.getLayoutParams();
            if (layoutParams.width != size || layoutParams.height != size) {
                layoutParams.width = size;
                layoutParams.height = size;
                tvRed.setBackgroundResource(R.drawable.circle_bg_unread_badge);
                tvRed.setLayoutParams(layoutParams);
            }
            tvMsgCountShow.setVisibility(View.GONE);
            tvRed.setText("");
            tvRed.setVisibility(View.VISIBLE);
        }
    }

    //公开设置小红点
    public void setMessageRedVisible(boolean visible) {
        // The dot's text is cleared so only its background shows.
        if (visible) {
            tvRed.setText("");
            tvRed.setVisibility(View.VISIBLE);
        } else {
            tvRed.setVisibility(View.GONE);
        }
    }

    public void setMineRedVisible(boolean visible) {
        tvActMainMineRed.setVisibility(View.GONE);
    }

    /**
     * The bomb icon offers the user's message bomb: a tap opens it (MessageBoomUseingPop).
     */
    private void showMessageHeadIcon(Boolean visible) {
        // false does nothing here; the icon is hidden only through showHeadImage. A tap opens the
        // bomb popup with the current bombPop.
        if (visible) {
            ivHead.setVisibility(View.VISIBLE);
            ivHead.setImageResource(R.mipmap.icon_message_boom_rec);
            ivHead.setOnClickListener(v -> showBombPop());
        }
    }

    /**
     * While the user has a message bomb, the server sends the criteria it is offered with
     * (LuyaApi.getBombPop) and the message head icon shows the bomb, also where the icon's place
     * is cleared of a message's avatar; once the server has none, the icon goes. Asked at each
     * resume and when the bomb popup closes.
     */
    private void requestBombPop() {
        // Sends an empty parameter map. On success with data it stores the bean and posts true to
        // the shared network-error LiveData, which the onCreate observer routes to
        // showMessageHeadIcon. Otherwise, and only if a bean was held, it clears it and calls
        // showHeadImage(false, null), which then hides the icon. Errors leave the state unchanged.
        ApiClient.getService().getBombPop(ApiClient.createBody(new HashMap<>()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<MessageBombPopBean>>() {
                    @Override
                    public void onNext(ResultResponse<MessageBombPopBean> response) {
                        if (response.code == ExceptionUtils.CODE_SUCCESS && response.data != null) {
                            bombPop = response.data;
                            sharedViewModel.setNetworkError(true);
                        } else if (bombPop != null) {
                            bombPop = null;
                            showHeadImage(false, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Overrides onDismiss so that closing the popup asks the server again, letting the icon
     * disappear once the bomb is gone.
     */
    private void showBombPop() {
        MessageBoomUseingPop pop = new MessageBoomUseingPop(this) {
            @Override
            public void onDismiss() {
                super.onDismiss();
                requestBombPop();
            }
        };
        pop.bindFilter(bombPop);
        pop.showPopupWindow();
    }

    /**
     * A true value from the shared refreshing LiveData asks the application to check whether the
     * visit popup should appear.
     */
    private void setMessageBadgeCountCheck(Boolean isMessageTabIndex) {
        if (isMessageTabIndex) {
            MyApplication.checkVisitPopup(this);
        }
    }
}
