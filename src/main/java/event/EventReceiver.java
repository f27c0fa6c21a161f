/*
 * Receives events passed out by PayEvents.dispatch: one call per registration, with the product
 * type string.
 */
package event;

/**
 * Something that hears the app's events (the product type of a finished payment).
 */
public interface EventReceiver {

    void onEvent(String event);
}
