/*
 * Unchecked exception with an optional error code that callers read through getErrorCode; the
 * tests show subclasses such as ParamException always setting a code of their own.
 */
package neo.common.exception;

/**
 * Unchecked base of the system exceptions. The error code is null unless one is given.
 */
public class SysException extends RuntimeException {
	private static final long serialVersionUID = -3416783325462395437L;
	private String errorCode;

	public SysException(String msg) {
		super(msg);
	}

	public SysException(String errorCode, String msg) {
		super(msg);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
