/*
 * Prefixes the parameter name with "Invalid Parameter :" and reports the fixed error code
 * FRM00001.
 */
package neo.common.exception;

public class ParamException extends SysException {
	
	private static final long serialVersionUID = -8745595578912453439L;

	public ParamException(String paramName) {
		super("Invalid Parameter :" + paramName);
	}
	
	public String getErrorCode() {
		return "FRM00001";
	}
}
