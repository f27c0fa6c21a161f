/*
 * onCreate loads every stored NotificationBean through the greenDAO session and walks them from
 * last to first. It keeps those of the logged-in account whose parsed content matches the wanted
 * kind. Kinds are compared by position against entries of the string array SystemNotifyTypeEnum.
 * Each kept row becomes a text and time map for a two-line SimpleAdapter, and kept rows not yet
 * read are updated in the database as the loop runs, before the list is shown.
 */
package com.galbelix.luya.ui.chats.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galbelix.luya.R;
import com.galbelix.luya.base.app.MyApplication;
import com.galbelix.luya.generator.NotificationBean;
import com.galbelix.luya.greendaogen.NotificationBeanDao;
import com.galbelix.luya.model.PushContentBean;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.JsonHelper;

/**
 * The stored notices of the logged-in account, newest first, of the kind in the extra "type":
 * "SEEME" for liked, visited and liked-dynamic notices, "SYSTEM" for all others. Each row shows
 * the notice's title (the message body for a system text) and its time; the shown notices are
 * marked read.
 */
public class SystemNotifyActivity extends AppCompatActivity {

    private static final String TYPE_SEE_ME = "SEEME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_notify);
        boolean seeMe = TYPE_SEE_ME.equals(getIntent().getStringExtra("type"));
        TextView title = findViewById(R.id.tv_headerview_center_txt);
        title.setText(seeMe ? R.string.system_notify_see_me_title : R.string.system_notify_system_title);
        ImageView back = findViewById(R.id.iv_headerview_left_logo);
        back.setImageResource(R.mipmap.ic_back_left_black);
        back.setOnClickListener(v -> finish());

        String[] types = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
        NotificationBeanDao dao = ((MyApplication) getApplication()).getDaoSession().getNotificationBeanDao();
        List<NotificationBean> rows = dao.loadAll();
        List<Map<String, String>> items = new ArrayList<>();
        // Walked from the end, so the rows that loadAll returns last come first in the list.
        for (int i = rows.size() - 1; i >= 0; i--) {
            NotificationBean bean = rows.get(i);
            PushContentBean content = JsonHelper.getInstance().fromJson(bean.getContent(), PushContentBean.class);
            // Rows whose content does not parse, or that belong to another account, are skipped
            // and stay unread.
            if (content == null || !TextUtils.equals(bean.getUserAccount(), MyApplication.getAccountId())) {
                continue;
            }
            String type = content.getType();
            // Entries 1, 2 and 30 are the see-me kinds; the array must keep that order and hold at
            // least 31 entries, or this lookup throws.
            boolean seeMeType = TextUtils.equals(types[1], type) || TextUtils.equals(types[2], type)
                    || TextUtils.equals(types[30], type);
            if (seeMeType != seeMe) {
                continue;
            }
            Map<String, String> item = new HashMap<>();
            // Entry 0 is the system text, whose row shows the message body instead of the title.
            item.put("text", TextUtils.equals(types[0], type) ? content.getMessageBody() : content.getTitle());
            item.put("time", TimeUtil.getChatTimeShowString(bean.getTime(), false));
            items.add(item);
            // Only shown rows are marked read, and only those not yet read are written back.
            if (!bean.isMarkRead()) {
                bean.setMarkRead(true);
                dao.update(bean);
            }
        }
        ListView list = findViewById(R.id.lv_system_notify);
        // The empty view shows when no notice matched.
        list.setEmptyView(findViewById(R.id.tv_system_notify_empty));
        list.setAdapter(new SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
                new String[]{"text", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
