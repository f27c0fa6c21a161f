/*
 * Decides where the app goes at launch and sends it there. onCreate and initData check the task
 * and any deep link, then handleIntent picks one of three paths: a chat notification, a push
 * message, or a normal launch. A normal launch checks the stored first-run flag and account id,
 * then either opens SplashLoginActivity or runs the presenter round trip (requestSplash, then
 * onSplashResult, then login, then onLoginResult). The two notification paths call ApiClient
 * directly, chaining initSplash into checkUserSession. All paths store the returned user flags in
 * AppPreferences and use the shared fields gotoUrl, linkAccountId, linkVipStatus and hadJumped to
 * choose the next screen. On failure an error card is shown, and its retry button restarts the
 * normal route.
 */
package com.galbelix.luya.ui.splash.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;

import oc.ApiClient;

import butterknife.BindView;

import chat.ChatConfigHolder;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.SplashResult;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.account.activity.CreatAccountIdActivity;
import com.galbelix.luya.ui.account.activity.SexAgeAndNameActivity;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebLauncher;

import app.config.AppConstants;

import contract.SplashContract;

import io.reactivex.disposables.Disposable;

import storage.ObjectPreferenceWriter;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import me.jessyan.autosize.internal.CancelAdapt;

import chat.NotificationSender;

import okhttp3.RequestBody;

import util.BoolParser;

import presenter.SplashPresenterImpl;

import io.reactivex.schedulers.Schedulers;

import nim.ScreenAwakeHelper;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;
import com.galbelix.luya.library.http.ExceptionUtils;

/**
 * Also implements CancelAdapt, the AutoSize marker that leaves this screen out of that library's
 * screen-size adaptation.
 */
public class SplashActivity extends BaseCustomActivity implements SplashContract.SplashView, CancelAdapt {

    /**
     * The network-error card. It is hidden whenever routing proceeds and shown by showLoadError or
     * showRetryError. initView fills in its icon and texts.
     */
    @BindView(R.id.cv_empty)
    public CardView ctl_item_card_container;
    @BindView(R.id.iv_splash_ad)
    public ImageView ivSplashAd;
    @BindView(R.id.iv_item_card_error_icon)
    public ImageView iv_item_card_error_icon;
    @BindView(R.id.tv_item_card_error_btn)
    public TextView tv_item_card_error_btn;
    @BindView(R.id.tv_item_card_error_desc)
    public TextView tv_item_card_error_desc;
    @BindView(R.id.tv_item_card_error_sub_desc)
    public TextView tv_item_card_error_sub_desc;
    /**
     * Created only in startPresenterFlow and stays null until then. onSplashResult calls it, which
     * works because the presenter is built before requestSplash is issued.
     */
    public SplashContract.SplashPresenter presenter;
    /**
     * Target page handed to MainActivity as the "gotoUrl" extra. It comes from the launch intent
     * extra, the notification intent extra, or the nested push payload, whichever path ran.
     */
    private String gotoUrl;
    /**
     * Both link fields are read from deep-link query parameters in initData and consumed by
     * gotoMainOrNotify.
     */
    private String linkAccountId;
    private String linkVipStatus;
    /**
     * Set to true after MainActivity has been started from the chat-notification path or
     * gotoMainWithPosition. It is reset in onCreate and onRestart, and gotoMainOrNotify does
     * nothing while it is true.
     */
    private boolean hadJumped = false;

