/*
 * Holds the open popups in one static list. register appends and unregister removes, and neither
 * checks for duplicates.
 */
package popupqueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The popups that are open, in the order they registered. Used on the main thread only.
 */
public class PopupRegistry {

    private static final List<PopupListener> popups = new ArrayList<>();

    /**
     * Adding the same popup twice puts it in the list twice, and one unregister removes only the
     * first entry.
     */
    public static void register(PopupListener popup) {
        popups.add(popup);
    }

    public static void unregister(PopupListener popup) {
        popups.remove(popup);
    }

    /**
     * The registry's own list, not a copy: removing from it unregisters.
     */
    public static List<PopupListener> getAll() {
        // Removing entries while walking this list with a for-each throws
        // ConcurrentModificationException; walk a copy instead, as PayEvents does.
        return popups;
    }
}
