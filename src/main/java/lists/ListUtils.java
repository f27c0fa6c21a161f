/*
 * Bounds-checked list reading that turns every null or out-of-range case into null.
 */
package lists;

import java.util.List;

/**
 * Reads lists that may be shorter than the caller expects.
 */
public class ListUtils {

    /**
     * The element at index, or null when the list is null or has no such index.
     */
    public static Object get(List<?> list, int index) {
        // Example: for a list of size 3, index 3 or -1 gives null. A stored null element also
        // gives null, so the two cases look the same.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
