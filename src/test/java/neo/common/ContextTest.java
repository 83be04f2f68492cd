/*
 * Checks Context's transaction serial number and its login rule. The serial number is the
 * transaction date, the time, "AA00" while no instance id is set, and then a ten-digit uid.
 * isLogin needs a UserInfo whose id has at least five characters and is not "guest".
 */
package neo.common;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import neo.common.data.UserInfo;

class ContextTest {

    @Test
    void serialNumberIsDateTimeInstanceAndUid() {
        Context first = new Context();
        Context second = new Context();
        String prefix = first.getTransactionDate() + first.getTransactionTime() + "AA00";
        assertTrue(first.getTrxSerNo().startsWith(prefix), first.getTrxSerNo());
        // Ten digits: the uid lies between one and two billion, as UIDGeneratorTest pins.
        assertTrue(first.getTrxSerNo().substring(prefix.length()).matches("\\d{10}"));
        // yyyyMMdd gives 8 characters and HHmmss gives 6.
        assertEquals(8 + 6, first.getTransactionDateTime().length());
        // Each Context takes its own uid, so two made within the same second still differ.
        assertNotEquals(first.getTrxSerNo(), second.getTrxSerNo());
    }

    @Test
    void isLoginNeedsUserWithRealIdOfFiveCharacters() {
        assertFalse(new Context(null).isLogin());
        Context byIdOnly = new Context();
        byIdOnly.setUserId("user01");
        // A user id set on the context without a UserInfo does not count as a login.
        assertFalse(byIdOnly.isLogin());

        UserInfo user = new UserInfo();
        user.setUserId("guest");
        // "guest" has five characters but is refused by its value.
        assertFalse(new Context(user).isLogin());
        user.setUserId("abcd");
        assertFalse(new Context(user).isLogin());
        user.setUserId("abcde");
        Context ctx = new Context(user);
        assertTrue(ctx.isLogin());
        assertEquals("abcde", ctx.getUserId());
    }
}
