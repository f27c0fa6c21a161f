package com.galbelix.luya.ui.splash.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.account.activity.SexAgeAndNameActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, answer);
        Screens.settle();
        return screen;
    }

    @Test
    public void aNewGoogleAccountIsSignedInAndSentToRegistration() throws Exception {
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-42\",\"tokenId\":\"id-token\","
                + "\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600) + ",\"obfuscatedIdentifier\":\"g-42\",\"grantedScopes\":[]}");
        SplashLoginActivity screen = signInWithGoogle(new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));

        assertTrue(screen.isFinishing());
        assertEquals(SexAgeAndNameActivity.class.getName(), Screens.next().getComponent().getClassName());
        assertTrue(AppPreferences.getInstance().getString("key_login_sessionId").length() > 0);
    }

    @Test
    public void aFailedGoogleSignInStaysOnTheLoginScreenWithoutASession() throws Exception {
        SplashLoginActivity screen = signInWithGoogle(new Intent().putExtra("googleSignInStatus", new Status(8, "Internal error")));

        assertTrue(!screen.isFinishing());
        assertEquals("", AppPreferences.getInstance().getString("key_login_sessionId"));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
