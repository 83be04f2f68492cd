/*
 * Checked exception with a message only; the tests expect DBClient to throw it for a null context
 * or a missing parameter map.
 */
package neo.common.exception;

public class DBException extends NestedCheckedException {
	private static final long serialVersionUID = -1863914728412057390L;

	public DBException(String msg) {
		super(msg);
	}
}