    /**
     * Picks the entry path. The chat-notification extra is checked before the push test, so an
     * intent that matches both takes the notification path. Returns false only for a null intent.
     */
    @RequiresApi(api = 28)
    private boolean handleIntent(Intent intent) {
        Log.d("TAGG", "intent=" + intent);
        if (intent == null) {
            return false;
        }

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            Log.d("TAGG", "intent=parseNotifyIntent");
            handleNotifyIntent(intent);
        } else if (NIMClient.getService(MixPushService.class).isFCMIntent(intent)) {
            Log.d("TAGG", "intent=parseFCMNotifyIntent");
            // The push payload string is parsed further in handleFcmNotify to recover gotoUrl.
            String payload = NIMClient.getService(MixPushService.class).parseFCMPayload(intent);
            handleFcmNotify(payload);
        } else {
            Log.d("TAGG", "intent=parseNormalIntent");
            handleNormalIntent(intent);
        }
        return true;
    }

    /**
     * Hides the error card first, so a retry from the error state clears it. Opens the login
     * screen when the first-splash flag is still true (its default when absent) or no account id
     * is stored; otherwise it asks the server through the presenter.
     */
    @RequiresApi(api = 28)
    private void checkLoginAndRoute() {
        ctl_item_card_container.setVisibility(View.GONE);
        AppPreferences splashPreferences = AppPreferences.getInstance("magnify_class");
        boolean firstSplash = splashPreferences.getBoolean("key_first_splash", true);
        // The install flag is read under a key built by AppConstants and defaults to true. It is
        // cleared only on the login route. For example, a fresh install with no stored values goes
        // to login and the flag is stored as false.
        String installKey = AppConstants.buildInstallNewApkKey();
        boolean installNewApk = splashPreferences.getBoolean(installKey, true);
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        if (firstSplash || TextUtils.isEmpty(accountId)) {
            if (installNewApk) {
                splashPreferences.putBoolean(installKey, false);
            }
            // finish() removes the splash screen, so pressing back from the login screen does not
            // return here.
            Intent intent = new Intent(SplashActivity.this, SplashLoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            startPresenterFlow();
        }
    }

    /**
     * A new presenter is created on every call, including each retry. Its results come back
     * through onSplashResult and onLoginResult.
     */
    private void startPresenterFlow() {
        presenter = new SplashPresenterImpl(this, this);
        presenter.requestSplash();
    }

    /**
     * On API 24 and above the first entry of the user's locale list is used; older devices fall
     * back to Locale.getDefault(). The value is sent as language and country joined by an
     * underscore, for example "en_US", or "en_" when no country is set.
     */
    private void saveLocalLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        WebLauncher.track("LOCAL_LANGUAGE", locale.getLanguage() + "_" + locale.getCountry(), "", "");

    }

    /**
     * Handles entry from a single chat notification. It loads the splash config on the io thread
     * and handles the result on the main thread, then checks the stored session the same way. On
     * success with a finished profile it uses the first message's session id to send a
     * notification response and opens MainActivity. The list must hold at least one message.
     */
    private void loadMessageNotifyAndLogin(ArrayList<IMMessage> message) {//通過notify進入
        ApiClient.getService().initSplash(ApiClient.createSplashBody(this)).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<ResultResponse<SplashResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultResponse<SplashResult> result) {
                ctl_item_card_container.setVisibility(View.GONE);
                handleSplashResult(result.code, result.data);
                if (result.data != null) {
                    MyApplication.setYunxinAppKey(result.data.getYunxinAppKey());
                }
                Log.e("TAGG", "SPLASHinit");
                saveLocalLanguage();
                // Empty ids are left out of the request, while "login" is always "true". For
                // example, accountId "123" with an empty sessionId sends {accountId=123,
                // login=true}.
                HashMap<String, String> accountMap = new HashMap<>();
                String accountId = AppPreferences.getInstance().getString("key_login_accountId");
                String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
                if (!StringUtils.isEmpty(accountId)) {
                    accountMap.put("accountId", accountId);
                }
                if (!StringUtils.isEmpty(sessionId)) {
                    accountMap.put("sessionId", sessionId);
                }
                accountMap.put("login", "true");
                final RequestBody login_param = ApiClient.createBody(accountMap);
                ApiClient.getService().checkUserSession(login_param).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultResponse<User> resultResponse) {
                        // Success needs both the success code and non-null data. Any other reply
                        // wipes the stored login and returns to the login screen.
                        if (resultResponse.code == ExceptionUtils.CODE_SUCCESS && resultResponse.data != null) {
                            ctl_item_card_container.setVisibility(View.GONE);
                            AppPreferences.getInstance().putString("key_login_user_video_status", resultResponse.data
                                    .getVideoAuthStatus());
                            boolean userDataFinished = resultResponse.data.isFinished();
                            AppPreferences.getInstance().putBoolean("key_login_user_data_finish", userDataFinished);
                            // BoolParser gets false as its second argument for the visit right,
                            // and true for the two nearby flags.
                            boolean visitRight = BoolParser.parse(resultResponse.data.getCheckVisited
                                    (), false);
                            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", visitRight);
                            boolean showNearBy = BoolParser.parse(resultResponse.data.getShowNearBy
                                    (), true);
                            boolean nearByFocus = BoolParser.parse(resultResponse.data
                                    .getNearByFocus(), true);
                            AppPreferences.getInstance().putBoolean("key_is_show_nearby", showNearBy);
                            AppPreferences.getInstance().putBoolean("key_nearby_focus", nearByFocus);
                            AppPreferences.getInstance().putBoolean("key_is_show_mine_red", resultResponse.data
                                    .isShowMineRedBrage());
                            AppPreferences.getInstance().putBoolean("key_is_show_message_red", resultResponse.data
                                    .isShowMsgRedBrage());
                            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", resultResponse.data
                                    .isCheckVipPop());
                            AppPreferences.getInstance().putBoolean("key_is_show_club_pop", resultResponse.data
                                    .isCheckClubPop());
                            AppPreferences.getInstance().putInt("key_show_nogps_type", resultResponse.data
                                    .getShowNoGpsType());
                            AppPreferences.getInstance().putBoolean("key_is_show_topic", resultResponse.data
                                    .isShowTopic());
                            // The inner write call uses the key "likeVisitedGotoUrl" and returns
                            // the preferences object. The outer call uses it with "likedGotoUrl"
                            // and also returns it. Then "visitedGotoUrl" is stored from the notify
                            // URL's like-visited getter.
                            ObjectPreferenceWriter.write(resultResponse.data, ObjectPreferenceWriter
                                    .write(resultResponse.data, AppPreferences.getInstance(),
                                            "likeVisitedGotoUrl"), "likedGotoUrl")
                                    .putString("visitedGotoUrl", resultResponse.data.getNotifyGotoUrl()
                                            .getLikeVisitedGotoUrl());
                            if (userDataFinished) {
                                String sex = resultResponse.data.getSex();
                                // The sex is stored only when it equals the first or second entry
                                // of the SexEnum array; any other value leaves the stored sex as
                                // it was.
                                String[] sexArray = getResources().getStringArray(R.array
                                        .SexEnum);
                                if (TextUtils.equals(sex, sexArray[0]) || TextUtils.equals(sex,
                                        sexArray[1])) {
                                    AppPreferences.getInstance().putString("key_login_account_sex", sex);
                                }
                                AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(),
                                        resultResponse.data.getCheckClubMember());
                                AppPreferences.getInstance().putString("key_login_head", resultResponse.data
                                        .getAvatarGif());
                                ChatConfigHolder.getInstance().setVideoChat(resultResponse.data.getVideoChat());
                                // The message's session id is the account the notification
                                // response is sent for.
                                String accountId = message.get(0).getSessionId();
                                new NotificationSender(SplashActivity.this, accountId).setType
                                        ("ReceiveNotificationResponse").send();
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(intent);
                                hadJumped = true;
                            } else {
                                // A regType of 1, also the default when it is absent, opens the
                                // name and age form; any other value opens the account-id screen.
                                if (AppPreferences.getInstance().getInt("regType", 1) == 1) {
                                    com.blankj.utilcode.util.ActivityUtils.startActivity(SexAgeAndNameActivity.class);
                                } else {
                                    com.blankj.utilcode.util.ActivityUtils.startActivity(CreatAccountIdActivity.class);
                                }
                            }
                            // Runs after both the finished and unfinished branches, so the splash
                            // closes whichever screen was opened.
                            finish();
                        } else {
                            clearLoginAndGoLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A session-check failure shows the retry card. The retry runs
                        // checkLoginAndRoute, which takes the normal route and not this
                        // notification chain.
                        showRetryError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                // A failure loading the splash config shows the same card, wired to the load-error
                // retry.
                showLoadError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called by the presenter with the splash config. presenter.login("true") starts the session
     * check, whose reply arrives in onLoginResult.
     */
    @Override
    public void onSplashResult(ResultResponse<SplashResult> result) {
        ctl_item_card_container.setVisibility(View.GONE);
        handleSplashResult(result.code, result.data);
        if (result.data != null) {
            MyApplication.setYunxinAppKey(result.data.getYunxinAppKey());
        }
        Log.e("TAGG", "SPLASHinit");
        presenter.login("true");
        saveLocalLanguage();
    }

    @Override
    public void onLoginResult(ResultResponse<User> resultResponse) {
        // Normal-path session reply. It stores the same user flags as the notification paths, plus
        // the liked count. A finished profile goes on to gotoMainOrNotify; an unfinished one goes
        // to profile setup; a failed reply clears the login.
        if (resultResponse.code == ExceptionUtils.CODE_SUCCESS && resultResponse.data != null) {
            ctl_item_card_container.setVisibility(View.GONE);
            AppPreferences.getInstance().putString("key_login_user_video_status", resultResponse.data
                    .getVideoAuthStatus());
            boolean userDataFinished = resultResponse.data.isFinished();
            AppPreferences.getInstance().putBoolean("key_login_user_data_finish", userDataFinished);
            boolean visitRight = BoolParser.parse(resultResponse.data.getCheckVisited(), false);
            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", visitRight);
            boolean showNearBy = BoolParser.parse(resultResponse.data.getShowNearBy(), true);
            boolean nearByFocus = BoolParser.parse(resultResponse.data.getNearByFocus(), true);
            AppPreferences.getInstance().putBoolean("key_is_show_nearby", showNearBy);
            AppPreferences.getInstance().putBoolean("key_nearby_focus", nearByFocus);
            AppPreferences.getInstance().putBoolean("key_is_show_mine_red", resultResponse.data
                    .isShowMineRedBrage());
            AppPreferences.getInstance().putBoolean("key_is_show_message_red", resultResponse.data
                    .isShowMsgRedBrage());
            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", resultResponse.data.isCheckVipPop());
            AppPreferences.getInstance().putBoolean("key_is_show_club_pop", resultResponse.data.isCheckClubPop());
            AppPreferences.getInstance().putInt("key_show_nogps_type", resultResponse.data.getShowNoGpsType());
            AppPreferences.getInstance().putBoolean("key_is_show_topic", resultResponse.data.isShowTopic());
            AppPreferences.getInstance().putString("key_visited_number", resultResponse.data.getLikedNewNum());

            // Same chained write as in the notification paths: the inner call returns the
            // preferences object that the outer call and putString then use.
            ObjectPreferenceWriter.write(resultResponse.data, ObjectPreferenceWriter.write(resultResponse
                    .data, AppPreferences.getInstance(), "likeVisitedGotoUrl"), "likedGotoUrl").putString
                    ("visitedGotoUrl", resultResponse.data.getNotifyGotoUrl()
                            .getLikeVisitedGotoUrl());
            if (userDataFinished) {
                String sex = resultResponse.data.getSex();
                String[] sexArray = getResources().getStringArray(R.array.SexEnum);
                if (TextUtils.equals(sex, sexArray[0]) || TextUtils.equals(sex, sexArray[1])) {
                    AppPreferences.getInstance().putString("key_login_account_sex", sex);
                }
                AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(), resultResponse.data
                        .getCheckClubMember());
                AppPreferences.getInstance().putString("key_login_head", resultResponse.data.getAvatarGif());

                ChatConfigHolder.getInstance().setVideoChat(resultResponse.data.getVideoChat());
                // gotoMainOrNotify chooses the screen using the deep-link fields and calls
                // finish() itself.
                gotoMainOrNotify();
            } else {
                if (AppPreferences.getInstance().getInt("regType", 1) == 1) {
                    com.blankj.utilcode.util.ActivityUtils.startActivity(SexAgeAndNameActivity.class);
                } else {
                    com.blankj.utilcode.util.ActivityUtils.startActivity(CreatAccountIdActivity.class);
                }
                // Only the unfinished branch finishes here, because the finished branch leaves
                // that to gotoMainOrNotify.
                finish();
            }
        } else {
            clearLoginAndGoLogin();
        }
    }


    /**
     * Shows the pre-filled error card. Setting the click listener replaces any earlier one, so
     * only the latest error's retry handler stays attached.
     */
    @RequiresApi(api = 28)
    @Override
    public void showLoadError(Throwable e) {
        ctl_item_card_container.setVisibility(View.VISIBLE);
        tv_item_card_error_btn.setOnClickListener(this :: onLoadErrorRetryClick);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * First, if the activity is not its task's root and was started as a launcher MAIN intent, it
     * closes so the existing task comes back. Then it reads deep-link data and dispatches the
     * intent.
     */
    @RequiresApi(api = 28)
    @Override
    public void initData(Bundle savedInstanceState) {
        Log.d("TAGG","task="+getTaskId());
        if (!isTaskRoot()) {
            Log.d("TAGG","isNotTaskRoot="+getTaskId());
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals
                        (action)) {
                    finish();
                    return;
                }
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                Log.d("TAGG","splash.uri="+uri.toString());
                String scheme = uri.getScheme();
                // Only links whose scheme equals the scheme_fdj string and whose scheme-specific
                // part contains "chat.p2p.html" set the link fields. For example, the query
                // parameters accountId=42 and vipStatus=true give linkAccountId "42" and
                // linkVipStatus "true". Missing parameters leave them null.
                if (TextUtils.equals(getString(R.string.scheme_fdj), scheme)) {
                    String ssp = uri.getSchemeSpecificPart();
                    if (!TextUtils.isEmpty(ssp) && ssp.contains("chat.p2p.html")) {
                        linkAccountId = uri.getQueryParameter("accountId");
                        linkVipStatus = uri.getQueryParameter("vipStatus");
                    }
                }
            }
            // Runs after the link fields are set, so the routing that follows can read them.
            handleIntent(intent);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initEvent() {

    }

    /**
     * Pre-fills the error card with the network-error icon, texts and retry label; the card stays
     * hidden until an error callback. INVISIBLE hides the splash ad image but keeps its layout
     * space.
     */
    @RequiresApi(api = 28)
    @Override
    public void initView() {
        ivSplashAd.setVisibility(View.INVISIBLE);
        iv_item_card_error_icon.setImageResource(R.mipmap.icon_net_error);
        tv_item_card_error_desc.setText(R.string.net_error);
        tv_item_card_error_sub_desc.setVisibility(View.VISIBLE);
        tv_item_card_error_sub_desc.setText(R.string.net_error_des);
        tv_item_card_error_btn.setText(R.string.retry);
    }

    @Override
    public boolean needEventBus() {
        return false;
    }

    /**
     * Shown when the session check fails. It uses the same card as showLoadError but a different
     * retry handler, and both handlers restart checkLoginAndRoute.
     */
    @RequiresApi(api = 28)
    @Override
    public void showRetryError(Throwable e) {
        ctl_item_card_container.setVisibility(View.VISIBLE);
        tv_item_card_error_btn.setOnClickListener(this :: onLoginErrorRetryClick);
    }

    /**
     * Both retry handlers restart the whole normal route from the stored-login check.
     */
    private void onLoginErrorRetryClick(View v) {
        checkLoginAndRoute();
    }

    private void onLoadErrorRetryClick(View v) {
        checkLoginAndRoute();
    }

    /**
     * Calls super.onCreate first. It returns early after finish() for a launcher MAIN intent that
     * reaches a task whose root is another activity, so screen-awake is not switched on then.
     * Otherwise it resets hadJumped, turns off swipe-back and sets ScreenAwakeHelper active.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("TAGG", "task=" + getTaskId());
        if (!isTaskRoot()) { //判断该Activity是不是任务空间的源Activity
            Log.d("TAGG", "isNotTaskRoot=" + getTaskId());
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals
                        (action)) {
                    finish();
                    return;
                }
            }
        }

        hadJumped = false;
        setSwipeBackEnable(false);
        ScreenAwakeHelper.setActive(true);
    }

    /**
     * Turns ScreenAwakeHelper off again, pairing with the true set in onCreate, and requests
     * portrait orientation.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenAwakeHelper.setActive(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns at once if a jump has already happened. Without a linked account or club membership,
     * it opens MainActivity with gotoUrl and clears linkAccountId. For a club member with a linked
     * account, VIP status only sends a notification response, while non-VIP status goes through
     * gotoMainWithPosition. For example, club "true", accountId "42" and vipStatus "false" open
     * MainActivity at position 2.
     */
    private void gotoMainOrNotify() {
        Log.d("TAGG", "isHadJumped = " + hadJumped);
        if (hadJumped) {
            return;
        }
        String clubMember = AppPreferences.getInstance().getString(AppConstants.buildClubMemberKey());
        boolean isClub = BoolParser.parse(clubMember, false);
        String accountId = linkAccountId;
        if (TextUtils.isEmpty(accountId) || !isClub) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("gotoUrl", gotoUrl);
            startActivity(intent);
            linkAccountId = null;
        } else {
            boolean isVip = BoolParser.parse(linkVipStatus, false);
            if (isVip) {//VIP
                new NotificationSender(this, accountId).setType("ReceiveNotificationResponse")
                        .send();
            } else {//非VIP
                gotoMainWithPosition();
            }
        }
        // The splash closes in every branch that gets past the hadJumped check.
        finish();
    }

    /**
     * The default tab is 2 when the stored club flag parses as true and 0 otherwise. Coming from
     * gotoMainOrNotify the flag is already true, so position 2 is chosen there.
     */
    private void gotoMainWithPosition() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.KEY_DEFAULT_POSITION, BoolParser.parse(AppPreferences.getInstance().getString(AppConstants.buildClubMemberKey())
                , false) ? 2 : 0);
        intent.putExtra("gotoUrl", gotoUrl);
        startActivity(intent);
        hadJumped = true;
        finish();
    }


    /**
     * Resets the jump guard when the activity comes back from stopped, so routing can run again.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        hadJumped = false;
    }

    /**
     * Plain launch. gotoUrl is null when the intent has no such extra, and then MainActivity gets
     * a null extra.
     */
    @RequiresApi(api = 28)
    private void handleNormalIntent(Intent intent) {//正常啟動入口
        gotoUrl = intent.getStringExtra("gotoUrl");
        Log.d("TAGG", "gotoUrl = " + gotoUrl);
        checkLoginAndRoute();
    }

    /**
     * A list with at most one message takes the direct notification chain; a null list or several
     * messages take the normal stored-login route.
     */
    @RequiresApi(api = 28)  //通過notify進入
    private void handleNotifyIntent(Intent intent) {
        gotoUrl = intent.getStringExtra("gotoUrl");
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra
                ("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && messages.size() <= 1) {
            Log.d("TAGG", "messages=nim");
            loadMessageNotifyAndLogin(messages);
        } else {
            checkLoginAndRoute();
            Log.d("TAGG", "messages=main");
        }
    }

    /**
     * The push payload is nested JSON three layers deep. The outer object's "FCMNotify" string
     * parses to an object whose "fcmField" string parses to an object holding "gotoUrl". Each
     * layer is checked for null before the next is read, and a missing layer leaves gotoUrl as it
     * was. It then runs the same config and session chain as the chat-notification path.
     */
    private void handleFcmNotify(String noticePayload) {
        Log.e("TAGG", "FCMNotify==" + noticePayload);

        Map<String, String> notifyMap = com.alibaba.fastjson.JSON.parseObject(noticePayload,
                Map.class);
        if (notifyMap != null) {
            String fcmNotify = notifyMap.get("FCMNotify");
            Map<String, String> fcmMap = com.alibaba.fastjson.JSON.parseObject(fcmNotify,
                    Map.class);
            if (fcmMap != null) {
                String fcmObj = fcmMap.get("fcmField");
                Map<String, String> fcmNoticeMap = com.alibaba.fastjson.JSON.parseObject(fcmObj,
                        Map.class);
                if (fcmNoticeMap != null) {
                    gotoUrl = fcmNoticeMap.get("gotoUrl");
                }
            }
        }
        Log.e("TAGG","gotoUrl=="+gotoUrl);
        ApiClient.getService().initSplash(ApiClient.createSplashBody(this)).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread()).subscribe(new Observer<ResultResponse<SplashResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResultResponse<SplashResult> result) {
                ctl_item_card_container.setVisibility(View.GONE);
                handleSplashResult(result.code, result.data);
                if (result.data != null) {
                    MyApplication.setYunxinAppKey(result.data.getYunxinAppKey());
                }
                Log.e("TAGG", "SPLASHinit");
                saveLocalLanguage();
                HashMap<String, String> accountMap = new HashMap<>();
                String accountId = AppPreferences.getInstance().getString("key_login_accountId");
                String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
                if (!StringUtils.isEmpty(accountId)) {
                    accountMap.put("accountId", accountId);
                }
                if (!StringUtils.isEmpty(sessionId)) {
                    accountMap.put("sessionId", sessionId);
                }
                accountMap.put("login", "true");
                final RequestBody login_param = ApiClient.createBody(accountMap);
                ApiClient.getService().checkUserSession(login_param).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultResponse<User> resultResponse) {
                        if (resultResponse.code == ExceptionUtils.CODE_SUCCESS && resultResponse.data != null) {
                            ctl_item_card_container.setVisibility(View.GONE);
                            AppPreferences.getInstance().putString("key_login_user_video_status", resultResponse.data
                                    .getVideoAuthStatus());
                            boolean userDataFinished = resultResponse.data.isFinished();
                            AppPreferences.getInstance().putBoolean("key_login_user_data_finish", userDataFinished);
                            boolean visitRight = BoolParser.parse(resultResponse.data.getCheckVisited
                                    (), false);
                            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", visitRight);
                            boolean showNearBy = BoolParser.parse(resultResponse.data.getShowNearBy
                                    (), true);
                            boolean nearByFocus = BoolParser.parse(resultResponse.data
                                    .getNearByFocus(), true);
                            AppPreferences.getInstance().putBoolean("key_is_show_nearby", showNearBy);
                            AppPreferences.getInstance().putBoolean("key_nearby_focus", nearByFocus);
                            AppPreferences.getInstance().putBoolean("key_is_show_mine_red", resultResponse.data
                                    .isShowMineRedBrage());
                            AppPreferences.getInstance().putBoolean("key_is_show_message_red", resultResponse.data
                                    .isShowMsgRedBrage());
                            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", resultResponse.data
                                    .isCheckVipPop());
                            AppPreferences.getInstance().putBoolean("key_is_show_club_pop", resultResponse.data
                                    .isCheckClubPop());
                            AppPreferences.getInstance().putInt("key_show_nogps_type", resultResponse.data
                                    .getShowNoGpsType());
                            AppPreferences.getInstance().putBoolean("key_is_show_topic", resultResponse.data
                                    .isShowTopic());
                            AppPreferences.getInstance().putString("key_visited_number", resultResponse.data
                                    .getLikedNewNum());

                            ObjectPreferenceWriter.write(resultResponse.data, ObjectPreferenceWriter
                                    .write(resultResponse.data, AppPreferences.getInstance(),
                                            "likeVisitedGotoUrl"), "likedGotoUrl")
                                    .putString("visitedGotoUrl", resultResponse.data.getNotifyGotoUrl()
                                            .getLikeVisitedGotoUrl());
                            if (userDataFinished) {
                                String sex = resultResponse.data.getSex();
                                String[] sexArray = getResources().getStringArray(R.array
                                        .SexEnum);
                                if (TextUtils.equals(sex, sexArray[0]) || TextUtils.equals(sex,
                                        sexArray[1])) {
                                    AppPreferences.getInstance().putString("key_login_account_sex", sex);
                                }
                                AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(),
                                        resultResponse.data.getCheckClubMember());
                                AppPreferences.getInstance().putString("key_login_head", resultResponse.data
                                        .getAvatarGif());
                                ChatConfigHolder.getInstance().setVideoChat(resultResponse.data.getVideoChat());
                                // On this path MainActivity gets the push gotoUrl directly;
                                // hadJumped and the deep-link fields are not consulted.
                                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                intent.putExtra("gotoUrl", gotoUrl);
                                startActivity(intent);
                            } else {
                                if (AppPreferences.getInstance().getInt("regType", 1) == 1) {
                                    com.blankj.utilcode.util.ActivityUtils.startActivity(SexAgeAndNameActivity.class);
                                } else {
                                    com.blankj.utilcode.util.ActivityUtils.startActivity(CreatAccountIdActivity.class);
                                }
                            }
                            finish();
                        } else {
                            clearLoginAndGoLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showRetryError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                showLoadError(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Blanks the session id, account id and stored register info. The empty account id makes the
     * next checkLoginAndRoute take the login branch. It then opens the login screen and closes the
     * splash.
     */
    private void clearLoginAndGoLogin() {
        AppPreferences.getInstance().putString("key_login_sessionId", "");
        AppPreferences.getInstance().putString("key_login_accountId", "");
        AppPreferences.getInstance().putString("key_registerinfoholder", "");
        Intent intent = new Intent(SplashActivity.this, SplashLoginActivity.class);
        startActivity(intent);
        finish();
    }
}
