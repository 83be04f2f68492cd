/*
 * Tests ThreadPoolManager's named pools. It checks that one name gives one pool, that a
 * WorkerThread catches and logs its own exception, that the check methods log pool sizes, and that
 * no pool is given out after shutDown. The manager is a singleton with a static shutdown flag, so
 * each test resets that flag afterwards.
 */
package neo.common.thread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import neo.common.Together;
import neo.common.exception.ShutdownException;
import neo.core.log.LogCapture;

class ThreadPoolManagerTest {
    ThreadPoolManager manager = ThreadPoolManager.getInstance();
    /**
     * JUnit makes a new instance for each test, so each test gets its own capture.
     */
    LogCapture log = LogCapture.start();

    @AfterEach
    void reopen() {
        log.close();
        // Clears the static flag set by shutDown so the later tests can get pools again.
        ThreadPoolManager.shutdown = false;
    }

    @Test
    void workersRunOnTheNamedPoolAndAnExceptionIsLogged() throws Exception {
        ThreadPool pool = manager.getThreadPool("single", 1, 1, 1);
        // Sizes given on a later request are ignored for an existing name.
        assertSame(pool, manager.getThreadPool("single", 5, 5, 5));
        assertSame(manager.getDefaultThreadPool(), manager.getDefaultThreadPool());

        Thread[] ran = new Thread[2];
        CountDownLatch done = new CountDownLatch(1);
        pool.execute(new WorkerThread() {
            public void execute() {
                ran[0] = Thread.currentThread();
                throw new IllegalStateException("boom");
            }
        });
        pool.execute(new WorkerThread() {
            public void execute() {
                ran[1] = Thread.currentThread();
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The failing task and the next one ran on the same thread; had the exception left run,
        // ThreadPoolExecutor would have replaced that thread.
        assertSame(ran[0], ran[1]);
        assertTrue(log.contains("IllegalStateException: boom"));
    }

    @Test
    void checksLogEachPool() {
        ThreadPool pool = manager.getThreadPool("sized", 1, 3, 1);
        ThreadPoolManager.checkThreadPool(pool);
        // The check line shows the active count and the maximum, 3 here from the second size.
        assertTrue(log.contains(">>>ThreadPool active:0, Max:3,"));
        manager.healthCheck();
        // healthCheck lists each pool by its default Object toString form.
        assertTrue(log.contains(ThreadPool.class.getName() + "@" + Integer.toHexString(pool.hashCode())));
    }

    @Test
    void afterShutDownNoPoolIsGiven() {
        ThreadPool pool = manager.getThreadPool("closing", 1, 1, 1);
        manager.shutDown();
        assertTrue(pool.isShutdown());
        // After shutDown, existing pools are shut and asking for any name throws
        // ShutdownException.
        assertThrows(ShutdownException.class, () -> manager.getThreadPool("closing", 1, 1, 1));
    }

    @Test
    void threadsAskingForOneNewNameShareOnePool() throws Exception {
        // Eight threads asking for one new name at once must all get the same pool.
        assertEquals(1, Together.distinctResults(8, () -> manager.getThreadPool("shared", 1, 1, 1)).size());
    }
}
