package text;

/**
 * Starts a chain of appends for a log or label text.
 */
public class LogTextBuilder {

    public static StringBuilder start(CharSequence text) {
        return new StringBuilder(text);
    }
}
