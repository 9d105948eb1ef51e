/*
 * Argument checks and a small fixed lookup for index-like ints.
 */
package app.util2;

public class Preconditions {

    public static void checkArgument(boolean condition, final String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Returns target + 1 for targets 0 to 2, so 2 gives 3; any other target, such as -1 or 7,
     * gives 1.
     */
    public static int findMatchingValue(final int target) {
        final int[] values = { 1, 2, 3 };
        for (final int value : values) {
            if (value - 1 == target) {
                return value;
            }
        }
        return 1; // Default fallback
    }
}
