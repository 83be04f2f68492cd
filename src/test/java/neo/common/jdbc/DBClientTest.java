/*
 * Exercises DBClient against the "item" mapper on the test H2 database. Every DBContext built
 * without a session gets its own session from DBClient, which commits it and closes it even when
 * the SQL fails. A session passed in by the caller is left alone: it is neither committed nor
 * closed. The read helpers return a value or their no-row answer, such as null,
 * RecordNotFoundException or a caller-given default.
 */
package neo.common.jdbc;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.exceptions.PersistenceException;
import org.apache.ibatis.session.SqlSession;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import neo.common.data.DataMap;
import neo.common.exception.DBException;
import neo.common.exception.RecordNotFoundException;
import neo.common.exception.SysException;

class DBClientTest {

    /**
     * Parameter map for insert and update, holding all four columns.
     */
    static DataMap item(int id, String name, int qty, double price) {
        DataMap map = new DataMap();
        map.put("id", id);
        map.put("name", name);
        map.put("qty", qty);
        map.put("price", price);
        return map;
    }

    /**
     * Context in the "item" namespace for the given statement id, with no caller session.
     */
    static DBContext ctx(String sqlId, DataMap map) {
        return new DBContext("item", sqlId, map);
    }

    static DataMap id(int id) {
        DataMap map = new DataMap();
        map.put("id", id);
        return map;
    }

    /**
     * Context for a statement that needs only the id, e.g. byId("delete", 2).
     */
    static DBContext byId(String sqlId, int id) {
        return ctx(sqlId, id(id));
    }

    /**
     * Each test starts from an empty table, so ids 1 and 2 can be used again.
     */
    @BeforeEach
    void clean() throws DBException {
        DBClient.delete(new DBContext("item", "deleteAll"));
    }

    @Test
    void writesOnAutoCommitContextAreCommittedAndCloseTheSession() throws DBException {
        DBContext insert = ctx("insert", item(1, "pen", 3, 1.5));
        assertEquals(1, DBClient.insert(insert));
        // The session DBClient opened for this insert is already closed, so using it again throws.
        assertThrows(PersistenceException.class, () -> insert.getSqlSession().selectList("item.selectAll"));
        // The *One forms give true when a row was affected and false when none was, as deleteOne
        // of id 9 shows below.
        assertTrue(DBClient.insertOne(ctx("insert", item(2, "ink", 5, 2.0))));

        assertTrue(DBClient.updateOne(ctx("update", item(1, "pencil", 3, 1.5))));
        assertEquals("pencil", DBClient.selectString(byId("selectName", 1)));
        // An update that matches no row returns 0 instead of throwing.
        assertEquals(0, DBClient.update(ctx("update", item(9, "none", 0, 0))));

        assertFalse(DBClient.deleteOne(byId("delete", 9)));
        assertEquals(1, DBClient.delete(byId("delete", 2)));
        // selectString gives null when no row matches, unlike selectInt and selectDouble.
        assertNull(DBClient.selectString(byId("selectName", 2)));
    }

    @Test
    void failingWriteReachesTheCallerAndClosesTheSession() throws DBException {
        DBClient.insert(ctx("insert", item(1, "pen", 3, 1.5)));
        DBContext duplicate = ctx("insert", item(1, "again", 1, 1.0));
        // The duplicate id 1 fails with MyBatis's PersistenceException, which reaches the caller
        // unwrapped.
        assertThrows(PersistenceException.class, () -> DBClient.insert(duplicate));
        // The session is closed on the failure path too.
        assertThrows(PersistenceException.class, () -> duplicate.getSqlSession().selectList("item.selectAll"));
        // The first row is left unchanged by the failed insert.
        assertEquals("pen", DBClient.selectString(byId("selectName", 1)));
    }

