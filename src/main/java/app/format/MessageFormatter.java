/*
 * Fills pattern via String.format with the first count entries of resourceMessageArgs; a count
 * beyond its length pads with null.
 */
package app.format;

import java.util.Arrays;

public final class MessageFormatter {
    public static String formatMessage(Object[] resourceMessageArgs, int count, String pattern, String expression) {
        return String.format(pattern, Arrays.copyOf(resourceMessageArgs, count));
    }
}
