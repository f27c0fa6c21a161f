/*
 * Login entry screen. On start it reads a phone identifier where the API level and permission
 * allow, and posts device details to the init endpoint; the reply decides which of the Google,
 * Facebook and phone buttons show, and may raise a VPN alert. Google sign-in returns through
 * onActivityResult to loginWithGoogleToken, and Facebook through the callback registered in
 * onCreate to loginWithFacebookToken. Both store the server's user fields in AppPreferences and
 * hand off to onLoginSuccess, which picks the next screen and finishes. The phone button opens
 * LoginActivity, after the agreement dialog in audit mode or a location request when
 * key_positonask is 1. onCreate must build agreeMentDialog and facebookCallbackManager before the
 * phone tap and onActivityResult use them.
 */
package com.galbelix.luya.ui.splash.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.ui.splash.adapter.ScollLinearLayoutManager;
import com.galbelix.luya.ui.splash.adapter.SplashPageAdapter;

import butterknife.BindView;

import util.AppPreferences;
import com.blankj.utilcode.util.StringUtils;

import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.Utils;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.galbelix.luya.R;
import com.galbelix.luya.base.app.BaseCustomActivity;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.CustomAlertBean;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.model.SplashResult;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.account.activity.CreatAccountIdActivity;
import com.galbelix.luya.ui.account.activity.LoginActivity;
import com.galbelix.luya.ui.account.activity.SexAgeAndNameActivity;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebLauncher;
import com.galbelix.luya.ui.web.WebViewActivity;
import com.galbelix.luya.widget.popup.AgreeMentDialog;
import com.galbelix.luya.widget.popup.SystemNotifyPop;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.util.ClickGuard;

import app.config.AppConstants;

import com.blankj.utilcode.util.ActivityUtils;

import storage.ObjectPreferenceWriter;

import oc.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import util.BoolParser;
import dialog.LoadingDialog;
import helper.PermissionUtils;
import util.ScreenUtil;

import io.reactivex.disposables.Disposable;

import com.facebook.login.LoginResult;

import device.DeviceIdProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import chat.ChatConfigHolder;

/**
 * Several public static methods take an instance and forward to a private method. The anonymous
 * observers, listeners and callbacks below reach the activity through them.
 */
public class SplashLoginActivity extends BaseCustomActivity {

    /**
     * Filled from the init reply. It is null until a reply with data arrives, or when the reply
     * has no data. onPhoneLoginClick uses only whether it is null, to pick its tracking event.
     */
    public List<SplashResult.LoginTypesNewBean> loginTypes;
    @BindView(R.id.iv_item_splash_page_image)
    public ImageView ivPageImage;

    @BindView(R.id.rl_act_splash_google)
    public RelativeLayout rlGoogle;

    @BindView(R.id.rl_act_splash_facebook)
    public RelativeLayout rlFaceBook;

    @BindView(R.id.btn_splash_page_regist)
    public RelativeLayout btnLogin;

    @BindView(R.id.rv_act_splash_page)
    public RecyclerView recyclerView;

    @BindView(R.id.rv_act_splash_rv_container)
    public RelativeLayout rlContainer;

    @BindView(R.id.iv_act_splash_page_icon_init)
    public ImageView ivInit;

    @BindView(R.id.iv_act_splash_page_icon)
    public ImageView ivSplashTopImg;

    @BindView(R.id.tv_act_login_protocol)
    public TextView tvLoginProtocol;

    /**
     * Badge beside the phone button. It is shown when the init reply marks the mobile login type
     * as last used; ivGoogleUsed and ivFacebookUsed do the same for their buttons.
     */
    @BindView(R.id.iv_act_splash_phone_used)
    public TextView ivPhoneUsed;
    @BindView(R.id.iv_act_splash_goggle_used)
    public TextView ivGoogleUsed;
    @BindView(R.id.iv_act_splash_facebook_used)
    public TextView ivFacebookUsed;

    /**
     * onActivityResult matches this code to tell the Google sign-in result apart from the Facebook
     * results, which the callback manager takes.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 600;



    /**
     * Hidden in initData and shown again when the init request ends, on success or on error. In
     * audit mode bindLoginTypeViews also gives it a white background.
     */
    @BindView(R.id.ctl_act_splash_page_login)
    public ConstraintLayout ctlRoot;

    /**
     * Read through DeviceIdProvider only below API 29, and from API 23 only once READ_PHONE_STATE
     * is held. Each init request sends it as is, so the first request stays empty when the
     * permission still has to be asked.
     */
    public String imei = "";

    /**
     * Sent in every init request under queryId.
     */
    public String queryId = "";

    /**
     * Keeps the LOGIN_PAGE_AUDIT event to one per activity instance. The first bindLoginTypeViews
     * call clears it whichever branch runs, so an audit state that begins only on a later call
     * logs nothing.
     */
    public boolean isAuditLogPending = true;

    /**
     * Created in initData. checkPhoneStatePermission needs it, including when it is run again
     * after the agreement dialog.
     */
    private RxPermissions rxPermissions;

