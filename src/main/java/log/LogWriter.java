package log;

import java.util.logging.Level;

/**
 * Where log lines go: a message at a level, with or without the throwable behind it.
 */
public interface LogWriter {

    void log(Level level, String message);

    void logWithThrowable(Level level, String message, Throwable thrown);
}
