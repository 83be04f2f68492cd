/*
 * Tests ScheduledJob. A started job keeps running on its timer through task exceptions, counting
 * each one, until cancelAllJob stops it. run skips the task while the current HHmm lies strictly
 * inside the skip window.
 */
package neo.common.timertask;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import neo.common.util.FormatUtil;

class ScheduledJobTest {

    static class FailingJob extends ScheduledJob {
        AtomicInteger runs = new AtomicInteger();

        FailingJob(String skipFrom, String skipTo) {
            // Job named "failing", with 1001 passed on unchanged and the skip window given by the
            // caller.
            super("failing", 1001, skipFrom, skipTo);
        }

        public void doTask() {
            runs.incrementAndGet();
            throw new IllegalStateException("task failed");
        }
    }

    @Test
    void startRunsOnItsTimerThroughExceptionsUntilCancelled() throws Exception {
        // No HHmm time lies strictly between 2400 and 0000, so every run goes ahead.
        FailingJob job = new FailingJob("2400", "0000");
        long started = System.currentTimeMillis();
        job.start();
        // Waits, for up to 10 seconds, for the second run.
        while (job.runs.get() < 2 && System.currentTimeMillis() - started < 10_000) {
            Thread.sleep(20);
        }
        ScheduledJob.cancelAllJob();
        assertTrue(System.currentTimeMillis() - started >= 6000);
        int runs = job.runs.get();
        assertEquals(2, runs);
        Thread.sleep(1500);
        // After cancelAllJob, no further run happens during the next 1.5 seconds.
        assertEquals(runs, job.runs.get());
        // Each thrown exception is counted, and the timer keeps going.
        assertEquals(2, job.exceptionCount);
    }

    @Test
    void runSkipsInsideTheWindowWithBothBoundsExclusive() throws Exception {
        // Near the end of a minute, waiting 3 seconds keeps the HHmm reads below from straddling a
        // minute change.
        if (Integer.parseInt(FormatUtil.getToday("ss")) >= 58) {
            Thread.sleep(3000);
        }
        int now = Integer.parseInt(FormatUtil.getToday("HHmm"));
        // At 1430 the window is 1428 to 1432, which holds 1430, so run skips the task.
        FailingJob inside = new FailingJob(String.valueOf(now - 2), String.valueOf(now + 2));
        inside.run();
        assertEquals(0, inside.runs.get());

        // A window that starts at the current time does not skip it, because the bound is
        // exclusive.
        FailingJob onBound = new FailingJob(String.valueOf(now), String.valueOf(now + 100));
        onBound.run();
        // Calling run directly also catches and counts the task's exception instead of throwing
        // it.
        onBound.run();
        assertEquals(2, onBound.runs.get());
        assertEquals(2, onBound.exceptionCount);
    }
}
