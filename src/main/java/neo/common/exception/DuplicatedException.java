/*
 * Signals a duplicate condition, carrying only a reason message up to SysException.
 */
package neo.common.exception;

public class DuplicatedException extends SysException {
	private static final long serialVersionUID = 3151616126017600694L;


	public DuplicatedException(String reason) { 
		super(reason); 
	}
}
