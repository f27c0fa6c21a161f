/*
 * Checks where the splash screen sends each kind of launch. No session, or a stale one, leads to
 * the login screen, and a valid session leads to the main screen. A sjapp chat link opens a chat,
 * and a notification or push launch with the server down shows an error card offering retry. The
 * cases with a session sign in first and set key_first_splash to false in the magnify_class store.
 * routeFromSplash starts the splash, requires it to finish, and returns the class of the screen it
 * started.
 */
package com.galbelix.luya.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.model.User;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestServer;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TestServer server = new TestServer();

    private String routeFromSplash() throws InterruptedException {
        // Confirms that Robolectric created the app's own MyApplication rather than a plain
        // Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The splash must finish itself once it hands off. An open splash here means it never
        // routed.
        assertTrue(Screens.start(SplashActivity.class).isFinishing());
        Intent next = Screens.next();
        return next.getComponent().getClassName();
    }

    @Test
    public void withoutASessionTheSplashOpensTheLoginScreen() throws Exception {
        assertEquals(SplashLoginActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void aValidSessionGoesToTheMainScreen() throws Exception {
        server.signIn("u1", true);
        // With key_first_splash false in the magnify_class store, a signed-in launch must go
        // straight to MainActivity.
        AppPreferences.getInstance("magnify_class").putBoolean("key_first_splash", false);
        assertEquals(MainActivity.class.getName(), routeFromSplash());
    }

    @Test
    public void aStaleSessionIsClearedAndLeadsToTheLoginScreen() throws Exception {
        server.signIn("u1", true);
        AppPreferences.getInstance("magnify_class").putBoolean("key_first_splash", false);
        // The stored session id is overwritten with one the server does not know. The splash must
        // then clear it to "" and route to login.
        AppPreferences.getInstance().putString("key_login_sessionId", "expired");
        assertEquals(SplashLoginActivity.class.getName(), routeFromSplash());
        assertEquals("", AppPreferences.getInstance().getString("key_login_sessionId"));
    }

    @Test
    public void aChatLinkOfTheAppsSchemeOpensTheSplashAndAClubMembersChatWithItsAccount() throws Exception {
        User user = server.signIn("u1", true);
        server.server.markClubMember(user.getAccountId());
        AppPreferences.getInstance("magnify_class").putBoolean("key_first_splash", false);
        // The link carries accountId and vipStatus in its query. The resolveActivity check proves
        // the manifest routes the sjapp scheme to SplashActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sjapp://chat.p2p.html?accountId=10009&vipStatus=true"));
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // The same link, data included, is then aimed explicitly at the splash and started.
        link.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        assertTrue(Screens.start(link, SplashActivity.class).isFinishing());
        Intent chat = Screens.next();
        // The user was marked a club member, and the chat must open for account 10009 taken from
        // the link.
        assertEquals(NimP2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("10009", chat.getStringExtra(NimP2PMessageActivity.EXTRA_ACCOUNT));
    }

    /** Opens the splash with the server down, as a tapped notification or push would, and shows the error card. */
    private void assertOfflineLaunchOffersRetry(Intent launch) throws Exception {
        server.signIn("u1", true);
        AppPreferences.getInstance("magnify_class").putBoolean("key_first_splash", false);
        // The server stops after sign-in, so the stored session stays while every request the
        // splash makes fails.
        server.server.stop();
        SplashActivity splash = Screens.start(launch.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class), SplashActivity.class);
        assertEquals(View.VISIBLE, splash.ctl_item_card_container.getVisibility());
        assertTrue(splash.tv_item_card_error_btn.hasOnClickListeners());
        // With the card up, the splash stays open so the retry button can be used.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void aMessageNotificationLaunchWithoutTheServerShowsTheErrorCard() throws Exception {
        ArrayList<IMMessage> messages = new ArrayList<>();
        // The NOTIFY_CONTENT extra holds an ArrayList of IMMessage, the form a tapped message
        // notification launch carries.
        messages.add(MessageBuilder.createMessage("u2", SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null));
        assertOfflineLaunchOffersRetry(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages));
    }

    @Test
    public void anFcmPushLaunchWithoutTheServerShowsTheErrorCard() throws Exception {
        // The presence of the FCM payload extra marks a push launch. An empty JSON object is
        // enough here.
        assertOfflineLaunchOffersRetry(new Intent().putExtra(MixPushService.EXTRA_FCM_PAYLOAD, "{}"));
    }
}
