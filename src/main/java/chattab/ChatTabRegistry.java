/*
 * Keeps a static list that a tab joins with register and leaves with unregister.
 */
package chattab;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent-chats lists whose views exist, in the order they registered. Used on the main thread
 * only.
 */
public class ChatTabRegistry {

    /**
     * Holds strong references, so a tab stays here until unregister is called.
     */
    private static final List<ChatTabCallbacks> tabs = new ArrayList<>();

    public static void register(ChatTabCallbacks tab) {
        // Removing first keeps one entry per tab and moves a tab that registers again to the end.
        tabs.remove(tab);
        tabs.add(tab);
    }

    public static void unregister(ChatTabCallbacks tab) {
        tabs.remove(tab);
    }
}
