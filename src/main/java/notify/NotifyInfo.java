/*
 * Mutable holder that pairs a NotificationBean with an unread count. A new instance has a null
 * bean and a count of zero until the setters run.
 */
package notify;

import com.galbelix.luya.generator.NotificationBean;

/**
 * One header row of the recent chats: the notification it shows and how many of its kind are
 * unread.
 */
public class NotifyInfo {

    private NotificationBean bean;

    private int unreadCount;

    public NotificationBean getBean() {
        return bean;
    }

    public void setBean(NotificationBean bean) {
        this.bean = bean;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
