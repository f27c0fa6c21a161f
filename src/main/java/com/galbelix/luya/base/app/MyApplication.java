/*
 * Boots the app process and serves as a shared helper hub for the rest of the app. onCreate
 * initialises the NIM instant-messaging client in every process, then sets up billing, analytics,
 * database, listeners, RxJava error handling and activity tracking only in the main process. Login
 * state, audit flags, gender and cached server data live in AppPreferences under string keys, and
 * the static helpers read them from there. Those keys are written by loginIm, clearLoginData,
 * setOnlineAudit and preloadSaveImages, and read by isLoggedIn, isVipPopupAllowed,
 * getPopupImageUrl and the NIM login builders. The remaining statics turn marker-tagged text into
 * styled spans.
 */
package com.galbelix.luya.base.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.Printer;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.provider.FontRequest;
import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.FontRequestEmojiCompatConfig;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import toast.ToastUtils;
import util.AppPreferences;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.StringUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.business.ait.UIKitOptions;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.listener.NimModuleContact;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.galbelix.luya.R;
import com.galbelix.luya.library.base.app.BaseApplication;
import com.galbelix.luya.library.http.ExceptionUtils;
import com.galbelix.luya.library.http.LibraryListenerProvider;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.ContactInfosBean;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.model.SaveBean;
import com.galbelix.luya.model.SeeMePopwonBean;
import com.galbelix.luya.ui.location.LocationProvider;
import com.galbelix.luya.ui.mvvm.billing.BillingDataSource;
import com.galbelix.luya.ui.splash.activity.SplashActivity;
import com.galbelix.luya.ui.vip.popup.ClubPopupWindowNew;
import com.galbelix.luya.ui.vip.popup.SeeMeSurplusPop;
import com.galbelix.luya.ui.web.WebLauncher;

import app.config.AppConstants;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.plugins.RxJavaPlugins;

import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.RequestBody;

import org.greenrobot.greendao.database.Database;

import util.JsonHelper;
import util.BoolParser;

import com.galbelix.luya.ui.mvvm.billing.PurchaseRepository;

import listener.ReportListener;
import listener.ChatBackListener;
import listener.ParamsListener;
import listener.ServiceErrorCodeListener;

import nim.NimConfigHelper;
import nim.PushContentProvider;
import nim.PushMessageHandler;
import nim.ScreenAwakeHelper;

import notification.NimUiInitializer;
import notification.NotificationManagerHelper;

import dao.DaoMaster;
import dao.DaoSession;

import oc.ApiClient;
import appstate.NotificationSwitcher;
import com.galbelix.luya.library.base.glide.GlideApp;
import io.reactivex.android.schedulers.AndroidSchedulers;
import monitor.DispatchTimer;
import observer.ResponseObserver;
import prefs.NimPrefs;
import push.PushHelper;
import io.reactivex.schedulers.Schedulers;

/**
 * Application subclass that owns per-process singletons: the greenDAO session, the ViewModelStore,
 * the billing holder, and the activity-tracking counters that the lifecycle callbacks update.
 */
public class MyApplication extends BaseApplication {
    private static String startupTag;
    public BillingHolder billingHolder;
    public static final String DOWNLOAD_FOLDER = "LuyaDownload";
    /**
     * Channel name reported by getChannel. It starts with the built-in default and is replaced by
     * the manifest meta-data value in loadChannelFromManifest.
     */
    private String channel = "luya_google";
    private static String launchTag;
    /**
     * Contact list shared across screens through the static getter and setter. It stays null until
     * setContactInfos is called.
     */
    private static List<ContactInfosBean> contactInfos;
    private DaoSession daoSession;
    /**
     * Created only in the main process in onCreate, so in any other process getViewModelStore
     * returns null.
     */
    private ViewModelStore viewModelStore;
    private ViewModelProvider viewModelProvider;
    /**
     * The activity most recently resumed. It is cleared when that same activity pauses, stops or
     * is destroyed, so it is non-null only while an activity is in the foreground.
     */
    private Activity currentActivity = null;
    /**
     * Number of activities between onStart and onStop. It is raised and lowered by the lifecycle
     * callbacks and never allowed below zero.
     */
    private int startedActivityCount;
    public void setLaunchTag(String launchTag) {
        this.launchTag = launchTag;
    }
    public void setStartupTag(String startupTag) {
        this.startupTag = startupTag;
    }
    public static String getStartupTag() {
        return startupTag;
    }
    public static String getLaunchTag() {
        return launchTag;
    }

