package com.cyleto.Utils;

import java.util.Locale;

public class Timer {

    /**
     * The time between two System.nanoTime() readings, e.g. "1.250 s".
     */
    public static String printTimeDifference(long startNanos, long endNanos) {
        return String.format(Locale.US, "%.3f s", (endNanos - startNanos) / 1e9);
    }
}
