package text;

/**
 * Joins text and values into one display string.
 */
public class TextFormat {

    /**
     * Each part as its String.valueOf, in order: ("Got ", 3, " likes") gives "Got 3 likes".
     */
    public static String format(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
