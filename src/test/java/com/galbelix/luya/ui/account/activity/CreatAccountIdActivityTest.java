/*
 * Drives the account-details form through Robolectric against the test server. Name, sex, birthday
 * and photo must all be set before the submit button enables, and a saved profile leads to the
 * main screen. A second test calls the profile presenter's success callback with the server
 * stopped, so the reload after saving fails.
 */
package com.galbelix.luya.ui.account.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CreatAccountIdActivityTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Searches the view tree depth-first for the first Button whose text equals title and returns
     * null when none matches, so a missing button shows up as a NullPointerException at the call.
     */
    private static Button buttonTitled(View view, String title) {
        if (view instanceof Button && title.contentEquals(((Button) view).getText())) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonTitled(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theFormSubmitsOnlyWhenCompleteAndFinishesTheProfile() throws Exception {
        server.signIn("u2", false);
        CreatAccountIdActivity form = Screens.start(CreatAccountIdActivity.class);
        View submit = form.findViewById(R.id.btn_account);

        ((android.widget.EditText) form.findViewById(R.id.et_account_name)).setText("Mia");
        form.findViewById(R.id.cr_account_female).performClick();
        form.findViewById(R.id.tv_account_birthday).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The date picker's confirm button is found by the platform's own "OK" string, so the
        // lookup matches whatever locale the test runs in.
        buttonTitled(picker.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)).performClick();
        // Name, sex and birthday alone leave the button disabled, because the photo is still
        // missing.
        assertFalse(submit.isEnabled());

        // A real 8 by 8 PNG is written to the cache so the activity can read the file that the
        // picker result points at.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCutPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // Gives the activity the result the picture selector would return, with both the path and
        // the cut path set to the PNG; request code 188 is passed as it stands.
        form.onActivityResult(188, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        Screens.settle();
        assertTrue(submit.isEnabled());

        submit.performClick();
        Screens.settle();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedProfileReloadAfterTheSaveIsShown() throws Exception {
        server.signIn("u2", false);
        CreatAccountIdActivity form = Screens.start(CreatAccountIdActivity.class);
        // Stopping the server makes every request from here on fail.
        server.server.stop();

        // As the profile presenter reports a saved profile.
        form.onUserInfoUpdated("ok");
        Screens.settle();
        assertTrue(ShadowToast.shownToastCount() > 0);
        // A failed reload shows a toast and keeps the user on the form.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
