/*
 * Sends one product type to every receiver that EventReceiverManager holds, in registration order.
 */
package event;

import java.util.ArrayList;

/**
 * Tells every registered receiver that a payment for a product type has gone through.
 */
public class PayEvents {

    /**
     * Goes over a copy of the receivers, so a receiver may unregister while it handles the event.
     */
    public static void dispatch(String productType) {
        // An exception thrown by one receiver ends the loop, so receivers after it are not called.
        for (EventReceiver receiver : new ArrayList<>(EventReceiverManager.getReceivers())) {
            receiver.onEvent(productType);
        }
    }
}
