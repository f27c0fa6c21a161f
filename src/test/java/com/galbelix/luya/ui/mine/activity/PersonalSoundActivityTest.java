/*
 * Checks that PersonalSoundActivity saves the user's personal sound to the server and removes it
 * when saved empty. Each save is asynchronous: the test clicks save, waits until the screen
 * finishes, and then reads the value back from the server through userInfo. The screen is opened
 * through open() with the current sound as an extra, the way the mine tab passes it.
 */
package com.galbelix.luya.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galbelix.luya.R;
import com.galbelix.luya.model.UserInfoBean;

import java.util.HashMap;
import java.util.Map;

import oc.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.MainLooperWait;
import testsupport.TestServer;
import util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class PersonalSoundActivityTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theSoundIsSavedAndAnEmptyOneRemovesIt() throws Exception {
        server.signIn("sound", true);

        // Null as the current sound means the screen opens with no sound set yet.
        PersonalSoundActivity saving = open(null);
        ((EditText) saving.findViewById(R.id.et_personal_sound)).setText("  Hi, I sing jazz  ");
        saving.findViewById(R.id.tv_personal_sound_save).performClick();
        MainLooperWait.until(saving::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());
        assertEquals("Personal sound saved", ShadowToast.getTextOfLatestToast());
        assertEquals("Hi, I sing jazz", userInfo().getPersonalSound());

        // Opening with the saved sound and clearing the field tests the removal path, which shows
        // its own toast and leaves an empty string on the server.
        PersonalSoundActivity clearing = open("Hi, I sing jazz");
        ((EditText) clearing.findViewById(R.id.et_personal_sound)).setText("");
        clearing.findViewById(R.id.tv_personal_sound_save).performClick();
        MainLooperWait.until(clearing::isFinishing);
        assertEquals("Personal sound removed", ShadowToast.getTextOfLatestToast());
        assertEquals("", userInfo().getPersonalSound());
    }

    /** As the mine tab opens it, with the current sound. */
    private static PersonalSoundActivity open(String current) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalSoundActivity.class)
                .putExtra(PersonalSoundActivity.EXTRA_PERSONAL_SOUND, current);
        return Robolectric.buildActivity(PersonalSoundActivity.class, intent).setup().get();
    }

    /**
     * Asks the server for the current user's info, using the session id that signIn stored in the
     * preferences, and blocks until it arrives so the caller reads what was actually saved.
     */
    private static UserInfoBean userInfo() {
        Map<String, String> session = new HashMap<>();
        session.put("sessionId", AppPreferences.getInstance().getString("key_login_sessionId"));
        return ApiClient.getService().getUserInfo(ApiClient.createBody(session)).blockingFirst().data;
    }
}
