/*
 * Signals a shutdown condition, carrying only a reason message up to SysException.
 */
package neo.common.exception;

public class ShutdownException extends SysException {
	private static final long serialVersionUID = 3151616126017600694L;


	public ShutdownException(String reason) { 
		super(reason); 
	}
}
