/*
 * Pins the error codes. UserException keeps a given code, falls back to FRU99999 when given only a
 * message, and has no code when it wraps a cause. ParamException always carries FRM00001 and
 * prefixes the parameter name with "Invalid Parameter :".
 */
package neo.common.exception;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ExceptionTest {

    @Test
    void userExceptionCodes() {
        UserException coded = new UserException("FRU90001", "some error");
        assertEquals("FRU90001", coded.getErrorCode());
        assertEquals("some error", coded.getMessage());

        UserException plain = new UserException("plain error");
        assertEquals("FRU99999", plain.getErrorCode());
        assertEquals("plain error", plain.getMessage());

        UserException wrapped = new UserException(new IllegalStateException("cause"));
        // The cause-wrapping form does not set the default code.
        assertNull(wrapped.getErrorCode());
        assertInstanceOf(IllegalStateException.class, wrapped.getCause());
    }

    @Test
    void paramExceptionHasFixedCode() {
        SysException e = new ParamException("userId");
        assertEquals("FRM00001", e.getErrorCode());
        assertEquals("Invalid Parameter :userId", e.getMessage());
    }
}
