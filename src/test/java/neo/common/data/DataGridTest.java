/*
 * Tests DataGrid built either from a JDBC ResultSet or from a list of row maps. Titles come from
 * the result's column labels, or from the first row's keys. Rows are walked with hasNext and
 * nextRecord and rewound with initRow.
 */
package neo.common.data;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import neo.common.exception.SysException;

class DataGridTest {

    @Test
    void builtFromResultSetWalksAndRewindsTheRows() throws Exception {
        // H2 in-memory database "grid", which lives only while this connection is open.
        try (Connection con = DriverManager.getConnection("jdbc:h2:mem:grid")) {
            ResultSet rset = con.createStatement().executeQuery("SELECT 1 AS A, 'x' AS B UNION ALL SELECT 2, 'y'");
            DataGrid grid = new DataGrid(rset);
            // The grid reads every row and closes the result set, so it can be walked after the
            // cursor is gone.
            assertTrue(rset.isClosed());
            // H2 returns unquoted aliases in upper case, hence "A" and "B".
            assertArrayEquals(new String[] {"A", "B"}, grid.getTitles());
            assertTrue(grid.hasNext());
            assertEquals("x", grid.nextRecord().get("B"));
            assertTrue(grid.hasNext());
            assertEquals(2, grid.nextRecord().get("A"));
            assertFalse(grid.hasNext());
            // initRow moves the cursor back before the first row, so the first row comes back
            // again.
            grid.initRow();
            assertTrue(grid.hasNext());
            assertEquals(1, grid.nextRecord().get("A"));
        }
    }

    @Test
    void builtFromListTakesTitlesFromTheFirstRow() {
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("NAME", "pen");
        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        rows.add(row);
        DataGrid grid = new DataGrid(rows);
        assertArrayEquals(new String[] {"NAME"}, grid.getTitles());
        assertTrue(grid.hasNext());
        // The row map is kept by reference, not copied.
        assertSame(row, grid.nextRecord());
        // A null list gives null titles rather than an exception.
        assertNull(new DataGrid((ArrayList<HashMap<String, Object>>) null).getTitles());

        // Explicit titles must be non-null and non-empty, or the constructor throws SysException.
        assertThrows(SysException.class, () -> new DataGrid((String[]) null, rows));
        assertThrows(SysException.class, () -> new DataGrid(new String[0], rows));
    }
}
