package neo.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UIDGeneratorTest {

    @Test
    void idsFollowEachOther() {
        int first = UIDGenerator.nextUID();
        assertEquals(first + 1, UIDGenerator.nextUID());
    }

    @Test
    void counterIsReseededWhenItReachesOneBillion() {
        UIDGenerator.uidInt.set(999_999_999);
        assertEquals(2_000_000_000, UIDGenerator.generateUID());
        int next = UIDGenerator.generateUID();
        assertTrue(next > 1_000_000_000 && next < 2_000_000_000, String.valueOf(next));
    }
}
