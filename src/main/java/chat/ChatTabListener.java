/*
 * Implemented by the chat tab and handed to the recent-chats list, which calls it as its data
 * changes. Each count method reports one badge's number, and the two refresh methods ask the tab
 * to rebuild its page, one for the empty case and one for the failed case.
 */
package chat;

/**
 * The chat tab as the recent-chats list sees it: the list passes up its counts, which make the
 * tab's badge, and asks for the page to be reloaded when it has nothing to show or failed.
 */
public interface ChatTabListener {

    void refreshAndShowEmpty();

    void refreshAndShowError();

    /**
     * The unread messages of the recent contacts.
     */
    void onDefaultCountChanged(int number);

    /**
     * The visited entrance's badge: -1 for a red dot, 0 for none.
     */
    void onVisitedCountChanged(int visit);

    /**
     * The unread see-me notices.
     */
    void onVipCountChanged(int vip);

    /**
     * The unread system notices.
     */
    void onClubMemberCountChanged(int club);

    /**
     * The number of rows in the list.
     */
    void onInterestCountChanged(int interest);
}
