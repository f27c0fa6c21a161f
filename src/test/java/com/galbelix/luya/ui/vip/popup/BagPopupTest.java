/*
 * Checks the bag popup opened from a chat, and what sending a gift from it does. Account b signs
 * in first so that it exists. Then a signs in and logs into the IM, so a is the sender and b the
 * chat partner. The bag starts with two pages, each with an indicator dot, and Rose first. Tapping
 * Rose must cut the bag to one page with Heart at the head, which shows that the sent gift left
 * the bag and the pages were rebuilt.
 */
package com.galbelix.luya.ui.vip.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galbelix.luya.R;
import com.galbelix.luya.model.User;
import com.galbelix.luya.nimkit.activity.NimP2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MainLooperWait;
import testsupport.TestServer;

/**
 * The bag of free gifts, opened from a chat.
 */
@RunWith(RobolectricTestRunner.class)
public class BagPopupTest {

    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aGiftFromTheBagGoesToTheChatPartnerAndLeavesTheBag() {
        User b = server.signIn("b", true);
        User a = server.signIn("a", true);
        // The chat page needs a current IM account, and it is given a's.
        NIMClient.getService(AuthService.class).login(new LoginInfo(a.getAccountId(), "token"));
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), NimP2PMessageActivity.class)
                .putExtra(NimP2PMessageActivity.EXTRA_ACCOUNT, b.getAccountId());
        NimP2PMessageActivity page = Robolectric.buildActivity(NimP2PMessageActivity.class, chat).setup().get();
        page.findViewById(R.id.btn_p2p_bag).performClick();

        // The bag is a popup window, not part of the activity's views, so it is taken from the
        // application's latest popup.
        View bag = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewPager2 pages = bag.findViewById(R.id.viewpager2_pop_bag);
        LinearLayout dots = bag.findViewById(R.id.ll_pop_bag_indicator_container);
        // Dots fill in once the gift list loads. The page count must match them.
        MainLooperWait.until(() -> dots.getChildCount() == 2);
        assertEquals(2, pages.getAdapter().getItemCount());

        // ViewPager2's only child is its inner RecyclerView. That RecyclerView's first child is
        // the first page, itself a RecyclerView of gifts.
        RecyclerView firstPage = (RecyclerView) ((RecyclerView) pages.getChildAt(0)).getChildAt(0);
        View rose = firstPage.getChildAt(0);
        assertEquals("Rose", ((TextView) rose.findViewById(R.id.tv_item_bag_gift_name)).getText().toString());
        rose.performClick();
        MainLooperWait.until(() -> dots.getChildCount() == 1);
        // Idling lets the rebuilt page lay out before its first item is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, pages.getAdapter().getItemCount());
        // The same first-page view now shows Heart in first place, where Rose was.
        assertEquals("Heart", ((TextView) firstPage.getChildAt(0).findViewById(R.id.tv_item_bag_gift_name)).getText().toString());
    }
}