    public static CharSequence applyTaggedSpans(String text, int number, @NonNull CharacterStyle... characterStyles) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Lookbehind and lookahead leave the markers out of the match, and the lazy .*? stops at
        // the nearest "@#>". As a result, matcher.start() is the first inner character, three past
        // the opening marker.
        String regex = "(?<=<#@).*?(?=@#>)";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int i = 0;
        while (matcher.find()) {
            i++;
            String group = matcher.group();
            int start = matcher.start();

            String formatted = group + number;

            SpannableString styled = new SpannableString(formatted);
            int index = i - 1;
            CharacterStyle characterStyle;
            if (index < characterStyles.length) {
                characterStyle = characterStyles[index];
            } else {
                // CharacterStyle.wrap makes a new span object. Reusing the same instance would
                // only move that one span, because a span object can be attached to a Spannable
                // only once.
                characterStyle = CharacterStyle.wrap(characterStyles[0]);
            }
            styled.setSpan(characterStyle, 0, formatted.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each earlier replacement removed the two 3-character markers and appended the
            // number, so positions from the original text move left by 6 less the number's
            // digits for every match already replaced.
            int formatOffset = (i - 1) * (6 - String.valueOf(number).length());
            // The replaced range runs from three characters before the match to three after it,
            // covering both markers. It is shifted by the offset because matcher indices still
            // refer to the original text, while the builder has already shrunk.
            builder.replace(start - 3 - formatOffset, start + group.length() + 3 - formatOffset, styled);
        }
        return builder;
    }

    /**
     * Shortcut for applySpans with a single foreground colour taken from app resources. Every
     * tagged section therefore gets the same colour, using wrapped copies after the first.
     */
    public static CharSequence colorHighlight(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return applySpans(text, new ForegroundColorSpan(ContextCompat.getColor(Utils.getApp(),R.color.color_fe5435)));
    }

