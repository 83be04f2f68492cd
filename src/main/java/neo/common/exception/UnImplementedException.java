/*
 * Thrown with a fixed message when a method that has no implementation is invoked.
 */
package neo.common.exception;

public class UnImplementedException extends SysException {
	private static final long serialVersionUID = -902093528009774658L;

	public UnImplementedException() { 
		super("invoked UnImplemented Method"); 
	}
}
