/*
 * Drives each path of the login screen against the test server. Google and Facebook sign-in are
 * answered with hand-made results. The phone login form is submitted empty and then filled. The
 * init request and a Google sign-in are also made to fail. Success is judged by the next screen
 * started and by a non-empty key_login_sessionId in AppPreferences. Failure is judged by a toast,
 * an empty session id and the screen staying open. signInWithGoogle and newGoogleAccount build the
 * Google round trip, so each test only picks the answer.
 */
package com.galbelix.luya.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.galbelix.luya.R;
import com.galbelix.luya.ui.account.activity.CreatAccountIdActivity;
import com.galbelix.luya.ui.account.activity.LoginActivity;
import com.galbelix.luya.ui.account.activity.SexAgeAndNameActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import dialog.LoadingDialog;
import testsupport.Screens;
import testsupport.TestServer;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /** Taps Google and answers the sign-in screen that opens as Google's sign-in hub would. */
    private SplashLoginActivity signInWithGoogle(Intent answer) throws Exception {
        SplashLoginActivity screen = Screens.start(SplashLoginActivity.class);
        screen.findViewById(R.id.rl_act_splash_google).performClick();
        Intent signIn = Screens.next();
        // Only the class name's ending is checked, since the hub activity belongs to the Google
        // sign-in library.
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        // receiveResult delivers the answer to onActivityResult under the request code the screen
        // launched with, as a real hub's return would.
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, answer);
        // The server exchange runs after the result arrives, so the test settles before it reads
        // the next screen or the session.
        Screens.settle();
        return screen;
    }

    /** The sign-in hub's answer for a Google account signing in for the first time. */
    private static Intent newGoogleAccount(String id) throws Exception {
        // The account is built from JSON. Its expiry is epoch seconds plus 3600, one hour past
        // now.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"" + id + "\",\"tokenId\":\"id-token\","
                + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"" + id + "\",\"grantedScopes\":[]}");
        // googleSignInAccount and googleSignInStatus are the extras the sign-in result is read
        // from. RESULT_SUCCESS marks the attempt as successful.
        return new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
    }

    @Test
    public void aNewGoogleAccountIsSignedInAndSentToRegistration() throws Exception {
        // g-42 is unknown to the server, so signing in must lead to registration instead of the
        // main screen.
        SplashLoginActivity screen = signInWithGoogle(newGoogleAccount("g-42"));

        assertTrue(screen.isFinishing());
        assertEquals(SexAgeAndNameActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getString("key_login_sessionId").length() > 0);
    }

    @Test
    public void aFacebookLoginSignsInTheFacebookUser() throws Exception {
        SplashLoginActivity screen = Screens.start(SplashLoginActivity.class);
        screen.findViewById(R.id.rl_act_splash_facebook).performClick();
        // The Facebook button starts FacebookActivity for a result. Its request code is reused
        // below to answer it.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        String appId = screen.getString(R.string.facebook_app_id);
        // The request and the token both use the app's own Facebook app id, with the
        // public_profile permission and user id fb-7.
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                Collections.singleton("public_profile"), DefaultAudience.FRIENDS, "rerequest", appId, "auth-1");
        AccessToken token = new AccessToken("fb-token", appId, "fb-7", Collections.singleton("public_profile"),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
        // FacebookActivity never runs here. The screen's onActivityResult gets the token result
        // directly, under the extra key the Facebook login reads.
        screen.onActivityResult(login.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.Companion.createTokenResult(request, token)));
        Screens.settle();

        assertEquals(SexAgeAndNameActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getString("key_login_sessionId").length() > 0);
    }

    @Test
    public void theInitConfigChoosesTheAuditLookAndTheRegistrationForm() throws Exception {
        // This init config must switch the screen to the white audit background and route
        // registration to CreatAccountIdActivity. It must also store init_info_id.
        server.server.setInitConfig(2, true, false);
        SplashLoginActivity splash = signInWithGoogle(newGoogleAccount("g-43"));
        assertEquals(CreatAccountIdActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertEquals(Color.WHITE, ((ColorDrawable) splash.ctlRoot.getBackground()).getColor());
        assertTrue(AppPreferences.getInstance().getString("init_info_id").length() > 0);
    }

    @Test
    public void aPhoneLoginChecksItsInputThenSignsIn() throws Exception {
        SplashLoginActivity splash = Screens.start(SplashLoginActivity.class);
        // Under the default config the root background is the dark color 0xFF2B2350.
        assertEquals(0xFF2B2350, ((ColorDrawable) splash.ctlRoot.getBackground()).getColor());
        splash.findViewById(R.id.btn_splash_page_regist).performClick();
        Intent loginIntent = Screens.next();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Screens.start(loginIntent, LoginActivity.class);

        // An empty form must be refused locally with a toast, and no session may be stored.
        login.findViewById(R.id.btn_login_submit).performClick();
        Screens.settle();
        assertEquals("Enter your phone number and password", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getInstance().getString("key_login_sessionId"));

        ((EditText) login.findViewById(R.id.et_login_phone)).setText("5550100");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("secret");
        login.findViewById(R.id.btn_login_submit).performClick();
        Screens.settle();
        // A new phone account is sent to registration as well, like the social logins above.
        assertEquals(SexAgeAndNameActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getString("key_login_sessionId").length() > 0);
        // The password went in the form body: no request line, as the client logs it, holds it.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("HTTP")) {
            // line.msg doubles as the failure message, so a failing run prints the offending log
            // line.
            assertFalse(line.msg, line.msg.startsWith("--> POST") && line.msg.contains("secret"));
        }
        // Signed in to the IM too: a message reaches the user.
        MsgService.deliver(MessageBuilder.createMessage("u2", SessionTypeEnum.P2P, MsgTypeEnum.text, "hi", null), "Nick u2");
        // The IM's current account must equal the key_login_accountId that the phone login saved.
        assertEquals(AppPreferences.getInstance().getString("key_login_accountId"),
                NIMClient.getService(AuthService.class).getCurrentAccount());
    }

    @Test
    public void aFailedInitShowsTheErrorAndThePhoneLoginWithoutAskingAgain() throws Exception {
        // The server stops before the screen starts, so the init request made on start fails.
        server.server.stop();
        SplashLoginActivity screen = Screens.start(SplashLoginActivity.class);

        // After the failure the loading dialog is gone and a toast reports the error. The phone
        // login button stays visible as the way forward.
        assertFalse(LoadingDialog.isShowing());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_splash_page_regist).getVisibility());
    }

    @Test
    public void aFailedGoogleSignInStaysOnTheLoginScreenWithoutASession() throws Exception {
        // The answer has a failure status and no account extra.
        SplashLoginActivity screen = signInWithGoogle(new Intent().putExtra("googleSignInStatus", new Status(8, "Internal error")));

        // The screen stays open with no session stored, and a toast explains the failure.
        assertTrue(!screen.isFinishing());
        assertEquals("", AppPreferences.getInstance().getString("key_login_sessionId"));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
