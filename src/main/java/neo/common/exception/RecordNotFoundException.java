/*
 * Checked exception with a fixed message; the tests expect selectInt and selectDouble to throw it
 * when no row matches.
 */
package neo.common.exception;

public class RecordNotFoundException extends NestedCheckedException {
	private static final long serialVersionUID = 2289563170145523867L;

	/**
	 * The query returned no row.
	 */
	public RecordNotFoundException() {
		super("Record not found");
	}
}
