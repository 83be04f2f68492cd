/*
 * Holds tabular data as column titles plus a list of row maps keyed by column name, with a
 * forward-only cursor. Rows come from a list with explicit titles, from a list whose first row
 * supplies the titles, or from a JDBC ResultSet that is read completely and then closed. Callers
 * iterate by calling hasNext and then nextRecord, and call initRow to start over.
 */
package neo.common.data;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import neo.common.exception.SysException;

public class DataGrid {
    private String[] titles;
    private ArrayList<HashMap<String, Object>> data;
    int cursorPosition;

    
    //=========================================================
    //Constructors 
    //=========================================================
    
    public DataGrid(String[] titles, ArrayList<HashMap<String, Object>> data) {
        // The cursor starts before the first row, so the first hasNext moves it to index 0.
        this.cursorPosition = -1;
        if(titles == null || titles.length <= 0) {
            throw new SysException("Null titles");
        }
        this.titles = titles;
        if(data == null) {
            data = new ArrayList<HashMap<String, Object>>();
        }
        this.data = data;

    }
    
    /**
     * Titles follow the first row's HashMap key order. With an empty or null list, titles stay
     * null.
     */
    public DataGrid(ArrayList<HashMap<String, Object>> data) {
        this.cursorPosition = -1;
        if(data == null) {
            data = new ArrayList<HashMap<String, Object>>();
        }
        this.data = data;
        if(data.size() > 0) {
            HashMap<String, Object> record = data.get(0);
            Object[] keys = record.keySet().toArray();
            String[] titles = new String[keys.length]; 
            for (int i = 0; i < keys.length; i++) {
                titles[i] = (String)keys[i];
            }
            this.titles = titles;
        }
    }

    /**
     * Reads every row into memory up front. The finally block closes the ResultSet whether reading
     * succeeds or throws.
     */
    public DataGrid(ResultSet rset) throws SQLException {
        this.cursorPosition = -1;
        this.data = new ArrayList<HashMap<String, Object>>();
        try{
            ResultSetMetaData meta = rset.getMetaData();
            int colCount = meta.getColumnCount();
            String[] titles = new String[colCount];
            
            // JDBC column indexes start at 1
            for (int i = 0; i < colCount; i++) {
                titles[i] = meta.getColumnName(i + 1);
            }
            this.titles = titles;

            while (rset.next()) {
                HashMap<String, Object> record = new HashMap<String, Object>();
                for (int i = 0; i < colCount; i++) {
                    // Each value is fetched by column name rather than by index, and stored under
                    // that same name.
                    record.put(titles[i], rset.getObject(titles[i]));
                }
                data.add(record);
            }

        } catch (SQLException sqle) {
            throw sqle;
        } finally {
            if (rset != null) {
                rset.close();
            }
        }
    }

    /**
     * Each call advances the cursor, even when it returns false, so it must be called exactly once
     * per nextRecord. A null row or an index past the end both end the iteration.
     */
    public boolean hasNext()
    {
        try
        {
            if(data.get(++cursorPosition) != null)
                return true;
            else
                return false;
        }
        catch(IndexOutOfBoundsException ie)
        {
            return false;
        }
    }

    /**
     * Reads the current row without moving the cursor. Calling it before any hasNext uses index -1
     * and throws.
     */
    public HashMap<String, Object> nextRecord()
    {
        return data.get(cursorPosition);
    }
    
    public void initRow()
    {
        cursorPosition = -1;
    }
    /**
     * Returns the grid's own list, so changes to it change the grid's rows.
     */
    public ArrayList<HashMap<String, Object>> getData() {
        return data;
    }
    
    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }
    
    public String toString() {
        if(this.data.size() == 0) {
            return "Data size is empty";
        }
        StringBuffer buf = new StringBuffer();
        for(int i=0; i<data.size(); i++) {
            buf.append(data.get(i));
            buf.append("\r\n");
        }
        return buf.toString();
    }
}
