/*
 * Holds what DBClient needs to run one MyBatis statement: the session, the statement's group and
 * id, and the parameter map. Constructors that receive a SqlSession leave auto-commit off, so the
 * caller owns commit, rollback and close. Constructors that receive only names open a fresh
 * session from the named database's factory, falling back to the default database name, and turn
 * auto-commit on so DBClient finishes the session after one call.
 */
package neo.common.jdbc;

import neo.common.data.DataMap;
import neo.common.exception.SysException;

import org.apache.ibatis.session.SqlSession;

/**
 *DB 처리시 필요한  정보를 보관하고 있는 클래스
 *  DB Name
 *  SQL Group ID
 *  SQL ID
 *  해당 SQL에서 명시하고 있는 Param
 */
public class DBContext {
    private SqlSession sqlSession;
    private String dbName;
    private String sqlGroupId;
    private String sqlId;
    private DataMap map;

    //AutoCommitMode를 하지 않을경우 따로 close나 commit을 해줘야 하므로
    private boolean autoCommitmode = false;

    public boolean isAutoCommitMode() {
        return autoCommitmode;
    }

    /**
     * Base constructor for caller-owned sessions; dbName may be null and is used only by getDbName
     * and toString.
     */
    public DBContext(SqlSession ssn, String dbName, String sqlGroupId, String sqlId, DataMap map) {
        this.sqlSession = ssn;
        this.dbName = dbName;
        this.sqlGroupId = sqlGroupId;
        this.sqlId = sqlId;
        this.map = map;
    }

    public DBContext(SqlSession ssn, String sqlGroupId, String sqlId) {
        this(ssn, null, sqlGroupId, sqlId, null);
    }

    //////////////////////////////////////////////////////////////////
    //SqlSession을 직접 생성할 때
    ///

    public DBContext(String dbName, 
                     String sqlGroupId, String sqlId, 
                     DataMap map) {
        this.dbName = dbName;
        this.sqlGroupId = sqlGroupId;
        this.sqlId = sqlId;
        this.map = map;

        // dbName must be assigned before this call, since makeSqlSession looks up the factory by
        // it; the session is open from construction onward.
        this.sqlSession = makeSqlSession();
        this.autoCommitmode = true;
    }

    /**
     * 이 모드로 생성 Context를 사용시 트랜젝션이 발생하지 않는다.
     */
    public DBContext(String sqlGroupId, String sqlId,
                     DataMap map) {
        this(SqlMapConfigManager.getDefaultDBName(), sqlGroupId, sqlId, map);
    }

    public DBContext(String sqlGroupId, String sqlId) {
        this(SqlMapConfigManager.getDefaultDBName(), sqlGroupId, sqlId, null);
    }

    public DBContext(String dbName, String sqlGroupId, String sqlId) {
        this(dbName, sqlGroupId, sqlId, null);
    }

    private SqlSession makeSqlSession() {
        // A null dbName resolves to the default database inside getSqlMapConfig; openSession()
        // gives MyBatis's non-auto-commit session, which is why DBClient commits explicitly.
        return (SqlMapConfigManager.getSqlMapConfig(dbName)).getSqlSessionFactory()
                                                            .openSession();
    }

    // WITHOUT COMMIT & ROLLBACK
    public DBContext(SqlSession ssn, String sqlGroupId, String sqlId,
                     DataMap map) {
        this(ssn, null, sqlGroupId, sqlId, map);
    }

    public void setMap(DataMap map) {
        this.map = map;
    }

    public String getDbName() {
        return this.dbName;
    }

    public DataMap getMap() {
        return this.map;
    }

    public String getSqlGroupId() {
        return this.sqlGroupId;
    }

    public String getSqlId() {
        return this.sqlId;
    }

    // for mybatis ssn
    public String getSqlUniqueId() {
        // Example: group "member" and id "selectList" give "member.selectList"; a null sqlId gives
        // "member.null", while a null group fails here.
        if (this.sqlGroupId != null) {
            return this.sqlGroupId + "." + this.sqlId;
        } else {
            throw new SysException("FRD80001", "MYBATIS SQL GROUP ID IS NULL");
        }
    }

    public SqlSession getSqlSession() {
        return this.sqlSession;
    }

    public String toString() {
        // Goes through getSqlUniqueId, so toString also throws SysException when the group id is
        // null.
        return "DBName:" + dbName + ",SQL:" + getSqlUniqueId();
    }
}
