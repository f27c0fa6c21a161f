package com.galbelix.luya.generator;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A system notification received through IM (see MixPushHelper.parseNotification), stored with
 * greenDAO for the account it arrived for. The content is the notification's data as JSON.
 */
@Entity
public class NotificationBean {

    @Id(autoincrement = true)
    private Long id;
    private String content;
    private String fromAccount;
    private long time;
    private boolean markRead;
    private String userAccount;

    public NotificationBean(Long id, String content, String fromAccount, long time, boolean markRead,
                            String userAccount) {
        this.id = id;
        this.content = content;
        this.fromAccount = fromAccount;
        this.time = time;
        this.markRead = markRead;
        this.userAccount = userAccount;
    }

    public NotificationBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isMarkRead() {
        return markRead;
    }

    public void setMarkRead(boolean markRead) {
        this.markRead = markRead;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }
}
