/*
 * Pins which strings getBoolean reads as true: Y or y, 1, TRUE or true, and Yes pass, while N, 0,
 * false, on and the empty string do not.
 */
package neo.common.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UserInfoTest {

    @Test
    void getBooleanIsTrueOnlyForItsTruthValues() {
        UserInfo user = new UserInfo();
        for (String yes : new String[] {"Y", "y", "1", "TRUE", "true", "Yes"}) {
            user.put("FLAG", yes);
            assertTrue(user.getBoolean("FLAG"), yes);
        }
        for (String no : new String[] {"N", "0", "false", "on", ""}) {
            user.put("FLAG", no);
            assertFalse(user.getBoolean("FLAG"), no);
        }
        // An absent key reads as false rather than throwing.
        assertFalse(user.getBoolean("MISSING"));
    }
}
