package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.CustomPushContentProvider;
import com.netease.nim.uikit.business.ait.UIKitOptions;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.media.imageloader.ImageLoaderKit;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.io.File;

/**
 * Stand-in for the NetEase NIM UI kit (not served on Maven Central): the kit's entry. It holds the
 * app context, the account and the app's providers, makes the cache directory and builds the data
 * cache, which answers user profiles.
 */
public class NimUIKit {

    private static final ImageLoaderKit imageLoaderKit = new ImageLoaderKit();
    private static final UserInfoProvider userInfoProvider = DataCacheManager::getUserInfo;

    private static Context context;
    private static UIKitOptions options;
    private static String account;
    private static LocationProvider locationProvider;
    private static CustomPushContentProvider customPushContentProvider;

    public static void init(Context context, UIKitOptions options) {
        NimUIKit.context = context.getApplicationContext();
        NimUIKit.options = options;
        if (options.appCacheDir != null) {
            new File(options.appCacheDir).mkdirs();
        }
        DataCacheManager.buildDataCache();
    }

    /**
     * The application context given to init, or null before it.
     */
    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static ImageLoaderKit getImageLoaderKit() {
        return imageLoaderKit;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }
}
