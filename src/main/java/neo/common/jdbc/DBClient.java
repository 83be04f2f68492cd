/*
 * Runs MyBatis statements described by a DBContext and returns row counts or query results,
 * finishing the session itself when the context owns it. Each public method checks the context,
 * logs it in debug mode, then calls a private helper that logs the namespaced statement id and
 * delegates to SqlSession. For auto-commit contexts, writes commit on success, roll back on any
 * exception, and close the session in finally, while reads only close it. For other contexts the
 * caller keeps the session and must commit, roll back and close it. The typed selects and the
 * ...One methods are built on selectOne and the write methods.
 */
package neo.common.jdbc;

import java.util.List;

import neo.common.data.DataMap;
import neo.common.exception.DBException;
import neo.common.exception.RecordNotFoundException;
import neo.core.log.Logger;

import org.apache.ibatis.session.SqlSession;

/**
 *DB Agent Client
 *모든 DB 처리를 요청하는 공통 메소드 클래스
 */
public class DBClient {
    /**
     * Builds the log line only when debug mode is on, so the string concatenation is skipped
     * otherwise.
     */
    protected static void printQueryId(String queryId) {
        if (Logger.isDebugMode())
            Logger.debug("\t QueryId  \t:  " + queryId);
    }

    /**
     * The private helpers take the namespaced id (group.id) and pass the parameter object straight
     * to MyBatis; the int results are the affected-row counts the session reports.
     */
    private static int insert(SqlSession ssn, String queryId, Object p) throws DBException {
        printQueryId(queryId);
        return ssn.insert(queryId, p);
    }

    private static int update(SqlSession ssn, String queryId, Object p) throws DBException {
        printQueryId(queryId);
        return ssn.update(queryId, p);
    }

    private static int delete(SqlSession ssn, String queryId, Object p) throws DBException {
        printQueryId(queryId);
        return ssn.delete(queryId, p);
    }

    /**
     * Overload without a parameter object, used by the public selectOne when the context carries
     * no map.
     */
    private static Object selectOne(SqlSession ssn, String queryId) throws DBException {
        printQueryId(queryId);
        return ssn.selectOne(queryId);
    }

    private static Object selectOne(SqlSession ssn, String queryId, Object p) throws DBException {
        printQueryId(queryId);
        return ssn.selectOne(queryId, p);
    }

    private static List selectList(SqlSession ssn, String queryId) throws DBException {
        printQueryId(queryId);
        return ssn.selectList(queryId);
    }

    private static List selectList(SqlSession ssn, String queryId, Object p) throws DBException {
        printQueryId(queryId);
        return ssn.selectList(queryId, p);
    }

    /////////////////////////////////
    // EXECUTE QUERY
    ////////////////////////////////

    /**
     *INSERT sql 처리
     */
    public static int insert(DBContext dbCtx) throws DBException {
        // Insert and update reject a null map before touching the session; delete has no such
        // check and passes a null map through.
        if (dbCtx == null)
            throw new DBException("DBContext is null. Check it.");

        if (dbCtx.getMap() == null)
            throw new DBException("Map in DBContext is null. Check it.");

        // toString calls getSqlUniqueId, so in debug mode a null group id throws SysException
        // here, before the statement runs.
        if (Logger.isDebugMode())
            Logger.debug("execute insert---" + dbCtx.toString());

        // -1 is never returned: it is overwritten on success, and any failure leaves through the
        // rethrow.
        int result = -1;

        try {
            result = insert(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId(), dbCtx.getMap());

            // Commit only when the context opened the session itself; a caller-supplied session is
            // left uncommitted for the caller to finish.
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().commit();
        } catch (Exception e) {
            // Rollback runs before the finally close, so the failed work is discarded before the
            // session is released; the original exception is rethrown unchanged.
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().rollback();

            throw e;
        } finally {
            // Runs on success and failure alike, so an auto-commit context's session is
            // single-use: a second call on the same context reuses the already closed session.
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().close();
        }

        return result;
    }

    /**
     *UPDATE sql 처리
     */
    public static int update(DBContext dbCtx) throws DBException {
        if (dbCtx == null)
            throw new DBException("DBContext is null. Check it.");

        if (dbCtx.getMap() == null)
            throw new DBException("Map in DBContext is null. Check it.");

        if (Logger.isDebugMode())
            Logger.debug("execute update---" + dbCtx.toString());

        int result = -1;

        try {
            result = update(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId(), dbCtx.getMap());

            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().commit();
        } catch (Exception e) {
            // Unlike insert and delete, update also logs the exception before rolling back.
            Logger.error(e);

            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().rollback();

            throw e;
        } finally {
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().close();
        }

        return result;
    }

