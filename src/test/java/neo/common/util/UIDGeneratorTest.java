/*
 * Tests UIDGenerator's counter. Ids follow each other one by one. When the counter reaches one
 * billion, it is reseeded below one billion, even when several threads cross that point together.
 */
package neo.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import neo.common.Together;

class UIDGeneratorTest {

    @Test
    void idsFollowEachOther() {
        int first = UIDGenerator.nextUID();
        assertEquals(first + 1, UIDGenerator.nextUID());
    }

    @Test
    void counterIsReseededWhenItReachesOneBillion() {
        UIDGenerator.uidInt.set(999_999_999);
        // From 999,999,999 the next id is 2,000,000,000, and the counter is reseeded after it.
        assertEquals(2_000_000_000, UIDGenerator.generateUID());
        int next = UIDGenerator.generateUID();
        // After reseeding, ids fall strictly between one and two billion.
        assertTrue(next > 1_000_000_000 && next < 2_000_000_000, String.valueOf(next));
    }

    @Test
    void counterIsReseededWhenThreadsCrossOneBillionTogether() throws Exception {
        // Repeated 2000 times so that threads racing across the threshold actually happen.
        for (int round = 0; round < 2000; round++) {
            // Four threads making 1000 calls each start 2,000 below one billion, so they cross the
            // threshold partway through every round.
            UIDGenerator.uidInt.set(999_998_000);
            Together.distinctResults(4, () -> {
                for (int n = 0; n < 1000; n++) {
                    UIDGenerator.generateUID();
                }
                return 0;
            });
            // However the threads interleave, the counter must end below one billion, never left
            // at or past it.
            assertTrue(UIDGenerator.uidInt.get() < 1_000_000_000, "round " + round);
        }
    }
}