    @Test
    void readsGiveTheValueOrTheirNoRowAnswer() throws Exception {
        DBClient.insert(ctx("insert", item(1, "pen", 3, 1.5)));
        DBClient.insert(ctx("insert", item(2, "ink", 5, 2.0)));

        // Rows come back as maps keyed by H2's upper-case column names.
        Map<?, ?> row = (Map<?, ?>) DBClient.selectOne(byId("select", 1));
        assertEquals("pen", row.get("NAME"));
        assertEquals(2, DBClient.selectList(new DBContext("item", "selectAll")).size());
        DataMap minQty = new DataMap();
        minQty.put("qty", 4);
        // With qty 4, pen's 3 is left out and ink's 5 comes back, so only id 2 appears.
        List<?> rows = DBClient.selectList(ctx("selectByMinQty", minQty));
        assertEquals(1, rows.size());
        assertEquals(2, ((Map<?, ?>) rows.get(0)).get("ID"));

        assertEquals(3, DBClient.selectInt(byId("selectQty", 1)));
        assertEquals(2.0, DBClient.selectDouble(byId("selectPrice", 2)));
        // With no row for id 9, the forms without a default throw RecordNotFoundException.
        assertThrows(RecordNotFoundException.class, () -> DBClient.selectInt(byId("selectQty", 9)));
        assertThrows(RecordNotFoundException.class, () -> DBClient.selectDouble(byId("selectPrice", 9)));
        assertEquals(-1, DBClient.selectInt(byId("selectQty", 9), -1));
        assertEquals(-1.0, DBClient.selectDouble(byId("selectPrice", 9), -1.0));
        // The default is used only when no row matches; here the stored 3 comes back.
        assertEquals(3, DBClient.selectInt(byId("selectQty", 1), -1));
    }

    @Test
    void refusals() {
        // A null context, or a write with no parameter map, is refused with DBException.
        assertThrows(DBException.class, () -> DBClient.insert(null));
        assertThrows(DBException.class, () -> DBClient.selectList(null));
        assertThrows(DBException.class, () -> DBClient.insert(new DBContext("item", "insert")));
        assertThrows(DBException.class, () -> DBClient.update(new DBContext("item", "update")));
        // With null where the other tests pass "item", the call fails with SysException carrying
        // FRD80001 instead of DBException.
        SysException e = assertThrows(SysException.class,
                () -> DBClient.insert(new DBContext((String) null, "insert", item(1, "pen", 3, 1.5))));
        assertEquals("FRD80001", e.getErrorCode());
    }

    @Test
    void callerOwnedSessionIsNeitherCommittedNorClosed() throws DBException {
        try (SqlSession ssn = SqlMapConfigManager.getDefaultSqlMapConfig().getSqlSessionFactory().openSession()) {
            assertEquals(1, DBClient.insert(new DBContext(ssn, "item", "insert", item(1, "pen", 3, 1.5))));
            // The caller's own session sees its own insert before any commit.
            assertEquals(1, DBClient.selectList(new DBContext(ssn, "item", "selectAll")).size());
            ssn.rollback();
            // After the caller's rollback, a separate DBClient session finds nothing, which shows
            // DBClient did not commit the caller's session.
            assertNull(DBClient.selectString(byId("selectName", 1)));

            DBClient.insert(new DBContext(ssn, "item", "insert", item(2, "ink", 5, 2.0)));
            ssn.commit();
            // Only the caller's commit makes the second row visible to other sessions.
            assertEquals("ink", DBClient.selectString(byId("selectName", 2)));
        }
    }

    @Test
    void configComesFromDefaultPropertiesAndIsKeptPerName() throws DBException {
        // "main" is the default database name configured under the test resources.
        assertEquals("main", SqlMapConfigManager.getDefaultDBName());
        // Configurations are cached by name, so the default and the named lookup are the same
        // instance.
        assertSame(SqlMapConfigManager.getSqlMapConfig("main"), SqlMapConfigManager.getDefaultSqlMapConfig());
        // The four-argument form names the database explicitly before the namespace.
        assertTrue(DBClient.insertOne(new DBContext("main", "item", "insert", item(1, "pen", 3, 1.5))));
        assertEquals("pen", DBClient.selectString(new DBContext("main", "item", "selectName", id(1))));
    }
}
