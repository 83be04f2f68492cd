/*
 * Looks up configuration values by group and key. Each group's properties file is read from the
 * classpath on its first request and kept in a concurrent map for the life of the JVM. A file that
 * cannot be read is logged, and its group is then cached with no entries, so later lookups in that
 * group return null without trying the file again.
 */
package neo.core.property;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import neo.core.log.Logger;
import neo.core.startup.Env;
import neo.core.startup.Home;

import org.apache.ibatis.io.Resources;

public class PropertyManager {
    /**
     * One Properties per group, read once from CONFIG_HOME_DIR/group.properties on the classpath.
     */
    private static ConcurrentHashMap<String, Properties> groupHash = new ConcurrentHashMap<String, Properties>();

    /**
     * Private constructor: every member is static.
     */
    private PropertyManager() {
    }

    /**
     * Gives null when the key, or the group's file, is missing.
     */
    public static String getProperty(String group, String key) {
        // ConcurrentHashMap.computeIfAbsent runs load at most once per group, and threads asking
        // for the same new group wait for that one load.
        return groupHash.computeIfAbsent(group, PropertyManager::load).getProperty(key);
    }

    private static Properties load(String group) {
        // With the default CONFIG_HOME_DIR, group "db" resolves to "config/db.properties".
        String resource = Home.CONFIG_HOME_DIR + "/" + group + ".properties";
        Properties props = new Properties();
        // Try-with-resources closes the reader, and the stream under it, even when load fails; a
        // missing resource also ends in the catch below.
        try (Reader reader = new InputStreamReader(Resources.getResourceAsStream(resource), Env.getDefaultCharSet())) {
            props.load(reader);
        } catch (Exception e) {
            // The empty Properties is still returned and cached, so the failure is logged only
            // once per group.
            Logger.error(e);
        }
        return props;
    }
}
