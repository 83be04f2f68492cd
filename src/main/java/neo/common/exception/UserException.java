package neo.common.exception;

/*
문자열을 넘겨서 만드는 UserException 을 정의한다.
-- 예제 --
throw new UserException("FRU90001", "Some user defined error happened...");
*/
public class UserException extends NestedCheckedException  {
    private static final long serialVersionUID = 6325861247426712263L;
    private String errorCode;  
    private String userMessage;

    public UserException(String msg) {
        // Without a code, FRU99999 is used.
        this("FRU99999", msg);
    }
    
    /**
     * Wrapping leaves errorCode and userMessage null, so both getters return null.
     */
    public UserException(Throwable ex) {
        super(ex);
    }
    
    public UserException(String code, String msg) {
        super(msg);
        this.errorCode = code;
        this.userMessage = msg;
    }
    
    public String getErrorCode() {
        return errorCode;
    }
    
    /**
     * Returns the user message, not the superclass message.
     */
    public String getMessage() {
        return userMessage;
    }
}