    /**
     * Created and registered with LoginManager in onCreate. onActivityResult hands every result to
     * it before anything else, which is how the Facebook callback gets fired.
     */
    private CallbackManager facebookCallbackManager;

    private boolean agreeDialogShown = false;

    private AgreeMentDialog agreeMentDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash_page;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        // Must come before checkPhoneStatePermission, which asks for the phone-state permission
        // through this instance.
        rxPermissions = new RxPermissions(this);
        ((MyApplication) Utils.getApp()).getChannel();
        // Starts the device-info request, at once or after the permission answer.
        checkPhoneStatePermission();
        // Safe to run after the request has started: the reply is observed on the main thread and
        // so arrives in a later message. That message sets the root visible again.
        ctlRoot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initListener() {
        rlGoogle.setOnClickListener(this::onGoogleLoginClick);
        rlFaceBook.setOnClickListener(this::onFacebookLoginClick);
        btnLogin.setOnClickListener(this::onPhoneLoginClick);
    }

    @Override
    public void initView() {
        // The background strip: the splash picture over and over, scrolling slowly to the left,
        // each time until the next picture is in full view; each scroll starts once the one before
        // has come to rest.
        ScollLinearLayoutManager stripManager = new ScollLinearLayoutManager(this);
        stripManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(stripManager);
        recyclerView.setAdapter(new SplashPageAdapter(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView strip, int dx, int dy) {
                // 0, 0 after a layout: the first one, with the pictures in place, starts the strip.
                if (dx == 0 && strip.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with items 3 and 4 on screen the target is 5, so the strip moves
                    // just far enough to bring item 5 fully in. During a smooth scroll dx is
                    // nonzero, so those callbacks do not restart it.
                    strip.smoothScrollToPosition(stripManager.findLastVisibleItemPosition() + 1);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView strip, int newState) {
                // The next scroll goes as a message of its own, not from within the last one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    strip.postDelayed(() -> strip.smoothScrollToPosition(stripManager.findLastVisibleItemPosition() + 1), 1);
                }
            }
        });
    }


    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Called from the Facebook onSuccess callback with the access token's user id and token
     * string.
     */
    public static void finishFacebookLogin(SplashLoginActivity activity, String userId, String token) {
        activity.loginWithFacebookToken(userId, token);
    }

    /**
     * Reached from onPhoneLoginClick outside audit mode when key_positonask is 1. If no init id is
     * stored, the device info goes out again first. The login page then opens directly if the
     * location permissions are held; otherwise it opens after the permission request, whatever the
     * answer.
     */
    @SuppressLint("CheckResult")
    private void requestLoginPermissions() {
        String initInfoId = AppPreferences.getInstance().getString("init_info_id");
        if (TextUtils.isEmpty(initInfoId)) {
            submitDeviceInfo();
        }

        String[] locationPermissions = AppConstants.LOCATION_PERMISSIONS;
        if (PermissionUtils.hasPermissions(this, locationPermissions)) {
            openLoginActivity(true);
            return;
        }

        // onLoginPermissionResult ignores the granted flag, so a denial still leads to the login
        // page.
        new RxPermissions(this)
                .request(locationPermissions)
                .subscribe(this::onLoginPermissionResult);
    }

    /**
     * Same init id check as requestLoginPermissions, but it opens the login page without asking
     * for location. It runs after the user agrees in the audit-mode dialog.
     */
    private void goToLoginPage() {
        String initInfoId = AppPreferences.getInstance().getString("init_info_id");
        if (TextUtils.isEmpty(initInfoId)) {
            submitDeviceInfo();
        }
        openLoginActivity(false);
    }

    public static void finishLoginWithUser(SplashLoginActivity activity, User user, String channel) {
        activity.onLoginSuccess(user, channel);
    }

    public static void applyLoginTypes(SplashLoginActivity activity, boolean enableFallback, List<SplashResult.LoginTypesNewBean> loginTypes) {
        activity.bindLoginTypeViews(enableFallback, loginTypes);
    }

    /**
     * Read inside the agreement listener so it dismisses the same dialog this activity created in
     * onCreate.
     */
    public static AgreeMentDialog getAgreeMentDialog(SplashLoginActivity activity) {
        return activity.agreeMentDialog;
    }

    /**
     * Runs the phone-state permission flow again, which ends in at least one more init request.
     */
    public static void proceedAfterAgreement(SplashLoginActivity activity) {
        activity.checkPhoneStatePermission();
    }

    public static void proceedToLoginPage(SplashLoginActivity activity) {
        activity.goToLoginPage();
    }

    /**
     * Shared end of the Google and Facebook paths, reached after their preferences are written. A
     * finished profile goes to MainActivity, or returns RESULT_OK when the starting intent sets
     * EXTRA_TO_MAIN to false. An unfinished profile goes to a setup screen with RegisterInfoHolder
     * filled first. The activity finishes in both cases.
     */
    private void onLoginSuccess(User user, String channel) {
        AppPreferences.getInstance().putBoolean("key_first_sms_code", true);
        // Signs in to chat with the app key stored under init_app_key.
        MyApplication.loginIm(AppPreferences.getInstance().getString("init_app_key"));
        if (user.isFinished()) {
            // The default is true, so an intent without this extra leads to MainActivity.
            boolean isToMain = getIntent().getBooleanExtra(LoginActivity.EXTRA_TO_MAIN, true);
            if (isToMain) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            } else {
                setResult(RESULT_OK);
            }
        } else {
            RegisterInfoHolder holder = RegisterInfoHolder.getInstance(true);
            String cloudSex = user.getSex();
            String[] sexes = getResources().getStringArray(R.array.SexEnum);
            // Only a server sex equal to the first or second SexEnum entry is copied. Any other
            // value, null included, leaves the holder's sex unchanged.
            if (TextUtils.equals(sexes[0], cloudSex) || TextUtils.equals(sexes[1], cloudSex)) {
                holder.setSex(cloudSex);
            }
            holder.setNickName(user.getNickName());
            holder.setLayerBean(user.getLayer());
            holder.setShowLayer(user.getShowLayer());
            // An unset regType reads as 1, which leads to SexAgeAndNameActivity. Any other value,
            // for example 2, leads to CreatAccountIdActivity.
            if (AppPreferences.getInstance().getInt("regType", 1) == 1) {
                com.blankj.utilcode.util.ActivityUtils.startActivity(SexAgeAndNameActivity.class);
            } else {
                com.blankj.utilcode.util.ActivityUtils.startActivity(CreatAccountIdActivity.class);
            }

        }
        // Finishing here keeps Back on the next screen from returning to this splash.
        finish();
    }

    /**
     * Starts LoginActivity from the top activity, not necessarily this one,
     * and finishes that activity. Nothing happens when the top activity is not a
     * BaseCustomActivity.
     */
    private void openLoginActivity(boolean autoClose) {
        ((MyApplication) Utils.getApp()).getChannel();
        AppPreferences.getInstance().getBoolean("key_is_agree", false);
        Activity currentActivity = ActivityUtils.getTopActivity();
        if (currentActivity instanceof BaseCustomActivity) {
            Intent intent = new Intent(currentActivity, LoginActivity.class);
            // CanClose is passed as the string "false", not as a boolean extra.
            intent.putExtra("CanClose", "false");
            intent.putExtra(LoginActivity.EXTRA_TO_MAIN, true);
            currentActivity.startActivity(intent);
            // When this activity is in front, this finishes the splash itself.
            currentActivity.finish();
        }
    }


    /**
     * Collects device details into a string map and posts it to initSplash on an IO thread. The
     * reply is handled on the main thread. It shows the loading dialog, and both onNext and
     * onError dismiss it and make the root visible.
     */
    private void submitDeviceInfo() {
        LoadingDialog.show(this);

        HashMap<String, String> params = new HashMap<>();
        String deviceName = "";
        // Settings.Global.DEVICE_NAME exists from API 25. Earlier releases fall back to the secure
        // bluetooth_name setting, which may be null.
        if (Build.VERSION.SDK_INT >= 25) {
            deviceName = Settings.Global.getString(getContentResolver(), Settings.Global.DEVICE_NAME);
        } else {
            deviceName = Settings.Secure.getString(getContentResolver(), "bluetooth_name");
        }
        params.put("systemName", deviceName);
        params.put("systemVersion", String.valueOf(com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode()));
        // Sent as width, star, height, for example 1080*2340.
        params.put("resolution", ScreenUtil.getScreenWidth(this) + "*" + ScreenUtil.getScreenHeight(this));
        params.put("uniqueID", com.blankj.utilcode.util.DeviceUtils.getUniqueDeviceId());
        params.put("deviceType", com.blankj.utilcode.util.DeviceUtils.getModel());
        params.put("imei", imei);
        params.put("queryId", queryId);

        String loginAccountId = AppPreferences.getInstance().getString("key_login_accountId");
        String loginSessionId = AppPreferences.getInstance().getString("key_login_sessionId");

        // Account and session ids are added only when stored and non-empty, so a first-run request
        // carries neither key.
        if (!StringUtils.isEmpty(loginAccountId)) {
            params.put("accountId", loginAccountId);
        }
        if (!StringUtils.isEmpty(loginSessionId)) {
            params.put("sessionId", loginSessionId);
        }

        RequestBody body = ApiClient.createBody(params);

        ApiClient.getService().initSplash(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<SplashResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        ctlRoot.setVisibility(View.VISIBLE);
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(e, true);
                        // Passing false keeps bindLoginTypeViews from sending init again, which
                        // would fail the same way. The null list leaves only the phone button
                        // visible.
                        applyLoginTypes(SplashLoginActivity.this, false, null);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultResponse<SplashResult> hostConfigResultResponse) {
                        ctlRoot.setVisibility(View.VISIBLE);
                        LoadingDialog.dismiss();
                        handleSplashResult(hostConfigResultResponse.code, hostConfigResultResponse.data);
                        Log.e("TAG", "SPLASHLogininit");
                        if (hostConfigResultResponse.data != null) {
                            // Kept in the field so onPhoneLoginClick can tell whether a type list
                            // arrived.
                            loginTypes = hostConfigResultResponse.data.getLoginTypesNew();
                            applyLoginTypes(SplashLoginActivity.this, false, loginTypes);
                            // The server flags a first activation; only then does the AppsFlyer
                            // activation event go out, keyed by Android ID.
                            if (hostConfigResultResponse.data.isCheckFirst()) {
                                HashMap eventValues = new HashMap();
                                eventValues.put("device_id", com.blankj.utilcode.util.DeviceUtils.getAndroidID());
                                AppsFlyerLib.getInstance().logEvent(SplashLoginActivity.this, "af_app_activated", eventValues);
                            }
                            //vpn提示
                            if (hostConfigResultResponse.data.getCheckVpn() == 1) {
                                boolean isVpnState = MyApplication.isVpnActive();
                                // The VPN check runs only when the reply asks for it with checkVpn
                                // equal to 1. It then shows an alert that cannot be closed and has
                                // no delete button, with a single OK button, and tracks the
                                // interception.
                                if (isVpnState) {
                                    CustomAlertBean alertBean = new CustomAlertBean();
                                    alertBean.setCanClose(false);
                                    alertBean.setContent(getResources().getString(R.string.checkvpn));
                                    alertBean.setHasDelButton(false);
                                    List<CustomAlertBean.ButtonsBean> buttons = new ArrayList<>();
                                    CustomAlertBean.ButtonsBean buttonsBean = new CustomAlertBean.ButtonsBean();
                                    buttonsBean.setName("OK");
                                    buttonsBean.setGotoUrl("sjapp://close.app.html");
                                    buttons.add(buttonsBean);
                                    alertBean.setButtons(buttons);
                                    SystemNotifyPop systemNotifyPop = new SystemNotifyPop(SplashLoginActivity.this, alertBean);
                                    systemNotifyPop.showPopupWindow();
                                    WebLauncher.track("VPN_INTERCEPT");
                                }
                            }
                        } else {
                            // A reply without data is treated like an error, leaving only the
                            // phone button.
                            applyLoginTypes(SplashLoginActivity.this, false, null);
                        }
                    }
                });

    }

    /**
     * Splits on API level. On 23 to 25 and 26 to 28 without READ_PHONE_STATE, it posts device info
     * at once with the current imei, asks for the permission, and posts again with the identifier
     * only if it is granted. Example: API 28, user grants, gives two requests, the first with an
     * empty imei. With the permission held, or below 23, it reads the identifier and posts once.
     * From 29 on it posts with no identifier read.
     */
    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;

        if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.O) {
            if (!PermissionUtils.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                submitDeviceInfo();
                rxPermissions.requestEach(android.Manifest.permission.READ_PHONE_STATE)
                        .subscribe(permission -> onPhoneStatePermissionResult(telephonyManager, permission));
                return;
            }
            if (telephonyManager != null) {
                imei = DeviceIdProvider.getImei(this);
            }
        } else if (sdkVersion >= Build.VERSION_CODES.O && sdkVersion < Build.VERSION_CODES.Q) {
            if (!PermissionUtils.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                submitDeviceInfo();
                rxPermissions.requestEach(android.Manifest.permission.READ_PHONE_STATE)
                        .subscribe(permission -> onPhoneStatePermissionResultFallback(telephonyManager, permission));
                return;
            }
            if (telephonyManager != null) {
                imei = DeviceIdProvider.getImei(this);
            }
        } else if (sdkVersion < Build.VERSION_CODES.Q) {
            imei = DeviceIdProvider.getImei(this);
        }

        submitDeviceInfo();
    }

    private void onLoginPermissionResult(Boolean isAuthorized) throws Exception {
        openLoginActivity(false);
    }

    /**
     * Used for levels 23 to 25. A denial does nothing, so the request already sent with an empty
     * imei stays the only one.
     */
    private void onPhoneStatePermissionResult(TelephonyManager telephonyManager, Permission permissionGranted) throws Exception {
        if (permissionGranted.granted) {
            if (telephonyManager != null) {
                imei = DeviceIdProvider.getImei(this);
            }
            submitDeviceInfo();
        }
    }

    /**
     * The handler for levels 26 to 28, with the same steps as onPhoneStatePermissionResult.
     */
    private void onPhoneStatePermissionResultFallback(TelephonyManager telephonyManager, Permission permissionGranted) throws Exception {
        if (permissionGranted.granted) {
            if (telephonyManager != null) {
                imei = DeviceIdProvider.getImei(this);
            }
            submitDeviceInfo();
        }
    }

    /**
     * Starts Google sign-in whether or not location was granted.
     */
    private void onPositionPermissionResult(Boolean isAuthorized) throws Exception {
        startGoogleSignIn();
    }

    /**
     * Shows the loading dialog, which loginWithGoogleToken or onActivityResult dismisses. Sign-in
     * starts directly in audit mode, when key_positonask is not 1, or when location is already
     * held. Otherwise it starts after the location request answers.
     */
    private void onGoogleLoginClick(View view) {
        LoadingDialog.show(this);
        WebLauncher.track("LOGIN_GOOGLE");

        boolean isAudit = MyApplication.isOnlineAuditOrDefault(true);
        int positionValue = AppPreferences.getInstance().getInt("key_positonask");
        if (isAudit || positionValue != 1) {
            startGoogleSignIn();
            return;
        }

        String[] locationPermissions = AppConstants.LOCATION_PERMISSIONS;
        if (PermissionUtils.hasPermissions(this, locationPermissions)) {
            startGoogleSignIn();
            return;
        }

        new RxPermissions(this)
                .request(locationPermissions)
                .subscribe(this::onPositionPermissionResult);
    }

    private void onFacebookPermissionResult(Boolean isAuthorized) throws Exception {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile"}));
    }

    /**
     * Same gating as the Google button, ending in a Facebook login asking only for public_profile.
     * The result comes back through onActivityResult to the callback registered in onCreate.
     */
    private void onFacebookLoginClick(View view) {
        LoadingDialog.show(this);
        // Clears any current Facebook session, so this tap leads to a new login and a fresh token
        // for the server.
        LoginManager.getInstance().logOut();
        WebLauncher.track("LOGIN_FACEBOOK");

        int positionValue = AppPreferences.getInstance().getInt("key_positonask");
        boolean isAudit = MyApplication.isOnlineAuditOrDefault(true);
        if (isAudit) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile"}));
            return;
        }

        if (positionValue != 1) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile"}));
            return;
        }

        String[] locationPermissions = AppConstants.LOCATION_PERMISSIONS;
        if (PermissionUtils.hasPermissions(this, locationPermissions)) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(new String[]{"public_profile"}));
            return;
        }

        new RxPermissions(this)
                .request(locationPermissions)
                .subscribe(this::onFacebookPermissionResult);
    }

    /**
     * Sends the agreement flow in audit mode, and otherwise marks agreement at once. Then, with
     * key_positonask equal to 1, it asks for location before the login page; any other value opens
     * the login page directly.
     */
    private void onPhoneLoginClick(View view) {
        // Taps in quick succession are dropped here, before any tracking.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Example: before the init reply arrives, or after it fails, loginTypes is null and the
        // event is LOGIN_MOBILE_ONLY.
        String loginEvent = loginTypes == null ? "LOGIN_MOBILE_ONLY" : "LOGIN_MOBILE_THIRD";
        WebLauncher.track(loginEvent);

        ((MyApplication) Utils.getApp()).getChannel();
        if (MyApplication.isOnlineAuditOrDefault(true)) {
            // agreeMentDialog is built in onCreate, so this relies on onCreate having run.
            agreeMentDialog.show(getSupportFragmentManager(), "agreeDialog");
            agreeDialogShown = true;
            agreeMentDialog.setAgreeMentListener(new AgreeMentDialog.AgreeMentListener() {
                @Override
                public void onDisagree() {
                    getAgreeMentDialog(SplashLoginActivity.this).dismiss();
                }

                @Override
                public void onAgree() {
                    // On agreement it stores the flag, reruns the phone-state and init flow, then
                    // opens the login page. Disagreeing only closes the dialog and leaves the user
                    // here.
                    getAgreeMentDialog(SplashLoginActivity.this).dismiss();
                    AppPreferences.getInstance().putBoolean("key_is_agree", true);
                    proceedAfterAgreement(SplashLoginActivity.this);
                    proceedToLoginPage(SplashLoginActivity.this);
                }
            });
            return;
        }

        AppPreferences.getInstance().putBoolean("key_is_agree", true);
        int positionValue = AppPreferences.getInstance().getInt("key_positonask");
        if (positionValue == 1) {
            requestLoginPermissions();
        } else {
            openLoginActivity(true);
        }
    }

    /**
     * Asks for an ID token bound to server_client_id plus the email. The chosen account comes back
     * in onActivityResult under REQUEST_CODE_GOOGLE_SIGN_IN.
     */
    private void startGoogleSignIn() {
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(
                this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.server_client_id))
                        .requestEmail()
                        .build());
        GoogleSignIn.getLastSignedInAccount(this);
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }


    //将facebook登录成功后的信息发给服务器
    private void loginWithFacebookToken(String userId, String token) {
        // A success code stores the account, session and feature fields in AppPreferences, then
        // finishes through onLoginSuccess with channel facebook. Other codes go to
        // serviceException and network errors to handleException; on both, the user stays on this
        // screen.
        LoadingDialog.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);

        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().loginFacebook(body)//将数据发送给服务器
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultResponse<User> loginResponse) {
                        LoadingDialog.dismiss();
                        if (loginResponse.code == ExceptionUtils.CODE_SUCCESS) {
                            User loginBean = loginResponse.data;
                            String accountId = loginBean.getAccountId();
                            // The AppsFlyer login event goes out only when the server flags a
                            // first login, keyed by Android ID and account id.
                            if (loginBean.isCheckFirst()) {
                                HashMap eventValues = new HashMap();
                                eventValues.put("device_id", com.blankj.utilcode.util.DeviceUtils.getAndroidID());
                                eventValues.put("account_id", loginBean.getAccountId());
                                AppsFlyerLib.getInstance().logEvent(SplashLoginActivity.this, "af_app_login", eventValues);
                            }
                            AppPreferences.getInstance().putString("key_login_accountId", accountId);
                            String sessionId = loginBean.getSessionId();
                            AppPreferences.getInstance().putString("key_login_sessionId", sessionId);
                            AppPreferences.getInstance().putBoolean("key_login_user_data_finish", loginBean.isFinished());
                            String[] sexArray = getResources().getStringArray(R.array.SexEnum);
                            String cloudSex = loginBean.getSex();
                            // As in onLoginSuccess, only a sex equal to one of the first two
                            // SexEnum entries is stored.
                            if (TextUtils.equals(cloudSex, sexArray[0]) || TextUtils.equals(cloudSex, sexArray[1])) {
                                AppPreferences.getInstance().putString("key_login_account_sex", cloudSex);
                            }
                            String checkClubMember = loginBean.getCheckClubMember();
                            AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(), checkClubMember);
                            ChatConfigHolder.getInstance().setVideoChat(loginBean.getVideoChat());
                            AppPreferences.getInstance().putString("key_login_user_video_status", loginBean.getVideoAuthStatus());
                            Integer isVisitedInt = loginBean.getCheckVisited();
                            // BoolParser gets false as its default here, while the nearby flags
                            // below get true.
                            boolean isVisited = BoolParser.parse(isVisitedInt, false);
                            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", isVisited);

                            String localHead = loginBean.getAvatarGif();
                            handleAvatar(localHead);


                            AppPreferences.getInstance().putString("key_login_head", loginBean.getAvatarGif());
                            Integer isShowNearInt = loginBean.getShowNearBy();
                            boolean isShowNear = BoolParser.parse(isShowNearInt, true);
                            Integer isShowNearMsgInt = loginBean.getNearByFocus();
                            boolean isShowNearMssge = BoolParser.parse(isShowNearMsgInt, true);
                            AppPreferences.getInstance().putBoolean("key_is_show_nearby", isShowNear);
                            AppPreferences.getInstance().putBoolean("key_nearby_focus", isShowNearMssge);
                            AppPreferences.getInstance().putBoolean("key_is_show_topic", loginResponse.data.isShowTopic());
                            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", loginResponse.data.isCheckVipPop());
                            AppPreferences.getInstance().putBoolean("key_is_show_club_pop", loginResponse.data.isCheckClubPop());
                            AppPreferences.getInstance().putString("key_visited_number", loginResponse.data.getLikedNewNum());
                            AppPreferences preferences = AppPreferences.getInstance();
                            // Each ObjectPreferenceWriter.write call returns the AppPreferences
                            // that the next write is chained on; the last one also receives
                            // visitedGotoUrl.
                            AppPreferences likedPreferences = ObjectPreferenceWriter.write(loginResponse.data, preferences, "likeVisitedGotoUrl");
                            ObjectPreferenceWriter.write(loginResponse.data, likedPreferences, "likedGotoUrl")
                                    .putString("visitedGotoUrl", loginResponse.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
                            // Runs last, after every preference write above.
                            finishLoginWithUser(SplashLoginActivity.this, loginBean, "facebook");

                        } else {
                            ExceptionUtils.serviceException(loginResponse.code, loginResponse.msg, true);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(e, true);

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Reached from onActivityResult with the Google account id and ID token. It closes the dialog
     * from the tap and opens a new one for the request, then stores the same fields as the
     * Facebook path before finishing with channel google.
     */
    private void loginWithGoogleToken(String userId, String token) {
        LoadingDialog.dismiss();
        WebLauncher.track("LOGIN_GOOGLE_SUCCESS");
        LoadingDialog.show(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("userId", userId);
        RequestBody body = ApiClient.createBody(params);
        ApiClient.getService().loginGoogle(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<User>>() {
                    @Override
                    public void onError(Throwable e) {
                        LoadingDialog.dismiss();
                        ExceptionUtils.handleException(e, true);

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultResponse<User> response) {
                        LoadingDialog.dismiss();
                        if (response.code == ExceptionUtils.CODE_SUCCESS) {
                            User loginResult = response.data;

                            // The AppsFlyer login event goes out only when the server flags a
                            // first login.
                            if (loginResult.isCheckFirst()) {
                                HashMap eventValues = new HashMap();
                                eventValues.put("device_id", com.blankj.utilcode.util.DeviceUtils.getAndroidID());
                                eventValues.put("account_id", loginResult.getAccountId());
                                AppsFlyerLib.getInstance().logEvent(SplashLoginActivity.this, "af_app_login", eventValues);
                            }
                            String accountId = loginResult.getAccountId();

                            AppPreferences.getInstance().putString("key_login_accountId", accountId);
                            String sessionId = loginResult.getSessionId();

                            AppPreferences.getInstance().putString("key_login_sessionId", sessionId);
                            AppPreferences.getInstance().putBoolean("key_login_user_data_finish", loginResult.isFinished());
                            String[] sexArray = getResources().getStringArray(R.array.SexEnum);
                            String cloudSex = loginResult.getSex();
                            if (TextUtils.equals(cloudSex, sexArray[0]) || TextUtils.equals(cloudSex, sexArray[1])) {
                                AppPreferences.getInstance().putString("key_login_account_sex", cloudSex);
                            }
                            //云端俱乐部用户权限
                            String checkClubMember = loginResult.getCheckClubMember();
                            AppPreferences.getInstance().putString(AppConstants.buildClubMemberKey(), checkClubMember);
                            ChatConfigHolder.getInstance().setVideoChat(loginResult.getVideoChat());

                            AppPreferences.getInstance().putString("key_login_user_video_status", loginResult.getVideoAuthStatus());
                            //访问别人的个人主页的权限
                            Integer isVisitedInt = loginResult.getCheckVisited();
                            boolean isVisited = BoolParser.parse(isVisitedInt, false);
                            AppPreferences.getInstance().putBoolean("key_login_visit_other_right", isVisited);

                            String localHead = loginResult.getAvatarGif();
                            handleAvatar(localHead);


                            AppPreferences.getInstance().putString("key_login_head", loginResult.getAvatarGif());
                            //附近展示
                            Integer isShowNearInt = loginResult.getShowNearBy();
                            boolean isShowNear = BoolParser.parse(isShowNearInt, true);
                            Integer isShowNearMsgInt = loginResult.getNearByFocus();
                            boolean isShowNearMssge = BoolParser.parse(isShowNearMsgInt, true);
                            AppPreferences.getInstance().putBoolean("key_is_show_nearby", isShowNear);
                            AppPreferences.getInstance().putBoolean("key_nearby_focus", isShowNearMssge);
                            //是否展示话题入口
                            AppPreferences.getInstance().putBoolean("key_is_show_topic", response.data.isShowTopic());
                            //是否展示VIP入口
                            AppPreferences.getInstance().putBoolean("key_is_show_vip_pop", response.data.isCheckVipPop());
                            //是否展示俱乐部入口
                            AppPreferences.getInstance().putBoolean("key_is_show_club_pop", response.data.isCheckClubPop());
                            //云端数量
                            AppPreferences.getInstance().putString("key_visited_number", response.data.getLikedNewNum());
                            AppPreferences preferences = AppPreferences.getInstance();
                            AppPreferences likedPreferences = ObjectPreferenceWriter.write(response.data, preferences, "likeVisitedGotoUrl");
                            ObjectPreferenceWriter.write(response.data, likedPreferences, "likedGotoUrl")
                                    .putString("visitedGotoUrl", response.data.getNotifyGotoUrl().getLikeVisitedGotoUrl());
                            finishLoginWithUser(SplashLoginActivity.this, loginResult, "google");
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg, true);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every result is forwarded, the Google one too; the Facebook manager is left to pick out
        // its own request codes.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_GOOGLE_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in did not produce an account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                loginWithGoogleToken(account.getId(), account.getIdToken());
            } catch (ApiException e) {
                // A cancel only closes the dialog and tracks the cancel. Any other status also
                // shows its message as a toast and tracks it with the failure.
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    LoadingDialog.dismiss();
                    WebLauncher.track("LOGIN_GOOGLE_CANCEL");
                } else {
                    String msg = e.getMessage();
                    com.blankj.utilcode.util.ToastUtils.showShort(msg);
                    LoadingDialog.dismiss();
                    WebLauncher.track("LOGIN_GOOGLE_FAIL", msg, "", "");
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns the first occurrence of each of two phrases in the agreement text into a link that
     * opens a web page. A phrase indexOf cannot find, returning -1, is left as plain text.
     * Example: a phrase found at 12 with length 6 spans 12 to 18.
     */
    private void setupProtocolText() {
        String fullText = getString(R.string.login_system_agreement_protocol);
        SpannableString spannable = new SpannableString(fullText);
        String protocol1 = getString(R.string.system_agreement_protocol_01);
        String protocol2 = getString(R.string.system_agreement_protocol_02);
        int start1 = fullText.indexOf(protocol1);
        int start2 = fullText.indexOf(protocol2);
        final int linkColor = Color.parseColor("#FFFFFF");

        if (start1 >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.start(SplashLoginActivity.this, "https://img.app.example/nfop/service/index.htm");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Links are drawn in white with no underline and no shadow, unlike the default
                    // link style.
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start1, start1 + protocol1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (start2 >= 0) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebViewActivity.start(SplashLoginActivity.this, "https://img.app.example/nfop/privacy/index.htm");
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(linkColor);
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }
            }, start2, start2 + protocol2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvLoginProtocol.setText(spannable);
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpans.
        tvLoginProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * The first parameter only decides whether init is sent again at the end; both callers in this
     * class pass false. Audit, promotion audit or the named channel turn the root white and log
     * the audit event once. Then it sets button visibility from the type list.
     */
    private void bindLoginTypeViews(boolean isAudit, List<SplashResult.LoginTypesNewBean> loginTypes) {
        boolean isAuditOnline = MyApplication.isOnlineAuditOrDefault(true);
        boolean isAuditMode = MyApplication.isPromotionAudit();
        Log.e("TAG", "isAudit==" + isAuditOnline);
        ivInit.setVisibility(View.GONE);
        String channel = ((MyApplication) Utils.getApp()).getChannel();
        if (isAuditOnline || isAuditMode || TextUtils.equals(channel, "goo_kuaishou")) {
            if (isAuditLogPending) {
                WebLauncher.track("LOGIN_PAGE_AUDIT");
                isAuditLogPending = false;
            }
            ctlRoot.setBackgroundColor(Color.WHITE);
        } else {
            if (isAuditLogPending) {
                isAuditLogPending = false;
            }
        }

        // A null list hides the Google and Facebook buttons and shows only the phone button.
        if (loginTypes == null) {
            rlFaceBook.setVisibility(View.GONE);
            rlGoogle.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
        } else {
            // Example: one entry gives LOGIN_ONLY_ATOMS, while two entries, or an empty list, give
            // LOGIN_THIRD_ATOMS.
            String event = loginTypes.size() == 1 ? "LOGIN_ONLY_ATOMS" : "LOGIN_THIRD_ATOMS";
            WebLauncher.track(event);

            for (SplashResult.LoginTypesNewBean loginType : loginTypes) {
                // Matched by substring, in the order google, facebook, mobile. A type containing
                // both google and facebook counts only as Google. Buttons not named in the list
                // keep whatever visibility they already had.
                if (loginType.getLoginType().contains("google")) {
                    rlGoogle.setVisibility(View.VISIBLE);
                    if (loginType.isLastUsed()) {
                        ivGoogleUsed.setVisibility(View.VISIBLE);
                    }
                } else if (loginType.getLoginType().contains("facebook")) {
                    rlFaceBook.setVisibility(View.VISIBLE);
                    if (loginType.isLastUsed()) {
                        ivFacebookUsed.setVisibility(View.VISIBLE);
                    }
                } else if (loginType.getLoginType().contains("mobile")) {
                    btnLogin.setVisibility(View.VISIBLE);
                    if (loginType.isLastUsed()) {
                        ivPhoneUsed.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (isAudit) {
            submitDeviceInfo();
        }

        ivSplashTopImg.setImageResource(R.mipmap.bg_cloud_login_women);
        // In online audit the phone button is shown even when the type list leaves it out.
        if (isAuditOnline) {
            btnLogin.setVisibility(View.VISIBLE);
        }
        tvLoginProtocol.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The protocol links, agreement dialog and Facebook callback are built here after
        // super.onCreate. onPhoneLoginClick and onActivityResult need the dialog and callback
        // manager.
        super.onCreate(savedInstanceState);
        setupProtocolText();
        agreeMentDialog = new AgreeMentDialog(this);
        facebookCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            //登录错误
            @Override
            public void onError(FacebookException error) {
                Log.e("TAG", "登录错误");
                // Each outcome closes the loading dialog shown by the Facebook button; only
                // success goes on to the server login.
                LoadingDialog.dismiss();
                String msg = error.getMessage();
                com.blankj.utilcode.util.ToastUtils.showShort(msg);
                WebLauncher.track("LOGIN_FACEBOOK_FAIL", msg, "", "");

            }

            //登录成功
            @Override
            public void onSuccess(LoginResult loginResult) {
                LoadingDialog.dismiss();
                WebLauncher.track("LOGIN_FACEBOOK_SUCCESS");
                Log.e("TAG", "登录成功");
                loginResult.getAccessToken().getApplicationId();
                loginResult.getAccessToken().getUserId();
                finishFacebookLogin(SplashLoginActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
            }

            //登录取消
            @Override
            public void onCancel() {
                Log.e("TAG", "登录取消");
                LoadingDialog.dismiss();
                WebLauncher.track("LOGIN_FACEBOOK_CANCEL");
            }

        });
        setImmersive(true);
        // When a stored login avatar exists, it is preloaded into Glide's disk cache so later
        // screens can show it without waiting on the network.
        if (!TextUtils.isEmpty(MyApplication.getLoginHead())) {
            com.bumptech.glide.Glide.with(this)
                    .load(MyApplication.getLoginHead())
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .preload();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
