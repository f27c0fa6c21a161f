/*
 * Implemented by the recent-chats list and reached through ChatTabRegistry.
 */
package chattab;

/**
 * What the recent-chats list of the chat tab offers other components: removing a contact's chat.
 */
public interface ChatTabCallbacks {

    void removeContactById(String accountId);
}
