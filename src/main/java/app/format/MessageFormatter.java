package app.format;

import java.util.Arrays;

public final class MessageFormatter {
    public static String formatMessage(Object[] resourceMessageArgs, int count, String pattern, String expression) {
        // Only the first count arguments are formatted; a larger count pads with nulls.
        String format = String.format(pattern, Arrays.copyOf(resourceMessageArgs, count));
        return format;
    }
}
