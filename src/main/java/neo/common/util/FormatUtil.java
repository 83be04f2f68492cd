/*
 * Formats the current moment with a caller-given SimpleDateFormat pattern.
 */
package neo.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtil {
    /**
     * 현재 시각을 주어진 형식으로, 예: "yyyyMMdd", "HHmmss", "HHmm".
     */
    public static String getToday(String pattern) {
        // A new SimpleDateFormat on each call keeps concurrent callers from sharing one, since
        // that class is not thread-safe; the JVM default time zone applies.
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
