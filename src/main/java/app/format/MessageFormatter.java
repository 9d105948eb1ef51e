package app.format;

import h6.e_2;

import java.util.Arrays;

public final class MessageFormatter {
    public static String formatMessage(Object[] resourceMessageArgs, int count, String pattern, String expression) {
        // Only the first count arguments are formatted; a larger count pads with nulls.
        String format = String.format(pattern, Arrays.copyOf(resourceMessageArgs, count));
        e_2.h(format, expression);
        return format;
    }
}
