/*
 * Opens the VIP page and the props store the way a user would, from the main screen's "Me" tab,
 * and checks what each screen shows. openFromMe returns the intent the tapped entry started. Each
 * test then builds the target activity from that same intent, so the screen gets exactly the
 * extras that the tab passed.
 */
package com.galbelix.luya.ui.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbelix.luya.R;
import com.galbelix.luya.ui.main.activity.MainActivity;
import com.galbelix.luya.ui.web.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MainLooperWait;
import testsupport.TestServer;

/**
 * The VIP page and the props store, opened from the main screen's "Me" tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Selects tab 3 and idles the looper so the tab's fragment is attached and its views exist
     * before the entry is looked up and clicked.
     */
    private Intent openFromMe(int entry) {
        server.signIn("a", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(entry).performClick();
        // Returns null if the click started nothing, and the test's buildActivity would then get
        // no intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void thePropsStoreListsItsTwoSectionsAndATopPropLeadsToItsPage() {
        PropsActivity store = Robolectric.buildActivity(PropsActivity.class, openFromMe(R.id.tv_mine_props)).setup().get();
        RecyclerView top = store.findViewById(R.id.rv_act_props_top);
        RecyclerView list = store.findViewById(R.id.rv_act_props);
        // Both lists get their adapters after the server's reply; the extra idle then lets them
        // lay out children, which top.getChildAt(0) needs.
        MainLooperWait.until(() -> top.getAdapter() != null && list.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        assertEquals("Props", ((TextView) store.findViewById(R.id.tv_headerview_center_txt)).getText().toString());
        assertEquals("Speed dating", ((TextView) store.findViewById(R.id.tv_act_props_vip_title)).getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.tv_act_props_vip_tips).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.tv_act_props_list_tips).getVisibility());
        // The list holds two items, one for each of the store's two sections.
        assertEquals(2, list.getAdapter().getItemCount());

        top.getChildAt(0).performClick();
        Intent page = shadowOf(store).getNextStartedActivity();
        // The first top prop opens its page in WebViewActivity at the server's base URL plus
        // "props/speed_date".
        assertEquals(server.server.baseUrl() + "props/speed_date", page.getStringExtra(WebViewActivity.EXTRA_URL));
    }

    @Test
    public void theVipPageShowsItsHeaderWhoseBackButtonClosesIt() {
        MyVipNewActivity vip = Robolectric.buildActivity(MyVipNewActivity.class, openFromMe(R.id.tv_mine_vip)).setup().get();
        assertEquals("My VIP", vip.tvHeaderviewCenterTxt.getText().toString());
        assertNotNull(vip.ivHeaderviewLeftLogo.getDrawable());
        // The header's back container, not the icon inside it, takes the click that finishes the
        // page.
        vip.flHeaderviewLeftLogoContainer.performClick();
        assertTrue(vip.isFinishing());
    }
}
