/*
 * Test helper that runs one call on several threads released together, so any race in lazy
 * creation gets exercised.
 */
package neo.common;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

/**
 * Test helper: makes the same call on several threads released at once and gives the distinct
 * results.
 */
public class Together {

    public static <T> Set<T> distinctResults(int threadCount, Supplier<T> call) throws InterruptedException {
        // A concurrent set, because all threads add at once; equal results collapse, so a size of
        // 1 means every thread got an equal result.
        Set<T> given = ConcurrentHashMap.newKeySet();
        CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[threadCount];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                try {
                    // Each thread blocks here until the single countDown below, so the calls start
                    // as close together as possible.
                    start.await();
                    given.add(call.get());
                } catch (InterruptedException e) {
                }
            });
            threads[i].start();
        }
        // Released only after every thread has been started.
        start.countDown();
        for (Thread thread : threads) {
            // Joining all threads means every add has finished before the set is returned.
            thread.join();
        }
        return given;
    }
}
