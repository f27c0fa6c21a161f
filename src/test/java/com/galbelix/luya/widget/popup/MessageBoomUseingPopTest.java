package com.galbelix.luya.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galbelix.luya.R;
import com.galbelix.luya.model.MessageExtraBean;
import com.galbelix.luya.ui.main.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import oc.ApiClient;
import testsupport.MainLooperWait;
import testsupport.TestServer;
import testsupport.Ui;

/**
 * The user's message bomb, offered by the main screen's message head icon.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoomUseingPopTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void theBombIconSendsTheGreetingToEveryWomanThere() {
        server.signIn("u2", true);
        server.signIn("u3", true);
        String me = server.signIn("u1", true).getAccountId();
        Map<String, String> male = new HashMap<>();
        male.put("sex", "MALE");
        assertEquals(100, ApiClient.getService().updateUserInfo(ApiClient.createBody(male)).blockingFirst().code);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainLooperWait.until(() -> main.ivHead.getVisibility() == View.VISIBLE);

        main.ivHead.performClick();
        PopupWindow pop = Ui.latestPopup();
        ((EditText) pop.getContentView().findViewById(R.id.et_message_boom_content)).setText("Hello there");
        pop.getContentView().findViewById(R.id.tv_btn_message_boom).performClick();
        MainLooperWait.until(() -> !pop.isShowing());
        for (String reached : new String[] {"u2", "u3"}) {
            server.signIn(reached, true);
            Map<String, String> extra = new HashMap<>();
            extra.put("otherIds", me);
            MessageExtraBean extras = ApiClient.getService().getMsgExtra(ApiClient.createBody(extra)).blockingFirst().data;
            assertTrue(extras.getExtras().get(0).isBombMsgFlag());
        }
    }
}
