/*
 * Signals an overflow condition, passing its reason message directly to SysException.
 */
package neo.common.exception;

public class OverflowException extends neo.common.exception.SysException {
	private static final long serialVersionUID = 6523771954770546758L;
	
	public OverflowException(String reason) {
		super(reason);
	}
}
