/*
 * Drives CustomFaceLivenessActivity with a small JPEG handed to FaceLivenessActivity as the
 * camera's capture. The first test checks that a successful upload finishes the screen with
 * RESULT_OK, stores VERIFYING both locally and on the server, and writes the raw JPEG to the
 * external cache. The second stops the server before the upload so that the failure path runs. In
 * that case a FaceDetectPop is offered, the loading dialog is gone, the screen stays open and the
 * stored status is unchanged. The camera images must be set before the activity is built, because
 * setup() starts the flow.
 */
package com.galbelix.luya.ui.mine.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;

import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.galbelix.luya.widget.popup.FaceDetectPop;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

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

import testsupport.MainLooperWait;
import testsupport.TestServer;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class CustomFaceLivenessActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theCapturedFaceIsUploadedAndTheVerificationSubmitted() throws Exception {
        server.signIn("face", true);
        byte[] face = jpeg();
        FaceLivenessActivity.setCameraImages(Collections.singletonList(face));
        CustomFaceLivenessActivity activity = Robolectric.buildActivity(CustomFaceLivenessActivity.class).setup().get();

        // The screen stays open 500 ms after its success toast.
        MainLooperWait.until(() -> ShadowToast.getLatestToast() != null);
        // The screen finishes 500 ms after its toast, so the looper is advanced by exactly that
        // much before finishing is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("VERIFYING", AppPreferences.getInstance().getString("key_login_user_video_status"));
        Map<String, String> session = new HashMap<>();
        session.put("sessionId", AppPreferences.getInstance().getString("key_login_sessionId"));
        // Reads the user's session back from the server to show that the VERIFYING status was
        // submitted and not only stored on the device.
        assertEquals("VERIFYING", ApiClient.getService().checkUserSession(ApiClient.createBody(session)).blockingFirst().data.getVideoAuthStatus());
        // The image file holds the JPEG the camera took, not its base64 text.
        File[] written = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("RealHead_Auth_"));
        // Exactly one file with this prefix must exist, and its bytes must equal the captured JPEG
        // byte for byte.
        assertEquals(1, written.length);
        assertArrayEquals(face, Files.readAllBytes(written[0].toPath()));
    }

    @Test
    public void aFailedUploadOffersToVerifyAgain() throws Exception {
        server.signIn("face", true);
        // The server stops after the sign-in, so the session exists but the upload that follows
        // fails.
        server.server.stop();
        // A known starting status lets the test prove that a failed upload leaves it unchanged.
        AppPreferences.getInstance().putString("key_login_user_video_status", "UNVERIFIED");
        FaceLivenessActivity.setCameraImages(Collections.singletonList(jpeg()));
        CustomFaceLivenessActivity activity = Robolectric.buildActivity(CustomFaceLivenessActivity.class).setup().get();

        // Waits until the latest popup is the FaceDetectPop that offers to verify again.
        MainLooperWait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof FaceDetectPop);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertFalse(LoadingDialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals("UNVERIFIED", AppPreferences.getInstance().getString("key_login_user_video_status"));
    }

    /**
     * Encodes an 8 by 8 RGB image with ImageIO, which gives real JPEG bytes that image decoders
     * accept. A new BufferedImage has all its pixels at zero, so the image is black.
     */
    private static byte[] jpeg() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
