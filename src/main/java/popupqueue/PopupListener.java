/*
 * Callback each open popup implements to learn which product was bought.
 */
package popupqueue;

/**
 * A live popup in PopupRegistry, told of a finished purchase by its product type ("VIP",
 * "CLUBMEMBER"...).
 */
public interface PopupListener {

    void onProductEvent(String productType);
}
