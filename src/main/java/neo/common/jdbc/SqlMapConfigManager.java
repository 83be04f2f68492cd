/*
 * Caches one SqlMapConfig per database name for the whole process, creating each on first request.
 * The default database name is read from the "default.db.name" property on first use and reused,
 * and a null name in getSqlMapConfig resolves to it.
 */
package neo.common.jdbc;

import java.util.concurrent.ConcurrentHashMap;

import neo.core.log.Logger;
import neo.core.property.PropertyManager;

public class SqlMapConfigManager {
    /**
     * Keyed by database name; entries are never removed, so a failed factory build is retried
     * through the cached config rather than through a new one.
     */
    private static ConcurrentHashMap<String, SqlMapConfig> sqlHashMap = new ConcurrentHashMap<String, SqlMapConfig>();

    private SqlMapConfigManager() {
    }

    private static String defaultDbName = null;

    public static SqlMapConfig getDefaultSqlMapConfig() {
        if (defaultDbName == null) {
            getDefaultDBName();
        }

        return getSqlMapConfig(defaultDbName);
    }

    public static String getDefaultDBName() {
        // The property is read only while the cached name is null, so a null property value is
        // read again on every call.
        if (defaultDbName == null) {
            defaultDbName = PropertyManager.getProperty("default", 
                                                        "default.db.name");
            Logger.info("#####################################");
            Logger.info("####  dbfault db name is [" + defaultDbName + "]");
            Logger.info("#####################################");
        }

        return defaultDbName;
    }

    public static SqlMapConfig getSqlMapConfig(String dbName) {
        if (dbName == null) {
            dbName = getDefaultDBName();
        }
        // Lock-free lookup first; the lock is taken only on a miss, and the second get inside it
        // keeps two threads from building two configs for one name.
        SqlMapConfig sqlMapConfig = sqlHashMap.get(dbName);
        
        if (sqlMapConfig == null) {
            synchronized (sqlHashMap) {
            	// another thread may have created it while waiting for the lock
            	sqlMapConfig = sqlHashMap.get(dbName);
            	if (sqlMapConfig == null) {
            		// Construction builds the factory at once, inside the lock, so file loading
            		// for new names happens one thread at a time.
            		sqlMapConfig = new SqlMapConfig(dbName);
            		sqlHashMap.put(dbName, sqlMapConfig);
            	}
            }         
        }

        return sqlMapConfig;
    }
}
