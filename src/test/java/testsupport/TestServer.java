/*
 * A JUnit rule that gives each test its own LuyaServer on a free port. It points ApiClient at that
 * server and creates the manifest's content providers. After the test it stops the server and
 * clears the base URL, Glide and two SPUtils stores. signIn logs a user in through loginGoogle
 * with a token derived from the user id and stores the account and session ids in AppPreferences.
 * When asked, it also completes the profile with fixed values and throws unless the update answers
 * 100.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.galbelix.luya.library.http.ResultResponse;
import com.galbelix.luya.model.User;

import java.util.HashMap;
import java.util.Map;

import oc.ApiClient;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.LuyaServer;
import util.AppPreferences;

/**
 * Runs the server stand-in in the test's process for one test and points the app at it; can sign
 * a user in through the app's own API client, storing the session as the login screens do.
 */
public class TestServer extends ExternalResource {

    public LuyaServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and baseUrl() reports the one chosen.
        server = LuyaServer.start(0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        installProviders();
    }

    /**
     * Creates the manifest's content providers, as Android does when the process starts
     * (Robolectric leaves them out); the Facebook SDK initialises itself in one.
     */
    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // ProviderInfo.name holds the provider's class name. Class.forName throws if a declared
        // provider class cannot be loaded, which fails the rule before the test runs.
        for (ProviderInfo provider : info.providers) {
            Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    /**
     * Also signs out: the app's preferences and Glide outlive the test's application, and a stored
     * account makes the next application start with requests to the default server.
     */
    @Override
    protected void after() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        // tearDown drops Glide's singleton, so the next test's application builds a fresh one.
        Glide.tearDown();
        // clear(true) commits at once instead of applying in the background, so the next test
        // starts with empty stores.
        SPUtils.getInstance().clear(true);
        SPUtils.getInstance("magnify_class").clear(true);
    }

    /** Signs in with Google as userId and, when complete is true, fills the profile. */
    public User signIn(String userId, boolean complete) {
        Map<String, String> login = new HashMap<>();
        login.put("userId", userId);
        // The token is derived from userId, so the same user always signs in with the same token.
        login.put("token", "token-" + userId);
        User user = ApiClient.getService().loginGoogle(ApiClient.createBody(login)).blockingFirst().data;
        AppPreferences.getInstance().putString("key_login_accountId", user.getAccountId());
        AppPreferences.getInstance().putString("key_login_sessionId", user.getSessionId());
        if (complete) {
            Map<String, String> profile = new HashMap<>();
            profile.put("accountId", user.getAccountId());
            profile.put("sessionId", user.getSessionId());
            profile.put("nickName", "Nick " + userId);
            // Every completed profile is FEMALE with the same birthday. Tests that need a man,
            // such as signInAsMan, change sex afterwards.
            profile.put("sex", "FEMALE");
            profile.put("birthday", "1995-01-01");
            profile.put("userPhoto", server.baseUrl() + "files/none.jpg");
            ResultResponse<?> updated = ApiClient.getService().updateUserInfo(ApiClient.createBody(profile)).blockingFirst();
            // The server's msg becomes the exception text, so a failed update shows why it failed.
            if (updated.code != 100) throw new IllegalStateException(updated.msg);
        }
        return user;
    }
}
