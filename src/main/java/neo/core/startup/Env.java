/*
 * Fixes the charset for configuration files at UTF-8; PropertyManager decodes every group's
 * properties file through it.
 */
package neo.core.startup;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Env {
    /**
     * Charset for reading configuration files.
     */
    public static Charset getDefaultCharSet() {
        return StandardCharsets.UTF_8;
    }
}
