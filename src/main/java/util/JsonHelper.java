/*
 * A single shared Gson serves the whole app through getInstance.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The app's Gson instance; fromJson answers null for text that does not parse.
 */
public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();

    private final Gson gson = new Gson();

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public <T> T fromJson(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }
}