    /**
     * Same commit, rollback and close sequence as insert, but without the null-map check.
     */
    public static int delete(DBContext dbCtx) throws DBException {
        if (dbCtx == null)
            throw new DBException("DBContext is null. Check it.");

        if (Logger.isDebugMode())
            Logger.debug("execute delete---" + dbCtx.toString());

        int result = -1;

        try {
            result = delete(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId(), dbCtx.getMap());

            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().commit();
        } catch (Exception e) {
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().rollback();

            throw e;
        } finally {
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().close();
        }

        return result;
    }

    /**
     *INSERT sql 처리 , insert 갯수가 1일 경우 true 리턴
     */
    public static boolean insertOne(DBContext dbCtx) throws DBException {
        // True only for exactly one affected row; for example 0 or 2 rows give false, while
        // exceptions from insert still propagate.
        return (insert(dbCtx) == 1);
    }

    /**
     *UPDATE sql 처리 , update 갯수가 1일 경우 true 리턴
     */
    public static boolean updateOne(DBContext dbCtx) throws DBException {
        return (update(dbCtx) == 1);
    }

    /**
     *DELETE sql 처리 , delete 갯수가 1일 경우 true 리턴
     */
    public static boolean deleteOne(DBContext dbCtx) throws DBException {
        return (delete(dbCtx) == 1);
    }

    /**
     *SELECT sql 처리 : 리턴 타입 Object
     */
    public static Object selectOne(DBContext dbCtx) throws DBException {
        if (dbCtx == null)
            throw new DBException("DBContext is null. Check it.");

        if (Logger.isDebugMode())
            Logger.debug("execute selectOne---" + dbCtx.toString());

        DataMap map = null;

        try {
            // A null map selects the parameterless overload; otherwise the map is the statement
            // parameter.
            if ((map = dbCtx.getMap()) == null)
                return selectOne(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId());
            else
                return selectOne(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId(), map);
        } finally {
            // Reads never commit or roll back; an auto-commit session is only closed, even when
            // the query threw.
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().close();
        }
    }

    /**
     *SELECT sql 처리 : 리턴 타입 List
     */
    public static List selectList(DBContext dbCtx) throws DBException {
        if (dbCtx == null)
            throw new DBException("DBContext is null. Check it.");

        if (Logger.isDebugMode())
            Logger.debug("execute selectList---" + dbCtx.toString());

        DataMap map = null;

        try {
            if ((map = dbCtx.getMap()) == null)
                return selectList(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId());
            else
                return selectList(dbCtx.getSqlSession(), dbCtx.getSqlUniqueId(), map);
        } finally {
            if (dbCtx.isAutoCommitMode())
                dbCtx.getSqlSession().close();
        }
    }

    /**
     *SELECT sql 처리 : 리턴 타입이 존재 하지 않을 경우 Exception 발생
     */
    public static int selectInt(DBContext dbCtx) throws DBException, RecordNotFoundException {
        // The result is cast to Integer, so the mapped statement must yield an Integer or null;
        // null becomes RecordNotFoundException.
        Integer val = (Integer)selectOne(dbCtx);

        if (val == null)
            throw new RecordNotFoundException();

        return val.intValue();
    }

    /**
     *SELECT sql 처리 : 리턴 타입이 존재하지 않을 경우 defaultValue 리턴
     */
    public static int selectInt(DBContext dbCtx, int defaultValue) throws DBException {
        if (Logger.isDebugMode())
            Logger.debug("execute selectInt---" + dbCtx.toString());

        Integer val = (Integer)selectOne(dbCtx);

        // Example: a count query that matches no row returns null here, so selectInt(ctx, 0)
        // yields 0 instead of throwing.
        if (val == null)
            return defaultValue;

        return val.intValue();
    }

    /**
     *SELECT sql 처리 : 리턴 타입이 존재 하지 않을 경우 Exception 발생
     */
    public static double selectDouble(DBContext dbCtx) throws DBException, RecordNotFoundException {
        if (Logger.isDebugMode())
            Logger.debug("execute selectDouble---" + dbCtx.toString());

        // Cast to Double, so the mapped result type must be Double or null; null becomes
        // RecordNotFoundException.
        Double val = (Double)selectOne(dbCtx);

        if (val == null)
            throw new RecordNotFoundException();

        return val.doubleValue();
    }

    /**
     *SELECT sql 처리 : 리턴 타입이 존재하지 않을 경우 defaultValue 리턴
     */
    public static double selectDouble(DBContext dbCtx, double defaultValue) throws DBException {
        if (Logger.isDebugMode())
            Logger.debug("execute selectDouble---" + dbCtx.toString());

        Double val = (Double)selectOne(dbCtx);

        if (val == null)
            return defaultValue;

        return val.doubleValue();
    }

    public static String selectString(DBContext dbCtx) throws DBException {
        if (Logger.isDebugMode())
            Logger.debug("execute selectString---" + dbCtx.toString());

        // A missing row comes back as null; strings get no not-found exception and no default.
        String val = (String)selectOne(dbCtx);

        return val;
    }
}
