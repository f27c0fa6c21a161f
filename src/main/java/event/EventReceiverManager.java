/*
 * Keeps one process-wide list of receivers that PayEvents.dispatch walks. register appends and
 * unregister removes, and neither checks for duplicates.
 */
package event;

import java.util.ArrayList;
import java.util.List;

/**
 * The registered event receivers, in registration order.
 */
public class EventReceiverManager {

    private static final List<EventReceiver> receivers = new ArrayList<>();

    /**
     * Registering the same receiver twice adds it twice, so it hears each event twice.
     */
    public static void register(EventReceiver receiver) {
        receivers.add(receiver);
    }

    /**
     * Removes only the first matching entry. A receiver that was never registered leaves the list
     * unchanged.
     */
    public static void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    /**
     * The live list: removing from it unregisters.
     */
    public static List<EventReceiver> getReceivers() {
        return receivers;
    }
}
