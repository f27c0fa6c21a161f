/*
 * Turns a flat run of strings into a HashMap by pairing each even-index key with the string after
 * it.
 */
package params;

import java.util.HashMap;

/**
 * Starts a request's parameter map from key, value pairs; the map stays open for more puts.
 */
public class ParamsBuilder {

    /**
     * keysAndValues alternate: key, value, key, value...
     */
    public static HashMap<String, String> of(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        // An odd trailing key is dropped: of("a", "1", "b") gives {a=1}. A repeated key keeps its
        // last value.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
