/*
 * Hands out int IDs from a shared atomic counter seeded from the clock and offset by one billion,
 * so the IDs have ten digits; main prints a thousand samples.
 */
package neo.common.util;

import java.util.concurrent.atomic.AtomicInteger;

public class UIDGenerator {
	protected static long startTime=System.currentTimeMillis();
	protected static AtomicInteger uidInt = new AtomicInteger((int) (System.currentTimeMillis() % 1000_000_000));
	protected static AtomicInteger uidInt2 = new AtomicInteger(1000);
	
	public static final int generateUID() {
        // A counter at 999,999,999 yields 2,000,000,000, still below Integer.MAX_VALUE; the
        // counter then holds 1,000,000,000 and is reseeded below.
        int uid = 1_000_000_000 + uidInt.addAndGet(1);
        // reseed the counter once it reaches or passes 1_000_000_000 so the sum stays within int range
        uidInt.updateAndGet(v -> v >= 1_000_000_000 ? (int)(System.currentTimeMillis() % 1000_000_000) : v);
        return uid;
	}

	public static final int nextUID(){
		return generateUID();
	}
	
	public static void main(String[] args) {

		for (int i = 0; i < 1000; i++) {
			System.out.println(UIDGenerator.nextUID());
		}
		System.out.println(Integer.MAX_VALUE);
	}
}
