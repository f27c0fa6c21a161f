/*
 * Tests the profile-photo step of registration. A photo returned by the picker is uploaded to the
 * test server, the profile is saved and read back, and the Start button then opens the main
 * screen. openAsRegistering seeds the stored registration data and the storage permission before
 * the activity starts, and pick taps the photo card and answers the picker's intent. The
 * key_visited_number preference is cleared first and set to "0" by the profile reload, which is
 * how the tests tell that the whole save has finished.
 */
package com.galbelix.luya.ui.account.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galbelix.luya.R;
import com.galbelix.luya.model.RegisterInfoHolder;
import com.galbelix.luya.model.User;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dialog.LoadingDialog;

import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okio.Okio;
import testsupport.MainLooperWait;
import testsupport.Screens;
import testsupport.TestServer;
import util.AppPreferences;
import util.JsonHelper;

@RunWith(RobolectricTestRunner.class)
public class UpLoadHeadActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void thePickedPhotoIsUploadedAndSavedAndStartOpensTheApp() throws Exception {
        User user = server.signIn("head", false);
        UpLoadHeadActivity activity = openAsRegistering("MALE");
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

        pick(activity, jpeg);
        // The profile is saved, then read back (fetchUserInfo writes key_visited_number).
        MainLooperWait.until(() -> "0".equals(AppPreferences.getInstance().getString("key_visited_number")));

        Map<String, String> session = new HashMap<>();
        session.put("sessionId", user.getSessionId());
        // Asks the server directly, with the user's session, for the stored profile rather than
        // relying on what the app cached.
        User saved = ApiClient.getService().checkUserSession(ApiClient.createBody(session)).blockingFirst().data;
        assertTrue(saved.isFinished());
        assertEquals(saved.getAvatarGif(), AppPreferences.getInstance().getString("key_login_head"));
        // Downloads the uploaded avatar and compares it byte for byte with what the picker
        // returned.
        try (InputStream in = new URL(saved.getAvatarGif()).openStream()) {
            assertArrayEquals(jpeg, Okio.buffer(Okio.source(in)).readByteArray());
        }
        assertTrue(AppPreferences.getInstance().getBoolean("key_login_user_data_finish", false));
        assertEquals(View.VISIBLE, activity.ctUploadComplete.getVisibility());

        activity.tvUploadHeadStart.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWomansPhotoUnder30KbIsUploadedOnlyAfterGoOn() throws Exception {
        server.signIn("small", false);
        UpLoadHeadActivity activity = openAsRegistering("FEMALE");

        // 30 * 1024 - 1 = 30719 bytes, one byte under 30 KB, so a woman's photo this small brings
        // up the warning popup instead of an upload.
        pick(activity, new byte[30 * 1024 - 1]);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Waits and then drains the main looper, so an upload, had one started, would have reached
        // the profile reload; the preference still being empty shows that nothing was sent.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("", AppPreferences.getInstance().getString("key_visited_number"));

        // The popup's positive button goes on with the small photo, and the save then completes as
        // in the first test.
        pop.findViewById(R.id.tv_pop_left_and_right_positive).performClick();
        MainLooperWait.until(() -> "0".equals(AppPreferences.getInstance().getString("key_visited_number")));
    }

    @Test
    public void aFailedUploadIsShownAndNotSentAgain() throws Exception {
        server.signIn("offline", false);
        UpLoadHeadActivity activity = openAsRegistering("MALE");
        // Stopping the server after the activity has started makes the upload fail.
        server.server.stop();

        pick(activity, new byte[]{1, 2, 3});
        MainLooperWait.until(() -> ShadowToast.getLatestToast() != null);
        Screens.settle();
        // The loading dialog is closed and the upload area stays visible, so the user can pick
        // again.
        assertFalse(LoadingDialog.isShowing());
        assertEquals(View.VISIBLE, activity.clUploadPic.getVisibility());
    }

    /** Registration data as the step before leaves it, storage granted, then this step. */
    private static UpLoadHeadActivity openAsRegistering(String sex) {
        // Both preferences start empty, so the waits on key_visited_number only see a change made
        // by this test.
        AppPreferences.getInstance().putString("key_visited_number", "");
        AppPreferences.getInstance().putString("key_login_account_sex", "");
        RegisterInfoHolder holder = RegisterInfoHolder.getInstance(true);
        holder.setNickName("Sam");
        holder.setSex(sex);
        holder.setBirthday("1990-05-05");
        // The activity reads the registration data back from this JSON preference, not from the
        // holder object.
        AppPreferences.getInstance().putString("key_registerinfoholder", JsonHelper.getInstance().toJson(holder));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(UpLoadHeadActivity.class).setup().get();
    }

    /** Taps the photo card and returns the cropped photo from the picker. */
    private static void pick(UpLoadHeadActivity activity, byte[] photo) throws Exception {
        // PictureSelector ignores an open that follows the last one within a second.
        Thread.sleep(1000);
        activity.ctUploadHead.performClick();
        // The started intent is kept so the result can be delivered as the answer to that exact
        // request.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File cropped = new File(activity.getCacheDir(), "cropped.jpg");
        Files.write(cropped.toPath(), photo);
        LocalMedia media = new LocalMedia();
        media.setCutPath(cropped.getPath());
        // Only the cut path is set, so the upload in these tests comes from the cropped file.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
    }
}
