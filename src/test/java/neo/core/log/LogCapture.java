/*
 * Test handler that attaches itself to the "neo" logger and collects the raw message of every
 * record that reaches it, so tests can look for a substring. Tests must call close to detach it,
 * or it keeps collecting.
 */
package neo.core.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Collects what Logger writes, for the tests to read.
 */
public class LogCapture extends Handler {
    /**
     * Copy-on-write, because records can arrive from pool threads while the test thread is
     * reading.
     */
    private final List<String> messages = new CopyOnWriteArrayList<String>();

    public static LogCapture start() {
        LogCapture capture = new LogCapture();
        // Only records at a level the "neo" logger lets through reach this handler.
        java.util.logging.Logger.getLogger("neo").addHandler(capture);
        return capture;
    }

    public boolean contains(String text) {
        return messages.stream().anyMatch(m -> m.contains(text));
    }

    @Override
    public void publish(LogRecord record) {
        // getMessage is the unformatted message text; parameters and the attached throwable are
        // not included.
        messages.add(record.getMessage());
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
        // Detaches from "neo"; without this call the handler keeps receiving every later record.
        java.util.logging.Logger.getLogger("neo").removeHandler(this);
    }
}
