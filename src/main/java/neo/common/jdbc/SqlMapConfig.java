/*
 * Builds and keeps a MyBatis SqlSessionFactory for one database, read from an XML configuration
 * named after the database under the config home. The name-based constructor builds the factory
 * right away, and getSqlSessionFactory builds it again while it is still null.
 */
package neo.common.jdbc;

import java.io.Reader;

import neo.core.log.Logger;
import neo.core.startup.Env;
import neo.core.startup.Home;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

/**
 * @desc mybatis db 통신을 위한 객체
 */
public class SqlMapConfig {
    private SqlSessionFactory sqlSessionFactory;

    //////////////////////////////////////////////////////////////////
    //DB Name
    private String dbName;

    public SqlMapConfig(SqlSessionFactory sqlSessionFactory) {
        this.sqlSessionFactory = sqlSessionFactory;
    }

    public SqlMapConfig(String dbName) {
        this.dbName = dbName;

        openSessionFactory();
    }

    // configuration file을 얻어와 factory를 만든다.
    protected SqlSessionFactory openSessionFactory() {
            	// XML파일 위치
    	String resource = Home.CONFIG_HOME_DIR+"/dbconf/"+dbName+".config.xml";
    	// Example: dbName "main" resolves to CONFIG_HOME_DIR + "/dbconf/main.config.xml", loaded
    	// through MyBatis Resources from the classpath.
    	Logger.info(dbName + " DB Conf file path:" + resource);
    	Reader reader = null;
    	try{
			// setCharset is static on Resources, so the charset applies to every resource read
			// afterwards, not only this one.
			Resources.setCharset(Env.getDefaultCharSet());
			// XML파일 읽기
			reader = Resources.getResourceAsReader(resource);
			sqlSessionFactory = new SqlSessionFactoryBuilder().build(reader);
			return sqlSessionFactory;
    	} catch (Exception e) {
    		// Failures are logged and not rethrown: the field stays null and null is returned, so
    		// getSqlSessionFactory retries on its next call.
    		Logger.error(e);
    	} finally {
    		try {
    			if (reader != null)
    				reader.close();
    		} catch (Exception e){
    			e.printStackTrace();
    		}
    	}
    	return null;
    }

    public SqlSessionFactory getSqlSessionFactory() {
        // A factory passed to the other constructor is returned as is; that constructor never
        // reads a file.
        if (sqlSessionFactory == null) {
            openSessionFactory();
        }

        return sqlSessionFactory;
    }

    public String toString() {
        return dbName + " DB Config, factory object is " + sqlSessionFactory;
    }
}
