/*
 * Runnable walk through the library. It writes and reads rows through DBClient, then hands every
 * row read to one pool worker through a named queue. The worker loops on getFirst until the
 * queue's shutdown ends it, and main uses a latch to know that every row was taken before it shuts
 * the queue, the managers and the pool.
 */
package neo.common.example;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import neo.common.Context;
import neo.common.data.DataMap;
import neo.common.data.UserInfo;
import neo.common.exception.ShutdownException;
import neo.common.jdbc.DBClient;
import neo.common.jdbc.DBContext;
import neo.common.queue.Queue;
import neo.common.queue.QueueManager;
import neo.common.thread.ThreadPool;
import neo.common.thread.ThreadPoolManager;
import neo.common.thread.WorkerThread;

/**
 * 라이브러리 사용 예: Context, DBClient on the default database, a named Queue and a WorkerThread
 * on a ThreadPool. Runs on the H2 configuration under src/test/resources/config.
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        UserInfo user = new UserInfo();
        user.setUserId("neouser");
        // "neouser" has seven characters and is not "guest", so isLogin prints true.
        Context ctx = new Context(user);
        System.out.println("serial number: " + ctx.getTrxSerNo() + ", logged in: " + ctx.isLogin());

        // The table is emptied first so ids 1 to 3 can be inserted again on every run; a duplicate
        // id would fail the insert.
        DBClient.delete(new DBContext("item", "deleteAll"));
        String[] names = {"pen", "ink", "paper"};
        for (int i = 0; i < names.length; i++) {
            DataMap item = new DataMap();
            // For i = 1 the row is id 2, "ink", qty 20, price 3.0.
            item.put("id", i + 1);
            item.put("name", names[i]);
            item.put("qty", (i + 1) * 10);
            item.put("price", 1.5 * (i + 1));
            DBClient.insert(new DBContext("item", "insert", item));
        }
        List<?> rows = DBClient.selectList(new DBContext("item", "selectAll"));
        System.out.println("rows read back: " + rows.size());
        DataMap id = new DataMap();
        id.put("id", 2);
        // Prints 20, the qty stored for id 2.
        System.out.println("qty of item 2: " + DBClient.selectInt(new DBContext("item", "selectQty", id)));

        // The queue "items" is created on its first request and kept by name.
        Queue queue = QueueManager.getInstance().getQueue("items");
        // The named pool is made on its first request; with both sizes 1 the worker below has the
        // pool's only thread.
        ThreadPool pool = ThreadPoolManager.getInstance().getThreadPool("example", 1, 1, 10);
        // One count per row, so the await below returns only after the worker has taken every row.
        CountDownLatch taken = new CountDownLatch(rows.size());
        pool.execute(new WorkerThread() {
            public void execute() {
                try {
                    // The loop ends only through ShutdownException or an interrupt.
                    while (true) {
                        // getFirst waits until an item is present or the queue is shut down.
                        System.out.println("worker took: " + queue.getFirst());
                        taken.countDown();
                    }
                } catch (ShutdownException e) {
                    System.out.println("worker stopped: " + e.getMessage());
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the pool thread still sees it.
                    Thread.currentThread().interrupt();
                }
            }
        });
        // The worker is already submitted and waiting in getFirst while these adds arrive.
        for (Object row : rows) {
            queue.add(row);
        }
        // shutDown refuses further takes, so the rows are drained before the queue is shut
        taken.await();
        // Shutting the queue wakes the waiting worker with ShutdownException, which ends its loop.
        queue.shutDown();
        QueueManager.getInstance().shutDown();
        ThreadPoolManager.getInstance().shutDown();
        // Gives the worker's thread up to five seconds to finish after the pools are shut down.
        pool.awaitTermination(5, TimeUnit.SECONDS);
        System.out.println("done");
    }
}
