// Stand-in for the platform's argument checks: a failed check throws IllegalArgumentException.
package com.torrotro.deployit.checks;

public final class Checks {

    public static void checkNotNull(Object value, String message) {
        checkArgument(value != null, message);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