    /**
     * Strips "<#...#>" markers, or failing that "<[...]>" markers, and styles the text between
     * them. The "<[" form also enlarges its text by 1.3 times. Only one marker family is handled
     * per call: text containing "<#" never gets its "<[" sections processed. Text with neither
     * marker family is returned unchanged.
     */
    public static CharSequence applySpans(String text, @NonNull CharacterStyle... characterStyles) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        if (text.contains("<#")) {
            String regex = "(?<=<#).*?(?=#>)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int i = 0;
            while (matcher.find()) {
                i++;
                String group = matcher.group();
                int start = matcher.start();

                SpannableString styled = new SpannableString(group);
                int index = i - 1;
                CharacterStyle characterStyle;
                if (index < characterStyles.length) {
                    characterStyle = characterStyles[index];
                } else {
                    characterStyle = CharacterStyle.wrap(characterStyles[0]);
                }
                styled.setSpan(characterStyle, 0, group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Both markers together are four characters, so every earlier replacement shifts
                // later positions left by four. Example: in "a<#b#>c<#d#>" the second match starts
                // at 9 in the original text but at 5 in the builder, so the range 9-2-4 to 9+1+2-4
                // (3 to 8) is replaced.
                int formatOffset = (i - 1) * 4;
                builder.replace(start - 2 - formatOffset, start + group.length() + 2 - formatOffset, styled);
            }
            return builder;
        } else if (text.contains("<[")) {
            String regex = "(?<=<\\[).*?(?=]>)";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(text);
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int i = 0;
            while (matcher.find()) {
                i++;
                String group = matcher.group();
                int start = matcher.start();

                // A new size span is made on each pass, for the same reason that styles are
                // wrapped: one span object cannot be attached twice.
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.3F);

                SpannableString styled = new SpannableString(group);
                int index = i - 1;
                CharacterStyle characterStyle;
                if (index < characterStyles.length) {
                    characterStyle = characterStyles[index];
                } else {
                    characterStyle = CharacterStyle.wrap(characterStyles[0]);
                }
                styled.setSpan(characterStyle, 0, group.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // EXCLUSIVE_INCLUSIVE lets text inserted right after the section inherit the
                // larger size. The colour span, by contrast, does not extend.
                styled.setSpan(sizeSpan, 0, group.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                int formatOffset = (i - 1) * 4;
                builder.replace(start - 2 - formatOffset, start + group.length() + 2 - formatOffset, styled);
            }
            return builder;
        }
        return text;
    }

    //获取当前进程名
    private String getCurrentProcessName(Context context) {
        // Finds this process's name by matching its pid among the running app processes. It
        // returns null when the list is null or no entry matches, which makes onCreate skip all
        // main-process setup.
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == android.os.Process.myPid()) {
                if (processInfo.processName != null) {
                    return processInfo.processName;
                }
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        int pid = android.os.Process.myPid();
        Log.e("Myapplication","creat");
        Log.e("Myapplication","MyApplication pid is " + pid);
        String processName = getCurrentProcessName(this);
        super.onCreate();
        // Runs in every process, before any main-process check. buildLoginInfo supplies null when
        // no account or session is stored.
        NIMClient.init(this, buildLoginInfo(), NimConfigHelper.buildOptions(this));
        if (NIMUtil.isMainProcess(this)) {
           initNim();
        }
        // Switches IM notifications off while the app is in the foreground and back on when it
        // goes to the background. Each transition overrides the value that initNim set from
        // preferences.
        NotificationSwitcher switcher = new NotificationSwitcher();
        switcher.register(this, new NotificationSwitcher.SwitchListener() {

            @Override
            public void onForeground() {
                NIMClient.toggleNotification(false);
            }

            @Override
            public void onBackground() {
                NIMClient.toggleNotification(true);
            }
        });
        // Only logs attribution results. Nothing here is stored or forwarded.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " +
                            conversionData.get(attrName));
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " +
                            conversionData.get(attrName));
                }
            }
            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // Requests the colour emoji font as a downloadable font from the Google Play services font
        // provider. The certificate array is checked against the provider's signature.
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs
        );

        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(getApplicationContext(), fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(new EmojiCompat.InitCallback() {
                    @Override
                    public void onInitialized() {
                        super.onInitialized();
                        Log.i("EmojiCompat", "EmojiCompat initialized");
                    }

                    @Override
                    public void onFailed(@Nullable Throwable throwable) {
                        super.onFailed(throwable);
                        Log.e("EmojiCompat", "EmojiCompat initialization failed", throwable);
                    }
                });
        EmojiCompat.init(config);

        // Setup for the main process only, identified by its name equalling the package name.
        // Helper processes skip billing, the ViewModelStore, the database and the lifecycle
        // callbacks.
        if (!TextUtils.isEmpty(processName) && getPackageName().equals(processName)) {
            //初始化逻辑
            billingHolder = new BillingHolder();
            viewModelStore = new ViewModelStore();
            AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, this);
            AppsFlyerLib.getInstance().start(this);
            AutoSizeConfig.getInstance().setBaseOnWidth(true);
            // Resets the counter before the lifecycle callbacks are registered a few lines later,
            // so counting starts from zero.
            resetStartedCount();
            loadChannelFromManifest();
            initReserved();
            initDatabase();
            registerListeners();
            initErrorHandler();
            registerLifecycleCallbacks();
            PushHelper.init(this);
            // Preloading is tied to a stored account id, so logged-out launches make no load-files
            // request.
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("key_login_accountId"))) {
                preloadSaveImages();
            }
        }

        // 在子线程获取 gaid
        new Thread(){
            @Override
            public void run() {
                super.run();
                fetchAdvertisingId();
            }
        }.start();
        // The main Looper prints a ">>>>> Dispatching" line before each message and a "<<<<<
        // Finished" line after it. Hooking the printer brackets every main-thread message with
        // DispatchTimer start and end calls. Setting it replaces any printer installed earlier.
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String FINISHED_PREFIX = "<<<<< Finished";
            private static final String DISPATCHING_PREFIX = ">>>>> Dispatching";

            @Override
            public void println(String message) {
                if (message.startsWith(DISPATCHING_PREFIX)) {
                    DispatchTimer.getInstance().onDispatchStart();
                }
                if (message.startsWith(FINISHED_PREFIX)) {
                    DispatchTimer.getInstance().onDispatchEnd();
                }
            }
        });
    }

    /**
     * Inner class that pairs the billing data source with its repository. The fields initialise in
     * declaration order, so the repository always receives the already-created data source.
     */
    public class BillingHolder {
        public final BillingDataSource billingDataSource = BillingDataSource.getInstance(MyApplication.this);
        public final PurchaseRepository purchaseRepository = new PurchaseRepository(billingDataSource, MyApplication.this);
    }

    /**
     * Asks the server for the load-files data with an empty parameter map. On success it stores
     * the data as JSON under "load_file_bean", which getPopupImageUrl reads later, and then warms
     * the image cache. Errors are only printed, and a non-success code leaves the earlier cached
     * JSON in place.
     */
    public void preloadSaveImages() {
        Map<String, String> baseParams = new HashMap<>();
        RequestBody body = ApiClient.createBody(baseParams);
        ApiClient.getService().loadFiles(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultResponse<SaveBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResultResponse<SaveBean> resultResponse) {
                        int code = resultResponse.code;
                        if (code == ExceptionUtils.CODE_SUCCESS && resultResponse.data != null) {
                            SaveBean loadFileBean = resultResponse.data;
                            String loadFileBeanStr = JsonHelper.getInstance().toJson(loadFileBean);
                            AppPreferences.getInstance().putString("load_file_bean", loadFileBeanStr);
                            List<String> images = loadFileBean.getImages();
                            preloadImages(images);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Starts one background thread that queues a Glide preload for each URL, caching both source
     * and transformed data on disk. A null list throws inside the try and ends in the catch.
     */
    public void preloadImages(List<String> images) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < images.size(); i++) {
                        // A copy of the index is needed because the anonymous listener can only
                        // capture effectively final locals.
                        int finalI = i;
                        GlideApp.with(MyApplication.this).load(images.get(i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        Log.d("Glide", "预加载失败" + images.get(finalI));
                                        // Returning true marks the event as handled, so Glide does
                                        // not pass it on to the target. Only the log line runs.
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        Log.d("Glide", "预加载成功" + images.get(finalI));
                                        return true;
                                    }
                                }).preload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * Builds the provider lazily with the application as ViewModelStoreOwner, so every ViewModel
     * from here lives as long as the process. The same class yields the same instance on each
     * call, and it works only where viewModelStore was created (the main process).
     */
    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider((BaseApplication)getApplicationContext(), createViewModelFactory());
        }
        return viewModelProvider.get(modelClass);
    }

    private ViewModelProvider.Factory createViewModelFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(this);
    }

    /**
     * Reads the "UMENG_CHANNEL" meta-data entry. It falls back to "luya_google" when the key is
     * absent, and keeps the current value if the package lookup fails.
     */
    public void loadChannelFromManifest() {
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL", "luya_google");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * isDebugBuild returns false here, so the manifest channel is what callers receive.
     */
    public String getChannel() {
        if (MyApplication.isDebugBuild()) {
            return "luya_google";
        }
        return channel;
    }

    public DaoSession getDaoSession() {
        return this.daoSession;
    }

    /**
     * Both this and getSessionId return whatever is stored. After clearLoginData these are empty
     * strings, which isLoggedIn treats as logged out.
     */
    public static @Nullable
    String getAccountId() {
        return AppPreferences.getInstance().getString("key_login_accountId");
    }

    public static String getLoginHead() {
        return AppPreferences.getInstance().getString("key_login_head");
    }

    public static @Nullable
    String getSessionId() {
        return AppPreferences.getInstance().getString("key_login_sessionId");
    }

    private void initErrorHandler() {
        // Installs the global RxJava handler for errors that no subscriber can receive, routing
        // them to handleError.
        RxJavaPlugins.setErrorHandler(throwable -> handleError(throwable));
    }

    private void initDatabase() {
        // Opens, or creates, the "magnify-db" database synchronously during onCreate. The single
        // session is then shared through getDaoSession.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "magnify-db");
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        this.daoSession = daoMaster.newSession();
    }

    private void registerListeners() {
        // The NIM module is given class names, not instances.
        NimModuleContact.getInstance().setReportListenerClassName(ReportListener.class.getName());
        NimModuleContact.getInstance().setChatBackListenerClassName(ChatBackListener.class.getName());
        LibraryListenerProvider.getInstance().setOnParamsListener(new ParamsListener());
        LibraryListenerProvider.getInstance().setOnServiceResponseErrorCodeListener(new ServiceErrorCodeListener());
    }

    /**
     * For a logged-in user with the visit popup enabled, asks the server for the visit-trial
     * grant. On success with data, it saves the remaining times and shows the popup on the given
     * context. Any other code resets the times to 0. Success with null data changes nothing, and
     * network errors are ignored.
     */
    public static void checkVisitPopup(Context context) {
        if (!MyApplication.isLoggedIn()) {
            return;
        }
        if (!AppConstants.VISIT_POPUP_ENABLED) {
            return;
        }
        Map<String, String> baseParams = new HashMap<>();
        String accountId = AppPreferences.getInstance().getString("key_login_accountId");
        String sessionId = AppPreferences.getInstance().getString("key_login_sessionId");
        // Empty ids are left out of the body, not sent blank.
        if (!StringUtils.isEmpty(accountId)) {
            baseParams.put("accountId", accountId);
        }
        if (!StringUtils.isEmpty(sessionId)) {
            baseParams.put("sessionId", sessionId);
        }
        RequestBody body = ApiClient.createBody(baseParams);
        ApiClient.getService().giveVisitTrial(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResultResponse<SeeMePopwonBean>>() {
                    @Override
                    public void onNext(ResultResponse<SeeMePopwonBean> resultResponse) {
                        int code = resultResponse.code;
                        if (code == ExceptionUtils.CODE_SUCCESS) {
                            if (resultResponse.data != null) {
                                SeeMePopwonBean popwonBean = resultResponse.data;
                                int times = popwonBean.getTimes();
                                AppPreferences.getInstance().putInt("key_visit_times", times);
                                SeeMeSurplusPop pop = new SeeMeSurplusPop(context, popwonBean);
                                pop.showPopupWindow();
                            }
                        } else {
                            AppPreferences.getInstance().putInt("key_visit_times", 0);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Main-process IM UI setup. The push handler and content provider are registered alongside the
     * UIKit, and the notification switch starts from the saved user preference.
     */
    private void initNim() {
        NIMPushClient.registerMixPushMessageHandler(new PushMessageHandler());
        NimUIKit.init(this, buildUiKitOptions());
        NimUIKit.setLocationProvider(new LocationProvider());
        NimUiInitializer.init();
        NimUIKit.setCustomPushContentProvider(new PushContentProvider());
        NIMClient.toggleNotification(NimPrefs.isNotificationEnabled());
        // From Android P, processes of one app that use WebView need distinct data directories.
        // The suffix is the process name, so each launch finds the cookies and storage of the
        // last. This must run before any WebView is created in this process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(getProcessName());
        }
        NotificationManagerHelper.getInstance().setEnabled(true);
    }

    private void initReserved() {
    }

    private void resetStartedCount() {
        startedActivityCount = 0;
    }

    /**
     * Keeps startedActivityCount and currentActivity in step with the activity lifecycle.
     */
    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof SplashActivity) {
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MyApplication.this.startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (MyApplication.this.currentActivity != activity) {
                    MyApplication.this.currentActivity = activity;
                }
                // Matches by toString, which starts with the activity's class name, so any
                // activity whose class name contains "UCropActivity" triggers the
                // registration-page tracking event.
                if (activity.toString().contains("UCropActivity")) {
                    WebLauncher.track("REG_PAGE", "Edit", "","");

                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (MyApplication.this.currentActivity == activity) {
                    MyApplication.this.currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (MyApplication.this.currentActivity == activity) {
                    MyApplication.this.currentActivity = null;
                }
                MyApplication.this.startedActivityCount--;
                // Clamps at zero, so a stop with no matching start (for example, from an activity
                // started before registration) cannot push the count negative.
                if (MyApplication.this.startedActivityCount < 0) {
                    MyApplication.this.startedActivityCount = 0;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (MyApplication.this.currentActivity == activity) {
                    MyApplication.this.currentActivity = null;
                }
            }
        });
    }

    /**
     * Promotion-audit flag stored under "key_vip_tuiguang_audit". It is false until
     * setPromotionAudit writes it.
     */
    public static boolean isPromotionAudit() {
        return AppPreferences.getInstance().getBoolean("key_vip_tuiguang_audit", false);
    }

    /**
     * Reports a VPN when any interface that is up and has addresses is named "tun0" or "ppp0".
     * Interfaces with other names are not checked, and any exception while enumerating results in
     * false.
     */
    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) continue;
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isDebugBuild() {
        return false;
    }

    //是否app 背景
    public static boolean isAppInBackground(Context context) {
        boolean isAppInBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo = activityManager.getRunningAppProcesses();
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {
                boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;

                boolean islock = km.inKeyguardRestrictedInputMode();
                if (isBackground || islock) {
                    isAppInBackground = true;
                } else {
                    isAppInBackground = false;
                }
                break;
            }
        }
        return isAppInBackground;
    }

    /**
     * True only when neither the online-audit flag nor the debug check is set. Audit mode
     * therefore turns off everything gated on this, such as the VIP popup.
     */
    public static boolean isNormalMode() {
        return !(isOnlineAudit() || isDebugBuild());
    }

    // 是否在线上版本审核中
    public static boolean isOnlineAudit() {
        return AppPreferences.getInstance().getBoolean("key_vip_online_audit", false);
    }

    /**
     * The caller's default is returned only while the audit key has never been written.
     */
    public static boolean isOnlineAuditOrDefault(boolean audit) {
        return AppPreferences.getInstance().getBoolean("key_vip_online_audit", audit);
    }

    /**
     * Allows the VIP popup only when no club popup is showing, the user is not a club member, the
     * app is in normal mode and the user is not female. Without an account id the user counts as a
     * member, so logged-out users never get the popup.
     */
    public static boolean isVipPopupAllowed() {
        final boolean clubPopupShowing = ClubPopupWindowNew.isClubPopupShowing();
        final boolean clubMember = !TextUtils.isEmpty(getAccountId()) ?
                BoolParser.parse(AppPreferences.getInstance().getString(AppConstants.buildClubMemberKey()), false) : true;
        return !clubPopupShowing && !clubMember && isNormalMode() && !isFemale();
    }

    /**
     * Compares the stored sex with entry 1 of the SexEnum resource array; isMale uses entry 0. The
     * value registered during sign-up is used when the login value is empty. With neither value
     * present, both methods return false.
     */
    public static boolean isFemale() {
        String sex = AppPreferences.getInstance().getString("key_login_account_sex");
        String[] sexEnum = Utils.getApp().getResources().getStringArray(R.array.SexEnum);
        if (TextUtils.isEmpty(sex)) {
            sex = RegisterInfoHolder.getInstance().getSex();
        }
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        return TextUtils.equals(sexEnum[1], sex);
    }
    public static boolean isMale() {
        String sex = AppPreferences.getInstance().getString("key_login_account_sex");
        String[] sexEnum = Utils.getApp().getResources().getStringArray(R.array.SexEnum);
        if (TextUtils.isEmpty(sex)) {
            sex = RegisterInfoHolder.getInstance().getSex();
        }
        if (TextUtils.isEmpty(sex)) {
            return false;
        }
        return TextUtils.equals(sexEnum[0], sex);
    }

    /**
     * Blanks the login-related keys rather than removing them, which is enough for isLoggedIn and
     * buildLoginInfo to treat the user as logged out. It then logs out of NIM.
     */
    public static void clearLoginData() {
        AppPreferences.getInstance().putString("key_login_accountId", "");
        AppPreferences.getInstance().putString("key_login_sessionId", "");
        AppPreferences.getInstance().putString("key_registerinfoholder", "");
        AppPreferences.getInstance().putString("key_visited_number", "");
        AppPreferences.getInstance().putString("key_mLongitude", "");
        AppPreferences.getInstance().putString("key_mLatitude", "");
        NIMClient.getService(AuthService.class).logout();
    }

    public static void setOnlineAudit(boolean audit) {
        Log.e("setOnlineAudit", "setOnlineAudit==" + audit);
        AppPreferences.getInstance().putBoolean("key_vip_online_audit", audit);
    }

    public static void setPromotionAudit(boolean audit) {
        AppPreferences.getInstance().putBoolean("key_vip_tuiguang_audit", audit);
    }

    /**
     * Rethrows, crashing the process, in a debug build. Otherwise the error is printed and handed
     * to ExceptionUtils; with isDebugBuild returning false, the second path is taken.
     */
    private static void handleError(Throwable throwable) throws Exception {
        if (MyApplication.isDebugBuild()) {
            throw new RuntimeException(throwable);
        } else {
            throwable.printStackTrace();
            ExceptionUtils.handleException(throwable);
        }
    }

    /**
     * Both the account id and the session id must be non-empty.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccountId()) && !TextUtils.isEmpty(getSessionId());
    }

    /**
     * The IM (Yunxin) app key from the init answer, read at the next start and for the manual
     * IM login as init_app_key.
     */
    public static void setYunxinAppKey(String appKey) {
        AppPreferences.getInstance().putString("init_app_key", appKey);
    }

    /**
     * The VIP popup's background: the first of the cached load-files images, or "" before any
     * were loaded.
     */
    public static String getPopupImageUrl() {
        SaveBean saveBean = JsonHelper.getInstance().fromJson(AppPreferences.getInstance().getString("load_file_bean"), SaveBean.class);
        return saveBean == null || saveBean.getImages() == null || saveBean.getImages().isEmpty() ? "" : saveBean.getImages().get(0);
    }

    /**
     * Logs into NIM with the stored account id and, as the password, the lowercase hex MD5 of the
     * stored session id. The appKey is added only when it is non-empty.
     */
    public static void loginIm(String appKey) {
        String yxName = AppPreferences.getInstance().getString("key_login_accountId");
        String token = AppPreferences.getInstance().getString("key_login_sessionId");
        ToastUtils.show(yxName);
        LoginInfo im;
        if (TextUtils.isEmpty(appKey)) {
             im = new LoginInfo(yxName, EncryptUtils.encryptMD5ToString(token).toLowerCase());
        } else {
             im = new LoginInfo(yxName,EncryptUtils.encryptMD5ToString(token).toLowerCase(),appKey);
        }
        RequestCallback<LoginInfo> callback =
                new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                        ToastUtils.show("登录成功");
                        // 用于初始化缓存
                        NimUIKit.setAccount(yxName);
                        NimUIKit.getImageLoaderKit().buildImageCache();
                        DataCacheManager.buildDataCache();
                        ScreenAwakeHelper.setAccount(yxName);
                        // app的通知提醒 需要自己设置
                        StatusBarNotificationConfig config = NimPrefs.getStatusConfig();
                        if (config == null) {
                             config = ScreenAwakeHelper.getNotificationConfig();
                            NimPrefs.saveStatusConfig(config);
                        }
                        NIMClient.updateStatusBarNotificationConfig(config);
                    }

                    @Override
                    public void onFailed(int code) {
                        ToastUtils.show("登录失败" + code);
                    }
                    @Override
                    public void onException(Throwable exception) {
                        exception.printStackTrace();
                    }
                };
        // 发起登录
        NIMClient.getService(AuthService.class).login(im).setCallback(callback);

    }
    /**
     * Builds the same credentials as loginIm, using the stored init_app_key, for NIMClient.init.
     * Returning null means no automatic login at startup. The lowercased account is given to
     * ScreenAwakeHelper, while the LoginInfo keeps the stored case.
     */
    private LoginInfo buildLoginInfo() {
        final String imName = AppPreferences.getInstance().getString("key_login_accountId");
        final String token = AppPreferences.getInstance().getString("key_login_sessionId");
        final String appKey = AppPreferences.getInstance().getString("init_app_key");
        if (StringUtils.isEmpty(imName) || StringUtils.isEmpty(token)) {
            return null;
        }
        ScreenAwakeHelper.setAccount(imName.toLowerCase());
        if (TextUtils.isEmpty(appKey)) {
            return new LoginInfo(imName, EncryptUtils.encryptMD5ToString(token).toLowerCase());
        }
        return new LoginInfo(imName, EncryptUtils.encryptMD5ToString(token).toLowerCase(),appKey);
    }

    private UIKitOptions buildUiKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // UIKit cache files go into an "/app" subfolder of the directory from NimConfigHelper.
        options.appCacheDir = NimConfigHelper.getAppCacheDir(this) + "/app";
        return options;
    }
    /**
     * Null gives an empty Spanned. On API 24+ the legacy mode keeps the older paragraph spacing,
     * which the deprecated single-argument call uses on earlier versions.
     */
    public static Spanned fromHtmlText(String text) {
        if (text == null) {
            return new SpannableString("");
        }
        Spanned fromHtml;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromHtml = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            fromHtml = Html.fromHtml(text);
        }
        return fromHtml;
    }
    public static String getBrand () {
        return android.os.Build.BRAND ;
    }

    public static List<ContactInfosBean> getContactInfos() {
        return contactInfos;
    }

    public static void setContactInfos(List<ContactInfosBean> contactInfos) {
        MyApplication.contactInfos = contactInfos;
    }

    /**
     * 获取google 开放标识
     */
    public String fetchAdvertisingId() {
        String gaId = "";
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
        } catch (IOException e) {
            Log.e("getGAID", "IOException");
        } catch (GooglePlayServicesNotAvailableException e) {
            Log.e("getGAID", "GooglePlayServicesNotAvailableException");
        } catch (Exception e) {
            Log.e("getGAID", "Exception:" + e.toString());
        }
        if (adInfo != null) {
            Log.e("getGAID", "gaid用户禁止获取:" + adInfo.isLimitAdTrackingEnabled());
            gaId = adInfo.getId();
            if (!TextUtils.isEmpty(gaId)) {
                AppPreferences.getInstance().putString("key_gaid", gaId);
            }
            Log.e("getGAID", "gaid:" + gaId);
        }

        return gaId;
    }

}
