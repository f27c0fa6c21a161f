package com.galbelix.luya.widget.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Ui.waitFor;

import android.view.inputmethod.EditorInfo;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.model.MessageFilterBean;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.mvvm.event.SharedViewModel;
import com.galbelix.luya.ui.web.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oc.ApiClient;
import testsupport.TestServer;
import util.AppPreferences;
import util.JsonHelper;

@RunWith(RobolectricTestRunner.class)
public class MessageBoomUseingPopTest {

    @Rule
    public TestServer server = new TestServer();

    private ActivityController<MainActivity> controller;

    @After
    public void closeMain() {
        ShadowLooper.idleMainLooper();
        controller.pause().stop().destroy();
    }

    @Test
    public void sendsTheBombOnlyWithAGreetingAndOnlyOnce() {
        server.signIn("u2", true);
        Map<String, String> male = new HashMap<>();
        male.put("accountId", AppPreferences.getInstance().getString("key_login_accountId"));
        male.put("sessionId", AppPreferences.getInstance().getString("key_login_sessionId"));
        male.put("sex", "MALE");
        assertEquals(100, ApiClient.getService().updateUserInfo(ApiClient.createBody(male)).blockingFirst().code);
        server.signIn("u1", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        List<Boolean> refreshes = new ArrayList<>();
        ((MyApplication) RuntimeEnvironment.getApplication()).getViewModel(SharedViewModel.class)
                .getRefreshTrigger().observe(controller.get(), refreshes::add);

        MessageBoomUseingPop pop = popup("1");
        assertFalse(pop.tvBtn.isEnabled());
        pop.etContent.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_enter_the_greeting_content),
                ShadowToast.getTextOfLatestToast());
        pop.etContent.setText("Hello there");
        assertTrue(pop.tvBtn.isEnabled());
        pop.tvBtn.performClick();
        waitFor(() -> !pop.isShowing());
        assertEquals(1, refreshes.size());

        // The one bomb of the account is used up: the next one leads to buying more.
        MessageBoomUseingPop again = popup("-1");
        again.tvBtn.performClick();
        waitFor(() -> !again.isShowing());
        assertEquals("sjapp://bombmsg.buy.pop.html", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(1, refreshes.size());
    }

    private MessageBoomUseingPop popup(String type) {
        MessageBoomUseingPop pop = new MessageBoomUseingPop(controller.get());
        pop.bindFilter(JsonHelper.getInstance().fromJson(
                "{\"type\":\"" + type + "\",\"ageLeft\":18,\"ageRight\":40}", MessageFilterBean.class));
        pop.showPopupWindow();
        waitFor(pop::isShowing);
        return pop;
    }
}
