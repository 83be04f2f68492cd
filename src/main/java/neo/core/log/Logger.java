/*
 * Static facade over the java.util.logging logger named "neo": debug goes out at FINE, info at
 * INFO and both error forms at SEVERE, and every handler attached to "neo", such as the tests'
 * LogCapture, receives the records.
 */
package neo.core.log;

import java.util.logging.Level;

/**
 * 공통 로거. java.util.logging 의 "neo" 로거에 넘긴다. FINE 레벨이 켜져 있으면 debug 모드이다.
 */
public class Logger {
    private static final java.util.logging.Logger logger = java.util.logging.Logger.getLogger("neo");

    public static boolean isDebugMode() {
        return logger.isLoggable(Level.FINE);
    }

    public static void debug(String msg) {
        logger.fine(msg);
    }

    public static void info(Object msg) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        logger.info(String.valueOf(msg));
    }

    public static void error(String msg) {
        logger.severe(msg);
    }

    public static void error(Throwable e) {
        // The record's message is the throwable's toString, e.g. "java.lang.IllegalStateException:
        // boom", and the throwable travels with the record so handlers can print its stack trace.
        logger.log(Level.SEVERE, String.valueOf(e), e);
    }
}
