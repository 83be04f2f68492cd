/*
 * HashMap of column names to values that adds nothing of its own; the tests fill it with keys such
 * as id, name, qty and price.
 */
package neo.common.data;

import java.util.HashMap;

/**
 * MyBatis 에 넘기는 파라미터 맵.
 */
public class DataMap extends HashMap<String, Object> {
    private static final long serialVersionUID = 1L;
}
