/*
 * Writes java.util.logging levels and messages to android.util.Log under the tag given at
 * construction, mapping each Level to an Android priority and dropping Level.OFF.
 */
package app.logging.android;

import android.util.Log;

import java.util.logging.Level;

import log.LogWriter;

public class AndroidLogger implements LogWriter {
    private static final boolean ANDROID_LOG_AVAILABLE;

    static {
        // Probes once at class load whether android.util.Log exists, so isAndroidLogAvailable can
        // be checked before using this logger.
        boolean available;
        try {
            Class.forName("android.util.Log");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
        ANDROID_LOG_AVAILABLE = available;
    }

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    public static boolean isAndroidLogAvailable() {
        return ANDROID_LOG_AVAILABLE;
    }

    private int toAndroidPriority(Level level) {
        int levelValue = level.intValue();
        // Thresholds use Level.intValue: below FINE (500) is VERBOSE, below INFO (800) DEBUG,
        // below WARNING (900) INFO, below SEVERE (1000) WARN, the rest ERROR; e.g. CONFIG (700)
        // becomes DEBUG.
        if (levelValue < 800) {
            return levelValue < 500 ? Log.VERBOSE : Log.DEBUG;
        } else if (levelValue < 900) {
            return Log.INFO;
        } else if (levelValue < 1000) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

    @Override
    public void logWithThrowable(Level level, String message, Throwable thrown) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level),
                    tag,
                    message + '\n' + Log.getStackTraceString(thrown));
        }
    }

    @Override
    public void log(Level level, String message) {
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), tag, message);
        }
    }
}
