/*
 * convert fills one row for each RecentContact from the SDK's data, looking up the avatar and the
 * name by contact id. The bomb mark comes from the extras list, which setExtras sets separately
 * and which is matched by account id. setExtras only stores the list, so the rows change only when
 * the caller refreshes the adapter afterwards.
 */
package com.galbelix.luya.ui.chats.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galbelix.luya.R;
import com.galbelix.luya.model.MessageExtraBean;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The rows of the recent chats: each contact's avatar, name, last message, its time and unread
 * count, and the message-bomb mark when the server's extra for the contact has it.
 */
public class ChatsListAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

    private List<MessageExtraBean.ExtrasBean> extras;

    public ChatsListAdapter(List<RecentContact> data) {
        super(R.layout.item_recent_chat, data);
    }

    /**
     * The server's extras of the listed contacts, in the server's order.
     */
    public void setExtras(List<MessageExtraBean.ExtrasBean> extras) {
        this.extras = extras;
    }

    public List<MessageExtraBean.ExtrasBean> getExtras() {
        return extras;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        HeadImageView head = helper.getView(R.id.iv_item_recent_head);
        head.loadBuddyAvatar(item.getContactId());
        TextView name = helper.getView(R.id.tv_item_recent_name);
        name.setText(UserInfoHelper.getUserTitleName(item.getContactId(), item.getSessionType()));
        TextView content = helper.getView(R.id.tv_item_recent_content);
        content.setText(item.getContent());
        TextView time = helper.getView(R.id.tv_item_recent_time);
        time.setText(TimeUtil.getChatTimeShowString(item.getTime(), true));
        TextView unread = helper.getView(R.id.tv_item_recent_unread);
        int unreadCount = item.getUnreadCount();
        unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped, e.g. 150 shows "99+"; at zero the badge is hidden, though
        // its text is still set to "0".
        unread.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
        ImageView bomb = helper.getView(R.id.iv_item_recent_bomb);
        MessageExtraBean.ExtrasBean extra = extraOf(item.getContactId());
        // When there are no extras, or none for this contact, the mark is hidden.
        bomb.setVisibility(extra != null && extra.isBombMsgFlag() ? View.VISIBLE : View.GONE);
    }

    /**
     * A linear search for each bound row; the first entry with an equal account id wins, and later
     * duplicates are ignored.
     */
    private MessageExtraBean.ExtrasBean extraOf(String accountId) {
        if (extras == null) {
            return null;
        }
        for (MessageExtraBean.ExtrasBean extra : extras) {
            if (TextUtils.equals(extra.getAccountId(), accountId)) {
                return extra;
            }
        }
        return null;
    }
}
