// Stand-in for the maker's common library (com.keyboard.common), which can't be had: the stats server can't be had
// either, so each report is written as one log line: "table key=value key=value ...".
package com.keyboard.common.stats;

import android.util.Log;

public final class StatsReporter {
    public static void report(boolean realtime, String table, String... keyValues) {
        StringBuilder line = new StringBuilder(table);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            line.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        Log.i("StatsReporter", line.toString());
    }
}
