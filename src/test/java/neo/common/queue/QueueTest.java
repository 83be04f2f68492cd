/*
 * Tests QueueManager's named queues. They check that one name gives one queue and that items come
 * out first in, first out, with nulls dropped. They also check that a full queue refuses an add,
 * and that shutDown refuses adds, ends a waiting consumer and removes the queue from the manager.
 * The manager is a shared singleton, so each test uses its own queue name.
 */
package neo.common.queue;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

import neo.common.Together;
import neo.common.exception.OverflowException;
import neo.common.exception.ShutdownException;
import neo.core.log.LogCapture;

class QueueTest {
    QueueManager manager = QueueManager.getInstance();

    @Test
    void sameNameGivesSameQueueFirstInFirstOut() throws Exception {
        Queue queue = manager.getQueue("fifo");
        // The sizes given on a later request are ignored for a name that already exists.
        assertSame(queue, manager.getQueue("fifo", 5, 3));
        queue.add("a");
        // A null is dropped: it is neither stored nor counted, so the totals below are 2 and not
        // 3.
        queue.add(null);
        queue.add("b");
        assertEquals("a", queue.getFirst());
        assertEquals("b", queue.poll());
        assertTrue(queue.toString().endsWith(",total In:2,total Out:2"), queue.toString());

        // healthCheck writes one line per queue, which the capture collects.
        LogCapture log = LogCapture.start();
        manager.healthCheck();
        log.close();
        assertTrue(log.contains("Que Name:fifo"));
    }

    @Test
    void fullQueueRefusesAfterItsWait() throws Exception {
        // With 1 as the first size, the second add finds no room and ends in OverflowException.
        Queue queue = manager.getQueue("full", 1, 3);
        queue.add("a");
        assertThrows(OverflowException.class, () -> queue.add("b"));
    }

    @Test
    void shutDownRefusesAddsAndEndsTheConsumer() throws Exception {
        Queue queue = manager.getQueue("stop", 10, 3);
        AtomicReference<Throwable> taken = new AtomicReference<Throwable>();
        Thread consumer = new Thread(() -> {
            try {
                queue.getFirst();
            } catch (Throwable t) {
                taken.set(t);
            }
        });
        consumer.start();
        // Polls every 10 ms, for up to about 2 seconds, until the consumer is parked inside
        // getFirst, so that shutDown reaches a consumer that is already waiting.
        for (int i = 0; i < 200 && consumer.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        queue.shutDown();
        // Adds made after shutDown are refused.
        assertThrows(ShutdownException.class, () -> queue.add("late"));
        consumer.join(3000);
        assertInstanceOf(ShutdownException.class, taken.get());
        // The shut queue is removed from the manager, so asking for the same name again makes a
        // new queue.
        assertNotSame(queue, manager.getQueue("stop"));
    }

    @Test
    void threadsAskingForOneNewNameShareOneQueue() throws Exception {
        // Eight threads asking for one new name at once must all get the same queue.
        assertEquals(1, Together.distinctResults(8, () -> manager.getQueue("shared")).size());
    }
}
