/*
 * Built by chained bindExtra calls and read by a list's binding when an item is tapped; the
 * binding casts the extra to the callback type it expects.
 */
package binding;

import android.util.SparseArray;

/**
 * How a list's items are bound: the extra objects (item click callbacks) each item gets under a
 * binding variable id.
 */
public class ItemBinding {

    private final SparseArray<Object> extras = new SparseArray<>();

    public ItemBinding bindExtra(int variableId, Object value) {
        // A repeated id replaces the earlier value.
        extras.put(variableId, value);
        return this;
    }

    /**
     * The object bound under variableId, or null.
     */
    public Object getExtra(int variableId) {
        return extras.get(variableId);
    }
}
