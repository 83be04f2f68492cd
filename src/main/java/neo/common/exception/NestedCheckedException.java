/*
 * Checked base that holds either a message or a cause; DBException and RecordNotFoundException
 * build on its message form.
 */
package neo.common.exception;

/**
 * Checked base of the exceptions a caller must handle.
 */
public class NestedCheckedException extends Exception {
	private static final long serialVersionUID = 4672219305213560164L;

	public NestedCheckedException(String msg) {
		super(msg);
	}

	/**
	 * Exception(Throwable) takes the cause's toString() as its own message.
	 */
	public NestedCheckedException(Throwable ex) {
		super(ex);
	}
}
