/*
 * Generic callback that hands the sent gift back to the caller; T is the gift's type, chosen by
 * the caller.
 */
package listener;

/**
 * Told when a gift has been sent, with the gift.
 */
public interface GiftCallback<T> {

    void onGiftSent(T bean);
}
