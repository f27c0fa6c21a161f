/*
 * Implemented by pages and read from an ItemBinding extra when a list item is tapped.
 */
package callback;

/**
 * A tap on one item of a bound list, with that item.
 */
public interface ItemClickCallback {

    void onItemClick(Object item);
}
